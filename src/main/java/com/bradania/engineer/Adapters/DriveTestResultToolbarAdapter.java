/*
 * Shows drive-test samples as a compact strip of icon, value and unit cells, one per
 * DbDriveTestFullSample. The constructor sorts the given list in place by ascending uid, which
 * fixes the cell order and also reorders the caller's list. onBindViewHolder fills each cell,
 * using getTestIcon to map the sample's test type to a drawable.
 */
package com.bradania.engineer.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradania.android.sdk.Public.DriveTest.DriveTestType;
import com.bradania.engineer.Models.Repository.DbDriveTestFullSample;
import com.bradania.engineer.R;

import java.util.Collections;
import java.util.List;

public class DriveTestResultToolbarAdapter extends RecyclerView.Adapter<DriveTestResultToolbarAdapter.ViewHolder> {

    private List<DbDriveTestFullSample> itemList;

    public DriveTestResultToolbarAdapter(List<DbDriveTestFullSample> itemList) {
        this.itemList = itemList;
        // Subtracting uids orders them ascending, so uids 7, 3, 5 become 3, 5, 7. The list must be
        // non-null and modifiable here, since an unmodifiable list makes Collections.sort throw.
        Collections.sort(itemList, (o1, o2) -> o1.uid - o2.uid);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.drive_test_result_toolbar_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DbDriveTestFullSample item = itemList.get(position);
        holder.testIcon.setImageResource(getTestIcon(item));
        holder.unit.setText(item.testUnit);
        holder.value.setText(item.testValue);
    }

    /**
     * Each listed DriveTestType has its own icon. WAIT, any unlisted type and a null type all get
     * the wait icon, because every == check fails for null.
     */
    private int getTestIcon(DbDriveTestFullSample item) {
        int icon;
        if (item.testType == DriveTestType.LATENCY) {
            icon = R.drawable.ic_ping;
        } else if (item.testType == DriveTestType.HTTP_DOWNLOAD) {
            icon = R.drawable.ic_http_download;
        } else if (item.testType == DriveTestType.HTTP_UPLOAD) {
            icon = R.drawable.ic_http_upload;
        } else if (item.testType == DriveTestType.WEB) {
            icon = R.drawable.ic_test_web;
        } else if (item.testType == DriveTestType.YOUTUBE) {
            icon = R.drawable.ic_test_youtube;
        } else if (item.testType == DriveTestType.WAIT) {
            icon = R.drawable.ic_wait_test;
        } else if (item.testType == DriveTestType.EMAIL_SEND) {
            icon = R.drawable.ic_test_mail_send2;
        } else if (item.testType == DriveTestType.EMAIL_RECEIVE) {
            icon = R.drawable.ic_test_mail_receive2;
        } else if (item.testType == DriveTestType.FTP_DOWNLOAD) {
            icon = R.drawable.ic_test_ftp_download;
        } else if (item.testType == DriveTestType.FTP_UPLOAD) {
            icon = R.drawable.ic_test_ftp_upload;
        } else if (item.testType == DriveTestType.SFTP_DOWNLOAD) {
            icon = R.drawable.ic_test_sftp_download;
        } else if (item.testType == DriveTestType.SFTP_UPLOAD) {
            icon = R.drawable.ic_test_sftp_upload;
        } else {
            icon = R.drawable.ic_wait_test;
        }
        return icon;
    }

    @Override
    public int getItemCount() {
        // No null check is needed: the constructor already sorted this list, so it is non-null.
        return itemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView testIcon;
        TextView value;
        TextView unit;

        ViewHolder(View itemView) {
            super(itemView);
            testIcon = itemView.findViewById(R.id.imageView_icon);
            value = itemView.findViewById(R.id.textView_value);
            unit = itemView.findViewById(R.id.textView_unit);
        }
    }
}
