/*
 * Declares typed handles for the views of the speed test result details page, plus the static
 * factories that produce them. Each inflate overload ends in ViewDataBinding.inflateInternal with
 * this layout id, and each bind overload ends in ViewDataBinding.bind, so the data-binding runtime
 * chooses and builds the concrete subclass. The constructor only stores the views it is given. The
 * short overloads fill in DataBindingUtil.getDefaultComponent() and forward to the deprecated
 * overloads that take a component, so every path reaches one of those two calls.
 */
package com.bradania.engineer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bradania.engineer.R;

/**
 * Data binding for the details page of a speed test result: server, ping, jitter, packet loss,
 * speeds, location, provider, IP address, date and test id.
 *
 * <p>Layout: layout/fragment_speed_test_result_tab_details.xml</p>
 */
public abstract class FragmentSpeedTestResultTabDetailsBinding extends ViewDataBinding {
  /**
   * Every view field is final and set once in the constructor, so a handle stays fixed for the
   * binding's lifetime. The fields are declared alphabetically, and the constructor parameters
   * follow the same order.
   */
  @NonNull
  public final ImageView btnCopy;

  @NonNull
  public final ImageView ivLocationType;

  @NonNull
  public final ImageView ivNetworkType;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvIpAddress;

  @NonNull
  public final TextView tvLocationType;

  @NonNull
  public final TextView tvProviderName;

  @NonNull
  public final TextView tvResultJitter;

  @NonNull
  public final TextView tvResultPacketLoss;

  @NonNull
  public final TextView tvResultPing;

  @NonNull
  public final TextView tvTestId;

  @NonNull
  public final TextView tvTestResultDownload;

  @NonNull
  public final TextView tvTestResultUpload;

  @NonNull
  public final TextView tvTestType;

  @NonNull
  public final TextView tvTestTypeValue;

  /**
   * Parameters are positional and most share the type TextView. A subclass that passes, say,
   * tvCity and tvDate in swapped order still compiles, but each handle then points at the other's
   * view.
   */
  protected FragmentSpeedTestResultTabDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnCopy, ImageView ivLocationType,
      ImageView ivNetworkType, TextView tvCity, TextView tvDate, TextView tvIpAddress,
      TextView tvLocationType, TextView tvProviderName, TextView tvResultJitter,
      TextView tvResultPacketLoss, TextView tvResultPing, TextView tvTestId,
      TextView tvTestResultDownload, TextView tvTestResultUpload, TextView tvTestType,
      TextView tvTestTypeValue) {
    // The parent receives the component, the root and the count of observed fields before any view
    // field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCopy = btnCopy;
    this.ivLocationType = ivLocationType;
    this.ivNetworkType = ivNetworkType;
    this.tvCity = tvCity;
    this.tvDate = tvDate;
    this.tvIpAddress = tvIpAddress;
    this.tvLocationType = tvLocationType;
    this.tvProviderName = tvProviderName;
    this.tvResultJitter = tvResultJitter;
    this.tvResultPacketLoss = tvResultPacketLoss;
    this.tvResultPing = tvResultPing;
    this.tvTestId = tvTestId;
    this.tvTestResultDownload = tvTestResultDownload;
    this.tvTestResultUpload = tvTestResultUpload;
    this.tvTestType = tvTestType;
    this.tvTestTypeValue = tvTestTypeValue;
  }

  @NonNull
  public static FragmentSpeedTestResultTabDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root supplies the layout parameters for the new view, and attachToRoot decides
    // whether the view is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpeedTestResultTabDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Casts the runtime's result to this type, so the runtime must map this layout id to a
    // subclass of this class.
    return ViewDataBinding.<FragmentSpeedTestResultTabDetailsBinding>inflateInternal(inflater, R.layout.fragment_speed_test_result_tab_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSpeedTestResultTabDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root view gets no layout parameters
    // from a container until it is added somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpeedTestResultTabDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSpeedTestResultTabDetailsBinding>inflateInternal(inflater, R.layout.fragment_speed_test_result_tab_details, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_speed_test_result_tab_details layout, still
   * carrying that layout's tag.
   */
  public static FragmentSpeedTestResultTabDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSpeedTestResultTabDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentSpeedTestResultTabDetailsBinding)bind(component, view, R.layout.fragment_speed_test_result_tab_details);
  }
}
