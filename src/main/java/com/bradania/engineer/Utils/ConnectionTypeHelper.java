/*
 * Reduces a connection's connectivity type and, for cellular links, its telephony network type to
 * one int id, then turns ids into short labels for display. The constructor chooses the id once
 * and getTypeId returns it. The static is2g, is3g, is4g and is5g tests group raw telephony network
 * types into generations. getHumanType runs an id through those tests in that order, and ids that
 * fall in no group yield an empty label.
 */
package com.bradania.engineer.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.bradania.engineer.R;

/**
 * Maps a connectivity type plus a telephony network type to one id used by getHumanType;
 * WIFI_TYPE_ID lies outside the telephony numbering, which 18 (IWLAN) shares.
 */
public class ConnectionTypeHelper {
    public static final int WIFI_TYPE_ID = -2;
    public static final int TYPE_UNKNOWN = -1;
    /**
     * Fixed by the constructor: WIFI_TYPE_ID, TYPE_UNKNOWN, or the mobile network type exactly as
     * given.
     */
    private int typeId;

    public ConnectionTypeHelper(Integer networkInfoType, Integer mobileNetworkType) {
        // networkInfoType is unboxed here, so it must not be null; a connectivity type of -1 is
        // sent to the Wi-Fi id as well.
        if (networkInfoType == ConnectivityManager.TYPE_WIFI || networkInfoType == TYPE_UNKNOWN) {
            typeId = WIFI_TYPE_ID;
        } else {
            // Any other connectivity type takes the telephony network type unchanged. When none is
            // known the id becomes TYPE_UNKNOWN, which matches no group in getHumanType and so
            // gets an empty label.
            if (mobileNetworkType != null) {
                typeId = mobileNetworkType;
            } else {
                typeId = TYPE_UNKNOWN;
            }
        }
    }

    /**
     * Wi-Fi is checked first, then the cellular groups; unmatched ids return "".
     */
    public static String getHumanType(Context context, int id) {
        if (id == WIFI_TYPE_ID) {
            return context.getString(R.string.wifi);
        } else if (is2g(id)) {
            return "2G";
        } else if (is3g(id)) {
            return "3G";
        } else if (is4g(id)) {
            return "4G";
        } else if (is5g(id)) {
            return "5G";
        } else if (id == TelephonyManager.NETWORK_TYPE_IWLAN) {
            return "IWLAN";
        }

        return "";
    }

    public int getTypeId() {
        return typeId;
    }

    public static boolean is2g(int network) {
        return network == TelephonyManager.NETWORK_TYPE_GPRS
                || network == TelephonyManager.NETWORK_TYPE_EDGE
                || network == TelephonyManager.NETWORK_TYPE_CDMA
                || network == TelephonyManager.NETWORK_TYPE_1xRTT
                || network == TelephonyManager.NETWORK_TYPE_IDEN
                || network == TelephonyManager.NETWORK_TYPE_GSM;
    }

    public static boolean is3g(int network) {
        return network == TelephonyManager.NETWORK_TYPE_UMTS
                || network == TelephonyManager.NETWORK_TYPE_EVDO_0
                || network == TelephonyManager.NETWORK_TYPE_EVDO_A
                || network == TelephonyManager.NETWORK_TYPE_HSDPA
                || network == TelephonyManager.NETWORK_TYPE_HSUPA
                || network == TelephonyManager.NETWORK_TYPE_HSPA
                || network == TelephonyManager.NETWORK_TYPE_EVDO_B
                || network == TelephonyManager.NETWORK_TYPE_EHRPD
                || network == TelephonyManager.NETWORK_TYPE_HSPAP
                || network == TelephonyManager.NETWORK_TYPE_TD_SCDMA;
    }

    // 19 is the hidden LTE carrier aggregation type
    public static boolean is4g(int network) {
        return network == TelephonyManager.NETWORK_TYPE_LTE
                || network == 19;
    }

    public static boolean is5g(int network) {
        return network == TelephonyManager.NETWORK_TYPE_NR
                || network == CommonUtils.NETWORK_TYPE_5G_NSA
                || network == CommonUtils.NETWORK_TYPE_5G_AVAILABLE;
    }
}
