/*
 * Holds a copy of an android Location's values in boxed fields; create builds it and
 * generateLocation turns it back into a Location.
 */
package com.bradania.android.sdk.Public;

import android.location.Location;

import com.bradania.android.sdk.utils.AppUtils;

public class SimpleLocation {
    /**
     * Boxed, so that generateLocation can tell an absent value from zero.
     */
    private Double lat;
    private Double lon;
    private Float acc;
    private String provider;
    private Long time;
    private Float speed;
    private Double alt;

    /**
     * Returns null for null input or when reading the location throws; only the altitude passes
     * through AppUtils.roundDouble with 3, and the other values are copied as read.
     */
    public static SimpleLocation create(Location loc) {
        if(loc == null) return null;
        try {
            double alt = AppUtils.roundDouble(loc.getAltitude(), 3);
            return new SimpleLocation(loc.getLatitude(), loc.getLongitude(),
                    loc.getAccuracy(), loc.getProvider(), loc.getTime(), loc.getSpeed(), alt);
        } catch (Exception e) {
            EDebug.l("@ SimpleLocation::create() -> " + e.getMessage());
            return null;
        }
    }

    /**
     * Primitive parameters mean an instance built here has every field set.
     */
    public SimpleLocation(double lat, double lon, float acc, String provider, long time, float speed, double alt) {
        this.lat = lat;
        this.lon = lon;
        this.acc = acc;
        this.provider = provider;
        this.time = time;
        this.speed = speed;
        this.alt = alt;
    }

    /**
     * Needs lat, lon, accuracy, provider and time; returns null if any is missing, and speed and
     * altitude are only set when present.
     */
    public Location generateLocation () {
        try {
            if(lat != null && lon != null && acc != null && provider != null && time != null) {
                Location location = new Location(provider);
                location.setLatitude(lat);
                location.setLongitude(lon);
                location.setAccuracy(acc);
                location.setTime(time);
                if(alt != null)
                    location.setAltitude(alt);
                if(speed != null)
                    location.setSpeed(speed);
                return location;
            }
            return null;
        } catch (Exception e) {
            EDebug.l("@ SimpleLocation::generateLocation() -> " + e.getMessage());
            return null;
        }
    }

    @Override
    public String toString() {
        return "SimpleLocation{" +
                "lat=" + lat +
                ", lon=" + lon +
                ", acc=" + acc +
                ", provider='" + provider + '\'' +
                ", time=" + time +
                ", alt =" + alt +
                ", speed=" + speed +
                '}';
    }
}
