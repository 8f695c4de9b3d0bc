/*
 * Declares the abstract binding for fragment_speed_test_result_tab. It holds final references to
 * the layout's copy button, containers, network-type and warning icons, and the labels for
 * provider, results, test id and warning message. Instances come only from the static inflate and
 * bind methods, which delegate to ViewDataBinding with this layout's resource id; the overloads
 * without a component fill in the library's default one. A concrete subclass supplies the resolved
 * views through the protected constructor.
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

public abstract class FragmentSpeedTestResultTabBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnCopy;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout containerInternetTest1;

  @NonNull
  public final LinearLayout containerInternetTest2;

  @NonNull
  public final LinearLayout containerWarning;

  @NonNull
  public final ImageView ivNetworkType;

  @NonNull
  public final ImageView ivWarning;

  @NonNull
  public final TextView tvProviderName2;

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
  public final TextView tvWarningMessage;

  /**
   * Each view argument is stored unchanged in the field of the same name. _bindingComponent, _root
   * and _localFieldCount go to ViewDataBinding, and the last of these sizes its table of observed
   * fields.
   */
  protected FragmentSpeedTestResultTabBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnCopy, LinearLayout container,
      LinearLayout containerInternetTest1, LinearLayout containerInternetTest2,
      LinearLayout containerWarning, ImageView ivNetworkType, ImageView ivWarning,
      TextView tvProviderName2, TextView tvResultJitter, TextView tvResultPacketLoss,
      TextView tvResultPing, TextView tvTestId, TextView tvTestResultDownload,
      TextView tvTestResultUpload, TextView tvWarningMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCopy = btnCopy;
    this.container = container;
    this.containerInternetTest1 = containerInternetTest1;
    this.containerInternetTest2 = containerInternetTest2;
    this.containerWarning = containerWarning;
    this.ivNetworkType = ivNetworkType;
    this.ivWarning = ivWarning;
    this.tvProviderName2 = tvProviderName2;
    this.tvResultJitter = tvResultJitter;
    this.tvResultPacketLoss = tvResultPacketLoss;
    this.tvResultPing = tvResultPing;
    this.tvTestId = tvTestId;
    this.tvTestResultDownload = tvTestResultDownload;
    this.tvTestResultUpload = tvTestResultUpload;
    this.tvWarningMessage = tvWarningMessage;
  }

  /**
   * Uses the default component; attaching behaves as described for the four-argument form.
   */
  @NonNull
  public static FragmentSpeedTestResultTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true and root is non-null, the inflated tree becomes a child of root and
   * the binding is taken from that child, not from root.
   */
  @NonNull
  @Deprecated
  public static FragmentSpeedTestResultTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSpeedTestResultTabBinding>inflateInternal(inflater, R.layout.fragment_speed_test_result_tab, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with a null parent, so the root gets no layout parameters from a parent.
   */
  @NonNull
  public static FragmentSpeedTestResultTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpeedTestResultTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSpeedTestResultTabBinding>inflateInternal(inflater, R.layout.fragment_speed_test_result_tab, null, false, component);
  }

  /**
   * Binds a view tree that was inflated elsewhere from this layout, using the default component.
   */
  public static FragmentSpeedTestResultTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id lets the library select the binding class. The cast only holds when the view
   * came from fragment_speed_test_result_tab.
   */
  @Deprecated
  public static FragmentSpeedTestResultTabBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentSpeedTestResultTabBinding)bind(component, view, R.layout.fragment_speed_test_result_tab);
  }
}
