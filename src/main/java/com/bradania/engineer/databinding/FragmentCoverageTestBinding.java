/*
 * Declares the typed view fields of the coverage test layout and the static factories that create
 * a binding for it through the data binding library. The class is abstract: every inflate and bind
 * overload goes through ViewDataBinding, which builds the concrete binding for
 * R.layout.fragment_coverage_test and passes each located view into the protected constructor.
 * Overloads without a component argument fetch DataBindingUtil's default component and forward to
 * the deprecated overload that takes one. Both paths therefore reach the same inflateInternal or
 * bind call.
 */
package com.bradania.engineer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.bradania.engineer.R;

public abstract class FragmentCoverageTestBinding extends ViewDataBinding {
  @NonNull
  public final AAChartView aaChartView;

  @NonNull
  public final TextView btnClear;

  @NonNull
  public final LinearLayout btnMap;

  @NonNull
  public final LinearLayout btnNeighbours;

  @NonNull
  public final FrameLayout btnPickMetric;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout containerBottomBar;

  @NonNull
  public final LinearLayout containerCellInfo;

  @NonNull
  public final LinearLayout containerMap;

  @NonNull
  public final LinearLayout containerNei;

  @NonNull
  public final LinearLayout containerSignal;

  @NonNull
  public final LinearLayout containerSignalBar;

  @NonNull
  public final LinearLayout containerTech;

  @NonNull
  public final ImageView ivMainCell;

  @NonNull
  public final ImageView ivMap;

  @NonNull
  public final ImageView ivNeighbours;

  /**
   * The seven signal fields are declared as plain View, so they offer no widget-specific methods
   * without a cast.
   */
  @NonNull
  public final View ivSignal1;

  @NonNull
  public final View ivSignal2;

  @NonNull
  public final View ivSignal3;

  @NonNull
  public final View ivSignal4;

  @NonNull
  public final View ivSignal5;

  @NonNull
  public final View ivSignal6;

  @NonNull
  public final View ivSignal7;

  @NonNull
  public final LinearProgressIndicator progressLevel;

  @NonNull
  public final RecyclerView rvNeiItems;

  @NonNull
  public final TextView tvArfcn;

  @NonNull
  public final TextView tvBar1;

  @NonNull
  public final TextView tvBar2;

  @NonNull
  public final TextView tvBar3;

  @NonNull
  public final TextView tvBar4;

  @NonNull
  public final TextView tvBar5;

  @NonNull
  public final TextView tvBar6;

  @NonNull
  public final TextView tvCI;

  @NonNull
  public final TextView tvCIValue;

  @NonNull
  public final TextView tvCellId;

  @NonNull
  public final TextView tvENB;

  @NonNull
  public final TextView tvF;

  @NonNull
  public final TextView tvGPS;

  @NonNull
  public final TextView tvLac;

  @NonNull
  public final TextView tvLacValue;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvMap;

  @NonNull
  public final TextView tvMetric;

  @NonNull
  public final TextView tvNeighbours;

  @NonNull
  public final TextView tvNetwork;

  @NonNull
  public final TextView tvNoSignal;

  @NonNull
  public final TextView tvPCI;

  @NonNull
  public final TextView tvQuality;

  @NonNull
  public final TextView tvRSRP;

  @NonNull
  public final TextView tvRSRQ;

  @NonNull
  public final TextView tvSNR;

  @NonNull
  public final TextView tvTechInfo;

  protected FragmentCoverageTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AAChartView aaChartView, TextView btnClear, LinearLayout btnMap,
      LinearLayout btnNeighbours, FrameLayout btnPickMetric, LinearLayout container,
      LinearLayout containerBottomBar, LinearLayout containerCellInfo, LinearLayout containerMap,
      LinearLayout containerNei, LinearLayout containerSignal, LinearLayout containerSignalBar,
      LinearLayout containerTech, ImageView ivMainCell, ImageView ivMap, ImageView ivNeighbours,
      View ivSignal1, View ivSignal2, View ivSignal3, View ivSignal4, View ivSignal5, View ivSignal6,
      View ivSignal7, LinearProgressIndicator progressLevel, RecyclerView rvNeiItems,
      TextView tvArfcn, TextView tvBar1, TextView tvBar2, TextView tvBar3, TextView tvBar4,
      TextView tvBar5, TextView tvBar6, TextView tvCI, TextView tvCIValue, TextView tvCellId,
      TextView tvENB, TextView tvF, TextView tvGPS, TextView tvLac, TextView tvLacValue,
      TextView tvLevel, TextView tvMap, TextView tvMetric, TextView tvNeighbours, TextView tvNetwork,
      TextView tvNoSignal, TextView tvPCI, TextView tvQuality, TextView tvRSRP, TextView tvRSRQ,
      TextView tvSNR, TextView tvTechInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aaChartView = aaChartView;
    this.btnClear = btnClear;
    this.btnMap = btnMap;
    this.btnNeighbours = btnNeighbours;
    this.btnPickMetric = btnPickMetric;
    this.container = container;
    this.containerBottomBar = containerBottomBar;
    this.containerCellInfo = containerCellInfo;
    this.containerMap = containerMap;
    this.containerNei = containerNei;
    this.containerSignal = containerSignal;
    this.containerSignalBar = containerSignalBar;
    this.containerTech = containerTech;
    this.ivMainCell = ivMainCell;
    this.ivMap = ivMap;
    this.ivNeighbours = ivNeighbours;
    this.ivSignal1 = ivSignal1;
    this.ivSignal2 = ivSignal2;
    this.ivSignal3 = ivSignal3;
    this.ivSignal4 = ivSignal4;
    this.ivSignal5 = ivSignal5;
    this.ivSignal6 = ivSignal6;
    this.ivSignal7 = ivSignal7;
    this.progressLevel = progressLevel;
    this.rvNeiItems = rvNeiItems;
    this.tvArfcn = tvArfcn;
    this.tvBar1 = tvBar1;
    this.tvBar2 = tvBar2;
    this.tvBar3 = tvBar3;
    this.tvBar4 = tvBar4;
    this.tvBar5 = tvBar5;
    this.tvBar6 = tvBar6;
    this.tvCI = tvCI;
    this.tvCIValue = tvCIValue;
    this.tvCellId = tvCellId;
    this.tvENB = tvENB;
    this.tvF = tvF;
    this.tvGPS = tvGPS;
    this.tvLac = tvLac;
    this.tvLacValue = tvLacValue;
    this.tvLevel = tvLevel;
    this.tvMap = tvMap;
    this.tvMetric = tvMetric;
    this.tvNeighbours = tvNeighbours;
    this.tvNetwork = tvNetwork;
    this.tvNoSignal = tvNoSignal;
    this.tvPCI = tvPCI;
    this.tvQuality = tvQuality;
    this.tvRSRP = tvRSRP;
    this.tvRSRQ = tvRSRQ;
    this.tvSNR = tvSNR;
    this.tvTechInfo = tvTechInfo;
  }

  /**
   * The root parameter supplies the parent used for layout parameters, and attachToRoot decides
   * whether the inflated tree is added to that parent. It forwards with the default component.
   */
  @NonNull
  public static FragmentCoverageTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCoverageTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fixed layout and returns the binding. The generic argument only
    // sets the static return type to this class.
    return ViewDataBinding.<FragmentCoverageTestBinding>inflateInternal(inflater, R.layout.fragment_coverage_test, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCoverageTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, reached through the deprecated
    // two-argument overload using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCoverageTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the layout is inflated on its own and the caller must add
    // the returned root to a view hierarchy.
    return ViewDataBinding.<FragmentCoverageTestBinding>inflateInternal(inflater, R.layout.fragment_coverage_test, null, false, component);
  }

  public static FragmentCoverageTestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCoverageTestBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout ID is fixed here, so the cast holds only for a view that was inflated from
    // R.layout.fragment_coverage_test.
    return (FragmentCoverageTestBinding)bind(component, view, R.layout.fragment_coverage_test);
  }
}
