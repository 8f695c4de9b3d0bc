/*
 * Declares the abstract binding for fragment_speed_test_result and exposes its root LinearLayout,
 * a TabLayout and a ViewPager2 as final fields. The inflate and bind entry points mirror those of
 * the other data bindings. The forms without a component pass the library default to the
 * deprecated forms, which delegate to ViewDataBinding with this layout's resource id.
 */
package com.bradania.engineer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.bradania.engineer.R;

public abstract class FragmentSpeedTestResultBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Stores the three views as given by the subclass, after passing the observed-field count to
   * ViewDataBinding.
   */
  protected FragmentSpeedTestResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout container, TabLayout tabs, ViewPager2 viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.tabs = tabs;
    this.viewpager = viewpager;
  }

  @NonNull
  public static FragmentSpeedTestResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true and a non-null root, the inflated tree is added to root, and the
   * binding still refers to the inflated layout rather than to root.
   */
  @NonNull
  @Deprecated
  public static FragmentSpeedTestResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSpeedTestResultBinding>inflateInternal(inflater, R.layout.fragment_speed_test_result, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with a null parent, using the default component.
   */
  @NonNull
  public static FragmentSpeedTestResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpeedTestResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSpeedTestResultBinding>inflateInternal(inflater, R.layout.fragment_speed_test_result, null, false, component);
  }

  /**
   * Binds an existing view tree; the cast in the overload below expects it to have been inflated
   * from fragment_speed_test_result.
   */
  public static FragmentSpeedTestResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSpeedTestResultBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSpeedTestResultBinding)bind(component, view, R.layout.fragment_speed_test_result);
  }
}
