package com.eldevex.inhouselib.Retrofit;

/**
 * The client of the server's common services (users, chats): the same server as ApiClient.
 */
public class ApiClient_Common extends ApiClient {
}
