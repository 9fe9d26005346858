/*
 * Holds the server base URLs and builds the ad cache folder paths under FileUtility.GetCachePath;
 * if that path comes back empty, the folders become root-relative "/Ads/" paths.
 */
package com.eldevex.inhouselib.AppConfigs;

import android.content.Context;

import com.eldevex.inhouselib.Helpers.FileUtility;

public class AppConfig
{
    public static final String InHouseLib_Url = "http://services.appvendor.example/";

    public static final String InHouseLib_Ad_TrackingUrl = "http://services.appvendor.example/Campaign";

    public static String GetAdPath(Context pContext)
    {
        return FileUtility.GetCachePath(pContext) + "/Ads/";
    }

    public static String GetAdDataPath(Context pContext)
    {
        return FileUtility.GetCachePath(pContext) + "/Ads/Data/";
    }
}
