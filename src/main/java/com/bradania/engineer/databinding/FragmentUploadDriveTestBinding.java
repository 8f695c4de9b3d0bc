/*
 * Gives typed, direct access to the views of the fragment_upload_drive_test layout, whose root
 * must be a ConstraintLayout. Both inflate overloads end in bind. The one-argument form passes no
 * parent, and the three-argument form inflates, optionally attaches, then binds the root. bind
 * resolves each required child by id and constructs the object only after all five are found, so
 * every public field is non-null for the life of an instance.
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
import com.bradania.engineer.views.customviews.Speedometer;

public final class FragmentUploadDriveTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewTestIcon;

  @NonNull
  public final Speedometer speedometerDownload;

  @NonNull
  public final TextView textViewIterationCounter;

  @NonNull
  public final TextView textViewScenarioTitle;

  @NonNull
  public final TextView textViewTestTitle;

  /**
   * Private: the only caller is bind, which has already checked every argument for null.
   */
  private FragmentUploadDriveTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewTestIcon, @NonNull Speedometer speedometerDownload,
      @NonNull TextView textViewIterationCounter, @NonNull TextView textViewScenarioTitle,
      @NonNull TextView textViewTestTitle) {
    this.rootView = rootView;
    this.imageViewTestIcon = imageViewTestIcon;
    this.speedometerDownload = speedometerDownload;
    this.textViewIterationCounter = textViewIterationCounter;
    this.textViewScenarioTitle = textViewScenarioTitle;
    this.textViewTestTitle = textViewTestTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUploadDriveTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUploadDriveTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the inflater can build layout params from it
    // without adding the view. Attaching happens below, so bind always gets the inflated root
    // rather than the parent. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_upload_drive_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUploadDriveTestBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run in a fixed order and id is reassigned before each, so a break leaves id naming
    // the first absent view. For example, with speedometer_download missing, the icon lookup
    // succeeds, id holds R.id.speedometer_download, and that name ends up in the exception.
    missingId: {
      id = R.id.imageView_testIcon;
      ImageView imageViewTestIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTestIcon == null) {
        break missingId;
      }

      id = R.id.speedometer_download;
      Speedometer speedometerDownload = ViewBindings.findChildViewById(rootView, id);
      if (speedometerDownload == null) {
        break missingId;
      }

      id = R.id.textView_iterationCounter;
      TextView textViewIterationCounter = ViewBindings.findChildViewById(rootView, id);
      if (textViewIterationCounter == null) {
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

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentUploadDriveTestBinding((ConstraintLayout) rootView, imageViewTestIcon,
          speedometerDownload, textViewIterationCounter, textViewScenarioTitle, textViewTestTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
