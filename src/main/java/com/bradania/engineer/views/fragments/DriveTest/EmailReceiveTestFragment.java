/*
 * Shows the live state of an email receive test inside the running drive-test scenario.
 * onCreateView reads the shared DriveTestViewModel from the application instance, takes the
 * current scenario once, shows its name, attaches the rotate animation to the loader and registers
 * two observers. The iteration observer writes the counter from the index and the scenario's
 * iteration count, and the active-test observer writes the test's progress.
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

public class EmailReceiveTestFragment extends Fragment {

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

        // Taken from a field on the application instance rather than from a ViewModelProvider, so
        // it is the same object the other drive-test screens read.
        driveTestViewModel = App.instance.driveTestViewModel;
        View view = inflater.inflate(R.layout.fragment_drive_test_receive_email, container, false);

        // Read once, and it must be non-null, because its name and iteration count are used later
        // without checks.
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
                // The index is zero-based and shown one-based, so index 2 with an iteration count
                // of 5 is formatted with 3 and 5.
                String iterationCounter = String.format(requireContext().getString(R.string.driveTest_iterationCounter), index + 1, scenario.getIterationCount());
                // A negative iteration count replaces the text with the infinity format, which
                // carries only the current number, for example 3.
                if (scenario.getIterationCount() < 0) {
                    iterationCounter = String.format(getString(R.string.driveTest_iterationCounterInfinity), index + 1);
                }
                iterationTextView.setText(iterationCounter);
            }
        });

        driveTestViewModel.getActiveTestLiveData().observe(getViewLifecycleOwner(), new Observer<IPublicDriveTest>() {
            @Override
            public void onChanged(IPublicDriveTest test) {
                // Every active-test update rewrites the progress text from getProgress.
                progressTextView.setText(String.format(getString(R.string.progress_value), test.getProgress()));
            }
        });
    }
}
