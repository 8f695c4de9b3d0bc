/*
 * Binding base for the activity_coverage_drive_test layout: each view with an id is held in a
 * public final field, and static inflate and bind methods create instances. Fields are set once in
 * the constructor from views a subclass extracts from the inflated hierarchy, and the @NonNull
 * marks mean none of them is expected to be null. The overloads without a component pass
 * DataBindingUtil's default component, so every inflate path ends in
 * ViewDataBinding.inflateInternal with this layout's id, while bind wraps an already inflated view
 * of the same layout.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.bradania.engineer.R;

public abstract class ActivityCoverageDriveTestBinding extends ViewDataBinding {
  @NonNull
  public final NestedScrollView bottomsheet;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final FrameLayout btnPickMetric;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout containerBottomBar;

  @NonNull
  public final LinearLayout containerTech;

  @NonNull
  public final ImageView ivArrowDown;

  @NonNull
  public final ImageView ivDrag;

  @NonNull
  public final ImageView ivTestIcon;

  /**
   * Root view of the layout; the subclass passes slot 0 of its binding array here.
   */
  @NonNull
  public final CoordinatorLayout mainContainer;

  @NonNull
  public final RecyclerView recyclerViewTestProgress;

  @NonNull
  public final TabLayout tabs;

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
  public final TextView tvIterationTitle;

  @NonNull
  public final TextView tvMetric;

  @NonNull
  public final TextView tvScenarioTitle;

  @NonNull
  public final TextView tvTestTitle;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Parameter order must line up with the subclass's casts; swapping two views of one type, such
   * as tvBar1 and tvBar2, still compiles but wires the wrong views.
   */
  protected ActivityCoverageDriveTestBinding(Object _bindingComponent, View _root,
      int _localFieldCount, NestedScrollView bottomsheet, ImageView btnBack,
      FrameLayout btnPickMetric, LinearLayout container, LinearLayout containerBottomBar,
      LinearLayout containerTech, ImageView ivArrowDown, ImageView ivDrag, ImageView ivTestIcon,
      CoordinatorLayout mainContainer, RecyclerView recyclerViewTestProgress, TabLayout tabs,
      TextView tvBar1, TextView tvBar2, TextView tvBar3, TextView tvBar4, TextView tvBar5,
      TextView tvBar6, TextView tvIterationTitle, TextView tvMetric, TextView tvScenarioTitle,
      TextView tvTestTitle, ViewPager2 viewpager) {
    // _localFieldCount is the number of observable fields the binding tracks; the subclass passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomsheet = bottomsheet;
    this.btnBack = btnBack;
    this.btnPickMetric = btnPickMetric;
    this.container = container;
    this.containerBottomBar = containerBottomBar;
    this.containerTech = containerTech;
    this.ivArrowDown = ivArrowDown;
    this.ivDrag = ivDrag;
    this.ivTestIcon = ivTestIcon;
    this.mainContainer = mainContainer;
    this.recyclerViewTestProgress = recyclerViewTestProgress;
    this.tabs = tabs;
    this.tvBar1 = tvBar1;
    this.tvBar2 = tvBar2;
    this.tvBar3 = tvBar3;
    this.tvBar4 = tvBar4;
    this.tvBar5 = tvBar5;
    this.tvBar6 = tvBar6;
    this.tvIterationTitle = tvIterationTitle;
    this.tvMetric = tvMetric;
    this.tvScenarioTitle = tvScenarioTitle;
    this.tvTestTitle = tvTestTitle;
    this.viewpager = viewpager;
  }

  @NonNull
  public static ActivityCoverageDriveTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and, through the two-argument overload, no parent and no
    // attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCoverageDriveTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated hierarchy is added to root; with false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCoverageDriveTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Deprecated, yet every other inflate overload ends here or in the next method.
    return ViewDataBinding.<ActivityCoverageDriveTestBinding>inflateInternal(inflater, R.layout.activity_coverage_drive_test, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityCoverageDriveTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root view's layout parameters from XML are not resolved against any
    // container.
    return ViewDataBinding.<ActivityCoverageDriveTestBinding>inflateInternal(inflater, R.layout.activity_coverage_drive_test, null, false, component);
  }

  @NonNull
  public static ActivityCoverageDriveTestBinding bind(@NonNull View view) {
    // For a view already inflated from this layout, such as one set as an activity's content.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCoverageDriveTestBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The lookup is keyed by this layout's id and the result is cast to this type.
    return (ActivityCoverageDriveTestBinding)bind(component, view, R.layout.activity_coverage_drive_test);
  }
}
