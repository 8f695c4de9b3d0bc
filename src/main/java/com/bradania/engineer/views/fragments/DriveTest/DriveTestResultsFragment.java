/*
 * Shows the averaged result of one drive-test scenario: a summary header, a horizontal list of
 * per-iteration results and a map pin at the test location. onCreateView reads the scenario id and
 * the came-from-a-finished-test flag from the arguments, observes the activity-scoped
 * HistoryDriveTestViewModel and then asks it for that scenario. The observer stores the result in
 * sample and only then fills the views, wires the tabs and share button and requests the map. The
 * map callback arrives later and draws its pin from the same sample, while the back handler and
 * tab listener use the navigation controllers found in onActivityCreated and carry the flag
 * forward.
 */
package com.bradania.engineer.views.fragments.DriveTest;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.tabs.TabLayout;
import com.bradania.android.sdk.Public.DriveTest.UserPosition;
import com.bradania.engineer.Adapters.DriveTestResultToolbarAdapter;
import com.bradania.engineer.Models.Models.ShortDriveTestScenarioResult;
import com.bradania.engineer.Models.Repository.DbDriveTestFullSample;
import com.bradania.engineer.R;
import com.bradania.engineer.Utils.CommonUtils;
import com.bradania.engineer.Utils.EDebug;
import com.bradania.engineer.ViewModels.HistoryDriveTestViewModel;
import com.bradania.engineer.ViewModels.ToolbarViewModel;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.commons.text.StringEscapeUtils;

/**
 * Implements the map callbacks itself, so getMapAsync(this) and the info-window listener both land
 * on this instance.
 */
public class DriveTestResultsFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {

    private View mainView;
    /**
     * Averaged result delivered by the view model; null until the observer runs, and every fill,
     * share and map step reads it.
     */
    private ShortDriveTestScenarioResult sample;
    private TabLayout tabLayout;
    private NavController driveTestsNavController, mainNavController;
    private GoogleMap googleMap;

    /**
     * Positions in tabLayout; the results tab is selected in code before any listener is attached.
     */
    private static final int RESULTS_TAB_INDEX = 0;
    private static final int DETAILS_TAB_INDEX = 1;
    /**
     * -1 when the arguments carry no id; sent unchanged to the view model and to the tab
     * destinations.
     */
    private int scenarioUniqueId;
    /**
     * True when opened right after a test finished; decides the back behaviour and is passed on to
     * the sibling tab.
     */
    private boolean isNavigatedFromResult;


    public DriveTestResultsFragment() {
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ToolbarViewModel toolbarViewModel = new ViewModelProvider(requireActivity()).get(ToolbarViewModel.class);
        toolbarViewModel.setTitle(getString(R.string.driveTest_summaryToolbarTitle));
        toolbarViewModel.setIsTitleVisible(true);
        toolbarViewModel.setIsBackButtonVisible(true);
        toolbarViewModel.setIsLogoVisible(false);

        mainView = inflater.inflate(R.layout.fragment_drive_test_results, container, false);
        handleBackButton();

        // These defaults apply when there are no arguments, and each key falls back to the same
        // default when absent.
        scenarioUniqueId = -1;
        isNavigatedFromResult = false;
        if (getArguments() != null) {
            scenarioUniqueId = getArguments().getInt("scenarioUniqueId", -1);
            isNavigatedFromResult = getArguments().getBoolean("fromResultFragment", false);
        }
        EDebug.l("DriveTestResultsFragment::onCreateView(): scenarioUniqueId -> " + scenarioUniqueId);

        // Hides the loader in both outcomes; a null result shows the error container instead of
        // the content and leaves tabs, list and map unset.
        Observer<ShortDriveTestScenarioResult> resultsObserver = result -> {
            sample = result;
            mainView.findViewById(R.id.loaderContainer).setVisibility(View.GONE);
            if(sample == null) {
                mainView.findViewById(R.id.mainContent).setVisibility(View.GONE);
                mainView.findViewById(R.id.errorContainer).setVisibility(View.VISIBLE);
                return;
            }

            // Selecting the results tab before initTabListener adds its listener keeps this
            // selection from triggering a navigation.
            tabLayout = mainView.findViewById(R.id.tabLayout_driveTestResults);
            TabLayout.Tab tab = tabLayout.getTabAt(RESULTS_TAB_INDEX);
            tabLayout.selectTab(tab);
            initTabListener();
            feedUI(mainView);
            initRecyclerView(mainView);
            handleEvents(mainView);
        };

        HistoryDriveTestViewModel historyDriveTestViewModel = new ViewModelProvider(requireActivity()).get(HistoryDriveTestViewModel.class);
        // Observing before requesting means the answer is not missed; if the activity-scoped
        // LiveData already holds a value, LiveData hands it to this observer once active, possibly
        // before this request completes.
        historyDriveTestViewModel.getLatestAvgScenarioResultLiveData().observe(getViewLifecycleOwner(), resultsObserver);
        historyDriveTestViewModel.requestAvgScenarioResult(scenarioUniqueId);

        return mainView;
    }

    private void initRecyclerView(View view) {
        DriveTestResultToolbarAdapter rvAdapter = new DriveTestResultToolbarAdapter(this.sample.getAvgIterationResultList());
        RecyclerView rvTestResults = view.findViewById(R.id.recyclerView_testResult);
        rvTestResults.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        rvTestResults.setAdapter(rvAdapter);
    }

    private void handleEvents(View view) {
        view.findViewById(R.id.imageButton_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.shareText(requireContext(), scenarioResult2ShareInfo());
            }
        });
    }

    private void handleBackButton() {
        // Tied to the view lifecycle, so the callback is removed together with the view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                EDebug.l("DriveTestResultsFragment::handleOnBackPressed(): isNavigatedFromResult -> " + isNavigatedFromResult);

                // After a finished test, back leaves both stacks and lands on testFragment instead
                // of returning to the screen that launched the test.
                if(isNavigatedFromResult) {
                    driveTestsNavController.popBackStack();
                    mainNavController.popBackStack();
                    mainNavController.navigate(R.id.testFragment);
                } else {
                    // Disabling first lets the re-dispatched back press reach the default
                    // handling; while enabled, this callback would receive it again.
                    setEnabled(false);
                    requireActivity().onBackPressed();
                }
            }
        });
    }

    private String scenarioResult2ShareInfo() {
        return this.sample.toStringShort();
    }

    private void feedUI(View view) {
        ImageView inOutImageView = view.findViewById(R.id.imageView_userPosition);
        TextView inOutTextView = view.findViewById(R.id.textView_inoutState);
        int inoutImageRes;
        String inoutText;
        // Assumes the averaged list has at least one entry; its first entry supplies the position
        // here and the city below. Unrecognised positions fall through to the indoor icon with the
        // "none" text.
        UserPosition userPosition = UserPosition.str2Position(sample.getAvgIterationResultList().get(0).scenarioUserPosition);

        if (userPosition == UserPosition.INDOOR) {
            inoutImageRes = R.drawable.ic_indoor;
            inoutText = getString(R.string.driveTest_result_userPosition_indoor);
        } else if (userPosition == UserPosition.OUTDOOR) {
            inoutImageRes = R.drawable.ic_outdoor;
            inoutText = getString(R.string.driveTest_result_userPosition_outdoor);
        } else if (userPosition == UserPosition.CAR) {
            inoutImageRes = R.drawable.ic_car;
            inoutText = getString(R.string.driveTest_result_userPosition_car);
        } else if (userPosition == UserPosition.TRAIN) {
            inoutImageRes = R.drawable.ic_train;
            inoutText = getString(R.string.driveTest_result_userPosition_train);
        } else {
            inoutImageRes = R.drawable.ic_indoor;
            inoutText = getString(R.string.driveTest_result_userPosition_none);
        }
        inOutTextView.setText(inoutText);
        inOutImageView.setImageResource(inoutImageRes);

        ImageView connectionImageView = view.findViewById(R.id.imageView_connection);
        String connectionType = sample.getActiveConnection();
        // Case-insensitive, so "wifi" and "WiFi" both pick the Wi-Fi icon; any other type leaves
        // whatever icon the layout sets.
        if(connectionType.equalsIgnoreCase("WIFI")){
            connectionImageView.setImageResource(R.drawable.ic_wifi_active);
        } else if(connectionType.equalsIgnoreCase("2G")){
            connectionImageView.setImageResource(R.drawable.ic_2g_signal);
        } else if(connectionType.equalsIgnoreCase("3G")){
            connectionImageView.setImageResource(R.drawable.ic_3g_signal);
        } else if(connectionType.equalsIgnoreCase("4G")){
            connectionImageView.setImageResource(R.drawable.ic_4g_signal);
        } else if(connectionType.equalsIgnoreCase("5G")){
            connectionImageView.setImageResource(R.drawable.ic_5g_signal);
        }

        // Locale.US fixes the digits; both formats still use the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
        long timestamp = sample.getScenarioFinishTimestamp();

        TextView dateTextView = view.findViewById(R.id.textView_date);
        // DateFormat.format(Object) takes the boxed long as epoch milliseconds.
        dateTextView.setText(dateFormat.format(timestamp));
        TextView timeTextView = view.findViewById(R.id.textView_time);
        timeTextView.setText(timeFormat.format(timestamp));

        String city = sample.getAvgIterationResultList().get(0).scenarioUserCity;
        TextView cityTextView = view.findViewById(R.id.textView_city);
        cityTextView.setText(StringEscapeUtils.unescapeJava(city == null ? "-" : city));

        TextView scenarioNameTextView = view.findViewById(R.id.textView_scenarioTitle);
        scenarioNameTextView.setText(sample.getScenarioName());

        // The map is requested only after sample is set, so onMapReady can draw from it; any
        // exception from the lookup or request is logged and its message offered through the share
        // sheet instead of ending the screen.
        try {
            SupportMapFragment supportMapFragment = (SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.mapView);
            supportMapFragment.getMapAsync(this);
        } catch(Exception e){
            CommonUtils.shareText(requireContext(), "Map Error: " + e.getMessage());
            EDebug.l(e);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both controllers are resolved from the same nav_host_fragment view; the back and tab
        // handlers that use them run only on user input, after this point.
        driveTestsNavController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment);
        mainNavController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment);
    }

    private void initTabListener() {
        // The observer may fire more than once per view; only one listener is kept, so a tab
        // switch navigates once.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The same id and flag are forwarded so the sibling screen loads the same scenario
                // and keeps the same back behaviour.
                Bundle bundle = new Bundle();
                bundle.putInt("scenarioUniqueId", scenarioUniqueId);
                bundle.putBoolean("fromResultFragment", isNavigatedFromResult);

                if(tab.getPosition() == RESULTS_TAB_INDEX) {
                    // Popping first makes a tab switch replace the current destination instead of
                    // stacking results and details screens.
                    driveTestsNavController.popBackStack();
                    driveTestsNavController.navigate(R.id.driveTestResultsFragment, bundle, CommonUtils.generateNavAnimations());
                } else if(tab.getPosition() == DETAILS_TAB_INDEX) {
                    driveTestsNavController.popBackStack();
                    driveTestsNavController.navigate(R.id.driveTestResultDetailsFragment, bundle, CommonUtils.generateNavAnimations());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        EDebug.l("DriveTestResultsFragment::onMapReady()");

        // Kept so drawMarkers, which needs both the map and sample, can run.
        this.googleMap = googleMap;
        this.googleMap.setOnInfoWindowClickListener(this);
        drawMarkers();
    }

    private void drawMarkers() {
        // Either may still be missing, as map readiness and data arrival happen independently.
        if (this.googleMap == null || this.sample == null)
            return;

        Marker mapMarker = null;
        SimpleDateFormat dateFormatTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);

        try {
            // Only the first averaged iteration's location is pinned; any exception while building
            // the marker, such as an empty list, is logged and leaves mapMarker null.
            DbDriveTestFullSample sample = this.sample.getAvgIterationResultList().get(0);
            LatLng latLng = new LatLng(sample.testLocationLatitude, sample.testLocationLongitude);

            // Generic pin unless the active connection matches a known type, compared
            // case-insensitively like the header icon.
            int markerDrawableIconId = R.drawable.ic_map_pin;
            if(this.sample.getActiveConnection().equalsIgnoreCase("WIFI")) {
                markerDrawableIconId = R.drawable.ic_map_pin_wifi;
            } else if(this.sample.getActiveConnection().equalsIgnoreCase("2G")) {
                markerDrawableIconId = R.drawable.ic_map_pin_2g;
            } else if(this.sample.getActiveConnection().equalsIgnoreCase("3G")) {
                markerDrawableIconId = R.drawable.ic_map_pin_3g;
            } else if(this.sample.getActiveConnection().equalsIgnoreCase("4G")) {
                markerDrawableIconId = R.drawable.ic_map_pin_4g;
            } else if(this.sample.getActiveConnection().equalsIgnoreCase("5G")) {
                markerDrawableIconId = R.drawable.ic_map_pin_5g;
            }

            mapMarker = this.googleMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(markerDrawableIconId))
                    .position(latLng)
            );
        } catch (Exception e){
            EDebug.l(e);
        }

        // Zoom 16 centres closely on the pin; with no marker the camera stays where it is.
        if (mapMarker != null)
            this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mapMarker.getPosition(), 16));
    }

    /**
     * Required by OnInfoWindowClickListener; clicks are accepted and ignored.
     */
    @Override
    public void onInfoWindowClick(@NonNull Marker marker) { }
}
