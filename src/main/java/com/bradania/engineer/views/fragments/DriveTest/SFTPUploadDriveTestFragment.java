/*
 * Shows the live speed, progress and iteration counter of a running upload drive test.
 * onCreateView inflates the layout, takes the DriveTestViewModel held by App.instance, reads the
 * scenario once and shows its name and a fixed upload title. handleEvents then registers two
 * LiveData observers on the view lifecycle. One turns each active test's value and progress into a
 * speedometer reading; the other turns the iteration index into counter text. Both observers use
 * the views and scenario assigned just before, so handleEvents has to stay last in onCreateView.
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

public class SFTPUploadDriveTestFragment extends Fragment {

    private DriveTestViewModel driveTestViewModel;
    private Scenario scenario;
    private Speedometer speedometer;
    private TextView iterationTextView;

    public SFTPUploadDriveTestFragment() {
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
        View rootView = inflater.inflate(R.layout.fragment_ftp_upload_drive_test, container, false);
        speedometer = rootView.findViewById(R.id.speedometer_download);
        iterationTextView = rootView.findViewById(R.id.textView_iterationCounter);

        // The view model comes from the application object rather than from a provider scoped to
        // this fragment, so whatever state it holds is the one the running drive test updates.
        this.driveTestViewModel = App.instance.driveTestViewModel;
        this.scenario = driveTestViewModel.getScenario();
        TextView scenarioTitleTextView = rootView.findViewById(R.id.textView_scenarioTitle);
        scenarioTitleTextView.setText(scenario.getName());

        TextView textViewTestTitle = rootView.findViewById(R.id.textView_testTitle);
        textViewTestTitle.setText(R.string.driveTestSFTPUpload_upload);

        handleEvents();
        return rootView;
    }

    private void handleEvents() {
        // The observer is bound to the view lifecycle, so each recreated view registers its own
        // and the old one stops receiving updates. The value arrives as a string. If it is null or
        // not numeric, the exception is logged and speed stays 0.0. The speedometer still gets the
        // current progress, so it shows 0 instead of keeping the last speed.
        driveTestViewModel.getActiveTestLiveData().observe(getViewLifecycleOwner(), iPublicDriveTest -> {
            double speed = 0.0;
            try {
                String value = iPublicDriveTest.getValue();
                speed = Double.parseDouble(value);
            } catch (Exception e) {
                EDebug.l(e);
            }
            speedometer.setSpeedAndProgress(speed, iPublicDriveTest.getProgress());
        });

        driveTestViewModel.getIterationIndexLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer index) {
                // The index is zero-based and is shown one higher: index 0 with an iteration count
                // of 3 is formatted with 1 and 3.
                String iterationText = String.format(getString(R.string.driveTest_iterationCounter),
                        index + 1, scenario.getIterationCount());

                // A negative iteration count selects the infinity format, which takes only the
                // current number and replaces the text built above.
                if (scenario.getIterationCount() < 0) {
                    iterationText = String.format(getString(R.string.driveTest_iterationCounterInfinity), index + 1);
                }
                iterationTextView.setText(iterationText);
            }
        });
    }
}
