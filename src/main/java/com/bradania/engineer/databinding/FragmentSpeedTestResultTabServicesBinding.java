/*
 * Declares typed handles for the speed test services page, whose views fall into three sections:
 * download times, upload times and connection quality. Each section has a header LinearLayout (the
 * btn fields) and a container LinearLayout. The download and upload sections also have a divider
 * View and hold TextViews, while connection quality has no divider and holds nine ImageViews. The
 * constructor stores the 27 views passed by the concrete subclass, and the static inflate and bind
 * overloads route through ViewDataBinding.inflateInternal and ViewDataBinding.bind with this
 * layout id, so the runtime picks the subclass.
 */
package com.bradania.engineer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bradania.engineer.R;

/**
 * Data binding for the services page of a speed test result: three expandable sections with
 * download times, upload times and connection quality per service.
 *
 * <p>Layout: layout/fragment_speed_test_result_tab_services.xml</p>
 */
public abstract class FragmentSpeedTestResultTabServicesBinding extends ViewDataBinding {
  /**
   * The headers are typed as LinearLayout, not a button class, so they offer only general View and
   * LinearLayout behaviour, such as click listeners.
   */
  @NonNull
  public final LinearLayout btnConnectionQuality;

  @NonNull
  public final LinearLayout btnDownloadTime;

  @NonNull
  public final LinearLayout btnUploadTime;

  /**
   * Each container is a separate view from its header, so changing a container's visibility leaves
   * the header in place.
   */
  @NonNull
  public final LinearLayout containerConnectionQuality;

  @NonNull
  public final LinearLayout containerDownloadTime;

  @NonNull
  public final LinearLayout containerUploadTime;

  /**
   * Dividers are typed as plain View, so without a cast only View methods such as setVisibility
   * are available on them.
   */
  @NonNull
  public final View dividerDownload;

  @NonNull
  public final View dividerUpload;

  /**
   * The nine quality icons are declared alphabetically, which is also their order in the
   * constructor's parameter list.
   */
  @NonNull
  public final ImageView ivQualityAudioCall;

  @NonNull
  public final ImageView ivQualityGaming;

  @NonNull
  public final ImageView ivQualityMusic;

  @NonNull
  public final ImageView ivQualityRadio;

  @NonNull
  public final ImageView ivQualityVideoCall;

  @NonNull
  public final ImageView ivQualityVideoHD;

  @NonNull
  public final ImageView ivQualityVideoSD;

  @NonNull
  public final ImageView ivQualityVideoUHD;

  @NonNull
  public final ImageView ivQualityWeb;

  /**
   * Six download rows follow, then four upload rows, each a TextView in alphabetical order.
   */
  @NonNull
  public final TextView tvDownloadAlbum;

  @NonNull
  public final TextView tvDownloadMovieHD;

  @NonNull
  public final TextView tvDownloadMovieSD;

  @NonNull
  public final TextView tvDownloadMovieUHD;

  @NonNull
  public final TextView tvDownloadSong;

  @NonNull
  public final TextView tvDownloadTV;

  @NonNull
  public final TextView tvUploadLivePhoto;

  @NonNull
  public final TextView tvUploadLongVideo;

  @NonNull
  public final TextView tvUploadPhoto;

  @NonNull
  public final TextView tvUploadShortVideo;

  /**
   * All 27 views are positional and many share a type. Swapping two TextViews or two ImageViews in
   * a subclass call still compiles, but each handle then shows the other's view.
   */
  protected FragmentSpeedTestResultTabServicesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout btnConnectionQuality, LinearLayout btnDownloadTime,
      LinearLayout btnUploadTime, LinearLayout containerConnectionQuality,
      LinearLayout containerDownloadTime, LinearLayout containerUploadTime,
      View dividerDownload, View dividerUpload, ImageView ivQualityAudioCall,
      ImageView ivQualityGaming, ImageView ivQualityMusic, ImageView ivQualityRadio,
      ImageView ivQualityVideoCall, ImageView ivQualityVideoHD, ImageView ivQualityVideoSD,
      ImageView ivQualityVideoUHD, ImageView ivQualityWeb, TextView tvDownloadAlbum,
      TextView tvDownloadMovieHD, TextView tvDownloadMovieSD, TextView tvDownloadMovieUHD,
      TextView tvDownloadSong, TextView tvDownloadTV, TextView tvUploadLivePhoto,
      TextView tvUploadLongVideo, TextView tvUploadPhoto, TextView tvUploadShortVideo) {
    // The parent is built first with the component, the root and the observed-field count, and
    // only then are the views stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConnectionQuality = btnConnectionQuality;
    this.btnDownloadTime = btnDownloadTime;
    this.btnUploadTime = btnUploadTime;
    this.containerConnectionQuality = containerConnectionQuality;
    this.containerDownloadTime = containerDownloadTime;
    this.containerUploadTime = containerUploadTime;
    this.dividerDownload = dividerDownload;
    this.dividerUpload = dividerUpload;
    this.ivQualityAudioCall = ivQualityAudioCall;
    this.ivQualityGaming = ivQualityGaming;
    this.ivQualityMusic = ivQualityMusic;
    this.ivQualityRadio = ivQualityRadio;
    this.ivQualityVideoCall = ivQualityVideoCall;
    this.ivQualityVideoHD = ivQualityVideoHD;
    this.ivQualityVideoSD = ivQualityVideoSD;
    this.ivQualityVideoUHD = ivQualityVideoUHD;
    this.ivQualityWeb = ivQualityWeb;
    this.tvDownloadAlbum = tvDownloadAlbum;
    this.tvDownloadMovieHD = tvDownloadMovieHD;
    this.tvDownloadMovieSD = tvDownloadMovieSD;
    this.tvDownloadMovieUHD = tvDownloadMovieUHD;
    this.tvDownloadSong = tvDownloadSong;
    this.tvDownloadTV = tvDownloadTV;
    this.tvUploadLivePhoto = tvUploadLivePhoto;
    this.tvUploadLongVideo = tvUploadLongVideo;
    this.tvUploadPhoto = tvUploadPhoto;
    this.tvUploadShortVideo = tvUploadShortVideo;
  }

  @NonNull
  public static FragmentSpeedTestResultTabServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root supplies layout parameters, and attachToRoot decides whether the new view is
    // also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpeedTestResultTabServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The runtime's result is cast to this type, so this layout id must map to a subclass of this
    // class.
    return ViewDataBinding.<FragmentSpeedTestResultTabServicesBinding>inflateInternal(inflater, R.layout.fragment_speed_test_result_tab_services, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSpeedTestResultTabServicesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root view has no container layout
    // parameters yet.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpeedTestResultTabServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSpeedTestResultTabServicesBinding>inflateInternal(inflater, R.layout.fragment_speed_test_result_tab_services, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_speed_test_result_tab_services layout.
   */
  public static FragmentSpeedTestResultTabServicesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSpeedTestResultTabServicesBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentSpeedTestResultTabServicesBinding)bind(component, view, R.layout.fragment_speed_test_result_tab_services);
  }
}
