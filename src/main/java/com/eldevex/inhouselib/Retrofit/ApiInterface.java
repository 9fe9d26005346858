/*
 * Declares the in-house server's calls for Retrofit, all aimed at the one "Service" path, each
 * answering with the raw body for the caller to parse. The ad lookup is a GET with its values in
 * the query string; the user and chat calls are form-encoded POSTs. Callers build the proxy from
 * ApiClient_Common.getClient(), so the base URL is whatever that client holds at that moment.
 */
package com.eldevex.inhouselib.Retrofit;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The in-house server's actions; the first argument of each call is the action's name.
 */
public interface ApiInterface {

    @GET("Service")
    Call<ResponseBody> get(@Query("Action") String Action, @Query("AdUnitId") String AdUnitId);

    /**
     * registerAppUser and recordAppUsage send the same five fields; only the Action value tells
     * them apart.
     */
    @FormUrlEncoded
    @POST("Service")
    Call<ResponseBody> registerAppUser(@Field("Action") String Action, @Field("UDC") String UDC, @Field("Token") String Token,
                                       @Field("PackageName") String PackageName, @Field("AppVersion") String AppVersion);

    @FormUrlEncoded
    @POST("Service")
    Call<ResponseBody> recordAppUsage(@Field("Action") String Action, @Field("UDC") String UDC, @Field("Token") String Token,
                                      @Field("PackageName") String PackageName, @Field("AppVersion") String AppVersion);

    /**
     * Token comes before UDC here and in insertChat, unlike the two user calls, so arguments must
     * follow each method's own order.
     */
    @FormUrlEncoded
    @POST("Service")
    Call<ResponseBody> getAllChats(@Field("Action") String Action, @Field("Token") String Token, @Field("UDC") String UDC,
                                   @Field("PackageName") String PackageName);

    @FormUrlEncoded
    @POST("Service")
    Call<ResponseBody> insertChat(@Field("Action") String Action, @Field("Token") String Token, @Field("PackageName") String PackageName,
                                  @Field("UDC") String UDC, @Field("MessageType") String MessageType, @Field("Message") String Message);
}
