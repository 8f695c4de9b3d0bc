/*
 * Declares the data-binding type for the network tab layout, which combines an AAChartView, an
 * ImageView, a LinearProgressIndicator, a RecyclerView and seven text views. Inflate and bind
 * overloads route through ViewDataBinding helpers keyed by R.layout.fragment_net_tab. The default
 * binding component is used whenever none is given. FragmentNetTabBindingImpl is the concrete
 * subclass, passing the views it locates to the protected constructor.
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
import androidx.recyclerview.widget.RecyclerView;

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.bradania.engineer.R;

public abstract class FragmentNetTabBinding extends ViewDataBinding {
  @NonNull
  public final AAChartView aaChartView;

  @NonNull
  public final ImageView ivMainCell;

  @NonNull
  public final LinearProgressIndicator progressLevel;

  @NonNull
  public final RecyclerView rvNeiItems;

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

  @NonNull
  public final TextView tvTechInfo;

  /**
   * Stores the eleven views as final fields in parameter order; FragmentNetTabBindingImpl reorders
   * its lookup slots to match this list, so changing the order here means changing it there too.
   */
  protected FragmentNetTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AAChartView aaChartView, ImageView ivMainCell, LinearProgressIndicator progressLevel,
      RecyclerView rvNeiItems, TextView tvArfcn, TextView tvCIValue, TextView tvCellId,
      TextView tvLacValue, TextView tvLevel, TextView tvQuality, TextView tvTechInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aaChartView = aaChartView;
    this.ivMainCell = ivMainCell;
    this.progressLevel = progressLevel;
    this.rvNeiItems = rvNeiItems;
    this.tvArfcn = tvArfcn;
    this.tvCIValue = tvCIValue;
    this.tvCellId = tvCellId;
    this.tvLacValue = tvLacValue;
    this.tvLevel = tvLevel;
    this.tvQuality = tvQuality;
    this.tvTechInfo = tvTechInfo;
  }

  @NonNull
  public static FragmentNetTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, then inflates through the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNetTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root when attachToRoot is true and returns the
    // binding associated with R.layout.fragment_net_tab.
    return ViewDataBinding.<FragmentNetTabBinding>inflateInternal(inflater, R.layout.fragment_net_tab, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNetTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, relying on the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNetTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the inflated view unattached for the caller to place.
    return ViewDataBinding.<FragmentNetTabBinding>inflateInternal(inflater, R.layout.fragment_net_tab, null, false, component);
  }

  public static FragmentNetTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNetTabBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated; the cast expects it to come from the net tab layout.
    return (FragmentNetTabBinding)bind(component, view, R.layout.fragment_net_tab);
  }
}
