/*
 * Holds the views of the drive_test_result_toolbar_item layout: an icon ImageView plus TextViews
 * for a value and its unit, under a ConstraintLayout root. inflate builds the tree and delegates
 * to bind. bind finds the three children in a fixed order and constructs the holder only when all
 * are present. Otherwise it throws NullPointerException with the missing resource's name.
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

public final class DriveTestResultToolbarItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Non-null because the constructor runs only after each of the three lookups returned a view.
   */
  @NonNull
  public final ImageView imageViewIcon;

  @NonNull
  public final TextView textViewUnit;

  @NonNull
  public final TextView textViewValue;

  private DriveTestResultToolbarItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewIcon, @NonNull TextView textViewUnit,
      @NonNull TextView textViewValue) {
    this.rootView = rootView;
    this.imageViewIcon = imageViewIcon;
    this.textViewUnit = textViewUnit;
    this.textViewValue = textViewValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DriveTestResultToolbarItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created with no parent, so it is detached and has no container layout params
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DriveTestResultToolbarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so bind always receives the item's own root. If
    // attachToParent is true with a null parent, the addView call below throws.
    View root = inflater.inflate(R.layout.drive_test_result_toolbar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DriveTestResultToolbarItemBinding bind(@NonNull View rootView) {
    int id;
    // The order is imageView_icon, textView_unit, textView_value. If only textView_value is
    // missing, the first two lookups succeed and id ends as R.id.textView_value.
    missingId: {
      id = R.id.imageView_icon;
      ImageView imageViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewIcon == null) {
        break missingId;
      }

      id = R.id.textView_unit;
      TextView textViewUnit = ViewBindings.findChildViewById(rootView, id);
      if (textViewUnit == null) {
        break missingId;
      }

      id = R.id.textView_value;
      TextView textViewValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewValue == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new DriveTestResultToolbarItemBinding((ConstraintLayout) rootView, imageViewIcon,
          textViewUnit, textViewValue);
    }
    // The resource name replaces the bare integer id in the message, so the failing view can be
    // identified from the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
