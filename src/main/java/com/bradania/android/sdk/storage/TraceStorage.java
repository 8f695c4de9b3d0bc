package com.bradania.android.sdk.storage;

import android.content.Context;

import java.io.File;

/**
 * Where the drive test keeps trace data: the "traces" folder in the app's private files.
 */
public class TraceStorage {
    private static TraceStorage instance = null;

    /**
     * Synchronized so two threads arriving first cannot each create an instance.
     */
    public static synchronized TraceStorage getInstance() {
        if (instance == null) {
            instance = new TraceStorage();
        }
        return instance;
    }

    private TraceStorage() {
    }

    /**
     * The path of the folder; it is not created here.
     */
    public String getTraceDir(Context context) {
        // The path is resolved again on every call from the given context.
        return new File(context.getFilesDir(), "traces").getAbsolutePath();
    }
}
