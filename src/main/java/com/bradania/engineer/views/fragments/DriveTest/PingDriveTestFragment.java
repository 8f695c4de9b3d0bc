/*
 * Shows a ping test inside the running drive-test scenario as a spinning loader plus an iteration
 * counter, without the progress or speed shown by the other test screens. onCreateView reads the
 * shared DriveTestViewModel from the application instance, takes the scenario once for its title
 * and iteration count, and registers one observer on the iteration index.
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

import com.bradania.android.sdk.Public.DriveTest.Scenario;
import com.bradania.engineer.App;
import com.bradania.engineer.R;
import com.bradania.engineer.ViewModels.DriveTestViewModel;

public class PingDriveTestFragment extends Fragment {

    private DriveTestViewModel driveTestViewModel;
    private Scenario scenario;

    private TextView iterationTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        driveTestViewModel = App.instance.driveTestViewModel;
        View view = inflater.inflate(R.layout.fragment_ping_drive_test, container, false);

        // Read once when the view is created, so a later scenario change in the view model does
        // not reach this screen until the view is recreated.
        scenario = driveTestViewModel.getScenario();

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
                // Shown as index + 1 over the iteration count, so index 4 of 5 reads as 5 and 5; a
                // negative count shows only the current number through the infinity text.
                String iterationCounter = String.format(requireContext().getString(R.string.driveTest_iterationCounter), index + 1, scenario.getIterationCount());
                if (scenario.getIterationCount() < 0) {
                    iterationCounter = String.format(getString(R.string.driveTest_iterationCounterInfinity), index + 1);
                }
                iterationTextView.setText(iterationCounter);
            }
        });
    }
}
