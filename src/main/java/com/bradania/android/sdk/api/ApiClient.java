package com.bradania.android.sdk.api;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The SDK's Retrofit client; one instance, so one OkHttp client and connection pool is shared.
 */
public class ApiClient {
    /**
     * The SDK's log server (utils.AppUtils.getBaseSendingUrl). Every ApiService call passes a
     * full URL, so this only satisfies the builder.
     */
    private static final String BASE_URL = "https://logger.example/";
    /**
     * Connect gives up after 30 s; a single read or write may stall for up to 90 s.
     */
    private static final long CONNECT_TIMEOUT = 30L;
    private static final long WRITE_TIMEOUT = 90L;
    private static final long READ_TIMEOUT = 90L;

    /**
     * This is volatile so that a thread seeing a non-null instance also sees its fields fully
     * built.
     */
    private static volatile ApiClient instance = null;

    public final ApiService service;

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    private ApiClient() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .connectionSpecs(Collections.singletonList(ConnectionSpec.MODERN_TLS))
                .build();

        // Retrofit requires the base URL to end with '/'.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        service = retrofit.create(ApiService.class);
    }
}
