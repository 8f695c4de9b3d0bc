/*
 * Shows the main tab's three test buttons; each one navigates the enclosing nav graph by an action
 * id. Before inflating, it sets the activity-wide toolbar to show only the logo.
 */
package com.bradania.engineer.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.bradania.engineer.R;
import com.bradania.engineer.ViewModels.ToolbarViewModel;
import com.bradania.engineer.databinding.FragmentMainPickTestBinding;

/**
 * The Test tab: picks a speed test, a coverage test or a drive test.
 */
public class MainPickTestFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view model is scoped to the activity, so these flags reach the toolbar that the host
        // activity shows.
        ToolbarViewModel toolbarViewModel = new ViewModelProvider(requireActivity()).get(ToolbarViewModel.class);
        toolbarViewModel.setIsTitleVisible(false);
        toolbarViewModel.setIsBackButtonVisible(false);
        toolbarViewModel.setIsLogoVisible(true);

        FragmentMainPickTestBinding binding = FragmentMainPickTestBinding.inflate(inflater, container, false);
        binding.btnSpeedTest.setOnClickListener(v -> navigate(R.id.action_SpeedTestFragment));
        binding.btnCoverageTest.setOnClickListener(v -> navigate(R.id.action_CoverageTestFragment));
        binding.btnDriveTest.setOnClickListener(v -> navigate(R.id.action_DriveTestFragment));
        return binding.getRoot();
    }

    private void navigate(int actionId) {
        // findNavController needs this fragment to sit inside a NavHostFragment whose graph has
        // the action.
        NavHostFragment.findNavController(this).navigate(actionId);
    }
}
