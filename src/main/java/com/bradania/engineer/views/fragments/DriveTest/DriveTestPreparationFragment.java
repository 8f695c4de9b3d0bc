/*
 * Sets up a drive test before it starts: the user picks a scenario, adjusts the iteration and
 * interval counters, and chooses a max duration and a max traffic from string-array resources. All
 * of this state lives in the activity-scoped DriveTestPreparationViewModel; click handlers only
 * call its methods, and handleUIChanges redraws the text views from its LiveData. Navigation to
 * the scenario list and to the summary uses the main NavController found in onActivityCreated. The
 * OK button proceeds only once a scenario has been set.
 */
package com.bradania.engineer.views.fragments.DriveTest;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.bradania.android.sdk.Public.DriveTest.Scenario;
import com.bradania.engineer.R;
import com.bradania.engineer.Utils.CommonUtils;
import com.bradania.engineer.Utils.EDebug;
import com.bradania.engineer.ViewModels.DriveTestPreparationViewModel;
import com.bradania.engineer.ViewModels.LoginViewModel;
import com.bradania.engineer.ViewModels.ToolbarViewModel;
import com.bradania.engineer.views.activities.LoginActivity;

import java.util.Locale;

public class DriveTestPreparationFragment extends Fragment {

    /**
     * Scoped to the activity, so any fragment of the same activity that asks for this class gets
     * the same instance and sees the same choices.
     */
    private DriveTestPreparationViewModel driveTestPreparationViewModel;
    private NavController mainNavController;

    private TextView scenarioTextView;
    private TextView iterationCounterTextView;
    private TextView intervalIterationsTextView;
    private TextView maxDurationTextView;
    private TextView maxTrafficTextView;
    /**
     * Holds the latest scenario delivered to the observer in handleUIChanges, which is the value
     * the OK button checks.
     */
    private Scenario activeScenario;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_drive_test_preparation, container, false);
        iterationCounterTextView = root.findViewById(R.id.textView_iterationCounter);
        intervalIterationsTextView = root.findViewById(R.id.textView_intervalCounter);
        maxDurationTextView = root.findViewById(R.id.textView_maxDurationValue);
        maxTrafficTextView = root.findViewById(R.id.textView_maxTrafficValue);
        scenarioTextView = root.findViewById(R.id.textView_scenario);

        driveTestPreparationViewModel = new ViewModelProvider(requireActivity()).get(DriveTestPreparationViewModel.class);

        ToolbarViewModel toolbarViewModel =
                new ViewModelProvider(requireActivity()).get(ToolbarViewModel.class);
        toolbarViewModel.setTitle(getString(R.string.driveTest_summaryToolbarTitle));
        toolbarViewModel.setIsTitleVisible(true);
        toolbarViewModel.setIsBackButtonVisible(true);
        toolbarViewModel.setIsLogoVisible(false);

        initClicks(root);
        handleUIChanges();
        return root;
    }

    private void initClicks(View root) {
        root.findViewById(R.id.button_ok).setOnClickListener(v -> {
            if (activeScenario == null) {
                CommonUtils.showToast(requireContext(), getString(R.string.driveTestPreparation_toast_noActiveScenario));
                return;
            }

            // mainNavController is set in onActivityCreated, which has run by the time the user
            // can tap.
            mainNavController.navigate(R.id.action_testFragment_to_driveTestScenarioSummaryFragment);
        });

        root.findViewById(R.id.imageButton_chooseMaxDuration).setOnClickListener(v -> showMaxDurationDialog());
        root.findViewById(R.id.imageButton_chooseMaxTraffic).setOnClickListener(v -> showMaxTrafficDialog());

        root.findViewById(R.id.imageButton_chooseScenario).setOnClickListener(v -> {
            // The scenario list needs the login's token: without a login (or one 5 days old) the
            // login screen opens over this one, and the next tap opens the list.
            if (!new ViewModelProvider(requireActivity()).get(LoginViewModel.class).isLoggedIn()) {
                startActivity(new Intent(requireContext(), LoginActivity.class));
                return;
            }
            mainNavController.navigate(R.id.action_testFragment_to_driveTestScenariosFragment);
        });

        root.findViewById(R.id.imageButton_intervalUp).setOnClickListener(v -> {
            // The interval and iteration texts are set only in the scenario observer below, so
            // these taps change the screen only when the view model publishes an updated scenario.
            driveTestPreparationViewModel.incrementIntervalIterationsCounter();
        });

        root.findViewById(R.id.imageButton_intervalDown).setOnClickListener(v -> {
            driveTestPreparationViewModel.decrementIntervalIterationsCounter();
        });

        root.findViewById(R.id.imageButton_iterationUp).setOnClickListener(v -> {
            driveTestPreparationViewModel.incrementIterationCounter();
        });

        root.findViewById(R.id.imageButton_iterationDown).setOnClickListener(v -> {
            driveTestPreparationViewModel.decrementIterationCounter();
        });
    }

    private void handleUIChanges() {
        driveTestPreparationViewModel.getScenarioLiveData().observe(getViewLifecycleOwner(), scenario -> {
            activeScenario = scenario;

            // With no scenario, the screen shows the choose prompt, 0 iterations and a 0-second
            // interval, and returns before any scenario field is read.
            if (scenario == null) {
                scenarioTextView.setText(R.string.driveTestPreparation_choose);
                iterationCounterTextView.setText(String.valueOf(0));
                intervalIterationsTextView.setText(String.format(Locale.ENGLISH, requireContext().getString(R.string.driveTest_intervalIterations_min), 0f));
                return;
            }

            scenarioTextView.setText(activeScenario.getName());
            // A negative iteration count marks an endless scenario, shown as the infinity sign
            // instead of a number.
            if(activeScenario.getIterationCount() >= 0){
                iterationCounterTextView.setText(String.valueOf(activeScenario.getIterationCount()));
            } else {
                iterationCounterTextView.setText("\u221E");
            }

            // The waiting time is in milliseconds and is shown in seconds; 90000 shows as "90.0 s".
            intervalIterationsTextView.setText(String.format(Locale.ENGLISH, requireContext().getString(R.string.driveTest_intervalIterations_min), activeScenario.getWaitingTime() / 1000f));
        });

        // The stored index picks the label from maxDurationsKeys, so it has to lie within that
        // array's length; the dialog below stores indexes from the same array.
        driveTestPreparationViewModel.getMaxDurationKeyIndexLiveData().observe(getViewLifecycleOwner(), index -> {
            String[] list = requireContext().getResources().getStringArray(R.array.maxDurationsKeys);
            maxDurationTextView.setText(list[index]);
        });

        driveTestPreparationViewModel.getMaxTrafficKeyIndexLiveData().observe(getViewLifecycleOwner(), index -> {
            String[] list = requireContext().getResources().getStringArray(R.array.maxTrafficKeys);
            maxTrafficTextView.setText(list[index]);
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainNavController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment);
    }

    private void showMaxDurationDialog() {
        final AlertDialog.Builder builder =
                new AlertDialog.Builder(requireContext());

        builder.setTitle(R.string.driveTest_maxDuration_title);

        String[] maxDuration = requireContext().getResources().getStringArray(R.array.maxDurationsKeys);

        // which is the tapped row's position in the keys array; the values array is read at that
        // same index only for logging, so the two arrays line up by position, and the view model
        // keeps the index, not the value.
        builder.setItems(maxDuration, (dialog, which) -> {
            String[] durationValues = requireContext().getResources().getStringArray(R.array.maxDurationsValues);
            EDebug.l("DriveTestPreparationFragment::showMaxDurationDialog()::maxDuration CLICKED -> " + durationValues[which]);

            driveTestPreparationViewModel.setMaxDurationKeyIndex(which);
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showMaxTrafficDialog() {
        final AlertDialog.Builder builder =
                new AlertDialog.Builder(requireContext());

        builder.setTitle(R.string.driveTest_maxTraffic_title);

        String[] maxTraffic = requireContext().getResources().getStringArray(R.array.maxTrafficKeys);

        // The same scheme as the duration dialog: the tapped position indexes both maxTrafficKeys
        // and maxTrafficValues, and only the index is stored.
        builder.setItems(maxTraffic, (dialog, which) -> {
            String[] trafficValues = requireContext().getResources().getStringArray(R.array.maxTrafficValues);
            EDebug.l("DriveTestPreparationFragment::showMaxTrafficDialog()::maxTraffic CLICKED -> " + trafficValues[which]);

            driveTestPreparationViewModel.setMaxTrafficKeyIndex(which);
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
