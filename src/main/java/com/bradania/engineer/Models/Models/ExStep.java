/*
 * Pairs a Step with its position in a sequence and a group index taken from the step's test type,
 * so related types share one group: download and upload of the same protocol, or email send and
 * receive. The group is computed once, in the constructor. Replacing the step through setStep
 * leaves groupId unchanged, so setGroupId has to be called to keep the two consistent.
 */
package com.bradania.engineer.Models.Models;

import com.bradania.android.sdk.Public.DriveTest.DriveTestType;
import com.bradania.android.sdk.Public.DriveTest.Step;

/**
 * Step with its order and the group of its test type
 */
public class ExStep {

    /**
     * Group indices run from 0 to 8 with no gaps, so they can index an array of EX_STEP_GROUP_SIZE
     * slots. Index 0 is the fallback for any type not matched in recognizeGroupId.
     */
    public static final int EX_STEP_GROUP_NONE_INDEX = 0;
    public static final int EX_STEP_GROUP_DL_UL_INDEX = 1;
    public static final int EX_STEP_GROUP_LATENCY_INDEX = 2;
    public static final int EX_STEP_GROUP_WEB_INDEX = 3;
    public static final int EX_STEP_GROUP_YOUTUBE_INDEX = 4;
    public static final int EX_STEP_GROUP_WAIT_INDEX = 5;
    public static final int EX_STEP_GROUP_EMAIL_INDEX = 6;
    public static final int EX_STEP_GROUP_FTP_INDEX = 7;
    public static final int EX_STEP_GROUP_SFTP_INDEX = 8;

    public static final int EX_STEP_GROUP_SIZE = 9;

    Step step;
    int order;
    int groupId;


    public ExStep(Step step, int order) {
        this.step = step;
        this.order = order;
        this.groupId = recognizeGroupId(step);
    }

    /**
     * Compares the step's type against each known type in turn. For example, FTP_UPLOAD reaches
     * the FTP branch and returns 7, while any unlisted type returns 0. A null step throws
     * NullPointerException, because getTestType is called on it directly.
     */
    private int recognizeGroupId(Step step){
        DriveTestType currentStepType = step.getTestType();
        if(currentStepType == DriveTestType.HTTP_DOWNLOAD || currentStepType == DriveTestType.HTTP_UPLOAD){
            return EX_STEP_GROUP_DL_UL_INDEX;
        } else if(currentStepType == DriveTestType.LATENCY){
            return EX_STEP_GROUP_LATENCY_INDEX;
        } else if(currentStepType == DriveTestType.WEB){
            return EX_STEP_GROUP_WEB_INDEX;
        } else if(currentStepType == DriveTestType.YOUTUBE){
            return EX_STEP_GROUP_YOUTUBE_INDEX;
        } else if(currentStepType == DriveTestType.WAIT){
            return EX_STEP_GROUP_WAIT_INDEX;
        } else if(currentStepType == DriveTestType.EMAIL_SEND || currentStepType == DriveTestType.EMAIL_RECEIVE){
            return EX_STEP_GROUP_EMAIL_INDEX;
        } else if(currentStepType == DriveTestType.FTP_DOWNLOAD || currentStepType == DriveTestType.FTP_UPLOAD){
            return EX_STEP_GROUP_FTP_INDEX;
        } else if(currentStepType == DriveTestType.SFTP_DOWNLOAD || currentStepType == DriveTestType.SFTP_UPLOAD) {
            return EX_STEP_GROUP_SFTP_INDEX;
        }

        return EX_STEP_GROUP_NONE_INDEX;
    }

    public Step getStep() {
        return step;
    }

    public void setStep(Step step) {
        this.step = step;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
