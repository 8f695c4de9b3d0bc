/*
 * Tallies cellular signal readings into per-metric histograms that map each observed value to the
 * number of times it was seen. Each call to collect reads one SignalStrength snapshot. On API 29
 * and later it walks the per-technology CellSignalStrength objects; on older versions it uses the
 * legacy GSM reading plus LTE getters found by reflection. Readings pass SignalLevels range checks
 * before being counted, and some metrics fall back to a second source when the first is rejected.
 * Callers feed collect any number of times and then call toJson to export the public maps; no
 * method here clears them.
 */
package com.bradania.android.sdk.data;

import android.os.Build;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;

import com.bradania.android.sdk.Public.EDebug;
import com.bradania.android.sdk.helpers.SignalLevels;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CellSignalCollector {

    // region Histograms
    public HashMap<Integer, Integer> nrSinr = new HashMap<>();
    /**
     * Every map is keyed by a reading as counted in collect, with its occurrence count as the
     * value; nrSinr above is filled from the SS-SINR getter.
     */
    public HashMap<Integer, Integer> nrSsRsrq = new HashMap<>();
    public HashMap<Integer, Integer> nrSsRsrp = new HashMap<>();
    public HashMap<Integer, Integer> nrCsiSinr = new HashMap<>();
    public HashMap<Integer, Integer> nrCsiRsrq = new HashMap<>();
    public HashMap<Integer, Integer> nrCsiRsrp = new HashMap<>();
    public HashMap<Integer, Integer> nrLevel = new HashMap<>();

    public HashMap<Integer, Integer> lteRsrp = new HashMap<>();
    public HashMap<Integer, Integer> lteRsrq = new HashMap<>();
    /**
     * Keys here are the raw RSSNR divided by 10 with integer division, so 125 is stored as 12 and
     * -15 as -1.
     */
    public HashMap<Integer, Integer> lteRssnr = new HashMap<>();
    public HashMap<Integer, Integer> lteCqi = new HashMap<>();
    public HashMap<Integer, Integer> lteRssi = new HashMap<>();
    public HashMap<Integer, Integer> lteLevel = new HashMap<>();
    public HashMap<Integer, Integer> lteTimingAdvance = new HashMap<>();

    /**
     * wcdmaRscp also receives the converted legacy GSM reading on devices below API 29.
     */
    public HashMap<Integer, Integer> wcdmaRscp = new HashMap<>();
    public HashMap<Integer, Integer> wcdmaEcNo = new HashMap<>();

    /**
     * Filled from the TD-SCDMA RSCP getter, or from getDbm when that RSCP is rejected.
     */
    public HashMap<Integer, Integer> tdscdmaRsrp = new HashMap<>();
    public HashMap<Integer, Integer> tdscdmaLevel = new HashMap<>();

    public HashMap<Integer, Integer> gsmRssi = new HashMap<>();
    public HashMap<Integer, Integer> gsmBer = new HashMap<>();
    public HashMap<Integer, Integer> gsmLevel = new HashMap<>();
    public HashMap<Integer, Integer> gsmTimingAdvance = new HashMap<>();

    // endregion

    public void collect(SignalStrength signalStrength) {
        try {
            // Reads the NR level from the snapshot's text form; an empty result means the key was
            // not found, and nothing is counted.
            String levelStr = extractValue(signalStrength.toString(), "nrLevel");
            if (!levelStr.isEmpty()) {
                // If the extracted text is not a plain integer, parseInt throws and the outer
                // catch ends this call before any per-technology reading is counted.
                increment(nrLevel, Integer.parseInt(levelStr));
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // These flags let only the first CellSignalStrength of each type count per call;
                // later entries of the same type are skipped.
                boolean nrExtracted = false;
                boolean lteExtracted = false;
                boolean wcdmaExtracted = false;
                boolean tdscdmaExtracted = false;
                boolean gsmExtracted = false;
                for (CellSignalStrength signal : signalStrength.getCellSignalStrengths()) {
                    if (signal instanceof CellSignalStrengthNr && !nrExtracted) {
                        CellSignalStrengthNr strength = (CellSignalStrengthNr) signal;
                        if (SignalLevels.Nr.validSsSinr(strength.getSsSinr()) != null) {
                            increment(nrSinr, strength.getSsSinr());
                        }
                        if (SignalLevels.Nr.validSsRsrq(strength.getSsRsrq()) != null) {
                            increment(nrSsRsrq, strength.getSsRsrq());
                        }
                        // SS-RSRP falls back to getDbm when rejected; if both fail the check, no
                        // RSRP sample is recorded.
                        if (SignalLevels.Nr.validRsrp(strength.getSsRsrp()) != null) {
                            increment(nrSsRsrp, strength.getSsRsrp());
                        } else if (SignalLevels.Nr.validRsrp(strength.getDbm()) != null) {
                            increment(nrSsRsrp, strength.getDbm());
                        }
                        if (SignalLevels.Nr.validCsiSinr(strength.getCsiSinr()) != null) {
                            increment(nrCsiSinr, strength.getCsiSinr());
                        }
                        if (SignalLevels.Nr.validCsiRsrq(strength.getCsiRsrq()) != null) {
                            increment(nrCsiRsrq, strength.getCsiRsrq());
                        }
                        if (SignalLevels.Nr.validRsrp(strength.getCsiRsrp()) != null) {
                            increment(nrCsiRsrp, strength.getCsiRsrp());
                        }
                        if (SignalLevels.Nr.validLevel(strength.getLevel()) != null) {
                            increment(nrLevel, strength.getLevel());
                        }
                        nrExtracted = true;
                    } else if (signal instanceof CellSignalStrengthLte && !lteExtracted) {
                        CellSignalStrengthLte strength = (CellSignalStrengthLte) signal;
                        if (SignalLevels.Lte.validRsrp(strength.getRsrp()) != null) {
                            increment(lteRsrp, strength.getRsrp());
                        } else {
                            // When RSRP is rejected, the ASU level is converted to dBm and checked
                            // again. If the conversion returns null or the result is rejected, the
                            // sample is still counted under the key Integer.MAX_VALUE, so lteRsrp
                            // gets one entry for every LTE reading used.
                            Integer rsrpValue = SignalLevels.Lte.asuToDbm(strength.getAsuLevel()) == null ? null : SignalLevels.Lte.validRsrp(SignalLevels.Lte.asuToDbm(strength.getAsuLevel()));
                            increment(lteRsrp, rsrpValue == null ? Integer.MAX_VALUE : rsrpValue);
                        }
                        if (SignalLevels.Lte.validRsrq(strength.getRsrq()) != null) {
                            increment(lteRsrq, strength.getRsrq());
                        }
                        // The check applies to the value after dividing by 10, which is the same
                        // value that is stored.
                        if (SignalLevels.Lte.validRssnr(strength.getRssnr() / 10) != null) {
                            increment(lteRssnr, strength.getRssnr() / 10);
                        }
                        if (SignalLevels.Lte.validCqi(strength.getCqi()) != null) {
                            increment(lteCqi, strength.getCqi());
                        }
                        if (SignalLevels.Lte.validRssi(strength.getRssi()) != null) {
                            increment(lteRssi, strength.getRssi());
                        }
                        if (SignalLevels.Lte.validLevel(strength.getLevel()) != null) {
                            increment(lteLevel, strength.getLevel());
                        }
                        if (SignalLevels.Lte.validTimingAdvance(strength.getTimingAdvance()) != null) {
                            increment(lteTimingAdvance, strength.getTimingAdvance());
                        }
                        lteExtracted = true;
                    } else if (signal instanceof CellSignalStrengthWcdma && !wcdmaExtracted) {
                        CellSignalStrengthWcdma strength = (CellSignalStrengthWcdma) signal;
                        // getEcNo exists from API 30, so EcNo is only counted there, and it is
                        // counted as returned, without a range check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            increment(wcdmaEcNo, strength.getEcNo());
                        }
                        // Unlike the other branches, dBm is tested first here. On rejection the
                        // ASU level is converted and checked, and a failed conversion or check is
                        // counted under Integer.MAX_VALUE.
                        if (SignalLevels.Wcdma.validRscp(strength.getDbm()) == null) {
                            Integer rscpValue = SignalLevels.Wcdma.asuToDbm(strength.getAsuLevel()) == null ? null : SignalLevels.Wcdma.validRscp(SignalLevels.Wcdma.asuToDbm(strength.getAsuLevel()));
                            increment(wcdmaRscp, rscpValue == null ? Integer.MAX_VALUE : rscpValue);
                        } else {
                            increment(wcdmaRscp, strength.getDbm());
                        }
                        wcdmaExtracted = true;
                    } else if (signal instanceof CellSignalStrengthTdscdma && !tdscdmaExtracted) {
                        CellSignalStrengthTdscdma strength = (CellSignalStrengthTdscdma) signal;
                        if (SignalLevels.Tdscdma.validRscp(strength.getRscp()) != null) {
                            increment(tdscdmaRsrp, strength.getRscp());
                        } else if (SignalLevels.Tdscdma.validRscp(strength.getDbm()) != null) {
                            increment(tdscdmaRsrp, strength.getDbm());
                        }
                        if (SignalLevels.Tdscdma.validLevel(strength.getLevel()) != null) {
                            increment(tdscdmaLevel, strength.getLevel());
                        }
                        tdscdmaExtracted = true;
                    } else if (signal instanceof CellSignalStrengthGsm && !gsmExtracted) {
                        CellSignalStrengthGsm strength = (CellSignalStrengthGsm) signal;
                        // Same scheme as LTE RSRP: dBm if accepted, else the converted ASU level
                        // if accepted, else the key Integer.MAX_VALUE.
                        if (SignalLevels.Gsm.validRssi(strength.getDbm()) != null) {
                            increment(gsmRssi, strength.getDbm());
                        } else {
                            Integer rssiValue = SignalLevels.Gsm.asuToDbm(strength.getAsuLevel()) == null ? null : SignalLevels.Gsm.validRssi(SignalLevels.Gsm.asuToDbm(strength.getAsuLevel()));
                            increment(gsmRssi, rssiValue == null ? Integer.MAX_VALUE : rssiValue);
                        }
                        if (SignalLevels.Gsm.validBitErrorRate(strength.getBitErrorRate()) != null) {
                            increment(gsmBer, strength.getBitErrorRate());
                        }
                        if (SignalLevels.Gsm.validLevel(strength.getLevel()) != null) {
                            increment(gsmLevel, strength.getLevel());
                        }
                        if (SignalLevels.Gsm.validTimingAdvance(strength.getTimingAdvance()) != null) {
                            increment(gsmTimingAdvance, strength.getTimingAdvance());
                        }
                        gsmExtracted = true;
                    }
                }
            } else {
                // Below API 29 the legacy GSM signal strength is converted from ASU to dBm, with
                // Integer.MAX_VALUE used when the conversion returns null. The result goes into
                // wcdmaRscp only if it passes the WCDMA RSCP check.
                Integer dbm = SignalLevels.Gsm.asuToDbm(signalStrength.getGsmSignalStrength()) == null ? Integer.MAX_VALUE : SignalLevels.Gsm.asuToDbm(signalStrength.getGsmSignalStrength());
                if (SignalLevels.Wcdma.validRscp(dbm) != null) {
                    increment(wcdmaRscp, dbm);
                }
                // The LTE getters are invoked by name through reflection in the order RSRP, RSRQ,
                // RSSNR, CQI. If any lookup or call throws, the error is logged and the remaining
                // LTE metrics for this call are skipped, while counts already made stay.
                try {
                    Class ssClass = signalStrength.getClass();

                    Integer rsrp = (Integer) ssClass.getMethod("getLteRsrp").invoke(signalStrength);
                    if (SignalLevels.Lte.validRsrp(rsrp) != null) {
                        increment(lteRsrp, rsrp);
                    }
                    Integer rsrq = (Integer) ssClass.getMethod("getLteRsrq").invoke(signalStrength);
                    if (SignalLevels.Lte.validRsrq(rsrq) != null) {
                        increment(lteRsrq, rsrq);
                    }
                    Integer rssnr = (Integer) ssClass.getMethod("getLteRssnr").invoke(signalStrength);
                    // Scaled by 10 as in the API 29 path, so both paths share one key scale in
                    // lteRssnr.
                    rssnr = rssnr / 10;
                    if (SignalLevels.Lte.validRssnr(rssnr) != null) {
                        increment(lteRssnr, rssnr);
                    }
                    Integer cqi = (Integer) ssClass.getMethod("getLteCqi").invoke(signalStrength);
                    if (SignalLevels.Lte.validCqi(cqi) != null) {
                        increment(lteCqi, cqi);
                    }
                } catch (Throwable t) {
                    EDebug.l(t);
                }
            }
        } catch (Exception e) {
            EDebug.l(e);
        }
    }

    /**
     * Adds one to the count for key, starting at 1 when the key is new; for example, counting -95
     * twice leaves {-95=2}.
     */
    private void increment(HashMap<Integer, Integer> map, Integer key) {
        if (map.containsKey(key)) {
            map.put(key, map.get(key) + 1);
        } else {
            map.put(key, 1);
        }
    }

    /**
     * Returns the text between "=" and the next space after key, or the end of str, with commas
     * removed, e.g. "nrLevel=3, x" gives "3". If key is absent, the result is "" and no exception
     * reaches the caller.
     */
    private String extractValue(String str, String key) {
        String result = "";
        try {
            result = str.substring(str.indexOf(key));
            int end = result.indexOf(" ");
            // With no space after the key, the value runs to the end of str, so "...nrLevel=3"
            // gives "3". If this substring throws, for example when "=" comes after the first
            // space, result already holds the text from key onward and that text is returned,
            // which then fails parseInt in collect.
            result = result.substring(result.indexOf("=") + 1, end < 0 ? result.length() : end);
            return result.replace(",", "");
        } catch (Exception ignore) {
        }
        return result;
    }

    /**
     * Builds a fresh object with one member per non-empty histogram under a fixed upper-case name;
     * for example, lteRsrp {-95=2, -100=1} becomes "LTE_RSRP": {"-95": 2, "-100": 1}. When every
     * map is empty the result is {}. The maps are left unchanged, so repeated calls export
     * cumulative counts.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        putHistogram(obj, "NR_SS_SINR", nrSinr);
        putHistogram(obj, "NR_SS_RSRQ", nrSsRsrq);
        putHistogram(obj, "NR_SS_RSRP", nrSsRsrp);
        putHistogram(obj, "NR_CSI_SINR", nrCsiSinr);
        putHistogram(obj, "NR_CSI_RSRQ", nrCsiRsrq);
        putHistogram(obj, "NR_CSI_RSRP", nrCsiRsrp);
        putHistogram(obj, "NR_LEVEL", nrLevel);
        putHistogram(obj, "LTE_RSRP", lteRsrp);
        putHistogram(obj, "LTE_RSRQ", lteRsrq);
        putHistogram(obj, "LTE_RSSNR", lteRssnr);
        putHistogram(obj, "LTE_CQI", lteCqi);
        putHistogram(obj, "LTE_RSSI", lteRssi);
        putHistogram(obj, "LTE_LEVEL", lteLevel);
        putHistogram(obj, "LTE_TIMING_ADVANCE", lteTimingAdvance);
        putHistogram(obj, "WCDMA_RSCP", wcdmaRscp);
        putHistogram(obj, "WCDMA_ECNO", wcdmaEcNo);
        putHistogram(obj, "TDSCDMA_RSRP", tdscdmaRsrp);
        putHistogram(obj, "TDSCDMA_LEVEL", tdscdmaLevel);
        putHistogram(obj, "GSM_RSSI", gsmRssi);
        putHistogram(obj, "GSM_BER", gsmBer);
        putHistogram(obj, "GSM_LEVEL", gsmLevel);
        putHistogram(obj, "GSM_TIMING_ADVANCE", gsmTimingAdvance);

        return obj;
    }

    private void putHistogram(JSONObject json, String name, HashMap<Integer, Integer> map) {
        // A JSONException reaches the caller unchecked.
        try {
            JSONObject mapJson = new JSONObject();
            // Keys become decimal strings, so the Integer.MAX_VALUE bucket appears as
            // "2147483647".
            for (Integer key : map.keySet()) {
                mapJson.put(String.valueOf(key), map.get(key));
            }
            // Empty histograms are omitted rather than written as {}.
            if (!map.keySet().isEmpty()) {
                json.put(name, mapJson);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
