/*
 * Holds the views of the drive_test_detail_iteration_item layout. inflate builds the tree and
 * passes its root to bind. bind finds five required children in turn: a divider View, a status
 * ImageView, a details LinearLayout and two TextViews. It returns them together with the
 * ConstraintLayout root. If any child is missing, bind throws NullPointerException naming the
 * first missing ID, so a caller gets either all five references or no holder.
 */
package com.bradania.engineer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradania.engineer.R;

public final class DriveTestDetailIterationItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * divider11 is typed as a plain View, so its actual widget class is never checked.
   */
  @NonNull
  public final View divider11;

  @NonNull
  public final ImageView imageViewStatus;

  /**
   * Exposed as a LinearLayout, so callers can add or remove child views in it directly.
   */
  @NonNull
  public final LinearLayout linearLayoutDetailsContainer;

  @NonNull
  public final TextView textViewNotSentTitle;

  @NonNull
  public final TextView textViewTitle;

  private DriveTestDetailIterationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider11, @NonNull ImageView imageViewStatus,
      @NonNull LinearLayout linearLayoutDetailsContainer,
      @NonNull TextView textViewNotSentTitle, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.divider11 = divider11;
    this.imageViewStatus = imageViewStatus;
    this.linearLayoutDetailsContainer = linearLayoutDetailsContainer;
    this.textViewNotSentTitle = textViewNotSentTitle;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DriveTestDetailIterationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is detached and has no container layout params, so the caller
    // must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DriveTestDetailIterationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so bind always gets the inflated root. If attachToParent
    // is true with a null parent, the addView call below throws.
    View root = inflater.inflate(R.layout.drive_test_detail_iteration_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DriveTestDetailIterationItemBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in declaration order. For example, if the layout has divider11,
    // imageView_status and linearLayout_detailsContainer but lacks textView_notSentTitle, the
    // block exits with id set to R.id.textView_notSentTitle.
    missingId: {
      id = R.id.divider11;
      View divider11 = ViewBindings.findChildViewById(rootView, id);
      if (divider11 == null) {
        break missingId;
      }

      id = R.id.imageView_status;
      ImageView imageViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageViewStatus == null) {
        break missingId;
      }

      id = R.id.linearLayout_detailsContainer;
      LinearLayout linearLayoutDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDetailsContainer == null) {
        break missingId;
      }

      id = R.id.textView_notSentTitle;
      TextView textViewNotSentTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewNotSentTitle == null) {
        break missingId;
      }

      id = R.id.textView_title;
      // Other layouts also use textView_title. findChildViewById searches only beneath this
      // rootView, so those views are never picked up here.
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new DriveTestDetailIterationItemBinding((ConstraintLayout) rootView, divider11,
          imageViewStatus, linearLayoutDetailsContainer, textViewNotSentTitle, textViewTitle);
    }
    // The numeric id is turned into its resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
