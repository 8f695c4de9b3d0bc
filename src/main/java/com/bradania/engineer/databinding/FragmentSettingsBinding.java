/*
 * Wraps the inflated fragment_settings layout, whose root is a ScrollView, and exposes each of its
 * fourteen child views as a final field. Callers either inflate through one of the two inflate
 * methods, which both end in bind, or call bind directly on a view tree they already hold. bind
 * resolves the views one id at a time in a fixed order and constructs the binding only when every
 * lookup succeeds. The first id that resolves to nothing stops the lookup, and its resource name
 * is reported in a NullPointerException.
 */
package com.bradania.engineer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradania.engineer.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonSendLogs;

  @NonNull
  public final View divider6;

  @NonNull
  public final View divider7;

  @NonNull
  public final View divider8;

  @NonNull
  public final View divider9;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textViewAboutApp;

  @NonNull
  public final TextView textViewAboutAppText;

  @NonNull
  public final TextView textViewContactUs;

  @NonNull
  public final TextView textViewPrivacyPolicy;

  @NonNull
  public final TextView textViewSignOut;

  @NonNull
  public final TextView textViewVersion;

  private FragmentSettingsBinding(@NonNull ScrollView rootView, @NonNull Button buttonSendLogs,
      @NonNull View divider6, @NonNull View divider7, @NonNull View divider8,
      @NonNull View divider9, @NonNull Guideline guideline2, @NonNull Guideline guideline3,
      @NonNull ImageView imageView, @NonNull TextView textViewAboutApp,
      @NonNull TextView textViewAboutAppText, @NonNull TextView textViewContactUs,
      @NonNull TextView textViewPrivacyPolicy, @NonNull TextView textViewSignOut,
      @NonNull TextView textViewVersion) {
    this.rootView = rootView;
    this.buttonSendLogs = buttonSendLogs;
    this.divider6 = divider6;
    this.divider7 = divider7;
    this.divider8 = divider8;
    this.divider9 = divider9;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.imageView = imageView;
    this.textViewAboutApp = textViewAboutApp;
    this.textViewAboutAppText = textViewAboutAppText;
    this.textViewContactUs = textViewContactUs;
    this.textViewPrivacyPolicy = textViewPrivacyPolicy;
    this.textViewSignOut = textViewSignOut;
    this.textViewVersion = textViewVersion;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the new tree is not attached and gets no layout parameters from
   * a parent.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching and adds the root itself afterwards, so that
    // bind receives the layout root rather than the parent that inflate returns when attaching.
    // With attachToParent true the parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing id, so a returned binding never has a
   * null field.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that after a break it still holds the id whose
    // lookup failed, for the error message below.
    int id;
    // Each lookup assigns id before searching and breaks out of the block on null, so the first
    // gap wins. For example, if divider7 is absent, button_sendLogs and divider6 have been found,
    // id equals R.id.divider7 at the break, and the later ids are never searched.
    missingId: {
      id = R.id.button_sendLogs;
      Button buttonSendLogs = ViewBindings.findChildViewById(rootView, id);
      if (buttonSendLogs == null) {
        break missingId;
      }

      id = R.id.divider6;
      View divider6 = ViewBindings.findChildViewById(rootView, id);
      if (divider6 == null) {
        break missingId;
      }

      id = R.id.divider7;
      View divider7 = ViewBindings.findChildViewById(rootView, id);
      if (divider7 == null) {
        break missingId;
      }

      id = R.id.divider8;
      View divider8 = ViewBindings.findChildViewById(rootView, id);
      if (divider8 == null) {
        break missingId;
      }

      id = R.id.divider9;
      View divider9 = ViewBindings.findChildViewById(rootView, id);
      if (divider9 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textView_aboutApp;
      TextView textViewAboutApp = ViewBindings.findChildViewById(rootView, id);
      if (textViewAboutApp == null) {
        break missingId;
      }

      id = R.id.textView_aboutApp_text;
      TextView textViewAboutAppText = ViewBindings.findChildViewById(rootView, id);
      if (textViewAboutAppText == null) {
        break missingId;
      }

      id = R.id.textView_contactUs;
      TextView textViewContactUs = ViewBindings.findChildViewById(rootView, id);
      if (textViewContactUs == null) {
        break missingId;
      }

      id = R.id.textView_privacyPolicy;
      TextView textViewPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.textView_signOut;
      TextView textViewSignOut = ViewBindings.findChildViewById(rootView, id);
      if (textViewSignOut == null) {
        break missingId;
      }

      id = R.id.textView_version;
      TextView textViewVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersion == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the root cast assumes the layout's top
      // element is a ScrollView.
      return new FragmentSettingsBinding((ScrollView) rootView, buttonSendLogs, divider6, divider7,
          divider8, divider9, guideline2, guideline3, imageView, textViewAboutApp,
          textViewAboutAppText, textViewContactUs, textViewPrivacyPolicy, textViewSignOut,
          textViewVersion);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
