/*
 * Holds the backend config as Gson maps it from the keys "general", "commands" and "debug", each
 * readable only through its getter.
 */
package com.bradania.android.sdk.data.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The SDK's config as the backend serves it.
 */
public class ApiResponse {

    @Expose
    @SerializedName("general")
    private GeneralConfig general;
    @Expose
    @SerializedName("commands")
    private List<ConfigCommand> commands;
    @Expose
    @SerializedName("debug")
    private DebugCommand debug;

    public GeneralConfig getGeneral() {
        return general;
    }

    /**
     * Returns the stored list itself, not a copy, or null when the JSON had no "commands" key.
     */
    public List<ConfigCommand> getCommands() {
        return commands;
    }

    public DebugCommand getDebug() {
        return debug;
    }
}
