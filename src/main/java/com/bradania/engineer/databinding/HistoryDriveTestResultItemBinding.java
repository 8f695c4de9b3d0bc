/*
 * Wraps the history_drive_test_result_item layout so callers get typed references to its icon and
 * two text views without repeated lookups. Both inflate overloads inflate the layout and pass the
 * root to bind. bind can also be called directly on a view inflated elsewhere; it looks up each
 * required child by ID and builds the holder. The root ConstraintLayout is stored twice, as the
 * private field returned by getRoot() and as the public container field, so both refer to the same
 * object.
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

/**
 * Представляет компонент с картинкой и информационным текстом
 * 
 * <p>Layout: layout/history_drive_test_result_item.xml</p>
 */
public final class HistoryDriveTestResultItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView imageViewIcon;

  @NonNull
  public final TextView textViewUnit;

  @NonNull
  public final TextView textViewVal;

  /**
   * Private, so bind is the only way to create an instance, and every field has already passed its
   * null check when an object exists.
   */
  private HistoryDriveTestResultItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView imageViewIcon,
      @NonNull TextView textViewUnit, @NonNull TextView textViewVal) {
    this.rootView = rootView;
    this.container = container;
    this.imageViewIcon = imageViewIcon;
    this.textViewUnit = textViewUnit;
    this.textViewVal = textViewVal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryDriveTestResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryDriveTestResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, even when a parent is given. The parent is still passed so
    // the root gets layout parameters built from it, and attachment is done by hand below.
    View root = inflater.inflate(R.layout.history_drive_test_result_item, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryDriveTestResultItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup jumps out of the labeled block with id still holding the ID that was not
    // found. For example, if textView_unit is absent, id stays R.id.textView_unit and the
    // exception below names that resource.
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

      id = R.id.textView_val;
      TextView textViewVal = ViewBindings.findChildViewById(rootView, id);
      if (textViewVal == null) {
        break missingId;
      }

      // The container is the root itself, cast a second time; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new HistoryDriveTestResultItemBinding((ConstraintLayout) rootView, container,
          imageViewIcon, textViewUnit, textViewVal);
    }
    // getResourceName turns the numeric ID into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
