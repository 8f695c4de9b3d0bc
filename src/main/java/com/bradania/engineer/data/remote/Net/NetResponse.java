package com.bradania.engineer.data.remote.Net;

/**
 * The body and HTTP code of a finished call. A failed call carries the error message as its body
 * and code 0.
 */
public class NetResponse {
    private final String body;
    private final int code;

    public NetResponse(String body) {
        // This form marks a failed call. Code 0 lies outside the HTTP status range, so it cannot
        // be mistaken for a server reply.
        this(body, 0);
    }

    public NetResponse(String body, int code) {
        this.body = body;
        this.code = code;
    }

    public String getBody() {
        return body;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "NetResponse{code=" + code + ", body=" + body + "}";
    }
}
