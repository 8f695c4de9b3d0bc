/*
 * Gives typed access to the preparation form layout, which holds 24 required child views. These
 * are a confirm button, five ConstraintLayout containers, seven image buttons for choosing values
 * or stepping them up and down, a scroll view and ten text views arranged as titles, counters and
 * values. inflate expands R.layout.fragment_drive_test_preparation and passes the root to bind.
 * bind resolves each id in turn and hands everything to the private constructor, which only stores
 * the references. A missing id stops binding with a NullPointerException naming it, so a returned
 * instance never has a null field.
 */
package com.bradania.engineer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradania.engineer.R;

/**
 * Every field is final and set once by the constructor, so the binding is a fixed view of one
 * inflated tree and is built again if the layout is inflated again.
 */
public final class FragmentDriveTestPreparationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every view field below, this is the same object that sits in the tree under rootView, so
   * changes made through it show on screen.
   */
  @NonNull
  public final Button buttonOk;

  /**
   * The five ConstraintLayout fields are child containers inside the root, one each for interval,
   * iteration, max duration, max traffic and scenario, and they are different objects from the
   * root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutInterval;

  @NonNull
  public final ConstraintLayout constraintLayoutIteration;

  @NonNull
  public final ConstraintLayout constraintLayoutMaxDuration;

  @NonNull
  public final ConstraintLayout constraintLayoutMaxTraffic;

  @NonNull
  public final ConstraintLayout constraintLayoutScenario;

  /**
   * Three choose buttons, for max duration, max traffic and scenario, stand apart from the four
   * up/down buttons that follow.
   */
  @NonNull
  public final ImageButton imageButtonChooseMaxDuration;

  @NonNull
  public final ImageButton imageButtonChooseMaxTraffic;

  @NonNull
  public final ImageButton imageButtonChooseScenario;

  /**
   * The interval and iteration rows each have a down and an up button; bind finds and checks these
   * four by id like any other view.
   */
  @NonNull
  public final ImageButton imageButtonIntervalDown;

  @NonNull
  public final ImageButton imageButtonIntervalUp;

  @NonNull
  public final ImageButton imageButtonIterationDown;

  @NonNull
  public final ImageButton imageButtonIterationUp;

  /**
   * scrollView2 is named after its layout id as it stands.
   */
  @NonNull
  public final ScrollView scrollView2;

  /**
   * Interval and iteration each pair a counter text view with a title text view.
   */
  @NonNull
  public final TextView textViewIntervalCounter;

  @NonNull
  public final TextView textViewIntervalTitle;

  @NonNull
  public final TextView textViewIterationCounter;

  @NonNull
  public final TextView textViewIterationTitle;

  /**
   * Max duration and max traffic each pair a title text view with a value text view.
   */
  @NonNull
  public final TextView textViewMaxDurationTitle;

  @NonNull
  public final TextView textViewMaxDurationValue;

  @NonNull
  public final TextView textViewMaxTrafficTitle;

  @NonNull
  public final TextView textViewMaxTrafficValue;

  /**
   * textViewScenario and textViewScenarioTitle are separate views with separate ids; the title id
   * is also used by the download and receive email bindings, but each lookup searches only its own
   * rootView.
   */
  @NonNull
  public final TextView textViewScenario;

  @NonNull
  public final TextView textViewScenarioTitle;

  /**
   * The 25 parameters must match the order of the call in bind. Many share a type (ten TextViews,
   * seven ImageButtons, five ConstraintLayouts plus the root), so swapping two of them would still
   * compile but would bind the wrong views. Adding a view means changing the field, the parameter,
   * the assignment and the bind call together.
   */
  private FragmentDriveTestPreparationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonOk, @NonNull ConstraintLayout constraintLayoutInterval,
      @NonNull ConstraintLayout constraintLayoutIteration,
      @NonNull ConstraintLayout constraintLayoutMaxDuration,
      @NonNull ConstraintLayout constraintLayoutMaxTraffic,
      @NonNull ConstraintLayout constraintLayoutScenario,
      @NonNull ImageButton imageButtonChooseMaxDuration,
      @NonNull ImageButton imageButtonChooseMaxTraffic,
      @NonNull ImageButton imageButtonChooseScenario, @NonNull ImageButton imageButtonIntervalDown,
      @NonNull ImageButton imageButtonIntervalUp, @NonNull ImageButton imageButtonIterationDown,
      @NonNull ImageButton imageButtonIterationUp, @NonNull ScrollView scrollView2,
      @NonNull TextView textViewIntervalCounter, @NonNull TextView textViewIntervalTitle,
      @NonNull TextView textViewIterationCounter, @NonNull TextView textViewIterationTitle,
      @NonNull TextView textViewMaxDurationTitle, @NonNull TextView textViewMaxDurationValue,
      @NonNull TextView textViewMaxTrafficTitle, @NonNull TextView textViewMaxTrafficValue,
      @NonNull TextView textViewScenario, @NonNull TextView textViewScenarioTitle) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.constraintLayoutInterval = constraintLayoutInterval;
    this.constraintLayoutIteration = constraintLayoutIteration;
    this.constraintLayoutMaxDuration = constraintLayoutMaxDuration;
    this.constraintLayoutMaxTraffic = constraintLayoutMaxTraffic;
    this.constraintLayoutScenario = constraintLayoutScenario;
    this.imageButtonChooseMaxDuration = imageButtonChooseMaxDuration;
    this.imageButtonChooseMaxTraffic = imageButtonChooseMaxTraffic;
    this.imageButtonChooseScenario = imageButtonChooseScenario;
    this.imageButtonIntervalDown = imageButtonIntervalDown;
    this.imageButtonIntervalUp = imageButtonIntervalUp;
    this.imageButtonIterationDown = imageButtonIterationDown;
    this.imageButtonIterationUp = imageButtonIterationUp;
    this.scrollView2 = scrollView2;
    this.textViewIntervalCounter = textViewIntervalCounter;
    this.textViewIntervalTitle = textViewIntervalTitle;
    this.textViewIterationCounter = textViewIterationCounter;
    this.textViewIterationTitle = textViewIterationTitle;
    this.textViewMaxDurationTitle = textViewMaxDurationTitle;
    this.textViewMaxDurationValue = textViewMaxDurationValue;
    this.textViewMaxTrafficTitle = textViewMaxTrafficTitle;
    this.textViewMaxTrafficValue = textViewMaxTrafficValue;
    this.textViewScenario = textViewScenario;
    this.textViewScenarioTitle = textViewScenarioTitle;
  }

  /**
   * Returns the stored root, the same view bind received, not a new inflation.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDriveTestPreparationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root gets no parent layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDriveTestPreparationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. A non-null parent only supplies layout params,
    // and attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_drive_test_preparation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end in bind, so the missing-view check applies to them as well.
    return bind(root);
  }

  @NonNull
  public static FragmentDriveTestPreparationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The 24 lookups run in the order of the fields: button, the five containers, the seven image
    // buttons, the scroll view, then the ten text views. When several views are missing, the
    // earliest in this order is the one reported.
    missingId: {
      id = R.id.button_ok;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      // findChildViewById is generic, so its result is cast to the type of the variable; a view
      // with this id but of another class throws ClassCastException here instead of returning
      // null.
      id = R.id.constraintLayout_interval;
      ConstraintLayout constraintLayoutInterval = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutInterval == null) {
        break missingId;
      }

      id = R.id.constraintLayout_iteration;
      ConstraintLayout constraintLayoutIteration = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutIteration == null) {
        break missingId;
      }

      id = R.id.constraintLayout_maxDuration;
      ConstraintLayout constraintLayoutMaxDuration = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutMaxDuration == null) {
        break missingId;
      }

      id = R.id.constraintLayout_maxTraffic;
      ConstraintLayout constraintLayoutMaxTraffic = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutMaxTraffic == null) {
        break missingId;
      }

      id = R.id.constraintLayout_scenario;
      ConstraintLayout constraintLayoutScenario = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutScenario == null) {
        break missingId;
      }

      id = R.id.imageButton_chooseMaxDuration;
      ImageButton imageButtonChooseMaxDuration = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonChooseMaxDuration == null) {
        break missingId;
      }

      id = R.id.imageButton_chooseMaxTraffic;
      ImageButton imageButtonChooseMaxTraffic = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonChooseMaxTraffic == null) {
        break missingId;
      }

      id = R.id.imageButton_chooseScenario;
      ImageButton imageButtonChooseScenario = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonChooseScenario == null) {
        break missingId;
      }

      id = R.id.imageButton_intervalDown;
      ImageButton imageButtonIntervalDown = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonIntervalDown == null) {
        break missingId;
      }

      id = R.id.imageButton_intervalUp;
      ImageButton imageButtonIntervalUp = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonIntervalUp == null) {
        break missingId;
      }

      id = R.id.imageButton_iterationDown;
      ImageButton imageButtonIterationDown = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonIterationDown == null) {
        break missingId;
      }

      id = R.id.imageButton_iterationUp;
      ImageButton imageButtonIterationUp = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonIterationUp == null) {
        break missingId;
      }

      // A missing scroll view is reported only once the button, the containers and all seven image
      // buttons have been found.
      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.textView_intervalCounter;
      TextView textViewIntervalCounter = ViewBindings.findChildViewById(rootView, id);
      if (textViewIntervalCounter == null) {
        break missingId;
      }

      id = R.id.textView_intervalTitle;
      TextView textViewIntervalTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewIntervalTitle == null) {
        break missingId;
      }

      // The same id constant is used by the download and receive email bindings; each bind
      // searches only the tree under its own rootView, so they don't interfere.
      id = R.id.textView_iterationCounter;
      TextView textViewIterationCounter = ViewBindings.findChildViewById(rootView, id);
      if (textViewIterationCounter == null) {
        break missingId;
      }

      id = R.id.textView_iterationTitle;
      TextView textViewIterationTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewIterationTitle == null) {
        break missingId;
      }

      id = R.id.textView_maxDurationTitle;
      TextView textViewMaxDurationTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewMaxDurationTitle == null) {
        break missingId;
      }

      id = R.id.textView_maxDurationValue;
      TextView textViewMaxDurationValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewMaxDurationValue == null) {
        break missingId;
      }

      id = R.id.textView_maxTrafficTitle;
      TextView textViewMaxTrafficTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewMaxTrafficTitle == null) {
        break missingId;
      }

      id = R.id.textView_maxTrafficValue;
      TextView textViewMaxTrafficValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewMaxTrafficValue == null) {
        break missingId;
      }

      id = R.id.textView_scenario;
      TextView textViewScenario = ViewBindings.findChildViewById(rootView, id);
      if (textViewScenario == null) {
        break missingId;
      }

      // This is the last check. Passing it means all 24 views were found, and the only failure
      // left is the root cast.
      id = R.id.textView_scenarioTitle;
      TextView textViewScenarioTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewScenarioTitle == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentDriveTestPreparationBinding((ConstraintLayout) rootView, buttonOk,
          constraintLayoutInterval, constraintLayoutIteration, constraintLayoutMaxDuration,
          constraintLayoutMaxTraffic, constraintLayoutScenario, imageButtonChooseMaxDuration,
          imageButtonChooseMaxTraffic, imageButtonChooseScenario, imageButtonIntervalDown,
          imageButtonIntervalUp, imageButtonIterationDown, imageButtonIterationUp, scrollView2,
          textViewIntervalCounter, textViewIntervalTitle, textViewIterationCounter,
          textViewIterationTitle, textViewMaxDurationTitle, textViewMaxDurationValue,
          textViewMaxTrafficTitle, textViewMaxTrafficValue, textViewScenario, textViewScenarioTitle);
    }
    // id holds the id from the check that broke out, e.g. R.id.scrollView2 if only the scroll view
    // was absent, and getResourceName turns it into the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
