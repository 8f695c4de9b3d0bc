package com.bradania.android.sdk.Public.DriveTest;

public enum UserPosition {
    NONE,
    INDOOR,
    OUTDOOR,
    CAR,
    TRAIN;

    /**
     * The inverse of name(); null or an unknown string gives NONE.
     */
    public static UserPosition str2Position(String position) {
        for (UserPosition userPosition : values()) {
            // The comparison is case-sensitive, so "indoor" gives NONE, not INDOOR.
            if (userPosition.name().equals(position)) {
                return userPosition;
            }
        }
        return NONE;
    }
}
