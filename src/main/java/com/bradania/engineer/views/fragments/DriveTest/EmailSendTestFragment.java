/*
 * Shows the live state of an email send test inside the running drive-test scenario. onCreateView
 * reads the shared DriveTestViewModel from the application instance, takes the scenario once for
 * its name and iteration count, spins the loader image and then registers observers.
 * Iteration-index updates produce the counter text, and active-test updates produce the progress
 * text.
 */
package com.bradania.engineer.views.fragments.DriveTest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.bradania.android.sdk.Public.DriveTest.IPublicDriveTest;
import com.bradania.android.sdk.Public.DriveTest.Scenario;
import com.bradania.engineer.App;
import com.bradania.engineer.R;
import com.bradania.engineer.ViewModels.DriveTestViewModel;

public class EmailSendTestFragment extends Fragment {

    private Scenario scenario;
    private DriveTestViewModel driveTestViewModel;
    private TextView progressTextView;
    private TextView iterationTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The same application-wide view model the other drive-test screens use, not one scoped to
        // this fragment.
        driveTestViewModel = App.instance.driveTestViewModel;
        View view = inflater.inflate(R.layout.fragment_drive_test_send_email, container, false);

        // Read only here, so a later change of scenario in the view model is not reflected until
        // the view is rebuilt; it must be non-null for getName.
        scenario = driveTestViewModel.getScenario();

        progressTextView = view.findViewById(R.id.textView_progressValue);
        TextView titleTextView = view.findViewById(R.id.textView_scenarioTitle);
        titleTextView.setText(scenario.getName());

        ImageView loaderImageView = view.findViewById(R.id.imageView_loader);
        loaderImageView.setAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.rotate));
        iterationTextView = view.findViewById(R.id.textView_iterationCounter);

        handleEvents();

        return view;
    }

    private void handleEvents() {

        driveTestViewModel.getIterationIndexLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer index) {
                // Shown one-based, so index 0 with an iteration count of 4 is formatted with 1 and
                // 4.
                String iterationCounter = String.format(requireContext().getString(R.string.driveTest_iterationCounter), index + 1, scenario.getIterationCount());
                // With a negative iteration count the total is dropped and the infinity text shows
                // only the current number.
                if (scenario.getIterationCount() < 0) {
                    iterationCounter = String.format(getString(R.string.driveTest_iterationCounterInfinity), index + 1);
                }

                iterationTextView.setText(iterationCounter);
            }
        });

        driveTestViewModel.getActiveTestLiveData().observe(getViewLifecycleOwner(), new Observer<IPublicDriveTest>() {
            @Override
            public void onChanged(IPublicDriveTest test) {
                // The progress value of the active test is formatted into the progress text on
                // each update.
                progressTextView.setText(String.format(getString(R.string.progress_value), test.getProgress()));
            }
        });
    }
}
