/*
 * Binds the history_drive_test_recycler_view_item layout under a ConstraintLayout root. Its
 * children are three ConstraintLayouts (header, results container and error container), a plain
 * View named divider12, two image views and four text views. Both inflate overloads funnel into
 * bind, which resolves all ten children in a fixed order and stops at the first one missing. Only
 * a complete lookup yields an instance, so every public field is non-null and final. With a parent
 * supplied and attachToParent false, the inflated item gets layout params from that parent while
 * staying detached, leaving attachment to the caller.
 */
package com.bradania.engineer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradania.engineer.R;

public final class HistoryDriveTestRecyclerViewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayoutHeader;

  @NonNull
  public final ConstraintLayout constraintLayoutResultsContainer;

  /**
   * Typed only as View, so bind accepts any view class carrying the divider12 id.
   */
  @NonNull
  public final View divider12;

  @NonNull
  public final ConstraintLayout errorContainer;

  @NonNull
  public final ImageView imageViewConnection;

  @NonNull
  public final ImageView imageViewUserPosition;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textViewDateAndTime;

  @NonNull
  public final TextView textViewDetails;

  @NonNull
  public final TextView textViewScenario;

  /**
   * Private; bind is the only constructor call and supplies ten checked views plus the cast root.
   */
  private HistoryDriveTestRecyclerViewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayoutHeader,
      @NonNull ConstraintLayout constraintLayoutResultsContainer, @NonNull View divider12,
      @NonNull ConstraintLayout errorContainer, @NonNull ImageView imageViewConnection,
      @NonNull ImageView imageViewUserPosition, @NonNull TextView textView3,
      @NonNull TextView textViewDateAndTime, @NonNull TextView textViewDetails,
      @NonNull TextView textViewScenario) {
    this.rootView = rootView;
    this.constraintLayoutHeader = constraintLayoutHeader;
    this.constraintLayoutResultsContainer = constraintLayoutResultsContainer;
    this.divider12 = divider12;
    this.errorContainer = errorContainer;
    this.imageViewConnection = imageViewConnection;
    this.imageViewUserPosition = imageViewUserPosition;
    this.textView3 = textView3;
    this.textViewDateAndTime = textViewDateAndTime;
    this.textViewDetails = textViewDetails;
    this.textViewScenario = textViewScenario;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryDriveTestRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryDriveTestRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false sizes the item against it without adding it. When
    // attachToParent is true, the explicit addView follows, which needs a non-null parent.
    View root = inflater.inflate(R.layout.history_drive_test_recycler_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryDriveTestRecyclerViewItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Each of the ten lookups assigns id first. For example, if textView_details is absent, the
    // eight earlier lookups succeed, the exception names textView_details, and textView_scenario
    // is never searched.
    missingId: {
      id = R.id.constraintLayout_header;
      // Nested ConstraintLayouts are found anywhere below rootView, since the lookup searches
      // descendants rather than only direct children.
      ConstraintLayout constraintLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutHeader == null) {
        break missingId;
      }

      id = R.id.constraintLayout_resultsContainer;
      ConstraintLayout constraintLayoutResultsContainer = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutResultsContainer == null) {
        break missingId;
      }

      id = R.id.divider12;
      View divider12 = ViewBindings.findChildViewById(rootView, id);
      if (divider12 == null) {
        break missingId;
      }

      id = R.id.errorContainer;
      ConstraintLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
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

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView_dateAndTime;
      TextView textViewDateAndTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewDateAndTime == null) {
        break missingId;
      }

      id = R.id.textView_details;
      TextView textViewDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewDetails == null) {
        break missingId;
      }

      id = R.id.textView_scenario;
      TextView textViewScenario = ViewBindings.findChildViewById(rootView, id);
      if (textViewScenario == null) {
        break missingId;
      }

      // Reached only when all ten views were found. The root cast throws ClassCastException if the
      // layout's outer element is not a ConstraintLayout.
      return new HistoryDriveTestRecyclerViewItemBinding((ConstraintLayout) rootView,
          constraintLayoutHeader, constraintLayoutResultsContainer, divider12, errorContainer,
          imageViewConnection, imageViewUserPosition, textView3, textViewDateAndTime,
          textViewDetails, textViewScenario);
    }
    // The id still holds the failed lookup's value, converted to its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
