/*
 * Drives the app's start under Robolectric with native graphics, so views draw real pixels. It
 * checks the manifest's launcher activity and steps through PermissionsNewActivity in the order
 * its screens require, granting each permission request by its code. It then builds MainActivity
 * from the intent onboarding started. saveScreen and collectTexts turn the final screen into a PNG
 * and a list of the visible texts.
 */
package com.bradania.engineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.Navigation;
import org.robolectric.RuntimeEnvironment;

import com.bradania.engineer.views.activities.MainActivity;
import com.bradania.engineer.views.activities.PermissionsNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the launcher activity from the manifest, onboarding passed as a user passes it, then
 * MainActivity on the Test tab. Also the README's start command, which saves a PNG of the screen
 * under target/screens/ and prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.experimental.LazyApplication(org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherRunsOnboardingToMainActivity() throws Exception {
        Phone.start();
        Application app = RuntimeEnvironment.getApplication();
        // The application must be the app's own App class.
        assertTrue(app instanceof App);

        // The same query a home screen makes, limited to this package.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        assertEquals(PermissionsNewActivity.class.getName(), launcher.activityInfo.name);

        // setup() takes the activity through create, start and resume with the launcher intent.
        Activity onboarding = Robolectric.buildActivity(PermissionsNewActivity.class, main).setup().get();
        click(onboarding, R.id.btnAccept);
        click(onboarding, R.id.btnNext);
        // Codes 101, 103 and 102 go to onRequestPermissionsResult as the activity would receive
        // them for each request. The steps follow the order of the screens.
        grant(onboarding, 101, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Background location is explained first, then asked for.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNext).performClick();
        grant(onboarding, 103, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        click(onboarding, R.id.btnFinish);
        grant(onboarding, 102, Manifest.permission.READ_PHONE_STATE);
        click(onboarding, R.id.btnBatteryOptSkip);

        // Robolectric only records the started activity, so the test builds MainActivity itself
        // from that intent.
        Intent next = shadowOf(onboarding).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(onboarding.isFinishing());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs pending main-thread work so the navigation graph has reached its start destination
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.id.testChooseFragment,
                Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
        assertNotNull(activity.findViewById(R.id.btnSpeedTest));

        View root = activity.getWindow().getDecorView();
        saveScreen(root, "main_activity.png");
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Texts on screen: " + texts);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Grants in the shadow application so later permission checks pass, then delivers one
     * PERMISSION_GRANTED result for each permission.
     */
    private static void grant(Activity activity, int requestCode, String... permissions) {
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        int[] results = new int[permissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(requestCode, permissions, results);
    }

    static void saveScreen(View root, String name) throws Exception {
        // Measures and lays out the whole view tree at exactly 1080 × 1920, so it has a size to
        // draw into the bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. mkdirs does nothing when the directory
        // already exists, and a file of the same name is overwritten.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void collectTexts(View view, List<String> texts) {
        // Invisible and gone views are skipped together with all their children; the walk is depth
        // first, so texts come in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
