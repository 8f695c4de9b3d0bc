/*
 * Gson fills this from a login response's Token and ClientId keys; either field stays null when
 * its key is absent.
 */
package com.bradania.engineer.Models.Repository;

import com.google.gson.annotations.SerializedName;

/**
 * The backend's answer to a successful login.
 */
public class User {
    @SerializedName("Token")
    private String token;
    @SerializedName("ClientId")
    private Integer clientId;

    public String getToken() {
        return token;
    }

    public Integer getClientId() {
        return clientId;
    }
}
