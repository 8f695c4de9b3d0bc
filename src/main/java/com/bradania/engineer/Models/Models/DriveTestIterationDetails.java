/*
 * Holds one drive-test iteration: its id, title, load status, an ordered map of detail entries,
 * and an expanded flag for display. The constructor always starts the iteration collapsed, and
 * only the setters change state after that.
 */
package com.bradania.engineer.Models.Models;

import java.util.TreeMap;

public class DriveTestIterationDetails {
    private long iterationId;
    private String iterationTitle;

    private Status status;
    private boolean expanded;

    /**
     * Being a TreeMap, it iterates in ascending integer-key order. The map is stored by reference,
     * not copied, so later changes made through the caller's reference show up here.
     */
    private TreeMap<Integer, DriveTestDetails> mapDetails;

    public DriveTestIterationDetails(long iterationId, String iterationTitle, TreeMap<Integer, DriveTestDetails> mapDetails, Status status) {
        this.iterationId = iterationId;
        this.iterationTitle = iterationTitle;
        this.mapDetails = mapDetails;
        this.expanded = false;
        this.status = status;
    }

    public long getIterationId() {
        return iterationId;
    }

    public void setIterationId(long iterationId) {
        this.iterationId = iterationId;
    }

    public String getIterationTitle() {
        return iterationTitle;
    }

    public void setIterationTitle(String iterationTitle) {
        this.iterationTitle = iterationTitle;
    }

    public TreeMap<Integer, DriveTestDetails> getMapDetails() {
        return mapDetails;
    }

    public void setMapDetails(TreeMap<Integer, DriveTestDetails> mapDetails) {
        this.mapDetails = mapDetails;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public enum Status {
        FAIL,
        LOADING,
        OK
    }

}
