/*
 * Hosts a running drive test: a horizontal progress strip of tests, a clock-mode overlay with a
 * countdown, a stop dialog, and a nested navigation host whose child screen follows the view
 * model's active fragment id. When no test is in progress, onCreateView first asks for the user's
 * position in a bottom sheet, and only after that choice subscribes to events and starts the test.
 * When a test is already running, onActivityCreated subscribes instead, after both NavControllers
 * have been looked up. Each scenario result is stored through the view model, and the returned id
 * opens the history screen; shouldCloseFragment decides whether back leaves the screen or asks to
 * stop the test.
 */
package com.bradania.engineer.views.fragments.DriveTest;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.bradania.android.sdk.Public.DriveTest.DriveTestError;
import com.bradania.android.sdk.Public.DriveTest.DriveTestScenarioResult;
import com.bradania.android.sdk.Public.DriveTest.IPublicDriveTest;
import com.bradania.android.sdk.Public.DriveTest.UserPosition;
import com.bradania.engineer.Adapters.DriveTestToolbarAdapter;
import com.bradania.engineer.App;
import com.bradania.engineer.R;
import com.bradania.engineer.Utils.CommonUtils;
import com.bradania.engineer.Utils.EDebug;
import com.bradania.engineer.ViewModels.DriveTestViewModel;
import com.bradania.engineer.ViewModels.HistoryDriveTestViewModel;
import com.bradania.engineer.ViewModels.ToolbarViewModel;

import java.util.ArrayList;

public class DriveTestFragment extends Fragment {
    private ConstraintLayout clockModeContainer;
    private TextView clockModeTimeLeftTextView;

    private DriveTestToolbarAdapter toolbarTestAdapter;
    private RecyclerView testProgressRecyclerView;

    /**
     * Becomes true when the user confirms stopping or when a finished test yields no stored id
     * while nothing is in progress; while false, the back press opens the stop dialog instead of
     * leaving.
     */
    private boolean shouldCloseFragment = false;

    private DriveTestViewModel driveTestViewModel;
    private NavController driveTestNavController;
    private NavController mainNavController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ToolbarViewModel toolbarViewModel =
                new ViewModelProvider(requireActivity()).get(ToolbarViewModel.class);
        toolbarViewModel.setTitle(getString(R.string.driveTest_testToolbarTitle));
        toolbarViewModel.setIsTitleVisible(true);
        toolbarViewModel.setIsBackButtonVisible(true);
        toolbarViewModel.setIsLogoVisible(false);

        View view = inflater.inflate(R.layout.fragment_drive_test, container, false);
        testProgressRecyclerView = view.findViewById(R.id.recyclerView_testProgress);
        // Test state comes from the instance held by App rather than from a ViewModelProvider, so
        // a recreated fragment sees the same running test.
        driveTestViewModel = App.instance.driveTestViewModel;
        new ViewModelProvider(requireActivity()).get(HistoryDriveTestViewModel.class);

        view.findViewById(R.id.button_interruptTest).setOnClickListener(v -> {
            stopTest();
        });

        initTestProgressRecyclerView();
        initSleepViews(view);

        handleBackButton();

        // Starting only when no test is in progress keeps a recreated view from starting a second
        // test; in that case the events are hooked up in onActivityCreated instead.
        if (!driveTestViewModel.isInProgress()) {
            showIndoorOutdoorDialog(new IUserPositionCallback() {
                @Override
                public void onComplete(UserPosition position) {
                    handleEvents();
                    driveTestViewModel.setUserPosition(position);
                    driveTestViewModel.startTest(requireContext());
                }
            });
        }

        return view;
    }

    private interface IUserPositionCallback {
        void onComplete(UserPosition position);
    }

    /**
     * Each of the four image buttons reports its own UserPosition, and cancelling the sheet
     * reports NONE, so the callback, and with it the test start, runs whichever way the sheet
     * closes.
     */
    private void showIndoorOutdoorDialog(IUserPositionCallback callback) {
        View dialogView = getLayoutInflater().inflate(R.layout.bottom_sheet_indoor_outdoor_layout, null);
        BottomSheetDialog dialog = new BottomSheetDialog(requireActivity());
        dialog.setContentView(dialogView);

        View.OnClickListener listener = v -> {
            // Each ternary keeps the previous value unless the clicked id matches, so a click from
            // an unlisted view leaves NONE.
            UserPosition position = UserPosition.NONE;
            position = v.getId() == R.id.imageButton_indoor ? UserPosition.INDOOR : position;
            position = v.getId() == R.id.imageButton_outdoor ? UserPosition.OUTDOOR : position;
            position = v.getId() == R.id.imageButton_car ? UserPosition.CAR : position;
            position = v.getId() == R.id.imageButton_train ? UserPosition.TRAIN : position;

            callback.onComplete(position);
            // Dismissing, unlike cancelling, does not fire the cancel listener, so a button tap
            // runs the callback once.
            dialog.dismiss();
        };

        dialog.findViewById(R.id.imageButton_indoor).setOnClickListener(listener);
        dialog.findViewById(R.id.imageButton_outdoor).setOnClickListener(listener);
        dialog.findViewById(R.id.imageButton_car).setOnClickListener(listener);
        dialog.findViewById(R.id.imageButton_train).setOnClickListener(listener);

        dialog.setOnCancelListener(di -> callback.onComplete(UserPosition.NONE));

        dialog.show();
    }

    private void handleBackButton() {
        requireActivity()
                .getOnBackPressedDispatcher()
                .addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        EDebug.l("DriveTestFragment::handleOnBackPressed(): shouldCloseFragment -> " + shouldCloseFragment);
                        if (shouldCloseFragment) {
                            // Disabling this callback before forwarding the back press lets the
                            // dispatcher pass it to the next handler instead of calling this one
                            // again.
                            setEnabled(false);
                            requireActivity().onBackPressed();
                        } else {
                            showStopTestDialog();
                        }
                    }
                });
    }

    private void initSleepViews(View v) {
        clockModeContainer = v.findViewById(R.id.clockMode_container);
        clockModeTimeLeftTextView = v.findViewById(R.id.textView_clockMode_timeLeft);

        Boolean isSleepMode = driveTestViewModel.getIsClockModeOnLiveData().getValue();
        // The overlay's alpha is set from the current value so a recreated view starts in the
        // right state; a null value counts as off.
        float alpha = isSleepMode != null && isSleepMode ? 1.0f : 0.0f;
        clockModeContainer.setAlpha(alpha);

        driveTestViewModel.getIsClockModeOnLiveData().observe(getViewLifecycleOwner(), isClockModeOn ->
                YoYo.with(isClockModeOn ? Techniques.SlideInRight : Techniques.SlideOutRight).duration(700).playOn(clockModeContainer));

        driveTestViewModel.getClockModeTimeLeftMsLiveData().observe(getViewLifecycleOwner(), new Observer<Long>() {
            @Override
            public void onChanged(Long clockModeTimeLeftMs) {
                // Integer division drops the remainder, so 12999 ms shows as "12 s.".
                clockModeTimeLeftTextView.setText((clockModeTimeLeftMs / 1000) + " s.");
            }
        });
    }

    private void stopTest() {
        showStopTestDialog();
    }

    private void showStopTestDialog() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(requireContext());

        builder.setTitle("Do you want stop Drive Test?");

        builder.setPositiveButton("Yes", (dialog, which) -> {
            try {
                CommonUtils.showToast(requireContext(), getString(R.string.driveTest_toast_interruptingTest));
                // The flag is set before stopTest so that, once the stop ends the test, the back
                // press from driveTestFinished or from the user closes the fragment; any exception
                // is only logged.
                shouldCloseFragment = true;
                driveTestViewModel.stopTest();
            } catch (Exception e) {
                EDebug.l("Catch exception : " + e);
            }
        });

        builder.setNegativeButton("No", null);

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void navigateToFragment(@Nullable Integer activeFragmentId) {
        // With no active fragment id yet, the nested host falls back to preTestFragment.
        activeFragmentId = activeFragmentId == null ? R.id.preTestFragment : activeFragmentId;

        // A child screen other than preTestFragment is popped before navigating, so moving between
        // test screens replaces the top screen instead of stacking them.
        if (driveTestNavController.getCurrentDestination() != null && driveTestNavController.getCurrentDestination().getId() != R.id.preTestFragment) {
            driveTestNavController.popBackStack();
        }

        driveTestNavController.navigate(activeFragmentId);
    }

    private void handleEvents() {
        // The current id is applied at once only when the nested NavController has been found; the
        // observer below handles later changes.
        if (driveTestNavController != null) {
            Integer activeFragmentId = driveTestViewModel.getActiveFragmentIdLiveData().getValue();
            navigateToFragment(activeFragmentId);
        }

        driveTestViewModel.getActiveFragmentIdLiveData().observe(getViewLifecycleOwner(), activeFragmentId -> {
            navigateToFragment(activeFragmentId);
        });

        IPublicDriveTest activeTest = driveTestViewModel.getActiveTestLiveData().getValue();
        if (toolbarTestAdapter != null) {
            toolbarTestAdapter.updateTest(activeTest);
        }

        driveTestViewModel.getActiveTestLiveData().observe(getViewLifecycleOwner(), driveTest -> {
            // Errors arrive through the same stream as tests; the message is shown as a toast and
            // the error still goes to the adapter.
            if (driveTest instanceof DriveTestError) {
                CommonUtils.showToast(requireContext(), ((DriveTestError) driveTest).getErrorMessage());
            }
            if (toolbarTestAdapter != null) {
                toolbarTestAdapter.updateTest(driveTest);
            }
        });

        if (toolbarTestAdapter != null) {
            toolbarTestAdapter.setList(driveTestViewModel.getTestListLiveData().getValue());
        }

        driveTestViewModel.getTestListLiveData().observe(getViewLifecycleOwner(), testList -> {
            if (toolbarTestAdapter != null) {
                toolbarTestAdapter.setList(testList);
            }
        });

        driveTestViewModel.getTestResultLiveData().observe(getViewLifecycleOwner(), new Observer<DriveTestScenarioResult>() {
            @Override
            public void onChanged(DriveTestScenarioResult scenarioResult) {
                // Each result is written to the database, and the returned LiveData delivers the
                // stored id to driveTestFinished; every new result adds another such observer.
                driveTestViewModel.storeResultToDb(scenarioResult).observe(getViewLifecycleOwner(), uniqueScenarioId -> driveTestFinished(uniqueScenarioId));
            }
        });
    }

    /**
     * A non-null id opens the results; a null id with no test in progress marks the fragment
     * closable and sends back, which then leaves; a null id while a test still runs does nothing.
     */
    private void driveTestFinished(Integer uniqueScenarioId) {
        EDebug.l("DriveTestFragment::driveTestFinished(): uniqueScenarioId -> " + uniqueScenarioId);
        if (uniqueScenarioId != null) {
            showResultFragment(uniqueScenarioId);
        } else if (!driveTestViewModel.isInProgress()) {
            shouldCloseFragment = true;
            requireActivity().onBackPressed();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both controllers are looked up here, once the activity's views, including the two nav
        // hosts, can be found.
        driveTestNavController = Navigation.findNavController(requireActivity(), R.id.nav_host_drive_tests_fragment);
        mainNavController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment);

        if (driveTestViewModel.isInProgress()) {
            handleEvents();
        }
    }

    private void showResultFragment(int uniqueScenarioId) {
        Bundle args = new Bundle();
        args.putInt("scenarioUniqueId", uniqueScenarioId);
        args.putBoolean("fromResultFragment", true);

        // Popping inclusively to testChooseFragment removes it and every screen above it, this one
        // included, so back from history does not return to the finished test.
        mainNavController.popBackStack(R.id.testChooseFragment, true);
        mainNavController.navigate(R.id.historyFragment, args);
    }

    private void initTestProgressRecyclerView() {
        toolbarTestAdapter = new DriveTestToolbarAdapter(requireContext(), new ArrayList<>(), position -> {
            final int SHIFT_ITEM = 1;
            // Every position after the first is shifted by one before scrolling, so 3 scrolls to 4
            // while 0 stays 0.
            int finalPosition = position > 0 ? position + SHIFT_ITEM : position;

            testProgressRecyclerView.smoothScrollToPosition(finalPosition);
        });
        // With no item animator, the frequent per-test updates redraw items without change
        // animations.
        testProgressRecyclerView.setItemAnimator(null);
        RecyclerView.LayoutManager horizontalLayoutManager = new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false);
        testProgressRecyclerView.setLayoutManager(horizontalLayoutManager);
        testProgressRecyclerView.setAdapter(toolbarTestAdapter);
    }
}
