package com.bradania.engineer.Utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.SparseIntArray;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.RequiresPermission;
import androidx.core.app.ActivityCompat;
import androidx.navigation.NavOptions;
import androidx.navigation.ui.R;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CommonUtils {
    public static int UNAVAILABLE = Integer.MAX_VALUE;

    public final static int NONE = -1;
    public final static int NETWORK_TYPE_OFFLINE = -2;
    public final static int NETWORK_TYPE_5G_NSA = 100;
    public final static int NETWORK_TYPE_5G_AVAILABLE = 101;


    // Checking that is user connected to WiFi or not
    public static boolean isConnectedWifi(Context ctx) {
        try {
            ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager == null) return false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (connManager.getActiveNetwork() != null) {
                    NetworkCapabilities networkCapabilities = connManager.getNetworkCapabilities(connManager.getActiveNetwork());
                    return networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                } else {
                    boolean result = false;
                    final WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wifiManager.isWifiEnabled()) {
                        final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                        final SupplicantState supplicantState = connectionInfo.getSupplicantState();
                        final boolean isWifiConnecting = checkIfWifiSupplicantStateConnecting(supplicantState);
                        result = connectionInfo.getNetworkId() != WifiConfiguration.INVALID_NETWORK_ID || isWifiConnecting;
                    }
                    return result;
                }
            } else {
                NetworkInfo nInfo = connManager.getActiveNetworkInfo();
                if (nInfo == null) {
                    boolean result = false;
                    final WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wifiManager.isWifiEnabled()) {
                        final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                        final SupplicantState supplicantState = connectionInfo.getSupplicantState();
                        final boolean isWifiConnecting = checkIfWifiSupplicantStateConnecting(supplicantState);
                        result = connectionInfo.getNetworkId() != WifiConfiguration.INVALID_NETWORK_ID || isWifiConnecting;
                    }
                    return result;
                } else return nInfo.getType() == ConnectivityManager.TYPE_WIFI;
            }
        } catch (Exception e) {
            EDebug.l(e);
        }
        return false;
    }

    public static String getNetworkTechStr(int networkType) {
        String networkTech = "UNKNOWN_" + networkType;

        if (is2g(networkType)) {
            networkTech = "2G";
        } else if (is3g(networkType)) {
            networkTech = "3G";
        } else if (is4g(networkType)) {
            networkTech = "4G";
        } else if(is5g(networkType)) {
            networkTech = "5G";
        } else if(networkType == TelephonyManager.NETWORK_TYPE_IWLAN) {
            networkTech = "IWLAN";
        }
        return networkTech;
    }

    public static String get5gModeStr(final int networkTypeOverride) {
        switch (networkTypeOverride) {
            case CommonUtils.NETWORK_TYPE_5G_NSA:
            case CommonUtils.NETWORK_TYPE_5G_AVAILABLE: return "NSA";
            case TelephonyManager.NETWORK_TYPE_NR: return "SA";
            default: return "-";
        }
    }

    public static boolean is2g(final int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return true;
            default:
                return false;
        }
    }

    public static boolean is3g(final int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return true;
            default:
                return false;
        }
    }

    // 19 is the LTE carrier aggregation network type
    public static boolean is4g(final int networkType) {
        return networkType == TelephonyManager.NETWORK_TYPE_LTE || networkType == 19;
    }
    
    public static boolean is5g(final int networkType) {
        return networkType == TelephonyManager.NETWORK_TYPE_NR
                || networkType == NETWORK_TYPE_5G_NSA
                || networkType == NETWORK_TYPE_5G_AVAILABLE;
    }

    public static boolean checkIfWifiSupplicantStateConnecting(final SupplicantState supplicantState) {
        switch (supplicantState) {
            case AUTHENTICATING:
            case ASSOCIATING:
            case ASSOCIATED:
            case FOUR_WAY_HANDSHAKE:
            case GROUP_HANDSHAKE:
            case COMPLETED:
                return true;
            case DISCONNECTED:
            case INTERFACE_DISABLED:
            case INACTIVE:
            case SCANNING:
            case DORMANT:
            case UNINITIALIZED:
            case INVALID:
            default:
                return false;
        }
    }

    public static Integer requestCellularNetworkTypeNew(final Context context, final TelephonyManager tm) {
        final Integer[] finalNetworkType = {null};
        // Kept so a wait that ends without an event can unregister the listener and end the thread.
        final PhoneStateListener[] listener = {null};
        final Looper[] looper = {null};
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Looper.prepare();
                    looper[0] = Looper.myLooper();
                    tm.listen(listener[0] = new PhoneStateListener() {
                        @Override
                        public void onDataConnectionStateChanged(int state, int networkType) {
                            super.onDataConnectionStateChanged(state, networkType);
                            try {
                                finalNetworkType[0] = networkType;
                                tm.listen(this, PhoneStateListener.LISTEN_NONE);
                            } catch (final Exception e) {
                                EDebug.l(e);
                            } finally {
                                final boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
                                if (Looper.myLooper() != null && !isMainThread) {
                                    Looper.myLooper().quit();
                                }
                            }
                        }
                    }, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
                    Looper.loop();
                } catch (Exception e) {
                    EDebug.l(e);
                }
            }
        }).start();

        int counter = 0;
        boolean breakCycle = false;
        final int timeout = 3000;
        final int internalSleep = 100;
        final int maxCounter = timeout / internalSleep;

        while (counter < maxCounter && !breakCycle) {
            try {
                Thread.sleep(internalSleep);
                if (finalNetworkType[0] != null) {
                    breakCycle = true;
                }
            } catch (final Exception e) {
                EDebug.l(e);
                break;
            }
            counter++;
        }
        if (listener[0] != null) tm.listen(listener[0], PhoneStateListener.LISTEN_NONE);
        if (looper[0] != null) looper[0].quit();

        if (finalNetworkType[0] != null && finalNetworkType[0] == Integer.MAX_VALUE) {
            finalNetworkType[0] = null;
        }

        // LTE may be reported while 5G is actually in use, so ask the service state
        if (finalNetworkType[0] != null
                && (finalNetworkType[0] == TelephonyManager.NETWORK_TYPE_LTE || finalNetworkType[0] == 19)) {
            final Integer nrNetworkType = get5GNetworkType(context, tm);
            if (nrNetworkType != null) return nrNetworkType;
        }

        return finalNetworkType[0];
    }

    @RequiresPermission(allOf = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    public static Integer get5GNetworkType(final Context context, final TelephonyManager tm) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return null;

        final Integer[] finalNetworkType = {null};
        final Looper[] threadLooper = {null};

        @SuppressLint("MissingPermission")
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Looper.prepare();
                    threadLooper[0] = Looper.myLooper();

                    tm.listen(new PhoneStateListener() {
                        @RequiresApi(api = Build.VERSION_CODES.P)
                        @Override
                        public void onServiceStateChanged(final ServiceState serviceState) {
                            try {
                                super.onServiceStateChanged(serviceState);

                                boolean nrConnected = false;
                                boolean nrAvailable = false;
                                boolean nrState = false;

                                final String strState = serviceState.toString();

                                if (strState.contains("nrState=CONNECTED")
                                        || strState.contains("nsaState=5")
                                        || strState.contains("EnDc=true") && strState.contains("5G Allocated=true")) {
                                    nrConnected = true;
                                }

                                if (strState.contains("isNrAvailable=true")
                                        || strState.contains("isNrAvailable = true")) {
                                    nrAvailable = true;
                                }

                                try {
                                    final Method[] methods = serviceState.getClass().getMethods();
                                    for (Method method : methods) {
                                        if (method.getName().contentEquals("getNrStatus")
                                                || method.getName().contentEquals("getNrState")) {
                                            if ((Integer) method.invoke(serviceState) == 3) {
                                                nrState = true;
                                            }
                                        }
                                    }
                                } catch (final Exception e) {
                                    EDebug.l(e);
                                }

                                if (nrConnected) {
                                    finalNetworkType[0] = NETWORK_TYPE_5G_NSA;
                                } else if (nrState) {
                                    finalNetworkType[0] = NETWORK_TYPE_5G_NSA;
                                } else if (nrAvailable) {
                                    finalNetworkType[0] = NETWORK_TYPE_5G_AVAILABLE;
                                }else {
                                    finalNetworkType[0] = Integer.MAX_VALUE;
                                }
                            } catch (final Exception e) {
                                EDebug.l(e);
                                finalNetworkType[0] = Integer.MAX_VALUE;
                            }
                            tm.listen(this, PhoneStateListener.LISTEN_NONE);
                        }
                    }, PhoneStateListener.LISTEN_SERVICE_STATE);
                    Looper.loop();

                } catch (final Exception e) {
                    EDebug.l(e);
                }
            }
        });
        thread.start();

        int counter = 0;
        boolean breakCycle = false;
        final int timeout = 2000;
        final int internalSleep = 10;
        final int maxCounter = timeout / internalSleep;

        try {
            while (counter < maxCounter && !breakCycle) {
                try {
                    Thread.sleep(internalSleep);
                    if (finalNetworkType[0] != null) {
                        breakCycle = true;
                    }
                } catch (final Exception e) {
                    EDebug.l(e);
                    break;
                }
                counter++;
            }
        } finally {
            try {
                threadLooper[0].quit();
                thread.interrupt();
            } catch (final Exception e) {
                EDebug.l(e);
            }
        }

        if (finalNetworkType[0] != null && finalNetworkType[0] == Integer.MAX_VALUE) {
            finalNetworkType[0] = null;
        }

        return finalNetworkType[0];
    }

    public static boolean isRoaming(Context context, TelephonyManager telephonyManager) {
        // First way for roaming check
        boolean isRoamingByConnectivity = false;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    NetworkCapabilities networkCapabilities = connManager.getNetworkCapabilities(connManager.getActiveNetwork());
                    if (networkCapabilities == null) {
                        isRoamingByConnectivity = false;
                    } else isRoamingByConnectivity = !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING);
                } catch (Exception e) {
                    EDebug.l(e);
                }
            } else {
                try {
                    NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                    if (networkInfo == null) isRoamingByConnectivity = false;
                    else isRoamingByConnectivity = networkInfo.isRoaming();
                } catch (Exception e) {
                    EDebug.l(e);
                }
            }
        }

        // Second way for roaming check
        boolean isRoamingByTelephony = false;
        if(telephonyManager != null) isRoamingByTelephony = telephonyManager.isNetworkRoaming();
        return isRoamingByConnectivity || isRoamingByTelephony;
    }

    public static JSONObject convertSparseIntArray2Json(@NonNull SparseIntArray map){
        JSONObject retVal = new JSONObject();
        for (int i = 0; i < map.size(); i++) {
            int key = map.keyAt(i);
            int value = map.get(key);
            try {
                retVal.put(Integer.valueOf(key).toString(), value);
            } catch (Exception e) {
                EDebug.l(e);
            }
        }
        return retVal;
    }

    public static String exMD5(String md5) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            md5 += "[DEFAULT]";
            byte[] array = md.digest(md5.getBytes());
            StringBuilder sb = new StringBuilder();

            String hex = new BigInteger(1, array).toString(16);

            for (int i = hex.length(); i < 32; i++)
                sb.append("0");

            sb.append(hex);
            return sb.toString();
        } catch (NoSuchAlgorithmException e){
            EDebug.l(e);
        }
        return "";
    }

    // Converting WCDMA CellId to RNC
    public static int wcdmaCellId2Rnc(long cellId) {
        if(cellId != UNAVAILABLE) cellId = (cellId >> 16) & 0xFFFF;
        return (int) cellId;
    }

    // Converting WCDMA CellId to Real CellId
    public static int wcdmaCellId2RealId(long cellId) {
        if(cellId != UNAVAILABLE) cellId = cellId & 0xFFFF;
        return (int) cellId;
    }

    // Converting LTE CellId to eNB Id
    public static int lteCellId2eNBId(long cellId) {
        if(cellId != UNAVAILABLE) cellId = cellId >> 8;
        return (int) cellId;
    }

    public static int lteCellId2SectorId(long cellId) {
        if(cellId != UNAVAILABLE) cellId = cellId & 0xFF;
        return (int) cellId;
    }

    // Converting 5G CellId to eNB Id
    public static int nrCellId2eNBId(long cellId) {
        if(cellId != UNAVAILABLE) cellId = cellId >> 14;
        return (int) cellId;
    }

    // Converting 5G CellId to Real CellId
    public static int nrCellId2RealId(long cellId) {
        if(cellId != UNAVAILABLE) cellId = cellId & 0x3FFF;
        return (int) cellId;
    }

    public static void Sleep(final long time) {
        try {
            Thread.sleep(time);
        } catch (final InterruptedException e) {
            EDebug.l(e, "Sleep");
        }
    }

    public static String GetServerCityWithFlag(String city, String countryCode) {
        if (city == null) city = countryCode;
        return getCountryFlag(countryCode) + " " + city;
    }

    public static String getCountryFlag(final String countryCode) {
        if (countryCode == null || countryCode.isEmpty()) return "";
        final int flagOffset = 0x1F1E6;
        final int asciiOffset = 0x41;
        final int firstChar = Character.codePointAt(countryCode, 0) - asciiOffset + flagOffset;
        final int secondChar = Character.codePointAt(countryCode, 1) - asciiOffset + flagOffset;
        return new String(Character.toChars(firstChar)) + new String(Character.toChars(secondChar));
    }

    public static boolean isGooglePlayServicesAvailable(final Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static boolean isBatteryOptimizationPermissionGranted(final Context context) {
        if (context == null) return false;

        final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    public static double roundDouble(double value, int decimals) {
        try {
            StringBuilder
                    rounder = new StringBuilder("#.");
            for (int i = 0; i < decimals; i++) {
                rounder.append("#");
            }
            return Double.parseDouble(new DecimalFormat(rounder.toString(), new DecimalFormatSymbols(Locale.US)).format(value));
        } catch (Exception e) {
            EDebug.l(e);
            return value;
        }
    }

    public static void showToast(final Context context, final String message) {
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_LONG).show();
    }

    public static float roundFloat(float value, int decimals) {
        try {
            StringBuilder
                    rounder = new StringBuilder("#.");
            for (int i = 0; i < decimals; i++) {
                rounder.append("#");
            }
            return Float.parseFloat(new DecimalFormat(rounder.toString(), new DecimalFormatSymbols(Locale.US)).format(value));
        } catch (Exception e) {
            EDebug.l(e);
            return value;
        }
    }

    public static boolean isBgLocationPermissionGranted(final Context context) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
        } else return true;
    }

    public static boolean isFgLocationPermissionGranted(final Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isReadPhoneStatePermissionGranted(final Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void sleep(final long sleep) {
        try {
            Thread.sleep(sleep);
        } catch (final InterruptedException ignored) {}
    }

    public static NavOptions generateNavAnimations() {
        return new NavOptions.Builder()
                .setEnterAnim(R.anim.nav_default_enter_anim)
                .setExitAnim(R.anim.nav_default_exit_anim)
                .setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
                .setPopExitAnim(R.anim.nav_default_pop_exit_anim)
                .build();
    }

    public static void makeLinksUsingTemplate(final TextView textView, final ClickableSpan clickableSpans[]) {
        try {
            final String template = textView.getText().toString();
            final int patternMatchesCount = template.split("\\*\\(\\*").length - 1;
            if (patternMatchesCount <= 0) return;

            String resultString = template;
            final Point spanPoint[] = new Point[patternMatchesCount];
            for (int i = 0; i < patternMatchesCount; i++) {
                if (resultString.contains("*(*")) {
                    final int start = resultString.indexOf("*(*");
                    resultString = resultString.replaceFirst("\\*\\(\\*", "");
                    final int finish = resultString.indexOf("*)*");
                    resultString = resultString.replaceFirst("\\*\\)\\*", "");
                    spanPoint[i] = new Point(start, finish);
                }
            }

            final Spannable spannable = new SpannableString(resultString);
            final int size = Math.min(clickableSpans.length, patternMatchesCount);
            for (int i = 0; i < size; i++) {
                spannable.setSpan(clickableSpans[i], spanPoint[i].x, spanPoint[i].y, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setHighlightColor(Color.TRANSPARENT);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannable, TextView.BufferType.SPANNABLE);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareText(final Context context, final String text) {
        final Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(sendIntent, null));
    }

    public static String unicodeEscaped(String unicode) {
        try {
            if (unicode == null || unicode.isEmpty()) return "";
            final StringBuilder rawUnicode = new StringBuilder();
            for (int i = 0; i < unicode.length(); ++i) {
                final char ch = unicode.charAt(i);
                if (ch < 128) {
                    rawUnicode.append(ch);
                } else {
                    if (ch < 16)
                        rawUnicode.append("\\u000");
                    else if (ch < 256)
                        rawUnicode.append("\\u00");
                    else if (ch < 4096)
                        rawUnicode.append("\\u0");
                    else
                        rawUnicode.append("\\u");
                    rawUnicode.append(Integer.toHexString(ch));
                }
            }
            return rawUnicode.toString();
        } catch (final Exception e) {
            EDebug.l(e);
            EDebug.logCrashlytics(e);
        }
        return "";
    }

    public static String getDeviceOS() {
        final String androidVersion = Build.VERSION.RELEASE;
        if (Build.ID.startsWith("HUAWEI")) return "HarmonyOS";
        else return androidVersion + "-" + Build.VERSION.SECURITY_PATCH;
    }

    public static String getCountryCode(final Context ctx, final Location location) {
        try {
            String countryCode = null;

            if (location != null) {
                try {
                    List<Address> addresses = new Geocoder(ctx, Locale.US).getFromLocation(location.getLatitude(), location.getLongitude(), 1);

                    if (addresses != null && !addresses.isEmpty()) {
                        countryCode = addresses.get(0).getCountryCode();
                    }

                    if (countryCode == null || countryCode.isEmpty()
                            || countryCode.length() > 2
                            || TextUtils.isDigitsOnly(countryCode)
                    ) {
                        countryCode = null;
                    }
                } catch (final Exception ignored) {}
            }

            if (countryCode == null) {
                final TelephonyManager telephonyManager = SimCardsHelper.getInstance().getDefaultTelephonyManager(ctx);
                if (telephonyManager != null) {
                    countryCode = telephonyManager.getNetworkCountryIso().toUpperCase();
                }
            }

            return countryCode;
        } catch (final Throwable ignored) {
            return null;
        }
    }

    public static String getCityName(final Context ctx, final Location location, final boolean translit) {
        String cityName = null;

        if (location != null) {
            try {
                List<Address> addresses = new Geocoder(ctx, Locale.US).getFromLocation(location.getLatitude(), location.getLongitude(), 1);

                if (addresses != null && !addresses.isEmpty()) {
                    cityName = addresses.get(0).getLocality();
                }

                if (cityName != null && !cityName.isEmpty() && translit) {
                    cityName = CommonUtils.unicodeEscaped(cityName);
                }
            } catch (final Exception ignored) {}
        }

        return cityName;
    }

    public static String getRouterBSSID(final Context context) {
        try {
            if (!isConnectedWifi(context)) return null;

            java.lang.Process cmd = null;
            try {
                final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                final String routerIp = Formatter.formatIpAddress(wifiManager.getDhcpInfo().gateway);
                if (routerIp != null && !routerIp.isEmpty()) {
                    cmd = Runtime.getRuntime().exec("ip neigh");
                    final long finishTime = System.currentTimeMillis() + 2000L;
                    final BufferedReader br = new BufferedReader(new InputStreamReader(cmd.getInputStream()));
                    String line;
                    while ((line = br.readLine()) != null && System.currentTimeMillis() < finishTime) {
                        try {
                            if (!line.contains(routerIp)) continue;
                            final Pattern macPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})");
                            final Matcher matcher = macPattern.matcher(line);
                            if (matcher.find()) {
                                return matcher.group();
                            }
                        } catch (final Exception ignored) {}
                    }
                } else return null;
            } catch (final Exception ignored) {
            } finally {
                // Ends the process and closes its streams, which the reader reads from.
                if (cmd != null) cmd.destroy();
            }

            final WifiInfo wifiInfo = getConnectedWifiInfo(context);
            if (wifiInfo == null
                    || wifiInfo.getBSSID() == null
                    || wifiInfo.getBSSID().isEmpty()
                    || wifiInfo.getBSSID().toUpperCase().contentEquals("02:00:00:00:00:00")
            ) {
                return null;
            } else return wifiInfo.getBSSID();
        } catch (final Exception ignored) {}
        return null;
    }

    public static Integer getOverrideNetworkType(final TelephonyManager tm) {
        final Integer[] finalNetworkType = {null};
        // Kept so a wait that ends without an event can unregister the listener and end the thread.
        final PhoneStateListener[] listener = {null};
        final Looper[] looper = {null};
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Looper.prepare();
                    looper[0] = Looper.myLooper();
                    tm.listen(listener[0] = new PhoneStateListener() {
                        @Override
                        public void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    finalNetworkType[0] = telephonyDisplayInfo.getOverrideNetworkType();
                                }
                                tm.listen(this, PhoneStateListener.LISTEN_NONE);
                            } catch (final Exception e) {
                                EDebug.l(e);
                            } finally {
                                final boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
                                if (Looper.myLooper() != null && !isMainThread) {
                                    Looper.myLooper().quit();
                                }
                            }
                        }
                    }, PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED);
                    Looper.loop();
                } catch (Exception e) {
                    EDebug.l(e);
                }
            }
        }).start();

        int counter = 0;
        boolean breakCycle = false;
        final int timeout = 3000;
        final int internalSleep = 100;
        final int maxCounter = timeout / internalSleep;

        while (counter < maxCounter && !breakCycle) {
            try {
                Thread.sleep(internalSleep);
                if (finalNetworkType[0] != null) {
                    breakCycle = true;
                }
            } catch (final Exception e) {
                EDebug.l(e);
                break;
            }
            counter++;
        }
        if (listener[0] != null) tm.listen(listener[0], PhoneStateListener.LISTEN_NONE);
        if (looper[0] != null) looper[0].quit();
        return finalNetworkType[0];
    }

    @SuppressLint("HardwareIds")
    public static WifiInfo getConnectedWifiInfo(final Context context) {
        final WifiManager wim = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wim != null) {
            return wim.getConnectionInfo();
        }
        return null;
    }

    public static int getBatteryPercentage(final Context context) {
        final BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }
}
