/*
 * Shows live progress of the download part of a drive test for the scenario held by the shared
 * App.instance.driveTestViewModel. onCreateView inflates the layout, reads the scenario and shows
 * its name, then handleEvents subscribes to two LiveData streams tied to the view lifecycle. The
 * active test's value and progress drive the speedometer, and the iteration index drives the
 * counter text. The view model is expected to hold a scenario before this view is created, because
 * its name and iteration count are read directly.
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
import com.bradania.engineer.Utils.EDebug;
import com.bradania.engineer.ViewModels.DriveTestViewModel;
import com.bradania.engineer.views.customviews.Speedometer;

public class DownloadDriveTestFragment extends Fragment {

    private Speedometer speedometer;
    private DriveTestViewModel driveTestViewModel;
    private Scenario scenario;
    private TextView iterationTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download_drive_test, container, false);

        speedometer = view.findViewById(R.id.speedometer_download);
        iterationTextView = view.findViewById(R.id.textView_iterationCounter);

        driveTestViewModel = App.instance.driveTestViewModel;
        scenario = driveTestViewModel.getScenario();

        TextView scenarioTextView = view.findViewById(R.id.textView_scenarioTitle);
        scenarioTextView.setText(scenario.getName());

        handleEvents();

        return view;
    }

    private void handleEvents() {
        // The test value arrives as a string, so "12.5" becomes 12.5; if parsing fails, the error
        // is logged and speed stays 0, which still lets the progress update reach the speedometer.
        driveTestViewModel.getActiveTestLiveData().observe(getViewLifecycleOwner(), driveTest -> {
            double speed = 0;
            try {
                speed = Double.parseDouble(driveTest.getValue());
            } catch (Exception e) {
                EDebug.l(e);
            }

            speedometer.setSpeedAndProgress(speed, driveTest.getProgress());
        });

        driveTestViewModel.getIterationIndexLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer iterationIndex) {
                // The iteration index is zero-based, so index 0 in a 5-iteration scenario passes 1
                // and 5 to the format string.
                String iterationCount = String.format(getString(R.string.driveTest_iterationCounter), (iterationIndex + 1), scenario.getIterationCount());
                // A negative iteration count marks an endless scenario, and the text built above
                // is then replaced by the variant that takes only the current iteration.
                if (scenario.getIterationCount() < 0) {
                    iterationCount = String.format(getString(R.string.driveTest_iterationCounterInfinity), (iterationIndex + 1));
                }
                iterationTextView.setText(iterationCount);
            }
        });
    }
}
