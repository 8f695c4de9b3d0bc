package com.bradania.android.sdk.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.bradania.android.sdk.Public.EDebug;

/**
 * Helpers for the drive-test job.
 */
public class AppUtils {

    /**
     * Base address of the SDK's log server; callers append the endpoint, e.g. "/logDT".
     */
    private static final String BASE_SENDING_URL = "https://logger.example";

    public static String getBaseSendingUrl(Context context) {
        return BASE_SENDING_URL;
    }

    /**
     * True when Google Play services are usable, so the fused location provider can be used.
     */
    public static boolean isMainLocationManagerEnabled(Context context) {
        try {
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        } catch (Exception e) {
            EDebug.l(e);
            return false;
        }
    }

    /**
     * The calling thread's stack, one frame per line.
     */
    public static String getStackTrace() {
        StringBuilder stackTrace = new StringBuilder();
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            stackTrace.append(element.toString()).append('\n');
        }
        return stackTrace.toString();
    }

    public static void sleep(long ms) {
        com.bradania.android.sdk.utils.AppUtils.sleep(ms);
    }

    /**
     * Broadcasts the bundle as the extras of "com.bradania.android.sdk.STATE". The intent is
     * limited to the host app's package, whose receiver is registered as not exported.
     */
    public static void sendStatus(Context context, Bundle bundle) {
        Intent intent = new Intent("com.bradania.android.sdk.STATE");
        intent.setPackage(context.getPackageName());
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    /**
     * The connection the test data goes over: "WIFI" on Wi-Fi, otherwise "2G", "3G", "4G", "5G"
     * or "IWLAN" ("UNKNOWN_<type>" when the type fits none). The tasks store it as their active
     * connection and compare it with "WIFI"; traceDir does not change it.
     */
    public static String buildDataPath(Context context, String traceDir) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = network != null ? connectivityManager.getNetworkCapabilities(network) : null;
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return "WIFI";
            }
        } catch (Exception e) {
            EDebug.l(e);
        }

        int networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            networkType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? telephonyManager.getDataNetworkType()
                    : telephonyManager.getNetworkType();
        } catch (Exception e) {
            // Reading the network type needs READ_PHONE_STATE from Android 11.
            EDebug.l(e);
        }
        return getNetworkGeneration(networkType);
    }

    private static String getNetworkGeneration(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case 19: // LTE carrier aggregation, a hidden platform constant
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "IWLAN";
            default:
                return "UNKNOWN_" + networkType;
        }
    }
}
