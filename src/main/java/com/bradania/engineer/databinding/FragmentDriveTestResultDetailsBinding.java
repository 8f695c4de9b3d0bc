/*
 * Binds the views of the layout fragment_drive_test_result_details to typed fields. The inflate
 * methods build the tree from that layout and hand its root to bind. bind finds a RecyclerView,
 * two TabItem views and a TabLayout by ID and passes them to the private constructor. A binding
 * therefore exists only when all four children were found and the root is a ConstraintLayout.
 */
package com.bradania.engineer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.bradania.engineer.R;

public final class FragmentDriveTestResultDetailsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TabItem tabDetails;

    @NonNull
    public final TabLayout tabLayoutDriveTestResults;

    @NonNull
    public final TabItem tabResults;

    /**
     * Private, so bind is the only caller, and bind calls it only after every lookup returned
     * non-null; the fields therefore never hold null.
     */
    private FragmentDriveTestResultDetailsBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView recyclerView, @NonNull TabItem tabDetails,
            @NonNull TabLayout tabLayoutDriveTestResults, @NonNull TabItem tabResults) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.tabDetails = tabDetails;
        this.tabLayoutDriveTestResults = tabLayoutDriveTestResults;
        this.tabResults = tabResults;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDriveTestResultDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDriveTestResultDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so that inflate returns the
        // layout's own root rather than parent, and that root is what bind needs. When
        // attachToParent is true, parent must be non-null, because addView is then called on it.
        View root = inflater.inflate(R.layout.fragment_drive_test_result_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDriveTestResultDetailsBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; on the first missing one, reports its ID.
        int id;
        // id is reassigned before each lookup, so after a break it holds the ID that failed; if
        // tabDetails is absent, id equals R.id.tabDetails when control leaves the block.
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tabDetails;
            TabItem tabDetails = ViewBindings.findChildViewById(rootView, id);
            if (tabDetails == null) {
                break missingId;
            }

            id = R.id.tabLayout_driveTestResults;
            TabLayout tabLayoutDriveTestResults = ViewBindings.findChildViewById(rootView, id);
            if (tabLayoutDriveTestResults == null) {
                break missingId;
            }

            id = R.id.tabResults;
            TabItem tabResults = ViewBindings.findChildViewById(rootView, id);
            if (tabResults == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the inflated root is not a ConstraintLayout,
            // even when all four children exist.
            return new FragmentDriveTestResultDetailsBinding((ConstraintLayout) rootView, recyclerView,
                    tabDetails, tabLayoutDriveTestResults, tabResults);
        }
        // Turns the numeric ID into its readable resource name, so the message names the child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
