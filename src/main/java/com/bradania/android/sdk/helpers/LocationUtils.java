/*
 * Turns a Location into a city name by asking the platform Geocoder, with US locale, for one
 * address and taking its locality; formatLocation can then pass the name through unicodeEscaped so
 * that only ASCII remains.
 */
package com.bradania.android.sdk.helpers;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.bradania.android.sdk.Public.EDebug;

import java.util.List;
import java.util.Locale;

public class LocationUtils {

    /**
     * The locality (city) of the location from the Geocoder, or null when there is none. With
     * translit, characters above ASCII are written as \\uXXXX escapes.
     */
    public static String formatLocation(Context context, Location location, boolean translit) {
        String cityName = null;
        if (location != null) {
            try {
                // Only the first match is requested; a Geocoder failure such as an IOException
                // lands in the catch, is logged, and the method then returns null.
                List<Address> addresses = new Geocoder(context, Locale.US)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    cityName = addresses.get(0).getLocality();
                }
                if (cityName != null && !cityName.isEmpty() && translit) {
                    cityName = unicodeEscaped(cityName);
                }
            } catch (Exception e) {
                EDebug.l(e);
            }
        }
        return cityName;
    }

    private static String unicodeEscaped(String text) {
        StringBuilder escaped = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch < 128) {
                escaped.append(ch);
            } else {
                escaped.append(String.format(Locale.US, "\\u%04x", (int) ch));
            }
        }
        return escaped.toString();
    }
}
