/*
 * Declares the abstract data-binding class for the fragment_speed_test layout. It holds final
 * references to the layout's containers, step icons, value and unit labels, progress bar and
 * Speedometer, and leaves binding logic to a concrete subclass. The static inflate and bind
 * methods are the entry points; the forms without a component pass the library's default binding
 * component to the deprecated overloads that accept one. Those overloads delegate to
 * ViewDataBinding, which locates the layout by its resource id and returns the subclass instance
 * wired to the resulting view tree.
 */
package com.bradania.engineer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bradania.engineer.R;
import com.bradania.engineer.views.customviews.Speedometer;

public abstract class FragmentSpeedTestBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout containerCenter;

  @NonNull
  public final LinearLayout containerCurrentTestName;

  @NonNull
  public final LinearLayout containerEnd;

  @NonNull
  public final LinearLayout containerStart;

  @NonNull
  public final RelativeLayout containerTestSteps;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final ImageView ivCenter;

  @NonNull
  public final ImageView ivCenterDone;

  @NonNull
  public final ImageView ivCenterSelected;

  @NonNull
  public final ImageView ivEnd;

  @NonNull
  public final ImageView ivEndDone;

  @NonNull
  public final ImageView ivEndSelected;

  @NonNull
  public final ImageView ivStart;

  @NonNull
  public final ImageView ivStartDone;

  @NonNull
  public final ImageView ivStartSelected;

  @NonNull
  public final ImageView ivTestIcon;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final Speedometer testSpeedometer;

  @NonNull
  public final TextView tvCenterUnit;

  @NonNull
  public final TextView tvCenterValue;

  @NonNull
  public final TextView tvEndUnit;

  @NonNull
  public final TextView tvEndValue;

  @NonNull
  public final TextView tvStartUnit;

  @NonNull
  public final TextView tvStartValue;

  @NonNull
  public final TextView tvTestName;

  @NonNull
  public final TextView tvTestType;

  @NonNull
  public final TextView tvTestTypeValue;

  /**
   * Protected so that only a subclass supplying already-resolved views can build an instance.
   * _localFieldCount is handed to ViewDataBinding to size its table of observed fields, and each
   * remaining argument is stored unchanged in the field of the same name.
   */
  protected FragmentSpeedTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, LinearLayout containerCenter, LinearLayout containerCurrentTestName,
      LinearLayout containerEnd, LinearLayout containerStart,
      RelativeLayout containerTestSteps, View divider1, View divider2, ImageView ivCenter,
      ImageView ivCenterDone, ImageView ivCenterSelected, ImageView ivEnd, ImageView ivEndDone,
      ImageView ivEndSelected, ImageView ivStart, ImageView ivStartDone, ImageView ivStartSelected,
      ImageView ivTestIcon, ProgressBar progressIndicator, Speedometer testSpeedometer,
      TextView tvCenterUnit, TextView tvCenterValue, TextView tvEndUnit, TextView tvEndValue,
      TextView tvStartUnit, TextView tvStartValue, TextView tvTestName, TextView tvTestType,
      TextView tvTestTypeValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.containerCenter = containerCenter;
    this.containerCurrentTestName = containerCurrentTestName;
    this.containerEnd = containerEnd;
    this.containerStart = containerStart;
    this.containerTestSteps = containerTestSteps;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.ivCenter = ivCenter;
    this.ivCenterDone = ivCenterDone;
    this.ivCenterSelected = ivCenterSelected;
    this.ivEnd = ivEnd;
    this.ivEndDone = ivEndDone;
    this.ivEndSelected = ivEndSelected;
    this.ivStart = ivStart;
    this.ivStartDone = ivStartDone;
    this.ivStartSelected = ivStartSelected;
    this.ivTestIcon = ivTestIcon;
    this.progressIndicator = progressIndicator;
    this.testSpeedometer = testSpeedometer;
    this.tvCenterUnit = tvCenterUnit;
    this.tvCenterValue = tvCenterValue;
    this.tvEndUnit = tvEndUnit;
    this.tvEndValue = tvEndValue;
    this.tvStartUnit = tvStartUnit;
    this.tvStartValue = tvStartValue;
    this.tvTestName = tvTestName;
    this.tvTestType = tvTestType;
    this.tvTestTypeValue = tvTestTypeValue;
  }

  /**
   * Uses the library's default component, so any adapters registered as the default apply to this
   * binding.
   */
  @NonNull
  public static FragmentSpeedTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true and root is non-null, the inflated tree is added to root and the
   * binding is taken from the inflated children rather than from root itself.
   */
  @NonNull
  @Deprecated
  public static FragmentSpeedTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSpeedTestBinding>inflateInternal(inflater, R.layout.fragment_speed_test, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, using the default component.
   */
  @NonNull
  public static FragmentSpeedTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Behaves like the four-argument form with a null parent and attachToRoot false.
   */
  @NonNull
  @Deprecated
  public static FragmentSpeedTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSpeedTestBinding>inflateInternal(inflater, R.layout.fragment_speed_test, null, false, component);
  }

  /**
   * Binds a view tree that was inflated elsewhere, using the default component.
   */
  public static FragmentSpeedTestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id tells the library which binding class to produce. The cast assumes the result is
   * a FragmentSpeedTestBinding, which holds when the view came from this layout.
   */
  @Deprecated
  public static FragmentSpeedTestBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSpeedTestBinding)bind(component, view, R.layout.fragment_speed_test);
  }
}
