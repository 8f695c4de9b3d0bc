/*
 * Holds the views of the drive_test_details_iteration_description_item layout: a description
 * TextView and a title TextView under a ConstraintLayout root. inflate builds the view tree from
 * the resource and passes its root to bind. bind looks up both children and throws if either is
 * absent, so a returned holder always has both fields set.
 */
package com.bradania.engineer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradania.engineer.R;

public final class DriveTestDetailsIterationDescriptionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewTitle;

  private DriveTestDetailsIterationDescriptionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewDescription, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.textViewDescription = textViewDescription;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DriveTestDetailsIterationDescriptionItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DriveTestDetailsIterationDescriptionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to resolve layout params. Attachment happens separately, so bind
    // sees the inflated root and not the parent.
    View root = inflater.inflate(R.layout.drive_test_details_iteration_description_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DriveTestDetailsIterationDescriptionItemBinding bind(@NonNull View rootView) {
    int id;
    // textView_description is checked first. If both children are missing, the error names
    // textView_description, because the scan stops at the first null.
    missingId: {
      id = R.id.textView_description;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      // Other layouts use the same textView_title ID; the lookup is limited to this rootView's
      // subtree.
      id = R.id.textView_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a ConstraintLayout.
      return new DriveTestDetailsIterationDescriptionItemBinding((ConstraintLayout) rootView,
          textViewDescription, textViewTitle);
    }
    // getResourceName throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
