package com.eldevex.inhouselib.Helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;

public class Utils {
    private static final String TAG = "Utils";

    /**
     * Seeded from the clock's seconds modulo 1000000, so each process start begins at a new value;
     * 1700000123 s gives 123, so the first id is 124.
     */
    private static final AtomicInteger _LastId = new AtomicInteger((int) (System.currentTimeMillis() / 1000 % 1000000));

    /**
     * True only when an active network is connected; any error counts as offline.
     */
    public static Boolean CheckInternetExists(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // A null active network means no connection at all.
            return netInfo != null && netInfo.isConnected();
        } catch (Exception ex) {
            return false;
        }
    }

    public static String GetAppVersion(Context pContext) {
        try {
            return pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0).versionName;
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
            // An empty name, not null, when the package info cannot be read.
            return "";
        }
    }

    /**
     * Encodes a text so that it can stand as one query parameter's value in a URL.
     */
    public static String ReadyString(String pText) {
        try {
            return URLEncoder.encode(pText, "UTF-8");
        } catch (Exception ex) {
            // A null text also throws inside encode and ends here as an empty string.
            return "";
        }
    }

    /**
     * A new notification id for each call, so notifications do not replace each other.
     */
    public static int createUniqueID() {
        // Atomic, so calls from several threads never get the same id.
        return _LastId.incrementAndGet();
    }
}
