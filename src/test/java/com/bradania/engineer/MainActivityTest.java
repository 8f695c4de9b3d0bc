/*
 * Checks MainActivity's navigation: the Test tab opens on the picker fragment, the picker's
 * drive-test button leads to testFragment, and bottom-bar selections move the NavController
 * between tabs. setUp boots the app with Phone.start, builds a fresh activity, looks up the
 * NavController on nav_host_fragment and idles the main looper so the start destination's fragment
 * is attached before any test looks at it. Destinations are read straight from the NavController
 * after each click or selection, with no further idling.
 */
package com.bradania.engineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.bradania.engineer.views.activities.MainActivity;
import com.bradania.engineer.views.fragments.MainPickTestFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * MainActivity's bottom tabs and the Test tab's picker.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.experimental.LazyApplication(org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON)
public class MainActivityTest {

    private MainActivity activity;
    /**
     * The NavController of nav_host_fragment; its current destination is what the navigation tests
     * compare against.
     */
    private NavController navController;

    @Before
    public void setUp() throws Exception {
        Phone.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The shown fragment is the nav host's primary navigation fragment in its child manager;
     * idling first commits any pending transaction so the lookup sees the current one.
     */
    private Fragment currentFragment() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        shadowOf(Looper.getMainLooper()).idle();
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void testTabShowsThePicker() {
        assertTrue(currentFragment() instanceof MainPickTestFragment);
    }

    @Test
    public void pickerButtonsLeadToTheirDestinations() {
        activity.findViewById(R.id.btnDriveTest).performClick();
        assertEquals(R.id.testFragment, navController.getCurrentDestination().getId());
    }

    @Test
    public void bottomTabsNavigate() {
        BottomNavigationView nav = activity.findViewById(R.id.bottom_navigation);
        // Going to Settings and back to testChooseFragment checks both directions of the bottom
        // bar's wiring to the NavController.
        nav.setSelectedItemId(R.id.settingsFragment);
        assertEquals(R.id.settingsFragment, navController.getCurrentDestination().getId());
        nav.setSelectedItemId(R.id.testChooseFragment);
        assertEquals(R.id.testChooseFragment, navController.getCurrentDestination().getId());
    }
}
