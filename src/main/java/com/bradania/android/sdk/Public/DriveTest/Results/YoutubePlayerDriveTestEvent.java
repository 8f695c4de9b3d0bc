package com.bradania.android.sdk.Public.DriveTest.Results;

import com.google.gson.annotations.SerializedName;

/**
 * One measurement of a video step, e.g. "ttfp" with "850" (ms). The app reads the events back
 * from JSON as [{"event","value","timestamp"}].
 */
public class YoutubePlayerDriveTestEvent {
    /**
     * The keys "event", "value" and "timestamp" must stay as they are, because the app reads the
     * array back by these names.
     */
    @SerializedName("event")
    private String event;

    /**
     * Kept as text, so a measured 850 ms travels as the string "850".
     */
    @SerializedName("value")
    private String value;

    /**
     * When the measurement was taken, in ms since the epoch.
     */
    @SerializedName("timestamp")
    private long timestamp;

    public YoutubePlayerDriveTestEvent(String event, String value, long timestamp) {
        this.event = event;
        this.value = value;
        this.timestamp = timestamp;
    }

    public String getEvent() {
        return event;
    }

    public String getValue() {
        return value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "YoutubePlayerDriveTestEvent{" +
                "event='" + event + '\'' +
                ", value='" + value + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
