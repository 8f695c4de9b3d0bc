/*
 * Hosts the app's main screens: a bottom navigation bar bound to a NavController, and a shared
 * toolbar whose logo, back arrow and title follow ToolbarViewModel LiveData. On creation it sets
 * up the toolbar, initialises BradaniaSDK and binds navigation. It then asks Play services whether
 * the location settings suit a high-accuracy request, and reads any Firebase dynamic link from the
 * launching intent. A link with a taskid parameter stores that id in App.ticketId and then jumps
 * to the drive test destination.
 */
package com.bradania.engineer.views.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.bradania.android.sdk.BradaniaSDK;
import com.bradania.engineer.App;
import com.bradania.engineer.R;
import com.bradania.engineer.Utils.EDebug;
import com.bradania.engineer.ViewModels.ToolbarViewModel;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class MainActivity extends Hilt_MainActivity {
    private ToolbarViewModel toolbarViewModel;
    private ImageView toolbarBackButton;
    private ImageView toolbarLogo;
    private TextView toolbarTitle;

    private NavController navController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initToolbar();

        BradaniaSDK.init(this);

        BottomNavigationView navView = findViewById(R.id.bottom_navigation);
        // A null tint list leaves the menu icons in their own colours instead of the bar's tint.
        navView.setItemIconTintList(null);
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupWithNavController(navView, navController);
        // Replaces the selection listener set just above. It always returns true, so the tapped
        // item is marked selected even when onNavDestinationSelected cannot navigate.
        navView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                NavigationUI.onNavDestinationSelected(item, navController);
                return true;
            }
        });

        checkLocationService();

        // A dynamic link carrying a "taskid" query parameter opens the drive test for that ticket
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, pendingDynamicLinkData -> {
                    // The callback can receive null when the intent carried no dynamic link.
                    Uri deepLink = null;
                    if (pendingDynamicLinkData != null)
                        deepLink = pendingDynamicLinkData.getLink();

                    if (deepLink != null) {
                        String ticketId = deepLink.getQueryParameter("taskid");
                        if (ticketId != null) {
                            // The id is stored before navigating, so it is already set when the
                            // drive test destination opens.
                            App.ticketId = ticketId;
                            navController.navigate(R.id.action_DriveTestFragment);
                        }
                    }
                })
                .addOnFailureListener(this, e -> EDebug.l(e));
    }

    private void initToolbar() {
        toolbarBackButton = findViewById(R.id.toolbar_imageButton_backArrow);
        toolbarLogo = findViewById(R.id.toolbar_imageView_logo);
        toolbarTitle = findViewById(R.id.toolbar_textView_title);

        toolbarViewModel = new ViewModelProvider(this).get(ToolbarViewModel.class);

        toolbarViewModel.getIsLogoVisible().observe(this, isVisible -> toolbarLogo.setVisibility(isVisible ? View.VISIBLE : View.GONE));
        toolbarViewModel.getIsBackButtonVisible().observe(this, isVisible -> toolbarBackButton.setVisibility(isVisible ? View.VISIBLE : View.GONE));
        // The title text is read only when this visibility flag emits, so a new title appears only
        // after the flag is posted again.
        toolbarViewModel.getIsTitleVisible().observe(this, isVisible -> {
            toolbarTitle.setText(toolbarViewModel.getTitle());
            toolbarTitle.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        });

        // The toolbar arrow behaves exactly like the system back action.
        toolbarBackButton.setOnClickListener(v -> onBackPressed());
    }

    /**
     * Location service on-off check
     */
    private void checkLocationService() {
        // The request is used only to ask whether the device settings can satisfy it: a 5000 ms
        // interval, a 100 ms fastest interval and high accuracy. No location updates are started
        // here.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(100);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        LocationServices.getSettingsClient(this)
                .checkLocationSettings(builder.build())
                .addOnFailureListener(this, e -> {
                    // Only resolvable failures show the system dialog for changing settings; other
                    // failures and a successful check do nothing.
                    if (e instanceof ResolvableApiException) {
                        try {
                            ((ResolvableApiException) e).startResolutionForResult(MainActivity.this, 111);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

}
