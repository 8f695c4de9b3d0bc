/*
 * Shows finished drive-test scenarios as a history list, one row per ShortDriveTestScenarioResult,
 * and grows that list page by page. updateList skips results whose scenario unique id is already
 * in the list. It builds views for the rest with the adapter's context, appends them and announces
 * only the inserted range. onBindViewHolder fills the title, finish time and the position and
 * connection icons, then moves the item's prebuilt result view into the row. A tap on the details
 * text reports the scenario unique id to the IListener given at construction.
 */
package com.bradania.engineer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bradania.android.sdk.Public.DriveTest.UserPosition;
import com.bradania.engineer.Models.Models.ShortDriveTestScenarioResult;
import com.bradania.engineer.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DriveTestHistoryAdapter extends RecyclerView.Adapter<DriveTestHistoryAdapter.RecViewHolder> {
    /**
     * This is the caller's own list instance: updateList appends to it, so the caller's list grows
     * too. getItemCount tolerates null, but updateList iterates it and needs it non-null.
     */
    private List<ShortDriveTestScenarioResult> list;
    private Context context;
    private IListener listener;
    /**
     * One formatter serves every row; the pattern gives day.month.four-digit-year and 24-hour
     * time, in the device's default time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US);

    public interface IListener {
        void onClick(int scenarioUniqueId);
    }

    public DriveTestHistoryAdapter(Context context, List<ShortDriveTestScenarioResult> list, IListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_drive_test_recycler_view_item, parent, false);
        return new RecViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecViewHolder holder, int position) {
        ShortDriveTestScenarioResult item = list.get(position);

        holder.scenarioTitle.setText(item.getScenarioName());
        // getScenarioFinishTimestamp is treated as epoch milliseconds, since it goes straight into
        // a Date.
        holder.date.setText(sdf.format(new Date(item.getScenarioFinishTimestamp())));
        // The work-in-progress icon is the fallback when the position is null or none of the four
        // checked values.
        int userPositionIcon = R.drawable.ic_work_in_progress;
        UserPosition userPosition = item.getUserPosition();
        if (userPosition == UserPosition.INDOOR) userPositionIcon = R.drawable.ic_history_indoor;
        else if (userPosition == UserPosition.OUTDOOR) userPositionIcon = R.drawable.ic_history_outdoor;
        else if (userPosition == UserPosition.CAR) userPositionIcon = R.drawable.ic_history_car;
        else if (userPosition == UserPosition.TRAIN) userPositionIcon = R.drawable.ic_history_train;
        holder.userPositionIcon.setImageResource(userPositionIcon);
        // Only "wifi", in any letter case, gets the wifi icon; every other value gets the cellular
        // icon. getActiveConnection must be non-null because equalsIgnoreCase is called on it.
        int connectionIcon = item.getActiveConnection().equalsIgnoreCase("wifi") ? R.drawable.ic_wifi_history : R.drawable.ic_cellular_history;
        holder.activeConnectionIcon.setImageResource(connectionIcon);
        // The click listener captures item, not position, so it keeps reporting the right scenario
        // id after later inserts.
        holder.button.setOnClickListener((v) -> listener.onClick(item.getScenarioUniqueId()));

        // Recycled holders still carry the previous item's view, so the container is cleared
        // before this item's view, built in updateList, is attached.
        holder.container.removeAllViews();
        holder.container.addView(item.getContainer());
    }

    /**
     * Example: current ids {1, 2} and page ids {2, 3, 4}. Items 3 and 4 get views and land at
     * positions 2 and 3, and notifyItemRangeInserted(2, 2) fires. Ids are checked only against the
     * list as it was before this call.
     */
    public void updateList(List<ShortDriveTestScenarioResult> newPortionList) {
        if (newPortionList == null || newPortionList.size() == 0) return;
        Set<Integer> existed = new HashSet<>();
        List<ShortDriveTestScenarioResult> addingList = new ArrayList<>();
        for (ShortDriveTestScenarioResult item : list) {
            existed.add(item.getScenarioUniqueId());
        }
        for (ShortDriveTestScenarioResult item : newPortionList) {
            if (!existed.contains(item.getScenarioUniqueId())) {
                // Views are generated only for accepted items and before they become visible, so
                // onBindViewHolder can attach getContainer without building anything.
                item.generateViews(context);
                addingList.add(item);
            }
        }
        // Returning here avoids an empty insert notification when the page held only known ids.
        if (addingList.isEmpty()) return;
        // oldSize is read before addAll so that the announced range starts at the first appended
        // position.
        int oldSize = list.size();
        list.addAll(addingList);
        notifyItemRangeInserted(oldSize, addingList.size());
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the row's child views, looked up once when the holder is created.
     */
    public static class RecViewHolder extends RecyclerView.ViewHolder {
        ImageView userPositionIcon;
        ImageView activeConnectionIcon;
        TextView scenarioTitle;
        TextView date;
        TextView button;
        ConstraintLayout container;
        ConstraintLayout errorContainer;
        Flow flow;


        public RecViewHolder(View itemView) {
            super(itemView);

            userPositionIcon = itemView.findViewById(R.id.imageView_userPosition);
            activeConnectionIcon = itemView.findViewById(R.id.imageView_connection);
            scenarioTitle = itemView.findViewById(R.id.textView_scenario);
            date = itemView.findViewById(R.id.textView_dateAndTime);
            button = itemView.findViewById(R.id.textView_details);
            container = itemView.findViewById(R.id.constraintLayout_resultsContainer);
            errorContainer = itemView.findViewById(R.id.errorContainer);
        }
    }
}
