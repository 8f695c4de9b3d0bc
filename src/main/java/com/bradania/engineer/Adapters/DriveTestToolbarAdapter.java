/*
 * Shows a list of drive tests as toolbar items, one per test, whose icon, colours, status mark and
 * value follow each test's DriveTestInternalStatus. A caller either replaces the whole list
 * through setList or pushes one changed test through updateTest. updateTest finds the entry with
 * the same step id, swaps it in and redraws only that row. onBindViewHolder reads the stored test
 * for a position and asks getTestIcon for its icon; the item list is the only shared state. When
 * an update marks a test IN_PROGRESS, the callback learns its position before the row is redrawn.
 */
package com.bradania.engineer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradania.android.sdk.Public.DriveTest.DriveTestInternalStatus;
import com.bradania.android.sdk.Public.DriveTest.DriveTestType;
import com.bradania.android.sdk.Public.DriveTest.IPublicDriveTest;
import com.bradania.engineer.R;
import com.bradania.engineer.Utils.EDebug;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DriveTestToolbarAdapter extends RecyclerView.Adapter<DriveTestToolbarAdapter.ViewHolder> {
    /**
     * Backing data for every position; setList swaps it for a fresh copy, and updateTest replaces
     * single entries in place.
     */
    private List<IPublicDriveTest> itemList;
    private Context context;
    /**
     * Told the position of each test that updateTest sees entering IN_PROGRESS, so it must be
     * non-null whenever such an update can arrive.
     */
    private ITestCallback callback;

    public DriveTestToolbarAdapter(Context context, List<IPublicDriveTest> itemList, ITestCallback callback) {
        this.context = context;
        this.itemList = itemList;
        this.callback = callback;
    }

    /**
     * A null list empties the current list instead of replacing it. A non-null list is copied, so
     * later changes to the caller's list do not reach the adapter until setList is called again.
     * The whole list is redrawn either way.
     */
    public void setList(List<IPublicDriveTest> testList) {

        EDebug.l("DriveTestToolbarAdapter::setList(): testList -> " +
                (testList == null ? "null" : testList.size()));

        if (testList == null) {
            if (itemList != null) {
                itemList.clear();
            }
        } else {
            itemList = new ArrayList<>(testList);
        }

        notifyDataSetChanged();
    }


    @Override
    public DriveTestToolbarAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_toolbar_main_item, parent, false);
        return new DriveTestToolbarAdapter.ViewHolder(view);
    }

    /**
     * Every view property is set on both sides of each condition because holders are recycled, and
     * a value left over from another test's row would otherwise show through.
     */
    @Override
    public void onBindViewHolder(DriveTestToolbarAdapter.ViewHolder holder, int position) {
        IPublicDriveTest test = itemList.get(position);

        // Only the first item gets the leading spacer, and only the last item (position size - 1)
        // lacks the divider after it; with three tests, positions 0 and 1 show dividers and
        // position 2 does not.
        holder.spaceStart.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        holder.rightSeparator.setVisibility(position == itemList.size() - 1 ? View.GONE : View.VISIBLE);

        // INVISIBLE rather than GONE keeps the text's layout space reserved, so an inactive item
        // still takes up the room its unit and value will need.
        if (test.getTestStatus() == DriveTestInternalStatus.INACTIVE) {
            holder.unit.setVisibility(View.INVISIBLE);
            holder.value.setVisibility(View.INVISIBLE);
        } else {
            holder.unit.setVisibility(View.VISIBLE);
            holder.value.setVisibility(View.VISIBLE);
        }

        // The divider colour has three cases: inactive, in progress, and every other status, which
        // all get the finished colour.
        if (test.getTestStatus() == DriveTestInternalStatus.INACTIVE) {
            holder.rightSeparator.setBackgroundColor(context.getResources().getColor(R.color.drive_test_toolbar_divider_icon_inactive));
        } else if (test.getTestStatus() == DriveTestInternalStatus.IN_PROGRESS) {
            holder.rightSeparator.setBackgroundColor(context.getResources().getColor(R.color.drive_test_toolbar_divider_icon_active));
        } else {
            holder.rightSeparator.setBackgroundColor(context.getResources().getColor(R.color.drive_test_toolbar_divider_icon_finished));
        }

        // INACTIVE tests get the "next" circle background, while every status other than
        // IN_PROGRESS and INACTIVE gets the "inactive" one.
        if (test.getTestStatus() == DriveTestInternalStatus.IN_PROGRESS) {
            holder.itemCircleBackground.setBackgroundResource(R.drawable.test_progress_toolbar_item_active_background);
        } else if (test.getTestStatus() == DriveTestInternalStatus.INACTIVE) {
            holder.itemCircleBackground.setBackgroundResource(R.drawable.test_progress_toolbar_item_next_background);
        } else {
            holder.itemCircleBackground.setBackgroundResource(R.drawable.test_progress_toolbar_item_inactive_background);
        }

        // The status mark appears only once a test has left both INACTIVE and IN_PROGRESS; SUCCEED
        // gets the success icon, and any other such status gets the fail icon.
        if (test.getTestStatus() == DriveTestInternalStatus.INACTIVE || test.getTestStatus() == DriveTestInternalStatus.IN_PROGRESS) {
            holder.statusIcon.setVisibility(View.INVISIBLE);
        } else {
            if (test.getTestStatus() == DriveTestInternalStatus.SUCCEED) {
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.ic_test_progress_success);
            } else {
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.ic_test_progress_fail);
            }

        }

        // The underline marks only the test that is currently running.
        if (test.getTestStatus() == DriveTestInternalStatus.IN_PROGRESS) {
            holder.activeUnderline.setVisibility(View.VISIBLE);
        } else {
            holder.activeUnderline.setVisibility(View.INVISIBLE);
        }

        holder.testIcon.setImageResource(getTestIcon(test));
        holder.unit.setText(test.getUnit());

        // For WAIT tests the value comes from the step's timeout instead of getValue. toSeconds
        // truncates, so 5500 ms shows as "5" and anything under 1000 ms shows as "0".
        if (test.getTestType() == DriveTestType.WAIT) {
            // Timeout is in milliseconds; show it in seconds
            holder.value.setText("" + TimeUnit.MILLISECONDS.toSeconds(test.getStep().getTimeout().intValue()));
        } else
            holder.value.setText(test.getValue());

    }

    /**
     * Picks the icon by test type, grey while the test is INACTIVE and white for any other status.
     * A type not matched below gets the white clock whatever its status.
     */
    private int getTestIcon(IPublicDriveTest item) {

        if (item.getTestType() == DriveTestType.LATENCY) {
            return item.getTestStatus() == DriveTestInternalStatus.INACTIVE ?
                    R.drawable.ic_ping_grey :
                    R.drawable.ic_ping_white;
        }

        if (item.getTestType() == DriveTestType.HTTP_DOWNLOAD ||
                item.getTestType() == DriveTestType.FTP_DOWNLOAD ||
                item.getTestType() == DriveTestType.SFTP_DOWNLOAD) {
            return item.getTestStatus() == DriveTestInternalStatus.INACTIVE ?
                    R.drawable.ic_download_grey :
                    R.drawable.ic_download_white;
        }

        if (item.getTestType() == DriveTestType.HTTP_UPLOAD ||
                item.getTestType() == DriveTestType.FTP_UPLOAD ||
                item.getTestType() == DriveTestType.SFTP_UPLOAD) {
            return item.getTestStatus() == DriveTestInternalStatus.INACTIVE ?
                    R.drawable.ic_upload_grey :
                    R.drawable.ic_upload_white;
        }

        if (item.getTestType() == DriveTestType.WEB) {
            return item.getTestStatus() == DriveTestInternalStatus.INACTIVE ?
                    R.drawable.ic_web_grey :
                    R.drawable.ic_web_white;
        }

        if (item.getTestType() == DriveTestType.YOUTUBE) {
            return item.getTestStatus() == DriveTestInternalStatus.INACTIVE ?
                    R.drawable.ic_youtube_grey :
                    R.drawable.ic_youtube_white;
        }

        if (item.getTestType() == DriveTestType.WAIT) {
            return item.getTestStatus() == DriveTestInternalStatus.INACTIVE ?
                    R.drawable.ic_clock_grey :
                    R.drawable.ic_clock_white;
        }

        if (item.getTestType() == DriveTestType.EMAIL_SEND) {
            return item.getTestStatus() == DriveTestInternalStatus.INACTIVE ?
                    R.drawable.ic_mail_send_grey :
                    R.drawable.ic_mail_send_white;
        }

        if (item.getTestType() == DriveTestType.EMAIL_RECEIVE) {
            return item.getTestStatus() == DriveTestInternalStatus.INACTIVE ?
                    R.drawable.ic_mail_receive_grey :
                    R.drawable.ic_mail_receive_white;
        }

        return R.drawable.ic_clock_white;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Finds the first item whose step id equals the update's step id, replaces it and redraws only
     * that row. Nothing changes when the list is empty, when the update or its step is null, or
     * when no id matches; in the last case only a log line is written.
     */
    public void updateTest(IPublicDriveTest driveTest) {

        if (itemList == null || itemList.size() == 0) return;

        if (driveTest == null || driveTest.getStep() == null) return;

        int updateTestIndex = -1;

        for (int i = 0; i < itemList.size(); i++) {

            // Each stored item must have a step with a non-null id, because the comparison calls
            // equals on the stored id.
            if (itemList.get(i).getStep().getId().equals(driveTest.getStep().getId())) {
                updateTestIndex = i;
                break;
            }
        }

        if (updateTestIndex == -1) {
            EDebug.l("@ DriveTestToolbarAdapter::updateTest(): updateTestIndex == -1");
            return;
        }

        // The callback fires before the list is changed, so at that moment the adapter still holds
        // the old entry at the position it reports.
        if (driveTest.getTestStatus() == DriveTestInternalStatus.IN_PROGRESS) {
            callback.onActiveTest(updateTestIndex);
        }

        itemList.set(updateTestIndex, driveTest);
        notifyItemChanged(updateTestIndex);

    }

    /**
     * Holds the child views of one inflated test_toolbar_main_item row, looked up once here so
     * that binding does not search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        View itemCircleBackground;
        ImageView activeUnderline;
        View rightSeparator;
        ImageView testIcon;
        ImageView statusIcon;
        TextView unit;
        TextView value;
        View spaceStart;

        ViewHolder(View itemView) {
            super(itemView);
            itemCircleBackground = itemView.findViewById(R.id.view_background);
            activeUnderline = itemView.findViewById(R.id.imageView_activeUnderline);
            testIcon = itemView.findViewById(R.id.imageView_icon);
            statusIcon = itemView.findViewById(R.id.imageView_testStatus);
            spaceStart = itemView.findViewById(R.id.spacer_start);
            rightSeparator = itemView.findViewById(R.id.divider_icon);

            value = itemView.findViewById(R.id.textView_value);
            unit = itemView.findViewById(R.id.textView_description);
        }

    }

    /**
     * Lets the owner react when a test becomes the running one, given that test's adapter
     * position.
     */
    public interface ITestCallback {
        void onActiveTest(int position);
    }
}
