/*
 * Hosts a view supplied by the active drive test inside a container that is laid out at 1920x1080
 * and scaled down to fit, and shows the scenario name and iteration counter. onCreateView inflates
 * the layout, caches the shared view model and scenario, registers LiveData observers on the view
 * lifecycle, and posts the resizing so that it runs after the container has been measured. Each
 * active test update goes to initWebView, which tracks the current view by its hash code, clears
 * the container when a new view arrives, and adds the view when it has no parent. onDestroyView
 * detaches the view, so a recreated container can take it again.
 */
package com.bradania.engineer.views.fragments.DriveTest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.bradania.android.sdk.Public.DriveTest.IPublicDriveTest;
import com.bradania.android.sdk.Public.DriveTest.IViewDriveTest;
import com.bradania.android.sdk.Public.DriveTest.Scenario;
import com.bradania.engineer.App;
import com.bradania.engineer.R;
import com.bradania.engineer.ViewModels.DriveTestViewModel;

public class YouTubeDriveTestFragment extends Fragment {
    private DriveTestViewModel driveTestViewModel;

    /**
     * The view supplied by the test; it can outlive this fragment's view, which onDestroyView
     * relies on when detaching it.
     */
    private View youtubeView;
    private Scenario scenario;
    private FrameLayout container;

    private TextView iterationTextView;
    /**
     * Hash code of the view currently shown. Integer.MAX_VALUE marks that no view has been seen
     * yet.
     */
    private int lastActiveViewHash = Integer.MAX_VALUE;

    public YouTubeDriveTestFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup rootLayout,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_you_tube_drive_test, rootLayout, false);
        container = rootView.findViewById(R.id.container);// layout in which webView will be added
        this.driveTestViewModel = App.instance.driveTestViewModel;

        this.iterationTextView = rootView.findViewById(R.id.textView_iterationCounter);
        this.scenario = driveTestViewModel.getScenario();
        TextView scenarioTitleTextView = rootView.findViewById(R.id.textView_scenarioTitle);
        scenarioTitleTextView.setText(scenario.getName());

        handleEvents();

        // Posting defers the resize until after layout, so getWidth returns the measured width
        // instead of 0.
        container.post(() -> setBigContainer(container));
        return rootView;
    }

    // Lays the container out at 1920x1080 and scales it down to the available width
    private void setBigContainer(ViewGroup viewGroup) {
        int viewGroupWidth = viewGroup.getWidth();
        int viewGroupHeight = viewGroup.getHeight();
        viewGroup.getLayoutParams().width = 1920;
        viewGroup.getLayoutParams().height = 1080;

        // The scale is the available width over 1920: a width of 960 gives 1 / (1920 / 960) = 0.5.
        // A width of 0 gives an infinite ratio and therefore a scale of 0.
        float scaleX = 1f / (1920 * 1f / viewGroupWidth);
        // The same factor on both axes keeps the 16:9 aspect of the 1920x1080 layout.
        float scaleY = scaleX;

        viewGroup.setScaleX(scaleX);
        viewGroup.setScaleY(scaleY);
    }

    private void handleEvents() {
        driveTestViewModel.getActiveTestLiveData().observe(getViewLifecycleOwner(), new Observer<IPublicDriveTest>() {
            @Override
            public void onChanged(IPublicDriveTest iPublicDriveTest) {
                initWebView(iPublicDriveTest);
            }
        });

        driveTestViewModel.getIterationIndexLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer index) {
                // Zero-based index shown plus one beside the total: index 0 with 2 iterations is
                // formatted with 1 and 2.
                String iterationText = String.format(getString(R.string.driveTest_iterationCounter),
                        index + 1, scenario.getIterationCount());

                // A negative iteration count swaps in the infinity format, which shows only the
                // current number.
                if (scenario.getIterationCount() < 0) {
                    iterationText = String.format(getString(R.string.driveTest_iterationCounterInfinity), index + 1);
                }
                iterationTextView.setText(iterationText);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The view comes from the test and can outlive this fragment's view, so it is detached to
        // let a later container, also this fragment's recreated one, add it.
        if (youtubeView != null && youtubeView.getParent() instanceof ViewGroup) {
            ((ViewGroup) youtubeView.getParent()).removeView(youtubeView);
        }
    }

    synchronized private void initWebView(IPublicDriveTest iPublicDriveTest) {
        if (iPublicDriveTest instanceof IViewDriveTest) {
            View viewFromTest = ((IViewDriveTest) iPublicDriveTest).getView();
            // A null view leaves the container and the stored view unchanged.
            if (viewFromTest == null) {
                return;
            }

            youtubeView = viewFromTest;
            // The first view seen only records its hash, so the check below does not clear the
            // container for it.
            if (lastActiveViewHash == Integer.MAX_VALUE) {
                lastActiveViewHash = youtubeView.hashCode();
            }

            // A new view from the test replaces the old one by emptying the container, which holds
            // only that single view, or nothing after the view was recreated.
            if (youtubeView.hashCode() != lastActiveViewHash) {
                container.removeAllViews();
                lastActiveViewHash = youtubeView.hashCode();
            }

            // Only a parentless view is added. After onDestroyView has detached it, the recreated
            // container takes it here. A view still attached to another parent is not added.
            if (youtubeView.getParent() == null) {
                container.addView(youtubeView);
            }
        }
    }
}
