/*
 * Robolectric tests of the coverage test screen. setUp grants location, sets three LTE cells
 * through cells(), enables GPS and starts MainActivity. open() clicks the coverage button and
 * builds CoverageTestActivity from the intent it records; leave() backs out and destroys it, which
 * is when states are sent. coverageTest(n) feeds n GPS fixes a simulated second apart and waits
 * after each until the screen shows its accuracy, so every fix is read as a state before the next.
 * Tests then read the screen, the neighbour list, a private field of the fragment, or the JSON
 * files under target/logger.
 */
package com.bradania.engineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bradania.engineer.views.activities.CoverageTestActivity;
import com.bradania.engineer.views.activities.MainActivity;
import com.bradania.engineer.views.fragments.coveragetest.CoverageTestFragment;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellIdentityNrBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellInfoNrBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.CellSignalStrengthNrBuilder;
import org.robolectric.shadows.ServiceStateBuilder;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Test tab → Coverage test, in its own activity, with the radio set on the shadow TelephonyManager
 * and locations given to the shadow LocationManager; the states go to the coverage logger stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.experimental.LazyApplication(org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON)
public class CoverageTest {

    /** Where the logger stand-in stores what it receives. */
    private static final File LOGGER = new File("target/logger");

    private MainActivity activity;
    private ActivityController<CoverageTestActivity> coverage;
    private ShadowLocationManager locations;
    private ShadowTelephonyManager radio;
    /**
     * Counts fixes over a whole test and gives each fix its accuracy, so each wait looks for a
     * text not shown before: coverageTest(3) then coverageTest(4) shows 1 to 3 m, then 4 to 7 m.
     */
    private int fixes;

    @Before
    public void setUp() throws Exception {
        Phone.start();
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before MainActivity is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        radio = cells();
        locations = shadowOf(app.getSystemService(LocationManager.class));
        // With GPS enabled, requests to it are recorded, and coverageTest waits for them.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The phone's cells, also for the drive test's coverage. */
    static ShadowTelephonyManager cells() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager radio = shadowOf(app.getSystemService(TelephonyManager.class));
        // serving cell: eNB 4822, cell 135, PCI 301; two neighbours
        List<CellInfo> cells = Arrays.asList(lte(true, 4822 * 256 + 135, 301, -95, -9),
                lte(false, Integer.MAX_VALUE, 120, -100, -12), lte(false, Integer.MAX_VALUE, 77, -105, -14));
        // The same cells answer both direct queries and cell-info callbacks. The neighbours' cell
        // ids are Integer.MAX_VALUE, the platform's value for unavailable.
        radio.setAllCellInfo(cells);
        radio.setCallbackCellInfos(cells);
        // Channel 1300 matches every cell's EARFCN.
        radio.setServiceState(ServiceStateBuilder.newBuilder().setChannelNumber(1300).build());
        return radio;
    }

    private static CellInfo lte(boolean serving, int ci, int pci, int rsrp, int rsrq) {
        // Only the serving cell is registered; all cells share TAC 4321, EARFCN 1300 and MCC/MNC
        // 262/01.
        return CellInfoLteBuilder.newBuilder().setRegistered(serving)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setCi(ci).setPci(pci).setTac(4321)
                        .setEarfcn(1300).setMcc("262").setMnc("01").build())
                .setCellSignalStrength(strength(rsrp, rsrq)).build();
    }

    private static android.telephony.CellSignalStrengthLte strength(int rsrp, int rsrq) {
        return CellSignalStrengthLteBuilder.newBuilder().setRsrp(rsrp).setRsrq(rsrq).setRssnr(10).build(); // dB on SDK 35
    }

    /** The picker's Coverage button starts the coverage test's own activity. */
    private CoverageTestActivity open() throws InterruptedException {
        // The button exists only once the Test tab's picker is shown.
        Phone.waitFor(() -> activity.findViewById(R.id.btnCoverageTest) != null);
        activity.findViewById(R.id.btnCoverageTest).performClick();
        // Robolectric records the started activity without starting it, so it is built here from
        // that intent, and the controller is kept for leave().
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoverageTestActivity.class.getName(), started.getComponent().getClassName());
        coverage = Robolectric.buildActivity(CoverageTestActivity.class, started).setup();
        return coverage.get();
    }

    /** Back closes the coverage test's activity. */
    private void leave() {
        coverage.get().findViewById(R.id.btnBack).performClick();
        // Finishing only marks the activity. The controller then runs pause, stop and destroy,
        // which destroys the fragment's view and so sends the states in onDestroyView.
        assertTrue(coverage.get().isFinishing());
        coverage.pause().stop().destroy();
    }

    /** Opens the coverage test and gives it the number of locations, each read as one state. */
    private CoverageTestFragment coverageTest(int states) throws InterruptedException {
        open();
        // A fix simulated before the screen asks for GPS updates would reach no listener.
        Phone.waitFor(() -> !locations.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        for (int i = 0; i < states; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the helper asks for a fix a second
            Location location = new Location(LocationManager.GPS_PROVIDER);
            // The latitude changes each time, so every fix is a new location.
            location.setLatitude(45.1 + i);
            location.setLongitude(9.2);
            location.setAccuracy(++fixes);
            // Stamped with the current elapsed time, so the fix's age is zero.
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            locations.simulateLocation(location);
            String shown = fixes + " m";
            // The accuracy is shown rounded with ' m', so the third fix waits for '3 m'.
            Phone.waitFor(() -> shown.equals(text(R.id.tvGPS)));
        }
        // The fragment is looked up in the activity by its container id.
        return (CoverageTestFragment) coverage.get().getSupportFragmentManager().findFragmentById(R.id.coverageTestFragment);
    }

    private String text(int id) {
        return ((TextView) coverage.get().findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return coverage.get().findViewById(id).getVisibility();
    }

    private int bars() {
        // Counts shown signal bars; INVISIBLE bars and the no-signal text are not counted.
        ViewGroup bar = coverage.get().findViewById(R.id.containerSignalBar);
        int lit = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i).getId() != R.id.tvNoSignal && bar.getChildAt(i).getVisibility() == View.VISIBLE) {
                lit++;
            }
        }
        return lit;
    }

    @Test
    public void theCoverageButtonOpensTheCoverageTestsActivityThatKeepsTheScreenOn() throws Exception {
        CoverageTestActivity screen = open();
        assertEquals("Coverage test", text(R.id.toolbar_textView_title));
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        leave();
    }

    @Test
    public void showsTheServingCellItsBarsPerMetricAndTheNeighbours() throws Exception {
        Fragment screen = coverageTest(1);
        // the radio reports its signal to the listener the first state registered; a later state has it
        Phone.waitFor(() -> {
            radio.setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                    Collections.<CellSignalStrength>singletonList(strength(-95, -9))).build());
            if (bars() == 3) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Location next = new Location(LocationManager.GPS_PROVIDER);
            next.setAccuracy(1);
            next.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            locations.simulateLocation(next);
            return false;
        });
        assertEquals("301", text(R.id.tvPCI));
        // The serving cell id 4822 × 256 + 135 = 1,234,567 shows as eNB 4822 (shifted right 8
        // bits) and CI 135 (low 8 bits).
        assertEquals("4822", text(R.id.tvENB));
        assertEquals("135", text(R.id.tvCI));
        assertEquals("10", text(R.id.tvSNR)); // the radio's RSSNR
        // Both unregistered cells are listed.
        assertEquals(2, ((RecyclerView) coverage.get().findViewById(R.id.rvNeiItems)).getAdapter().getItemCount());

        coverage.get().findViewById(R.id.btnPickMetric).performClick();
        Phone.waitFor(() -> screen.getChildFragmentManager().findFragmentByTag("PickMetricBottomSheet") != null);
        Fragment sheet = screen.getChildFragmentManager().findFragmentByTag("PickMetricBottomSheet");
        Phone.waitFor(() -> sheet.getView() != null);
        ((ViewGroup) sheet.requireView().findViewById(R.id.containerItems)).getChildAt(1).performClick();
        // The sheet has closed once its view is gone.
        Phone.waitFor(() -> sheet.getView() == null);
        assertEquals("Quality", text(R.id.tvMetric));
        assertEquals(5, bars());
    }

    @Test
    public void aNeighbourAtTheBottomOfTheScaleShowsAnEmptyLevelBar() throws Exception {
        // One neighbour with RSRP −140.
        List<CellInfo> cells = Arrays.asList(lte(true, 4822 * 256 + 135, 301, -95, -9), lte(false, Integer.MAX_VALUE, 120, -140, -12));
        radio.setAllCellInfo(cells);
        radio.setCallbackCellInfos(cells);
        coverageTest(1);
        coverage.get().findViewById(R.id.btnNeighbours).performClick();
        RecyclerView neighbours = coverage.get().findViewById(R.id.rvNeiItems);
        // Waits until the adapter has bound its one row.
        Phone.waitFor(() -> neighbours.getChildCount() == 1);
        assertEquals(0, ((LinearProgressIndicator) neighbours.getChildAt(0).findViewById(R.id.progressLevel)).getProgress());
    }

    @Test
    public void onlyMoreThanThreeStatesGoToTheLogger() throws Exception {
        String[] before = LOGGER.list();
        // The directory persists across tests and runs, so only files beyond this count are new.
        int stored = before == null ? 0 : before.length;
        coverageTest(3);
        // A run of three states is left first, then a run of four; exactly one new file is
        // expected, holding the four states.
        leave();
        coverageTest(4);
        leave();
        Phone.waitFor(() -> LOGGER.list() != null && LOGGER.list().length > stored);
        String[] after = LOGGER.list();
        // The test takes the last name in sorted order as the file this run wrote.
        Arrays.sort(after);
        assertEquals(stored + 1, after.length);
        JsonObject sent = JsonParser.parseString(new String(Files.readAllBytes(
                new File(LOGGER, after[after.length - 1]).toPath()))).getAsJsonObject();
        assertEquals(4, sent.getAsJsonArray("States").size());
    }

    @Test
    public void aFiveGCellsWholeIdentityGoesToTheLogger() throws Exception {
        // 0x9_0000_1234 is 38,654,710,324, above Integer.MAX_VALUE, so the check shows the
        // identity was sent as a long and not cut to 32 bits.
        long nci = 0x9_0000_1234L; // 36 bits
        List<CellInfo> cells = Collections.singletonList(CellInfoNrBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityNrBuilder.newBuilder().setNci(nci).setPci(400).setTac(4321)
                        .setNrarfcn(632628).setMcc("262").setMnc("01").build())
                .setCellSignalStrength(CellSignalStrengthNrBuilder.newBuilder().setSsRsrp(-90).build()).build());
        radio.setAllCellInfo(cells);
        radio.setCallbackCellInfos(cells);
        String[] before = LOGGER.list();
        int stored = before == null ? 0 : before.length;
        // Four states are fed, a count that onlyMoreThanThreeStatesGoToTheLogger expects to reach
        // the logger.
        coverageTest(4);
        leave();
        Phone.waitFor(() -> LOGGER.list() != null && LOGGER.list().length > stored);
        String[] after = LOGGER.list();
        Arrays.sort(after);
        JsonObject state = JsonParser.parseString(new String(Files.readAllBytes(new File(LOGGER, after[after.length - 1]).toPath())))
                .getAsJsonObject().getAsJsonArray("States").get(0).getAsJsonObject();
        // The CellID of the first subscription entry is compared.
        JsonObject subscription = state.getAsJsonObject("Subscriptions").entrySet().iterator().next().getValue().getAsJsonObject();
        assertEquals(nci, subscription.get("CellID").getAsLong());
    }

    @Test
    public void mapAndNeighboursSwitchWhatIsShownAndClearEmptiesTheMap() throws Exception {
        Fragment screen = coverageTest(2);
        // The map fragment exists as a child of the coverage fragment.
        assertTrue(screen.getChildFragmentManager().findFragmentById(R.id.map) instanceof SupportMapFragment);
        coverage.get().findViewById(R.id.btnMap).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.containerMap));
        assertEquals(View.GONE, visibility(R.id.containerNei));
        coverage.get().findViewById(R.id.btnNeighbours).performClick();
        assertEquals(View.GONE, visibility(R.id.containerMap));
        assertEquals(View.VISIBLE, visibility(R.id.containerNei));

        // what the map draws: Robolectric's map never becomes ready, so the states kept for it are read
        Field states = CoverageTestFragment.class.getDeclaredField("coverage");
        states.setAccessible(true);
        Object shared = states.get(screen);
        Field drawn = shared.getClass().getDeclaredField("mapStates");
        drawn.setAccessible(true);
        // Both states fed to the screen are kept for the map, and Clear removes them.
        assertEquals(2, ((List<?>) drawn.get(shared)).size());
        coverage.get().findViewById(R.id.btnClear).performClick();
        assertEquals(0, ((List<?>) drawn.get(shared)).size());
    }
}
