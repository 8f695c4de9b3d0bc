/*
 * Binds the toolbar layout, a ConstraintLayout root with a back-arrow image button, a logo image,
 * a title text and a line view. inflate creates the view tree without attaching it, adds it to the
 * parent when asked, and hands it to bind. bind finds the four children by ID in order, then
 * either builds the holder or throws an exception naming the first missing one. getRoot() returns
 * the root, and no other field refers to it.
 */
package com.bradania.engineer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradania.engineer.R;

/**
 * Инструментальное меню с кнопкой назад, логотипом и заголовком
 * 
 * <p>Layout: layout/toolbar.xml</p>
 */
public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton toolbarImageButtonBackArrow;

  @NonNull
  public final ImageView toolbarImageViewLogo;

  @NonNull
  public final TextView toolbarTextViewTitle;

  /**
   * Typed as plain View, so the binding needs nothing of that element beyond its presence under
   * the expected ID.
   */
  @NonNull
  public final View toolbarViewLine;

  /**
   * Private; only bind constructs it, after every lookup has succeeded.
   */
  private ToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton toolbarImageButtonBackArrow,
      @NonNull ImageView toolbarImageViewLogo, @NonNull TextView toolbarTextViewTitle,
      @NonNull View toolbarViewLine) {
    this.rootView = rootView;
    this.toolbarImageButtonBackArrow = toolbarImageButtonBackArrow;
    this.toolbarImageViewLogo = toolbarImageViewLogo;
    this.toolbarTextViewTitle = toolbarTextViewTitle;
    this.toolbarViewLine = toolbarViewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, even with a parent, so the root handed to bind is always the
    // toolbar's own ConstraintLayout and not the parent.
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run back arrow, logo, title, line. If the title and line are both absent, id still
    // holds R.id.toolbar_textView_title when the block is left, and the exception names the title.
    missingId: {
      id = R.id.toolbar_imageButton_backArrow;
      ImageButton toolbarImageButtonBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (toolbarImageButtonBackArrow == null) {
        break missingId;
      }

      id = R.id.toolbar_imageView_logo;
      ImageView toolbarImageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarImageViewLogo == null) {
        break missingId;
      }

      id = R.id.toolbar_textView_title;
      TextView toolbarTextViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTextViewTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_view_line;
      View toolbarViewLine = ViewBindings.findChildViewById(rootView, id);
      if (toolbarViewLine == null) {
        break missingId;
      }

      // Casting the root is the last step, so a root of the wrong type surfaces as
      // ClassCastException only when all four children exist.
      return new ToolbarBinding((ConstraintLayout) rootView, toolbarImageButtonBackArrow,
          toolbarImageViewLogo, toolbarTextViewTitle, toolbarViewLine);
    }
    // Reached only by a break from the block above, so id is always the ID whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
