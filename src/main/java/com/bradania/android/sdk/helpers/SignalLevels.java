package com.bradania.android.sdk.helpers;

/**
 * Each method returns the value when it lies in its inclusive range and null otherwise; the
 * asuToDbm methods return null for an ASU level outside the technology's range.
 */
public class SignalLevels {

    public static class Nr {
        public static Integer validSsSinr(int ssSinr) {
            return ssSinr >= -23 && ssSinr <= 40 ? ssSinr : null;
        }

        public static Integer validSsRsrq(int ssRsrq) {
            return ssRsrq >= -20 && ssRsrq <= -3 ? ssRsrq : null;
        }

        /**
         * One range for SS-RSRP and CSI-RSRP.
         */
        public static Integer validRsrp(int rsrp) {
            return rsrp >= -140 && rsrp <= -44 ? rsrp : null;
        }

        public static Integer validCsiSinr(int csiSinr) {
            return csiSinr >= -23 && csiSinr <= 23 ? csiSinr : null;
        }

        public static Integer validCsiRsrq(int csiRsrq) {
            return csiRsrq >= -20 && csiRsrq <= -3 ? csiRsrq : null;
        }

        public static Integer validLevel(int level) {
            return level >= 0 && level <= 4 ? level : null;
        }
    }

    public static class Lte {
        public static Integer validRsrp(int rsrp) {
            return rsrp >= -140 && rsrp <= -44 ? rsrp : null;
        }

        /**
         * The midpoint of asu-143 and asu-140 with integer division, e.g. asu 50 gives -91.
         */
        public static Integer asuToDbm(int asuLevel) {
            if (asuLevel < 0 || asuLevel > 97) return null;
            return ((asuLevel - 143) + (asuLevel - 140)) / 2;
        }

        public static Integer validRsrq(int rsrq) {
            return rsrq >= -20 && rsrq <= -3 ? rsrq : null;
        }

        /**
         * Takes RSSNR in whole dB, i.e. the platform value already divided by 10.
         */
        public static Integer validRssnr(int rssnr) {
            return rssnr >= -10 && rssnr <= 40 ? rssnr : null;
        }

        public static Integer validCqi(int cqi) {
            return cqi >= 0 && cqi <= 15 ? cqi : null;
        }

        public static Integer validRssi(int rssi) {
            return rssi >= -113 && rssi <= -51 ? rssi : null;
        }

        public static Integer validLevel(int level) {
            return level >= 0 && level <= 4 ? level : null;
        }

        public static Integer validTimingAdvance(int timingAdvance) {
            return timingAdvance >= 0 && timingAdvance <= 1282 ? timingAdvance : null;
        }
    }

    public static class Wcdma {
        public static Integer validRscp(int rscp) {
            return rscp >= -120 && rscp <= -24 ? rscp : null;
        }

        /**
         * ASU 0..96 maps to -115..-19 dBm, e.g. asu 20 gives -95.
         */
        public static Integer asuToDbm(int asuLevel) {
            if (asuLevel < 0 || asuLevel > 96) return null;
            return asuLevel - 115;
        }
    }

    public static class Tdscdma {
        public static Integer validRscp(int rscp) {
            return rscp >= -120 && rscp <= -24 ? rscp : null;
        }

        public static Integer validLevel(int level) {
            return level >= 0 && level <= 4 ? level : null;
        }
    }

    public static class Gsm {
        public static Integer validRssi(int rssi) {
            return rssi >= -113 && rssi <= -51 ? rssi : null;
        }

        /**
         * ASU 0..31 maps to -113..-51 dBm, e.g. asu 10 gives -93.
         */
        public static Integer asuToDbm(int asuLevel) {
            if (asuLevel < 0 || asuLevel > 31) return null;
            return asuLevel * 2 - 113;
        }

        public static Integer validBitErrorRate(int bitErrorRate) {
            return bitErrorRate >= 0 && bitErrorRate <= 7 ? bitErrorRate : null;
        }

        public static Integer validLevel(int level) {
            return level >= 0 && level <= 4 ? level : null;
        }

        public static Integer validTimingAdvance(int timingAdvance) {
            return timingAdvance >= 0 && timingAdvance <= 219 ? timingAdvance : null;
        }
    }
}
