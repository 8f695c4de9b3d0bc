/*
 * Binds the FTP upload drive-test layout, keeping its ConstraintLayout root and five required
 * children as final fields. Both inflate overloads inflate R.layout.fragment_ftp_upload_drive_test
 * and hand the result to bind. bind resolves the children in a fixed order and throws on the first
 * one that is absent. The child IDs and field names match those in
 * FragmentFtpDownloadDriveTestBinding; only the inflated layout differs, so the two bindings
 * expose the same shape.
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

public final class FragmentFtpUploadDriveTestBinding implements ViewBinding {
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

  private FragmentFtpUploadDriveTestBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentFtpUploadDriveTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and false, so the returned
    // root is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFtpUploadDriveTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params during inflation; the view is added to it
    // afterwards, and only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ftp_upload_drive_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFtpUploadDriveTestBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource ID for the error message.
    int id;
    // id is updated before every lookup, so breaking out leaves it on the first child not found.
    // For instance, if the icon, speedometer and counter exist but the scenario title does not, id
    // is R.id.textView_scenarioTitle when the block exits.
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

      // Reached only when all five lookups succeeded; the root must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new FragmentFtpUploadDriveTestBinding((ConstraintLayout) rootView, imageViewTestIcon,
          speedometerDownload, textViewIterationCounter, textViewScenarioTitle, textViewTestTitle);
    }
    // The numeric ID is turned into its resource name, and a NullPointerException carrying it
    // signals the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
