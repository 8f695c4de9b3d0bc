/*
 * Holds typed references to every view of the test_toolbar_main_item layout: a ConstraintLayout
 * root with two dividers, a background view, three image views, two spaces and two text views.
 * inflate builds the layout, attaches it to the parent by hand when asked, and then calls bind.
 * bind checks the ten children one by one and fails on the first ID it cannot find. Unlike two
 * other holders here, this one has no separate container field, so the root is reachable only
 * through getRoot().
 */
package com.bradania.engineer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradania.engineer.R;

/**
 * Секция с результатами и статусом тестирования.
 * 
 * <p>Layout: layout/test_toolbar_main_item.xml</p>
 */
public final class TestToolbarMainItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View divider4;

  @NonNull
  public final View dividerIcon;

  @NonNull
  public final ImageView imageViewActiveUnderline;

  @NonNull
  public final ImageView imageViewIcon;

  @NonNull
  public final ImageView imageViewTestStatus;

  @NonNull
  public final Space spacerEnd;

  @NonNull
  public final Space spacerStart;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewValue;

  @NonNull
  public final View viewBackground;

  /**
   * Private; instances come only from bind, so all ten public fields are non-null once an object
   * is returned.
   */
  private TestToolbarMainItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider4,
      @NonNull View dividerIcon, @NonNull ImageView imageViewActiveUnderline,
      @NonNull ImageView imageViewIcon, @NonNull ImageView imageViewTestStatus,
      @NonNull Space spacerEnd, @NonNull Space spacerStart, @NonNull TextView textViewDescription,
      @NonNull TextView textViewValue, @NonNull View viewBackground) {
    this.rootView = rootView;
    this.divider4 = divider4;
    this.dividerIcon = dividerIcon;
    this.imageViewActiveUnderline = imageViewActiveUnderline;
    this.imageViewIcon = imageViewIcon;
    this.imageViewTestStatus = imageViewTestStatus;
    this.spacerEnd = spacerEnd;
    this.spacerStart = spacerStart;
    this.textViewDescription = textViewDescription;
    this.textViewValue = textViewValue;
    this.viewBackground = viewBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestToolbarMainItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestToolbarMainItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used for layout parameters only, because the inflater is told not
    // to attach.
    View root = inflater.inflate(R.layout.test_toolbar_main_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestToolbarMainItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The checks follow field order, from divider4 to view_background, and id is set before each
    // lookup. As a result, a layout lacking both spacer_end and textView_value is reported as
    // missing spacer_end.
    missingId: {
      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider_icon;
      View dividerIcon = ViewBindings.findChildViewById(rootView, id);
      if (dividerIcon == null) {
        break missingId;
      }

      id = R.id.imageView_activeUnderline;
      ImageView imageViewActiveUnderline = ViewBindings.findChildViewById(rootView, id);
      if (imageViewActiveUnderline == null) {
        break missingId;
      }

      id = R.id.imageView_icon;
      ImageView imageViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewIcon == null) {
        break missingId;
      }

      id = R.id.imageView_testStatus;
      ImageView imageViewTestStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTestStatus == null) {
        break missingId;
      }

      id = R.id.spacer_end;
      // findChildViewById is generic, so the cast to Space happens on assignment. A child with
      // this ID but another type throws ClassCastException rather than reaching the missing-ID
      // path.
      Space spacerEnd = ViewBindings.findChildViewById(rootView, id);
      if (spacerEnd == null) {
        break missingId;
      }

      id = R.id.spacer_start;
      Space spacerStart = ViewBindings.findChildViewById(rootView, id);
      if (spacerStart == null) {
        break missingId;
      }

      id = R.id.textView_description;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textView_value;
      TextView textViewValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewValue == null) {
        break missingId;
      }

      id = R.id.view_background;
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      // The root is cast only after all ten children are found, so a missing child is reported
      // before a wrong root type would be.
      return new TestToolbarMainItemBinding((ConstraintLayout) rootView, divider4, dividerIcon,
          imageViewActiveUnderline, imageViewIcon, imageViewTestStatus, spacerEnd, spacerStart,
          textViewDescription, textViewValue, viewBackground);
    }
    // Converts the last ID tried into its resource name so the exception says which element the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
