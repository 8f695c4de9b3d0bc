/*
 * Declares the data-binding holder for the dialog_background_permission layout, exposing the
 * btnNext TextView, the container LinearLayout and the rbAllowAll RadioButton. All inflate and
 * bind overloads route into ViewDataBinding helpers with this layout's ID. Overloads without a
 * component fall back to DataBindingUtil.getDefaultComponent().
 * DialogBackgroundPermissionBindingImpl extends this class and passes the three views up through
 * the protected constructor.
 */
package com.bradania.engineer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bradania.engineer.R;

public abstract class DialogBackgroundPermissionBinding extends ViewDataBinding {
  /**
   * btnNext is typed as TextView, not Button, so callers get only TextView methods; click
   * listeners still work because any View accepts one.
   */
  @NonNull
  public final TextView btnNext;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RadioButton rbAllowAll;

  /**
   * DialogBackgroundPermissionBindingImpl calls this with bindings[6] as btnNext, bindings[0] as
   * container and bindings[5] as rbAllowAll. It passes 0 as the local field count.
   */
  protected DialogBackgroundPermissionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnNext, LinearLayout container, RadioButton rbAllowAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.container = container;
    this.rbAllowAll = rbAllowAll;
  }

  @NonNull
  public static DialogBackgroundPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Without an explicit component, the default DataBindingComponent is used.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBackgroundPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated layout is added to root. With false, root only supplies
    // layout params for the new tree.
    return ViewDataBinding.<DialogBackgroundPermissionBinding>inflateInternal(inflater, R.layout.dialog_background_permission, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBackgroundPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBackgroundPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null root and false flag produce a detached tree that has no container layout params.
    return ViewDataBinding.<DialogBackgroundPermissionBinding>inflateInternal(inflater, R.layout.dialog_background_permission, null, false, component);
  }

  public static DialogBackgroundPermissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBackgroundPermissionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the runtime mapping R.layout.dialog_background_permission to this class
    // or a subclass.
    return (DialogBackgroundPermissionBinding)bind(component, view, R.layout.dialog_background_permission);
  }
}
