package com.bradania.android.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.bradania.android.sdk.Public.EDebug;
import com.bradania.engineer.Utils.CommonUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers. Most system reads here log errors through EDebug and return a fallback instead
 * of throwing.
 */
public class AppUtils {

    public static void sleep(long ms) {
        // An interrupt ends the sleep early and is swallowed, and the thread's interrupt flag
        // stays cleared.
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }

    public static double round(double value, int decimals) {
        return roundDouble(value, decimals);
    }

    /**
     * Rounds half-even through DecimalFormat with Locale.US, e.g. 1.23456 to 2 decimals gives
     * 1.23. On any error the value comes back unchanged.
     */
    public static double roundDouble(double value, int decimals) {
        try {
            // Locale.US keeps '.' as the decimal separator, so Double.parseDouble can read the
            // formatted text.
            return Double.parseDouble(new DecimalFormat(roundingPattern(decimals), new DecimalFormatSymbols(Locale.US)).format(value));
        } catch (Exception e) {
            EDebug.l(e);
            return value;
        }
    }

    public static float roundFloat(float value, int decimals) {
        try {
            return Float.parseFloat(new DecimalFormat(roundingPattern(decimals), new DecimalFormatSymbols(Locale.US)).format(value));
        } catch (Exception e) {
            EDebug.l(e);
            return value;
        }
    }

    /**
     * "#." plus one '#' per decimal, e.g. 3 gives "#.###". A negative count acts like 0.
     */
    private static String roundingPattern(int decimals) {
        StringBuilder rounder = new StringBuilder("#.");
        for (int i = 0; i < decimals; i++) {
            rounder.append("#");
        }
        return rounder.toString();
    }

    /**
     * Leaves the samples as they are. DownloadDriveTest calls this after its average is taken and
     * before the list goes into the result; nothing in the code says what processing is meant.
     */
    public static void processSamples(List<Double> samples) {
    }

    /**
     * Battery charge in percent, as BatteryManager reports it.
     */
    public static int getBatteryLevel(Context context) {
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // Where the property is not supported the platform returns Integer.MIN_VALUE or 0, not a
        // percentage.
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /**
     * Reads the sticky battery broadcast; null when there is none. Charging and full both count
     * as charging.
     */
    public static Boolean isCharging(Context context) {
        // A null receiver registers nothing and only returns the last sticky battery intent.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus == null) return null;
        // -1 when the extra is missing, which counts as not charging.
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback, or null.
     */
    public static String getLocalIpAddress() {
        try {
            // With no interfaces the null enumeration throws here, which is caught, and null is
            // returned. Otherwise the first match in platform order wins.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) continue;
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 addresses are skipped.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            EDebug.l(e);
        }
        return null;
    }

    /**
     * Every geofence trigger is counted; nothing in the code names a case to skip.
     */
    public static boolean shouldCountGeofenceTrigger(Context context) {
        return true;
    }

    /**
     * True while work with this tag is running. Queued work doesn't count: the periodic config
     * work is always queued, and the receiver replaces a queued one-time run. Blocks while
     * WorkManager answers; any error counts as not scheduled.
     */
    public static boolean isWorkScheduled(Context context, String tag) {
        try {
            List<WorkInfo> workInfos = WorkManager.getInstance(context).getWorkInfosByTag(tag).get();
            for (WorkInfo workInfo : workInfos) {
                // Enqueued, blocked and finished work all give false.
                if (workInfo.getState() == WorkInfo.State.RUNNING) return true;
            }
        } catch (Exception e) {
            EDebug.l(e);
        }
        return false;
    }

    /**
     * Base address of the SDK's log server; callers append the endpoint, e.g. "/logDT".
     */
    private static final String BASE_SENDING_URL = "https://logger.example";

    public static String getBaseSendingUrl(Context context) {
        // The context is not used and the address is fixed.
        return BASE_SENDING_URL;
    }

    /**
     * True when Google Play services are usable, so the fused location provider can be used.
     */
    public static boolean isMainLocationManagerEnabled(Context context) {
        try {
            return CommonUtils.isGooglePlayServicesAvailable(context);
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
        // The first frames are Thread.getStackTrace and this method itself.
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            stackTrace.append(element.toString()).append('\n');
        }
        return stackTrace.toString();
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
            // Only the active network is checked, so Wi-Fi wins even when cellular is also up.
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return "WIFI";
            }
        } catch (Exception e) {
            EDebug.l(e);
        }

        // Stays NETWORK_TYPE_UNKNOWN when the read fails, which gives "UNKNOWN_0".
        int networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // From Android 7 the data bearer's type is read; older releases use getNetworkType().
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
        if (CommonUtils.is2g(networkType)) return "2G";
        if (CommonUtils.is3g(networkType)) return "3G";
        if (CommonUtils.is4g(networkType)) return "4G";
        if (CommonUtils.is5g(networkType)) return "5G";
        // Checked after the generations, so "IWLAN" applies only when CommonUtils puts the type in
        // none of them.
        if (networkType == TelephonyManager.NETWORK_TYPE_IWLAN) return "IWLAN";
        return "UNKNOWN_" + networkType;
    }
}
