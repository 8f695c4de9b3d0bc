/*
 * Keeps the cell state of one subscription up to date and turns it into an SCellInfo. createAll
 * makes one instance per distinct default subscription id. update() fetches the cell list,
 * refreshing it on Android 10 and later with a bounded wait, and picks the first registered cell.
 * It then stores that cell's id and identity, the signal strength and the operator. toSCellInfo()
 * reads only what the last update() stored, so a new instance has no technology fields until
 * update() has run; the copy constructor freezes the result between updates.
 */
package com.bradania.android.sdk.telephony.cell;

import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentity;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.bradania.android.sdk.Public.EDebug;
import com.bradania.android.sdk.Public.Model.SCellInfo;
import com.bradania.android.sdk.helpers.SignalLevels;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Cell state of one SIM (subscription): the serving cell and the signal strength, read again on
 * every update(). Integer.MAX_VALUE marks a cell id that is not known.
 */
public class CellInfoState {
    /**
     * The id this state's manager was made for, or 0 for the fallback state; toSCellInfo compares
     * it with the current default ids to set the call and data SIM flags.
     */
    public int subscriptionId;
    public int cellId = Integer.MAX_VALUE;
    /**
     * Null when there is no serving cell or before Android 9.
     */
    public CellIdentity cellIdentity = null;
    public SignalStrength signalStrength = null;
    public String signalStrengthText = null;

    /**
     * Written only by update(); toSCellInfo() takes every technology field from it.
     */
    private CellInfo servingCell = null;
    private String networkOperator = null;
    private String networkOperatorName = null;
    /**
     * A manager bound to subscriptionId by createForSubscriptionId, or the context's default
     * manager for the fallback state.
     */
    private TelephonyManager telephonyManager;

    public CellInfoState(TelephonyManager telephonyManager, int subscriptionId) {
        this.telephonyManager = telephonyManager;
        this.subscriptionId = subscriptionId;
    }

    /**
     * Copy used as a snapshot: it shares the platform objects, which the next update() replaces
     * on the source rather than changes.
     */
    public CellInfoState(CellInfoState state) {
        this.subscriptionId = state.subscriptionId;
        this.cellId = state.cellId;
        this.cellIdentity = state.cellIdentity;
        this.signalStrength = state.signalStrength;
        this.signalStrengthText = state.signalStrengthText;
        this.servingCell = state.servingCell;
        this.networkOperator = state.networkOperator;
        this.networkOperatorName = state.networkOperatorName;
        this.telephonyManager = state.telephonyManager;
    }

    /**
     * One state per known subscription (the default, data, SMS and voice ids). If none can be
     * read, one state for the default manager with subscription id 0. Never null or empty.
     */
    public static List<CellInfoState> createAll(Context context) {
        List<CellInfoState> result = new ArrayList<>();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // createForSubscriptionId and the SubscriptionManager default-id getters need Android 7,
        // so older releases go straight to the fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The set merges duplicate ids; a phone whose four defaults are all the same id
                // gets one state, while defaults {1, 1, 1, 2} give states for 1 and 2.
                Set<Integer> subIds = new HashSet<>();
                subIds.add(SubscriptionManager.getDefaultSubscriptionId());
                subIds.add(SubscriptionManager.getDefaultDataSubscriptionId());
                subIds.add(SubscriptionManager.getDefaultSmsSubscriptionId());
                subIds.add(SubscriptionManager.getDefaultVoiceSubscriptionId());
                // A default that is not set reports INVALID_SUBSCRIPTION_ID, and no manager is
                // built for it.
                subIds.remove(SubscriptionManager.INVALID_SUBSCRIPTION_ID);
                for (int subId : subIds) {
                    result.add(new CellInfoState(telephonyManager.createForSubscriptionId(subId), subId));
                }
            } catch (Exception e) {
                EDebug.l(e);
            }
        }
        if (result.isEmpty()) {
            result.add(new CellInfoState(telephonyManager, 0));
        }
        return result;
    }

    /**
     * Reads the serving (first registered) cell, the signal strength and the operator again. A
     * value that cannot be read is left null, or Integer.MAX_VALUE for the cell id.
     */
    public void update(Context context) {
        // Cleared first so that losing registration yields no serving cell rather than the one
        // from the previous update.
        servingCell = null;
        List<CellInfo> cells = getCellList(telephonyManager);
        if (cells != null) {
            for (CellInfo cell : cells) {
                // Neighbour cells are unregistered; when several entries are registered, the first
                // in list order wins.
                if (cell.isRegistered()) {
                    servingCell = cell;
                    break;
                }
            }
        }
        // getCellId returns a long because NR cell ids are longs; the cast keeps their low 32
        // bits, and the Integer.MAX_VALUE marker passes through unchanged.
        cellId = servingCell != null ? (int) getCellId(servingCell) : Integer.MAX_VALUE;
        cellIdentity = servingCell != null ? getCellIdentity(servingCell) : null;

        // TelephonyManager.getSignalStrength() exists only from Android 9, so earlier releases
        // always store null.
        signalStrength = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? telephonyManager.getSignalStrength() : null;
        // Tracks signalStrength: null exactly when it is null.
        signalStrengthText = signalStrength != null ? signalStrength.toString() : null;

        networkOperator = emptyToNull(telephonyManager.getNetworkOperator());
        networkOperatorName = emptyToNull(telephonyManager.getNetworkOperatorName());
    }

    /**
     * Builds the public snapshot of the serving cell: identity, the signal of its technology and
     * the operator. NR SS-RSRQ goes into the LTE RSRQ field, as the app's PState does.
     */
    public SCellInfo toSCellInfo() {
        SCellInfo scl = new SCellInfo();
        // The field is read once so every branch sees the same cell; a null cell matches no
        // branch, and only the operator and SIM flags are filled.
        CellInfo cell = servingCell;

        if (cell instanceof CellInfoGsm) {
            CellIdentityGsm identity = ((CellInfoGsm) cell).getCellIdentity();
            CellSignalStrengthGsm strength = ((CellInfoGsm) cell).getCellSignalStrength();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // getArfcn, like the EARFCN and UARFCN getters below, needs Android 7, so older
                // releases leave the channel unset.
                scl.setChannelNumber(identity.getArfcn());
            }
            scl.setLAC(identity.getLac());
            scl.setMCC(identity.getMcc());
            scl.setMNC(identity.getMnc());
            scl.setType("Gsm");
            scl.setCellId(identity.getCid());
            // The dBm reading is preferred; the ASU level is the fallback.
            Integer rssi = SignalLevels.Gsm.validRssi(strength.getDbm());
            if (rssi == null) rssi = SignalLevels.Gsm.asuToDbm(strength.getAsuLevel());
            if (rssi != null) scl.setGsmRSSI(rssi);
        } else if (cell instanceof CellInfoLte) {
            CellIdentityLte identity = ((CellInfoLte) cell).getCellIdentity();
            CellSignalStrengthLte strength = ((CellInfoLte) cell).getCellSignalStrength();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                scl.setChannelNumber(identity.getEarfcn());
            }
            scl.setTAC(identity.getTac());
            scl.setMCC(identity.getMcc());
            scl.setMNC(identity.getMnc());
            scl.setType("Lte");
            scl.setCellId(identity.getCi());
            Integer rsrp = null;
            // getRsrp needs Android 8; below that, the ASU conversion on the next line is the only
            // source.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                rsrp = SignalLevels.Lte.validRsrp(strength.getRsrp());
            }
            if (rsrp == null) rsrp = SignalLevels.Lte.asuToDbm(strength.getAsuLevel());
            if (rsrp != null) scl.setLteRSRP(rsrp);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Integer rsrq = SignalLevels.Lte.validRsrq(strength.getRsrq());
                if (rsrq != null) scl.setLteRSRQ(rsrq);
                // RSSNR comes in tenths of a dB, e.g. 125 is stored as 12.
                Integer rssnr = SignalLevels.Lte.validRssnr(strength.getRssnr() / 10);
                if (rssnr != null) scl.setLteRSSNR(rssnr);
                Integer cqi = SignalLevels.Lte.validCqi(strength.getCqi());
                if (cqi != null) scl.setLteCQI(cqi);
            }
        } else if (cell instanceof CellInfoWcdma) {
            CellIdentityWcdma identity = ((CellInfoWcdma) cell).getCellIdentity();
            CellSignalStrengthWcdma strength = ((CellInfoWcdma) cell).getCellSignalStrength();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                scl.setChannelNumber(identity.getUarfcn());
            }
            scl.setLAC(identity.getLac());
            scl.setMCC(identity.getMcc());
            scl.setMNC(identity.getMnc());
            scl.setType("Wcdma");
            scl.setCellId(identity.getCid());
            Integer rscp = SignalLevels.Wcdma.validRscp(strength.getDbm());
            if (rscp == null) rscp = SignalLevels.Wcdma.asuToDbm(strength.getAsuLevel());
            if (rscp != null) scl.setWcdmaRSCP(rscp);
        } else if (cell instanceof CellInfoCdma) {
            scl.setType("Cdma");
            scl.setCellId(((CellInfoCdma) cell).getCellIdentity().getBasestationId());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cell instanceof CellInfoNr) {
            CellIdentity identity = ((CellInfoNr) cell).getCellIdentity();
            // CellInfoNr returns the general CellIdentity type, so the NR subtype is checked
            // before casting.
            if (identity instanceof CellIdentityNr) {
                CellIdentityNr identityNr = (CellIdentityNr) identity;
                CellSignalStrengthNr strength = (CellSignalStrengthNr) ((CellInfoNr) cell).getCellSignalStrength();
                // NR reports MCC and MNC only as strings, so they stay unavailable here.
                scl.setChannelNumber(identityNr.getNrarfcn());
                scl.setTAC(identityNr.getTac());
                scl.setType("Nr");
                scl.setCellId(identityNr.getNci());
                Integer rsrp = SignalLevels.Nr.validRsrp(strength.getSsRsrp());
                // When SS-RSRP fails its check, the generic dBm reading is tried with the same NR
                // RSRP validity check.
                if (rsrp == null) rsrp = SignalLevels.Nr.validRsrp(strength.getDbm());
                if (rsrp != null) scl.setNrRSRP(rsrp);
                Integer rsrq = SignalLevels.Nr.validSsRsrq(strength.getSsRsrq());
                if (rsrq != null) scl.setLteRSRQ(rsrq);
                Integer sinr = SignalLevels.Nr.validSsSinr(strength.getSsSinr());
                if (sinr != null) scl.setNrSINR(sinr);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cell instanceof CellInfoTdscdma) {
            CellIdentityTdscdma identity = ((CellInfoTdscdma) cell).getCellIdentity();
            // TD-SCDMA fills only identity fields; no signal values and no MCC or MNC are set.
            scl.setChannelNumber(identity.getUarfcn());
            scl.setLAC(identity.getLac());
            scl.setType("Tdscdma");
            scl.setCellId(identity.getCid());
        }

        scl.setNetworkOperator(networkOperator);
        scl.setNetworkOperatorName(networkOperatorName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The default ids are read at call time, so a change of default SIM after the last
            // update() is already reflected in the flags.
            scl.setFromCallSim(subscriptionId == SubscriptionManager.getDefaultSubscriptionId());
            scl.setFromDataSim(subscriptionId == SubscriptionManager.getDefaultDataSubscriptionId());
        }
        return scl;
    }

    /**
     * The cached cell list; from Android 10 a list older than 3 s is refreshed, waiting up to
     * 500 ms for the answer. Without the location permission the list is null.
     */
    private static List<CellInfo> getCellList(TelephonyManager telephonyManager) {
        // One-element arrays let the anonymous callback write results, since the locals it
        // captures must be effectively final.
        final List<CellInfo>[] cells = new List[]{null};
        final boolean[] isUpdated = {false};
        try {
            // Any exception here, such as a missing permission, leaves the list null, and the code
            // goes on to request a refresh on Android 10 and later.
            cells[0] = telephonyManager.getAllCellInfo();
        } catch (Exception e) {
            EDebug.l("CellInfoState::getCellList(): " + e);
        }
        // requestCellInfoUpdate exists only from Android 10, so older releases return the cached
        // list as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return cells[0];
        }
        if (cells[0] != null && !cells[0].isEmpty()) {
            // Before Android 11 the cell timestamps use another clock, so the list counts as fresh.
            long ageMs = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    ? System.currentTimeMillis() - cells[0].get(0).getTimestampMillis()
                    : 0;
            // For example, a first cell stamped 2.5 s ago is returned at once, while one 4 s old,
            // or an empty list, leads to a refresh request.
            if (ageMs < 3000) {
                return cells[0];
            }
        }
        try {
            // The callback runs on the binder thread that delivers it, so this works whichever
            // thread calls update().
            telephonyManager.requestCellInfoUpdate(Runnable::run, new TelephonyManager.CellInfoCallback() {
                @Override
                public void onCellInfo(List<CellInfo> cellInfo) {
                    // The delivered list is copied before the flag is set, so the waiting loop
                    // never sees the flag without the list.
                    cells[0] = new ArrayList<>(cellInfo);
                    isUpdated[0] = true;
                }
            });
        } catch (Exception e) {
            EDebug.l("CellInfoState::getCellList(): " + e);
            return cells[0];
        }
        // If no callback arrives within 500 ms, the cached list is returned, stale or null; a late
        // callback only writes this call's local array, which nothing reads any more.
        long waitUntil = System.currentTimeMillis() + 500;
        while (!isUpdated[0] && System.currentTimeMillis() < waitUntil) {
            try {
                // Polls every 5 ms, about a hundred checks in the worst case.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and whatever list is present at that point is
                // returned.
                break;
            }
        }
        // A fresh copy is returned, so the caller never shares a list with the callback.
        return cells[0] != null ? new ArrayList<>(cells[0]) : null;
    }

    /**
     * Integer.MAX_VALUE for any type not matched below, the same marker update() uses when there
     * is no serving cell.
     */
    private static long getCellId(CellInfo cell) {
        if (cell instanceof CellInfoGsm) return ((CellInfoGsm) cell).getCellIdentity().getCid();
        if (cell instanceof CellInfoLte) return ((CellInfoLte) cell).getCellIdentity().getCi();
        if (cell instanceof CellInfoWcdma) return ((CellInfoWcdma) cell).getCellIdentity().getCid();
        if (cell instanceof CellInfoCdma) return ((CellInfoCdma) cell).getCellIdentity().getBasestationId();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (cell instanceof CellInfoNr && ((CellInfoNr) cell).getCellIdentity() instanceof CellIdentityNr) {
                return ((CellIdentityNr) ((CellInfoNr) cell).getCellIdentity()).getNci();
            }
            if (cell instanceof CellInfoTdscdma) return ((CellInfoTdscdma) cell).getCellIdentity().getCid();
        }
        return Integer.MAX_VALUE;
    }

    /**
     * CellIdentity is the common type only from Android 9; before that this stays null.
     */
    private static CellIdentity getCellIdentity(CellInfo cell) {
        // From Android 11 the base CellInfo offers getCellIdentity(), so no type switch is needed;
        // Android 9 and 10 go through the subclasses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return cell.getCellIdentity();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return null;
        if (cell instanceof CellInfoGsm) return ((CellInfoGsm) cell).getCellIdentity();
        if (cell instanceof CellInfoLte) return ((CellInfoLte) cell).getCellIdentity();
        if (cell instanceof CellInfoWcdma) return ((CellInfoWcdma) cell).getCellIdentity();
        if (cell instanceof CellInfoCdma) return ((CellInfoCdma) cell).getCellIdentity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (cell instanceof CellInfoNr) return ((CellInfoNr) cell).getCellIdentity();
            if (cell instanceof CellInfoTdscdma) return ((CellInfoTdscdma) cell).getCellIdentity();
        }
        return null;
    }

    private static String emptyToNull(String text) {
        return text != null && !text.isEmpty() ? text : null;
    }
}
