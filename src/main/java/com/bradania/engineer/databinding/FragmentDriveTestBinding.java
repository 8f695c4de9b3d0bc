/*
 * Gives typed access to the drive test layout: an interrupt button, a nested ConstraintLayout with
 * a text view inside the clock mode part, an image view and a RecyclerView. inflate expands
 * R.layout.fragment_drive_test and calls bind, which resolves the five required children by id in
 * a fixed order and passes them, with the root, to the private constructor. A missing id raises
 * NullPointerException with that id's resource name. All fields are final and set once, so the
 * binding is a fixed set of references into one view tree.
 */
package com.bradania.engineer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradania.engineer.R;

public final class FragmentDriveTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonInterruptTest;

  /**
   * A child container found by id like the other fields; it is a different view from the root
   * returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout clockModeContainer;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final RecyclerView recyclerViewTestProgress;

  @NonNull
  public final TextView textViewClockModeTimeLeft;

  private FragmentDriveTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonInterruptTest, @NonNull ConstraintLayout clockModeContainer,
      @NonNull ImageView imageView5, @NonNull RecyclerView recyclerViewTestProgress,
      @NonNull TextView textViewClockModeTimeLeft) {
    this.rootView = rootView;
    this.buttonInterruptTest = buttonInterruptTest;
    this.clockModeContainer = clockModeContainer;
    this.imageView5 = imageView5;
    this.recyclerViewTestProgress = recyclerViewTestProgress;
    this.textViewClockModeTimeLeft = textViewClockModeTimeLeft;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDriveTestBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root gets no parent layout params and is left unattached
    // for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDriveTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching is done by the addView below, which is only
    // reached with attachToParent true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_drive_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDriveTestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The checks run in field order, so when several views are missing only the earliest is
    // reported, starting with R.id.button_interruptTest.
    missingId: {
      id = R.id.button_interruptTest;
      Button buttonInterruptTest = ViewBindings.findChildViewById(rootView, id);
      if (buttonInterruptTest == null) {
        break missingId;
      }

      id = R.id.clockMode_container;
      ConstraintLayout clockModeContainer = ViewBindings.findChildViewById(rootView, id);
      if (clockModeContainer == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.recyclerView_testProgress;
      RecyclerView recyclerViewTestProgress = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTestProgress == null) {
        break missingId;
      }

      id = R.id.textView_clockMode_timeLeft;
      TextView textViewClockModeTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (textViewClockModeTimeLeft == null) {
        break missingId;
      }

      // Reaching this return means all five lookups found a view; the root must be a
      // ConstraintLayout, otherwise the cast throws ClassCastException.
      return new FragmentDriveTestBinding((ConstraintLayout) rootView, buttonInterruptTest,
          clockModeContainer, imageView5, recyclerViewTestProgress, textViewClockModeTimeLeft);
    }
    // id still holds the id from the check that broke out, so the message names exactly the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
