/*
 * Fetches and caches the banner campaign for one ad unit. LoadAd enqueues a Retrofit GET for
 * "GetCampaign", and on HTTP 200 the body is saved as the campaign JSON. An AsyncTask then
 * downloads the creative in the background and afterwards calls the listener's OnAdLoaded on the
 * UI thread. IsAdLoaded reads the same cached files to report whether display can go ahead. Other
 * status codes and network failures are only logged and never reach the listener.
 */
package com.eldevex.inhouselib;

import android.app.Activity;
import android.content.Context;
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

class InHouseBannerAd {

    private static final String TAG="InHouseBannerAd";
    private Context _Context;
    private Activity _Activity;
    private String _AdUnitId;
    /**
     * Optional: null until setAdListener is called and again after destroy, and checked before
     * each use.
     */
    private CAdListener AdListener;

    public void setAdListener(CAdListener listener) {
        AdListener = listener;
    }

    public InHouseBannerAd(Activity Activity, String AdUnitId){
        this._Activity =Activity;
        // The application context is what the background download receives.
        this._Context=Activity.getApplicationContext();
        this._AdUnitId=AdUnitId;
        AdListener=null;
    }

    public void LoadAd()
    {
        GetCampaign_Server();
    }

    /**
     * True only when the campaign JSON parses and its data file exists at <data
     * folder><AdUnitId><extension>. Any exception, for example from a link without a dot, gives
     * false.
     */
    public Boolean IsAdLoaded()
    {
        try{

            CCampaign Campaign=CCampaign.GetCampaign_Offline(_Context, _AdUnitId);
            if (Campaign!=null){

                String FileName=_AdUnitId+CCampaign.GetDataLinkExtension(Campaign._DataLink);
                String DataFilePath=AppConfig.GetAdDataPath(_Context)+FileName;

                if(FileUtility.IsFileExistsLocal(DataFilePath)){

                    return true;
                }
                else{

                    return false;
                }

            }
            else
            {

                return false;
            }
        }
        catch (Exception ex){
            return false;
        }
    }

    public void destroy()
    {
        // With the listener cleared, a pending download finishes without calling back.
        AdListener=null;
    }

    private void GetCampaign_Server(){
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<ResponseBody> call = apiService.get("GetCampaign",_AdUnitId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody>call, Response<ResponseBody> response) {
                // Any other status, including other 2xx codes, is treated as a failure and only
                // logged.
                if (response.code() == 200)
                {
                    ResponseHandler_GetCampaign_Server_Success(response);
                }
                else
                {
                    ResponseHandler_GetCampaign_Server_NotAuthorized();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody>call, Throwable t) {
                ResponseHandler_GetCampaign_Server_Failure();
            }
        });
    }
    private void ResponseHandler_GetCampaign_Server_Success(Response<ResponseBody> response){
        try{
            // Reads the whole body as one string; if the read fails, it stops here before saving
            // or downloading.
            String CampaignJson = response.body().string();
            CCampaign.SaveCampaign_ToLocal(_Context,_AdUnitId, CampaignJson);

            // Starts only after the JSON is written, because the download reads the link back from
            // that file.
            DownloadCampaignData();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
    private void ResponseHandler_GetCampaign_Server_NotAuthorized() {
        Log.e(TAG,"Error Download Ad");
    }
    private void ResponseHandler_GetCampaign_Server_Failure(){
        Log.e(TAG,"Error Download Ad");
    }

    private void DownloadCampaignData(){
        DownloadCampaignDataTask task=new DownloadCampaignDataTask();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // On API 11 and later the thread pool lets this run alongside other AsyncTasks instead
            // of waiting on the default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, _Context, _AdUnitId);
        }
        else {
            task.execute(_Context, _AdUnitId);
        }
    }
    private class DownloadCampaignDataTask extends AsyncTask<Object,Object,Boolean> {

        @Override
        protected void onPreExecute() {

        }
        @Override
        protected void onProgressUpdate(Object... params) {

        }
        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the UI thread after the download attempt whatever its outcome, since
            // doInBackground always returns true; BannerAdView rechecks IsAdLoaded before showing
            // anything.
            if(AdListener!=null){
                AdListener.OnAdLoaded();
            }
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            // The parameters arrive as Object in the order context, then ad unit id, matching the
            // execute calls above.
            CCampaign.DownloadAdData_FromServer((Context)params[0],(String)params[1]);

            return true;
        }
    }
}
