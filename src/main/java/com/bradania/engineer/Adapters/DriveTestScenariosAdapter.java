/*
 * Shows selectable drive-test scenarios with a check mark on the chosen one. The choice is held in
 * checkedScenario and matched by getId, so a different Scenario instance with the same id still
 * shows as checked. A title tap stores the item, rebinds every row so the old mark clears, then
 * reports the choice to the callback. The list starts null and shows nothing until updateList is
 * called.
 */
package com.bradania.engineer.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradania.android.sdk.Public.DriveTest.Scenario;
import com.bradania.engineer.R;

import java.util.ArrayList;
import java.util.List;

public class DriveTestScenariosAdapter extends RecyclerView.Adapter<DriveTestScenariosAdapter.RecViewHolder> {
    private List<Scenario> list;
    private IOnItemClick callback;
    private Scenario checkedScenario;

    public interface IOnItemClick {
        void onClick(Scenario scenario);
    }

    public DriveTestScenariosAdapter(IOnItemClick callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public RecViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drive_test_scenario_item, parent, false);
        return new RecViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecViewHolder holder, int position) {
        Scenario item = list.get(position);
        // The checked scenario's getId must be non-null, since equals is called on it.
        if (checkedScenario != null && checkedScenario.getId().equals(item.getId())) {
            holder.checkMark.setVisibility(View.VISIBLE);
        } else {
            holder.checkMark.setVisibility(View.GONE);
        }
        holder.title.setText(item.getName());
        holder.title.setOnClickListener((view) -> {
            // The selection is stored and the rebind requested before the callback runs, so the
            // callback already finds checkedScenario updated.
            checkedScenario = item;
            notifyDataSetChanged();
            callback.onClick(checkedScenario);
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void updateList(List<Scenario> newList) {
        // A null list is treated as empty. The copy keeps later changes to the caller's list out
        // of the adapter.
        if (newList == null) newList = new ArrayList<>();
        list = new ArrayList<>(newList);
        notifyDataSetChanged();
    }

    /**
     * No notify call is made, so the mark moves only at the next bind. Call this before
     * updateList, or follow it with a refresh.
     */
    public void setCheckedScenario(Scenario scenario) {
        checkedScenario = scenario;
    }

    public static class RecViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView checkMark;

        public RecViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.textView_title);
            checkMark = itemView.findViewById(R.id.imageView_checkMark);
        }
    }


}
