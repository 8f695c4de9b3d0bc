package com.bradania.engineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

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

    /**
     * getCurrentDestination can be null while the graph is not yet set, so polling treats that as
     * not at the destination.
     */
    private boolean at(int destination) {
        return navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() == destination;
    }

    /**
     * ViewPager2's fragment adapter tags its pages "f" plus the item id, which by default is the
     * position, so page(1) waits for "f1". Switching pages without smooth scroll still creates the
     * fragment later on the looper, so the wait runs until it has a view.
     */
    private View page(int position) throws InterruptedException {
        ((ViewPager2) activity.findViewById(R.id.viewpager)).setCurrentItem(position, false);
        Phone.waitFor(() -> {
            Fragment tab = tabs().findFragmentByTag("f" + position);
            return tab != null && tab.getView() != null;
        });
        return tabs().findFragmentByTag("f" + position).getView();
    }

    /** The result screen's own fragments, where its tabs live. */
    private FragmentManager tabs() {
        // The result screen is the nav host's primary fragment, and its own child manager holds
        // the ViewPager2 pages.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The phone's geocoder, which names every place Tartu. */
    @Implements(Geocoder.class)
    public static class TartuGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setLocality("Tartu");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = TartuGeocoder.class)
    public void speedTestRunsAndItsResultTabsShowTheRun() throws Exception {
        // A GPS last-known fix and a connected Wi-Fi network give the run a location and a network
        // type; the ic_wifi icon checked below follows from TYPE_WIFI.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(58.378);
        fix.setLongitude(26.729);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.findViewById(R.id.btnSpeedTest).performClick();
        Phone.waitFor(() -> at(R.id.speedTestResult));

        SpeedTestResultEntity result = TestManager.INSTANCE.getCurrentSpeedTestResult();
        // Ping may be zero over loopback, but both speeds must be positive for a completed run.
        assertTrue(result.getPing() >= 0 && result.getDownloadSpeed() > 0 && result.getUploadSpeed() > 0);
        View results = page(0);
        assertEquals(result.getPing() + " ms", text(results, R.id.tvResultPing));
        // Speeds are shown with two decimals in US format, for example 12.3456 becomes "12.35".
        assertEquals(String.format(Locale.US, "%.2f", result.getDownloadSpeed()), text(results, R.id.tvTestResultDownload));
        assertEquals(String.format(Locale.US, "%.2f", result.getUploadSpeed()), text(results, R.id.tvTestResultUpload));
        // the phone calls from 127.0.0.1, which data/speedtest-isps.json lists
        assertEquals("Loopback Telecom", text(results, R.id.tvProviderName2));
        // getCreatedFromResId reports the drawable resource the ImageView was set from, so the
        // icon can be checked by id.
        assertEquals(R.drawable.ic_wifi, shadowOf(((ImageView) results.findViewById(R.id.ivNetworkType)).getDrawable()).getCreatedFromResId());
        View details = page(1);
        assertTrue(text(details, R.id.tvTestTypeValue).endsWith(" Tallinn"));
        // The city comes from the shadowed geocoder, so it reads Tartu while the test type value
        // ends in Tallinn.
        assertEquals("Tartu", text(details, R.id.tvCity));
        assertEquals("Loopback Telecom", text(details, R.id.tvProviderName));
    }

    @Test
    public void leavingTheResultLeavesNoTabsInTheActivity() throws Exception {
        activity.findViewById(R.id.btnSpeedTest).performClick();
        Phone.waitFor(() -> at(R.id.speedTestResult));
        // Back from the result screen must return to the picker, and none of the result tabs may
        // be left in the activity's top-level fragment manager.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(at(R.id.testChooseFragment));
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f.getClass().getSimpleName().startsWith("SpeedTestResultTab")));
    }

    @Test
    public void aCallerTheServerDoesNotListGetsNoProvider() throws Exception {
        // The default factory is kept so every overload can delegate to it and it can be restored
        // afterwards.
        SSLSocketFactory tls = HttpsURLConnection.getDefaultSSLSocketFactory();
        // the phone's connections come from 127.0.0.2, which data/speedtest-isps.json does not list
        HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {
            @Override
            public Socket createSocket() throws IOException {
                Socket socket = tls.createSocket();
                socket.bind(new InetSocketAddress("127.0.0.2", 0));
                return socket;
            }

            @Override
            public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
                return tls.createSocket(s, host, port, autoClose);
            }

            @Override
            public Socket createSocket(String host, int port) throws IOException {
                return tls.createSocket(host, port);
            }

            @Override
            public Socket createSocket(String host, int port, InetAddress local, int localPort) throws IOException {
                return tls.createSocket(host, port, local, localPort);
            }

            @Override
            public Socket createSocket(InetAddress host, int port) throws IOException {
                return tls.createSocket(host, port);
            }

            @Override
            public Socket createSocket(InetAddress host, int port, InetAddress local, int localPort) throws IOException {
                return tls.createSocket(host, port, local, localPort);
            }

            @Override
            public String[] getDefaultCipherSuites() {
                return tls.getDefaultCipherSuites();
            }

            @Override
            public String[] getSupportedCipherSuites() {
                return tls.getSupportedCipherSuites();
            }
        });
        // The factory is restored in finally even if the wait times out; the result is already
        // stored by then, so reading the tabs needs no more connections.
        try {
            activity.findViewById(R.id.btnSpeedTest).performClick();
            Phone.waitFor(() -> at(R.id.speedTestResult));
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(tls);
        }
        View details = page(1);
        // The details tab shows the caller address the server saw; with no entry for it, the
        // provider name is an empty string.
        assertEquals("127.0.0.2", text(details, R.id.tvIpAddress));
        assertEquals("", text(details, R.id.tvProviderName));
    }

    @Test
    public void noServerReachableShowsTheErrorAndCloses() throws Exception {
        // ProxySelector's default is JVM-wide, so the original is kept and restored after the run.
        ProxySelector direct = ProxySelector.getDefault();
        // the phone reaches the SDK backend's server list, but none of the speed-test servers on it
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Connections to host api.example go through a SOCKS proxy at loopback port 1, and
                // every other host is reached directly.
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
            // When no server can be reached, the app returns to the picker, which ends the wait;
            // the toast is then checked against error_get_servers.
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
        // tvTestTypeValue can be missing before the test screen is inflated, so null counts as not
        // yet visible; when the looper is idle the loop sleeps to let the SDK's threads post more.
        while (activity.findViewById(R.id.tvTestTypeValue) == null
                || activity.findViewById(R.id.tvTestTypeValue).getVisibility() != View.VISIBLE) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(20);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }

        activity.onBackPressed();
        // The wait ends when no thread whose name starts with "speed-test" is left, showing the
        // interruption stopped the SDK's workers; the idle then shows the toast they posted.
        Phone.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("speed-test")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(SpeedTestJob.INTERRUPTED_MESSAGE, ShadowToast.getTextOfLatestToast());
        assertTrue(at(R.id.testChooseFragment));
        // getDownloadSpeed returns a boxed value, and after the interruption it stays null on the
        // current result.
        assertNull(TestManager.INSTANCE.getCurrentSpeedTestResult().getDownloadSpeed());
    }
}
