/*
 * Binds the views of the layout fragment_drive_test_results to typed fields. Either inflate method
 * builds the tree from that layout and passes its root to bind. bind looks up 21 children by ID in
 * a fixed order, stops at the first one that is absent, and otherwise hands them with the root to
 * the private constructor. The IDs tabDetails, tabLayout_driveTestResults and tabResults have the
 * same names the details binding looks up, each resolved within its own layout. The binding only
 * holds references: it sets no visibility, text or listeners.
 */
package com.bradania.engineer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.bradania.engineer.R;

public final class FragmentDriveTestResultsBinding implements ViewBinding {
    /**
     * Root of the inflated layout, exposed only through getRoot; it is the same view that bind
     * received, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as plain View, so bind accepts a view of any class that carries this ID.
     */
    @NonNull
    public final View divider10;

    /**
     * errorContainer, loaderContainer and mainContent are three ConstraintLayout children held
     * beside the root; nothing in this class changes which of them is visible.
     */
    @NonNull
    public final ConstraintLayout errorContainer;

    @NonNull
    public final ImageButton imageButtonShare;

    @NonNull
    public final ImageView imageView3;

    @NonNull
    public final ImageView imageViewConnection;

    @NonNull
    public final ImageView imageViewUserPosition;

    @NonNull
    public final ConstraintLayout loaderContainer;

    @NonNull
    public final ConstraintLayout mainContent;

    /**
     * Holds the FragmentContainerView itself; a fragment placed inside it is not looked up by this
     * binding.
     */
    @NonNull
    public final FragmentContainerView mapView;

    @NonNull
    public final ProgressBar progressBar2;

    @NonNull
    public final RecyclerView recyclerViewTestResult;

    /**
     * tabDetails and tabResults are found by their own IDs like any other child, not read back
     * from tabLayoutDriveTestResults.
     */
    @NonNull
    public final TabItem tabDetails;

    @NonNull
    public final TabLayout tabLayoutDriveTestResults;

    @NonNull
    public final TabItem tabResults;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textViewCity;

    @NonNull
    public final TextView textViewDate;

    @NonNull
    public final TextView textViewErrorMsg;

    @NonNull
    public final TextView textViewInoutState;

    @NonNull
    public final TextView textViewScenarioTitle;

    @NonNull
    public final TextView textViewTime;

    private FragmentDriveTestResultsBinding(@NonNull ConstraintLayout rootView,
            @NonNull View divider10, @NonNull ConstraintLayout errorContainer,
            @NonNull ImageButton imageButtonShare, @NonNull ImageView imageView3,
            @NonNull ImageView imageViewConnection, @NonNull ImageView imageViewUserPosition,
            @NonNull ConstraintLayout loaderContainer, @NonNull ConstraintLayout mainContent,
            @NonNull FragmentContainerView mapView, @NonNull ProgressBar progressBar2,
            @NonNull RecyclerView recyclerViewTestResult, @NonNull TabItem tabDetails,
            @NonNull TabLayout tabLayoutDriveTestResults, @NonNull TabItem tabResults,
            @NonNull TextView textView2, @NonNull TextView textViewCity,
            @NonNull TextView textViewDate, @NonNull TextView textViewErrorMsg,
            @NonNull TextView textViewInoutState, @NonNull TextView textViewScenarioTitle,
            @NonNull TextView textViewTime) {
        this.rootView = rootView;
        this.divider10 = divider10;
        this.errorContainer = errorContainer;
        this.imageButtonShare = imageButtonShare;
        this.imageView3 = imageView3;
        this.imageViewConnection = imageViewConnection;
        this.imageViewUserPosition = imageViewUserPosition;
        this.loaderContainer = loaderContainer;
        this.mainContent = mainContent;
        this.mapView = mapView;
        this.progressBar2 = progressBar2;
        this.recyclerViewTestResult = recyclerViewTestResult;
        this.tabDetails = tabDetails;
        this.tabLayoutDriveTestResults = tabLayoutDriveTestResults;
        this.tabResults = tabResults;
        this.textView2 = textView2;
        this.textViewCity = textViewCity;
        this.textViewDate = textViewDate;
        this.textViewErrorMsg = textViewErrorMsg;
        this.textViewInoutState = textViewInoutState;
        this.textViewScenarioTitle = textViewScenarioTitle;
        this.textViewTime = textViewTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDriveTestResultsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDriveTestResultsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false here even when attaching, because with true inflate would
        // return parent instead of the layout root, and bind must receive that root. The parent
        // still supplies layout parameters for the root. addView then attaches it by hand, so
        // parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_drive_test_results, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDriveTestResultsBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; on the first missing one, reports its ID.
        int id;
        // The labelled block lets any failed lookup jump to the error code below it with break,
        // while success returns from inside it. id is assigned before every lookup, so after a
        // break it holds the ID that was just tried.
        missingId: {
            // Lookups run in field order, so when several IDs are absent only the first is
            // reported; if divider10 and textView_time were both missing, the message would name
            // divider10.
            id = R.id.divider10;
            View divider10 = ViewBindings.findChildViewById(rootView, id);
            if (divider10 == null) {
                break missingId;
            }

            id = R.id.errorContainer;
            ConstraintLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
            if (errorContainer == null) {
                break missingId;
            }

            id = R.id.imageButton_share;
            ImageButton imageButtonShare = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonShare == null) {
                break missingId;
            }

            id = R.id.imageView3;
            ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
            if (imageView3 == null) {
                break missingId;
            }

            id = R.id.imageView_connection;
            ImageView imageViewConnection = ViewBindings.findChildViewById(rootView, id);
            if (imageViewConnection == null) {
                break missingId;
            }

            id = R.id.imageView_userPosition;
            ImageView imageViewUserPosition = ViewBindings.findChildViewById(rootView, id);
            if (imageViewUserPosition == null) {
                break missingId;
            }

            id = R.id.loaderContainer;
            ConstraintLayout loaderContainer = ViewBindings.findChildViewById(rootView, id);
            if (loaderContainer == null) {
                break missingId;
            }

            id = R.id.mainContent;
            ConstraintLayout mainContent = ViewBindings.findChildViewById(rootView, id);
            if (mainContent == null) {
                break missingId;
            }

            id = R.id.mapView;
            FragmentContainerView mapView = ViewBindings.findChildViewById(rootView, id);
            if (mapView == null) {
                break missingId;
            }

            id = R.id.progressBar2;
            ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
            if (progressBar2 == null) {
                break missingId;
            }

            id = R.id.recyclerView_testResult;
            RecyclerView recyclerViewTestResult = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewTestResult == null) {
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

            id = R.id.textView2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            // If textView_city is absent, id holds R.id.textView_city at this point, the check
            // below breaks out, and the exception message names that ID.
            id = R.id.textView_city;
            TextView textViewCity = ViewBindings.findChildViewById(rootView, id);
            if (textViewCity == null) {
                break missingId;
            }

            id = R.id.textView_date;
            TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
            if (textViewDate == null) {
                break missingId;
            }

            id = R.id.textView_errorMsg;
            TextView textViewErrorMsg = ViewBindings.findChildViewById(rootView, id);
            if (textViewErrorMsg == null) {
                break missingId;
            }

            id = R.id.textView_inoutState;
            TextView textViewInoutState = ViewBindings.findChildViewById(rootView, id);
            if (textViewInoutState == null) {
                break missingId;
            }

            id = R.id.textView_scenarioTitle;
            TextView textViewScenarioTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewScenarioTitle == null) {
                break missingId;
            }

            id = R.id.textView_time;
            TextView textViewTime = ViewBindings.findChildViewById(rootView, id);
            if (textViewTime == null) {
                break missingId;
            }

            // Reached only after all 21 lookups succeeded. The cast still throws
            // ClassCastException if the layout root is some other type, so finding every child is
            // not enough on its own.
            return new FragmentDriveTestResultsBinding((ConstraintLayout) rootView, divider10,
                    errorContainer, imageButtonShare, imageView3, imageViewConnection,
                    imageViewUserPosition, loaderContainer, mainContent, mapView, progressBar2,
                    recyclerViewTestResult, tabDetails, tabLayoutDriveTestResults, tabResults,
                    textView2, textViewCity, textViewDate, textViewErrorMsg, textViewInoutState,
                    textViewScenarioTitle, textViewTime);
        }
        // Converts the numeric ID into its resource name in package:type/entry form, so the
        // message names the layout child rather than an integer. The exception propagates to
        // whoever called inflate or bind.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
