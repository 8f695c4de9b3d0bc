/*
 * Shows a video streaming drive test by binding the active test's player to a PlayerView and
 * showing the scenario name and iteration counter. onCreateView inflates the layout, caches the
 * shared view model and scenario, and then registers two LiveData observers tied to the view
 * lifecycle. One observer rebinds the player whenever the active player test changes; the other
 * rewrites the counter text on each new iteration index.
 */
package com.bradania.engineer.views.fragments.DriveTest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.media3.ui.PlayerView;

import com.bradania.android.sdk.Public.DriveTest.Scenario;
import com.bradania.engineer.App;
import com.bradania.engineer.R;
import com.bradania.engineer.ViewModels.DriveTestViewModel;

public class VideoStreamingDriveTestFragment extends Fragment {

    private PlayerView playerView;
    private DriveTestViewModel driveTestViewModel;
    private Scenario scenario;
    private TextView iterationTextView;

    public VideoStreamingDriveTestFragment() {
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
        View rootView = inflater.inflate(R.layout.fragment_video_streaming_drive_test, container, false);
        playerView = rootView.findViewById(R.id.videoView);

        driveTestViewModel = App.instance.driveTestViewModel;
        this.iterationTextView = rootView.findViewById(R.id.textView_iterationCounter);
        this.scenario = driveTestViewModel.getScenario();
        TextView scenarioTitleTextView = rootView.findViewById(R.id.textView_scenarioTitle);
        scenarioTitleTextView.setText(scenario.getName());

        handleEvents();
        return rootView;
    }

    private void handleEvents() {
        // Clearing the player first detaches the view from whatever player it held, so the player
        // from the new test is attached afresh even when the same instance is delivered again.
        driveTestViewModel.getActiveTestPlayerLiveData().observe(getViewLifecycleOwner(), iPlayerDriveTest -> {
            playerView.setPlayer(null);
            playerView.setPlayer(iPlayerDriveTest.getPlayer());
        });

        driveTestViewModel.getIterationIndexLiveData().observe(getViewLifecycleOwner(), index -> {
            // The index is zero-based, so it is shown plus one, next to the total: index 0 with 4
            // iterations is formatted with 1 and 4.
            String iterationText = String.format(getString(R.string.driveTest_iterationCounter),
                    index + 1, scenario.getIterationCount());

            // A negative iteration count switches to the infinity format, which shows only the
            // current number.
            if (scenario.getIterationCount() < 0) {
                iterationText = String.format(getString(R.string.driveTest_iterationCounterInfinity), index + 1);
            }
            iterationTextView.setText(iterationText);
        });
    }
}
