package com.bradania.android.sdk.Public;

/**
 * A speed-test server of the SDK backend's list (Gson model): where it stands, and the base
 * address of its endpoints (latency, download, upload, ip).
 */
public class Server {

    /**
     * The capitalised field names are the Gson keys, e.g. "Url" and "Location".
     */
    public String Url;
    /**
     * Null when the list entry has no location.
     */
    public Location Location;

    public static class Location {
        public String Country;
        public String CountryCode;
        public String City;
    }
}
