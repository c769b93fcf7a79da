package com.obdetro.resinity.ritrofit;

import android.content.Context;

import com.obdetro.resinity.R;

import retrofit2.Retrofit;

/**
 * Holds the one Retrofit client of the app. Its base URL is the setting R.string.base_url; every
 * call returns a raw ResponseBody, so no converter is added. On Android, Retrofit runs the
 * callbacks on the main thread.
 */
public class AppClient {
    private static AppClient appClient;
    private static Retrofit retrofit;

    /**
     * The context is used only on the first call; later calls return the same client and ignore
     * it. getClient returns null until this has run once.
     */
    public static AppClient getInstance(Context context) {
        if (appClient == null) {
            retrofit = new Retrofit.Builder().baseUrl(context.getString(R.string.base_url)).build();
            appClient = new AppClient();
        }
        return appClient;
    }

    public static Retrofit getClient() {
        return retrofit;
    }
}
