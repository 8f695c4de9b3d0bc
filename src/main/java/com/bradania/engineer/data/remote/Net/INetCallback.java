/*
 * Receives an async request's outcome: either the server's reply or a failure with its exception.
 */
package com.bradania.engineer.data.remote.Net;

public interface INetCallback {
    void onResponse(NetResponse response);
    void onFailure(NetResponse response, Exception exception);
}
