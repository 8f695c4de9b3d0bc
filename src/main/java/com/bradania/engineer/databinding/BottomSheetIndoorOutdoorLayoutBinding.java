/*
 * Holds the nine required child views of the bottom_sheet_indoor_outdoor_layout layout: four image
 * buttons and five title TextViews, together with the ConstraintLayout root. inflate creates the
 * tree from the resource and hands the root to bind. bind looks up each child by ID in a fixed
 * order and builds the holder only when every lookup succeeds. Callers then set listeners or text
 * through the public final fields; the holder keeps no other state.
 */
package com.bradania.engineer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradania.engineer.R;

public final class BottomSheetIndoorOutdoorLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The public fields can be treated as non-null, because the constructor is reached only after
   * bind has found every child.
   */
  @NonNull
  public final ImageButton imageButtonCar;

  @NonNull
  public final ImageButton imageButtonIndoor;

  @NonNull
  public final ImageButton imageButtonOutdoor;

  @NonNull
  public final ImageButton imageButtonTrain;

  @NonNull
  public final TextView textViewCarTitle;

  @NonNull
  public final TextView textViewIOTitle;

  @NonNull
  public final TextView textViewIndoorTitle;

  @NonNull
  public final TextView textViewOutdoorTitle;

  @NonNull
  public final TextView textViewTrainTitle;

  private BottomSheetIndoorOutdoorLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton imageButtonCar, @NonNull ImageButton imageButtonIndoor,
      @NonNull ImageButton imageButtonOutdoor, @NonNull ImageButton imageButtonTrain,
      @NonNull TextView textViewCarTitle, @NonNull TextView textViewIOTitle,
      @NonNull TextView textViewIndoorTitle, @NonNull TextView textViewOutdoorTitle,
      @NonNull TextView textViewTrainTitle) {
    this.rootView = rootView;
    this.imageButtonCar = imageButtonCar;
    this.imageButtonIndoor = imageButtonIndoor;
    this.imageButtonOutdoor = imageButtonOutdoor;
    this.imageButtonTrain = imageButtonTrain;
    this.textViewCarTitle = textViewCarTitle;
    this.textViewIOTitle = textViewIOTitle;
    this.textViewIndoorTitle = textViewIndoorTitle;
    this.textViewOutdoorTitle = textViewOutdoorTitle;
    this.textViewTrainTitle = textViewTrainTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetIndoorOutdoorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached, so the
    // caller must add it to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetIndoorOutdoorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are resolved against it. Attaching
    // happens separately, which keeps bind working on the inflated root and not on the parent.
    View root = inflater.inflate(R.layout.bottom_sheet_indoor_outdoor_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetIndoorOutdoorLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run top to bottom, and the first null ends the scan, so only the first missing
    // ID is reported even if several are absent. For example, if imageButton_car is found but
    // imageButton_indoor is not, id equals R.id.imageButton_indoor when the block exits, and the
    // exception names that entry.
    missingId: {
      id = R.id.imageButton_car;
      ImageButton imageButtonCar = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonCar == null) {
        break missingId;
      }

      id = R.id.imageButton_indoor;
      ImageButton imageButtonIndoor = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonIndoor == null) {
        break missingId;
      }

      id = R.id.imageButton_outdoor;
      ImageButton imageButtonOutdoor = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonOutdoor == null) {
        break missingId;
      }

      id = R.id.imageButton_train;
      ImageButton imageButtonTrain = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonTrain == null) {
        break missingId;
      }

      id = R.id.textView_carTitle;
      TextView textViewCarTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewCarTitle == null) {
        break missingId;
      }

      // The same textView_IOTitle ID is used by the header binding. The two do not clash, because
      // findChildViewById searches only beneath the rootView passed to each bind.
      id = R.id.textView_IOTitle;
      TextView textViewIOTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewIOTitle == null) {
        break missingId;
      }

      id = R.id.textView_indoorTitle;
      TextView textViewIndoorTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewIndoorTitle == null) {
        break missingId;
      }

      id = R.id.textView_outdoorTitle;
      TextView textViewOutdoorTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewOutdoorTitle == null) {
        break missingId;
      }

      id = R.id.textView_trainTitle;
      TextView textViewTrainTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTrainTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, which fails with ClassCastException if the layout's
      // top element changes type.
      return new BottomSheetIndoorOutdoorLayoutBinding((ConstraintLayout) rootView, imageButtonCar,
          imageButtonIndoor, imageButtonOutdoor, imageButtonTrain, textViewCarTitle, textViewIOTitle,
          textViewIndoorTitle, textViewOutdoorTitle, textViewTrainTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message. It
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
