package com.bradania.engineer.views.fragments.DriveTest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import com.bradania.engineer.R;
import com.bradania.engineer.databinding.FragmentDriveTestPreTestBinding;

/**
 * The drive test's nested screen while no step runs: a rotating loader while the iteration is
 * prepared.
 */
public class DriveTestPreTestFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentDriveTestPreTestBinding binding = FragmentDriveTestPreTestBinding.inflate(inflater, container, false);
        // A freshly loaded animation set this way starts on the view's first draw, so no
        // startAnimation call is needed.
        binding.imageViewLoader.setAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.rotate));
        return binding.getRoot();
    }
}
