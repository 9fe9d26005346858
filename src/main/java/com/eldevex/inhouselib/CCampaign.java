/*
 * Holds one ad campaign plus static routines that cache it on disk. The campaign JSON from the
 * server is written as <AdUnitId>.json under the ad folder, and GetCampaign_Offline parses it
 * back. DownloadAdData_FromServer uses the parsed link to fetch the creative into the data folder
 * as <AdUnitId><extension>. The JSON must therefore be saved before the data download or the
 * display can find anything, and both lookups rely on the same naming pattern.
 */
package com.eldevex.inhouselib;

import android.content.Context;
import android.util.Log;

import com.eldevex.inhouselib.AppConfigs.AppConfig;
import com.eldevex.inhouselib.Helpers.FileUtility;
import com.eldevex.inhouselib.Helpers.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CCampaign {
    private static final String TAG = "CCampaign";
    /**
     * Read from "_CampaignId"; all three JSON fields are required, and if any one is missing
     * parsing returns null.
     */
    public int _CampaignId;
    public String _DataLink;
    public String _Link;
    /**
     * Not read from JSON; it is set to the ad unit id the lookup was made with.
     */
    public String _AdUnitId;


    public static void SaveCampaign_ToLocal(Context _Context,String AdUnitId,String CampaignJson)
    {
        try {
            // Overwrites any earlier campaign for this ad unit; a failure is only logged.
            FileUtility.WriteToFileLocal(AppConfig.GetAdPath(_Context),AdUnitId+".json",CampaignJson);
        }
        catch (Exception ex){
            Log.e(TAG,"Error Saving Ad to Cache");
        }
    }

    public static  void DownloadAdData_FromServer(Context _Context,String AdUnitId){
        try {
            // Without a connection nothing happens and nothing is logged.
            if (Utils.CheckInternetExists(_Context)){
                FileUtility.CreateFolder(AppConfig.GetAdDataPath(_Context));
                // Null when no JSON is cached; dereferencing it below throws, and that is caught
                // and logged like any other download error.
                CCampaign Campaign=GetCampaign_Offline(_Context, AdUnitId);

                String FileName=AdUnitId+GetDataLinkExtension(Campaign._DataLink);
                String DataFilePath=AppConfig.GetAdDataPath(_Context)+FileName;
                FileUtility.DownloadFile(Campaign._DataLink, DataFilePath, _Context);
            }
        }
        catch (Exception ex){
            Log.e(TAG,"Error Download Ad Data"+ex.toString());
        }
    }

    /**
     * Returns null when the file is absent, cannot be read or does not parse, so callers must
     * check for null.
     */
    public static  CCampaign GetCampaign_Offline(Context _Context,String AdUnitId){

        try {
            if (FileUtility.IsFileExistsLocal(AppConfig.GetAdPath(_Context)+AdUnitId+".json"))
            {
                String Campaign_Json= FileUtility.ReadFileLocal(AppConfig.GetAdPath(_Context)+AdUnitId+".json");
                return Convert_JsonString_to_CCampaign(Campaign_Json,AdUnitId);
            }
            return null;
        }
        catch (Exception ex){
            return null;
        }
    }

    private static CCampaign Convert_JsonString_to_CCampaign(String json,String AdUnitId){

        try {
            // Replace JSON null values (not the word inside strings) with a "-" placeholder string
            String GoodJson = json.replaceAll("(?<=[:,\\[])(\\s*)null(?=\\s*[,}\\]])", "$1\"-\"");
            // For example, {"_Link": null} becomes {"_Link": "-"}. A quoted "not null" is left
            // alone, because the match needs a ':', ',' or '[' directly before the optional
            // whitespace.
            JSONObject jsonRootObject = new JSONObject(GoodJson);
            return  Convert_JsonObj_to_CCampaign(jsonRootObject,AdUnitId);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static CCampaign Convert_JsonObj_to_CCampaign(JSONObject jsonRootObject,String AdUnitId){

        CCampaign RetVal=new CCampaign();

        try {
            RetVal._CampaignId = jsonRootObject.getInt("_CampaignId");
            RetVal._DataLink = jsonRootObject.getString("_DataLink");
            RetVal._Link = jsonRootObject.getString("_Link");

            RetVal._AdUnitId=AdUnitId;

            return RetVal;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Boolean IsImageCampaign(CCampaign Campaign){
        // The suffix test is case-sensitive, so a link ending ".PNG", or one with a query string
        // after the extension, counts as non-image and goes to the WebView.
        if (Campaign._DataLink.endsWith(".png")||Campaign._DataLink.endsWith(".jpg")||Campaign._DataLink.endsWith(".jpeg")||Campaign._DataLink.endsWith(".gif")||Campaign._DataLink.endsWith(".bmp"))
            return true;
        return false;
    }

    public static String GetDataLinkExtension(String DataLink){
        // The result includes the dot, so "a/b.c/ad.jpeg" gives ".jpeg". A link with no dot makes
        // lastIndexOf return -1, and substring then throws StringIndexOutOfBoundsException.
        return DataLink.substring(DataLink.lastIndexOf("."));
    }

    /**
     * True only when the campaign JSON parses and its data file exists; any exception counts as
     * not downloaded.
     */
    public Boolean IsCampaignDownloaded(Context _Context,String AdUnitId){
        try{

            CCampaign Campaign=GetCampaign_Offline(_Context, AdUnitId);
            if (Campaign!=null){

                String FileName=AdUnitId+GetDataLinkExtension(Campaign._DataLink);
                String DataFilePath=AppConfig.GetAdDataPath(_Context)+FileName;


                if(FileUtility.IsFileExistsLocal(DataFilePath)){
                    return true;
                }
                else{
                    return false;
                }

            }
            else{
                return false;
            }
        }
        catch (Exception ex){
            return false;
        }
    }
}
