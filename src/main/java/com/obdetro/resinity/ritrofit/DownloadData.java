/*
 * Fetches dashboard data in the background through the Retrofit ApiInterface, authenticating with
 * the "api_token" value read from shared preferences. A single shared instance holds the
 * application context and preferences that the request needs. Callers get the instance first and
 * then start the request, whose result is handled in a callback.
 */
package com.obdetro.resinity.ritrofit;

import android.content.Context;

import com.google.gson.Gson;
import com.obdetro.resinity.model.MDMeta;
import com.obdetro.resinity.utils.MyApplication;
import com.obdetro.resinity.utils.SharedPreference;

import javax.annotation.Nonnull;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadData {
    /**
     * Static fields are set together on the first getInstance call, so getDashboard relies on
     * getInstance having run first.
     */
    private static DownloadData syncDownload;
    private static Context context;
    private static SharedPreference sharedPreferences;

    public static DownloadData getInstance() {
        // Lazy creation means the context and preferences are looked up once and reused by every
        // later call.
        if (syncDownload == null) {
            syncDownload = new DownloadData();
            sharedPreferences = SharedPreference.getInstance(MyApplication.getContext());
            context = MyApplication.getContext();
        }
        return syncDownload;
    }

    void getDashboard() {
        // The stored context is handed to AppClient before getClient is used to build the service.
        AppClient.getInstance(context);
        ApiInterface downloadService = AppClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = downloadService.getDashBoard(sharedPreferences.getString("api_token"));
        // enqueue runs the request asynchronously, and Retrofit on Android delivers the callback
        // on the main thread.
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(@Nonnull Call<ResponseBody> call, @Nonnull Response<ResponseBody> response) {
                try {
                    // Retrofit returns a null body for non-2xx responses, so the body is read only
                    // on success, and it can be read only once.
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // Only the "meta" object of the JSON reply is parsed into MDMeta; a
                        // missing key or malformed JSON throws and is caught below.
                        MDMeta mdMeta = new Gson().fromJson(jsonObject.get("meta").toString(), MDMeta.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@Nonnull Call<ResponseBody> call, @Nonnull Throwable t) {

            }
        });
    }
}
