/*
 * Exercises the web and video steps of a drive test in two ways. The first runs them directly
 * through the SDK's startTest. The second goes through the app's run activity and shared view
 * model, the way a user starts a run. runUntil is the shared pump: it moves the main looper
 * forward in 20 ms slices while also sleeping real time, so main-thread work and background
 * threads both advance. The video test first registers an H.264 decoder so the player has one to
 * use. The screen test grants location, feeds a GPS fix and picks the car position. It then
 * follows the nav host from the web screen to the video screen until the activity finishes and the
 * rows are stored.
 */
package com.bradania.engineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.Surface;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.media3.ui.PlayerView;

import com.bradania.android.sdk.BradaniaSDK;
import com.bradania.android.sdk.Public.DriveTest.DriveTestInternalStatus;
import com.bradania.android.sdk.Public.DriveTest.DriveTestIterationResult;
import com.bradania.android.sdk.Public.DriveTest.DriveTestScenarioResult;
import com.bradania.android.sdk.Public.DriveTest.DriveTestStatus;
import com.bradania.android.sdk.Public.DriveTest.DriveTestType;
import com.bradania.android.sdk.Public.DriveTest.IDriveTestProgress;
import com.bradania.android.sdk.Public.DriveTest.IPlayerDriveTest;
import com.bradania.android.sdk.Public.DriveTest.IPublicDriveTest;
import com.bradania.android.sdk.Public.DriveTest.Scenario;
import com.bradania.android.sdk.Public.DriveTest.UserPosition;
import com.bradania.android.sdk.Public.DriveTest.Results.YoutubeDriveTestResult;
import com.bradania.android.sdk.Public.DriveTest.Results.YoutubePlayerDriveTestEvent;
import com.bradania.engineer.Models.Repository.DbDriveTestFullSample;
import com.bradania.engineer.ViewModels.DriveTestViewModel;
import com.bradania.engineer.views.activities.CoverageDriveTestActivity;
import com.bradania.engineer.views.fragments.DriveTest.VideoStreamingDriveTestFragment;
import com.bradania.engineer.views.fragments.DriveTest.WebDriveTestFragment;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The web and video steps of a drive test: the page and the video come from the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.experimental.LazyApplication(org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON)
public class DriveTestWebVideoTest {

    /**
     * A web step with a 3000 ms timeout and minPercentage 100; the screen test expects it to end
     * as TIMEOUT and its stored JSON to include the resource path.
     */
    private static final String WEB = "{\"id\":1,\"testType\":\"WEB\",\"resource\":\"https://api.example/DriveTester/Page\",\"timeout\":3000,\"minPercentage\":100}";
    /**
     * A video step with a 15000 ms timeout and 5000 ms allowed for the first picture; the video
     * test expects a 96x64 size and at least 1.0 of playing time.
     */
    private static final String VIDEO = "{\"id\":2,\"testType\":\"YOUTUBE\",\"videoStreamingUrl\":\"https://api.example/DriveTester/Video.mp4\",\"timeout\":15000,\"timeToFirstPicture\":5000}";

    @Before
    public void setUp() throws Exception {
        Phone.start();
    }

    /**
     * Steps are raw JSON joined with commas into one iteration with no waiting time; passing no
     * steps gives an empty list.
     */
    private static Scenario scenario(String... steps) {
        return new Gson().fromJson("{\"id\":5,\"name\":\"web and video\",\"clockMode\":false,\"sendTraceResults\":false,"
                + "\"iterationCount\":1,\"waitingTime\":0,\"steps\":[" + String.join(",", steps) + "]}", Scenario.class);
    }

    /** Runs the main looper and the phone's clock along with real time until the condition holds. */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // Allows 30 s of wall time; the limit is checked only between slices, so a stuck condition
        // fails after about 30 s plus one slice.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idleFor moves the paused main looper's clock forward 20 ms and runs whatever is due;
            // the sleep gives other threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The phone's H.264 decoder: Robolectric has none, this one hands each frame on as it came. */
    private static void addAvcDecoder() {
        // Codec info for a non-encoder of video/avc up to 1920x1080 with Baseline profile at
        // AVCLevel31 and flexible YUV420 output, so a search for an AVC decoder finds it.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("phone.avc.decoder").setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1920, 1080)).setIsEncoder(false)
                        .setProfileLevels(new CodecProfileLevel[]{profileLevel(CodecProfileLevel.AVCProfileBaseline, CodecProfileLevel.AVCLevel31)})
                        .setColorFormats(new int[]{CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                .build());
        // Behaviour for the same name: 64 KiB input and output buffers, and each output buffer is
        // filled by copying its input.
        ShadowMediaCodec.addDecoder("phone.avc.decoder", new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in)));
    }

    /**
     * CodecProfileLevel has public fields and no constructor that takes them, so this helper sets
     * them.
     */
    private static CodecProfileLevel profileLevel(int profile, int level) {
        CodecProfileLevel profileLevel = new CodecProfileLevel();
        profileLevel.profile = profile;
        profileLevel.level = level;
        return profileLevel;
    }

    @Test
    public void aVideoStepPlaysTheStandInsVideoAndReportsItsEvents() throws Exception {
        addAvcDecoder();
        // Receives the step's status on every progress callback; the list is also the failure
        // message for the assertion below.
        List<DriveTestInternalStatus> statuses = new ArrayList<>();
        // One-slot array, so the anonymous callback can store the result that runUntil polls.
        DriveTestScenarioResult[] result = new DriveTestScenarioResult[1];
        Location here = new Location(LocationManager.GPS_PROVIDER);
        BradaniaSDK.DriveTest.startTest(RuntimeEnvironment.getApplication(), scenario(VIDEO), UserPosition.CAR, here, 7, new IDriveTestProgress() {
            @Override
            public void onIterationPreparation(List<IPublicDriveTest> testList) {
            }

            @Override
            public void onTestProgress(int iterationIndex, IPublicDriveTest test) {
                statuses.add(test.getTestStatus());
            }

            @Override
            public void onIterationResult(int iterationIndex, DriveTestIterationResult iterationResult) {
            }

            @Override
            public void onScenarioResult(DriveTestScenarioResult scenarioResult) {
                result[0] = scenarioResult;
            }

            @Override
            public void onNewPlayer(int iterationIndex, IPlayerDriveTest player) {
                // what the app's player view gives the player on a phone
                player.getPlayer().setVideoSurface(new Surface(new SurfaceTexture(1)));
            }

            @Override
            public void onSleep(long sleepMs) {
            }
        });
        // Only the end of the whole scenario is awaited.
        runUntil(() -> result[0] != null);

        // Passes if the video step was reported in progress at least once.
        assertTrue(statuses.toString(), statuses.contains(DriveTestInternalStatus.IN_PROGRESS));
        // The only step of the only iteration, cast to the video result type; a different type
        // would throw ClassCastException.
        YoutubeDriveTestResult video = (YoutubeDriveTestResult) result[0].getIterations().get(0).getResults().get(0);
        Map<String, String> events = new HashMap<>();
        // Events are keyed by name, so a repeated event keeps only its last value.
        for (YoutubePlayerDriveTestEvent event : video.getEventList()) {
            events.put(event.getEvent(), event.getValue());
        }
        // The message carries the value and every event, so a status other than OK shows why.
        assertEquals(video.getValue() + " " + events, DriveTestStatus.OK, video.getTestStatus());
        assertEquals("96x64", events.get("videoSize"));
        assertTrue(events.toString(), Long.parseLong(events.get("ttfp")) >= 0 && Long.parseLong(events.get("playingDelay")) >= 0);
        assertTrue(video.getValue(), Double.parseDouble(video.getValue()) >= 1.0);
        // The step's value must be the same string as its playingTime event.
        assertEquals(events.get("playingTime"), video.getValue());
        // At least 4870 bytes must have been read from the video.
        assertTrue(video.getBytesRead() >= 4870);
    }

    /** The step screen the run activity's nav host shows. */
    private static Fragment screen(FragmentActivity run) {
        // findFragment on the nav host view returns the NavHostFragment, and its primary
        // navigation fragment is the step screen shown now.
        return FragmentManager.findFragment(run.findViewById(R.id.nav_host_drive_tests_fragment))
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void bothScreensShowWhileTheirStepsRunAndTheWebStepEndsWithItsTimeout() throws Exception {
        // Hawk is initialized before the activity is built.
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        // Granted before requestLocation below, so the location request can go ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The application-wide view model, which is given the scenario and both limits before the
        // activity is built.
        DriveTestViewModel model = App.instance.driveTestViewModel;
        model.setScenario(scenario(WEB, VIDEO));
        model.setMaxDurationLimitationMs(-1);
        model.setMaxTrafficLimitation(-1);
        // setup() takes the activity through create, start and resume.
        CoverageDriveTestActivity run = Robolectric.buildActivity(CoverageDriveTestActivity.class).setup().get();
        model.requestLocation(run);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setTime(System.currentTimeMillis());
        // The fix is simulated again on every slice until the view model holds a last location, so
        // it still arrives if the listener registers after the first attempt.
        runUntil(() -> {
            shadowOf((LocationManager) run.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            return model.getLastLocationLiveData().getValue() != null;
        });
        // Choosing the car position in the latest dialog is how the test starts the run.
        ShadowDialog.getLatestDialog().findViewById(R.id.imageButton_car).performClick();

        // The web screen counts only once its container holds a WebView as its first child.
        runUntil(() -> screen(run) instanceof WebDriveTestFragment
                && ((ViewGroup) screen(run).requireView().findViewById(R.id.container)).getChildAt(0) instanceof WebView);
        // Then the video screen, once its PlayerView has a player attached.
        runUntil(() -> screen(run) instanceof VideoStreamingDriveTestFragment
                && ((PlayerView) screen(run).requireView().findViewById(R.id.videoView)).getPlayer() != null);
        // The view must show the very player instance that the view model exposes as the active
        // test player.
        assertSame(model.getActiveTestPlayerLiveData().getValue().getPlayer(),
                ((PlayerView) screen(run).requireView().findViewById(R.id.videoView)).getPlayer());

        // The activity finishes once the run ends; its result intent carries the stored id under
        // DriveTestId, and -1 if it is missing.
        runUntil(run::isFinishing);
        List<DbDriveTestFullSample> rows = App.instance.repository.dbGetDriveTestScenarioResultByScenarioId(
                shadowOf(run).getResultIntent().getIntExtra("DriveTestId", -1));
        Map<DriveTestType, DbDriveTestFullSample> byType = new HashMap<>();
        // One row per step type; a second row of the same type would replace the first.
        rows.forEach(row -> byType.put(row.testType, row));
        // At minPercentage 100 the web step is expected to run out its 3000 ms and be stored as
        // TIMEOUT.
        assertEquals(DriveTestStatus.TIMEOUT, byType.get(DriveTestType.WEB).testStatus);
        // The stored web JSON contains the resource's path.
        assertTrue(byType.get(DriveTestType.WEB).testWebAdditionalJson.contains("DriveTester"));
        // the player view has no surface under Robolectric: the video plays without a picture
        assertTrue(byType.get(DriveTestType.YOUTUBE).testYoutubeAdditionalJson.contains("playingTime"));
    }
}
