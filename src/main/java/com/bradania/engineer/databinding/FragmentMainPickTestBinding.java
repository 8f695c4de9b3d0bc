/*
 * Declares the data-binding type for the main test-picker layout, exposing its three LinearLayout
 * buttons as final fields. Every inflate and bind overload ends in a ViewDataBinding helper keyed
 * by R.layout.fragment_main_pick_test. Overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent(). The class is abstract, so instances are obtained through
 * those helpers rather than constructed directly.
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

import com.bradania.engineer.R;

public abstract class FragmentMainPickTestBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnCoverageTest;

  @NonNull
  public final LinearLayout btnDriveTest;

  @NonNull
  public final LinearLayout btnSpeedTest;

  /**
   * _localFieldCount is forwarded to ViewDataBinding, which sizes its tracking of observed fields
   * from it; the button fields are assigned only after super returns.
   */
  protected FragmentMainPickTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnCoverageTest, LinearLayout btnDriveTest, LinearLayout btnSpeedTest) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCoverageTest = btnCoverageTest;
    this.btnDriveTest = btnDriveTest;
    this.btnSpeedTest = btnSpeedTest;
  }

  @NonNull
  public static FragmentMainPickTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default binding component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainPickTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching if attachToRoot is true, and
    // returns the binding associated with this layout ID, typed by the explicit type argument.
    return ViewDataBinding.<FragmentMainPickTestBinding>inflateInternal(inflater, R.layout.fragment_main_pick_test, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainPickTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainPickTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, using the supplied component.
    return ViewDataBinding.<FragmentMainPickTestBinding>inflateInternal(inflater, R.layout.fragment_main_pick_test, null, false, component);
  }

  public static FragmentMainPickTestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainPickTestBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding for an already inflated view; the cast expects that
    // view to come from this layout.
    return (FragmentMainPickTestBinding)bind(component, view, R.layout.fragment_main_pick_test);
  }
}
