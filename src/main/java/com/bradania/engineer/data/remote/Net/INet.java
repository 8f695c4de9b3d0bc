/*
 * HTTP abstraction for GET and POST, each in two forms: async methods report through an
 * INetCallback, while sync methods block the calling thread and return a NetResponse.
 */
package com.bradania.engineer.data.remote.Net;

import java.util.HashMap;

public interface INet {

    void getAsync(String url, HashMap<String, String> queries, HashMap<String, String> headers, INetCallback callback);
    NetResponse getSync(String url, HashMap<String, String> queries, HashMap<String, String> headers);

    void postAsync(String url, HashMap<String, String> queries, HashMap<String, String> headers, String body, INetCallback callback);
    NetResponse postSync(String url, HashMap<String, String> queries, HashMap<String, String> headers, String body);
}
