/*
 * Shows a speedometer for an FTP download test inside the running drive-test scenario.
 * onCreateView binds the gauge and the counter, reads the shared DriveTestViewModel from the
 * application instance, takes the scenario once for its name and iteration count, and sets the
 * download title. Active-test updates drive the speedometer with the parsed speed and the
 * progress, and iteration-index updates drive the counter text.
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

public class FTPDownloadDriveTestFragment extends Fragment {

    private DriveTestViewModel driveTestViewModel;

    private Speedometer speedometer;
    private Scenario scenario;

    private TextView iterationTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_ftp_download_drive_test, container, false);

        speedometer = view.findViewById(R.id.speedometer_download);
        iterationTextView = view.findViewById(R.id.textView_iterationCounter);
        driveTestViewModel = App.instance.driveTestViewModel;
        // The view model has to be assigned before this read, and the scenario must be non-null
        // because getName and getIterationCount are called on it unchecked.
        scenario = driveTestViewModel.getScenario();

        TextView scenarioTitleTextView = view.findViewById(R.id.textView_scenarioTitle);
        scenarioTitleTextView.setText(scenario.getName());

        TextView testTitleTextView = view.findViewById(R.id.textView_testTitle);
        testTitleTextView.setText(R.string.driveTestFTPDownload_download);

        handleEvents();

        return view;
    }

    private void handleEvents() {

        driveTestViewModel.getActiveTestLiveData().observe(getViewLifecycleOwner(), test -> {

            // The value arrives as text, so "12.5" becomes 12.5. A null or non-numeric value
            // throws, is logged and leaves the speed at 0, so the gauge drops to zero instead of
            // the screen crashing.
            double speed = 0;
            try {
                speed = Double.parseDouble(test.getValue());
            } catch (Exception e) {
                EDebug.l(e);
            }
            // Progress is still passed through when parsing failed.
            speedometer.setSpeedAndProgress(speed, test.getProgress());
        });

        driveTestViewModel.getIterationIndexLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer index) {
                // Shows index + 1 out of the iteration count, so index 0 of 10 gives 1 and 10; a
                // negative count uses the infinity text instead.
                String iterationCounter = String.format(getString(R.string.driveTest_iterationCounter), index + 1, scenario.getIterationCount());
                if (scenario.getIterationCount() < 0) {
                    iterationCounter = String.format(getString(R.string.driveTest_iterationCounterInfinity), index + 1);
                }
                iterationTextView.setText(iterationCounter);
            }
        });
    }
}
