/*
 * Holds the views of the bottom_sheet_header layout so callers can use them without their own
 * lookups. inflate builds the view tree from that resource and passes its root to bind. bind finds
 * the single required TextView and wraps it with the LinearLayout root. If the child is absent,
 * bind throws instead of returning a holder with a null field.
 */
package com.bradania.engineer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradania.engineer.R;

public final class BottomSheetHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewIOTitle;

  private BottomSheetHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewIOTitle) {
    this.rootView = rootView;
    this.textViewIOTitle = textViewIOTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when a parent is given, so the parent only supplies
    // layout params and bind always receives the bare inflated root. If attachToParent is true
    // with a null parent, the addView call below throws.
    View root = inflater.inflate(R.layout.bottom_sheet_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup break out while id still holds the resource that
    // was not found, so one error path can name it.
    missingId: {
      id = R.id.textView_IOTitle;
      TextView textViewIOTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewIOTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new BottomSheetHeaderBinding((LinearLayout) rootView, textViewIOTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
