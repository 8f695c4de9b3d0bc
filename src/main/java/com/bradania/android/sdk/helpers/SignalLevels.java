/*
 * Gives the SDK one entry point for signal checks, grouped by radio technology into NR, LTE,
 * WCDMA, TD-SCDMA and GSM classes; every method forwards its argument unchanged to the matching
 * SignalValidator method and returns that result, with no state of its own.
 */
package com.bradania.android.sdk.helpers;

import com.bradania.engineer.Utils.SignalValidator;

/**
 * The SDK's names for the app's SignalValidator checks: each method returns the value when it lies
 * in its inclusive range and null otherwise; the asuToDbm methods return null for an ASU level
 * outside the technology's range.
 */
public class SignalLevels {

    /**
     * For NR both SS and CSI measurements are checked, and there is no ASU conversion.
     */
    public static class Nr {
        public static Integer validSsSinr(int ssSinr) {
            return SignalValidator.Nr.ssSinr(ssSinr);
        }

        public static Integer validSsRsrq(int ssRsrq) {
            return SignalValidator.Nr.ssRsrq(ssRsrq);
        }

        /**
         * One range for SS-RSRP and CSI-RSRP.
         */
        public static Integer validRsrp(int rsrp) {
            // CSI-RSRP callers go through ssRsrp as well, so changing that validator's range
            // changes both.
            return SignalValidator.Nr.ssRsrp(rsrp);
        }

        public static Integer validCsiSinr(int csiSinr) {
            return SignalValidator.Nr.csiSinr(csiSinr);
        }

        public static Integer validCsiRsrq(int csiRsrq) {
            return SignalValidator.Nr.csiRsrq(csiRsrq);
        }

        public static Integer validLevel(int level) {
            return SignalValidator.Nr.level(level);
        }
    }

    public static class Lte {
        public static Integer validRsrp(int rsrp) {
            return SignalValidator.Lte.rsrp(rsrp);
        }

        /**
         * The LTE conversion goes through asu2Rsrp, so the value returned is an RSRP, the same
         * quantity validRsrp checks.
         */
        public static Integer asuToDbm(int asuLevel) {
            return SignalValidator.Lte.asu2Rsrp(asuLevel);
        }

        public static Integer validRsrq(int rsrq) {
            return SignalValidator.Lte.rsrq(rsrq);
        }

        /**
         * Takes RSSNR in whole dB, i.e. the platform value already divided by 10.
         */
        public static Integer validRssnr(int rssnr) {
            return SignalValidator.Lte.rssnr(rssnr);
        }

        public static Integer validCqi(int cqi) {
            return SignalValidator.Lte.cqi(cqi);
        }

        public static Integer validRssi(int rssi) {
            return SignalValidator.Lte.rssi(rssi);
        }

        public static Integer validLevel(int level) {
            return SignalValidator.Lte.level(level);
        }

        /**
         * Timing advance is checked only for LTE and GSM; the other technologies have no such
         * method here.
         */
        public static Integer validTimingAdvance(int timingAdvance) {
            return SignalValidator.Lte.timingAdvance(timingAdvance);
        }
    }

    public static class Wcdma {
        public static Integer validRscp(int rscp) {
            return SignalValidator.Wcdma.rscp(rscp);
        }

        /**
         * The WCDMA conversion goes through asu2Rscp, so the result is an RSCP rather than an
         * RSSI.
         */
        public static Integer asuToDbm(int asuLevel) {
            return SignalValidator.Wcdma.asu2Rscp(asuLevel);
        }
    }

    /**
     * TD-SCDMA has only RSCP and level checks and no ASU conversion.
     */
    public static class Tdscdma {
        public static Integer validRscp(int rscp) {
            return SignalValidator.Tdscdma.rscp(rscp);
        }

        public static Integer validLevel(int level) {
            return SignalValidator.Tdscdma.level(level);
        }
    }

    public static class Gsm {
        public static Integer validRssi(int rssi) {
            return SignalValidator.Gsm.rssi(rssi);
        }

        /**
         * The GSM conversion goes through asu2Rssi, so its result belongs with validRssi.
         */
        public static Integer asuToDbm(int asuLevel) {
            return SignalValidator.Gsm.asu2Rssi(asuLevel);
        }

        /**
         * A null from this or any method here means rejected, so callers that unbox the Integer
         * must check for null first.
         */
        public static Integer validBitErrorRate(int bitErrorRate) {
            return SignalValidator.Gsm.bitErrorRate(bitErrorRate);
        }

        public static Integer validLevel(int level) {
            return SignalValidator.Gsm.level(level);
        }

        public static Integer validTimingAdvance(int timingAdvance) {
            return SignalValidator.Gsm.timingAdvance(timingAdvance);
        }
    }
}
