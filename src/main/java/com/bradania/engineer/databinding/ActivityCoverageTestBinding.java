/*
 * Binding base for the activity_coverage_test layout, holding its back button, a title text view
 * and a plain View as public final fields. Its static inflate and bind methods all resolve to this
 * layout's id. The overloads without a component pass DataBindingUtil's default one, while the
 * deprecated ones call ViewDataBinding.inflateInternal directly.
 */
package com.bradania.engineer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bradania.engineer.R;

public abstract class ActivityCoverageTestBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final TextView toolbarTextViewTitle;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View toolbarViewLine;

  /**
   * A subclass passes the three views in this order after extracting them from the inflated
   * layout.
   */
  protected ActivityCoverageTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnBack, TextView toolbarTextViewTitle, View toolbarViewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.toolbarTextViewTitle = toolbarTextViewTitle;
    this.toolbarViewLine = toolbarViewLine;
  }

  @NonNull
  public static ActivityCoverageTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCoverageTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only lends its layout parameters and the hierarchy stays
    // detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCoverageTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCoverageTestBinding>inflateInternal(inflater, R.layout.activity_coverage_test, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityCoverageTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the XML root's layout parameters are not resolved against a container.
    return ViewDataBinding.<ActivityCoverageTestBinding>inflateInternal(inflater, R.layout.activity_coverage_test, null, false, component);
  }

  @NonNull
  public static ActivityCoverageTestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCoverageTestBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view of this layout, cast to this type.
    return (ActivityCoverageTestBinding)bind(component, view, R.layout.activity_coverage_test);
  }
}
