/*
 * Shows the drive-test tab: it binds the layout, takes the shared drive-test view model from the
 * App instance, and switches a nested navigation host to the view model's active screen id. It
 * also slides a clock-mode panel in or out and shows its remaining seconds as the view model's
 * LiveData change. onActivityCreated sets up the controller and clock-mode views from what
 * onViewCreated stored, and handleEvents needs both, so it works only after onActivityCreated.
 */
package com.bradania.engineer.views.fragments.coveragetest

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.bradania.engineer.App
import com.bradania.engineer.R
import com.bradania.engineer.ViewModels.DriveTestViewModel
import com.bradania.engineer.databinding.FragmentDriveTestTabBinding

class DriveTestTabFragment : Fragment(R.layout.fragment_drive_test_tab) {


    private lateinit var driveTestNavController: NavController
    private lateinit var binding: FragmentDriveTestTabBinding
    private lateinit var driveTestViewModel: DriveTestViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The non-null assertion throws if the view's layout is not a data-binding layout.
        binding = DataBindingUtil.bind(view)!!
        driveTestViewModel = App.instance.driveTestViewModel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Looks the controller up by the nav host's id in the activity's views, so that host must
        // already be attached when this runs.
        driveTestNavController = Navigation.findNavController(
            requireActivity(), R.id.nav_host_drive_tests_fragment
        )
        initSleepViews()
    }

    fun handleEvents() {
        // Navigates to the current id at once, then follows later changes while the view lifecycle
        // lasts.
        navigateToFragment(driveTestViewModel.getActiveFragmentIdLiveData().value)
        driveTestViewModel.activeFragmentIdLiveData.observe(
            viewLifecycleOwner,
            Observer {
                navigateToFragment(it)
            })
    }

    // Falls back to the pre-test screen; any other current screen is popped before navigating.
    private fun navigateToFragment(fragmentId: Int?) {
        var fragmentId = fragmentId
        if (fragmentId == null) {
            fragmentId = R.id.preTestFragment
        }
        if (driveTestNavController.currentDestination != null && driveTestNavController.currentDestination!!
                .id != R.id.preTestFragment
        ) {
            driveTestNavController.popBackStack()
        }
        driveTestNavController.navigate(fragmentId)
    }

    private fun initSleepViews() {
        val isClockModeOn: Boolean =
            driveTestViewModel.getIsClockModeOnLiveData().getValue() == true
        // Sets the panel's starting state without animation; a null value counts as off.
        binding.clockModeContainer.alpha =
            (if (isClockModeOn) 1 else 0).toFloat()
        driveTestViewModel.isClockModeOnLiveData.observe(viewLifecycleOwner, Observer {
            val techniques = if (it) {
                Techniques.SlideInRight
            } else {
                Techniques.SlideOutRight
            }
            YoYo.with(techniques)
                .duration(700)
                .playOn(binding.clockModeContainer)
        })
        driveTestViewModel.getClockModeTimeLeftMsLiveData().observe(viewLifecycleOwner, Observer {
            // Integer division drops the remainder, so 4999 ms shows as "4 s.".
            binding.textViewClockModeTimeLeft.text = "${(it / 1000)} s."
        })
    }

}
