/*
 * Summarises the scenario picked on the preparation screens and starts a coverage drive test from
 * it. onCreateView reads the scenario and two limit indices from the activity-scoped
 * DriveTestPreparationViewModel, fills the summary and step list, and ties the start button and a
 * progress bar to location state in the app-wide DriveTestViewModel. Start resets that view model,
 * hands it the scenario and limits, and launches CoverageDriveTestActivity for a result. A
 * successful result replaces the test-choice screens with the history screen for the returned test
 * id.
 */
package com.bradania.engineer.views.fragments.DriveTest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradania.android.sdk.Public.DriveTest.Scenario;
import com.bradania.android.sdk.Public.DriveTest.Step;
import com.bradania.engineer.Adapters.DriveTestStepsAdapter;
import com.bradania.engineer.App;
import com.bradania.engineer.Models.Models.ExStep;
import com.bradania.engineer.R;
import com.bradania.engineer.Utils.CommonUtils;
import com.bradania.engineer.ViewModels.DriveTestPreparationViewModel;
import com.bradania.engineer.ViewModels.DriveTestViewModel;
import com.bradania.engineer.ViewModels.ToolbarViewModel;
import com.bradania.engineer.views.activities.CoverageDriveTestActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DriveTestScenarioSummaryFragment extends Fragment {

    /**
     * Read once from the preparation view model; when null the screen backs out before the list or
     * summary is filled.
     */
    private Scenario scenario;
    private NavController mainNavController;

    /**
     * Internal values come from the Values resource arrays and UI texts from the matching Keys
     * arrays at the same index; without an index the int stays 0 and the text stays null.
     */
    private int maxTrafficLimitationInternalValue;
    private String maxTrafficLimitationUiValue;
    private int maxDurationLimitationInternalValue;
    private String maxDurationLimitationUiValue;

    /**
     * Links the request made in prepareTest to the check in onActivityResult.
     */
    private int driveTestRequestCode = 101;

    private RecyclerView recyclerView;
    private Button startButton;
    private DriveTestViewModel driveTestViewModel;
    private ProgressBar locationProgressBar;

    public DriveTestScenarioSummaryFragment() {
    }


    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ToolbarViewModel toolbarViewModel = new ViewModelProvider(requireActivity()).get(ToolbarViewModel.class);
        toolbarViewModel.setTitle(getString(R.string.driveTest_summaryToolbarTitle));
        toolbarViewModel.setIsTitleVisible(true);
        toolbarViewModel.setIsBackButtonVisible(true);
        toolbarViewModel.setIsLogoVisible(false);

        View mainView = inflater.inflate(R.layout.fragment_drive_test_scenario_summary, container, false);
        startButton = mainView.findViewById(R.id.button_startTest);
        startButton.setOnClickListener(v -> prepareTest());

        DriveTestPreparationViewModel preparationViewModel = new ViewModelProvider(requireActivity()).get(DriveTestPreparationViewModel.class);

        // App-wide instance read from App.instance, not from a ViewModelProvider; prepareTest
        // configures it before the activity starts.
        driveTestViewModel = App.instance.driveTestViewModel;
        locationProgressBar = mainView.findViewById(R.id.progressBar_locationLoader);
        // Applies the current value straight away, then follows later changes; a null value counts
        // as not fetching.
        locationProgress(driveTestViewModel.isFetchLocationLiveData().getValue());
        driveTestViewModel.isFetchLocationLiveData().observe(getViewLifecycleOwner(), this::locationProgress);
        // Start stays disabled until a last location is known, and is disabled again if that
        // location becomes null.
        startButton.setEnabled(driveTestViewModel.getLastLocationLiveData().getValue() != null);
        driveTestViewModel.getLastLocationLiveData().observe(getViewLifecycleOwner(), location -> {
            startButton.setEnabled(location != null);
        });

        // Extract fields from the preparation view model
        this.scenario = preparationViewModel.getScenarioLiveData().getValue();

        Integer maxTrafficKeyIndex = preparationViewModel.getMaxTrafficKeyIndexLiveData().getValue();
        if (maxTrafficKeyIndex != null) {
            // Both arrays are read at the same position, so they must stay parallel, and the value
            // entry must parse as an int.
            this.maxTrafficLimitationInternalValue = Integer.parseInt(requireContext().getResources().getStringArray(R.array.maxTrafficValues)[maxTrafficKeyIndex]);
            this.maxTrafficLimitationUiValue = requireContext().getResources().getStringArray(R.array.maxTrafficKeys)[maxTrafficKeyIndex];
        }

        Integer maxDurationKeyIndex = preparationViewModel.getMaxDurationKeyIndexLiveData().getValue();
        if (maxDurationKeyIndex != null) {
            this.maxDurationLimitationInternalValue = Integer.parseInt(requireContext().getResources().getStringArray(R.array.maxDurationsValues)[maxDurationKeyIndex]);
            this.maxDurationLimitationUiValue = requireContext().getResources().getStringArray(R.array.maxDurationsKeys)[maxDurationKeyIndex];
        }

        try {
            // Any failure here, including a missing or differently typed host fragment, is
            // ignored.
            NavHostFragment navHostFragment = (NavHostFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            mainNavController = navHostFragment.getNavController();
        } catch(Exception e){}

        // Without a scenario a toast is shown and back is pressed; the view is still returned but
        // left unfilled.
        if (this.scenario == null) {
            CommonUtils.showToast(getContext(), getString(R.string.driveTestScenarioSummary_emptyScenario));
            requireActivity().onBackPressed();
            return mainView;
        }

        this.recyclerView = mainView.findViewById(R.id.recyclerView);
        this.initRecyclerView();
        this.feedUI(mainView);
        // Asked for after the UI is set up; the observers above update the bar and button when it
        // arrives.
        driveTestViewModel.requestLocation(requireActivity());

        return mainView;
    }

    private void locationProgress(Boolean isFetchLocation) {
        // Null is treated as false, which hides the bar.
        isFetchLocation = isFetchLocation == null ? false : isFetchLocation;
        locationProgressBar.setVisibility(!isFetchLocation ? View.GONE : View.VISIBLE);
    }

    private void prepareTest() {
        // A running test is stopped before the reset so the new configuration starts from a reset
        // view model.
        if(driveTestViewModel.isInProgress()) {
            driveTestViewModel.stopTest();
        }
        driveTestViewModel.resetTest();

        driveTestViewModel.setScenario(scenario);
        // Scaled by 1024 × 1024: 50 becomes 52,428,800. Negative values are passed as -1; an unset
        // index leaves 0, which stays 0.
        driveTestViewModel.setMaxTrafficLimitation(maxTrafficLimitationInternalValue >= 0 ? (maxTrafficLimitationInternalValue * 1024 * 1024) : -1);
        // Minutes to milliseconds: 5 becomes 300,000; negative values are passed as -1.
        driveTestViewModel.setMaxDurationLimitationMs(maxDurationLimitationInternalValue >= 0 ? TimeUnit.MINUTES.toMillis(maxDurationLimitationInternalValue) : -1);

        Intent intent = new Intent(requireActivity(), CoverageDriveTestActivity.class);
        startActivityForResult(intent, driveTestRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request that carries data continues; a missing
        // DriveTestId extra yields 0.
        if(resultCode == Activity.RESULT_OK && requestCode == driveTestRequestCode && data != null){
            int uniqueId = data.getIntExtra("DriveTestId", 0);
            showResultFragment(uniqueId);
        }
    }

    private void showResultFragment(int uniqueId) {
        Bundle args = new Bundle();
        // These are the keys DriveTestResultsFragment reads; fromResultFragment true gives it the
        // back behaviour that returns to testFragment.
        args.putInt("scenarioUniqueId", uniqueId);
        args.putBoolean("fromResultFragment", true);
        // The inclusive pop removes testChooseFragment and everything above it, so back from
        // history does not return to the preparation screens.
        mainNavController.popBackStack(R.id.testChooseFragment, true);
        mainNavController.navigate(R.id.historyFragment, args);
    }

    private void initRecyclerView() {
        // Do not proceed if there is nothing to show
        if (this.scenario == null) {
            CommonUtils.showToast(getContext(), getString(R.string.driveTestScenarioSummary_emptyScenario));
            requireActivity().onBackPressed();
            return;
        }

        // Wrap the steps into ExSteps, numbered from 1
        List<ExStep> exStepsList = new ArrayList<>();
        List<ExStep> tempExStepList = new ArrayList<>();
        // The pre-increment numbers steps from 1 in the scenario's original order.
        int i = 0;
        for (Step step : scenario.getSteps()) {
            tempExStepList.add(new ExStep(step, ++i));
        }

        // Order the steps by their group ids
        final int groupCount = 9;
        // Steps are collected group 0 through 8 in turn, keeping original order within a group; a
        // step with a group id outside 0 to 8 is not shown. Example: group ids 2, 0, 2, 1
        // (numbered 1 to 4) come out as steps 2, 4, 1, 3.
        for (i = 0; i < groupCount; i++) {
            for (ExStep step : tempExStepList) {
                if (step.getGroupId() == i) {
                    exStepsList.add(step);
                }
            }
        }

        // Initialize adapter
        DriveTestStepsAdapter adapter = new DriveTestStepsAdapter(requireContext(), exStepsList);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        this.recyclerView.setAdapter(adapter);
        // Tells RecyclerView that adapter changes do not resize the list itself.
        this.recyclerView.setHasFixedSize(true);
    }

    private void feedUI(View mainView) {
        // ScenarioName
        TextView textView = mainView.findViewById(R.id.textView_scenarioName);
        textView.setText(this.scenario.getName());

        // Clock mode
        ImageView imageView = mainView.findViewById(R.id.imageView_clockModeStatus);
        imageView.setImageResource(
                this.scenario.getClockMode() ? R.drawable.ic_green_checkmark : R.drawable.ic_red_checkmark
        );

        // Send results on iteration finished
        imageView = mainView.findViewById(R.id.imageView_sendResultsOnFinishedStatus);
        imageView.setImageResource(
                this.scenario.getSendTestResultsPerIteration() ? R.drawable.ic_green_checkmark : R.drawable.ic_red_checkmark
        );

        // Iterations
        if (this.scenario.getIterationCount() >= 0) {
            textView = mainView.findViewById(R.id.textView_iterationCountValue);
            textView.setText(String.valueOf(this.scenario.getIterationCount()));
            mainView.findViewById(R.id.imageView_iterationStatus).setVisibility(View.GONE);
        } else {
            mainView.findViewById(R.id.imageView_iterationStatus).setVisibility(View.VISIBLE);
            mainView.findViewById(R.id.textView_iterationCountValue).setVisibility(View.GONE);
        }

        // Time between iterations
        textView = mainView.findViewById(R.id.textView_timeBetweenIterationsValue);
        // Milliseconds to seconds as a float, so 2500 becomes 2.5, before CommonUtils.roundFloat
        // with 1.
        float timeBetweenSeconds = (float) scenario.getWaitingTime() / 1000;
        textView.setText("" + CommonUtils.roundFloat(timeBetweenSeconds, 1));

        // Send trace results
        imageView = mainView.findViewById(R.id.imageView_traceResults);
        imageView.setImageResource(this.scenario.getSendTraceResults() ? R.drawable.ic_green_checkmark : R.drawable.ic_red_checkmark);

        // Max traffic
        textView = mainView.findViewById(R.id.textView_maxTrafficValue);
        // Null when no traffic index was set, which leaves the field empty.
        textView.setText(maxTrafficLimitationUiValue);

        // Max duration
        textView = mainView.findViewById(R.id.textView_maxDurationValue);
        textView.setText(maxDurationLimitationUiValue);
    }

}
