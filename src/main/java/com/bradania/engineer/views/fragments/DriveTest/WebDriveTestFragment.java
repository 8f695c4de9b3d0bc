/*
 * Hosts a view supplied by the active drive test, a web page view judging by its container, inside
 * a FrameLayout, and shows the scenario name and iteration counter. onCreateView inflates the
 * layout, caches the shared view model and scenario, and registers two LiveData observers on the
 * view lifecycle. Each active test update goes to initWebView. That method keeps one current view
 * in webView, swaps it out when the test supplies a different one, and makes sure it ends up
 * attached to this fragment's container. Counter updates only reformat the iteration text.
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
import com.bradania.engineer.Utils.EDebug;
import com.bradania.engineer.ViewModels.DriveTestViewModel;

public class WebDriveTestFragment extends Fragment {

    private DriveTestViewModel driveTestViewModel;

    /**
     * Holds the last non-null view received from a test. It outlives the fragment's own view, so
     * after recreation initWebView can reattach it to the new container.
     */
    private View webView;
    private Scenario scenario;
    private FrameLayout container;

    private TextView iterationTextView;
    private int lastActiveViewHash = Integer.MAX_VALUE;

    public WebDriveTestFragment() {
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
        EDebug.l("WebDriveTestFragment::onCreateView()");
        View rootView = inflater.inflate(R.layout.fragment_web_drive_test, rootLayout, false);
        container = rootView.findViewById(R.id.container);// layout in which webView will be added
        this.driveTestViewModel = App.instance.driveTestViewModel;

        this.iterationTextView = rootView.findViewById(R.id.textView_iterationCounter);
        this.scenario = driveTestViewModel.getScenario();
        TextView scenarioTitleTextView = rootView.findViewById(R.id.textView_scenarioTitle);
        scenarioTitleTextView.setText(scenario.getName());

        handleEvents();
        return rootView;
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
                // Zero-based index shown plus one beside the total: index 1 with 3 iterations is
                // formatted with 2 and 3.
                String iterationText = String.format(getString(R.string.driveTest_iterationCounter),
                        index + 1, scenario.getIterationCount());

                // A negative iteration count uses the infinity format, which shows only the
                // current number.
                if (scenario.getIterationCount() < 0) {
                    iterationText = String.format(getString(R.string.driveTest_iterationCounterInfinity), index + 1);
                }
                iterationTextView.setText(iterationText);
            }
        });
    }

    /**
     * The method is synchronized on the fragment instance. LiveData delivers observer calls on the
     * main thread, so calls through the observer already run one at a time.
     */
    synchronized private void initWebView(IPublicDriveTest iPublicDriveTest) {
        // Updates from tests that do not supply a view are ignored, and whatever view is attached
        // stays in place.
        if (iPublicDriveTest instanceof IViewDriveTest) {
            View viewFromTest = ((IViewDriveTest) iPublicDriveTest).getView();
            // A null view from the test keeps the previously held view, which is still checked and
            // attached below.
            if (viewFromTest != null) {
                // A different view from a following test takes the previous one's place.
                if (webView != null && webView != viewFromTest) container.removeView(webView);
                webView = viewFromTest;
            }

            if (webView != null) {
                // A view with no parent is added directly, for example the first view, or the held
                // view after a recreated layout.
                if (webView.getParent() == null) {
                    EDebug.l("WebDriveTestFragment::initWebView(): add view -> " + webView);
                    container.addView(webView);
                } else if (webView.getParent() != null && webView.getParent() != container) {
                    EDebug.l("WebDriveTestFragment::initWebView(): remove + add view -> " + webView);
                    ((ViewGroup) webView.getParent()).removeView(webView);
                    container.addView(webView);
                }
            }
        }
    }
}
