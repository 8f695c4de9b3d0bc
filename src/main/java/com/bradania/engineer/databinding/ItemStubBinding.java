/*
 * Holds the item_stub layout, whose only reference is its LinearLayout root. inflate builds the
 * view, and bind wraps it without looking up any children.
 */
package com.bradania.engineer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradania.engineer.R;

/**
 * Простой компонент без функциональности
 * 
 * <p>Layout: layout/item_stub.xml</p>
 */
public final class ItemStubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemStubBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the inflater take layout parameters from it; the
    // view is attached by hand afterwards when requested.
    View root = inflater.inflate(R.layout.item_stub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStubBinding bind(@NonNull View rootView) {
    // This is the only validation bind performs, since there are no child IDs to check. A root
    // that is not a LinearLayout fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemStubBinding((LinearLayout) rootView);
  }
}
