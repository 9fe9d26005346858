package com.eldevex.inhouselib.Classes;

/**
 * One chat message as the server sends it: _From is 1 for the user and anything else for support;
 * _Date is "yyyy-MM-dd'T'HH:mm:ss" in UTC.
 */
public class CInHouseChat {
    public int _From;
    /**
     * Kept as text; parse it in UTC and show it in local time.
     */
    public String _Date;
    public String _Data;
}
