/*
 * Gives typed access to the item_text_selectable layout, a LinearLayout root holding an image view
 * and a text view. The inflate overloads inflate without attaching, add the view to the parent on
 * request, and pass the root to bind. bind finds both children by ID before building the holder.
 * The root is exposed both through getRoot() and through the container field.
 */
package com.bradania.engineer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradania.engineer.R;

/**
 * Представляет компонент с информационным- и выбираемым текстом
 * 
 * <p>Layout: layout/item_text_selectable.xml</p>
 */
public final class ItemTextSelectableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView ivSelectable;

  @NonNull
  public final TextView tvText;

  private ItemTextSelectableBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull ImageView ivSelectable, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.container = container;
    this.ivSelectable = ivSelectable;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextSelectableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextSelectableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attachment waits for the explicit addView so
    // bind always receives the inflated root itself.
    View root = inflater.inflate(R.layout.item_text_selectable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextSelectableBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order, ivSelectable then tvText, so only the first missing one is
    // reported. If both are absent, the exception names ivSelectable.
    missingId: {
      id = R.id.ivSelectable;
      ImageView ivSelectable = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectable == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The same root object becomes container; a non-LinearLayout root throws ClassCastException
      // here, after both children were found.
      LinearLayout container = (LinearLayout) rootView;

      return new ItemTextSelectableBinding((LinearLayout) rootView, container, ivSelectable,
          tvText);
    }
    // Reached only through a break, so id holds the ID of the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
