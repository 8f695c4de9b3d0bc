package com.bradania.engineer;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the phone does at a process start and Robolectric leaves out: it creates the content
 * providers the manifest declares (Firebase's and androidx.startup's initialisers among them), and it
 * runs the service that a bindService call reaches (Room's invalidation service).
 */
final class Phone {

    private Phone() {
    }

    /**
     * Before the App is created (tests run with a lazy application): Room's invalidation service,
     * which the App's database binds to as it is built, answers the bind.
     */
    static void boot() throws Exception {
        // The method is not public, hence the reflection. The bind is answered only for this exact
        // package and service class name.
        java.lang.reflect.Method register = org.robolectric.shadows.ShadowInstrumentation.class.getDeclaredMethod(
                "setComponentNameAndServiceForBindService", ComponentName.class, IBinder.class);
        register.setAccessible(true);
        register.invoke(org.robolectric.shadow.api.Shadow.extract(
                        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()),
                new ComponentName("com.bradania.engineer", androidx.room.MultiInstanceInvalidationService.class.getName()),
                new androidx.room.MultiInstanceInvalidationService().onBind(new Intent()));
    }

    @SuppressWarnings("unchecked")
    static void start() throws Exception {
        // This must run before getApplication: with a lazy application that call creates the App,
        // and the App's database binds to the service as it is built.
        boot();
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers) {
            // Providers that grant URI permissions are skipped, and every other declared provider
            // is created.
            if (info.grantUriPermissions) {
                continue; // the logs' FileProvider serves files on demand, it initialises nothing
            }
            Robolectric.setupContentProvider(
                    (Class<? extends ContentProvider>) Class.forName(info.name), info.authority.split(";")[0]);
        }
        driveTestStopped();
    }

    /** An earlier drive test stops on the SDK's own thread a moment after its result came. */
    static void driveTestStopped() throws Exception {
        // currentRunner is private. Null means no drive test has been started.
        java.lang.reflect.Field runner = com.bradania.android.sdk.drivetest.DriveTestManager.class.getDeclaredField("currentRunner");
        runner.setAccessible(true);
        com.bradania.android.sdk.drivetest.DriveTestJob job = (com.bradania.android.sdk.drivetest.DriveTestJob)
                runner.get(com.bradania.android.sdk.drivetest.DriveTestManager.getInstance());
        if (job != null) {
            waitFor(() -> !job.isRunning());
        }
    }

    /** Runs the main looper until the condition holds, as the phone does while a call is out. */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Sixty seconds at most. The 20 ms sleep lets background threads make progress between
        // idles.
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
