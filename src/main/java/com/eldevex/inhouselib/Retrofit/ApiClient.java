package com.eldevex.inhouselib.Retrofit;

import android.os.Handler;
import android.os.Looper;

import com.eldevex.inhouselib.AppConfigs.AppConfig;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;

/**
 * Retrofit on the in-house server: AppConfig.InHouseLib_Url, unless the system property
 * "inhouselib.url" points it at another server. Answers are delivered on the main thread.
 */
public class ApiClient {

    /**
     * Shared by all callers and rebuilt only when the base URL changes.
     */
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        // Read on every call, so a test can switch servers between calls.
        String BaseUrl = System.getProperty("inhouselib.url", AppConfig.InHouseLib_Url);
        // Retrofit rejects a base URL whose path does not end in a slash.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BaseUrl)) {
            // Callbacks are posted to the main looper so they may touch views.
            final Handler MainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BaseUrl)
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            MainHandler.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
