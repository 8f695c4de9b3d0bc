/*
 * Holds typed references to the five required child views of the FTP download drive-test layout,
 * plus its ConstraintLayout root. Callers either inflate the layout through one of the inflate
 * overloads, which end in bind, or pass an already inflated view straight to bind. bind looks up
 * each child by resource ID in a fixed order and builds an instance only when every child is
 * found; otherwise it throws. All fields are final and set once in the private constructor, so a
 * binding never changes after creation.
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

public final class FragmentFtpDownloadDriveTestBinding implements ViewBinding {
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

  private FragmentFtpDownloadDriveTestBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentFtpDownloadDriveTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false: the new view has no parent to take layout
    // params from and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFtpDownloadDriveTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout attributes be resolved against that parent, while
    // false stops the inflater from attaching; attaching is done explicitly below. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_ftp_download_drive_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFtpDownloadDriveTestBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource ID for the error message.
    int id;
    // Each lookup assigns id before searching, so a break leaves id at the first missing child.
    // For example, if the speedometer is absent, the icon check has already passed and the error
    // names R.id.speedometer_download. findChildViewById searches only the descendants of
    // rootView.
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

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all children were found.
      return new FragmentFtpDownloadDriveTestBinding((ConstraintLayout) rootView, imageViewTestIcon,
          speedometerDownload, textViewIterationCounter, textViewScenarioTitle, textViewTestTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
