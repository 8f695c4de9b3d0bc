/*
 * Shows a waiting step of a drive test: a rotating loader, a progress value, the scenario name and
 * the iteration counter. On the first update of the active test after a view is created, it reads
 * the test's value as a duration in seconds and asks the view model to start a sleep of that
 * length in milliseconds. Every update refreshes the progress text. The requestedTimerView flag,
 * reset in onCreateView, makes the sleep start at most once per view unless starting it throws.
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
import com.bradania.engineer.Utils.EDebug;
import com.bradania.engineer.ViewModels.DriveTestViewModel;

public class WaitDriveTestFragment extends Fragment {

    private DriveTestViewModel driveTestViewModel;

    private TextView progressTextView;
    private Scenario scenario;
    private TextView iterationTextView;
    /**
     * Set once a sleep has been requested for the current view, so that later progress updates do
     * not start another one.
     */
    private boolean requestedTimerView;

    public WaitDriveTestFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Cleared on each view creation, so a recreated view can request the sleep again.
        requestedTimerView = false;
        this.driveTestViewModel = App.instance.driveTestViewModel;
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_wait_drive_test, container, false);
        ImageView rotateImageView = view.findViewById(R.id.imageView_loader);
        progressTextView = view.findViewById(R.id.textView_progressValue);
        // The rotate animation is attached without an explicit start call.
        rotateImageView.setAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.rotate));

        iterationTextView = view.findViewById(R.id.textView_iterationCounter);
        scenario = driveTestViewModel.getScenario();

        TextView scenarioTitleTextView = view.findViewById(R.id.textView_scenarioTitle);
        scenarioTitleTextView.setText(scenario.getName());

        handleEvents();
        return view;
    }

    private void handleEvents() {
        driveTestViewModel.getActiveTestLiveData().observe(getViewLifecycleOwner(), new Observer<IPublicDriveTest>() {
            @Override
            public void onChanged(IPublicDriveTest iPublicDriveTest) {
                // Called before the progress text is set, so the sleep is requested on the very
                // first update the observer receives.
                showTimerView(iPublicDriveTest);
                progressTextView.setText(String.format(getString(R.string.progress_value), iPublicDriveTest.getProgress()));
            }
        });

        driveTestViewModel.getIterationIndexLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer index) {
                String iterationText = String.format(getString(R.string.driveTest_iterationCounter),
                        index + 1, scenario.getIterationCount());

                if (scenario.getIterationCount() < 0) {
                    iterationText = String.format(getString(R.string.driveTest_iterationCounterInfinity), index + 1);
                }
                iterationTextView.setText(iterationText);
            }
        });
    }

    private void showTimerView(IPublicDriveTest iPublicDriveTest) {
        // Later updates for the same view return here without touching the view model.
        if (requestedTimerView) {
            return;
        }
        requestedTimerView = true;
        try {
            // The value is taken as seconds and converted to milliseconds, with the cast dropping
            // any fraction: "2.5" gives 2500, and "0.0015" gives 1.5, truncated to 1.
            double seconds = Double.parseDouble(iPublicDriveTest.getValue());
            long millis = (long) (seconds * 1000);
            driveTestViewModel.startSleepThread(millis);
        } catch (Exception e) {
            // On a null or non-numeric value, or a failure inside startSleepThread, the flag is
            // cleared so the next update tries again, and the error is logged through both EDebug
            // methods.
            requestedTimerView = false;
            EDebug.l(e);
            EDebug.logCrashlytics(e);
        }
    }
}
