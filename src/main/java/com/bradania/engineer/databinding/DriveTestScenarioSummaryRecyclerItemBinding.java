/*
 * Binds the views of one drive test scenario summary row to typed fields, so callers can fill its
 * title and value text views without searching the view tree themselves. A caller either inflates
 * the row layout through one of the two inflate overloads, which both end in bind, or passes an
 * already inflated root straight to bind. bind looks up each required child by ID in a fixed order
 * and only then calls the private constructor, so a returned instance never holds a null view. If
 * any ID is absent, the lookup stops at the first gap and an exception names that resource.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradania.engineer.R;

public final class DriveTestScenarioSummaryRecyclerItemBinding implements ViewBinding {
  /**
   * Root of the inflated row, exposed only through getRoot. It is typed as ConstraintLayout
   * because bind casts the root it is given to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so bind accepts a view of any class under this ID, and callers get no
   * widget-specific methods without a cast.
   */
  @NonNull
  public final View divider17;

  @NonNull
  public final Guideline guideline10;

  @NonNull
  public final Guideline guideline11;

  @NonNull
  public final Guideline guideline12;

  @NonNull
  public final Guideline guideline13;

  @NonNull
  public final Guideline guideline14;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final Guideline guideline8;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final ImageView imageViewScenarioTimerIcon;

  @NonNull
  public final TextView textViewExtraTitle;

  @NonNull
  public final TextView textViewExtraVal;

  @NonNull
  public final TextView textViewOrderTitle;

  @NonNull
  public final TextView textViewOrderVal;

  @NonNull
  public final TextView textViewResourceTitle;

  @NonNull
  public final TextView textViewResourceVal;

  @NonNull
  public final TextView textViewTimeoutTitle;

  @NonNull
  public final TextView textViewTimeoutVal;

  @NonNull
  public final TextView textViewTypeTitle;

  @NonNull
  public final TextView textViewTypeVal;

  @NonNull
  public final TextView textViewWaitVal;

  private DriveTestScenarioSummaryRecyclerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider17, @NonNull Guideline guideline10, @NonNull Guideline guideline11,
      @NonNull Guideline guideline12, @NonNull Guideline guideline13, @NonNull Guideline guideline14,
      @NonNull Guideline guideline4, @NonNull Guideline guideline5, @NonNull Guideline guideline6,
      @NonNull Guideline guideline7, @NonNull Guideline guideline8,
      @NonNull ConstraintLayout headerContainer, @NonNull ImageView imageViewScenarioTimerIcon,
      @NonNull TextView textViewExtraTitle, @NonNull TextView textViewExtraVal,
      @NonNull TextView textViewOrderTitle, @NonNull TextView textViewOrderVal,
      @NonNull TextView textViewResourceTitle, @NonNull TextView textViewResourceVal,
      @NonNull TextView textViewTimeoutTitle, @NonNull TextView textViewTimeoutVal,
      @NonNull TextView textViewTypeTitle, @NonNull TextView textViewTypeVal,
      @NonNull TextView textViewWaitVal) {
    this.rootView = rootView;
    this.divider17 = divider17;
    this.guideline10 = guideline10;
    this.guideline11 = guideline11;
    this.guideline12 = guideline12;
    this.guideline13 = guideline13;
    this.guideline14 = guideline14;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.guideline8 = guideline8;
    this.headerContainer = headerContainer;
    this.imageViewScenarioTimerIcon = imageViewScenarioTimerIcon;
    this.textViewExtraTitle = textViewExtraTitle;
    this.textViewExtraVal = textViewExtraVal;
    this.textViewOrderTitle = textViewOrderTitle;
    this.textViewOrderVal = textViewOrderVal;
    this.textViewResourceTitle = textViewResourceTitle;
    this.textViewResourceVal = textViewResourceVal;
    this.textViewTimeoutTitle = textViewTimeoutTitle;
    this.textViewTimeoutVal = textViewTimeoutVal;
    this.textViewTypeTitle = textViewTypeTitle;
    this.textViewTypeVal = textViewTypeVal;
    this.textViewWaitVal = textViewWaitVal;
  }

  /**
   * Returns the same ConstraintLayout that bind received and cast, so whatever adds this view to a
   * parent uses the exact tree the fields point into.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater has no ViewGroup from which to generate the root's
   * layout parameters. Use the three-argument overload with a parent when those parameters matter.
   */
  @NonNull
  public static DriveTestScenarioSummaryRecyclerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always passes false to LayoutInflater, so the returned view is the row root itself rather than
   * the parent, and then attaches it by hand. The parent is still used to build layout parameters.
   * When attachToParent is true, the parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static DriveTestScenarioSummaryRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.drive_test_scenario_summary_recycler_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view, but it must be a ConstraintLayout that holds every ID checked below. A
   * missing child gives a NullPointerException, and a root of another class gives a
   * ClassCastException at the constructor call.
   */
  @NonNull
  public static DriveTestScenarioSummaryRecyclerItemBinding bind(@NonNull View rootView) {
    // Holds the ID currently being searched for. It is assigned before each search, so after a
    // break it still names the view that was not found.
    int id;
    // Labeled block used as a single failure exit: each failed lookup breaks out to the exception
    // code below, while success returns from inside the block. The lookups run in this order, so
    // the error always reports the first missing ID. For example, if divider17, guideline10 and
    // guideline11 exist but guideline12 does not, id equals R.id.guideline12 when the block is
    // left, and the later IDs are never searched.
    missingId: {
      id = R.id.divider17;
      View divider17 = ViewBindings.findChildViewById(rootView, id);
      if (divider17 == null) {
        break missingId;
      }

      id = R.id.guideline10;
      Guideline guideline10 = ViewBindings.findChildViewById(rootView, id);
      if (guideline10 == null) {
        break missingId;
      }

      id = R.id.guideline11;
      Guideline guideline11 = ViewBindings.findChildViewById(rootView, id);
      if (guideline11 == null) {
        break missingId;
      }

      id = R.id.guideline12;
      Guideline guideline12 = ViewBindings.findChildViewById(rootView, id);
      if (guideline12 == null) {
        break missingId;
      }

      id = R.id.guideline13;
      Guideline guideline13 = ViewBindings.findChildViewById(rootView, id);
      if (guideline13 == null) {
        break missingId;
      }

      id = R.id.guideline14;
      Guideline guideline14 = ViewBindings.findChildViewById(rootView, id);
      if (guideline14 == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.guideline6;
      Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.guideline7;
      Guideline guideline7 = ViewBindings.findChildViewById(rootView, id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.guideline8;
      Guideline guideline8 = ViewBindings.findChildViewById(rootView, id);
      if (guideline8 == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.imageViewScenarioTimerIcon;
      ImageView imageViewScenarioTimerIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewScenarioTimerIcon == null) {
        break missingId;
      }

      id = R.id.textViewExtraTitle;
      TextView textViewExtraTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewExtraTitle == null) {
        break missingId;
      }

      id = R.id.textViewExtraVal;
      TextView textViewExtraVal = ViewBindings.findChildViewById(rootView, id);
      if (textViewExtraVal == null) {
        break missingId;
      }

      id = R.id.textViewOrderTitle;
      TextView textViewOrderTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderTitle == null) {
        break missingId;
      }

      id = R.id.textViewOrderVal;
      TextView textViewOrderVal = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderVal == null) {
        break missingId;
      }

      id = R.id.textViewResourceTitle;
      TextView textViewResourceTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewResourceTitle == null) {
        break missingId;
      }

      id = R.id.textViewResourceVal;
      TextView textViewResourceVal = ViewBindings.findChildViewById(rootView, id);
      if (textViewResourceVal == null) {
        break missingId;
      }

      id = R.id.textViewTimeoutTitle;
      TextView textViewTimeoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTimeoutTitle == null) {
        break missingId;
      }

      id = R.id.textViewTimeoutVal;
      TextView textViewTimeoutVal = ViewBindings.findChildViewById(rootView, id);
      if (textViewTimeoutVal == null) {
        break missingId;
      }

      id = R.id.textViewTypeTitle;
      TextView textViewTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTypeTitle == null) {
        break missingId;
      }

      id = R.id.textViewTypeVal;
      TextView textViewTypeVal = ViewBindings.findChildViewById(rootView, id);
      if (textViewTypeVal == null) {
        break missingId;
      }

      id = R.id.textViewWaitVal;
      TextView textViewWaitVal = ViewBindings.findChildViewById(rootView, id);
      if (textViewWaitVal == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups found a view. The cast of rootView happens only
      // here, after every child was found.
      return new DriveTestScenarioSummaryRecyclerItemBinding((ConstraintLayout) rootView, divider17,
          guideline10, guideline11, guideline12, guideline13, guideline14, guideline4, guideline5,
          guideline6, guideline7, guideline8, headerContainer, imageViewScenarioTimerIcon,
          textViewExtraTitle, textViewExtraVal, textViewOrderTitle, textViewOrderVal,
          textViewResourceTitle, textViewResourceVal, textViewTimeoutTitle, textViewTimeoutVal,
          textViewTypeTitle, textViewTypeVal, textViewWaitVal);
    }
    // Turns the numeric ID into its full resource name, of the form package:id/entry, so the
    // message names the missing view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a caller that catches it sees the same type as a null
    // dereference. The message text is the only place the missing ID appears.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
