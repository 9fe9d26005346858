/*
 * Reports the app to the server through Retrofit. Each static method builds an ApiInterface from
 * ApiClient_Common and sends the action name, the given UDC and NID, the app's package name and
 * its version. The call is enqueued, so it runs off the calling thread. Both callbacks are empty,
 * so the caller never learns of success, server errors or failures, and nothing is returned.
 */
package com.eldevex.inhouselib.Classes;

import android.content.Context;
import android.util.Log;

import com.eldevex.inhouselib.Helpers.Utils;
import com.eldevex.inhouselib.Retrofit.ApiClient_Common;
import com.eldevex.inhouselib.Retrofit.ApiInterface;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CAppUser {

    public static void RecordAppUsage(String pUDC, String pNID, Context pContext)
    {
        ApiInterface mAPIService = ApiClient_Common.getClient().create(ApiInterface.class);

        Call<ResponseBody> qUA_Req = mAPIService.recordAppUsage("RecordAppUsage", pUDC, pNID, pContext.getPackageName(), Utils.GetAppVersion(pContext));

        qUA_Req.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {


            }
        });

    }

    public static void RegisterAppUser(String pUDC, String pNID, Context pContext)
    {
        ApiInterface mAPIService = ApiClient_Common.getClient().create(ApiInterface.class);

        // Logs the app version as an error-level entry under the tag "reg" before registering.
        Log.e("reg", Utils.GetAppVersion(pContext));

        Call<ResponseBody> qUR_Req = mAPIService.registerAppUser("RegisterAppUser", pUDC, pNID, pContext.getPackageName(), Utils.GetAppVersion(pContext));

        qUR_Req.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {


            }
        });

    }
}
