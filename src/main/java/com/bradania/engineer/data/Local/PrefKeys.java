/*
 * Constant key names for the preference store. Each value equals its constant's name, so a renamed
 * field keeps its stored key unless its value changes.
 */
package com.bradania.engineer.data.Local;

public class PrefKeys {

    public static final String SCENARIO_UNIQUE_ID = "SCENARIO_UNIQUE_ID";

    public static final String LOGIN_CLIENT_ID = "LOGIN_CLIENT_ID";
    public static final String LOGIN_TOKEN = "LOGIN_TOKEN";
    public static final String LOGIN_TIMESTAMP = "LOGIN_TIMESTAMP";
}
