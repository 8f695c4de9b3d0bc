/*
 * Binds the fragment_wait_drive_test layout under a ConstraintLayout root: two image views, a
 * loader and a test icon, and four text views, including a progress value and an iteration
 * counter. inflate creates the hierarchy and delegates to bind, which must find all six children
 * before constructing the object. A single missing id aborts with an exception naming it. The
 * resulting fields are final and non-null, so code using them needs no null checks, and each
 * instance stays tied to one inflated tree.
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

public final class FragmentWaitDriveTestBinding implements ViewBinding {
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

  private FragmentWaitDriveTestBinding(@NonNull ConstraintLayout rootView,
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

  /**
   * Returns the same View that was passed to bind, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWaitDriveTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaitDriveTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation even when a parent is given; the parent only
    // supplies layout params. The optional addView below does the attaching and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_wait_drive_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaitDriveTestBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Six lookups run in fixed order. If textView_progressValue is missing, loader, icon and
    // iteration counter resolve first, and the exception names textView_progressValue, never a
    // later id.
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

      // Reached only when all six lookups returned views. The cast requires a ConstraintLayout
      // root and fails with ClassCastException otherwise.
      return new FragmentWaitDriveTestBinding((ConstraintLayout) rootView, imageViewLoader,
          imageViewTestIcon, textViewIterationCounter, textViewProgressValue, textViewScenarioTitle,
          textViewTestTitle);
    }
    // Turns the id left over from the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
