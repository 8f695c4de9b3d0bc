/*
 * Shows the steps of a drive-test scenario as a table, one row per ExStep. A column header appears
 * above the first step of each group. Each row compares getGroupId only with the previous list
 * entry, so one header per group requires each group's steps to be contiguous. For each row the
 * wrapped Step supplies the type label, the resource, timeout and wait in seconds, and an extra
 * value whose meaning depends on the test type. getExtraHeaderStr names that extra column in the
 * header and getExtraStr fills it, and all three label helpers fall back to a dash for types they
 * do not list.
 */
package com.bradania.engineer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bradania.android.sdk.Public.DriveTest.DriveTestType;
import com.bradania.android.sdk.Public.DriveTest.Step;
import com.bradania.engineer.Models.Models.ExStep;
import com.bradania.engineer.R;
import com.bradania.engineer.Utils.CommonUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DriveTestStepsAdapter extends RecyclerView.Adapter<DriveTestStepsAdapter.RecViewHolder> {
    /**
     * The caller's list is used directly and never copied or replaced.
     */
    private List<ExStep> list;
    private Context context;

    public DriveTestStepsAdapter(Context context, List<ExStep> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drive_test_scenario_summary_recycler_item, parent, false);
        return new RecViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecViewHolder holder, int position) {
        ExStep item = list.get(position);

        // The previous entry decides whether this row opens a new group; position 0 has no
        // previous entry and always shows the header.
        ExStep previousStep = null;
        if (position != 0) {
            previousStep = list.get(position - 1);
        }

        // Example: group ids 1, 1, 2 show headers on rows 0 and 2 only. The else branch hides the
        // header again on recycled holders that had it visible.
        if (previousStep == null || previousStep.getGroupId() != item.getGroupId()) {
            holder.headerContainer.setVisibility(View.VISIBLE);
            // The extra-column title comes from this step's type, so a group that mixes types is
            // labelled by its first step.
            holder.headerExtraHeader.setText(getExtraHeaderStr(item.getStep()));
        } else {
            holder.headerContainer.setVisibility(View.GONE);
        }

        // Concatenating with "" makes the order plain text, so it is never passed to setText as a
        // resource id.
        holder.orderTextView.setText("" + item.getOrder());
        holder.typeTextView.setText(getTypeStr(item.getStep()));
        // The resource column defaults to getResource. Email steps then show the mail server
        // instead, and YouTube steps show the streaming URL.
        holder.resourceTextView.setText(item.getStep().getResource());

        if (item.getStep().getTestType() == DriveTestType.EMAIL_SEND
                || item.getStep().getTestType() == DriveTestType.EMAIL_RECEIVE) {
            holder.resourceTextView.setText(item.getStep().getMailServer());
        }

        if (item.getStep().getTestType() == DriveTestType.YOUTUBE) {
            holder.resourceTextView.setText(item.getStep().getVideoStreamingUrl());
        }

        // Timeout and wait are stored in milliseconds and shown as whole seconds truncated by
        // TimeUnit, so 2500 ms shows as 2 and 900 ms as 0.
        holder.timeoutTextView.setText(String.format(context.getString(R.string.driveStepAdapter_timeValue),
                TimeUnit.MILLISECONDS.toSeconds(item.getStep().getTimeout())));
        holder.waitTextView.setText(String.format(context.getString(R.string.driveStepAdapter_timeValue),
                TimeUnit.MILLISECONDS.toSeconds(item.getStep().getWaitTime())));

        // The extra value sits under the header title chosen for the group's first step.
        holder.extraTextView.setText(getExtraStr(item.getStep()));
    }

    /**
     * HTTP steps show the thread count, latency the ping count, and web the minimum percentage
     * with a % sign. YouTube shows time to first picture, email the email size, and FTP and SFTP
     * uploads the file size in megabytes. Every other type, including WAIT and FTP or SFTP
     * downloads, shows a dash.
     */
    private String getExtraStr(Step item) {
        DriveTestType driveTestType = item.getTestType();
        if (driveTestType == DriveTestType.HTTP_DOWNLOAD || driveTestType == DriveTestType.HTTP_UPLOAD) {
            return "" + item.getNumberOfThreads();
        } else if (driveTestType == DriveTestType.LATENCY) {
            return "" + item.getNumberOfPings();
        } else if (driveTestType == DriveTestType.WEB) {
            return item.getMinPercentage() + "%";
        } else if (driveTestType == DriveTestType.YOUTUBE) {
            return "" + item.getTimeToFirstPicture();
        } else if (driveTestType == DriveTestType.EMAIL_SEND || driveTestType == DriveTestType.EMAIL_RECEIVE) {
            return "" + item.getEmailSize();
        } else if (driveTestType == DriveTestType.FTP_UPLOAD
                || driveTestType == DriveTestType.SFTP_UPLOAD) {
            return "" + bytes2Mbytes(item.getFileSize());
        }
        return "-";
    }

    /**
     * Divides by 1024 twice, so 1,572,864 bytes gives 1.5 before CommonUtils.roundDouble is
     * applied with 2. byteCount must be non-null, since the Long is unboxed for the division.
     */
    private String bytes2Mbytes(Long byteCount) {
        double megaByteVal = byteCount / 1024.0 / 1024.0;
        return "" + CommonUtils.roundDouble(megaByteVal, 2);
    }

    /**
     * Column title for the extra value. Both email types and all four FTP and SFTP types share the
     * size title, and WAIT or any unlisted type gets a dash.
     */
    private String getExtraHeaderStr(Step item) {
        DriveTestType driveTestType = item.getTestType();
        if (driveTestType == DriveTestType.HTTP_DOWNLOAD || driveTestType == DriveTestType.HTTP_UPLOAD) {
            return context.getResources().getString(R.string.driveTest_stepExtraHeader_threads);
        } else if (driveTestType == DriveTestType.LATENCY) {
            return context.getResources().getString(R.string.driveTest_stepExtraHeader_pings);
        } else if (driveTestType == DriveTestType.WEB) {
            return context.getResources().getString(R.string.driveTest_stepExtraHeader_pageLoad);
        } else if (driveTestType == DriveTestType.YOUTUBE) {
            return context.getResources().getString(R.string.driveTest_stepExtraHeader_ttfp);
        } else if (driveTestType == DriveTestType.EMAIL_RECEIVE || driveTestType == DriveTestType.EMAIL_SEND) {
            return context.getResources().getString(R.string.driveTest_stepExtraHeader_size);
        } else if (driveTestType == DriveTestType.FTP_DOWNLOAD || driveTestType == DriveTestType.FTP_UPLOAD
                || driveTestType == DriveTestType.SFTP_DOWNLOAD || driveTestType == DriveTestType.SFTP_UPLOAD) {
            return context.getResources().getString(R.string.driveTest_stepExtraHeader_size);
        }
        return "-";
    }

    /**
     * Localized label for each DriveTestType; an unlisted or null type shows a dash.
     */
    private String getTypeStr(Step item) {
        if (item.getTestType() == DriveTestType.HTTP_DOWNLOAD) {
            return context.getResources().getString(R.string.testType_download);
        } else if (item.getTestType() == DriveTestType.HTTP_UPLOAD) {
            return context.getResources().getString(R.string.testType_upload);
        } else if (item.getTestType() == DriveTestType.LATENCY) {
            return context.getResources().getString(R.string.testType_ping);
        } else if (item.getTestType() == DriveTestType.WEB) {
            return context.getResources().getString(R.string.testType_web);
        } else if (item.getTestType() == DriveTestType.WAIT) {
            return context.getResources().getString(R.string.testType_wait);
        } else if (item.getTestType() == DriveTestType.YOUTUBE) {
            return context.getResources().getString(R.string.testType_youtube);
        } else if (item.getTestType() == DriveTestType.EMAIL_SEND) {
            return context.getResources().getString(R.string.testType_email_send);
        } else if (item.getTestType() == DriveTestType.EMAIL_RECEIVE) {
            return context.getResources().getString(R.string.testType_email_receive);
        } else if (item.getTestType() == DriveTestType.FTP_DOWNLOAD) {
            return context.getResources().getString(R.string.testType_ftp_download);
        } else if (item.getTestType() == DriveTestType.FTP_UPLOAD) {
            return context.getResources().getString(R.string.testType_ftp_upload);
        } else if (item.getTestType() == DriveTestType.SFTP_DOWNLOAD) {
            return context.getResources().getString(R.string.testType_sftp_download);
        } else if (item.getTestType() == DriveTestType.SFTP_UPLOAD) {
            return context.getResources().getString(R.string.testType_sftp_upload);
        }
        return "-";
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Caches one row's views. headerContainer wraps the column header that only group-leading rows
     * show.
     */
    public static class RecViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout headerContainer;
        TextView headerExtraHeader;
        TextView orderTextView;
        TextView typeTextView;
        TextView resourceTextView;
        TextView timeoutTextView;
        TextView waitTextView;
        TextView extraTextView;

        public RecViewHolder(View itemView) {
            super(itemView);
            headerContainer = itemView.findViewById(R.id.headerContainer);
            headerExtraHeader = itemView.findViewById(R.id.textViewExtraTitle);
            orderTextView = itemView.findViewById(R.id.textViewOrderVal);
            typeTextView = itemView.findViewById(R.id.textViewTypeVal);
            resourceTextView = itemView.findViewById(R.id.textViewResourceVal);
            timeoutTextView = itemView.findViewById(R.id.textViewTimeoutVal);
            waitTextView = itemView.findViewById(R.id.textViewWaitVal);
            extraTextView = itemView.findViewById(R.id.textViewExtraVal);
        }
    }
}
