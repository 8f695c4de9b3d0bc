/*
 * Binds the fragment_video_streaming_drive_test layout to typed fields: an icon, three text views
 * and a media3 PlayerView under a ConstraintLayout root. Creation always ends in bind, reached
 * directly or through either inflate overload. bind returns an instance only when all five
 * children exist, so no field is ever null. The object keeps no other state; callers take getRoot
 * for display and reach the PlayerView and text views through the public fields.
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
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradania.engineer.R;

public final class FragmentVideoStreamingDriveTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewTestIcon;

  @NonNull
  public final TextView textViewIterationCounter;

  @NonNull
  public final TextView textViewScenarioTitle;

  @NonNull
  public final TextView textViewTestTitle;

  @NonNull
  public final PlayerView videoView;

  private FragmentVideoStreamingDriveTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewTestIcon, @NonNull TextView textViewIterationCounter,
      @NonNull TextView textViewScenarioTitle, @NonNull TextView textViewTestTitle,
      @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.imageViewTestIcon = imageViewTestIcon;
    this.textViewIterationCounter = textViewIterationCounter;
    this.textViewScenarioTitle = textViewScenarioTitle;
    this.textViewTestTitle = textViewTestTitle;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoStreamingDriveTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoStreamingDriveTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach false gives the root layout params derived from that
    // parent. Attachment is left to the explicit addView, which is skipped when attachToParent is
    // false and requires a non-null parent when it is true.
    View root = inflater.inflate(R.layout.fragment_video_streaming_drive_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoStreamingDriveTestBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // ViewBindings.findChildViewById searches below rootView, not rootView itself, and returns
    // null when the id is absent. The videoView lookup comes last, so a missing PlayerView is
    // reported only after the four earlier views were found.
    missingId: {
      id = R.id.imageView_testIcon;
      ImageView imageViewTestIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTestIcon == null) {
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

      id = R.id.videoView;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new FragmentVideoStreamingDriveTestBinding((ConstraintLayout) rootView,
          imageViewTestIcon, textViewIterationCounter, textViewScenarioTitle, textViewTestTitle,
          videoView);
    }
    // Reached only by a break; id still holds the last id tried, and getResourceName turns it into
    // a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
