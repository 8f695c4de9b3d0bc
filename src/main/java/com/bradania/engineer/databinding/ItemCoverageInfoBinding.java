/*
 * Declares the data-binding holder for the item_coverage_info layout, exposing an icon, a linear
 * progress indicator and six text views as final fields. The class is abstract, so every inflate
 * and bind overload goes through ViewDataBinding. ViewDataBinding inflates or binds by the layout
 * ID and returns the concrete subclass that the data-binding library maps to that layout, cast to
 * this type. Overloads without a component argument pass DataBindingUtil.getDefaultComponent(),
 * and the overloads that take an explicit component are marked deprecated.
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

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.bradania.engineer.R;

/**
 * Шаблон контейнера для информации по покрытию сети
 *
 * <p>Layout: layout/item_coverage_info.xml</p>
 *
 */
public abstract class ItemCoverageInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivName;

  @NonNull
  public final LinearProgressIndicator progressLevel;

  @NonNull
  public final TextView tvArfcn;

  @NonNull
  public final TextView tvCIValue;

  @NonNull
  public final TextView tvCellId;

  @NonNull
  public final TextView tvLacValue;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvQuality;

  /**
   * Subclasses hand the binding component, root view and local field count straight to
   * ViewDataBinding, followed by views that are already resolved; this constructor only stores
   * them.
   */
  protected ItemCoverageInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivName, LinearProgressIndicator progressLevel, TextView tvArfcn, TextView tvCIValue,
      TextView tvCellId, TextView tvLacValue, TextView tvLevel, TextView tvQuality) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivName = ivName;
    this.progressLevel = progressLevel;
    this.tvArfcn = tvArfcn;
    this.tvCIValue = tvCIValue;
    this.tvCellId = tvCellId;
    this.tvLacValue = tvLacValue;
    this.tvLevel = tvLevel;
    this.tvQuality = tvQuality;
  }

  @NonNull
  public static ItemCoverageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot goes to inflateInternal unchanged. The view-binding classes beside this one
    // instead always inflate unattached and add the view themselves.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCoverageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCoverageInfoBinding>inflateInternal(inflater, R.layout.item_coverage_info, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCoverageInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCoverageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the returned root carries no parent-derived
    // layout parameters until it is added somewhere.
    return ViewDataBinding.<ItemCoverageInfoBinding>inflateInternal(inflater, R.layout.item_coverage_info, null, false, component);
  }

  @NonNull
  public static ItemCoverageInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCoverageInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout ID so the library can choose the implementation for this view. The cast
    // relies on the view having been inflated from item_coverage_info.
    return (ItemCoverageInfoBinding)bind(component, view, R.layout.item_coverage_info);
  }
}
