/*
 * Gives typed access to the views of the download drive test layout. inflate builds the tree from
 * R.layout.fragment_download_drive_test and hands its root to bind, which looks up five required
 * child views by id and passes them, with the root, to the private constructor. If any id cannot
 * be found, binding stops with a NullPointerException naming that id, so a returned instance has
 * every field set. The object holds nothing but these view references.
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

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 */
public final class FragmentDownloadDriveTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewTestIcon;

  /**
   * Speedometer is the app's own view class; bind requires the view with this id to exist, as it
   * does for every other field.
   */
  @NonNull
  public final Speedometer speedometerDownload;

  @NonNull
  public final TextView textViewIterationCounter;

  @NonNull
  public final TextView textViewScenarioTitle;

  @NonNull
  public final TextView textViewTestTitle;

  private FragmentDownloadDriveTestBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentDownloadDriveTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadDriveTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets a non-null parent supply layout params while the
    // add happens explicitly below; passing true requires a non-null parent, since addView is
    // called on it.
    View root = inflater.inflate(R.layout.fragment_download_drive_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadDriveTestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching, so a break leaves id naming the view that
    // was missing. For example, a layout lacking R.id.speedometer_download passes the first check
    // and exits at the second with that id.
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

      // The root of the layout must itself be a ConstraintLayout; any other root type fails at
      // this cast with ClassCastException, after all lookups have succeeded.
      return new FragmentDownloadDriveTestBinding((ConstraintLayout) rootView, imageViewTestIcon,
          speedometerDownload, textViewIterationCounter, textViewScenarioTitle, textViewTestTitle);
    }
    // getResourceName turns the int id into its full resource name, which becomes the tail of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
