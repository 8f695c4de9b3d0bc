/*
 * Binds the two-view pre-test layout. inflate expands R.layout.fragment_drive_test_pre_test and
 * passes the root to bind, which looks up an image view and then a text view by id and builds the
 * instance from them. A missing id ends binding with a NullPointerException naming it, so both
 * fields are non-null in any returned object.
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

public final class FragmentDriveTestPreTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewLoader;

  /**
   * Named textView after its layout id as it stands; bind requires it just like the loader image.
   */
  @NonNull
  public final TextView textView;

  private FragmentDriveTestPreTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewLoader, @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageViewLoader = imageViewLoader;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDriveTestPreTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDriveTestPreTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here; attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_drive_test_pre_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDriveTestPreTestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If R.id.imageView_loader is absent, the first check breaks and the message names it, even if
    // textView is missing too.
    missingId: {
      id = R.id.imageView_loader;
      ImageView imageViewLoader = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLoader == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new FragmentDriveTestPreTestBinding((ConstraintLayout) rootView, imageViewLoader,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
