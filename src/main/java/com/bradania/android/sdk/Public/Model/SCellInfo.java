/*
 * Collects one serving cell's identity, signal readings, operator and SIM role through setters;
 * only LAC and TAC can be read back here. Every numeric field starts at Integer.MAX_VALUE, so any
 * value no setter touched reads as unavailable. The type and operator strings have no such default
 * and stay null until set.
 */
package com.bradania.android.sdk.Public.Model;

/**
 * Public snapshot of a serving cell: identity plus the main signal values. Integer.MAX_VALUE
 * marks a value that is not available.
 */
public class SCellInfo {
    private int LAC = Integer.MAX_VALUE;
    private int TAC = Integer.MAX_VALUE;
    /**
     * cellId is a long, but its unavailable mark is Integer.MAX_VALUE, not Long.MAX_VALUE. Compare
     * against Integer.MAX_VALUE when testing for a missing id.
     */
    private long cellId = Integer.MAX_VALUE;
    private int MCC = Integer.MAX_VALUE;
    private int MNC = Integer.MAX_VALUE;
    private int channelNumber = Integer.MAX_VALUE;
    private String type;

    /**
     * These are boxed Integers. Because a setter may store null, null is a second way a reading
     * can be absent, besides Integer.MAX_VALUE.
     */
    private Integer gsmRSSI = Integer.MAX_VALUE;
    private Integer wcdmaRSCP = Integer.MAX_VALUE;
    private Integer wcdmaEcNo = Integer.MAX_VALUE;
    private Integer lteRSRP = Integer.MAX_VALUE;
    private Integer lteRSRQ = Integer.MAX_VALUE;
    private Integer lteRSSNR = Integer.MAX_VALUE;
    private Integer lteCQI = Integer.MAX_VALUE;
    private Integer nrRSRP = Integer.MAX_VALUE;
    private Integer nrSINR = Integer.MAX_VALUE;

    private String networkOperator;
    private String networkOperatorName;
    /**
     * The two flags are independent. Nothing here keeps them exclusive, so both, one or neither
     * may be set.
     */
    private boolean fromCallSim;
    private boolean fromDataSim;

    public int getLAC() {
        return LAC;
    }

    public void setLAC(int LAC) {
        this.LAC = LAC;
    }

    public int getTAC() {
        return TAC;
    }

    public void setTAC(int TAC) {
        this.TAC = TAC;
    }

    public void setCellId(long cellId) {
        this.cellId = cellId;
    }

    public void setMCC(int MCC) {
        this.MCC = MCC;
    }

    public void setMNC(int MNC) {
        this.MNC = MNC;
    }

    public void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setGsmRSSI(Integer gsmRSSI) {
        this.gsmRSSI = gsmRSSI;
    }

    public void setWcdmaRSCP(Integer wcdmaRSCP) {
        this.wcdmaRSCP = wcdmaRSCP;
    }

    public void setWcdmaEcNo(Integer wcdmaEcNo) {
        this.wcdmaEcNo = wcdmaEcNo;
    }

    public void setLteRSRP(Integer lteRSRP) {
        this.lteRSRP = lteRSRP;
    }

    public void setLteRSRQ(Integer lteRSRQ) {
        this.lteRSRQ = lteRSRQ;
    }

    public void setLteRSSNR(Integer lteRSSNR) {
        this.lteRSSNR = lteRSSNR;
    }

    public void setLteCQI(Integer lteCQI) {
        this.lteCQI = lteCQI;
    }

    public void setNrRSRP(Integer nrRSRP) {
        this.nrRSRP = nrRSRP;
    }

    public void setNrSINR(Integer nrSINR) {
        this.nrSINR = nrSINR;
    }

    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

    public void setNetworkOperatorName(String networkOperatorName) {
        this.networkOperatorName = networkOperatorName;
    }

    public void setFromCallSim(boolean fromCallSim) {
        this.fromCallSim = fromCallSim;
    }

    public void setFromDataSim(boolean fromDataSim) {
        this.fromDataSim = fromDataSim;
    }
}
