/*
 * Holds typed references to the onboarding layout's views so callers avoid repeated lookups.
 * inflate creates the layout and passes the root to bind, which looks up each required child by id
 * and builds one instance with every field set; a missing child stops binding with an exception
 * that names the id. Instances come only from bind, and the fields are final, so the references
 * stay fixed for the binding's life. getRoot returns the same LinearLayout that the container
 * field holds.
 */
package com.bradania.engineer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradania.engineer.R;

/**
 * View binding for the onboarding screen: privacy policy, location, phone state and battery
 * optimization steps, each in its own container.
 *
 * <p>Layout: layout/activity_permissions_new.xml</p>
 */
public final class ActivityPermissionsNewBinding implements ViewBinding {
  /**
   * The inflated root returned by getRoot; bind stores the same object in container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnBatteryOptAccept;

  @NonNull
  public final Button btnBatteryOptSkip;

  @NonNull
  public final Button btnFinish;

  @NonNull
  public final Button btnNext;

  /**
   * Declared as a TextView rather than a Button, so it is looked up and cast as one.
   */
  @NonNull
  public final TextView btnPrivacyPolicy;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout containerBatteryOptimization;

  @NonNull
  public final LinearLayout containerLocationPermission;

  @NonNull
  public final LinearLayout containerPhonePermission;

  @NonNull
  public final LinearLayout containerPrivacyPolicy;

  @NonNull
  public final TextView tvCalls;

  /**
   * Private so instances come only from bind, which has already checked that every view is
   * non-null.
   */
  private ActivityPermissionsNewBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAccept,
      @NonNull Button btnBatteryOptAccept,
      @NonNull Button btnBatteryOptSkip,
      @NonNull Button btnFinish,
      @NonNull Button btnNext,
      @NonNull TextView btnPrivacyPolicy,
      @NonNull LinearLayout container,
      @NonNull LinearLayout containerBatteryOptimization,
      @NonNull LinearLayout containerLocationPermission,
      @NonNull LinearLayout containerPhonePermission,
      @NonNull LinearLayout containerPrivacyPolicy,
      @NonNull TextView tvCalls) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnBatteryOptAccept = btnBatteryOptAccept;
    this.btnBatteryOptSkip = btnBatteryOptSkip;
    this.btnFinish = btnFinish;
    this.btnNext = btnNext;
    this.btnPrivacyPolicy = btnPrivacyPolicy;
    this.container = container;
    this.containerBatteryOptimization = containerBatteryOptimization;
    this.containerLocationPermission = containerLocationPermission;
    this.containerPhonePermission = containerPhonePermission;
    this.containerPrivacyPolicy = containerPrivacyPolicy;
    this.tvCalls = tvCalls;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container.
   */
  @NonNull
  public static ActivityPermissionsNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and adds the root itself when asked; parent must be non-null when
    // attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_permissions_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up views in a fixed order; the first missing id stops the search, and id still holds
   * that value for the error message.
   */
  @NonNull
  public static ActivityPermissionsNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labelled block: each lookup that returns null breaks out past the constructor call to the
    // error code below.
    missingId: {
      id = R.id.btnAccept;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and returns null when none has the id.
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btnBatteryOptAccept;
      Button btnBatteryOptAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnBatteryOptAccept == null) {
        break missingId;
      }

      id = R.id.btnBatteryOptSkip;
      Button btnBatteryOptSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnBatteryOptSkip == null) {
        break missingId;
      }

      id = R.id.btnFinish;
      Button btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPrivacyPolicy;
      TextView btnPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyPolicy == null) {
        break missingId;
      }

      // The root itself carries this id, so it is not looked up.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.containerBatteryOptimization;
      LinearLayout containerBatteryOptimization = ViewBindings.findChildViewById(rootView, id);
      if (containerBatteryOptimization == null) {
        break missingId;
      }

      id = R.id.containerLocationPermission;
      LinearLayout containerLocationPermission = ViewBindings.findChildViewById(rootView, id);
      if (containerLocationPermission == null) {
        break missingId;
      }

      id = R.id.containerPhonePermission;
      LinearLayout containerPhonePermission = ViewBindings.findChildViewById(rootView, id);
      if (containerPhonePermission == null) {
        break missingId;
      }

      id = R.id.containerPrivacyPolicy;
      LinearLayout containerPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (containerPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tvCalls;
      TextView tvCalls = ViewBindings.findChildViewById(rootView, id);
      if (tvCalls == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root is passed twice, as rootView and
      // as container.
      return new ActivityPermissionsNewBinding((LinearLayout) rootView, btnAccept,
          btnBatteryOptAccept, btnBatteryOptSkip, btnFinish, btnNext, btnPrivacyPolicy, container,
          containerBatteryOptimization, containerLocationPermission, containerPhonePermission,
          containerPrivacyPolicy, tvCalls);
    }
    // getResourceName turns the id into its full name, for example
    // com.bradania.engineer:id/tvCalls when tvCalls is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so a caller never receives a binding with unset views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
