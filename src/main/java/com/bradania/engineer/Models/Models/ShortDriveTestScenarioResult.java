/*
 * Summarises one drive-test scenario from its stored per-test samples and builds a block of result
 * tiles to show it. The constructor copies the sample list and takes the scenario name, finish
 * time, connection, ids and user position from the first sample only. generateViews must run
 * before getContainer, because the container is created there. generateViews sorts the copied list
 * by uid, inflates one tile per sample, and lets a wrapping Flow helper arrange the tiles.
 */
package com.bradania.engineer.Models.Models;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bradania.android.sdk.Public.DriveTest.DriveTestType;
import com.bradania.android.sdk.Public.DriveTest.UserPosition;
import com.bradania.engineer.Models.Repository.DbDriveTestFullSample;
import com.bradania.engineer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShortDriveTestScenarioResult {
    private String scenarioName;
    private long scenarioFinishTimestamp;
    private String activeConnection;
    private List<DbDriveTestFullSample> avgIterationResultList;
    private int scenarioApiId;
    private int scenarioUniqueId;
    private UserPosition userPosition;

    private ConstraintLayout container;

    /**
     * On a null or empty list the constructor returns early, leaving every field at its default,
     * including a null sample list. generateViews reads that list's size, so it needs an object
     * built from a non-empty list.
     */
    public ShortDriveTestScenarioResult(List<DbDriveTestFullSample> avgIterationResultList) {
        if(avgIterationResultList == null || avgIterationResultList.size() == 0){
            return;
        }

        DbDriveTestFullSample firstSample = avgIterationResultList.get(0);


        // The list is copied so that the sort in generateViews reorders only this object's copy,
        // not the caller's list.
        this.avgIterationResultList = new ArrayList<>(avgIterationResultList);
        this.scenarioName = firstSample.scenarioName;
        this.scenarioFinishTimestamp = firstSample.scenarioFinishTimestamp;
        this.activeConnection = firstSample.testActiveConnection;
        this.scenarioApiId = firstSample.scenarioApiId;
        this.scenarioUniqueId = firstSample.scenarioUniqueId;
        // The stored position string is parsed into a UserPosition here; how an unrecognised
        // string is handled is up to str2Position.
        this.userPosition = UserPosition.str2Position(firstSample.scenarioUserPosition);
    }

    /**
     * Builds a new ConstraintLayout on every call, replacing any earlier container. Each tile gets
     * a generated view id, collected into views for the Flow to reference. The array is sized to
     * the list, and each sample fills exactly one slot.
     */
    public void generateViews(Context context) {
        container = new ConstraintLayout(context);

        int[] views = new int[avgIterationResultList.size()];

        // Orders by ascending uid by subtracting one uid from the other. For uids 7 and 3 the
        // result is 4, which is positive, so 3 comes first.
        Collections.sort(avgIterationResultList, (lhs, rhs) -> lhs.uid - rhs.uid);

        // Starts at -1 because the index is incremented before each store, which makes the first
        // tile go into slot 0.
        int i = -1;

        for (DbDriveTestFullSample item : avgIterationResultList) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.history_drive_test_result_item, null, false);
            ImageView icon = itemView.findViewById(R.id.imageView_icon);
            icon.setImageResource(getTestIcon(item));
            TextView val = itemView.findViewById(R.id.textView_val);
            val.setText(item.testValue);
            TextView unit = itemView.findViewById(R.id.textView_unit);
            unit.setText(item.testUnit);

            itemView.setId(View.generateViewId());
            i++;
            views[i] = itemView.getId();


            // Tile width is 120 density-independent pixels converted to physical pixels. At a
            // density of 2.0 that is 240 pixels; the height wraps the content.
            float scale = context.getResources().getDisplayMetrics().density;
            ConstraintLayout.LayoutParams paramsLayout = new ConstraintLayout.LayoutParams((int) (120 * scale), ConstraintLayout.LayoutParams.WRAP_CONTENT);

            itemView.setLayoutParams(paramsLayout);
            container.addView(itemView);
        }

        // Packs tiles against the start edge with zero horizontal bias, so rows fill left to
        // right, top to bottom, in uid order. The Flow must be added to the same container as the
        // tiles it references.
        Flow flow = new Flow(context);
        flow.setHorizontalAlign(Flow.HORIZONTAL_ALIGN_START);
        flow.setHorizontalBias(0);
        flow.setHorizontalStyle(Flow.CHAIN_PACKED);
        // The chain wrap mode makes the Flow wrap tiles onto new rows.
        flow.setWrapMode(Flow.WRAP_CHAIN);
        flow.setReferencedIds(views);
        container.addView(flow);
    }

    /**
     * Detaches the container from any current parent before returning it, because Android refuses
     * to add a view that already has a parent. Calling this before generateViews gives a null
     * container, and getParent then throws.
     */
    public ConstraintLayout getContainer() {
        if (this.container.getParent() != null) {
            ((ViewGroup) this.container.getParent()).removeView(this.container);
        }
        return this.container;
    }


    /**
     * Picks a drawable for each test type. Any type with no match, including a null testType,
     * falls back to the wait icon.
     */
    private int getTestIcon(DbDriveTestFullSample item) {
        if (item.testType == DriveTestType.LATENCY) {
            return R.drawable.ic_ping;
        } else if (item.testType == DriveTestType.HTTP_DOWNLOAD) {
            return R.drawable.ic_http_download;
        } else if (item.testType == DriveTestType.HTTP_UPLOAD) {
            return R.drawable.ic_http_upload;
        } else if (item.testType == DriveTestType.WEB) {
            return R.drawable.ic_test_web;
        } else if (item.testType == DriveTestType.YOUTUBE) {
            return R.drawable.ic_test_youtube;
        } else if (item.testType == DriveTestType.WAIT) {
            return R.drawable.ic_wait_test;
        } else if (item.testType == DriveTestType.EMAIL_SEND) {
            return R.drawable.ic_test_mail_send2;
        } else if (item.testType == DriveTestType.EMAIL_RECEIVE) {
            return R.drawable.ic_test_mail_receive2;
        } else if (item.testType == DriveTestType.FTP_DOWNLOAD) {
            return R.drawable.ic_test_ftp_download;
        } else if (item.testType == DriveTestType.FTP_UPLOAD) {
            return R.drawable.ic_test_ftp_upload;
        } else if (item.testType == DriveTestType.SFTP_DOWNLOAD) {
            return R.drawable.ic_test_sftp_download;
        } else if (item.testType == DriveTestType.SFTP_UPLOAD) {
            return R.drawable.ic_test_sftp_upload;
        }
        return R.drawable.ic_wait_test;
    }

    public String getScenarioName() {
        return scenarioName;
    }

    public void setScenarioName(String scenarioName) {
        this.scenarioName = scenarioName;
    }

    public long getScenarioFinishTimestamp() {
        return scenarioFinishTimestamp;
    }

    public void setScenarioFinishTimestamp(long scenarioFinishTimestamp) {
        this.scenarioFinishTimestamp = scenarioFinishTimestamp;
    }

    public String getActiveConnection() {
        return activeConnection;
    }

    public void setActiveConnection(String activeConnection) {
        this.activeConnection = activeConnection;
    }

    public List<DbDriveTestFullSample> getAvgIterationResultList() {
        return avgIterationResultList;
    }

    public void setAvgIterationResultList(List<DbDriveTestFullSample> avgIterationResultList) {
        this.avgIterationResultList = avgIterationResultList;
    }

    public int getScenarioUniqueId() {
        return scenarioUniqueId;
    }

    public int getScenarioApiId() {
        return scenarioApiId;
    }

    public void setScenarioApiId(int scenarioApiId) {
        this.scenarioApiId = scenarioApiId;
    }

    public void setScenarioUniqueId(int scenarioUniqueId) {
        this.scenarioUniqueId = scenarioUniqueId;
    }

    public UserPosition getUserPosition() {
        return userPosition;
    }

    public void setUserPosition(UserPosition userPosition) {
        this.userPosition = userPosition;
    }

    /**
     * Compact label with only the unique id and the name, whereas toString also includes the
     * finish time, connection and the full sample list.
     */
    public String toStringShort(){
        return "Scenario ID: " + scenarioUniqueId + " | Scenario name: " + scenarioName;
    }

    @Override
    public String toString() {
        return "ShortDriveTestScenarioResult{" +
                "scenarioId=" + scenarioUniqueId +
                ", scenarioName='" + scenarioName + '\'' +
                ", scenarioFinishTimestamp=" + scenarioFinishTimestamp +
                ", activeConnection='" + activeConnection + '\'' +
                ", avgIterationResultList=" + avgIterationResultList +
                '}';
    }
}
