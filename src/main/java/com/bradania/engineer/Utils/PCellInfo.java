/*
 * Gathers Android cell measurements into one record per cell and turns them into JSON. The static
 * helpers read the device's CellInfo list, asking for a fresh one on Android 10 and later when the
 * cached list is stale. They then split the list into the registered (serving) entry and the
 * unregistered neighbours, and fillPCellInfo turns each entry into a PCellInfo. fillPCellInfo
 * overwrites identity fields and appends validated signal samples, so filling the same record
 * repeatedly builds a per-metric history. getJsonObject derives the WCDMA, LTE and NR sub-ids from
 * cellId and writes either a histogram or the newest value for each metric, while getHash, isEqual
 * and getUniqueId combine identity fields into comparable keys.
 */
package com.bradania.engineer.Utils;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.CellIdentity;
import android.telephony.CellIdentityCdma;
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
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.TelephonyManager;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Unset identity fields hold CommonUtils.UNAVAILABLE, the MCC/MNC strings hold null and the
 * counters start at zero. getJsonObject leaves out any field still in that state, so a record
 * carries only what a fill or setter supplied. Identity fields are overwritten on each fill, while
 * the sample lists only ever grow.
 */
public class PCellInfo {

    /**
     * Callback contract that receives one whole list of CellInfo entries per update.
     */
    public interface ICellListCallback {
        void onCellListUpdate(List<CellInfo> cellInfo);
    }


    /**
     * Holds whichever id the last fill read: the GSM, WCDMA or TD-SCDMA CID, the LTE CI, the NR
     * NCI, or the CDMA base station id. For WCDMA, LTE and NR, the constructor and getJsonObject
     * split it into the derived ids declared further down.
     */
    private long cellId;
    /**
     * Raised only by incrementVis and copied by copy. It is written as "vis" in every non-one-shot
     * JSON, even when it is zero.
     */
    private int vis;
    /**
     * connected, primaryServingConn and secondaryServingConn grow only through their increment
     * methods. Each is written to JSON only when it is non-zero.
     */
    private int connected;
    private int primaryServingConn;
    private int secondaryServingConn;
    private int channelNumber;
    /**
     * Technology tag that fillPCellInfo sets to "Gsm", "Lte", "Wcdma", "Cdma", "Nr" or "Tdscdma".
     * The sub-id derivation tests it with contains, while isValid matches it exactly with
     * contentEquals.
     */
    private String type;
    private int TdscdmaCpid;
    private int WcdmaPsc;
    private int LTEPci;
    private int CdmaSystemId;
    private int CdmaNetworkId;
    private int GSMBsic;
    /**
     * The integer MCC and MNC are filled only from GSM, LTE and WCDMA identities. NR and TD-SCDMA
     * fills store the string forms in MCCStr and MNCStr instead and leave these at UNAVAILABLE.
     */
    private int MCC;
    private int MNC;
    private int LAC;
    private int TAC;
    private int NrPci;
    /**
     * Stays null until an NR or TD-SCDMA fill sets it, and is written to JSON only when non-null.
     */
    private String MCCStr;
    private String MNCStr;

    /**
     * One list per metric, holding every validated sample in arrival order. The single-value
     * getters read the tail, getSignalLevel and getSignalQuality read the head, and getJsonObject
     * folds each list into a value-to-count histogram.
     */
    private List<Integer> gsmRssi;
    private List<Integer> tdscdmaRsrp;
    private List<Integer> tdscdmaLevel;
    private List<Integer> gsmBer;
    private List<Integer> gsmLevel;
    private List<Integer> gsmTimingAdvance;
    private List<Integer> cdmaDbm;
    private List<Integer> cdmaEcio;
    private List<Integer> evdoSnr;
    private List<Integer> cdmaLevel;
    private List<Integer> lteRsrp;
    private List<Integer> lteRsrq;
    private List<Integer> lteRssnr;
    private List<Integer> lteCqi;
    private List<Integer> lteRssi;
    private List<Integer> lteLevel;
    private List<Integer> lteTimingAdvance;
    /**
     * The derived ids (wcdmaRnc/wcdmaCellId, nrENBId/nrCellId, lteENBId/lteSectorId) are computed
     * from cellId by CommonUtils helpers, in the constructor and again in getJsonObject. They stay
     * UNAVAILABLE for any other type.
     */
    private int wcdmaRnc;
    private List<Integer> wcdmaRscp;
    private int wcdmaCellId;
    private int nrENBId;
    private int nrCellId;
    private List<Integer> nrSsSinr;
    private List<Integer> nrSsRsrq;
    private List<Integer> nrSsRsrp;
    private List<Integer> nrCsiSinr;
    private List<Integer> nrCsiRsrq;
    private List<Integer> nrLevel;
    private List<Integer> nrCsiRsrp;
    private int lteENBId;
    private int lteSectorId;

    /**
     * Starts an empty record with no id, channel or type, so the constructor derives no sub-ids.
     * fillPCellInfo or the setters supply the values later.
     */
    public PCellInfo() {
        this(CommonUtils.UNAVAILABLE, null, CommonUtils.UNAVAILABLE);
    }

    /**
     * Returns the oldest LTE RSRQ sample if there is one, else the oldest GSM bit error rate, else
     * Integer.MAX_VALUE as the "none" value. Quality metrics of other technologies are not
     * consulted, so a CDMA-only record returns Integer.MAX_VALUE.
     */
    public Integer getSignalQuality() {

        if (!lteRsrq.isEmpty()) {
            return lteRsrq.get(0);
        } else if (!gsmBer.isEmpty()) {
            return gsmBer.get(0);
        } else {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Tries NR SS-RSRP, then WCDMA RSCP, then LTE RSRP, then GSM RSSI, and returns the first
     * sample of the first non-empty list. CDMA and TD-SCDMA samples are never consulted; when none
     * of the four lists has a sample, the result is Integer.MAX_VALUE.
     */
    public Integer getSignalLevel() {

        if (!nrSsRsrp.isEmpty()) {
            return nrSsRsrp.get(0);
        } else if (!wcdmaRscp.isEmpty()) {
            return wcdmaRscp.get(0);
        } else if (!lteRsrp.isEmpty()) {
            return lteRsrp.get(0);
        } else if (!gsmRssi.isEmpty()) {
            return gsmRssi.get(0);
        } else {
            return Integer.MAX_VALUE;
        }
    }


    /**
     * Every sample list is created here, so the getters never meet a null list on records built
     * through this constructor. copy later replaces these lists with copies of the source's lists.
     */
    public PCellInfo(long cellId, String type, int channelNumber) {
        this.cellId = cellId;
        this.type = type;
        this.vis = 0;
        connected = 0;
        primaryServingConn = 0;
        secondaryServingConn = 0;
        TdscdmaCpid = CommonUtils.UNAVAILABLE;
        WcdmaPsc = CommonUtils.UNAVAILABLE;
        CdmaSystemId = CommonUtils.UNAVAILABLE;
        CdmaNetworkId = CommonUtils.UNAVAILABLE;
        LTEPci = CommonUtils.UNAVAILABLE;
        GSMBsic = CommonUtils.UNAVAILABLE;
        TAC = CommonUtils.UNAVAILABLE;
        LAC = CommonUtils.UNAVAILABLE;
        MNC = CommonUtils.UNAVAILABLE;
        MCC = CommonUtils.UNAVAILABLE;
        NrPci = CommonUtils.UNAVAILABLE;
        MNCStr = null;
        MCCStr = null;
        this.channelNumber = channelNumber;

        // gsmRssi is created before the derivation block and the other lists after it; all exist
        // by the time the constructor returns.
        gsmRssi = new ArrayList<>();


        // The derived ids start unavailable and are computed only when type is already known. With
        // a null type, as from the no-argument constructor, they wait for getJsonObject.
        nrCellId = CommonUtils.UNAVAILABLE;
        nrENBId = CommonUtils.UNAVAILABLE;
        lteSectorId = CommonUtils.UNAVAILABLE;
        lteENBId = CommonUtils.UNAVAILABLE;
        wcdmaCellId = CommonUtils.UNAVAILABLE;
        wcdmaRnc = CommonUtils.UNAVAILABLE;
        // Only one technology's pair is derived. For example, type "Lte" fills lteENBId and
        // lteSectorId and leaves the WCDMA and NR pairs at UNAVAILABLE.
        if (type != null && type.contains("Wcdma")) {
            wcdmaRnc = CommonUtils.wcdmaCellId2Rnc(cellId);
            wcdmaCellId = CommonUtils.wcdmaCellId2RealId(cellId);
        } else if (type != null && type.contains("Lte")) {
            lteENBId = CommonUtils.lteCellId2eNBId(cellId);
            lteSectorId = CommonUtils.lteCellId2SectorId(cellId);
        } else if (type != null && type.contains("Nr")) {
            nrENBId = CommonUtils.nrCellId2eNBId(cellId);
            nrCellId = CommonUtils.nrCellId2RealId(cellId);
        }

        nrCsiRsrp = new ArrayList<>();
        nrSsRsrp = new ArrayList<>();
        tdscdmaRsrp = new ArrayList<>();
        tdscdmaLevel = new ArrayList<>();
        gsmBer = new ArrayList<>();
        gsmLevel = new ArrayList<>();
        gsmTimingAdvance = new ArrayList<>();
        cdmaDbm = new ArrayList<>();
        cdmaEcio = new ArrayList<>();
        evdoSnr = new ArrayList<>();
        cdmaLevel = new ArrayList<>();
        lteRsrp = new ArrayList<>();
        lteRsrq = new ArrayList<>();
        lteRssnr = new ArrayList<>();
        lteCqi = new ArrayList<>();
        lteRssi = new ArrayList<>();
        lteLevel = new ArrayList<>();
        lteTimingAdvance = new ArrayList<>();
        wcdmaRscp = new ArrayList<>();

        nrSsSinr = new ArrayList<>();
        nrSsRsrq = new ArrayList<>();
        nrCsiSinr = new ArrayList<>();
        nrCsiRsrq = new ArrayList<>();
        nrLevel = new ArrayList<>();
    }

    /**
     * Returns the LTE PCI when it is set, otherwise the NR PCI. For GSM, WCDMA, CDMA and TD-SCDMA
     * records that value is still UNAVAILABLE.
     */
    public Integer getPCI() {
        return (LTEPci != CommonUtils.UNAVAILABLE) ? LTEPci : NrPci;
    }

    /**
     * Uses the same LTE-then-NR fallback for the base-station part. Both values are derived from
     * cellId, so on a record filled after construction they stay UNAVAILABLE until getJsonObject
     * has run once.
     */
    public Integer getENB() {
        return (lteENBId != CommonUtils.UNAVAILABLE) ? lteENBId : nrENBId;
    }

    /**
     * Builds a histogram keyed by sample value, with the number of occurrences as the value. For
     * samples [-90, -85, -90] the result holds -85→1 and -90→2, and a null list gives an empty
     * histogram.
     */
    private SparseIntArray convertListToSparseIntArray(List<Integer> samples) {
        SparseIntArray counts = new SparseIntArray();
        if (samples == null) {
            return counts;
        }
        try {
            for (Integer sample : samples) {
                // Integer.MAX_VALUE serves as the "key absent" default, so the first sighting of a
                // value stores 1 and each later sighting adds 1.
                int count = counts.get(sample, Integer.MAX_VALUE);
                if (count != Integer.MAX_VALUE) {
                    counts.put(sample, count + 1);
                } else {
                    counts.put(sample, 1);
                }
            }
        } catch (Exception e) {
            // A null element in the list fails when unboxed; the error is logged and the counts
            // gathered before it are returned.
            EDebug.l(e);
        }
        return counts;

    }


    /**
     * Each put appends one sample without checking it, so equal values are kept and later counted
     * in the histogram. fillPCellInfo runs the SignalValidator check before calling any of these.
     */
    public void putNrLevel(int val) {
        this.nrLevel.add(val);
    }

    public void putNrCsiRsrq(int val) {
        this.nrCsiRsrq.add(val);
    }

    public void putNrCsiSinr(int val) {
        this.nrCsiSinr.add(val);
    }

    public void putNrSsRsrq(int val) {
        this.nrSsRsrq.add(val);
    }

    public void putNrSsSinr(int val) {
        this.nrSsSinr.add(val);
    }

    public void putWcdmaRscp(int val) {
        this.wcdmaRscp.add(val);
    }

    public void putLteTimingAdvance(int val) {
        this.lteTimingAdvance.add(val);
    }

    public void putLteLevel(int val) {
        this.lteLevel.add(val);
    }

    public void putLteRssi(int val) {
        this.lteRssi.add(val);
    }

    public void putLteCqi(int val) {
        this.lteCqi.add(val);
    }

    public void putLteRssnr(int val) {
        this.lteRssnr.add(val);
    }

    public void putLteRsrq(int val) {
        this.lteRsrq.add(val);
    }

    public void putLteRsrp(int val) {
        this.lteRsrp.add(val);
    }

    public void putCdmaLevel(int val) {
        this.cdmaLevel.add(val);
    }

    public void putEvdoSnr(int val) {
        this.evdoSnr.add(val);
    }

    public void putCdmaEcio(int val) {
        this.cdmaEcio.add(val);
    }

    public void putCdmaDbm(int val) {
        this.cdmaDbm.add(val);
    }

    public void putGsmTimingAdvance(int val) {
        this.gsmTimingAdvance.add(val);
    }

    public void putGsmLevel(int val) {
        this.gsmLevel.add(val);
    }

    public void putGsmBer(int val) {
        this.gsmBer.add(val);
    }

    public void putTdscdmaLevel(int val) {
        this.tdscdmaLevel.add(val);
    }

    public void putTdscdmaRsrp(int val) {
        this.tdscdmaRsrp.add(val);
    }

    public void putGsmRssi(int val) {
        this.gsmRssi.add(val);
    }


    public void putNrCsiRsrp(int val) {
        this.nrCsiRsrp.add(val);
    }

    public void putNrSsRsrp(int val) {
        this.nrSsRsrp.add(val);
    }


    /**
     * The list getters return the live internal lists. A caller that changes one changes what the
     * single-value getters and getJsonObject see afterwards.
     */
    public List<Integer> getGsmRssiList() {
        return gsmRssi;
    }

    public List<Integer> getTdscdmaRsrpList() {
        return tdscdmaRsrp;
    }

    public List<Integer> getTdscdmaLevelList() {
        return tdscdmaLevel;
    }

    public List<Integer> getGsmBerList() {
        return gsmBer;
    }

    public List<Integer> getGsmLevelList() {
        return gsmLevel;
    }

    public List<Integer> getGsmTimingAdvanceList() {
        return gsmTimingAdvance;
    }

    public List<Integer> getCdmaDbmList() {
        return cdmaDbm;
    }

    public List<Integer> getCdmaEcioList() {
        return cdmaEcio;
    }

    public List<Integer> getEvdoSnrList() {
        return evdoSnr;
    }

    public List<Integer> getCdmaLevelList() {
        return cdmaLevel;
    }

    public List<Integer> getLteRsrpList() {
        return lteRsrp;
    }

    public List<Integer> getLteRsrqList() {
        return lteRsrq;
    }

    public List<Integer> getLteRssnrList() {
        return lteRssnr;
    }

    public List<Integer> getLteCqiList() {
        return lteCqi;
    }

    public List<Integer> getLteRssiList() {
        return lteRssi;
    }

    public List<Integer> getLteLevelList() {
        return lteLevel;
    }

    public List<Integer> getLteTimingAdvanceList() {
        return lteTimingAdvance;
    }

    public List<Integer> getWcdmaRscpList() {
        return wcdmaRscp;
    }

    public List<Integer> getNrSsSinrList() {
        return nrSsSinr;
    }

    public List<Integer> getNrSsRsrqList() {
        return nrSsRsrq;
    }

    public List<Integer> getNrCsiSinrList() {
        return nrCsiSinr;
    }

    public List<Integer> getNrCsiRsrqList() {
        return nrCsiRsrq;
    }

    public List<Integer> getNrLevelList() {
        return nrLevel;
    }


    public List<Integer> getNrCsiRsrpList() {
        return nrCsiRsrp;
    }

    public List<Integer> getNrSsRsrpList() {
        return nrSsRsrp;
    }


    /**
     * Each single-value getter returns the newest sample (the last one appended), or null when
     * none has been recorded. For example, after putGsmRssi(-80) and then putGsmRssi(-75), it
     * returns -75.
     */
    public Integer getGsmRssi() {
        return (gsmRssi != null && !gsmRssi.isEmpty()) ? gsmRssi.get(gsmRssi.size() - 1) : null;
    }

    public Integer getTdscdmaRsrp() {
        return (tdscdmaRsrp != null && !tdscdmaRsrp.isEmpty()) ? tdscdmaRsrp.get(tdscdmaRsrp.size() - 1) : null;
    }

    public Integer getTdscdmaLevel() {
        return (tdscdmaLevel != null && !tdscdmaLevel.isEmpty()) ? tdscdmaLevel.get(tdscdmaLevel.size() - 1) : null;
    }

    public Integer getGsmBer() {
        return (gsmBer != null && !gsmBer.isEmpty()) ? gsmBer.get(gsmBer.size() - 1) : null;
    }

    public Integer getGsmLevel() {
        return (gsmLevel != null && !gsmLevel.isEmpty()) ? gsmLevel.get(gsmLevel.size() - 1) : null;
    }

    public Integer getGsmTimingAdvance() {
        return (gsmTimingAdvance != null && !gsmTimingAdvance.isEmpty()) ? gsmTimingAdvance.get(gsmTimingAdvance.size() - 1) : null;
    }

    public Integer getCdmaDbm() {
        return (cdmaDbm != null && !cdmaDbm.isEmpty()) ? cdmaDbm.get(cdmaDbm.size() - 1) : null;
    }

    public Integer getCdmaEcio() {
        return (cdmaEcio != null && !cdmaEcio.isEmpty()) ? cdmaEcio.get(cdmaEcio.size() - 1) : null;
    }

    public Integer getEvdoSnr() {
        return (evdoSnr != null && !evdoSnr.isEmpty()) ? evdoSnr.get(evdoSnr.size() - 1) : null;
    }

    public Integer getCdmaLevel() {
        return (cdmaLevel != null && !cdmaLevel.isEmpty()) ? cdmaLevel.get(cdmaLevel.size() - 1) : null;
    }

    public Integer getLteRsrp() {
        return (lteRsrp != null && !lteRsrp.isEmpty()) ? lteRsrp.get(lteRsrp.size() - 1) : null;
    }

    public Integer getLteRsrq() {
        return (lteRsrq != null && !lteRsrq.isEmpty()) ? lteRsrq.get(lteRsrq.size() - 1) : null;
    }

    public Integer getLteRssnr() {
        return (lteRssnr != null && !lteRssnr.isEmpty()) ? lteRssnr.get(lteRssnr.size() - 1) : null;
    }

    public Integer getLteCqi() {
        return (lteCqi != null && !lteCqi.isEmpty()) ? lteCqi.get(lteCqi.size() - 1) : null;
    }

    public Integer getLteRssi() {
        return (lteRssi != null && !lteRssi.isEmpty()) ? lteRssi.get(lteRssi.size() - 1) : null;
    }

    public Integer getLteLevel() {
        return (lteLevel != null && !lteLevel.isEmpty()) ? lteLevel.get(lteLevel.size() - 1) : null;
    }

    public Integer getLteTimingAdvance() {
        return (lteTimingAdvance != null && !lteTimingAdvance.isEmpty()) ? lteTimingAdvance.get(lteTimingAdvance.size() - 1) : null;
    }

    public Integer getWcdmaRscp() {
        return (wcdmaRscp != null && !wcdmaRscp.isEmpty()) ? wcdmaRscp.get(wcdmaRscp.size() - 1) : null;
    }

    public Integer getNrSsSinr() {
        return (nrSsSinr != null && !nrSsSinr.isEmpty()) ? nrSsSinr.get(nrSsSinr.size() - 1) : null;
    }

    public Integer getNrSsRsrq() {
        return (nrSsRsrq != null && !nrSsRsrq.isEmpty()) ? nrSsRsrq.get(nrSsRsrq.size() - 1) : null;
    }

    public Integer getNrCsiSinr() {
        return (nrCsiSinr != null && !nrCsiSinr.isEmpty()) ? nrCsiSinr.get(nrCsiSinr.size() - 1) : null;
    }

    public Integer getNrCsiRsrq() {
        return (nrCsiRsrq != null && !nrCsiRsrq.isEmpty()) ? nrCsiRsrq.get(nrCsiRsrq.size() - 1) : null;
    }

    public Integer getNrLevel() {
        return (nrLevel != null && !nrLevel.isEmpty()) ? nrLevel.get(nrLevel.size() - 1) : null;
    }


    public Integer getNrCsiRsrp() {
        return (nrCsiRsrp != null && !nrCsiRsrp.isEmpty()) ? nrCsiRsrp.get(nrCsiRsrp.size() - 1) : null;
    }

    public Integer getNrSsRsrp() {
        return (nrSsRsrp != null && !nrSsRsrp.isEmpty()) ? nrSsRsrp.get(nrSsRsrp.size() - 1) : null;
    }

    /**
     * Setting cellId does not refresh the derived WCDMA, LTE or NR ids; getJsonObject recomputes
     * them from the current cellId and type.
     */
    public void setCellId(long cellId) {
        this.cellId = cellId;
    }

    public void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
    }

    public void setGSMBsic(int bsic) {
        this.GSMBsic = bsic;
    }

    public void setLTEPci(int pci) {
        this.LTEPci = pci;
    }

    public void setCdmaNetworkId(int networkId) {
        this.CdmaNetworkId = networkId;
    }

    public void setCdmaSystemId(int systemId) {
        this.CdmaSystemId = systemId;
    }

    public void setWcdmaPsc(int psc) {
        this.WcdmaPsc = psc;
    }

    public void setTdscdmaCpid(int cpid) {
        this.TdscdmaCpid = cpid;
    }

    public int getMCC() {
        return MCC;
    }

    public int getMNC() {
        return MNC;
    }

    public int getNLac() {
        return (LAC != Integer.MAX_VALUE) ? LAC : TAC;
    }

    public int getLAC() {
        return LAC;
    }

    public String getMCCStr() {
        return MCCStr;
    }

    public String getMNCStr() {
        return MNCStr;
    }

    public int getTAC() {
        return TAC;
    }

    /**
     * Returns only the connected counter; the primary and secondary serving counters have no
     * getters and reach callers only through JSON and copy.
     */
    public int getConnected() {
        return connected;
    }

    /**
     * None of the four counters has a reset or a setter; copy is the only way their values move to
     * another record.
     */
    public void incrementVis() {
        this.vis++;
    }

    public void incrementConnected() {
        this.connected++;
    }

    public void incrementPrimaryServingConn() {
        this.primaryServingConn++;
    }

    public void incrementSecondaryServingConn() {
        this.secondaryServingConn++;
    }

    public void setMCC(int mcc) {
        MCC = mcc;
    }

    public void setMNC(int mnc) {
        MNC = mnc;
    }

    public void setLAC(int lac) {
        LAC = lac;
    }

    public void setTAC(int tac) {
        TAC = tac;
    }

    public void setMCCStr(String mccStr) {
        this.MCCStr = mccStr;
    }

    public void setMNCStr(String mncStr) {
        this.MNCStr = mncStr;
    }

    /**
     * The NR PCI is read by getPCI, isValid does not use it, and it is part of getHash.
     */
    public void setNrPci(int pci) {
        this.NrPci = pci;

    }

    /**
     * A record with a cell id is always valid. Otherwise the type must match exactly and that
     * technology's local id must be set: BSIC for GSM, network or system id for CDMA, PSC for
     * WCDMA, CPID for TD-SCDMA, PCI for LTE. There is no NR branch, so an NR record without an NCI
     * is invalid.
     */
    public boolean isValid() {
        if (cellId != CommonUtils.UNAVAILABLE) {
            return true;
        } else if (type.contentEquals("Gsm") && GSMBsic != CommonUtils.UNAVAILABLE) {
            return true;
        } else if (type.contentEquals("Cdma") && (CdmaNetworkId != CommonUtils.UNAVAILABLE
                || CdmaSystemId != CommonUtils.UNAVAILABLE)) {
            return true;
        } else if (type.contentEquals("Wcdma") && WcdmaPsc != CommonUtils.UNAVAILABLE) {
            return true;
        } else if (type.contentEquals("Tdscdma") && TdscdmaCpid != CommonUtils.UNAVAILABLE) {
            return true;
        } else {
            return type.contentEquals("Lte") && LTEPci != CommonUtils.UNAVAILABLE;
        }
    }

    /**
     * Defaults to the full form, which includes vis and writes histograms instead of latest
     * values.
     */
    public JSONObject getJsonObject() {
        return getJsonObject(false);
    }


    /**
     * With isOneShotSample true, each metric histogram is replaced by its newest sample and vis is
     * left out; the identity fields and counters are written the same way in both modes.
     */
    public JSONObject getJsonObject(boolean isOneShotSample) {

        // The derived ids are recomputed here because fillPCellInfo and setCellId change cellId
        // and type after construction, which would otherwise leave them unavailable or outdated.
        if (type != null && type.contains("Wcdma")) {
            this.wcdmaRnc = CommonUtils.wcdmaCellId2Rnc(cellId);
            this.wcdmaCellId = CommonUtils.wcdmaCellId2RealId(cellId);
        } else if (type != null && type.contains("Lte")) {
            this.lteENBId = CommonUtils.lteCellId2eNBId(cellId);
            this.lteSectorId = CommonUtils.lteCellId2SectorId(cellId);
        } else if (type != null && type.contains("Nr")) {
            this.nrENBId = CommonUtils.nrCellId2eNBId(cellId);
            this.nrCellId = CommonUtils.nrCellId2RealId(cellId);
        }

        // All histograms are built before the try block, so every metric list is scanned once even
        // in one-shot mode, where only the emptiness of each histogram is used.
        JSONObject jsonObject = new JSONObject();
        JSONObject GsmRssiJsonObject = CommonUtils.convertSparseIntArray2Json(convertListToSparseIntArray(gsmRssi));

        JSONObject NrCsiRsrpJsonObject = CommonUtils.convertSparseIntArray2Json(convertListToSparseIntArray(nrCsiRsrp));
        JSONObject NrSsRsrpJsonObject = CommonUtils.convertSparseIntArray2Json(convertListToSparseIntArray(nrSsRsrp));
        JSONObject TdscdmaRsrpJsonObject = CommonUtils.convertSparseIntArray2Json(convertListToSparseIntArray(tdscdmaRsrp));
        JSONObject TdscdmaLevelJsonObject = CommonUtils.convertSparseIntArray2Json(convertListToSparseIntArray(tdscdmaLevel));

        JSONObject GsmBerJsonObject = CommonUtils.convertSparseIntArray2Json(convertListToSparseIntArray(gsmBer));
        JSONObject GsmLevelJsonObject = CommonUtils.convertSparseIntArray2Json(convertListToSparseIntArray(gsmLevel));
        JSONObject GsmTimingAdvanceJsonObject = CommonUtils.convertSparseIntArray2Json(convertListToSparseIntArray(gsmTimingAdvance));
        JSONObject CdmaDbmJsonObject = CommonUtils.convertSparseIntArray2Json(convertListToSparseIntArray(cdmaDbm));
        JSONObject CdmaEcioJsonObject = CommonUtils.convertSparseIntArray2Json(convertListToSparseIntArray(cdmaEcio));
        JSONObject EvdoSnrJsonObject = CommonUtils.convertSparseIntArray2Json(convertListToSparseIntArray(evdoSnr));
        JSONObject CdmaLevelJsonObject = CommonUtils.convertSparseIntArray2Json(convertListToSparseIntArray(cdmaLevel));

        JSONObject LteRsrpJsonObject = CommonUtils.convertSparseIntArray2Json(convertListToSparseIntArray(lteRsrp));
        JSONObject LteRsrqJsonObject = CommonUtils.convertSparseIntArray2Json(convertListToSparseIntArray(lteRsrq));
        JSONObject LteRssnrJsonObject = CommonUtils.convertSparseIntArray2Json(convertListToSparseIntArray(lteRssnr));
        JSONObject LteCqiJsonObject = CommonUtils.convertSparseIntArray2Json(convertListToSparseIntArray(lteCqi));
        JSONObject LteRssiJsonObject = CommonUtils.convertSparseIntArray2Json(convertListToSparseIntArray(lteRssi));
        JSONObject LteLevelJsonObject = CommonUtils.convertSparseIntArray2Json(convertListToSparseIntArray(lteLevel));
        JSONObject LteTimingAdvanceJsonObject = CommonUtils.convertSparseIntArray2Json(convertListToSparseIntArray(lteTimingAdvance));
        JSONObject WcdmaRscpJsonObject = CommonUtils.convertSparseIntArray2Json(convertListToSparseIntArray(wcdmaRscp));

        JSONObject NrSsSinrJsonObject = CommonUtils.convertSparseIntArray2Json(convertListToSparseIntArray(nrSsSinr));
        JSONObject NrSsRsrqJsonObject = CommonUtils.convertSparseIntArray2Json(convertListToSparseIntArray(nrSsRsrq));
        JSONObject NrCsiSinrJsonObject = CommonUtils.convertSparseIntArray2Json(convertListToSparseIntArray(nrCsiSinr));
        JSONObject NrCsiRsrqJsonObject = CommonUtils.convertSparseIntArray2Json(convertListToSparseIntArray(nrCsiRsrq));
        JSONObject NrLevelJsonObject = CommonUtils.convertSparseIntArray2Json(convertListToSparseIntArray(nrLevel));

        try {
            // Both UNAVAILABLE and -1 count as "no cell id" and leave the key out.
            if (cellId != CommonUtils.UNAVAILABLE && cellId != -1) {
                jsonObject.put("cellId", cellId);
            }

            if (!isOneShotSample) {
                jsonObject.put("vis", vis);
            }
            // Written every time; a null type passed to org.json's put removes the key, so a
            // typeless record has no "type" entry.
            jsonObject.put("type", type);
            if (wcdmaCellId != CommonUtils.UNAVAILABLE) {
                jsonObject.put("WcdmaCellId", wcdmaCellId);
            }
            if (wcdmaRnc != CommonUtils.UNAVAILABLE) {
                jsonObject.put("WcdmaRnc", wcdmaRnc);
            }
            if (lteSectorId != CommonUtils.UNAVAILABLE) {
                jsonObject.put("LteSectorId", lteSectorId);
            }
            if (lteENBId != CommonUtils.UNAVAILABLE) {
                jsonObject.put("LteENBId", lteENBId);
            }
            if (nrENBId != CommonUtils.UNAVAILABLE) {
                jsonObject.put("NrENBId", nrENBId);
            }
            if (nrCellId != CommonUtils.UNAVAILABLE) {
                jsonObject.put("NrCellId", nrCellId);
            }
            // Counters at zero are omitted, so a reader should treat a missing "connected" key as
            // zero.
            if (connected != 0) {
                jsonObject.put("connected", connected);
            }
            if (GSMBsic != CommonUtils.UNAVAILABLE) {
                jsonObject.put("GsmBsic", GSMBsic);
            }
            if (LTEPci != CommonUtils.UNAVAILABLE) {
                jsonObject.put("LtePci", LTEPci);
            }
            if (CdmaNetworkId != CommonUtils.UNAVAILABLE) {
                jsonObject.put("CdmaNetworkId", CdmaNetworkId);
            }
            if (CdmaSystemId != CommonUtils.UNAVAILABLE) {
                jsonObject.put("CdmaSystemId", CdmaSystemId);
            }

            if (WcdmaPsc != CommonUtils.UNAVAILABLE) {
                jsonObject.put("WcdmaPsc", WcdmaPsc);
            }
            if (TdscdmaCpid != CommonUtils.UNAVAILABLE) {
                jsonObject.put("TdscdmaCpid", TdscdmaCpid);
            }
            // The channel number is written as "chNum" and only when set; CDMA fills never set it.
            if (channelNumber != CommonUtils.UNAVAILABLE) {
                jsonObject.put("chNum", channelNumber);
            }
            if (MCC != CommonUtils.UNAVAILABLE) {
                jsonObject.put("MCC", MCC);
            }
            if (MNC != CommonUtils.UNAVAILABLE) {
                jsonObject.put("MNC", MNC);
            }
            if (LAC != CommonUtils.UNAVAILABLE) {
                jsonObject.put("LAC", LAC);
            }
            if (TAC != CommonUtils.UNAVAILABLE) {
                jsonObject.put("TAC", TAC);
            }
            // The string MCC/MNC from NR and TD-SCDMA are written under their own keys, next to
            // any integer MCC/MNC.
            if (MCCStr != null) {
                jsonObject.put("MCCStr", MCCStr);
            }
            if (MNCStr != null) {
                jsonObject.put("MNCStr", MNCStr);
            }
            if (NrPci != CommonUtils.UNAVAILABLE) {
                jsonObject.put("NrPci", NrPci);
            }
            if (primaryServingConn != 0) {
                jsonObject.put("primaryServingConn", primaryServingConn);
            }
            if (secondaryServingConn != 0) {
                jsonObject.put("secondaryServingConn", secondaryServingConn);
            }

            // For each metric the key appears only when its histogram is non-empty. In one-shot
            // mode the value is the last list element, otherwise the histogram object. For
            // example, GsmRssi samples [-80, -80, -75] give -75 in one-shot mode, and otherwise a
            // histogram of -80→2 and -75→1.
            if (GsmRssiJsonObject.length() > 0) {
                if (isOneShotSample) {
                    jsonObject.put("GsmRssi", gsmRssi.get(gsmRssi.size() - 1));
                } else {
                    jsonObject.put("GsmRssi", GsmRssiJsonObject);
                }
            }

            if (TdscdmaRsrpJsonObject.length() > 0) {
                if (isOneShotSample) {
                    jsonObject.put("TdscdmaRsrp", tdscdmaRsrp.get(tdscdmaRsrp.size() - 1));
                } else {
                    jsonObject.put("TdscdmaRsrp", TdscdmaRsrpJsonObject);
                }
            }

            if (TdscdmaLevelJsonObject.length() > 0) {
                if (isOneShotSample) {
                    jsonObject.put("TdscdmaLevel", tdscdmaLevel.get(tdscdmaLevel.size() - 1));
                } else {
                    jsonObject.put("TdscdmaLevel", TdscdmaLevelJsonObject);
                }
            }

            if (GsmBerJsonObject.length() > 0) {
                if (isOneShotSample) {
                    jsonObject.put("GsmBer", gsmBer.get(gsmBer.size() - 1));
                } else {
                    jsonObject.put("GsmBer", GsmBerJsonObject);
                }
            }

            if (GsmLevelJsonObject.length() > 0) {
                if (isOneShotSample) {
                    jsonObject.put("GsmLevel", gsmLevel.get(gsmLevel.size() - 1));
                } else {
                    jsonObject.put("GsmLevel", GsmLevelJsonObject);
                }
            }

            if (GsmTimingAdvanceJsonObject.length() > 0) {
                if (isOneShotSample) {
                    jsonObject.put("GsmTimingAdvance", gsmTimingAdvance.get(gsmTimingAdvance.size() - 1));
                } else {
                    jsonObject.put("GsmTimingAdvance", GsmTimingAdvanceJsonObject);
                }
            }

            if (CdmaDbmJsonObject.length() > 0) {
                if (isOneShotSample) {
                    jsonObject.put("CdmaDbm", cdmaDbm.get(cdmaDbm.size() - 1));
                } else {
                    jsonObject.put("CdmaDbm", CdmaDbmJsonObject);
                }
            }

            if (CdmaEcioJsonObject.length() > 0) {
                if (isOneShotSample) {
                    jsonObject.put("CdmaEcio", cdmaEcio.get(cdmaEcio.size() - 1));
                } else {
                    jsonObject.put("CdmaEcio", CdmaEcioJsonObject);
                }
            }

            if (EvdoSnrJsonObject.length() > 0) {
                if (isOneShotSample) {
                    jsonObject.put("EvdoSnr", evdoSnr.get(evdoSnr.size() - 1));
                } else {
                    jsonObject.put("EvdoSnr", EvdoSnrJsonObject);
                }
            }

            if (CdmaLevelJsonObject.length() > 0) {
                if (isOneShotSample) {
                    jsonObject.put("CdmaLevel", cdmaLevel.get(cdmaLevel.size() - 1));
                } else {
                    jsonObject.put("CdmaLevel", CdmaLevelJsonObject);
                }
            }

            if (LteRsrpJsonObject.length() > 0) {
                if (isOneShotSample) {
                    jsonObject.put("LteRsrp", lteRsrp.get(lteRsrp.size() - 1));
                } else {
                    jsonObject.put("LteRsrp", LteRsrpJsonObject);
                }
            }

            if (LteRsrqJsonObject.length() > 0) {
                if (isOneShotSample) {
                    jsonObject.put("LteRsrq", lteRsrq.get(lteRsrq.size() - 1));
                } else {
                    jsonObject.put("LteRsrq", LteRsrqJsonObject);
                }
            }

            if (LteRssnrJsonObject.length() > 0) {
                if (isOneShotSample) {
                    jsonObject.put("LteRssnr", lteRssnr.get(lteRssnr.size() - 1));
                } else {
                    jsonObject.put("LteRssnr", LteRssnrJsonObject);
                }
            }

            if (LteCqiJsonObject.length() > 0) {
                if (isOneShotSample) {
                    jsonObject.put("LteCqi", lteCqi.get(lteCqi.size() - 1));
                } else {
                    jsonObject.put("LteCqi", LteCqiJsonObject);
                }
            }

            if (LteRssiJsonObject.length() > 0) {
                if (isOneShotSample) {
                    jsonObject.put("LteRssi", lteRssi.get(lteRssi.size() - 1));
                } else {
                    jsonObject.put("LteRssi", LteRssiJsonObject);
                }
            }

            if (LteLevelJsonObject.length() > 0) {
                if (isOneShotSample) {
                    jsonObject.put("LteLevel", lteLevel.get(lteLevel.size() - 1));
                } else {
                    jsonObject.put("LteLevel", LteLevelJsonObject);
                }
            }

            if (LteTimingAdvanceJsonObject.length() > 0) {
                if (isOneShotSample) {
                    jsonObject.put("LteTimingAdvance", lteTimingAdvance.get(lteTimingAdvance.size() - 1));
                } else {
                    jsonObject.put("LteTimingAdvance", LteTimingAdvanceJsonObject);
                }
            }

            if (WcdmaRscpJsonObject.length() > 0) {
                if (isOneShotSample) {
                    jsonObject.put("WcdmaRscp", wcdmaRscp.get(wcdmaRscp.size() - 1));
                } else {
                    jsonObject.put("WcdmaRscp", WcdmaRscpJsonObject);
                }
            }

            if (NrSsSinrJsonObject.length() > 0) {
                if (isOneShotSample) {
                    jsonObject.put("NrSsSinr", nrSsSinr.get(nrSsSinr.size() - 1));
                } else {
                    jsonObject.put("NrSsSinr", NrSsSinrJsonObject);
                }
            }
            if (NrSsRsrqJsonObject.length() > 0) {
                if (isOneShotSample) {
                    jsonObject.put("NrSsRsrq", nrSsRsrq.get(nrSsRsrq.size() - 1));
                } else {
                    jsonObject.put("NrSsRsrq", NrSsRsrqJsonObject);
                }
            }
            if (NrCsiSinrJsonObject.length() > 0) {
                if (isOneShotSample) {
                    jsonObject.put("NrCsiSinr", nrCsiSinr.get(nrCsiSinr.size() - 1));
                } else {
                    jsonObject.put("NrCsiSinr", NrCsiSinrJsonObject);
                }
            }
            if (NrCsiRsrqJsonObject.length() > 0) {
                if (isOneShotSample) {
                    jsonObject.put("NrCsiRsrq", nrCsiRsrq.get(nrCsiRsrq.size() - 1));
                } else {
                    jsonObject.put("NrCsiRsrq", NrCsiRsrqJsonObject);
                }
            }
            if (NrLevelJsonObject.length() > 0) {
                if (isOneShotSample) {
                    jsonObject.put("NrLevel", nrLevel.get(nrLevel.size() - 1));
                } else {
                    jsonObject.put("NrLevel", NrLevelJsonObject);
                }
            }
            if (NrCsiRsrpJsonObject.length() > 0) {
                if (isOneShotSample) {
                    jsonObject.put("NrCsiRsrp", nrCsiRsrp.get(nrCsiRsrp.size() - 1));
                } else {
                    jsonObject.put("NrCsiRsrp", NrCsiRsrpJsonObject);
                }
            }
            if (NrSsRsrpJsonObject.length() > 0) {
                if (isOneShotSample) {
                    jsonObject.put("NrSsRsrp", nrSsRsrp.get(nrSsRsrp.size() - 1));
                } else {
                    jsonObject.put("NrSsRsrp", NrSsRsrpJsonObject);
                }
            }


        } catch (Exception e) {
            // A failing put is logged and stops the writing; the keys added before it are still
            // returned.
            EDebug.l(e);
        }
        return jsonObject;
    }

    /**
     * The PCI times 2^32 plus the channel number, so two cells that differ in either never share it.
     */
    public long getUniqueId() {
        // For example, PCI 101 and channel 1850 give 101 × 4294967296 + 1850 = 433791698746.
        // getPCI is unboxed here, so the PCI part is the LTE PCI, or else the NR PCI.
        return ((long) getPCI() << 32) + getChannelNumber();
    }

    public long getCellId() {
        return cellId;
    }

    public Integer getNCI() {
        if (LTEPci != Integer.MAX_VALUE) {
            return LTEPci;
        } else if (GSMBsic != Integer.MAX_VALUE) {
            return GSMBsic;
        } else if (WcdmaPsc != Integer.MAX_VALUE) {
            return WcdmaPsc;
        } else {
            return Integer.MAX_VALUE;
        }
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public String getType() {
        return type;
    }

    /**
     * Changing the type leaves the derived ids as they were; they follow the new type only the
     * next time getJsonObject runs.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Two records match when their getHash strings match, so only cellId, channel number, type and
     * the local ids count. Samples, counters, MCC/MNC and LAC/TAC are ignored, and a null argument
     * throws.
     */
    public boolean isEqual(PCellInfo pCellInfo) {
        if (this.getHash().contentEquals(pCellInfo.getHash())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Makes an independent copy: scalars are copied, and each sample list is copied into a new
     * ArrayList, so appending to one record never changes the other. A null input yields null.
     */
    public static PCellInfo copy(PCellInfo cell) {
        if (cell == null) return null;
        // The constructor already derives the sub-ids from the same cellId and type; the WCDMA
        // pair is then overwritten with the source's values at the end.
        PCellInfo pCellInfo = new PCellInfo(cell.cellId, cell.type, cell.channelNumber);
        pCellInfo.vis = cell.vis;
        pCellInfo.connected = cell.connected;
        pCellInfo.cellId = cell.cellId;
        pCellInfo.LTEPci = cell.LTEPci;
        pCellInfo.GSMBsic = cell.GSMBsic;
        pCellInfo.WcdmaPsc = cell.WcdmaPsc;
        pCellInfo.TdscdmaCpid = cell.TdscdmaCpid;
        pCellInfo.CdmaSystemId = cell.CdmaSystemId;
        pCellInfo.CdmaNetworkId = cell.CdmaNetworkId;
        pCellInfo.channelNumber = cell.channelNumber;
        pCellInfo.type = cell.type;
        pCellInfo.MCC = cell.MCC;
        pCellInfo.MNC = cell.MNC;
        pCellInfo.LAC = cell.LAC;
        pCellInfo.primaryServingConn = cell.primaryServingConn;
        pCellInfo.secondaryServingConn = cell.secondaryServingConn;
        pCellInfo.TAC = cell.TAC;
        pCellInfo.MCCStr = cell.MCCStr;
        pCellInfo.MNCStr = cell.MNCStr;
        pCellInfo.NrPci = cell.NrPci;
        pCellInfo.gsmRssi = new ArrayList<>(cell.gsmRssi);
        pCellInfo.tdscdmaRsrp = new ArrayList<>(cell.tdscdmaRsrp);
        pCellInfo.tdscdmaLevel = new ArrayList<>(cell.tdscdmaLevel);
        pCellInfo.gsmBer = new ArrayList<>(cell.gsmBer);
        pCellInfo.gsmLevel = new ArrayList<>(cell.gsmLevel);
        pCellInfo.gsmTimingAdvance = new ArrayList<>(cell.gsmTimingAdvance);
        pCellInfo.cdmaDbm = new ArrayList<>(cell.cdmaDbm);
        pCellInfo.cdmaEcio = new ArrayList<>(cell.cdmaEcio);
        pCellInfo.evdoSnr = new ArrayList<>(cell.evdoSnr);
        pCellInfo.cdmaLevel = new ArrayList<>(cell.cdmaLevel);
        pCellInfo.lteRsrp = new ArrayList<>(cell.lteRsrp);
        pCellInfo.lteRsrq = new ArrayList<>(cell.lteRsrq);
        pCellInfo.lteRssnr = new ArrayList<>(cell.lteRssnr);
        pCellInfo.lteCqi = new ArrayList<>(cell.lteCqi);
        pCellInfo.lteRssi = new ArrayList<>(cell.lteRssi);
        pCellInfo.lteLevel = new ArrayList<>(cell.lteLevel);
        pCellInfo.lteTimingAdvance = new ArrayList<>(cell.lteTimingAdvance);
        pCellInfo.wcdmaRscp = new ArrayList<>(cell.wcdmaRscp);
        pCellInfo.nrSsSinr = new ArrayList<>(cell.nrSsSinr);
        pCellInfo.nrSsRsrq = new ArrayList<>(cell.nrSsRsrq);
        pCellInfo.nrCsiSinr = new ArrayList<>(cell.nrCsiSinr);
        pCellInfo.nrCsiRsrq = new ArrayList<>(cell.nrCsiRsrq);
        pCellInfo.nrLevel = new ArrayList<>(cell.nrLevel);
        pCellInfo.nrCsiRsrp = new ArrayList<>(cell.nrCsiRsrp);
        pCellInfo.nrSsRsrp = new ArrayList<>(cell.nrSsRsrp);

        pCellInfo.wcdmaCellId = cell.wcdmaCellId;
        pCellInfo.wcdmaRnc = cell.wcdmaRnc;
        return pCellInfo;
    }


    /**
     * Shows only a subset of fields: identity basics, the GSM RSSI list and MCC/MNC/LAC/TAC. The
     * other metrics and local ids are not printed.
     */
    @Override
    public String toString() {
        return "PCellInfo{" +
                "vis=" + vis +
                ", cellId=" + cellId +
                ", channelNumber=" + channelNumber +
                ", type='" + type + '\'' +
                ", GsmRssi=" + gsmRssi +
                ", MCC=" + MCC +
                ", MNC=" + MNC +
                ", LAC=" + LAC +
                ", TAC=" + TAC +
                '}';
    }

    /**
     * Joins cellId, channel, type and the five local ids with "-" and digests the string with
     * CommonUtils.exMD5. Unset ids appear as the UNAVAILABLE value and a null type as "null", so
     * records that differ only in samples or counters hash alike.
     */
    public String getHash() {
        return CommonUtils.exMD5(
                cellId + "-" +
                        channelNumber + "-" +
                        type + "-" +
                        TdscdmaCpid + "-" +
                        NrPci + "-" +
                        GSMBsic + "-" +
                        LTEPci + "-" +
                        WcdmaPsc
        );
    }


    /**
     * Returns the device's cell list. On Android 10 and later it requests an update when the
     * cached list is missing, empty or at least three seconds old. The result is null when nothing
     * could be read.
     */
    public static List<CellInfo> getCellListSupportBGAndroid10(Context ctx, TelephonyManager tManager) {

        // The list is a one-element array so the anonymous callback can write to it; Java lambdas
        // and inner classes capture only effectively final locals. The flag is atomic, so a list
        // written before it is set is seen whole once the flag is seen.
        AtomicBoolean isCellListUpdated = new AtomicBoolean(false);
        // Index 0 holds the working list: first the cached result, later the copy delivered by the
        // callback.
        final List[] tempList = {null};

        try {
            // Any exception from getAllCellInfo is swallowed and leaves the list null.
            tempList[0] = tManager.getAllCellInfo();
        } catch (Exception e) {
        }

        try {
            // requestCellInfoUpdate exists only from Android 10, so older releases return the
            // cached list as it is, which may be null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return tempList[0];
            }

            // Only the first entry's timestamp decides how old the whole list is.
            if (tempList[0] != null && tempList[0].size() >= 1) {
                long outdatedInMs;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // getTimestampMillis counts from boot, so it is compared against
                    // elapsedRealtime. For example, a timestamp 1200 ms behind now gives
                    // outdatedInMs 1200, so the cached list is reused.
                    outdatedInMs = SystemClock.elapsedRealtime() - ((CellInfo) tempList[0].get(0)).getTimestampMillis();
                } else {
                    // on Android 10 the computed age is not used and the list counts as fresh
                    TimeUnit.MILLISECONDS.convert(SystemClock.elapsedRealtimeNanos()
                            - ((CellInfo) tempList[0].get(0)).getTimeStamp(), TimeUnit.NANOSECONDS);
                    outdatedInMs = 0;
                }

                // At 3000 ms or more the list counts as stale and an update is requested.
                if (outdatedInMs < 3000) {
                    return tempList[0];
                }
            }

            // The callback runs on the main thread's executor, so the wait below can only see it
            // when this method runs on another thread. Called from the main thread, the wait times
            // out and the old list is returned.
            tManager.requestCellInfoUpdate(ctx.getMainExecutor(), new TelephonyManager.CellInfoCallback() {

                @Override
                public void onCellInfo(List<CellInfo> cellInfo) {
                    // The list is copied and published before the flag is set, so the polling loop
                    // sees it complete once the flag reads true.
                    tempList[0] = new ArrayList<>(cellInfo);
                    isCellListUpdated.set(true);
                }
            });
        } catch (Exception e) {
            EDebug.l(e);
            // If the request itself fails, the cached list (possibly stale or null) is returned
            // without waiting.
            return tempList[0];
        }

        // Polls every 5 ms for about 500 ms at most; on timeout the result falls back to the list
        // read at the start.
        long waitTime = System.currentTimeMillis() + 500;
        try {
            while (System.currentTimeMillis() < waitTime && !isCellListUpdated.get()) {
                Thread.sleep(5);
            }
        } catch (Exception e) {
            // An interrupt during sleep ends the wait early, and whatever list is current at that
            // moment is returned.
            EDebug.l(e);
        }

        // Returns a fresh copy of whichever list is current, and null when there is none.
        return tempList[0] != null ? new ArrayList<>(tempList[0]) : null;
    }

    /**
     * Builds one new record per unregistered entry, in list order. Null or empty input returns
     * null, while a list with no neighbours returns an empty list.
     */
    public static List<PCellInfo> getNeighborCellInfoList(List<CellInfo> tCellInfoList) {
        List<PCellInfo> neighborList = new ArrayList<>();

        if (tCellInfoList == null) {
            return null;
        }

        try {
            // Iterates over a copy of the input taken at this point.
            List<CellInfo> cellInfoList = new ArrayList<>(tCellInfoList);

            if (cellInfoList.isEmpty()) {
                return null;
            }

            for (CellInfo cellInfo : cellInfoList) {
                if (!cellInfo.isRegistered()) {
                    // Each neighbour gets its own record filled once, so each of its sample lists
                    // holds at most one value.
                    PCellInfo neighborCell = new PCellInfo(CommonUtils.UNAVAILABLE, null, CommonUtils.UNAVAILABLE);
                    fillPCellInfo(cellInfo, neighborCell);
                    neighborList.add(neighborCell);
                }
            }
        } catch (Exception e) {
            // An exception in the loop is logged, and the neighbours built so far are returned.
            EDebug.l(e);
        }
        return neighborList;
    }

    /**
     * Fills a record from the first registered entry only and ignores any later registered
     * entries. Returns null for null or empty input, when no entry is registered, or on any error.
     */
    public static PCellInfo getServingCellInfo(List<CellInfo> tCellInfoList) {
        PCellInfo pCellInfo = new PCellInfo(CommonUtils.UNAVAILABLE, null, CommonUtils.UNAVAILABLE);

        if (tCellInfoList == null) {
            return null;
        }

        try {
            List<CellInfo> cellInfoList = new ArrayList<>(tCellInfoList);

            if (cellInfoList.isEmpty()) {
                return null;
            }

            for (CellInfo cellInfo : cellInfoList) {
                if (cellInfo.isRegistered()) {
                    fillPCellInfo(cellInfo, pCellInfo);
                    break;
                }
            }

            // With no registered entry, or one whose fill set neither channel nor cell id, both
            // stay UNAVAILABLE and null is returned.
            if (pCellInfo.getChannelNumber() == CommonUtils.UNAVAILABLE &&
                    pCellInfo.getCellId() == CommonUtils.UNAVAILABLE) {
                return null;
            }
        } catch (Exception e) {
            EDebug.l(e);
            return null;
        }
        return pCellInfo;
    }

    /**
     * Copies one CellInfo into the record according to its runtime type: identity fields are
     * overwritten and each validated sample is appended. Other entry types, and NR or TD-SCDMA
     * entries below Android 10, leave the record unchanged. Calling it again on the same record
     * extends the sample history.
     */
    public static void fillPCellInfo(CellInfo cellInfo, PCellInfo pCellInfo) {
        if (cellInfo instanceof CellInfoGsm) {
            CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
            CellIdentityGsm cellIdentityGsm = cellInfoGsm.getCellIdentity();

            // ARFCN and BSIC are read only from Android 7; on older releases the channel number
            // and BSIC keep their previous values.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                pCellInfo.setChannelNumber(cellIdentityGsm.getArfcn());
                pCellInfo.setGSMBsic(cellIdentityGsm.getBsic());
            }

            CellSignalStrengthGsm cellSignalStrengthGsm = cellInfoGsm.getCellSignalStrength();

            // LAC, MCC, MNC, type and cell id are set on every release, overwriting values from
            // any earlier fill.
            pCellInfo.setLAC(cellIdentityGsm.getLac());
            pCellInfo.setMCC(cellIdentityGsm.getMcc());
            pCellInfo.setMNC(cellIdentityGsm.getMnc());
            pCellInfo.setType("Gsm");
            pCellInfo.setCellId(cellIdentityGsm.getCid());

            // A null result from SignalValidator means the value is rejected. The dBm reading is
            // preferred, then the ASU level converted by SignalValidator.Gsm.asu2Rssi; if neither
            // passes, no RSSI sample is added.
            if (SignalValidator.Gsm.rssi(cellSignalStrengthGsm.getDbm()) != null) {
                pCellInfo.putGsmRssi(cellSignalStrengthGsm.getDbm());
            } else if (SignalValidator.Gsm.asu2Rssi(cellSignalStrengthGsm.getAsuLevel()) != null) {
                pCellInfo.putGsmRssi(SignalValidator.Gsm.asu2Rssi(cellSignalStrengthGsm.getAsuLevel()));
            }

            // Bit error rate is read only from Android 10 and timing advance only from Android 8,
            // while level is read on every release.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (SignalValidator.Gsm.bitErrorRate(cellSignalStrengthGsm.getBitErrorRate()) != null) {
                    pCellInfo.putGsmBer(cellSignalStrengthGsm.getBitErrorRate());
                }
            }

            if (SignalValidator.Gsm.level(cellSignalStrengthGsm.getLevel()) != null) {
                pCellInfo.putGsmLevel(cellSignalStrengthGsm.getLevel());
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (SignalValidator.Gsm.timingAdvance(cellSignalStrengthGsm.getTimingAdvance()) != null) {
                    pCellInfo.putGsmTimingAdvance(cellSignalStrengthGsm.getTimingAdvance());
                }
            }
        } else if (cellInfo instanceof CellInfoLte) {
            CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
            CellIdentityLte cellIdentityLte = cellInfoLte.getCellIdentity();

            // EARFCN is read only from Android 7; older releases keep the previous channel number.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                pCellInfo.setChannelNumber(cellIdentityLte.getEarfcn());
            }

            CellSignalStrengthLte cellSignalStrengthLte = cellInfoLte.getCellSignalStrength();

            // LTE records get a TAC rather than a LAC, and the PCI feeds getPCI, isValid and the
            // hash.
            pCellInfo.setTAC(cellIdentityLte.getTac());
            pCellInfo.setMCC(cellIdentityLte.getMcc());
            pCellInfo.setMNC(cellIdentityLte.getMnc());
            pCellInfo.setType("Lte");
            pCellInfo.setCellId(cellIdentityLte.getCi());
            pCellInfo.setLTEPci(cellIdentityLte.getPci());

            // On Android 8 and later a valid raw RSRP wins. Otherwise, including on every older
            // release, the ASU level is converted with SignalValidator.Lte.asu2Rsrp.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && SignalValidator.Lte.rsrp(cellSignalStrengthLte.getRsrp()) != null) {
                pCellInfo.putLteRsrp(cellSignalStrengthLte.getRsrp());
            } else if (SignalValidator.Lte.asu2Rsrp(cellSignalStrengthLte.getAsuLevel()) != null) {
                pCellInfo.putLteRsrp(SignalValidator.Lte.asu2Rsrp(cellSignalStrengthLte.getAsuLevel()));
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (SignalValidator.Lte.rsrq(cellSignalStrengthLte.getRsrq()) != null) {
                    pCellInfo.putLteRsrq(cellSignalStrengthLte.getRsrq());
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The RSSNR is divided by 10 with integer truncation before it is validated and
                // stored; for example, 125 becomes 12 and -15 becomes -1.
                if (SignalValidator.Lte.rssnr(cellSignalStrengthLte.getRssnr() / 10) != null) {
                    pCellInfo.putLteRssnr(cellSignalStrengthLte.getRssnr() / 10);
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (SignalValidator.Lte.cqi(cellSignalStrengthLte.getCqi()) != null) {
                    pCellInfo.putLteCqi(cellSignalStrengthLte.getCqi());
                }
            }

            // LTE RSSI is read only from Android 10.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (SignalValidator.Lte.rssi(cellSignalStrengthLte.getRssi()) != null) {
                    pCellInfo.putLteRssi(cellSignalStrengthLte.getRssi());
                }
            }

            if (SignalValidator.Lte.level(cellSignalStrengthLte.getLevel()) != null) {
                pCellInfo.putLteLevel(cellSignalStrengthLte.getLevel());
            }

            // Timing advance has no version check, unlike the other optional LTE metrics.
            if (SignalValidator.Lte.timingAdvance(cellSignalStrengthLte.getTimingAdvance()) != null) {
                pCellInfo.putLteTimingAdvance(cellSignalStrengthLte.getTimingAdvance());
            }
        } else if (cellInfo instanceof CellInfoWcdma) {
            CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;
            CellIdentityWcdma cellIdentityWcdma = cellInfoWcdma.getCellIdentity();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                pCellInfo.setChannelNumber(cellIdentityWcdma.getUarfcn());
            }

            CellSignalStrengthWcdma cellSignalStrengthWcdma = cellInfoWcdma.getCellSignalStrength();

            pCellInfo.setLAC(cellIdentityWcdma.getLac());
            pCellInfo.setMCC(cellIdentityWcdma.getMcc());
            pCellInfo.setMNC(cellIdentityWcdma.getMnc());
            pCellInfo.setType("Wcdma");
            pCellInfo.setCellId(cellIdentityWcdma.getCid());
            pCellInfo.setWcdmaPsc(cellIdentityWcdma.getPsc());

            // RSCP comes from getDbm, falling back to the ASU level converted by
            // SignalValidator.Wcdma.asu2Rscp.
            if (SignalValidator.Wcdma.rscp(cellSignalStrengthWcdma.getDbm()) != null) {
                pCellInfo.putWcdmaRscp(cellSignalStrengthWcdma.getDbm());
            } else if (SignalValidator.Wcdma.asu2Rscp(cellSignalStrengthWcdma.getAsuLevel()) != null) {
                pCellInfo.putWcdmaRscp(SignalValidator.Wcdma.asu2Rscp(cellSignalStrengthWcdma.getAsuLevel()));
            }
        } else if (cellInfo instanceof CellInfoCdma) {
            CellInfoCdma cellInfoCdma = (CellInfoCdma) cellInfo;
            CellIdentityCdma cellIdentityCdma = cellInfoCdma.getCellIdentity();

            // CDMA entries set no channel number, MCC, MNC, LAC or TAC; the base station id
            // becomes cellId.
            pCellInfo.setType("Cdma");

            CellSignalStrengthCdma cellSignalStrengthCdma = cellInfoCdma.getCellSignalStrength();

            pCellInfo.setCellId(cellIdentityCdma.getBasestationId());

            pCellInfo.setCdmaNetworkId(cellIdentityCdma.getNetworkId());
            pCellInfo.setCdmaSystemId(cellIdentityCdma.getSystemId());

            // The dBm sample takes the first of the CDMA, EV-DO and generic readings that
            // SignalValidator.Cdma.rssi accepts, so at most one value is stored per fill.
            if (SignalValidator.Cdma.rssi(cellSignalStrengthCdma.getCdmaDbm()) != null) {
                pCellInfo.putCdmaDbm(cellSignalStrengthCdma.getCdmaDbm());
            } else if (SignalValidator.Cdma.rssi(cellSignalStrengthCdma.getEvdoDbm()) != null) {
                pCellInfo.putCdmaDbm(cellSignalStrengthCdma.getEvdoDbm());
            } else if (SignalValidator.Cdma.rssi(cellSignalStrengthCdma.getDbm()) != null) {
                pCellInfo.putCdmaDbm(cellSignalStrengthCdma.getDbm());
            }

            // EC/IO likewise prefers the CDMA reading over the EV-DO one.
            if (SignalValidator.Cdma.ecio(cellSignalStrengthCdma.getCdmaEcio()) != null) {
                pCellInfo.putCdmaEcio(cellSignalStrengthCdma.getCdmaEcio());
            } else if (SignalValidator.Cdma.ecio(cellSignalStrengthCdma.getEvdoEcio()) != null) {
                pCellInfo.putCdmaEcio(cellSignalStrengthCdma.getEvdoEcio());
            }

            if (SignalValidator.Cdma.evdoSnr(cellSignalStrengthCdma.getEvdoSnr()) != null) {
                pCellInfo.putEvdoSnr(cellSignalStrengthCdma.getEvdoSnr());
            }

            if (SignalValidator.Cdma.level(cellSignalStrengthCdma.getLevel()) != null) {
                pCellInfo.putCdmaLevel(cellSignalStrengthCdma.getLevel());
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo instanceof CellInfoNr) {

            // CellInfoNr is tested only from Android 10. Its identity is read as the general
            // CellIdentity type and used only when it is a CellIdentityNr.
            CellIdentity cellIdentity = ((CellInfoNr) cellInfo).getCellIdentity();

            // If the identity is not a CellIdentityNr, nothing is filled, not even the type.
            if (cellIdentity instanceof CellIdentityNr) {

                pCellInfo.setChannelNumber(((CellIdentityNr) cellIdentity).getNrarfcn());
                pCellInfo.setTAC(((CellIdentityNr) cellIdentity).getTac());
                // NR supplies MCC and MNC as strings, so MCCStr and MNCStr are set and the integer
                // MCC/MNC keep their previous values.
                pCellInfo.setMCCStr(((CellIdentityNr) cellIdentity).getMccString());
                pCellInfo.setMNCStr(((CellIdentityNr) cellIdentity).getMncString());
                pCellInfo.setType("Nr");

                CellSignalStrengthNr cellSignalStrengthNr = (CellSignalStrengthNr) ((CellInfoNr) cellInfo).getCellSignalStrength();

                // The NCI goes into cellId; getJsonObject later splits it with nrCellId2eNBId and
                // nrCellId2RealId.
                pCellInfo.setCellId(((CellIdentityNr) cellIdentity).getNci());
                pCellInfo.setNrPci(((CellIdentityNr) cellIdentity).getPci());

                if (SignalValidator.Nr.ssSinr(cellSignalStrengthNr.getSsSinr()) != null) {
                    pCellInfo.putNrSsSinr(cellSignalStrengthNr.getSsSinr());
                }

                if (SignalValidator.Nr.ssRsrq(cellSignalStrengthNr.getSsRsrq()) != null) {
                    pCellInfo.putNrSsRsrq(cellSignalStrengthNr.getSsRsrq());
                }

                // SS-RSRP falls back to getDbm when the dedicated reading is rejected;
                // getSignalLevel tries this list first.
                if (SignalValidator.Nr.ssRsrp(cellSignalStrengthNr.getSsRsrp()) != null) {
                    pCellInfo.putNrSsRsrp(cellSignalStrengthNr.getSsRsrp());
                } else if (SignalValidator.Nr.ssRsrp(cellSignalStrengthNr.getDbm()) != null) {
                    pCellInfo.putNrSsRsrp(cellSignalStrengthNr.getDbm());
                }

                if (SignalValidator.Nr.csiSinr(cellSignalStrengthNr.getCsiSinr()) != null) {
                    pCellInfo.putNrCsiSinr(cellSignalStrengthNr.getCsiSinr());
                }

                if (SignalValidator.Nr.csiRsrq(cellSignalStrengthNr.getCsiRsrq()) != null) {
                    pCellInfo.putNrCsiRsrq(cellSignalStrengthNr.getCsiRsrq());
                }

                if (SignalValidator.Nr.ssRsrp(cellSignalStrengthNr.getCsiRsrp()) != null) {
                    pCellInfo.putNrCsiRsrp(cellSignalStrengthNr.getCsiRsrp());
                }
                if (SignalValidator.Nr.level(cellSignalStrengthNr.getLevel()) != null) {
                    pCellInfo.putNrLevel(cellSignalStrengthNr.getLevel());
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo instanceof CellInfoTdscdma) {
            // TD-SCDMA entries are read only from Android 10, and the CPID becomes the local id
            // that isValid and the hash use.
            CellIdentityTdscdma cellIdentityTdscdma = ((CellInfoTdscdma) cellInfo).getCellIdentity();

            pCellInfo.setChannelNumber(cellIdentityTdscdma.getUarfcn());
            pCellInfo.setLAC(cellIdentityTdscdma.getLac());
            pCellInfo.setMCCStr(cellIdentityTdscdma.getMccString());
            pCellInfo.setMNCStr(cellIdentityTdscdma.getMncString());
            pCellInfo.setType("Tdscdma");

            CellSignalStrengthTdscdma cellSignalStrengthTdscdma =
                    ((CellInfoTdscdma) cellInfo).getCellSignalStrength();

            pCellInfo.setCellId(cellIdentityTdscdma.getCid());
            pCellInfo.setTdscdmaCpid(cellIdentityTdscdma.getCpid());

            // RSCP is stored in the tdscdmaRsrp list, preferring getRscp and falling back to
            // getDbm.
            if (SignalValidator.Tdscdma.rscp(cellSignalStrengthTdscdma.getRscp()) != null) {
                pCellInfo.putTdscdmaRsrp(cellSignalStrengthTdscdma.getRscp());
            } else if (SignalValidator.Tdscdma.rscp(cellSignalStrengthTdscdma.getDbm()) != null) {
                pCellInfo.putTdscdmaRsrp(cellSignalStrengthTdscdma.getDbm());
            }

            if (SignalValidator.Tdscdma.level(cellSignalStrengthTdscdma.getLevel()) != null) {
                pCellInfo.putTdscdmaLevel(cellSignalStrengthTdscdma.getLevel());
            }
        }
    }
}
