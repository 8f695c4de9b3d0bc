/*
 * Keeps a snapshot of cellular state for one SIM subscription and serializes it to JSON.
 * generateNewState clears and rereads the identity fields from a TelephonyManager: operator,
 * country, phone type, cell list, serving cell and network type. It also starts a
 * PhoneStateListener on its own looper thread, and that listener fills the service and signal
 * fields as reports arrive. A watchdog thread clears stale signal values, then unregisters the
 * listener 30 seconds after the latest generateNewState call, so callers must keep calling
 * generateNewState to keep the listener alive. getPStatePerSIMList builds one unfilled instance
 * per subscription; fillJson, getSCellInfo and the signal getters read whatever the two paths have
 * stored so far.
 */
package com.bradania.engineer.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.bradania.android.sdk.Public.Model.SCellInfo;
import com.bradania.engineer.views.fragments.coveragetest.PhoneNetworkType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

/**
 * Up to three threads touch one instance: the caller of generateNewState, the listener looper
 * thread that writes the signal and service fields, and the watchdog thread that resets those
 * fields and stops the listener.
 */
public class PState {
    /**
     * Joined with subscriptionId to form the key under which fillJson nests this state. For
     * example, subscription 3 gives "subId_3".
     */
    public final static String SUB_PREFIX_STR = "subId_";

    /**
     * Service and signal fields start as CommonUtils.UNAVAILABLE and are written only by the
     * listener callbacks on the listener thread. resetSignals puts the signal ones back to
     * UNAVAILABLE.
     */
    public int lCallState = CommonUtils.UNAVAILABLE;
    public int lDataConnection = CommonUtils.UNAVAILABLE;
    public int lServiceState = CommonUtils.UNAVAILABLE;
    /**
     * volatile because the listener thread writes these strings and other threads read them.
     */
    public volatile String lServiceStateStr = null;
    public volatile String lSignalStrengthStr = null;
    /**
     * Last SignalStrength object received. copy shares this reference rather than duplicating it.
     */
    public SignalStrength lSignalStrength = null;
    /**
     * Holds the TD-SCDMA value read from getRscp, or from getDbm when getRscp fails validation.
     */
    public int lTDSCDMA_RSRP = CommonUtils.UNAVAILABLE;
    public int lTDSCDMA_LEVEL = CommonUtils.UNAVAILABLE;
    public int lGSM_RSSI = CommonUtils.UNAVAILABLE;
    public int lGSM_BER = CommonUtils.UNAVAILABLE;
    public int lGSM_LEVEL = CommonUtils.UNAVAILABLE;
    public int lGSM_TIMING_ADVANCE = CommonUtils.UNAVAILABLE;
    public int lCDMA_dBm = CommonUtils.UNAVAILABLE;
    public int lCDMA_ECIO = CommonUtils.UNAVAILABLE;
    public int lEVDO_SNR = CommonUtils.UNAVAILABLE;
    public int lCDMA_LEVEL = CommonUtils.UNAVAILABLE;
    public int lLTE_RSRP = CommonUtils.UNAVAILABLE;
    public int lLTE_RSRQ = CommonUtils.UNAVAILABLE;
    public int lLTE_RSSNR = CommonUtils.UNAVAILABLE;
    public int lLTE_CQI = CommonUtils.UNAVAILABLE;
    public int lLTE_RSSI = CommonUtils.UNAVAILABLE;
    public int lLTE_LEVEL = CommonUtils.UNAVAILABLE;
    public int lLTE_TIMING_ADVANCE = CommonUtils.UNAVAILABLE;
    public int lWCDMA_RSCP = CommonUtils.UNAVAILABLE;
    public int lWCDMA_ECNO = CommonUtils.UNAVAILABLE;
    public int lNR_SS_SINR = CommonUtils.UNAVAILABLE;
    public int lNR_SS_RSRQ = CommonUtils.UNAVAILABLE;
    public int lNR_SS_RSRP = CommonUtils.UNAVAILABLE;
    public int lNR_CSI_SINR = CommonUtils.UNAVAILABLE;
    public int lNR_CSI_RSRQ = CommonUtils.UNAVAILABLE;
    public int lNR_CSI_RSRP = CommonUtils.UNAVAILABLE;
    public int lNR_LEVEL = CommonUtils.UNAVAILABLE;

    /**
     * The _RAW fields keep the platform value as reported, before any SignalValidator check. The
     * matching filtered fields get only validated values or an ASU-derived fallback.
     */
    public int lLTE_RSRP_RAW = CommonUtils.UNAVAILABLE;
    public int lLTE_RSRQ_RAW = CommonUtils.UNAVAILABLE;
    public int lGSM_BER_RAW = CommonUtils.UNAVAILABLE;
    public int lGSM_RSSI_RAW = CommonUtils.UNAVAILABLE;
    public int lWCDMA_RSCP_RAW = CommonUtils.UNAVAILABLE;

    /**
     * Each field from here through tIsRoaming, except SNR, is cleared and refilled by every
     * generateNewState call.
     */
    public String t5GMode = null;
    public String tActiveConnection = null;
    public String tPhoneTypeStr = null;
    public String tNetworkOperator = null;
    public String tNetworkOperatorName = null;
    public String tSimOperator = null;
    public String tNetworkCountryIso = null;
    public String tSimCountryIso = null;
    /**
     * Cell list returned by PCellInfo.getCellListSupportBGAndroid10. It can be null, and copy
     * turns a null source into null.
     */
    public List<CellInfo> tCellInfoList;
    public boolean tIsDataEnabled = false;
    public int tDataState = CommonUtils.UNAVAILABLE;
    /**
     * LTE RSSNR as reported, while lLTE_RSSNR holds it divided by 10. A report of 125 stores 125
     * here and 12 there. Only the API 29+ path writes it, resetSignals leaves it alone, and it
     * keeps its last accepted value.
     */
    public int SNR = 0;
    public int tNetworkType = CommonUtils.UNAVAILABLE;
    public int tCallState = CommonUtils.UNAVAILABLE;

    /**
     * Cell id of the serving cell found by generateNewState. It is a long because it is filled
     * from PCellInfo.getCellId and compared with CellInfo.UNAVAILABLE_LONG in fillJson.
     */
    public long tCellID = CommonUtils.UNAVAILABLE;
    public int tChNumber = CommonUtils.UNAVAILABLE;
    /**
     * Duplex mode, channel number and bandwidths come from onServiceStateChanged on API 28+, not
     * from generateNewState. They therefore keep their values across generateNewState calls.
     */
    public String lDuplexMode = null;
    public int lChNumber = CommonUtils.UNAVAILABLE;
    public int[] lCellBandwidths = null;
    /**
     * Serving cell chosen from tCellInfoList on each generateNewState call. It is null when the
     * list is null or no serving cell is found.
     */
    public PCellInfo tServingCellInfo = null;

    /**
     * Wall-clock millisecond stamps set on the calling and listener threads. The watchdog reads
     * generateNewStateTimestamp and signalStrengthsChangedTimestamp on its own thread, which is
     * why they are volatile.
     */
    private volatile long serviceStateChangedTimestamp;
    private volatile long generateNewStateTimestamp;
    private volatile long signalStrengthsChangedTimestamp;
    private volatile long callStateChangedTimestamp;
    private volatile long dataConnectionStateChangedTimestamp;
    /**
     * Non-null while a listener is registered; registerListenersForPState checks it before
     * starting another listener thread. It is assigned on the listener thread and cleared by the
     * watchdog or by a failed registration.
     */
    private PhoneStateListener pStateListener = null;
    /**
     * Current watchdog thread. A new watchdog interrupts the previous one before replacing this
     * reference.
     */
    private Thread pStateListenerTimeoutThread = null;
    /**
     * One-element array so the anonymous Runnable can publish the listener thread's Looper. The
     * watchdog quits that looper when it shuts the listener down.
     */
    final Looper[] listenersLooperForPState = new Looper[1];
    private long lastListenerUpdateTime;
    public int subscriptionId = CommonUtils.UNAVAILABLE;
    /**
     * Default subscription id captured at construction. It is UNAVAILABLE when SimCardsHelper
     * returns null.
     */
    public int defaultSubscriptionId = CommonUtils.UNAVAILABLE;
    public boolean tIsRoaming = false;

    /**
     * Manager this state reads from and registers the listener with. getPStatePerSIMList scopes it
     * to one subscription, and copy shares the same object.
     */
    private TelephonyManager telephonyManager;

    /*** Getters ***/
    public TelephonyManager getTelephonyManager() {
        return telephonyManager;
    }

    /*** Construct, Copy, Generate ***/

    public PState(TelephonyManager telephonyManager, int subscriptionId) {
        // Only stores the manager and ids; nothing is read from telephony until generateNewState
        // is called.
        this.telephonyManager = telephonyManager;
        this.subscriptionId = subscriptionId;
        Integer defaultSubId = SimCardsHelper.getInstance().getDefaultSubscriptionId();
        this.defaultSubscriptionId = (null == defaultSubId) ? CommonUtils.UNAVAILABLE : defaultSubId;
    }

    public PState(PState ps) {
        // The copy gets no listener, watchdog or timestamps of its own, because copy does not
        // transfer them.
        copy(ps);
    }

    /**
     * Overwrites this instance with the values of ps. Scalars and strings are assigned directly.
     * tCellInfoList becomes a new list holding the same CellInfo objects, lCellBandwidths a new
     * array, and tServingCellInfo whatever PCellInfo.copy returns. The listener, watchdog thread,
     * looper holder and timestamps are left untouched, so a copy is a passive snapshot.
     */
    public void copy(PState ps) {

        lCallState = ps.lCallState;
        lDataConnection = ps.lDataConnection;
        lServiceState = ps.lServiceState;
        lSignalStrengthStr = ps.lSignalStrengthStr;
        lSignalStrength = ps.lSignalStrength;
        lServiceStateStr = ps.lServiceStateStr;
        lTDSCDMA_LEVEL = ps.lTDSCDMA_LEVEL;
        lTDSCDMA_RSRP = ps.lTDSCDMA_RSRP;
        lGSM_TIMING_ADVANCE = ps.lGSM_TIMING_ADVANCE;
        lGSM_LEVEL = ps.lGSM_LEVEL;
        lGSM_RSSI = ps.lGSM_RSSI;
        lGSM_BER = ps.lGSM_BER;
        lCDMA_dBm = ps.lCDMA_dBm;
        lCDMA_ECIO = ps.lCDMA_ECIO;
        lEVDO_SNR = ps.lEVDO_SNR;
        lCDMA_LEVEL = ps.lCDMA_LEVEL;
        lLTE_RSRP = ps.lLTE_RSRP;
        lLTE_RSRQ = ps.lLTE_RSRQ;
        lLTE_RSSNR = ps.lLTE_RSSNR;
        lLTE_CQI = ps.lLTE_CQI;
        lLTE_TIMING_ADVANCE = ps.lLTE_TIMING_ADVANCE;
        lLTE_LEVEL = ps.lLTE_LEVEL;
        lLTE_RSSI = ps.lLTE_RSSI;
        lWCDMA_RSCP = ps.lWCDMA_RSCP;
        lWCDMA_ECNO = ps.lWCDMA_ECNO;
        lNR_SS_SINR = ps.lNR_SS_SINR;
        lNR_SS_RSRQ = ps.lNR_SS_RSRQ;
        lNR_SS_RSRP = ps.lNR_SS_RSRP;
        lNR_CSI_SINR = ps.lNR_CSI_SINR;
        lNR_CSI_RSRQ = ps.lNR_CSI_RSRQ;
        lNR_CSI_RSRP = ps.lNR_CSI_RSRP;
        lNR_LEVEL = ps.lNR_LEVEL;

        lLTE_RSRP_RAW = ps.lLTE_RSRP_RAW;
        lLTE_RSRQ_RAW = ps.lLTE_RSRQ_RAW;
        lGSM_BER_RAW = ps.lGSM_BER_RAW;
        lGSM_RSSI_RAW = ps.lGSM_RSSI_RAW;
        lWCDMA_RSCP_RAW = ps.lWCDMA_RSCP_RAW;

        t5GMode = ps.t5GMode;
        tActiveConnection = ps.tActiveConnection;
        tPhoneTypeStr = ps.tPhoneTypeStr;
        tNetworkOperator = ps.tNetworkOperator;
        tNetworkOperatorName = ps.tNetworkOperatorName;
        tSimOperator = ps.tSimOperator;
        tNetworkCountryIso = ps.tNetworkCountryIso;
        tSimCountryIso = ps.tSimCountryIso;
        // new ArrayList over a null list throws NullPointerException, which is caught here, so a
        // null source list leaves tCellInfoList null.
        try {
            tCellInfoList = new ArrayList<>(ps.tCellInfoList);
        } catch (Exception e) {
            tCellInfoList = null;
        }
        tIsDataEnabled = ps.tIsDataEnabled;
        tDataState = ps.tDataState;
        SNR = ps.SNR;
        tNetworkType = ps.tNetworkType;
        tCallState = ps.tCallState;

        tCellID = ps.tCellID;
        tChNumber = ps.tChNumber;

        lDuplexMode = ps.lDuplexMode;
        lChNumber = ps.lChNumber;

        // When ps has no bandwidth array, this instance keeps its own current array instead of
        // being set to null.
        if (ps.lCellBandwidths != null) {
            lCellBandwidths = Arrays.copyOf(ps.lCellBandwidths, ps.lCellBandwidths.length);
        }

        tServingCellInfo = PCellInfo.copy(ps.tServingCellInfo);
        subscriptionId = ps.subscriptionId;
        defaultSubscriptionId = ps.defaultSubscriptionId;
        lastListenerUpdateTime = ps.lastListenerUpdateTime;
        tIsRoaming = ps.tIsRoaming;

        telephonyManager = ps.telephonyManager;
    }

    /**
     * Refreshes the snapshot in a fixed order. It clears its fields, stamps the time the watchdog
     * measures from, and makes sure a listener is starting. It then reads data state, call state,
     * the data-enabled flag, the cell list, operator and country strings, roaming and phone type.
     * Last, it derives tNetworkType and tActiveConnection. Signal values are not read here; they
     * arrive later through the listener, so right after a first call they are usually still
     * UNAVAILABLE.
     */
    @SuppressLint("HardwareIds")
    public void generateNewState(Context context) {
        // Clearing first means a value that a read below cannot supply stays null or UNAVAILABLE,
        // instead of carrying over the previous call's result.
        tNetworkOperatorName = null;
        tSimCountryIso = null;
        tNetworkCountryIso = null;
        tSimOperator = null;
        tNetworkOperator = null;
        tPhoneTypeStr = null;
        t5GMode = null;
        tActiveConnection = null;
        tDataState = CommonUtils.UNAVAILABLE;
        tChNumber = CommonUtils.UNAVAILABLE;
        tCellID = CommonUtils.UNAVAILABLE;
        tCallState = CommonUtils.UNAVAILABLE;
        tNetworkType = CommonUtils.UNAVAILABLE;
        tCellInfoList = null;
        tIsRoaming = false;
        tIsDataEnabled = false;

        // Set before registration. The watchdog stops the listener 30 seconds after the latest
        // value of this stamp, so each call extends the listener's life.
        this.generateNewStateTimestamp = System.currentTimeMillis();
        // Returns at once: registration runs on a new thread and is skipped when a listener
        // already exists.
        registerListenersForPState();
        tDataState = telephonyManager.getDataState();

        try {
            // getCallState can throw without READ_PHONE_STATE. The catch leaves tCallState at
            // UNAVAILABLE and the rest of the refresh continues.
            tCallState = telephonyManager.getCallState();
        } catch (Exception e) {
            EDebug.logMessage("READ_PHONE_STATE permission required");
        }

        // isDataEnabled exists only from API 26; below that tIsDataEnabled stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tIsDataEnabled = telephonyManager.isDataEnabled();
        }

        tCellInfoList = PCellInfo.getCellListSupportBGAndroid10(context, telephonyManager);

        // Each getter is called up to three times. Empty strings are treated like null, so the
        // field stays null and fillJson leaves the key out.
        if (telephonyManager.getNetworkOperator() != null && !telephonyManager.getNetworkOperator().isEmpty()) {
            tNetworkOperator = telephonyManager.getNetworkOperator();
        }
        if (telephonyManager.getNetworkOperatorName() != null && !telephonyManager.getNetworkOperatorName().isEmpty()) {
            tNetworkOperatorName = telephonyManager.getNetworkOperatorName();
        }
        if (telephonyManager.getSimOperator() != null && !telephonyManager.getSimOperator().isEmpty()) {
            tSimOperator = telephonyManager.getSimOperator();
        }
        if (telephonyManager.getNetworkCountryIso() != null && !telephonyManager.getNetworkCountryIso().isEmpty()) {
            tNetworkCountryIso = telephonyManager.getNetworkCountryIso();
        }
        if (telephonyManager.getSimCountryIso() != null && !telephonyManager.getSimCountryIso().isEmpty()) {
            tSimCountryIso = telephonyManager.getSimCountryIso();
        }

        tIsRoaming = CommonUtils.isRoaming(context, telephonyManager);

        // Maps the phone type constant to a label. A value outside the four known constants, for
        // example 7, gives "UNKNOWN_7".
        if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            tPhoneTypeStr = "NONE";
        } else if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
            tPhoneTypeStr = "GSM";
        } else if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
            tPhoneTypeStr = "CDMA";
        } else if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_SIP) {
            tPhoneTypeStr = "SIP";
        } else {
            tPhoneTypeStr = "UNKNOWN_" + telephonyManager.getPhoneType();
        }
        // tCellID and tChNumber stay UNAVAILABLE when no serving cell is found.
        tServingCellInfo = PCellInfo.getServingCellInfo(tCellInfoList);
        if (tServingCellInfo != null) {
            tCellID = tServingCellInfo.getCellId();
            tChNumber = tServingCellInfo.getChannelNumber();
        }

        // With a typed serving cell, the network type follows the cell's type string. Otherwise it
        // is asked from TelephonyManager and CommonUtils below.
        if (tServingCellInfo != null && tServingCellInfo.getType() != null) {
            String st = tServingCellInfo.getType();
            Integer nt = CommonUtils.requestCellularNetworkTypeNew(context, telephonyManager);
            // An IWLAN result from CommonUtils overrides the cell type, so a GSM or LTE serving
            // cell can still be recorded as IWLAN.
            if (nt != null && nt == TelephonyManager.NETWORK_TYPE_IWLAN) {
                tNetworkType = TelephonyManager.NETWORK_TYPE_IWLAN;
            } else if (st.contentEquals("Gsm")) {
                // Each cell family maps to one representative constant, for example a Wcdma cell
                // to UMTS, not to the exact bearer type in use.
                tNetworkType = TelephonyManager.NETWORK_TYPE_GPRS;
            } else if (st.contentEquals("Cdma")) {
                tNetworkType = TelephonyManager.NETWORK_TYPE_CDMA;
            } else if (st.contentEquals("Tdscdma")) {
                tNetworkType = TelephonyManager.NETWORK_TYPE_TD_SCDMA;
            } else if (st.contentEquals("Wcdma")) {
                tNetworkType = TelephonyManager.NETWORK_TYPE_UMTS;
            } else if (st.contentEquals("Lte")) {
                tNetworkType = TelephonyManager.NETWORK_TYPE_LTE;
                // An LTE cell with a 5G indication from CommonUtils is recorded as NR, and t5GMode
                // gets the label for the returned code.
                Integer net5G = CommonUtils.get5GNetworkType(context, telephonyManager);
                if (net5G != null) {
                    t5GMode = CommonUtils.get5gModeStr(net5G);
                    tNetworkType = TelephonyManager.NETWORK_TYPE_NR;
                }
            } else if (st.contentEquals("Nr")) {
                tNetworkType = TelephonyManager.NETWORK_TYPE_NR;
            }
        } else {
            try {
                // getNetworkType can throw without permission. The catch sets UNAVAILABLE, which
                // triggers the fallback below.
                tNetworkType = telephonyManager.getNetworkType();
                if (CommonUtils.is4g(tNetworkType)) {
                    // Here the 5G code itself replaces the type and t5GMode is not set, unlike the
                    // LTE-cell branch above.
                    Integer net5G = CommonUtils.get5GNetworkType(context, telephonyManager);
                    if (net5G != null){
                        tNetworkType = net5G;
                    }
                }
            } catch (Exception e) {
                tNetworkType = CommonUtils.UNAVAILABLE;
            }

            // Fallback for an unknown type. Any of the three 5G codes is folded into
            // NETWORK_TYPE_NR, and t5GMode is set from the original code. A null answer gives
            // NETWORK_TYPE_UNKNOWN.
            if (tNetworkType == TelephonyManager.NETWORK_TYPE_UNKNOWN || tNetworkType == CommonUtils.UNAVAILABLE) {
                Integer nt = CommonUtils.requestCellularNetworkTypeNew(context, telephonyManager);
                if (nt != null && (nt == CommonUtils.NETWORK_TYPE_5G_NSA || nt == CommonUtils.NETWORK_TYPE_5G_AVAILABLE
                        || nt == TelephonyManager.NETWORK_TYPE_NR)) {
                    t5GMode = CommonUtils.get5gModeStr(nt);
                    nt = TelephonyManager.NETWORK_TYPE_NR;
                }
                tNetworkType = (nt != null) ? nt : TelephonyManager.NETWORK_TYPE_UNKNOWN;
            }
        }

        // Wi-Fi takes precedence: when it is connected the label is "WIFI" whatever the cellular
        // type is.
        if (CommonUtils.isConnectedWifi(context)) {
            tActiveConnection = "WIFI";
        } else {
            tActiveConnection = CommonUtils.getNetworkTechStr(tNetworkType);
        }
    }

    /*** public methods ***/
    public PhoneNetworkType getNetworkType() {
        // Maps tNetworkType to a coarse generation. A 5G type counts as 5G only once the listener
        // has stored an NR SS-RSRP; until then it reports 4G. Any type outside the four groups,
        // including UNAVAILABLE, also reports 4G.
        if (CommonUtils.is2g(tNetworkType)) {
            return PhoneNetworkType.TYPE_2G;
        } else if (CommonUtils.is3g(tNetworkType)) {
            return PhoneNetworkType.TYPE_3G;
        } else if (CommonUtils.is4g(tNetworkType)) {
            return PhoneNetworkType.TYPE_4G;
        } else if (CommonUtils.is5g(tNetworkType)) {
            if (lNR_SS_RSRP == CommonUtils.UNAVAILABLE) {
                return PhoneNetworkType.TYPE_4G;
            } else {
                return PhoneNetworkType.TYPE_5G;
            }
        } else {
            return PhoneNetworkType.TYPE_4G;
        }
    }

    public Integer getSignalLevel() {
        // Picks the main signal value for the generation: GSM RSSI for 2G and WCDMA RSCP for 3G.
        // Otherwise it returns NR SS-RSRP when set, else LTE RSRP. For example, a 4G type with
        // lNR_SS_RSRP -95 returns -95. The result can be UNAVAILABLE but is never null.
        if (CommonUtils.is2g(tNetworkType)) {
            return lGSM_RSSI;
        } else if (CommonUtils.is3g(tNetworkType)) {
            return lWCDMA_RSCP;
        }
        return lNR_SS_RSRP != CommonUtils.UNAVAILABLE ? lNR_SS_RSRP : lLTE_RSRP;
    }

    public Integer getSignalQuality() {
        // Same selection as getSignalLevel for the quality value: GSM bit error rate, WCDMA EcNo,
        // then NR SS-RSRQ falling back to LTE RSRQ.
        if (CommonUtils.is2g(tNetworkType)) {
            return lGSM_BER;
        } else if (CommonUtils.is3g(tNetworkType)) {
            return lWCDMA_ECNO;
        }
        return lNR_SS_RSRQ != CommonUtils.UNAVAILABLE ? lNR_SS_RSRQ : lLTE_RSRQ;
    }

    public Integer getLac() {
        // Builds a fresh SCellInfo up to twice per call. It returns LAC when that is set and TAC
        // otherwise; TAC can itself be UNAVAILABLE.
        return getSCellInfo().getLAC() != CommonUtils.UNAVAILABLE ? getSCellInfo().getLAC() : getSCellInfo().getTAC();
    }

    public void resetSignals() {
        // Sets every raw and filtered signal field to UNAVAILABLE. Each signal callback calls this
        // first, so a technology missing from the new report does not keep an old value. The
        // watchdog also calls it when reports go stale. SNR, lSignalStrength, lSignalStrengthStr
        // and the service-state fields are not touched.
        lWCDMA_RSCP_RAW = CommonUtils.UNAVAILABLE;
        lGSM_RSSI_RAW = CommonUtils.UNAVAILABLE;
        lGSM_BER_RAW = CommonUtils.UNAVAILABLE;
        lLTE_RSRQ_RAW = CommonUtils.UNAVAILABLE;
        lLTE_RSRP_RAW = CommonUtils.UNAVAILABLE;

        lNR_LEVEL = CommonUtils.UNAVAILABLE;
        lNR_CSI_RSRP = CommonUtils.UNAVAILABLE;
        lNR_CSI_RSRQ = CommonUtils.UNAVAILABLE;
        lNR_CSI_SINR = CommonUtils.UNAVAILABLE;
        lNR_SS_RSRP = CommonUtils.UNAVAILABLE;
        lNR_SS_RSRQ = CommonUtils.UNAVAILABLE;
        lNR_SS_SINR = CommonUtils.UNAVAILABLE;
        lWCDMA_ECNO = CommonUtils.UNAVAILABLE;
        lWCDMA_RSCP = CommonUtils.UNAVAILABLE;
        lLTE_TIMING_ADVANCE = CommonUtils.UNAVAILABLE;
        lLTE_LEVEL = CommonUtils.UNAVAILABLE;
        lLTE_RSSI = CommonUtils.UNAVAILABLE;
        lLTE_CQI = CommonUtils.UNAVAILABLE;
        lLTE_RSSNR = CommonUtils.UNAVAILABLE;
        lLTE_RSRQ = CommonUtils.UNAVAILABLE;
        lLTE_RSRP = CommonUtils.UNAVAILABLE;
        lCDMA_LEVEL = CommonUtils.UNAVAILABLE;
        lEVDO_SNR = CommonUtils.UNAVAILABLE;
        lCDMA_ECIO = CommonUtils.UNAVAILABLE;
        lCDMA_dBm = CommonUtils.UNAVAILABLE;
        lGSM_TIMING_ADVANCE = CommonUtils.UNAVAILABLE;
        lGSM_LEVEL = CommonUtils.UNAVAILABLE;
        lGSM_BER = CommonUtils.UNAVAILABLE;
        lGSM_RSSI = CommonUtils.UNAVAILABLE;
        lTDSCDMA_LEVEL = CommonUtils.UNAVAILABLE;
        lTDSCDMA_RSRP = CommonUtils.UNAVAILABLE;
    }

    public JSONObject fillJson(JSONObject coverageJson) {
        // Same as the two-argument form, without the CellList section.
        return fillJson(coverageJson, false);
    }

    /**
     * Fill a coverageJson with all key data from PState.
     *
     * @param coverageJson         json object that should be filled
     * @param isIncludeCellDetails if 'true' request additional cell information (servers, neighbours)
     * @return filled 'coverageJson'
     */
    public JSONObject fillJson(JSONObject coverageJson, boolean isIncludeCellDetails) {
        // A null target yields null and nothing is built.
        if (null == coverageJson) {
            return null;
        }
        // Keys are collected in a separate object and nested under the subscription key, for
        // example {"subId_1": {"MCC": ..., "Roaming": false}}, so several subscriptions can share
        // one coverageJson.
        JSONObject json = new JSONObject();
        try {
            String networkTechStr = CommonUtils.getNetworkTechStr(tNetworkType);

            if (tServingCellInfo != null) {
                // The numeric MCC and MNC are preferred. The string form is used only when the
                // numeric value is UNAVAILABLE, and the key is left out when both are missing.
                if (tServingCellInfo.getMCC() != CommonUtils.UNAVAILABLE) {
                    json.put("MCC", tServingCellInfo.getMCC());
                } else if (tServingCellInfo.getMCCStr() != null) {
                    json.put("MCC", tServingCellInfo.getMCCStr());
                }
                if (tServingCellInfo.getMNC() != CommonUtils.UNAVAILABLE) {
                    json.put("MNC", tServingCellInfo.getMNC());
                } else if (tServingCellInfo.getMNCStr() != null) {
                    json.put("MNC", tServingCellInfo.getMNCStr());
                }
                if (tServingCellInfo.getLAC() != CommonUtils.UNAVAILABLE) {
                    json.put("LAC", tServingCellInfo.getLAC());
                }
                if (tServingCellInfo.getTAC() != CommonUtils.UNAVAILABLE) {
                    json.put("TAC", tServingCellInfo.getTAC());
                }
            }

            // These checks compare against Integer.MAX_VALUE rather than CommonUtils.UNAVAILABLE,
            // so unset values are left out only if UNAVAILABLE equals MAX_VALUE; an NR cell reports
            // an unknown id as CellInfo.UNAVAILABLE_LONG.
            if (tCellID != Integer.MAX_VALUE && tCellID != CellInfo.UNAVAILABLE_LONG) {
                json.put("CellID", tCellID);
            }
            // Keys whose value is empty or null are left out, so consumers must treat a missing
            // key as unknown.
            if (!networkTechStr.isEmpty()) {
                json.put("NetworkType", networkTechStr);
            }
            if (t5GMode != null && !t5GMode.isEmpty()) {
                json.put("5GMode", t5GMode);
            }
            if (tActiveConnection != null && !tActiveConnection.isEmpty()) {
                json.put("ActiveConnType", tActiveConnection);
            }
            if (tChNumber != Integer.MAX_VALUE) {
                json.put("ChNumber", tChNumber);
            }
            // The bandwidth array is written as a string such as "[20000, 10000]", not as a JSON
            // array.
            if (lCellBandwidths != null && lCellBandwidths.length > 0) {
                json.put("CellBandwidths", Arrays.toString(lCellBandwidths));
            }

            if (tNetworkOperator != null && !tNetworkOperator.isEmpty()) {
                json.put("NetworkOperator", tNetworkOperator);
            }
            if (tNetworkOperatorName != null && !tNetworkOperatorName.isEmpty()) {
                json.put("NetworkOperatorName", tNetworkOperatorName);
            }
            if (tSimOperator != null && !tSimOperator.isEmpty()) {
                json.put("SimOperator", tSimOperator);
            }
            if (tNetworkCountryIso != null && !tNetworkCountryIso.isEmpty()) {
                json.put("NetworkCountryIso", tNetworkCountryIso);
            }
            if (tSimCountryIso != null && !tSimCountryIso.isEmpty()) {
                json.put("SimCountryIso", tSimCountryIso);
            }
            if (tPhoneTypeStr != null && !tPhoneTypeStr.isEmpty()) {
                json.put("PhoneType", tPhoneTypeStr);
            }
            if (lDuplexMode != null && !lDuplexMode.isEmpty()) {
                json.put("DuplexMode", lDuplexMode);
            }
            // Roaming is always written, even when false.
            json.put("Roaming", tIsRoaming);

            if (isIncludeCellDetails) {
                // A failure while building the cell list is caught here, so only "CellList" is
                // lost and the other keys are still written.
                try {
                    JSONObject jsonCellList = new JSONObject();
                    // The serving cell is computed again from tCellInfoList rather than reusing
                    // tServingCellInfo.
                    PCellInfo sCellInfo = PCellInfo.getServingCellInfo(tCellInfoList);
                    List<PCellInfo> neighbors = PCellInfo.getNeighborCellInfoList(tCellInfoList);
                    if (sCellInfo != null) {
                        jsonCellList.put("Servers", new JSONObject().put("0", sCellInfo.getJsonObject(true)));
                    }
                    if (neighbors != null && !neighbors.isEmpty()) {
                        JSONObject jsonNeighbours = new JSONObject();
                        // Neighbours are keyed "0", "1", ... in the order PCellInfo returns them;
                        // the serving cell always uses key "0" under "Servers".
                        Integer idx = 0;
                        for (PCellInfo nCellInfo : neighbors) {
                            jsonNeighbours.put(idx.toString(), nCellInfo.getJsonObject(true));
                            idx++;
                        }
                        jsonCellList.put("Neighbours", jsonNeighbours);
                    }
                    json.put("CellList", jsonCellList);
                } catch (Exception e) {
                    EDebug.logException(e);
                }

            }
            // Written last: if any earlier put throws, the outer catch skips this line and
            // coverageJson comes back without an entry for this subscription.
            coverageJson.put(SUB_PREFIX_STR + subscriptionId, json);

        } catch (Exception e) {
            EDebug.logException(e);
        }
        return coverageJson;
    }

    @Override
    public String toString() {
        // Lists almost every field for logging. The SignalStrength object appears only through its
        // stored string, and the listener and thread fields are left out.
        return "PState{" +
                "lCallState=" + lCallState +
                ", lDataConnection=" + lDataConnection +
                ", lServiceState=" + lServiceState +
                ", lServiceStateStr='" + lServiceStateStr + '\'' +
                ", lSignalStrengthStr='" + lSignalStrengthStr + '\'' +
                ", lTDSCDMA_RSRP=" + lTDSCDMA_RSRP +
                ", lTDSCDMA_LEVEL=" + lTDSCDMA_LEVEL +
                ", lGSM_RSSI=" + lGSM_RSSI +
                ", lGSM_BER=" + lGSM_BER +
                ", lGSM_LEVEL=" + lGSM_LEVEL +
                ", lGSM_TIMING_ADVANCE=" + lGSM_TIMING_ADVANCE +
                ", lCDMA_dBm=" + lCDMA_dBm +
                ", lCDMA_ECIO=" + lCDMA_ECIO +
                ", lEVDO_SNR=" + lEVDO_SNR +
                ", lCDMA_LEVEL=" + lCDMA_LEVEL +
                ", lLTE_RSRP=" + lLTE_RSRP +
                ", lLTE_RSRQ=" + lLTE_RSRQ +
                ", lLTE_RSSNR=" + lLTE_RSSNR +
                ", lLTE_CQI=" + lLTE_CQI +
                ", lLTE_RSSI=" + lLTE_RSSI +
                ", lLTE_LEVEL=" + lLTE_LEVEL +
                ", lLTE_TIMING_ADVANCE=" + lLTE_TIMING_ADVANCE +
                ", lWCDMA_RSCP=" + lWCDMA_RSCP +
                ", lWCDMA_ECNO=" + lWCDMA_ECNO +
                ", lNR_SS_SINR=" + lNR_SS_SINR +
                ", lNR_SS_RSRQ=" + lNR_SS_RSRQ +
                ", lNR_SS_RSRP=" + lNR_SS_RSRP +
                ", lNR_CSI_SINR=" + lNR_CSI_SINR +
                ", lNR_CSI_RSRQ=" + lNR_CSI_RSRQ +
                ", lNR_CSI_RSRP=" + lNR_CSI_RSRP +
                ", lNR_LEVEL=" + lNR_LEVEL +
                ", lLTE_RSRP_RAW=" + lLTE_RSRP_RAW +
                ", lLTE_RSRQ_RAW=" + lLTE_RSRQ_RAW +
                ", lGSM_BER_RAW=" + lGSM_BER_RAW +
                ", lGSM_RSSI_RAW=" + lGSM_RSSI_RAW +
                ", lWCDMA_RSCP_RAW=" + lWCDMA_RSCP_RAW +
                ", t5GMode='" + t5GMode + '\'' +
                ", tActiveConnection='" + tActiveConnection + '\'' +
                ", tPhoneTypeStr='" + tPhoneTypeStr + '\'' +
                ", tNetworkOperator='" + tNetworkOperator + '\'' +
                ", tNetworkOperatorName='" + tNetworkOperatorName + '\'' +
                ", tSimOperator='" + tSimOperator + '\'' +
                ", tNetworkCountryIso='" + tNetworkCountryIso + '\'' +
                ", tSimCountryIso='" + tSimCountryIso + '\'' +
                ", tCellInfoList=" + tCellInfoList +
                ", tIsDataEnabled=" + tIsDataEnabled +
                ", tDataState=" + tDataState +
                ", tNetworkType=" + tNetworkType +
                ", tCallState=" + tCallState +
                ", tCellID=" + tCellID +
                ", tChNumber=" + tChNumber +
                ", lDuplexMode='" + lDuplexMode + '\'' +
                ", lChNumber=" + lChNumber +
                ", lCellBandwidths=" + Arrays.toString(lCellBandwidths) +
                ", tServingCellInfo=" + tServingCellInfo +
                ", subscriptionId=" + subscriptionId +
                ", defaultSubscriptionId=" + defaultSubscriptionId +
                ", tIsRoaming=" + tIsRoaming +
                '}';
    }



    /* private methods */
    /**
     * Singleton method to register event listeners to collect state signals for tracking
     */
    @SuppressLint("MissingPermission")
    private void registerListenersForPState() {
        // The guard checks pStateListener, which is assigned inside the new thread, so it becomes
        // non-null only after that thread has run.
        if (pStateListener != null) {
            return;
        }
        if (telephonyManager == null) {
            EDebug.logMessage("PState::registerListenersForPState: telephonyManager == null");
            return;
        }

        // A PhoneStateListener delivers callbacks on the Looper of the thread that creates it, so
        // this thread prepares a Looper before creating it. Looper.loop then blocks until the
        // watchdog or the failure path quits it.
        Thread listenersThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                listenersLooperForPState[0] = Looper.myLooper();
                _registerListenersForPState();
                Looper.loop();
            }
        });
        // The name gets a random suffix from 0 to 99, so two listener threads can share a name.
        listenersThread.setName("PState_Listener_" + new Random().nextInt(100));
        listenersThread.start();
    }

    /**
     * Method to perform registration of events for tracking
     */
    @SuppressLint("MissingPermission")
    private void _registerListenersForPState() {

        // All four callbacks run on this looper thread and write fields that other threads read.
        // Each callback stamps its time before parsing.
        pStateListener = new PhoneStateListener() {
            @Override
            public void onServiceStateChanged(ServiceState serviceState) {
                // Stores the text and state code, then on API 28+ the duplex mode, channel number
                // and bandwidths. A duplex value other than FDD or TDD gives null, and channel -1
                // becomes UNAVAILABLE. Exceptions are caught and logged so they do not escape into
                // the looper.
                super.onServiceStateChanged(serviceState);
                serviceStateChangedTimestamp = System.currentTimeMillis();
                try {
                    lServiceStateStr = serviceState.toString();
                    lServiceState = serviceState.getState();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        if (serviceState.getDuplexMode() == android.telephony.ServiceState.DUPLEX_MODE_FDD) {
                            lDuplexMode = "FDD";
                        } else if (serviceState.getDuplexMode() == android.telephony.ServiceState.DUPLEX_MODE_TDD) {
                            lDuplexMode = "TDD";
                        } else {
                            lDuplexMode = null;
                        }
                        lChNumber = (serviceState.getChannelNumber() == -1) ? CommonUtils.UNAVAILABLE : serviceState.getChannelNumber();
                        lCellBandwidths = serviceState.getCellBandwidths();
                    }
                } catch (Exception e) {
                    EDebug.logException(e);
                }
            }

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                callStateChangedTimestamp = System.currentTimeMillis();
                try {
                    EDebug.logMessage("###DEBUG CALL STATE -> " + state);
                    lCallState = state;
                } catch (Exception e) {
                    EDebug.logException(e);
                }
            }

            @Override
            public void onDataConnectionStateChanged(int state) {
                super.onDataConnectionStateChanged(state);
                dataConnectionStateChangedTimestamp = System.currentTimeMillis();
                try {
                    // Stores the raw data connection state constant as delivered.
                    lDataConnection = state;
                } catch (Exception e) {
                    EDebug.logException(e);
                }
            }

            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                // Each report replaces every signal value. resetSignals runs first, then only
                // values that pass SignalValidator, or their fallbacks, are stored. API 29+ walks
                // the per-technology entries; older versions use the legacy getters, chosen by
                // tNetworkType as last set by generateNewState.
                super.onSignalStrengthsChanged(signalStrength);
                signalStrengthsChangedTimestamp = System.currentTimeMillis();

                resetSignals();

                try {
                    lSignalStrengthStr = signalStrength.toString();
                    lSignalStrength = signalStrength;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // These flags make only the first entry of each technology count. If a
                        // report holds two LTE entries, the second is ignored.
                        boolean isFoundNr = false;
                        boolean isFoundLte = false;
                        boolean isFoundWcdma = false;
                        boolean isFoundCdma = false;
                        boolean isFoundTdscdma = false;
                        boolean isFoundGsm = false;
                        for (CellSignalStrength css : signalStrength.getCellSignalStrengths()) {
                            if ((css instanceof CellSignalStrengthNr) && !isFoundNr) {
                                isFoundNr = true;
                                CellSignalStrengthNr cssNr = (CellSignalStrengthNr) css;
                                // A field is written only when its validator returns non-null;
                                // otherwise it keeps the UNAVAILABLE set by resetSignals.
                                if (SignalValidator.Nr.ssSinr(cssNr.getSsSinr()) != null) {
                                    lNR_SS_SINR = cssNr.getSsSinr();
                                }
                                if (SignalValidator.Nr.ssRsrq(cssNr.getSsRsrq()) != null) {
                                    lNR_SS_RSRQ = cssNr.getSsRsrq();
                                }
                                // When SS-RSRP fails validation, getDbm is tried as a second
                                // source for the same field.
                                if (SignalValidator.Nr.ssRsrp(cssNr.getSsRsrp()) != null) {
                                    lNR_SS_RSRP = cssNr.getSsRsrp();
                                } else if (SignalValidator.Nr.ssRsrp(cssNr.getDbm()) != null) {
                                    lNR_SS_RSRP = cssNr.getDbm();
                                }
                                if (SignalValidator.Nr.csiSinr(cssNr.getCsiSinr()) != null) {
                                    lNR_CSI_SINR = cssNr.getCsiSinr();
                                }
                                if (SignalValidator.Nr.csiRsrq(cssNr.getCsiRsrq()) != null) {
                                    lNR_CSI_RSRQ = cssNr.getCsiRsrq();
                                }
                                if (SignalValidator.Nr.ssRsrp(cssNr.getCsiRsrp()) != null) {
                                    lNR_CSI_RSRP = cssNr.getCsiRsrp();
                                }
                                if (SignalValidator.Nr.level(cssNr.getLevel()) != null) {
                                    lNR_LEVEL = cssNr.getLevel();
                                }
                            } else if ((css instanceof CellSignalStrengthLte) && !isFoundLte) {
                                isFoundLte = true;

                                CellSignalStrengthLte csl = (CellSignalStrengthLte) css;

                                // The raw values are stored before validation, so they keep even
                                // values the validator rejects.
                                lLTE_RSRP_RAW = csl.getRsrp();
                                lLTE_RSRQ_RAW = csl.getRsrq();

                                // When RSRP fails validation, the ASU level is converted to dBm
                                // and validated again. If either step returns null, lLTE_RSRP
                                // stays UNAVAILABLE.
                                if (SignalValidator.Lte.rsrp(csl.getRsrp()) != null) {
                                    lLTE_RSRP = csl.getRsrp();
                                } else if (SignalValidator.Lte.asu2Rsrp(csl.getAsuLevel()) != null) {
                                    Integer lteTemp = SignalValidator.Lte.asu2Rsrp(csl.getAsuLevel());
                                    if (lteTemp != null) {
                                        lteTemp = SignalValidator.Lte.rsrp(lteTemp);
                                    }
                                    lLTE_RSRP = (lteTemp != null) ? lteTemp : CommonUtils.UNAVAILABLE;
                                }

                                if (SignalValidator.Lte.rsrq(csl.getRsrq()) != null) {
                                    lLTE_RSRQ = csl.getRsrq();
                                }
                                // RSSNR is divided by 10 before validation, and integer division
                                // truncates toward zero, so -35 becomes -3 and 125 becomes 12. SNR
                                // keeps the undivided value.
                                if (SignalValidator.Lte.rssnr(csl.getRssnr() / 10) != null) {
                                    lLTE_RSSNR = csl.getRssnr() / 10;
                                    SNR = csl.getRssnr();
                                }
                                if (SignalValidator.Lte.cqi(csl.getCqi()) != null) {
                                    lLTE_CQI = csl.getCqi();
                                }
                                if (SignalValidator.Lte.rssi(csl.getRssi()) != null) {
                                    lLTE_RSSI = csl.getRssi();
                                }
                                if (SignalValidator.Lte.level(csl.getLevel()) != null) {
                                    lLTE_LEVEL = csl.getLevel();
                                }
                                if (SignalValidator.Lte.timingAdvance(csl.getTimingAdvance()) != null) {
                                    lLTE_TIMING_ADVANCE = csl.getTimingAdvance();
                                }
                            } else if ((css instanceof CellSignalStrengthWcdma) && !isFoundWcdma) {
                                isFoundWcdma = true;
                                CellSignalStrengthWcdma csw = (CellSignalStrengthWcdma) css;
                                // getEcNo exists only from API 30, so on API 29 lWCDMA_EcNo stays
                                // UNAVAILABLE. When read, it is stored without a validator check.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    lWCDMA_ECNO = csw.getEcNo();
                                }
                                lWCDMA_RSCP_RAW = csw.getDbm();

                                // Same fallback as LTE RSRP: getDbm first, then the ASU level
                                // converted with asu2Rscp and checked again.
                                if (SignalValidator.Wcdma.rscp(csw.getDbm()) != null) {
                                    lWCDMA_RSCP = csw.getDbm();
                                } else {
                                    Integer wcdmaTemp = SignalValidator.Wcdma.asu2Rscp(csw.getAsuLevel());
                                    if (wcdmaTemp != null) {
                                        wcdmaTemp = SignalValidator.Wcdma.rscp(wcdmaTemp);
                                    }
                                    lWCDMA_RSCP = (wcdmaTemp != null) ? wcdmaTemp : CommonUtils.UNAVAILABLE;
                                }

                            } else if ((css instanceof CellSignalStrengthCdma) && !isFoundCdma) {
                                isFoundCdma = true;
                                CellSignalStrengthCdma csc = (CellSignalStrengthCdma) css;
                                // dBm sources are tried in order CDMA, EV-DO, generic, and the
                                // first that validates wins. Ec/Io tries CDMA and then EV-DO.
                                if (SignalValidator.Cdma.rssi(csc.getCdmaDbm()) != null) {
                                    lCDMA_dBm = csc.getCdmaDbm();
                                } else if (SignalValidator.Cdma.rssi(csc.getEvdoDbm()) != null) {
                                    lCDMA_dBm = csc.getEvdoDbm();
                                } else if (SignalValidator.Cdma.rssi(csc.getDbm()) != null) {
                                    lCDMA_dBm = csc.getDbm();
                                }
                                if (SignalValidator.Cdma.ecio(csc.getCdmaEcio()) != null) {
                                    lCDMA_ECIO = csc.getCdmaEcio();
                                } else if (SignalValidator.Cdma.ecio(csc.getEvdoEcio()) != null) {
                                    lCDMA_ECIO = csc.getEvdoEcio();
                                }
                                if (SignalValidator.Cdma.evdoSnr(csc.getEvdoSnr()) != null) {
                                    lEVDO_SNR = csc.getEvdoSnr();
                                }
                                if (SignalValidator.Cdma.level(csc.getLevel()) != null) {
                                    lCDMA_LEVEL = csc.getLevel();
                                }

                            } else if ((css instanceof CellSignalStrengthTdscdma) && !isFoundTdscdma) {
                                isFoundTdscdma = true;
                                CellSignalStrengthTdscdma cst = (CellSignalStrengthTdscdma) css;
                                // getRscp is preferred, with getDbm as fallback; both land in
                                // lTDSCDMA_RSRP.
                                if (SignalValidator.Tdscdma.rscp(cst.getRscp()) != null) {
                                    lTDSCDMA_RSRP = cst.getRscp();
                                } else if (SignalValidator.Tdscdma.rscp(cst.getDbm()) != null) {
                                    lTDSCDMA_RSRP = cst.getDbm();
                                }
                                if (SignalValidator.Tdscdma.level(cst.getLevel()) != null) {
                                    lTDSCDMA_LEVEL = cst.getLevel();
                                }
                            } else if ((css instanceof CellSignalStrengthGsm) && !isFoundGsm) {
                                isFoundGsm = true;
                                CellSignalStrengthGsm csg = (CellSignalStrengthGsm) css;
                                // The raw RSSI and bit error rate are kept before validation; RSSI
                                // then follows the same ASU fallback as WCDMA.
                                lGSM_RSSI_RAW = csg.getDbm();
                                lGSM_BER_RAW = csg.getBitErrorRate();

                                if (SignalValidator.Gsm.rssi(csg.getDbm()) != null) {
                                    lGSM_RSSI = csg.getDbm();
                                } else {
                                    Integer gsmTemp = SignalValidator.Gsm.asu2Rssi(csg.getAsuLevel());
                                    if (gsmTemp != null) {
                                        gsmTemp = SignalValidator.Gsm.rssi(gsmTemp);
                                    }
                                    lGSM_RSSI = (gsmTemp != null) ? gsmTemp : CommonUtils.UNAVAILABLE;
                                }

                                if (SignalValidator.Gsm.bitErrorRate(csg.getBitErrorRate()) != null) {
                                    lGSM_BER = csg.getBitErrorRate();
                                }
                                if (SignalValidator.Gsm.level(csg.getLevel()) != null) {
                                    lGSM_LEVEL = csg.getLevel();
                                }
                                if (SignalValidator.Gsm.timingAdvance(csg.getTimingAdvance()) != null) {
                                    lGSM_TIMING_ADVANCE = csg.getTimingAdvance();
                                }
                            }
                        }
                    } else {
                        // Pre-API 29 path. The GSM ASU value is converted to dBm once and reused
                        // as RSSI for 2G or as RSCP for 3G. A failed conversion leaves
                        // UNAVAILABLE.
                        Integer dbmTemp = SignalValidator.Gsm.asu2Rssi(signalStrength.getGsmSignalStrength());
                        if (dbmTemp == null) {
                            dbmTemp = CommonUtils.UNAVAILABLE;
                        }

                        if (CommonUtils.is2g(tNetworkType)) {
                            lGSM_RSSI_RAW = dbmTemp;
                            lGSM_BER = signalStrength.getGsmBitErrorRate();

                            lGSM_RSSI = (SignalValidator.Gsm.rssi(dbmTemp) != null) ? dbmTemp : CommonUtils.UNAVAILABLE;
                            lGSM_BER = (SignalValidator.Gsm.bitErrorRate(signalStrength.getGsmBitErrorRate()) != null) ? signalStrength.getGsmBitErrorRate() : CommonUtils.UNAVAILABLE;

                            lCDMA_dBm = (SignalValidator.Cdma.rssi(signalStrength.getCdmaDbm()) != null) ? signalStrength.getCdmaDbm() : CommonUtils.UNAVAILABLE;
                            lCDMA_ECIO = (SignalValidator.Cdma.ecio(signalStrength.getCdmaEcio()) != null) ? signalStrength.getCdmaEcio() : CommonUtils.UNAVAILABLE;

                        } else if (CommonUtils.is3g(tNetworkType)) {
                            lWCDMA_RSCP_RAW = dbmTemp;

                            if (SignalValidator.Wcdma.rscp(dbmTemp) != null) {
                                lWCDMA_RSCP = dbmTemp;
                            }
                        } else if (CommonUtils.is4g(tNetworkType)) {
                            // The LTE getters are looked up by name through reflection. Any
                            // failure is caught as Throwable and logged; values stored before the
                            // failing step are kept and the rest stay UNAVAILABLE.
                            try {
                                Class<?> lteSignalClass = signalStrength.getClass();
                                Method readRsrpMethod = lteSignalClass.getMethod("getLteRsrp");
                                int rsrpTemp = (int) readRsrpMethod.invoke(signalStrength);

                                lLTE_RSRP_RAW = rsrpTemp;
                                if (SignalValidator.Lte.rsrp(rsrpTemp) != null) {
                                    lLTE_RSRP = rsrpTemp;
                                }

                                Method readRsrqMethod = lteSignalClass.getMethod("getLteRsrq");
                                int rsrqTemp = (int) readRsrqMethod.invoke(signalStrength);
                                lLTE_RSRQ_RAW = rsrqTemp;
                                if (SignalValidator.Lte.rsrq(rsrqTemp) != null) {
                                    lLTE_RSRQ = rsrqTemp;
                                }
                                Method readRssnrMethod = lteSignalClass.getMethod("getLteRssnr");
                                // Divided by 10 as on the API 29+ path, but SNR is not updated
                                // here.
                                int rssnrTemp = (int) readRssnrMethod.invoke(signalStrength) / 10;
                                if (SignalValidator.Lte.rssnr(rssnrTemp) != null) {
                                    lLTE_RSSNR = rssnrTemp;
                                }
                                Method readCqiMethod = lteSignalClass.getMethod("getLteCqi");
                                int cqiTemp = (int) readCqiMethod.invoke(signalStrength);
                                if (SignalValidator.Lte.cqi(cqiTemp) != null) {
                                    lLTE_CQI = cqiTemp;
                                }

                            } catch (Throwable e) {
                                EDebug.logException(e);
                            }
                        }
                    }
                } catch (Exception e) {
                    EDebug.logException(e);
                }
            }
        };
        try {
            // Call state is not in this mask. If listen throws, the timeout thread never starts, so
            // the listener is dropped and this thread's looper quit here; the next call registers
            // again.
            telephonyManager.listen(pStateListener, (PhoneStateListener.LISTEN_SERVICE_STATE |
                    PhoneStateListener.LISTEN_SIGNAL_STRENGTHS |
                    PhoneStateListener.LISTEN_DATA_CONNECTION_STATE));
            // The watchdog starts only after listen succeeds, so the failure path below does not
            // start one.
            startPStateListenersTimeoutThread();
        } catch (Exception e) {
            EDebug.logException(e);
            pStateListener = null;
            Looper.myLooper().quit();
        }
    }

    private void startPStateListenersTimeoutThread() {
        // Interrupts any earlier watchdog. The new one polls once a second. It resets the signals
        // when 30 seconds have passed since the last signal report or since the last
        // generateNewState call. At the latter it returns, and the finally block unregisters the
        // listener, clears pStateListener and quits the looper so the listener thread can end. For
        // example, with one generateNewState call at t=0 and none after, the listener stops near
        // t=30 s, and the next call starts a new one.
        if (pStateListenerTimeoutThread != null) {
            pStateListenerTimeoutThread.interrupt();
        }

        pStateListenerTimeoutThread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    while (!Thread.interrupted()) {
                        CommonUtils.Sleep(1000);

                        // Read again on each pass, so a generateNewState call made meanwhile
                        // pushes the stop time back.
                        boolean isResetSignalMeasurementState = System.currentTimeMillis() - generateNewStateTimestamp >= 30000L;
                        // signalStrengthsChangedTimestamp is 0 until the first report, so the
                        // difference exceeds 30000 and signals are reset every second until a
                        // report arrives.
                        if (isResetSignalMeasurementState || (System.currentTimeMillis() - signalStrengthsChangedTimestamp >= 30000L)) {
                            resetSignals();
                        }

                        if (isResetSignalMeasurementState) {
                            return;
                        }
                    }
                } catch (Exception e) {
                    EDebug.logException(e);
                } finally {
                    // The finally block runs on both a normal return and an exception. The null
                    // check skips unregistering when the listener has already been cleared.
                    if (telephonyManager != null && pStateListener != null) {
                        telephonyManager.listen(pStateListener, PhoneStateListener.LISTEN_NONE);
                        pStateListener = null;
                        listenersLooperForPState[0].quit();
                    }

                }
            }
        });//end of new thread
        pStateListenerTimeoutThread.setName("PStateListenerTimeoutThread");
        pStateListenerTimeoutThread.start();
    }

    public SCellInfo getSCellInfo() {
        // Builds a new SCellInfo on every call. Identity values come from the serving cell. For
        // the main signal only the first non-null of GSM RSSI, WCDMA RSCP, LTE RSRP and NR SS-RSRP
        // is copied, while the secondary values are copied independently. Without a serving cell,
        // only operator and SIM-role fields are set.
        SCellInfo scl = new SCellInfo();

        if (tServingCellInfo != null) {
            scl.setLAC(tServingCellInfo.getLAC());
            scl.setTAC(tServingCellInfo.getTAC());
            scl.setCellId(tServingCellInfo.getCellId());
            scl.setMCC(tServingCellInfo.getMCC());
            scl.setMNC(tServingCellInfo.getMNC());
            scl.setChannelNumber(tServingCellInfo.getChannelNumber());
            scl.setType(tServingCellInfo.getType());
            if (tServingCellInfo.getGsmRssi() != null) {
                scl.setGsmRSSI(tServingCellInfo.getGsmRssi());
            } else if (tServingCellInfo.getWcdmaRscp() != null) {
                scl.setWcdmaRSCP(tServingCellInfo.getWcdmaRscp());
            } else if (tServingCellInfo.getLteRsrp() != null) {
                scl.setLteRSRP(tServingCellInfo.getLteRsrp());
            } else if (tServingCellInfo.getNrSsRsrp() != null) {
                scl.setNrRSRP(tServingCellInfo.getNrSsRsrp());
            }

            if (tServingCellInfo.getLteRssnr() != null) {
                scl.setLteRSSNR(tServingCellInfo.getLteRssnr());
            }
            if (tServingCellInfo.getLteCqi() != null) {
                scl.setLteCQI(tServingCellInfo.getLteCqi());
            }
            if (tServingCellInfo.getLteRsrq() != null) {
                scl.setLteRSRQ(tServingCellInfo.getLteRsrq());
            }
            if (tServingCellInfo.getNrSsRsrq() != null) {
                scl.setLteRSRQ(tServingCellInfo.getNrSsRsrq());
            }
            if (tServingCellInfo.getNrSsSinr() != null) {
                scl.setNrSINR(tServingCellInfo.getNrSsSinr());
            }
        }
        scl.setNetworkOperator(tNetworkOperator);
        scl.setNetworkOperatorName(tNetworkOperatorName);

        SimCardsHelper simCardHelper = SimCardsHelper.getInstance();
        Integer defaultSubId = simCardHelper.getDefaultSubscriptionId();
        Integer dataSubId = simCardHelper.getDataSubscriptionId();

        // int compared with Integer unboxes, so ids are compared by value. A SIM-role flag is set
        // only when SimCardsHelper returns the matching id.
        if (defaultSubId != null) {
            scl.setFromCallSim(subscriptionId == defaultSubId);
        }

        if (dataSubId != null) {
            scl.setFromDataSim(subscriptionId == dataSubId);
        }

        return scl;
    }

    public static List<PState> getPStatePerSIMList(Context context) {
        // Returns one unfilled PState per subscription id, each with a TelephonyManager scoped by
        // createForSubscriptionId; callers must run generateNewState before reading values. For
        // example, ids {1, 2} give two states that fillJson writes under "subId_1" and "subId_2".
        List<PState> result = new ArrayList<>();
        TelephonyManager tm = SimCardsHelper.getInstance().getDefaultTelephonyManager(context);
        try {
            Set<Integer> subscriptionIds = SimCardsHelper.getInstance().getSubscriptionIds();
            if (subscriptionIds != null && !subscriptionIds.isEmpty()) {
                for (int subId : subscriptionIds) {
                    TelephonyManager telMgr = tm.createForSubscriptionId(subId);
                    result.add(new PState(telMgr, subId));
                }
            }
        } catch (Exception e) { // no permissions case
            EDebug.logMessage("No READ_PHONE_STATE permission");
        }
        // With no states at all, one state for subscription 0 on the default manager is returned,
        // so the list is never empty.
        if (result.isEmpty()) {
            PState state = new PState(tm, 0);
            result.add(state);
        }

        return result;
    }


}
