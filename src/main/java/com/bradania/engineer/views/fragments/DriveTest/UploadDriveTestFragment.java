/*
 * Shows an upload drive test's speed, progress and iteration number while it runs. When the view
 * is created, the fragment inflates the layout, takes the shared DriveTestViewModel from
 * App.instance, caches the scenario and shows its name. It then subscribes to two LiveData streams
 * on the view lifecycle: the active test feeds a speedometer, and the iteration index feeds a
 * counter label. The subscriptions read fields assigned earlier in onCreateView, so they must be
 * set up after those assignments.
 */
package com.bradania.engineer.views.fragments.DriveTest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.bradania.android.sdk.Public.DriveTest.Scenario;
import com.bradania.engineer.App;
import com.bradania.engineer.R;
import com.bradania.engineer.ViewModels.DriveTestViewModel;
import com.bradania.engineer.views.customviews.Speedometer;

public class UploadDriveTestFragment extends Fragment {

    private DriveTestViewModel driveTestViewModel;
    private Scenario scenario;

    private Speedometer speedometer;
    private TextView iterationTextView;

    public UploadDriveTestFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_upload_drive_test, container, false);
        speedometer = rootView.findViewById(R.id.speedometer_download);
        iterationTextView = rootView.findViewById(R.id.textView_iterationCounter);

        this.driveTestViewModel = App.instance.driveTestViewModel;
        // The scenario is read once per view creation; the counter observer below uses it on every
        // update, so a scenario swapped later in the view model is not reflected until the view is
        // recreated.
        this.scenario = driveTestViewModel.getScenario();
        TextView scenarioTitleTextView = rootView.findViewById(R.id.textView_scenarioTitle);
        scenarioTitleTextView.setText(scenario.getName());

        handleEvents();
        return rootView;
    }

    private void handleEvents() {
        // A value that fails to parse, including null, is silently dropped and speed stays 0.
        // Progress is passed through regardless, so the speedometer keeps advancing even when no
        // speed is available.
        driveTestViewModel.getActiveTestLiveData().observe(getViewLifecycleOwner(), iPublicDriveTest -> {
            double speed = 0;
            try {
                String value = iPublicDriveTest.getValue();
                speed = Double.parseDouble(value);
            } catch (Exception ignore) {
            }
            speedometer.setSpeedAndProgress(speed, iPublicDriveTest.getProgress());
        });

        driveTestViewModel.getIterationIndexLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer index) {
                // Zero-based index shown as one-based: index 2 of a 5-iteration scenario yields 3
                // and 5.
                String iterationText = String.format(getString(R.string.driveTest_iterationCounter),
                        index + 1, scenario.getIterationCount());

                // With a negative count, the text is rebuilt from the infinity format with only
                // the current iteration number.
                if (scenario.getIterationCount() < 0) {
                    iterationText = String.format(getString(R.string.driveTest_iterationCounterInfinity), index + 1);
                }
                iterationTextView.setText(iterationText);
            }
        });
    }
}
