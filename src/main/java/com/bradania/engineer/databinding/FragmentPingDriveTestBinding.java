/*
 * Binds the ping drive-test layout: a ConstraintLayout root with five required children, two
 * ImageViews and three TextViews. Inflation goes through R.layout.fragment_ping_drive_test and
 * always ends in bind. bind is also the entry point for a view inflated elsewhere. It searches
 * each child by ID in a fixed order, returns an immutable holder when all exist, and otherwise
 * throws naming the first absent view.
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

public final class FragmentPingDriveTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewLoader;

  @NonNull
  public final ImageView imageViewTestIcon;

  @NonNull
  public final TextView textViewIterationCounter;

  @NonNull
  public final TextView textViewScenarioTitle;

  @NonNull
  public final TextView textViewTestTitle;

  private FragmentPingDriveTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewLoader, @NonNull ImageView imageViewTestIcon,
      @NonNull TextView textViewIterationCounter, @NonNull TextView textViewScenarioTitle,
      @NonNull TextView textViewTestTitle) {
    this.rootView = rootView;
    this.imageViewLoader = imageViewLoader;
    this.imageViewTestIcon = imageViewTestIcon;
    this.textViewIterationCounter = textViewIterationCounter;
    this.textViewScenarioTitle = textViewScenarioTitle;
    this.textViewTestTitle = textViewTestTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPingDriveTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned detached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPingDriveTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only informs layout params; attachment is done by hand below, and a true
    // attachToParent with a null parent throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.fragment_ping_drive_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPingDriveTestBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource ID for the error message.
    int id;
    // id always names the child being searched, so a break reports the first missing one. For
    // example, if imageView_loader is absent, the block exits at the first check with id equal to
    // R.id.imageView_loader and no other child is searched.
    missingId: {
      id = R.id.imageView_loader;
      ImageView imageViewLoader = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLoader == null) {
        break missingId;
      }

      id = R.id.imageView_testIcon;
      ImageView imageViewTestIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTestIcon == null) {
        break missingId;
      }

      id = R.id.textView_iterationCounter;
      TextView textViewIterationCounter = ViewBindings.findChildViewById(rootView, id);
      if (textViewIterationCounter == null) {
        break missingId;
      }

      id = R.id.textView_scenarioTitle;
      TextView textViewScenarioTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewScenarioTitle == null) {
        break missingId;
      }

      id = R.id.textView_testTitle;
      TextView textViewTestTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTestTitle == null) {
        break missingId;
      }

      // All children were found; the root must be a ConstraintLayout or this cast throws
      // ClassCastException.
      return new FragmentPingDriveTestBinding((ConstraintLayout) rootView, imageViewLoader,
          imageViewTestIcon, textViewIterationCounter, textViewScenarioTitle, textViewTestTitle);
    }
    // The ID is converted to its resource name so the NullPointerException message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
