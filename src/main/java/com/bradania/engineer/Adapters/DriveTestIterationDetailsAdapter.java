/*
 * Shows the iterations of a drive test as collapsible rows, each with a status icon and a list of
 * title and description lines. onBindViewHolder sets the visibility of the details and of the
 * not-sent label from the item's expanded flag and status, and picks the status icon and
 * animation. It then rebuilds the detail lines from the item's TreeMap. A header tap flips the
 * item's expanded flag and rebinds the row. A status-icon tap calls IOnItemClick only in FAIL
 * state, which is recorded in the icon's tag. updateList replaces the whole list with a copy.
 */
package com.bradania.engineer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradania.engineer.Models.Models.DriveTestDetails;
import com.bradania.engineer.Models.Models.DriveTestIterationDetails;
import com.bradania.engineer.R;
import com.bradania.engineer.Utils.EDebug;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class DriveTestIterationDetailsAdapter extends RecyclerView.Adapter<DriveTestIterationDetailsAdapter.RecViewHolder> {
    /**
     * Starts as the caller's list; updateList swaps it for a private copy.
     */
    private List<DriveTestIterationDetails> list;
    private IOnItemClick listener;
    private Context context;

    public DriveTestIterationDetailsAdapter(Context context, List<DriveTestIterationDetails> list, IOnItemClick listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drive_test_detail_iteration_item, parent, false);
        return new RecViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecViewHolder holder, int position) {
        DriveTestIterationDetails item = list.get(position);
        holder.detailsContainer.setVisibility(item.isExpanded() ? View.VISIBLE : View.GONE);
        holder.notSentTitle.setVisibility(item.getStatus() == DriveTestIterationDetails.Status.FAIL ? View.VISIBLE : View.GONE);

        if (item.getStatus() == DriveTestIterationDetails.Status.OK) {
            holder.statusImageView.setImageResource(R.drawable.ic_green_checkmark_2);
            // The tag records whether a tap on the icon should reach the listener. Only FAIL sets
            // it true, so the click handler reads the tag and never has to look up the item.
            holder.statusImageView.setTag(false);
            holder.statusImageView.setAnimation(null);
        } else if (item.getStatus() == DriveTestIterationDetails.Status.LOADING) {
            holder.statusImageView.setImageResource(R.drawable.ic_ping_loader);
            holder.statusImageView.setTag(false);
            // The rotation spins the loader while the iteration is LOADING. OK and FAIL clear it
            // with setAnimation(null) because holders are reused across states.
            holder.statusImageView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate));
        } else if (item.getStatus() == DriveTestIterationDetails.Status.FAIL) {
            holder.statusImageView.setImageResource(R.drawable.ic_refresh);
            holder.statusImageView.setTag(true);
            holder.statusImageView.setAnimation(null);
        }
        holder.statusImageView.setOnClickListener((view)->{
            if ((boolean)view.getTag()){
                listener.onClick();
            }
        });

        // Detail lines are rebuilt on every bind because recycled holders keep the previous item's
        // children. TreeMap iteration is in ascending key order, so keys 3, 1, 2 show their lines
        // as 1, 2, 3.
        holder.detailsContainer.removeAllViews();
        TreeMap<Integer, DriveTestDetails> detailsMap = item.getMapDetails();
        for (Integer key : detailsMap.keySet()) {
            DriveTestDetails details = detailsMap.get(key);
            // A null value in the map produces no line.
            if (details == null) continue;
            // Inflated without a parent, so the root layout params from the XML are dropped;
            // addView then gives the view the LinearLayout's defaults.
            View view = LayoutInflater.from(context).inflate(R.layout.drive_test_details_iteration_description_item, null, false);
            ((TextView) view.findViewById(R.id.textView_title)).setText(details.getTitle());
            ((TextView) view.findViewById(R.id.textView_description)).setText(details.getDescription());
            holder.detailsContainer.addView(view);
        }

        holder.header.setText(item.getIterationTitle());
        // The expanded state lives on the model item, not the holder, so it survives recycling.
        // notifyItemChanged makes the bind above reapply the details visibility.
        holder.header.setOnClickListener((v) -> {
            item.setExpanded(!item.isExpanded());
            notifyItemChanged(position);
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * newList must be non-null. Each title is logged, and notifyDataSetChanged rebinds every row
     * because no diff is computed.
     */
    public void updateList(List<DriveTestIterationDetails> newList) {
        list = new ArrayList<>(newList);
        for (DriveTestIterationDetails iteration : newList){
            EDebug.l("DriveTestIterationDetailsAdapter::updateList(): " + iteration.getIterationTitle());
        }
        notifyDataSetChanged();
    }

    public static class RecViewHolder extends RecyclerView.ViewHolder {
        private TextView header;
        private TextView notSentTitle;
        private LinearLayout detailsContainer;
        private ImageView statusImageView;

        public RecViewHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.textView_title);
            notSentTitle = itemView.findViewById(R.id.textView_notSentTitle);
            statusImageView = itemView.findViewById(R.id.imageView_status);
            detailsContainer = itemView.findViewById(R.id.linearLayout_detailsContainer);
        }
    }

    /**
     * Called on a status-icon tap in a FAIL row; it carries neither position nor item.
     */
    public interface IOnItemClick {
        void onClick();
    }
}
