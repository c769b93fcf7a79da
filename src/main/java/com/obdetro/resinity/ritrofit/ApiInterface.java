/*
 * Declares the Retrofit endpoints the app calls, each sending its arguments as form-encoded POST
 * fields and returning the raw response body for the caller to parse. Login takes app, secret,
 * email and password fields, and all but the last of the other calls take an auth token. The two
 * Add calls also send a "dataarr" field, and the subdomain check sends a separate set of account
 * fields.
 */
package com.obdetro.resinity.ritrofit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation at runtime from these annotations through a Retrofit
 * instance's create method, as DownloadData does.
 */
public interface ApiInterface {

    @FormUrlEncoded
    @POST("apis/resinity/Login")
    Call<ResponseBody> login(@Field("appKey") String appKey,
                             @Field("secretKey") String secretKey,
                             @Field("email") String email,
                             @Field("password") String password);

    @FormUrlEncoded
    @POST("apis/resinity/GetDropdowns")
    Call<ResponseBody> getDropDown(@Field("authToken") String token);

    @FormUrlEncoded
    @POST("apis/resinity/GetDashboard")
    Call<ResponseBody> getDashBoard(@Field("authToken") String token);

    @FormUrlEncoded
    @POST("apis/resinity/GetEnhancedChecklists")
    Call<ResponseBody> getEnhancedChecklist(@Field("authToken") String token);

    @FormUrlEncoded
    @POST("apis/resinity/GetChecklistTemplates")
    Call<ResponseBody> getChecklistTemplate(@Field("authToken") String token);

    @FormUrlEncoded
    @POST("apis/resinity/AddChecklist")
    Call<ResponseBody> postChecklist(@Field("authToken") String token, @Field("dataarr") String dataarr);

    @FormUrlEncoded
    @POST("apis/resinity/AddEnhancedChecklists")
    Call<ResponseBody> postEnhancedChecklist(@Field("authToken") String token, @Field("dataarr") String dataarr);

    /**
     * Unlike the other paths, this one starts with a slash, so Retrofit resolves it against the
     * host root of the base URL rather than appending it to any path the base URL carries.
     */
    @FormUrlEncoded
    @POST("/saas/foreman/checkifsubdomainexist")

    Call<ResponseBody> domainExistUptivity(@Field("token") String token,
                                           @Field("subdomain") String subdomain,
                                           @Field("email") String email,
                                           @Field("admin_email") String admin_email,
                                           @Field("first_name") String first_name,
                                           @Field("last_name") String last_name,
                                           @Field("is_app") String isApp);
}
