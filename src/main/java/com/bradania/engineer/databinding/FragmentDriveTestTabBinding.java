/*
 * Declares the three views of the fragment_drive_test_tab layout as fields on a ViewDataBinding
 * base, and leaves the binding work to the data binding framework. Each static factory routes
 * through the framework with this layout id. The overloads without a component fill it in from
 * DataBindingUtil.getDefaultComponent(), while the deprecated ones take it from the caller. What
 * inflate and bind return is the instance the framework builds for this layout, typed as this
 * class.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bradania.engineer.R;

public abstract class FragmentDriveTestTabBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clockModeContainer;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final TextView textViewClockModeTimeLeft;

  /**
   * Protected, so only subclasses construct it. The binding component, the root and the local
   * field count go to ViewDataBinding; only the three view references are stored here.
   */
  protected FragmentDriveTestTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clockModeContainer, ImageView imageView5,
      TextView textViewClockModeTimeLeft) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clockModeContainer = clockModeContainer;
    this.imageView5 = imageView5;
    this.textViewClockModeTimeLeft = textViewClockModeTimeLeft;
  }

  @NonNull
  public static FragmentDriveTestTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overload forwards to the deprecated one, so both paths end in the same
    // framework call with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static FragmentDriveTestTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed through unchanged, so when it is true the framework itself attaches
    // the inflated layout to root.
    return ViewDataBinding.<FragmentDriveTestTabBinding>inflateInternal(inflater, R.layout.fragment_drive_test_tab, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDriveTestTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static FragmentDriveTestTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller must place the returned root in a
    // hierarchy itself.
    return ViewDataBinding.<FragmentDriveTestTabBinding>inflateInternal(inflater, R.layout.fragment_drive_test_tab, null, false, component);
  }

  @NonNull
  public static FragmentDriveTestTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static FragmentDriveTestTabBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls ViewDataBinding's static bind with this layout id. The cast relies on the framework
    // returning an instance of this type for fragment_drive_test_tab.
    return (FragmentDriveTestTabBinding)bind(component, view, R.layout.fragment_drive_test_tab);
  }
}
