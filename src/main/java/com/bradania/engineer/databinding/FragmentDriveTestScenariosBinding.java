/*
 * Gives typed access to the five required views of the fragment_drive_test_scenarios layout,
 * through public final fields. The inflate overloads inflate the layout without attaching it,
 * optionally add it to the parent, and then pass the root to bind. bind looks up each id in turn
 * and builds the instance only when none is missing. A missing view raises NullPointerException
 * naming its resource, so every field of a built instance is non-null.
 */
package com.bradania.engineer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradania.engineer.R;

public final class FragmentDriveTestScenariosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView6;

  /**
   * Typed ConstraintLayout, so a view of another class under noDataContainer fails the lookup's
   * cast rather than the null check.
   */
  @NonNull
  public final ConstraintLayout noDataContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewScenarios;

  @NonNull
  public final TextView textView5;

  private FragmentDriveTestScenariosBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView6, @NonNull ConstraintLayout noDataContainer,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerViewScenarios,
      @NonNull TextView textView5) {
    this.rootView = rootView;
    this.imageView6 = imageView6;
    this.noDataContainer = noDataContainer;
    this.progressBar = progressBar;
    this.recyclerViewScenarios = recyclerViewScenarios;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDriveTestScenariosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDriveTestScenariosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded: false keeps the layout root as the result so that bind gets
    // the ConstraintLayout. Attaching is done by addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_drive_test_scenarios, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDriveTestScenariosBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // The order of these five lookups decides which id is reported when several are missing.
      // With both imageView6 and textView5 absent, only imageView6 is named.
      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.noDataContainer;
      ConstraintLayout noDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (noDataContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView_scenarios;
      RecyclerView recyclerViewScenarios = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewScenarios == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      // This throws ClassCastException if the root view is not a ConstraintLayout, and that
      // happens only after all five lookups have passed.
      return new FragmentDriveTestScenariosBinding((ConstraintLayout) rootView, imageView6,
          noDataContainer, progressBar, recyclerViewScenarios, textView5);
    }
    // Reached only through a break, with id still holding the missing view's id, which is then
    // turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
