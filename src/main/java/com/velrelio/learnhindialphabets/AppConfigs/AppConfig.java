package com.velrelio.learnhindialphabets.AppConfigs;

import android.content.Context;

import com.velrelio.learnhindialphabets.R;

public class AppConfig {

    // The developer id
    public static String DeveloperId = "YOUR_DEVELOPER_ID";

    // Link to the app, used in the share text
    public static String AppURL = "https://app-link.example/hindialphabets";

    public static String WebURL = "http://learnapps.example/hindialphabets/";

    // Minimum time between in-house interstitial ads, in milliseconds (5 minutes)
    public static final int INHOUSEAD_TIMELIMIT = 1000 * 60 * 5;

    // Google banner ad unit id
    public static String GoogleBannerAd_Id = "YOUR_BANNER_AD_UNIT_ID";

    // Google app id
    public static String Google_App_Id = "YOUR_GOOGLE_APP_ID";

    // The InHouse Interstitial Ad Unit Id
    public static String InHouseAd_Interstitial_AdUnitId = "17";

    /**
     * Builds the share message: app name in quotes, a line of text, then AppURL on its own line.
     * The first two parts join with no space after the period.
     */
    public static String GetShareString(Context _Context) {
        String _Text = "Hey Friends, I came across this Nice App \"" + _Context.getString(R.string.app_name) + "\".";
        _Text += "Best Way to Teach your Children Hindi Alphabets.\nTo Download Click on the Link Below.\n";
        _Text += AppConfig.AppURL;
        return _Text;
    }

    public static Boolean IsInfoRequired = true;

    public static int MAX_ITEM = 50;
}
