/*
 * Declares the data-binding holder for the bottomsheet_pick_item layout, exposing two
 * LinearLayouts and a title TextView. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's resource ID. The
 * data-binding runtime then supplies the concrete subclass that fills the fields. Overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent(), so all paths converge
 * on the component-taking versions.
 */
package com.bradania.engineer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bradania.engineer.R;

public abstract class BottomsheetPickItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerItems;

  @NonNull
  public final LinearLayout mainCard;

  @NonNull
  public final TextView tvTitle;

  /**
   * The subclass passes in views it has already located. The first three arguments go unchanged to
   * the ViewDataBinding constructor.
   */
  protected BottomsheetPickItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerItems, LinearLayout mainCard, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerItems = containerItems;
    this.mainCard = mainCard;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static BottomsheetPickItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated layout is added to root. When it is false, root only
    // provides layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomsheetPickItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument casts whatever binding the runtime creates for
    // R.layout.bottomsheet_pick_item. It fails if that layout ID maps to an unrelated binding
    // class.
    return ViewDataBinding.<BottomsheetPickItemBinding>inflateInternal(inflater, R.layout.bottomsheet_pick_item, root, attachToRoot, component);
  }

  @NonNull
  public static BottomsheetPickItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomsheetPickItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null root and false flag mean the result is detached and has no container layout params.
    return ViewDataBinding.<BottomsheetPickItemBinding>inflateInternal(inflater, R.layout.bottomsheet_pick_item, null, false, component);
  }

  public static BottomsheetPickItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomsheetPickItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The explicit cast relies on the runtime mapping R.layout.bottomsheet_pick_item to a subclass
    // of this type.
    return (BottomsheetPickItemBinding)bind(component, view, R.layout.bottomsheet_pick_item);
  }
}
