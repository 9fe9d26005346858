package com.velrelio.learnhindialphabets.Classes;

import android.content.ContextWrapper;

import com.velrelio.learnhindialphabets.Helpers.Shared_Pref;

import java.util.Calendar;

public class CAdsHelper {
    // Function that will return the difference between the current time and the last InHouse Add Shown Time
    public static Long GiveMeLast_InHouseInterstitialAdShown_Difference(ContextWrapper _contextWrapper) {

        // Getting the current timings
        long now_time = Calendar.getInstance().getTimeInMillis();

        // Getting the Last Interstitial InHouse shown time
        long last_shown_time = Shared_Pref.Read_LongValue(_contextWrapper, "LastShownInHouseAd", "Time");

        // If no time was ever written, the result depends on what Read_LongValue returns for a
        // missing key; if that is 0, the difference is the whole epoch time and any limit check
        // passes.
        return now_time - last_shown_time;
    }

    // Preserve the Interstitial Ad Last Shown Time
    public static void Set_Last_InHouseInterstitialAdShown(ContextWrapper _contextWrapper) {
        // Stores wall clock time, so a change to the device clock can make the next difference
        // negative or very large.
        Shared_Pref.Write_LongValue(_contextWrapper, "LastShownInHouseAd", "Time", Calendar.getInstance().getTimeInMillis());
    }

}
