/*
 * Holds one drive-test scenario as Gson reads it from the backend: its identity, its run settings
 * and the ordered list of Steps to perform. Only the per-iteration sending flag, the iteration
 * count and the waiting time have setters, so those three can be changed after parsing while
 * everything else stays as received.
 */
package com.bradania.android.sdk.Public.DriveTest;

import java.util.List;

/**
 * A drive-test scenario as the backend sends it, read with Gson. Times are in milliseconds.
 */
public class Scenario {
    /**
     * These are boxed types, so a key the JSON omits stays null; callers must check for null
     * before unboxing.
     */
    private Integer id;
    private String name;
    private String description;
    private Boolean clockMode;
    private Boolean sendTestResultsPerIteration;
    private Boolean sendTraceResults;

    /**
     * A negative count runs the scenario until it is stopped.
     */
    private Integer iterationCount;

    /**
     * Wait between iterations.
     */
    private Integer waitingTime;

    private String createdDate;
    private Boolean isActive;
    private List<Step> steps;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Boolean getClockMode() {
        return clockMode;
    }

    public Boolean getSendTestResultsPerIteration() {
        return sendTestResultsPerIteration;
    }

    public void setSendTestResultsPerIteration(Boolean sendTestResultsPerIteration) {
        this.sendTestResultsPerIteration = sendTestResultsPerIteration;
    }

    public Boolean getSendTraceResults() {
        return sendTraceResults;
    }

    public Integer getIterationCount() {
        return iterationCount;
    }

    public void setIterationCount(Integer iterationCount) {
        this.iterationCount = iterationCount;
    }

    public Integer getWaitingTime() {
        return waitingTime;
    }

    public void setWaitingTime(Integer waitingTime) {
        this.waitingTime = waitingTime;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    /**
     * Null when the backend sends no steps; the getter hands back the held list itself.
     */
    public List<Step> getSteps() {
        return steps;
    }
}
