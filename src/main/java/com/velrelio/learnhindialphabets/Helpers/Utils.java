/*
 * Small app helpers: a network check, two integer settings kept in the "Pref" preferences file
 * through Shared_Pref, the device's ANDROID_ID, and the Firebase instance token.
 */
package com.velrelio.learnhindialphabets.Helpers;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.google.firebase.iid.FirebaseInstanceId;

public class Utils {
    public static Boolean CheckInternetExists(Context context)

    {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfo = cm.getActiveNetworkInfo();

            // Needs both an active network and a connected state. A missing connectivity service
            // or a missing network-state permission ends in the catch and returns false.
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception ex) {

            return false;
        }


    }
    public static int GiveMeLastReadItem(ContextWrapper cw) {
        // Returns 0 on first run, before Set_LastReadItem has stored anything.
        return Shared_Pref.Read_IntegerValue(cw, "Pref", "LastItem");

    }

    public static void Set_LastReadItem(ContextWrapper cw, int LastItem) {
        Shared_Pref.Write_IntegerValue(cw, "Pref", "LastItem", LastItem);

    }

    public static int GiveMeLastBackAudioStatus(ContextWrapper cw) {
        // Also returns 0 until a status has been stored.
        return Shared_Pref.Read_IntegerValue(cw, "Pref", "BackAudioStatus");

    }

    public static void Set_LastBackAudioStatus(ContextWrapper cw, int BackAudioStatus) {
        Shared_Pref.Write_IntegerValue(cw, "Pref", "BackAudioStatus", BackAudioStatus);

    }
    public static String GetUDC(Context context) {
        // Reads the ANDROID_ID string from Settings.Secure through the context's content resolver.
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String GiveMeFireBaseToken() {
        FirebaseInstanceId.getInstance().getToken();
        // The token from this second call is the one returned.
        return FirebaseInstanceId.getInstance().getToken();
    }
}
