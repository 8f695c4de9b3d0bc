/*
 * Binds the receive email layout: a loader image, a test icon image and four text views holding
 * iteration count, progress value, scenario title and test title. inflate expands
 * R.layout.fragment_drive_test_receive_email and passes the root to bind. bind looks the six views
 * up by id in a fixed order and passes them, with the root, to the private constructor. A missing
 * id stops binding with a NullPointerException naming it, so every field of a returned instance is
 * non-null. Several ids here (loader, test icon, iteration counter, both titles) are also used by
 * other bindings; each search covers only its own root.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradania.engineer.R;

public final class FragmentDriveTestReceiveEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The loader image uses the same id as the one in the pre-test binding and is found only inside
   * this layout's tree.
   */
  @NonNull
  public final ImageView imageViewLoader;

  @NonNull
  public final ImageView imageViewTestIcon;

  @NonNull
  public final TextView textViewIterationCounter;

  /**
   * The progress value text view is the one view this layout has beyond those of the download
   * layout, apart from the loader image.
   */
  @NonNull
  public final TextView textViewProgressValue;

  @NonNull
  public final TextView textViewScenarioTitle;

  @NonNull
  public final TextView textViewTestTitle;

  private FragmentDriveTestReceiveEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewLoader, @NonNull ImageView imageViewTestIcon,
      @NonNull TextView textViewIterationCounter, @NonNull TextView textViewProgressValue,
      @NonNull TextView textViewScenarioTitle, @NonNull TextView textViewTestTitle) {
    this.rootView = rootView;
    this.imageViewLoader = imageViewLoader;
    this.imageViewTestIcon = imageViewTestIcon;
    this.textViewIterationCounter = textViewIterationCounter;
    this.textViewProgressValue = textViewProgressValue;
    this.textViewScenarioTitle = textViewScenarioTitle;
    this.textViewTestTitle = textViewTestTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDriveTestReceiveEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, leaving the root unattached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDriveTestReceiveEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Attaching happens through the addView below and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_drive_test_receive_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDriveTestReceiveEmailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its id before searching, so a break leaves id naming the missing view. For
    // example, if only R.id.textView_progressValue is missing, the first three checks pass and the
    // fourth exits with that id.
    missingId: {
      id = R.id.imageView_loader;
      ImageView imageViewLoader = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLoader == null) {
        break missingId;
      }

      id = R.id.imageView_testIcon;
      ImageView imageViewTestIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTestIcon == null) {
        break missingId;
      }

      id = R.id.textView_iterationCounter;
      TextView textViewIterationCounter = ViewBindings.findChildViewById(rootView, id);
      if (textViewIterationCounter == null) {
        break missingId;
      }

      id = R.id.textView_progressValue;
      TextView textViewProgressValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewProgressValue == null) {
        break missingId;
      }

      id = R.id.textView_scenarioTitle;
      TextView textViewScenarioTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewScenarioTitle == null) {
        break missingId;
      }

      id = R.id.textView_testTitle;
      TextView textViewTestTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTestTitle == null) {
        break missingId;
      }

      // All six lookups succeeded; the cast still requires the layout root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new FragmentDriveTestReceiveEmailBinding((ConstraintLayout) rootView, imageViewLoader,
          imageViewTestIcon, textViewIterationCounter, textViewProgressValue, textViewScenarioTitle,
          textViewTestTitle);
    }
    // The resource name of the missing id is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
