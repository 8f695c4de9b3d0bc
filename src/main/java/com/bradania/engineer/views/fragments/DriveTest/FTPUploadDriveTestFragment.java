/*
 * Shows a speedometer for an FTP upload test inside the running drive-test scenario. onCreateView
 * binds the gauge and the counter, reads the shared DriveTestViewModel from the application
 * instance, takes the scenario once and sets the upload title. Each active-test update parses the
 * speed and passes it to the speedometer together with the progress, and each iteration-index
 * update rewrites the counter.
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

public class FTPUploadDriveTestFragment extends Fragment {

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

        View view = inflater.inflate(R.layout.fragment_ftp_upload_drive_test, container, false);

        speedometer = view.findViewById(R.id.speedometer_download);
        iterationTextView = view.findViewById(R.id.textView_iterationCounter);
        driveTestViewModel = App.instance.driveTestViewModel;
        // Read once from the shared view model. It must be non-null, since its name is shown right
        // away and its iteration count is used by the counter observer.
        scenario = driveTestViewModel.getScenario();

        TextView scenarioTitleTextView = view.findViewById(R.id.textView_scenarioTitle);
        scenarioTitleTextView.setText(scenario.getName());

        TextView testTitleTextView = view.findViewById(R.id.textView_testTitle);
        testTitleTextView.setText(R.string.driveTestFTPUpload_upload);

        handleEvents();

        return view;
    }

    private void handleEvents() {

        driveTestViewModel.getActiveTestLiveData().observe(getViewLifecycleOwner(), test -> {
            // Parsing is guarded: "3.2" gives 3.2, while a null or unparsable value is logged and
            // the speed stays 0, so the update still goes through.
            double speed = 0;
            try {
                speed = Double.parseDouble(test.getValue());
            } catch (Exception e) {
                EDebug.l(e);
            }
            // The progress comes from the test itself, independent of whether the speed parsed.
            speedometer.setSpeedAndProgress(speed, test.getProgress());
        });

        driveTestViewModel.getIterationIndexLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer index) {
                // Shown one-based, so index 1 of 3 gives 2 and 3; a negative count switches to the
                // infinity text with only the current number.
                String iterationCounter = String.format(getString(R.string.driveTest_iterationCounter), index + 1, scenario.getIterationCount());
                if (scenario.getIterationCount() < 0) {
                    iterationCounter = String.format(getString(R.string.driveTest_iterationCounterInfinity), index + 1);
                }
                iterationTextView.setText(iterationCounter);
            }
        });
    }
}
