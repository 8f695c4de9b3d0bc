/*
 * Gives typed access to the views of the fragment_drive_test_scenario_summary layout, with one
 * public final field per required view. Control runs from either inflate overload into the layout
 * inflater, then optionally onto the parent, and then into bind. bind looks up each view under the
 * root in a fixed order and calls the private constructor only once every lookup has found a view.
 * Because the constructor is reachable only through bind, every field of a built instance is
 * non-null and never changes afterwards. A missing view makes bind throw instead of returning a
 * partial binding.
 */
package com.bradania.engineer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradania.engineer.R;

/**
 * Implements ViewBinding, so code that only knows that interface can still reach the layout root
 * through getRoot.
 */
public final class FragmentDriveTestScenarioSummaryBinding implements ViewBinding {
  /**
   * Kept private and handed out by getRoot; it is the same view object that bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every view field below, this is written once in the constructor and is non-null, because
   * bind never constructs when a lookup returns null.
   */
  @NonNull
  public final Button buttonStartTest;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider13;

  @NonNull
  public final View divider14;

  @NonNull
  public final View divider15;

  @NonNull
  public final View divider16;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final ImageView imageViewClockModeStatus;

  @NonNull
  public final ImageView imageViewIterationStatus;

  @NonNull
  public final ImageView imageViewSendResultsOnFinishedStatus;

  @NonNull
  public final ImageView imageViewTraceResults;

  @NonNull
  public final ProgressBar progressBarLocationLoader;

  /**
   * This class only locates the RecyclerView; nothing here attaches an adapter or a layout manager
   * to it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textViewClockModeTitle;

  @NonNull
  public final TextView textViewIterationCountTitle;

  @NonNull
  public final TextView textViewIterationCountValue;

  @NonNull
  public final TextView textViewMaxDuration;

  @NonNull
  public final TextView textViewMaxDurationValue;

  @NonNull
  public final TextView textViewMaxTraffic;

  @NonNull
  public final TextView textViewMaxTrafficValue;

  @NonNull
  public final TextView textViewScenarioName;

  @NonNull
  public final TextView textViewSendResultOnFinishedTitle;

  @NonNull
  public final TextView textViewSubTitleConfiguration;

  @NonNull
  public final TextView textViewSubTitleName;

  @NonNull
  public final TextView textViewTimeBetweenIterations;

  @NonNull
  public final TextView textViewTimeBetweenIterationsValue;

  @NonNull
  public final TextView textViewTitleScenario;

  @NonNull
  public final TextView textViewTitleTestDetails;

  @NonNull
  public final TextView textViewTraceResults;

  /**
   * Private, so the only way to get an instance is bind, called directly or through inflate. The
   * constructor checks nothing, so the non-null guarantee on the fields rests entirely on bind.
   */
  private FragmentDriveTestScenarioSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonStartTest, @NonNull ConstraintLayout constraintLayout,
      @NonNull ConstraintLayout constraintLayout2, @NonNull View divider,
      @NonNull View divider13, @NonNull View divider14, @NonNull View divider15,
      @NonNull View divider16, @NonNull View divider2, @NonNull View divider3,
      @NonNull ImageView imageViewClockModeStatus, @NonNull ImageView imageViewIterationStatus,
      @NonNull ImageView imageViewSendResultsOnFinishedStatus,
      @NonNull ImageView imageViewTraceResults, @NonNull ProgressBar progressBarLocationLoader,
      @NonNull RecyclerView recyclerView, @NonNull TextView textViewClockModeTitle,
      @NonNull TextView textViewIterationCountTitle,
      @NonNull TextView textViewIterationCountValue, @NonNull TextView textViewMaxDuration,
      @NonNull TextView textViewMaxDurationValue, @NonNull TextView textViewMaxTraffic,
      @NonNull TextView textViewMaxTrafficValue, @NonNull TextView textViewScenarioName,
      @NonNull TextView textViewSendResultOnFinishedTitle,
      @NonNull TextView textViewSubTitleConfiguration, @NonNull TextView textViewSubTitleName,
      @NonNull TextView textViewTimeBetweenIterations,
      @NonNull TextView textViewTimeBetweenIterationsValue,
      @NonNull TextView textViewTitleScenario, @NonNull TextView textViewTitleTestDetails,
      @NonNull TextView textViewTraceResults) {
    this.rootView = rootView;
    // Each field is final, so these assignments are the only writes it ever gets; after
    // construction the binding cannot be pointed at other views.
    this.buttonStartTest = buttonStartTest;
    this.constraintLayout = constraintLayout;
    this.constraintLayout2 = constraintLayout2;
    this.divider = divider;
    this.divider13 = divider13;
    this.divider14 = divider14;
    this.divider15 = divider15;
    this.divider16 = divider16;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.imageViewClockModeStatus = imageViewClockModeStatus;
    this.imageViewIterationStatus = imageViewIterationStatus;
    this.imageViewSendResultsOnFinishedStatus = imageViewSendResultsOnFinishedStatus;
    this.imageViewTraceResults = imageViewTraceResults;
    this.progressBarLocationLoader = progressBarLocationLoader;
    this.recyclerView = recyclerView;
    this.textViewClockModeTitle = textViewClockModeTitle;
    this.textViewIterationCountTitle = textViewIterationCountTitle;
    this.textViewIterationCountValue = textViewIterationCountValue;
    this.textViewMaxDuration = textViewMaxDuration;
    this.textViewMaxDurationValue = textViewMaxDurationValue;
    this.textViewMaxTraffic = textViewMaxTraffic;
    this.textViewMaxTrafficValue = textViewMaxTrafficValue;
    this.textViewScenarioName = textViewScenarioName;
    this.textViewSendResultOnFinishedTitle = textViewSendResultOnFinishedTitle;
    this.textViewSubTitleConfiguration = textViewSubTitleConfiguration;
    this.textViewSubTitleName = textViewSubTitleName;
    this.textViewTimeBetweenIterations = textViewTimeBetweenIterations;
    this.textViewTimeBetweenIterationsValue = textViewTimeBetweenIterationsValue;
    this.textViewTitleScenario = textViewTitleScenario;
    this.textViewTitleTestDetails = textViewTitleTestDetails;
    this.textViewTraceResults = textViewTraceResults;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDriveTestScenarioSummaryBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller has to add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDriveTestScenarioSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attachToParent is true, so the inflater returns the layout's own
    // root rather than the parent, and bind gets that ConstraintLayout. A non-null parent here
    // only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_drive_test_scenario_summary, parent, false);
    if (attachToParent) {
      // Attaching is done here instead; the parent is dereferenced, so a caller passing true must
      // also pass a non-null parent.
      parent.addView(root);
    }
    // When the layout lacks a required id, bind throws here; with attachToParent true, the root
    // has already been added to the parent by then.
    return bind(root);
  }

  /**
   * Requires rootView to be a ConstraintLayout that holds every id looked up below. A missing id
   * ends in NullPointerException, and a root of another class ends in ClassCastException at the
   * constructor call.
   */
  @NonNull
  public static FragmentDriveTestScenarioSummaryBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each step assigns id before its lookup, so on break the shared variable names the view that
    // failed. The return at the end of the block is the only way out that does not throw.
    missingId: {
      id = R.id.button_startTest;
      // findChildViewById searches the views below rootView and yields null when none has this id.
      // Its result is cast to the variable's declared type, so a view of a different class under
      // button_startTest throws ClassCastException here rather than being reported as missing.
      Button buttonStartTest = ViewBindings.findChildViewById(rootView, id);
      if (buttonStartTest == null) {
        break missingId;
      }

      // The lookups run in this fixed order, so when several ids are absent the exception names
      // only the earliest one. For example, with both constraintLayout and recyclerView missing,
      // the message names constraintLayout.
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.divider;
      // Declared as plain View, like the other divider variables, so any class of view under the
      // divider id passes; only absence fails.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider13;
      View divider13 = ViewBindings.findChildViewById(rootView, id);
      if (divider13 == null) {
        break missingId;
      }

      id = R.id.divider14;
      View divider14 = ViewBindings.findChildViewById(rootView, id);
      if (divider14 == null) {
        break missingId;
      }

      id = R.id.divider15;
      View divider15 = ViewBindings.findChildViewById(rootView, id);
      if (divider15 == null) {
        break missingId;
      }

      id = R.id.divider16;
      View divider16 = ViewBindings.findChildViewById(rootView, id);
      if (divider16 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.imageView_clockModeStatus;
      ImageView imageViewClockModeStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageViewClockModeStatus == null) {
        break missingId;
      }

      id = R.id.imageView_iterationStatus;
      ImageView imageViewIterationStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageViewIterationStatus == null) {
        break missingId;
      }

      id = R.id.imageView_sendResultsOnFinishedStatus;
      ImageView imageViewSendResultsOnFinishedStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSendResultsOnFinishedStatus == null) {
        break missingId;
      }

      id = R.id.imageView_traceResults;
      ImageView imageViewTraceResults = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTraceResults == null) {
        break missingId;
      }

      id = R.id.progressBar_locationLoader;
      ProgressBar progressBarLocationLoader = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLocationLoader == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // From here on each lookup is a TextView. A TextView subclass such as a Button under one of
      // these ids passes the cast, while a non-text view fails it.
      id = R.id.textView_clockModeTitle;
      TextView textViewClockModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewClockModeTitle == null) {
        break missingId;
      }

      id = R.id.textView_iterationCountTitle;
      TextView textViewIterationCountTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewIterationCountTitle == null) {
        break missingId;
      }

      id = R.id.textView_iterationCountValue;
      TextView textViewIterationCountValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewIterationCountValue == null) {
        break missingId;
      }

      id = R.id.textView_maxDuration;
      TextView textViewMaxDuration = ViewBindings.findChildViewById(rootView, id);
      if (textViewMaxDuration == null) {
        break missingId;
      }

      id = R.id.textView_maxDurationValue;
      TextView textViewMaxDurationValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewMaxDurationValue == null) {
        break missingId;
      }

      id = R.id.textView_maxTraffic;
      TextView textViewMaxTraffic = ViewBindings.findChildViewById(rootView, id);
      if (textViewMaxTraffic == null) {
        break missingId;
      }

      id = R.id.textView_maxTrafficValue;
      TextView textViewMaxTrafficValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewMaxTrafficValue == null) {
        break missingId;
      }

      id = R.id.textView_scenarioName;
      TextView textViewScenarioName = ViewBindings.findChildViewById(rootView, id);
      if (textViewScenarioName == null) {
        break missingId;
      }

      id = R.id.textView_sendResultOnFinishedTitle;
      TextView textViewSendResultOnFinishedTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSendResultOnFinishedTitle == null) {
        break missingId;
      }

      id = R.id.textView_subTitleConfiguration;
      TextView textViewSubTitleConfiguration = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubTitleConfiguration == null) {
        break missingId;
      }

      id = R.id.textView_subTitle_name;
      TextView textViewSubTitleName = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubTitleName == null) {
        break missingId;
      }

      id = R.id.textView_timeBetweenIterations;
      TextView textViewTimeBetweenIterations = ViewBindings.findChildViewById(rootView, id);
      if (textViewTimeBetweenIterations == null) {
        break missingId;
      }

      id = R.id.textView_timeBetweenIterationsValue;
      TextView textViewTimeBetweenIterationsValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewTimeBetweenIterationsValue == null) {
        break missingId;
      }

      id = R.id.textView_titleScenario;
      TextView textViewTitleScenario = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleScenario == null) {
        break missingId;
      }

      id = R.id.textView_titleTestDetails;
      TextView textViewTitleTestDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleTestDetails == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means every id in the sequence was
      // found.
      id = R.id.textView_traceResults;
      TextView textViewTraceResults = ViewBindings.findChildViewById(rootView, id);
      if (textViewTraceResults == null) {
        break missingId;
      }

      // The cast here is the first point where rootView's class is checked. The argument order
      // must match the constructor's parameter list exactly, since many parameters share a type
      // and a swap would still compile.
      return new FragmentDriveTestScenarioSummaryBinding((ConstraintLayout) rootView,
          buttonStartTest, constraintLayout, constraintLayout2, divider, divider13, divider14,
          divider15, divider16, divider2, divider3, imageViewClockModeStatus,
          imageViewIterationStatus, imageViewSendResultsOnFinishedStatus, imageViewTraceResults,
          progressBarLocationLoader, recyclerView, textViewClockModeTitle,
          textViewIterationCountTitle, textViewIterationCountValue, textViewMaxDuration,
          textViewMaxDurationValue, textViewMaxTraffic, textViewMaxTrafficValue, textViewScenarioName,
          textViewSendResultOnFinishedTitle, textViewSubTitleConfiguration, textViewSubTitleName,
          textViewTimeBetweenIterations, textViewTimeBetweenIterationsValue, textViewTitleScenario,
          textViewTitleTestDetails, textViewTraceResults);
    }
    // Reached only through a break, so id holds the first missing view. getResourceName turns it
    // into the package:type/entry form, so a missing button_startTest ends in id/button_startTest
    // after the package part.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of inflate and bind need no throws clause. The
    // message is the fixed prefix followed by the resource name built above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
