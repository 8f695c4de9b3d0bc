/*
 * Shows the stored samples of one drive test scenario as a list of iterations, each holding
 * numbered per-test titles and formatted result text, and tracks whether each iteration reached
 * the server. onCreateView reads the scenario id and entry flag from the arguments, sets up the
 * toolbar, tabs, back handling and list, then observes the view model and asks it to load the
 * scenario. fillAdapter groups the loaded samples into iterations, and the server-status LiveData,
 * the SDK's backed-up id callback and the retry action rewrite the statuses in finalIterationList,
 * the shared list they all change. Each change goes to the adapter on the UI thread.
 */
package com.bradania.engineer.views.fragments.DriveTest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.bradania.android.sdk.Public.DriveTest.DriveTestType;
import com.bradania.android.sdk.Public.DriveTest.Results.YoutubePlayerDriveTestEvent;
import com.bradania.android.sdk.BradaniaSDK;
import com.bradania.engineer.Adapters.DriveTestIterationDetailsAdapter;
import com.bradania.engineer.Models.Models.DriveTestDetails;
import com.bradania.engineer.Models.Models.DriveTestIterationDetails;
import com.bradania.engineer.Models.Repository.DbDriveTestFullSample;
import com.bradania.engineer.R;
import com.bradania.engineer.Utils.CommonUtils;
import com.bradania.engineer.Utils.EDebug;
import com.bradania.engineer.ViewModels.HistoryDriveTestViewModel;
import com.bradania.engineer.ViewModels.ToolbarViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class DriveTestResultDetailsFragment extends Fragment {

    /**
     * Tab positions, compared against TabLayout positions; results sit first and these details
     * second.
     */
    private static final int RESULTS_TAB_INDEX = 0;
    private static final int DETAILS_TAB_INDEX = 1;

    private HistoryDriveTestViewModel historyDriveTestViewModel;
    private DriveTestIterationDetailsAdapter adapter;
    /**
     * Null until fillAdapter first runs; afterwards the status observer, the backup callback and
     * the retry action all change statuses on these same objects before re-sending it to the
     * adapter.
     */
    private List<DriveTestIterationDetails> finalIterationList;
    private TabLayout tabLayout;
    /**
     * Both are looked up in onStart, so neither may be used by a listener before the fragment has
     * started.
     */
    private NavController driveTestsNavController, mainNavController;
    private int scenarioUniqueId;
    private boolean isNavigatedFromResult;
    private Gson gson;

    /**
     * A public no-argument constructor lets the framework recreate the fragment; input comes only
     * through the arguments bundle.
     */
    public DriveTestResultDetailsFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ToolbarViewModel toolbarViewModel = new ViewModelProvider(requireActivity()).get(ToolbarViewModel.class);
        toolbarViewModel.setTitle(getString(R.string.driveTest_summaryToolbarTitle));
        toolbarViewModel.setIsTitleVisible(true);
        toolbarViewModel.setIsBackButtonVisible(true);
        toolbarViewModel.setIsLogoVisible(false);

        gson = new Gson();

        // Defaults of -1 and false stand when the fragment is opened without arguments or without
        // these keys.
        scenarioUniqueId = -1;
        isNavigatedFromResult = false;
        if(getArguments() != null) {
            scenarioUniqueId = getArguments().getInt("scenarioUniqueId", -1);
            isNavigatedFromResult = getArguments().getBoolean("fromResultFragment", false);
        }

        EDebug.l("DriveTestResultDetailsFragment::onCreateView(): scenarioUniqueId -> " + scenarioUniqueId);

        // Registered against the view lifecycle, so each recreated view adds its own callback and
        // the old one is dropped with the old view.
        handleBackButton();

        View detailsView = inflater.inflate(R.layout.fragment_drive_test_result_details, container, false);

        tabLayout = detailsView.findViewById(R.id.tabLayout_driveTestResults);

        // The tab is selected before initTabListener adds the listener, so this selection triggers
        // no navigation back to this same screen.
        tabLayout.selectTab(tabLayout.getTabAt(DETAILS_TAB_INDEX));

        initTabListener();
        initRecyclerView(detailsView);

        historyDriveTestViewModel = new ViewModelProvider(requireActivity()).get(HistoryDriveTestViewModel.class);

        // Each new sample list from the view model rebuilds the whole iteration list from scratch.
        Observer<List<DbDriveTestFullSample>> detailsObserver = this::fillAdapter;
        historyDriveTestViewModel.getDriveTestScenarioFullSampleListLiveData().observe(getViewLifecycleOwner(), detailsObserver);

        historyDriveTestViewModel.getIterationSendToServerStatusLiveData().observe(getViewLifecycleOwner(), new Observer<HashMap<Long, Boolean>>() {
            @Override
            public void onChanged(HashMap<Long, Boolean> statusMap) {
                EDebug.l("DriveTestResultDetailsFragment::getIterationSendToServerStatusLiveData():onChanged()");

                // Status updates that arrive before fillAdapter has built the list are skipped
                // here; fillAdapter reads the current map value itself once it runs.
                if(finalIterationList == null || finalIterationList.isEmpty()) return;

                // Each map entry sets OK for true and FAIL for false on every iteration whose id
                // matches; ids not in the list are ignored.
                for(Long iterationId : statusMap.keySet()) {
                    for(DriveTestIterationDetails iteration : finalIterationList) {
                        if(iteration.getIterationId() == iterationId) {
                            iteration.setStatus(statusMap.get(iterationId) ? DriveTestIterationDetails.Status.OK : DriveTestIterationDetails.Status.FAIL);
                        }
                    }
                }

                updateAdapterList(finalIterationList);
            }
        });

        // Starts the load; the result arrives through the sample-list observer above, which is why
        // the observers are attached first.
        historyDriveTestViewModel.requestFullScenarioResult(scenarioUniqueId);

        return detailsView;
    }

    private void updateAdapterList(List<DriveTestIterationDetails> list) {
        // Posts the refresh to the main thread, so this can be called from SDK or LiveData
        // callbacks alike; the adapter receives the same list object each time.
        requireActivity().runOnUiThread(() -> adapter.updateList(list));
    }

    private void initRecyclerView(View view) {
        List<DriveTestIterationDetails> iterationDetailsList = new ArrayList<>();
        // Retry action: only FAIL iterations become LOADING, the list is redrawn, and a backup
        // worker is started once to send them again.
        adapter = new DriveTestIterationDetailsAdapter(requireContext(), iterationDetailsList, () -> {
            for(DriveTestIterationDetails iteration : finalIterationList) {
                if(iteration.getStatus() == DriveTestIterationDetails.Status.FAIL) {
                    iteration.setStatus(DriveTestIterationDetails.Status.LOADING);
                }
            }
            updateAdapterList(finalIterationList);
            BradaniaSDK.Probe.startBackupWorkerOnce(requireContext());
        });

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Item changes are not expected to alter the RecyclerView's own size.
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Groups the flat sample list into iterations in place: consecutive samples sharing an
     * iterationId form one iteration. A new group starts only when the id changes, so samples of
     * one iteration must be adjacent in the list. A copy of the list passed in is reversed, so the
     * list the LiveData delivers again to a recreated view keeps its order.
     */
    private void fillAdapter(List<DbDriveTestFullSample> fullSampleListReversed) {

        // A fresh list replaces the previous one, so status changes made to earlier objects do not
        // carry over to a rebuilt list.
        finalIterationList = new ArrayList<>();
        TreeMap<Integer, DriveTestDetails> detailsMap = new TreeMap<>();

        fullSampleListReversed = new ArrayList<>(fullSampleListReversed);
        Collections.reverse(fullSampleListReversed);

        // -1 marks that no group is open yet; the first sample adopts its own id.
        long currentIterationId = -1;
        // iterationNumber counts finished groups for the titles; testOrderInIteration restarts at
        // 1 in each group and keys the TreeMap so tests keep their insertion order.
        int iterationNumber = 0, testOrderInIteration = 0;

        for(DbDriveTestFullSample sample : fullSampleListReversed) {
            if(currentIterationId == -1) {
                currentIterationId = sample.iterationId;
            }

            if(currentIterationId != sample.iterationId) {

                // Closes the previous iteration when the id changes. The map is copied because
                // detailsMap is cleared and reused for the next group. Opening from the result
                // screen starts every iteration as LOADING; opening from history starts it as OK
                // until the status maps override it.
                finalIterationList.add(new DriveTestIterationDetails(
                        currentIterationId,
                        String.format(getString(R.string.driveTestResultDetails_iterationTitle), ++iterationNumber),
                        new TreeMap<>(detailsMap),
                        isNavigatedFromResult ? DriveTestIterationDetails.Status.LOADING : DriveTestIterationDetails.Status.OK));

                detailsMap.clear();
                currentIterationId = sample.iterationId;
                testOrderInIteration = 0;
            }

            String testTitle = parseTestTitle(sample);
            String testDetails = parseTestInfo(sample);

            // Example: reversed ids [7, 7, 9] put keys 1 and 2 under id 7, which is closed as
            // iteration 1 when 9 appears, and 9 then starts again at key 1.
            detailsMap.put(++testOrderInIteration, new DriveTestDetails(testTitle, testDetails));
        }

        // Flushes the last open group, which the loop never closes; an empty sample list skips
        // this and leaves the list empty.
        if(!detailsMap.isEmpty()) {
            finalIterationList.add(new DriveTestIterationDetails(
                    currentIterationId,
                    String.format(getString(R.string.driveTestResultDetails_iterationTitle), ++iterationNumber),
                    new TreeMap<>(detailsMap),
                    isNavigatedFromResult ? DriveTestIterationDetails.Status.LOADING : DriveTestIterationDetails.Status.OK));
        }

        // Reversing puts the group with the highest title number first; in the example, id 9
        // titled as iteration 2 comes before id 7.
        Collections.reverse(finalIterationList);

        if(!finalIterationList.isEmpty()) {
            // Only the first shown iteration starts expanded.
            finalIterationList.get(0).setExpanded(true);
        }

        // Applies the status map as it stands now, since its observer skipped any values delivered
        // before this list existed.
        HashMap<Long, Boolean> snapshotStatusMap = historyDriveTestViewModel.getIterationSendToServerStatusLiveData().getValue();
        if(snapshotStatusMap != null) {
            for (Long iterationId : snapshotStatusMap.keySet()) {
                for (DriveTestIterationDetails iteration : finalIterationList) {
                    if (iteration.getIterationId() == iterationId) {
                        iteration.setStatus(snapshotStatusMap.get(iterationId) ? DriveTestIterationDetails.Status.OK : DriveTestIterationDetails.Status.FAIL);
                    }
                }
            }
        }

        // Iterations whose ids the SDK reports as backed up are marked FAIL, after and over the
        // status map; a refresh is sent only when some id matched.
        BradaniaSDK.DriveTest.getBackedUpIterationIds(requireContext(), backedUpIds -> {
            EDebug.l("DriveTestResultDetailsFragment::getBackedUpIterationIds(): ids -> " + Arrays.toString(backedUpIds.toArray()));
            boolean backUpIdFound = false;
            for(Long backupId : backedUpIds) {
                for (DriveTestIterationDetails iteration : finalIterationList) {
                    if (iteration.getIterationId() == backupId) {
                        iteration.setStatus(DriveTestIterationDetails.Status.FAIL);
                        backUpIdFound = true;
                    }
                }
            }

            if(backUpIdFound) {
                updateAdapterList(finalIterationList);
            }
        });

        // Shows the list with the statuses known so far; the backup callback sends its own refresh
        // if it changes anything.
        updateAdapterList(finalIterationList);
    }

    /**
     * Builds the detail text for one sample from a format resource chosen by test type; types with
     * no branch here keep "-".
     */
    private String parseTestInfo(DbDriveTestFullSample sample) {

        String additionalInfo = "-";

        // HTTP, FTP and SFTP downloads share one format of speed, bytes read and TCP connect time.
        if(sample.testType == DriveTestType.HTTP_DOWNLOAD || sample.testType == DriveTestType.FTP_DOWNLOAD || sample.testType == DriveTestType.SFTP_DOWNLOAD){
            additionalInfo = String.format(getString(R.string.driveTestResultDetails_httpDownloadInfo),
                    sample.testSpeed,
                    sample.testBytesRead,
                    sample.testTcpConnect);

            // A non-null uploadPacketLoss switches to the longer format, which also adds both
            // download and upload packet loss.
            if(sample.uploadPacketLoss != null) {
                additionalInfo = String.format(getString(R.string.driveTestResultDetails_packetLoss),
                        sample.testSpeed,
                        sample.testBytesRead,
                        sample.testTcpConnect,
                        sample.downloadPacketLoss,
                        sample.uploadPacketLoss);
            }

        }else if(sample.testType == DriveTestType.HTTP_UPLOAD || sample.testType == DriveTestType.FTP_UPLOAD || sample.testType == DriveTestType.SFTP_UPLOAD){
            additionalInfo = String.format(getString(R.string.driveTestResultDetails_httpUploadInfo),
                    sample.testSpeed,
                    sample.testBytesWrite,
                    sample.testTcpConnect);
            // The upload case uses this same packet loss format, filled with testBytesWrite.
            if(sample.uploadPacketLoss != null) {
                additionalInfo = String.format(getString(R.string.driveTestResultDetails_packetLoss),
                        sample.testSpeed,
                        sample.testBytesWrite,
                        sample.testTcpConnect,
                        sample.downloadPacketLoss,
                        sample.uploadPacketLoss);
            }
        }
        else if(sample.testType == DriveTestType.LATENCY) {
            // Latency shows average, minimum and maximum ping, packet loss and bytes read.
            additionalInfo = String.format(getString(R.string.driveTestResultDetails_pingInfo),
                    sample.pingAvg,
                    sample.pingMin,
                    sample.pingMax,
                    sample.pingPacketLoss,
                    sample.testBytesRead);
        }
        else if(sample.testType == DriveTestType.WEB) {
            additionalInfo = String.format(getString(R.string.driveTestResultDetails_webViewInfo),
                    sample.testValue,
                    sample.testTcpConnect,
                    sample.testBytesRead);
        }
        else if(sample.testType == DriveTestType.EMAIL_SEND || sample.testType == DriveTestType.EMAIL_RECEIVE) {
            additionalInfo = String.format(getString(R.string.driveTestResultDetails_emailViewInfo),
                    sample.testValue);
        }
        else if(sample.testType == DriveTestType.YOUTUBE) {
            // testValue must parse as a double; this rounded value is the playing time unless an
            // event below supplies one.
            String playingTime = "" + CommonUtils.roundDouble(Double.parseDouble(sample.testValue), 2);
            String playingDelay = "-";
            String ttfp = "-";
            String videoSize = "-";
            String tcpConnect = "" + sample.testTcpConnect;
            String bytesRead = "" + sample.testBytesRead;
            String stallingTime = "-";
            String stallingCount = "-";

            // The extra JSON is read as an array of events whose names pick which field each value
            // fills.
            YoutubePlayerDriveTestEvent[] events = gson.fromJson(sample.testYoutubeAdditionalJson, YoutubePlayerDriveTestEvent[].class);
            // Each name is checked in its own if, so when a name repeats, the last event with that
            // name wins; unmatched fields keep "-".
            for (YoutubePlayerDriveTestEvent e : events){
                if(e.getEvent().contentEquals("stallingTime")) {
                    stallingTime = e.getValue();
                }

                if(e.getEvent().contentEquals("stallingCount")) {
                    stallingCount = e.getValue();
                }

                if(e.getEvent().contentEquals("ttfp")) {
                    ttfp = e.getValue();
                }

                if(e.getEvent().contentEquals("videoSize")) {
                    videoSize = e.getValue();
                }

                if(e.getEvent().contentEquals("playingDelay")) {
                    playingDelay = e.getValue();
                }

                if(e.getEvent().contentEquals("playingTime")) {
                    playingTime = e.getValue();
                }
            }

            // Eight values go into the format in this order, so the resource's placeholders must
            // match it.
            additionalInfo = String.format(getString(R.string.driveTestResultDetails_youtubeInfo),
                    playingTime,
                    playingDelay,
                    ttfp,
                    videoSize,
                    stallingTime,
                    stallingCount,
                    tcpConnect,
                    bytesRead);
        }
        else if(sample.testType == DriveTestType.WAIT) {
            additionalInfo = String.format(getString(R.string.driveTestResultDetails_waitInfo),
                    sample.testValue);
        }

        return additionalInfo;
    }

    /**
     * The number comes from the sample's zero-based iterationOrder, so order 0 gives "#1 ", and a
     * type with no branch gets only that prefix.
     */
    private String parseTestTitle(DbDriveTestFullSample sample) {
        String testTitle = "#" + (sample.iterationOrder + 1) + " ";
        if(sample.testType == DriveTestType.HTTP_DOWNLOAD){
            testTitle += getString(R.string.driveTest_detailedResult_testTitle_httpDownload);
        }else if(sample.testType == DriveTestType.HTTP_UPLOAD){
            testTitle += getString(R.string.driveTest_detailedResult_testTitle_httpUpload);
        }
        else if(sample.testType == DriveTestType.LATENCY) {
            testTitle += getString(R.string.driveTest_detailedResult_testTitle_ping);
        }
        else if(sample.testType == DriveTestType.WEB) {
            testTitle += getString(R.string.driveTest_detailedResult_testTitle_web);
        }
        else if(sample.testType == DriveTestType.YOUTUBE) {
            testTitle += getString(R.string.driveTest_detailedResult_testTitle_youtube);
        }
        else if(sample.testType == DriveTestType.WAIT) {
            testTitle += getString(R.string.driveTest_detailedResult_testTitle_wait);
        }
        else if(sample.testType == DriveTestType.EMAIL_SEND) {
            testTitle += getString(R.string.driveTest_detailedResult_testTitle_emailSend);
        }
        else if(sample.testType == DriveTestType.EMAIL_RECEIVE) {
            testTitle += getString(R.string.driveTest_detailedResult_testTitle_emailReceive);
        }
        else if(sample.testType == DriveTestType.FTP_DOWNLOAD){
            testTitle += getString(R.string.driveTest_detailedResult_testTitle_ftpDownload);
        }else if(sample.testType == DriveTestType.FTP_UPLOAD){
            testTitle += getString(R.string.driveTest_detailedResult_testTitle_ftpUpload);
        }
        else if(sample.testType == DriveTestType.SFTP_DOWNLOAD){
            testTitle += getString(R.string.driveTest_detailedResult_testTitle_sftpDownload);
        }else if(sample.testType == DriveTestType.SFTP_UPLOAD){
            testTitle += getString(R.string.driveTest_detailedResult_testTitle_sftpUpload);
        }
        return testTitle;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both controllers come from the same host id, so they are the same controller and the
        // back handler pops it twice.
        driveTestsNavController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment);
        mainNavController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment);
    }

    private void handleBackButton() {
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                EDebug.l("DriveTestResultDetailsFragment::handleOnBackPressed(): isNavigatedFromResult -> " + isNavigatedFromResult);
                // From the result screen, back pops two entries and then opens testFragment
                // instead of returning to the result screen.
                if(isNavigatedFromResult) {
                    driveTestsNavController.popBackStack();
                    mainNavController.popBackStack();
                    mainNavController.navigate(R.id.testFragment);
                }
                else{
                    // Turning this callback off before re-dispatching hands the press to the
                    // normal back handling instead of back to this handler again.
                    setEnabled(false);
                    requireActivity().onBackPressed();
                }
            }
        });
    }

    private void initTabListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The bundle carries the scenario id and entry flag on, so the screen reached
                // through the tab shows the same scenario and keeps the same back behaviour.
                Bundle bundle = new Bundle();
                bundle.putInt("scenarioUniqueId", scenarioUniqueId);
                bundle.putBoolean("fromResultFragment", isNavigatedFromResult);

                // Each branch pops the current entry before navigating, so switching tabs replaces
                // this screen rather than stacking another on top.
                if(tab.getPosition()  == RESULTS_TAB_INDEX) {
                    driveTestsNavController.popBackStack();
                    driveTestsNavController.navigate(R.id.driveTestResultsFragment, bundle, CommonUtils.generateNavAnimations());
                }
                else if(tab.getPosition() == DETAILS_TAB_INDEX) {
                    driveTestsNavController.popBackStack();
                    // Selecting the details tab again opens a fresh copy of this fragment, which
                    // reloads the scenario.
                    driveTestsNavController.navigate(R.id.driveTestResultDetailsFragment, bundle, CommonUtils.generateNavAnimations());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            // Tapping the tab that is already selected does nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });

    }
}
