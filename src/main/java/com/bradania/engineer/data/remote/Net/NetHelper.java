/*
 * OkHttp-based INet that builds a request from a URL, optional query parameters and headers, then
 * either enqueues it or executes it on the calling thread. Each method folds the outcome into a
 * NetResponse: the body and status code when the server answers, or an exception message when the
 * call or the body read fails. The async methods return nothing and call the INetCallback from
 * OkHttp's worker thread. Each step logs through EDebug.
 */
package com.bradania.engineer.data.remote.Net;

import com.bradania.engineer.Utils.EDebug;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetHelper implements INet {

    /**
     * Every POST body is labelled as UTF-8 JSON, whatever text the caller passes.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * One client serves all calls; it is set once by a constructor and reused, so OkHttp can pool
     * connections across requests.
     */
    private OkHttpClient client;

    /**
     * The given client is used as is, with its own timeouts.
     */
    public NetHelper(OkHttpClient client) {
        this.client = client;
    }

    public NetHelper() {
        initOkHttpClient();
    }

    private void initOkHttpClient() {

        // already initialised
        if (client != null)
            return;

        // callTimeout caps the whole call at 60 s, while the others limit single phases; a server
        // that sends a byte every 20 s never trips the 30 s read timeout but is still cut off at
        // 60 s.
        client = new OkHttpClient.Builder()
                .callTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public void getAsync(String url, HashMap<String, String> queries, HashMap<String, String> headers, INetCallback callback) {

        try {
            // queries
            if ((queries != null) && (queries.size() != 0)) {
                // If the URL does not parse, parse returns null and the resulting exception is
                // only logged, so the request goes to the original URL without the queries.
                HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder(url);

                // set queries if any
                for (String tag : queries.keySet()) {
                    urlBuilder.addQueryParameter(tag, queries.get(tag));
                }

                url = urlBuilder.build().toString();
            }
        } catch (Exception e) {
            EDebug.l(e);
        }

        EDebug.l("Net::GET URL: " + url);

        Request.Builder requestBuilder = new Request.Builder().url(url);

        // set headers if any
        if (headers != null) {
            for (String tag : headers.keySet()) {
                // Each header name appears once, since map keys are unique.
                requestBuilder.addHeader(tag, headers.get(tag));
            }
        }

        Request request = requestBuilder.build();

        // A no-op callback stands in for null, so the OkHttp callbacks below can call it
        // unconditionally and the result is simply discarded.
        if (callback == null) {
            EDebug.l("NetHelper::GET: !NULL CALLBACK");
            callback = new INetCallback() {
                @Override
                public void onResponse(NetResponse response) {
                }

                @Override
                public void onFailure(NetResponse response, Exception exception) {
                }
            };
        }

        // An effectively final copy is needed for capture by the anonymous class.
        INetCallback finalCallback = callback;
        // enqueue returns at once; both methods below run on an OkHttp worker thread, so code that
        // touches views has to switch to the main thread itself.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                EDebug.l(e);
                finalCallback.onFailure(new NetResponse(e.getMessage()), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // string() reads the whole body into memory and closes it; a failed read goes
                    // to onFailure, and so does an exception thrown by the caller's own
                    // onResponse, which then sees both callbacks.
                    finalCallback.onResponse(new NetResponse(response.body().string(), response.code()));
                } catch (Exception e) {
                    EDebug.l(e);
                    finalCallback.onFailure(new NetResponse(e.getMessage()), e);
                }
            }
        });
    }

    /**
     * Blocks the calling thread until the call ends; on Android this cannot run on the main
     * thread.
     */
    @Override
    public NetResponse getSync(String url, HashMap<String, String> queries, HashMap<String, String> headers) {

        try {
            // queries
            if ((queries != null) && (queries.size() != 0)) {
                HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder(url);

                // set queries if any
                for (String tag : queries.keySet()) {
                    urlBuilder.addQueryParameter(tag, queries.get(tag));
                }

                url = urlBuilder.build().toString();
            }
        } catch (Exception e) {
            EDebug.l(e);
        }

        EDebug.l("NetHelper::GET URL: " + url);

        Request.Builder requestBuilder = new Request.Builder().url(url);

        // set headers if any
        if (headers != null) {
            for (String tag : headers.keySet()) {
                requestBuilder.addHeader(tag, headers.get(tag));
            }
        }

        Request request = requestBuilder.build();

        try {
            // execute waits at most as long as the client's call timeout.
            Response response = client.newCall(request).execute();
            return new NetResponse(response.body().string(), response.code());
        } catch (Exception e) {
            EDebug.l(e);
            // Failures come back as a NetResponse carrying the exception message rather than as a
            // thrown exception.
            return new NetResponse(e.getMessage());
        }
    }

    @Override
    public void postAsync(String url, HashMap<String, String> queries, HashMap<String, String> headers, String body, INetCallback callback) {

        try {
            // queries
            if ((queries != null) && (queries.size() != 0)) {
                HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder(url);

                // set queries if any
                for (String tag : queries.keySet()) {
                    urlBuilder.addQueryParameter(tag, queries.get(tag));
                }

                url = urlBuilder.build().toString();
            }
        } catch (Exception e) {
            EDebug.l(e);
        }

        // The body text is encoded as UTF-8, per the charset in the JSON media type.
        RequestBody postBody = RequestBody.create(JSON, body);

        Request.Builder builder = new Request.Builder()
                .url(url);

        // set headers if any
        if (headers != null) {
            for (String tag : headers.keySet()) {
                builder.addHeader(tag, headers.get(tag));
            }
        }
        // Headers are added first and the body attached last, which makes this a POST.
        Request request = builder.post(postBody).build();
        EDebug.l("NetHelper::POST URL: " + url);

        if (callback == null) {
            EDebug.l("NetHelper::POST: !NULL CALLBACK");
            callback = new INetCallback() {
                @Override
                public void onResponse(NetResponse response) {
                }

                @Override
                public void onFailure(NetResponse response, Exception exception) {
                }
            };
        }

        INetCallback finalCallback = callback;
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The failure is passed on without logging, unlike in getAsync.
                finalCallback.onFailure(new NetResponse(e.getMessage()), e);
            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    // As in getAsync, any HTTP status reaches onResponse, and an exception from
                    // reading the body or from the caller's onResponse becomes onFailure.
                    finalCallback.onResponse(new NetResponse(response.body().string(), response.code()));
                } catch (Exception e) {
                    EDebug.l(e);
                    finalCallback.onFailure(new NetResponse(e.getMessage()), e);
                }
            }
        });
    }

    @Override
    public NetResponse postSync(String url, HashMap<String, String> queries, HashMap<String, String> headers, String body) {

        try {
            // queries
            if ((queries != null) && (queries.size() != 0)) {
                HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder(url);

                // set queries if any
                for (String tag : queries.keySet()) {
                    urlBuilder.addQueryParameter(tag, queries.get(tag));
                }

                url = urlBuilder.build().toString();
            }
        } catch (Exception e) {
            EDebug.l(e);
        }

        RequestBody postBody = RequestBody.create(JSON, body);

        Request.Builder builder = new Request.Builder()
                .url(url);

        // set headers if any
        if (headers != null) {
            for (String tag : headers.keySet()) {
                builder.addHeader(tag, headers.get(tag));
            }
        }

        Request request = builder.post(postBody).build();
        EDebug.l("NetHelper::POST URL: " + url);

        try {
            // Blocks like getSync, and returns the same two NetResponse forms on success and on
            // failure.
            Response response = client.newCall(request).execute();
            return new NetResponse(response.body().string(), response.code());
        } catch (Exception e) {
            EDebug.l(e);
            return new NetResponse(e.getMessage());
        }
    }
}
