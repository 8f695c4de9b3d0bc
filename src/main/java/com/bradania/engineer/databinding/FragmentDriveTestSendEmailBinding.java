/*
 * Gives typed access to the six required views of the fragment_drive_test_send_email layout: two
 * ImageViews and four TextViews. Both inflate overloads end in bind, the short one with no parent
 * and no attaching. bind looks up each id in a fixed order and calls the private constructor only
 * when all six are present, so the fields of any instance are non-null and final. A missing id
 * stops the lookups at that point and raises NullPointerException naming the resource.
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

public final class FragmentDriveTestSendEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewLoader;

  @NonNull
  public final ImageView imageViewTestIcon;

  @NonNull
  public final TextView textViewIterationCounter;

  @NonNull
  public final TextView textViewProgressValue;

  @NonNull
  public final TextView textViewScenarioTitle;

  @NonNull
  public final TextView textViewTestTitle;

  /**
   * Private and unchecked, so instances come only from bind, which has already verified every
   * argument.
   */
  private FragmentDriveTestSendEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewLoader, @NonNull ImageView imageViewTestIcon,
      @NonNull TextView textViewIterationCounter, @NonNull TextView textViewProgressValue,
      @NonNull TextView textViewScenarioTitle, @NonNull TextView textViewTestTitle) {
    this.rootView = rootView;
    this.imageViewLoader = imageViewLoader;
    this.imageViewTestIcon = imageViewTestIcon;
    this.textViewIterationCounter = textViewIterationCounter;
    this.textViewProgressValue = textViewProgressValue;
    this.textViewScenarioTitle = textViewScenarioTitle;
    this.textViewTestTitle = textViewTestTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDriveTestSendEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDriveTestSendEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root itself, which bind
    // needs. A given parent only shapes the root's layout params until addView runs below.
    View root = inflater.inflate(R.layout.fragment_drive_test_send_email, parent, false);
    if (attachToParent) {
      // The parent is dereferenced here, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDriveTestSendEmailBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Each lookup sets id first; when imageView_loader is absent, the block is left with id
      // still equal to it, and the later lookups never run.
      id = R.id.imageView_loader;
      // The result is cast to ImageView on assignment, so a view of another class under this id
      // throws ClassCastException instead of being reported as missing.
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

      id = R.id.textView_progressValue;
      TextView textViewProgressValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewProgressValue == null) {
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

      // The root is cast to ConstraintLayout only here, after all six lookups have succeeded, so a
      // root of another class fails last.
      return new FragmentDriveTestSendEmailBinding((ConstraintLayout) rootView, imageViewLoader,
          imageViewTestIcon, textViewIterationCounter, textViewProgressValue, textViewScenarioTitle,
          textViewTestTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if textView_progressValue is the first missing id, the message is the prefix
    // followed by that id's full resource name in the package:id/textView_progressValue form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
