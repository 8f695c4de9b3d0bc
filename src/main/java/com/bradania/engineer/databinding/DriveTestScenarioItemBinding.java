/*
 * Holds the views of the drive_test_scenario_item layout: a divider View, a check-mark ImageView
 * and a title TextView under a ConstraintLayout root. inflate builds the tree from the resource
 * and hands its root to bind. bind resolves the three children in order and either returns a fully
 * populated holder or throws naming the first ID it could not find.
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

public final class DriveTestScenarioItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so findChildViewById accepts whatever widget carries the divider11 ID.
   */
  @NonNull
  public final View divider11;

  @NonNull
  public final ImageView imageViewCheckMark;

  @NonNull
  public final TextView textViewTitle;

  private DriveTestScenarioItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider11, @NonNull ImageView imageViewCheckMark,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.divider11 = divider11;
    this.imageViewCheckMark = imageViewCheckMark;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DriveTestScenarioItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is detached and has no container layout params; the caller attaches
    // it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DriveTestScenarioItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attaching manually keeps its layout params and still lets bind work
    // on the inflated root.
    View root = inflater.inflate(R.layout.drive_test_scenario_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DriveTestScenarioItemBinding bind(@NonNull View rootView) {
    int id;
    // The first null ends the scan. For example, if imageView_checkMark is absent, textView_title
    // is never looked up and the error names imageView_checkMark.
    missingId: {
      id = R.id.divider11;
      View divider11 = ViewBindings.findChildViewById(rootView, id);
      if (divider11 == null) {
        break missingId;
      }

      id = R.id.imageView_checkMark;
      ImageView imageViewCheckMark = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCheckMark == null) {
        break missingId;
      }

      // The textView_title ID is shared with other layouts but is searched only inside this
      // rootView.
      id = R.id.textView_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, which throws ClassCastException if the layout's root
      // type differs.
      return new DriveTestScenarioItemBinding((ConstraintLayout) rootView, divider11,
          imageViewCheckMark, textViewTitle);
    }
    // getResourceName gives the readable name for the message; an id unknown to these resources
    // makes it throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
