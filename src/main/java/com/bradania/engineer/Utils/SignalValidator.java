/*
 * Range-checks raw radio measurements before use. Each method returns its argument when it lies
 * inside a fixed inclusive range and null otherwise, so out-of-range readings and sentinels such
 * as Integer.MAX_VALUE become null. Nested classes group the checks by radio technology. The asu2
 * methods first validate an ASU value with their own class's asuLevel and then convert it to dBm.
 */
package com.bradania.engineer.Utils;

public class SignalValidator {

    public static class Wifi {
        public static Integer rssi(int rssi) {
            // Readings outside -90..-30, such as -100 from a weak link, return null.
            return rssi >= -90 && rssi <= -30 ? rssi : null;
        }
    }

    public static class Nr {
        public static Integer asu2Rsrp(int asuLevel){
            Integer asuLevelValidated = asuLevel(asuLevel);
            if (asuLevelValidated == null){
                return null;
            }
            // Averages asu-143 and asu-140, that is (2*asu-283)/2 with Java's truncation toward
            // zero: asu 50 gives -183/2 = -91, asu 97 gives -89/2 = -44.
            return ((asuLevel - 143) + (asuLevel - 140))/2;
        }

        public static Integer asuLevel(int asuLevel){
            // ASU here runs 0..97, one step more than Wcdma's 0..96.
            return asuLevel >= 0 && asuLevel <= 97 ? asuLevel : null;
        }

        public static Integer csiRsrp(int csiRsrp) {
            return csiRsrp >= -140 && csiRsrp <= -44 ? csiRsrp : null;
        }

        public static Integer csiRsrq(int csiRsrq) {
            return csiRsrq >= -20 && csiRsrq <= -3 ? csiRsrq : null;
        }

        public static Integer csiSinr(int csiSinr) {
            return csiSinr >= -23 && csiSinr <= 23 ? csiSinr : null;
        }

        public static Integer ssRsrp(int ssRsrp) {
            return ssRsrp >= -140 && ssRsrp <= -44 ? ssRsrp : null;
        }

        public static Integer ssRsrq(int ssRsrq) {
            return ssRsrq >= -20 && ssRsrq <= -3 ? ssRsrq : null;
        }

        /**
         * Upper limit is 40, unlike csiSinr's 23.
         */
        public static Integer ssSinr(int ssSinr) {
            return ssSinr >= -23 && ssSinr <= 40 ? ssSinr : null;
        }

        public static Integer level(int nrLevel) {
            // Levels are bucket numbers 0..4, the same range every nested class with a level check
            // uses.
            return nrLevel >= 0 && nrLevel <= 4 ? nrLevel : null;
        }
    }

    public static class Tdscdma {
        public static Integer rscp(int rscp) {
            return rscp >= -120 && rscp <= -24 ? rscp : null;
        }
        public static Integer level(int tdscdmaLevel) {
            return tdscdmaLevel >= 0 && tdscdmaLevel <= 4 ? tdscdmaLevel : null;
        }
    }

    public static class Cdma {
        public static Integer rssi(int rssi) {
            // CDMA RSSI shares the -120..-24 bounds used for RSCP.
            return rssi >= -120 && rssi <= -24 ? rssi : null;
        }

        public static Integer level(int cdmaLevel) {
            return cdmaLevel >= 0 && cdmaLevel <= 4 ? cdmaLevel : null;
        }

        public static Integer ecio(int ecio) {
            return ecio >= -20 && ecio <= -3 ? ecio : null;
        }

        public static Integer evdoSnr(int evdoSnr) {
            // EV-DO SNR accepts only 0..8.
            return evdoSnr >= 0 && evdoSnr <= 8 ? evdoSnr : null;
        }
    }

    public static class Wcdma {
        public static Integer asu2Rscp(int asuLevel) {
            Integer asuLevelValidated = asuLevel(asuLevel);
            if (asuLevelValidated == null) {
                return null;
            }
            // asu 0..96 maps to -120..-24, e.g. asu 20 gives -100.
            return asuLevel - 120;
        }

        public static Integer asuLevel(int asuLevel) {
            return asuLevel >= 0 && asuLevel <= 96 ? asuLevel : null;
        }

        public static Integer rscp(int rscp) {
            // Same -120..-24 range as Tdscdma.rscp, which asu2Rscp's output also spans.
            return rscp >= -120 && rscp <= -24 ? rscp : null;
        }

        public static Integer level(int wcdmaLevel) {
            return wcdmaLevel >= 0 && wcdmaLevel <= 4 ? wcdmaLevel : null;
        }

        public static Integer ecno(int ecno) {
            return ecno >= -20 && ecno <= -3 ? ecno : null;
        }
    }

    public static class Gsm {
        public static Integer asu2Rssi(int asuLevel) {
            Integer asuLevelValidated = asuLevel(asuLevel);
            if (asuLevelValidated == null) {
                return null;
            }
            // Maps ASU 0..31 onto exactly Gsm.rssi's range: 0 gives -113, and 31 gives 2*31-113 =
            // -51.
            return (asuLevelValidated * 2 - 113);
        }

        public static Integer asuLevel(int asuLevel) {
            return asuLevel >= 0 && asuLevel <= 31 ? asuLevel : null;
        }

        public static Integer bitErrorRate(int bitErrorRate) {
            // Bit error rate is an index 0..7; any other value, such as 99, returns null.
            return bitErrorRate >= 0 && bitErrorRate <= 7 ? bitErrorRate : null;
        }

        public static Integer rssi(int rssi) {
            return rssi >= -113 && rssi <= -51 ? rssi : null;
        }

        public static Integer level(int gsmLevel) {
            return gsmLevel >= 0 && gsmLevel <= 4 ? gsmLevel : null;
        }

        public static Integer timingAdvance(int timingAdvance) {
            // GSM timing advance is capped at 219, while Lte.timingAdvance allows up to 1282.
            return timingAdvance >= 0 && timingAdvance <= 219 ? timingAdvance : null;
        }
    }

    public static class Lte {
        public static Integer asu2Rsrp(int asuLevel) {
            Integer asuLevelValidated = asuLevel(asuLevel);
            if (asuLevelValidated == null) {
                return null;
            }
            // Same conversion as Nr.asu2Rsrp: asu 20 gives (-123 + -120)/2 = -243/2 = -121.
            return ((asuLevel - 143) + (asuLevel - 140))/2;
        }

        public static Integer asuLevel(int asuLevel) {
            return asuLevel >= 0 && asuLevel <= 97 ? asuLevel : null;
        }

        public static Integer rsrp(int rsrp) {
            return rsrp >= -140 && rsrp <= -44 ? rsrp : null;
        }

        public static Integer rsrq(int rsrq) {
            return rsrq >= -20 && rsrq <= -3 ? rsrq : null;
        }

        public static Integer rssi(int rssi) {
            return rssi >= -113 && rssi <= -51 ? rssi : null;
        }

        public static Integer rssnr(int rssnr) {
            // RSSNR is accepted from -10 up to 40.
            return rssnr >= -10 && rssnr <= 40 ? rssnr : null;
        }

        public static Integer cqi(int cqi) {
            return cqi >= 0 && cqi <= 15 ? cqi : null;
        }

        public static Integer level(int lteLevel) {
            return lteLevel >= 0 && lteLevel <= 4 ? lteLevel : null;
        }

        public static Integer timingAdvance(int timingAdvance) {
            return timingAdvance >= 0 && timingAdvance <= 1282 ? timingAdvance : null;
        }
    }
}
