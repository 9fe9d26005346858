/*
 * Loads a full-page ad for one ad unit and reports when it is ready. LoadAd fetches the campaign
 * from the server, stores it locally through CCampaign, then downloads the campaign's data on a
 * background AsyncTask and calls the listener's OnAdLoaded. IsAdLoaded checks only local storage,
 * looking for a saved campaign and its data file. DisplayAd launches FullPageCampaign with the ad
 * unit id as the "ADUNITID" extra.
 */
package com.eldevex.inhouselib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.eldevex.inhouselib.AppConfigs.AppConfig;
import com.eldevex.inhouselib.Helpers.FileUtility;
import com.eldevex.inhouselib.Retrofit.ApiClient;
import com.eldevex.inhouselib.Retrofit.ApiInterface;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InHouseInterstitialAd
{
    private Context _Context;
    private Activity _Activity;
    private String _AdUnitId;
    /**
     * Optional and null by default; destroy clears it so a late download completion notifies no
     * one.
     */
    private CAdListener AdListener;
    private static final String TAG = "InHouseInterstitialAd";

    public InHouseInterstitialAd(Activity TheActivity, String AdUnitId)
    {
        _Activity = TheActivity;
        // The application context is used for storage, the network and intent building, and the
        // activity only for starting the ad screen.
        _Context = _Activity.getApplicationContext();
        _AdUnitId = AdUnitId;
        AdListener = null;
    }

    /// Set Ad Listener
    public void setAdListener(CAdListener AdListener)
    {
        this.AdListener = AdListener;
    }

    /// Load Ad
    public void LoadAd()
    {
        GetCampaign_Server();
    }

    /// Check is Ad Loaded Or Not
    public Boolean IsAdLoaded()
    {
        Boolean _IsLoaded = false;
        try {
            CCampaign Campaign = CCampaign.GetCampaign_Offline(_Context, _AdUnitId);
            if (Campaign != null) {
                // The path is the ad data folder plus the ad unit id plus an extension derived
                // from the campaign's data link, and any exception during the check counts as not
                // loaded.
                String FilePath = AppConfig.GetAdDataPath(_Context) + _AdUnitId + CCampaign.GetDataLinkExtension(Campaign._DataLink);
                if (FileUtility.IsFileExistsLocal(FilePath) == true) {
                    _IsLoaded = true;
                }

            }
        }catch (Exception e)
        {
            _IsLoaded = false;
        }
        return _IsLoaded;
    }

    /// Display Ad
    public void DisplayAd()
    {
        try {
            final Intent intent = new Intent(_Context, FullPageCampaign.class);
            intent.putExtra("ADUNITID", _AdUnitId);
            // The flag is set on the calling activity, not on the launched ad screen, and any
            // launch exception is caught and produces no callback.
            _Activity.setFinishOnTouchOutside(false);
            _Activity.startActivity(intent);
        }catch (Exception e)
        {

        }
    }

    /// Destroy Ad
    public void destroy()
    {
        AdListener = null;
    }

    /// Get Campaign From Server
    private void GetCampaign_Server()
    {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = apiService.get("GetCampaign", _AdUnitId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody>call, Response<ResponseBody> response)
            {
                int statusCode = response.code();

                // Non-200 responses and network failures are only logged and never reach the
                // listener.
                if(statusCode==200)
                {
                    ResponseHandler_GetCampaign_Server_Success(response);
                }
                else
                {
                    ResponseHandler_GetCampaign_Server_NotAuthorized();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody>call, Throwable t)
            {
                ResponseHandler_GetCampaign_Server_Failure();
            }
        });
    }

    /// Response Handler For Server Success
    private void ResponseHandler_GetCampaign_Server_Success(Response<ResponseBody> response)
    {
        try
        {
            String DataReceived = response.body().string();

            // Save Campaign To Local
            CCampaign.SaveCampaign_ToLocal(_Context, _AdUnitId, DataReceived);

            // Download Data
            DownloadCampaignData();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    /// Response Handler For Server Not Authorized
    private void ResponseHandler_GetCampaign_Server_NotAuthorized()
    {
        Log.e(TAG,"Error Download Ad");
    }

    /// Response Handler For Server Failure
    private void ResponseHandler_GetCampaign_Server_Failure()
    {
        Log.e(TAG,"Error Download Ad");
    }

    /// Download Campaign Data
    private void DownloadCampaignData() {
        DownloadCampaignDataTask _DownloadCampaignDataTask = new DownloadCampaignDataTask();
        // On API 11 and above, the thread pool lets this download run alongside other AsyncTasks
        // instead of queuing behind them on the serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            _DownloadCampaignDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, _Context, _AdUnitId);
        } else {
            _DownloadCampaignDataTask.execute(_Context, _AdUnitId);
        }
    }

    /// Download Campaign Data Task
    private class DownloadCampaignDataTask extends AsyncTask<Object, Object, Boolean>
    {
        @Override
        protected void onPreExecute()
        {
        }

        @Override
        protected Boolean doInBackground(Object... param)
        {
            CCampaign.DownloadAdData_FromServer((Context)param[0], (String)param[1]);
            // Always returns true, so the result passed to onPostExecute does not reflect whether
            // the download worked.
            return true;
        }

        @Override
        protected void onProgressUpdate(Object... values)
        {
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            // Runs on the main thread after the background download returns, so OnAdLoaded fires
            // whenever a listener is still set.
            if(AdListener != null)
            {
                AdListener.OnAdLoaded();
            }
        }
    }
}
