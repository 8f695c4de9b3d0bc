/*
 * Retrofit calls that take the full URL per request: a GET decoded into ApiResponse, and a
 * raw-body POST whose reply body is ignored.
 */
package com.bradania.android.sdk.api;

import com.bradania.android.sdk.data.config.ApiResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    Call<ApiResponse> fetch(@Url String href);

    @POST
    Call<Void> post(@Url String href, @Body RequestBody body);
}
