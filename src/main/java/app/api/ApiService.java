/*
 * Declares the server's POST calls for Retrofit, each returning the raw reply body as a String.
 * The @Url calls take a relative path such as "verify-otp/<mobile>", resolved against the client's
 * base URL. postRequest and postHistory post a form to the fixed paths "request" and "history".
 */
package app.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The bank server's requests. The URL-taking ones go to ApiClient.buildEndpoint; the others post
 * the form of ApiClient.buildRequest.
 */
public interface ApiService {

    /**
     * Sends no body, so the mobile number travels only in the URL.
     */
    @POST
    Call<String> forgotMpin(@Url String url);

    @FormUrlEncoded
    @POST
    Call<String> setMpin(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    Call<String> verifyMpin(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    Call<String> postForm(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("request")
    Call<String> postRequest(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("history")
    Call<String> postHistory(@FieldMap Map<String, String> fields);
}
