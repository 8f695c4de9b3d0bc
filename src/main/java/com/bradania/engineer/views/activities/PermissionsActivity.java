/*
 * Walks the user through granting phone state, foreground and background location, and an
 * exemption from battery optimisation, then opens MainActivity and finishes once all four hold.
 * Each time the screen is created or resumed, it mirrors the current grants in checkboxes and
 * tries to move on, so returning from system settings re-checks everything. Pressing the button
 * starts a chain. The permission result handler asks again for background location, then opens the
 * battery exemption dialog, and falls back to system settings when something stays denied.
 */
package com.bradania.engineer.views.activities;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bradania.engineer.R;
import com.bradania.engineer.Utils.CommonUtils;
import com.bradania.engineer.Utils.EDebug;

import java.util.ArrayList;
import java.util.List;

public class PermissionsActivity extends AppCompatActivity {
    private static final int REQUEST_MAIN_PERMISSION_CODE = 1000;

    /**
     * Number of extra background-location requests made before the user is sent to system
     * settings.
     */
    private static final int BG_LOCATION_MAX_REQUEST = 2;

    private CheckBox checkBoxFgLocation;
    private CheckBox checkBoxBgLocation;
    private CheckBox checkBoxReadPhone;
    private CheckBox checkBoxBatteryOptimization;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);

        findViewById(R.id.toolbar_imageButton_backArrow).setVisibility(View.GONE);
        findViewById(R.id.toolbar_textView_title).setVisibility(View.GONE);
        findViewById(R.id.toolbar_imageView_logo).setVisibility(View.VISIBLE);

        checkBoxFgLocation = findViewById(R.id.checkBox_permFgLocation);
        checkBoxBgLocation = findViewById(R.id.checkBox_permBgLocation);
        checkBoxReadPhone = findViewById(R.id.checkBox_permPhone);
        checkBoxBatteryOptimization = findViewById(R.id.checkBox_permBatteryOptimization);

        // The first request leaves background location out.
        findViewById(R.id.button_setPermissions).setOnClickListener(v -> askPermissions(false));

        tryStartNextActivity();
    }

    private void tryStartNextActivity() {
        if (isGrantedAllPermissions()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The checkboxes only display state; the user changes it through the permission dialogs or
        // settings.
        checkBoxFgLocation.setChecked(CommonUtils.isFgLocationPermissionGranted(this));
        checkBoxBgLocation.setChecked(CommonUtils.isBgLocationPermissionGranted(this));
        checkBoxReadPhone.setChecked(CommonUtils.isReadPhoneStatePermissionGranted(this));
        checkBoxBatteryOptimization.setChecked(CommonUtils.isBatteryOptimizationPermissionGranted(this));

        tryStartNextActivity();
    }

    private void askPermissions(boolean isBgLocationOnly) {
        List<String> permissionsList = new ArrayList<>();
        permissionsList.add(READ_PHONE_STATE);
        permissionsList.add(ACCESS_COARSE_LOCATION);
        permissionsList.add(ACCESS_FINE_LOCATION);
        // Background location is asked for separately from the first request, and only on Android
        // Q or later; once foreground location is granted it is asked for alone, as Android 11 and
        // later ignore it in a request together with other permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isBgLocationOnly) {
            // Example: on Android 11 with foreground location denied, the list becomes phone
            // state, coarse, fine and background together; with foreground location granted, it is
            // background alone.
            if (CommonUtils.isFgLocationPermissionGranted(this)) permissionsList.clear();
            permissionsList.add(ACCESS_BACKGROUND_LOCATION);
        }

        ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[0]), REQUEST_MAIN_PERMISSION_CODE);
    }

    private boolean isGrantedAllPermissions() {
        return CommonUtils.isBgLocationPermissionGranted(this) &&
                CommonUtils.isFgLocationPermissionGranted(this) &&
                CommonUtils.isReadPhoneStatePermissionGranted(this) &&
                CommonUtils.isBatteryOptimizationPermissionGranted(this);
    }

    private void askBatteryOptimizationPermission() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        activityBatteryResultLauncher.launch(intent);
    }

    /**
     * Registered as a field initialiser, before the activity starts, which
     * registerForActivityResult requires.
     */
    private final ActivityResultLauncher<Intent> activityBatteryResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Waits one second on the main thread before re-reading the grants after the
                // battery dialog returns.
                CommonUtils.sleep(1000);
                EDebug.l("PermissionsActivity::activityResultLauncher()");
                if (isGrantedAllPermissions())
                    tryStartNextActivity();
                else
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
            });

    /**
     * Counts follow-up background-location requests. It is a plain field, so it restarts at zero
     * if the activity is recreated.
     */
    private int bgLocationRequest = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_MAIN_PERMISSION_CODE:
                // Background location is settled first. Trace: after the first request the count
                // goes from 0 to 1 and background location is asked again, then from 1 to 2 and it
                // is asked once more. On the third result still without it, 2 >= 2 sends the user
                // to settings.
                if (!CommonUtils.isBgLocationPermissionGranted(this)) {
                    if (bgLocationRequest >= BG_LOCATION_MAX_REQUEST) {
                        CommonUtils.showToast(getApplicationContext(), "Please, allow background location manually!");
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                    } else {
                        ++this.bgLocationRequest;
                        askPermissions(true);
                    }
                } else {
                    // With background location granted, the battery exemption comes next;
                    // activityBatteryResultLauncher handles its outcome.
                    if (!CommonUtils.isBatteryOptimizationPermissionGranted(this)) {
                        askBatteryOptimizationPermission();

                    } else {
                        // Reached when background location and the battery exemption are granted
                        // but phone state or foreground location may still be missing.
                        if (isGrantedAllPermissions())
                            tryStartNextActivity();
                        else {
                            CommonUtils.showToast(getApplicationContext(), "Please, allow all permissions manually!");
                            startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
