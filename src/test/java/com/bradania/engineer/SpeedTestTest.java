package com.bradania.engineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.viewpager2.widget.ViewPager2;

import com.bradania.android.sdk.speedtest.SpeedTestJob;
import com.bradania.engineer.Models.Repository.SpeedTestResultEntity;
import com.bradania.engineer.Utils.TestManager;
import com.bradania.engineer.views.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The speed test from the Test tab's picker against the stand-in's speed-test server, and its result tabs.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.experimental.LazyApplication(org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON)
public class SpeedTestTest {

    private MainActivity activity;
    private NavController navController;

    @Before
    public void setUp() throws Exception {
        Phone.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean at(int destination) {
        return navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() == destination;
    }

    private View page(int position) throws InterruptedException {
        ((ViewPager2) activity.findViewById(R.id.viewpager)).setCurrentItem(position, false);
        Phone.waitFor(() -> {
            Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("f" + position);
            return tab != null && tab.getView() != null;
        });
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void speedTestRunsAndItsResultTabsShowTheRun() throws Exception {
        activity.findViewById(R.id.btnSpeedTest).performClick();
        Phone.waitFor(() -> at(R.id.speedTestResult));

        SpeedTestResultEntity result = TestManager.INSTANCE.getCurrentSpeedTestResult();
        assertTrue(result.getPing() >= 0 && result.getDownloadSpeed() > 0 && result.getUploadSpeed() > 0);
        View results = page(0);
        assertEquals(result.getPing() + " ms", text(results, R.id.tvResultPing));
        assertEquals(String.format(Locale.US, "%.2f", result.getDownloadSpeed()), text(results, R.id.tvTestResultDownload));
        assertEquals(String.format(Locale.US, "%.2f", result.getUploadSpeed()), text(results, R.id.tvTestResultUpload));
        assertTrue(text(page(1), R.id.tvTestTypeValue).endsWith(" Tallinn"));
    }

    @Test
    public void noServerReachableShowsTheErrorAndCloses() throws Exception {
        ProxySelector direct = ProxySelector.getDefault();
        // the phone reaches the SDK backend's server list, but none of the speed-test servers on it
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList("api.example".equals(uri.getHost())
                        ? new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(InetAddress.getLoopbackAddress(), 1))
                        : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            activity.findViewById(R.id.btnSpeedTest).performClick();
            Phone.waitFor(() -> at(R.id.testChooseFragment));
        } finally {
            ProxySelector.setDefault(direct);
        }
        assertEquals(activity.getString(R.string.error_get_servers), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheScreenInterruptsTheTest() throws Exception {
        activity.findViewById(R.id.btnSpeedTest).performClick();
        // one message at a time: Phone.waitFor's idle() runs on while the SDK's threads keep posting, and a
        // whole run against the stand-in can go through in one, to the result, before the server is seen
        long end = System.currentTimeMillis() + 60_000;
        while (activity.findViewById(R.id.tvTestTypeValue) == null
                || activity.findViewById(R.id.tvTestTypeValue).getVisibility() != View.VISIBLE) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(20);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }

        activity.onBackPressed();
        Phone.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("speed-test")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(SpeedTestJob.INTERRUPTED_MESSAGE, ShadowToast.getTextOfLatestToast());
        assertTrue(at(R.id.testChooseFragment));
        assertNull(TestManager.INSTANCE.getCurrentSpeedTestResult().getDownloadSpeed());
    }
}
