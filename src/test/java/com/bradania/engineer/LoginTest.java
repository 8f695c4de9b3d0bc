/*
 * Checks the login state the app keeps in Hawk: the Settings tab's Sign out link must show only
 * while a stored login is under five days old, signing out must clear it, and LoginActivity must
 * store a token, client id and timestamp on a right answer or show an error otherwise. Each test
 * runs Phone.start and then initialises Hawk on that application. loggedInAgo writes the three
 * keys the app reads. settingsSignOut and login build fresh activities and drain the main looper
 * before assertions. Backend calls finish off the main thread, so their outcomes are polled with
 * Phone.waitFor rather than one idle.
 */
package com.bradania.engineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.bradania.engineer.views.activities.LoginActivity;
import com.bradania.engineer.views.activities.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * Settings tab's Sign out and LoginActivity against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.experimental.LazyApplication(org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        Phone.start();
        // Hawk has to be built before loggedInAgo or any Hawk.get here, and it is rebuilt each
        // test against the fresh Robolectric application.
        Hawk.init(RuntimeEnvironment.getApplication()).build();
    }

    /**
     * Writes the three keys the app treats as a login, dated millis in the past; for example, four
     * days gives a timestamp of now minus 345,600,000 ms.
     */
    private static void loggedInAgo(long millis) {
        Hawk.put("LOGIN_TOKEN", "token");
        Hawk.put("LOGIN_CLIENT_ID", 7);
        Hawk.put("LOGIN_TIMESTAMP", System.currentTimeMillis() - millis);
    }

    /**
     * A new MainActivity is built on every call, so the link's visibility reflects whatever Hawk
     * holds at that moment; idling after the tab switch lets the Settings fragment commit so its
     * view can be found.
     */
    private static View settingsSignOut() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.settingsFragment);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.textView_signOut);
    }

    @Test
    public void signOutShowsOnlyWithinFiveDaysOfALogin() {
        assertEquals(View.GONE, settingsSignOut().getVisibility());
        loggedInAgo(TimeUnit.DAYS.toMillis(4));
        assertEquals(View.VISIBLE, settingsSignOut().getVisibility());
        // By the time the fragment checks, slightly more than five days have passed, so a login
        // from five days ago is already outside the window.
        loggedInAgo(TimeUnit.DAYS.toMillis(5));
        assertEquals(View.GONE, settingsSignOut().getVisibility());
    }

    @Test
    public void signOutClearsTheLoginAndLoggingInAgainOpensMainActivity() throws Exception {
        loggedInAgo(0);
        View signOut = settingsSignOut();
        // The sign-out view's context is the MainActivity built inside settingsSignOut, which is
        // needed to read its started intent and finishing state.
        MainActivity activity = (MainActivity) signOut.getContext();
        signOut.performClick();

        assertNull(Hawk.get("LOGIN_TOKEN"));
        assertNull(Hawk.get("LOGIN_CLIENT_ID"));
        assertNull(Hawk.get("LOGIN_TIMESTAMP"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Logging in again after sign-out must work from a clean Hawk; the activity finishes only
        // once the response is handled off the main thread, hence the wait.
        LoginActivity login = login("engineer", "drive-test 1");
        Phone.waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A single idle runs only messages already queued, so the backend's answer may not have
     * arrived yet when this returns; callers wait for the outcome themselves.
     */
    private static LoginActivity login(String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText_username)).setText(user);
        ((EditText) activity.findViewById(R.id.editText_password)).setText(password);
        activity.findViewById(R.id.button_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aRightLoginStoresTheTokenAndCloses() throws Exception {
        long before = System.currentTimeMillis();
        // The username is padded with spaces yet must still be accepted.
        LoginActivity activity = login(" engineer ", "drive-test 1");
        // Right after the click, while the call is still out, the loader must be showing.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loaderContainer).getVisibility());

        Phone.waitFor(activity::isFinishing);
        assertEquals(View.GONE, activity.findViewById(R.id.loaderContainer).getVisibility());
        String token = Hawk.get("LOGIN_TOKEN");
        assertNotNull(token);
        assertEquals(Integer.valueOf(7), Hawk.get("LOGIN_CLIENT_ID"));
        // A timestamp at or after the moment the test began shows the login time was recorded now,
        // not carried over.
        assertTrue((Long) Hawk.get("LOGIN_TIMESTAMP") >= before);
    }

    @Test
    public void aWrongOrEmptyLoginShowsTheError() throws Exception {
        // Both a wrong password and an empty one must fail the same way; each pass builds its own
        // activity.
        for (String password : new String[]{"drive-test", ""}) {
            LoginActivity activity = login("engineer", password);
            View error = activity.findViewById(R.id.textView_errorMessage);
            // The error appears only after the backend answers; then the loader must be hidden and
            // no token stored.
            Phone.waitFor(() -> error.getVisibility() == View.VISIBLE);
            assertFalse(activity.isFinishing());
            assertEquals(View.GONE, activity.findViewById(R.id.loaderContainer).getVisibility());
            assertNull(Hawk.get("LOGIN_TOKEN"));
        }
    }
}
