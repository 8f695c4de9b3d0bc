/*
 * Shows a speed-test result as three tabs, for results, details and services, in a ViewPager2
 * linked to a TabLayout. When the view is created, it sets up the activity-wide toolbar (title
 * shown, back button shown, logo hidden), binds the layout and installs TabsAdapter. Whether the
 * result comes from history is read lazily from the arguments and passed on to the first tab.
 */
package com.bradania.engineer.views.fragments.speedtest

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.bradania.engineer.R
import com.bradania.engineer.ViewModels.ToolbarViewModel
import com.bradania.engineer.databinding.FragmentSpeedTestResultBinding

class SpeedTestResultFragment : Fragment(R.layout.fragment_speed_test_result) {

    companion object {
        /**
         * Boolean argument key; if it is missing, or there are no arguments, isHistoryResult is
         * false.
         */
        const val KEY_IS_HISTORY = "key_is_history"
    }

    private val isHistoryResult by lazy { arguments?.getBoolean(KEY_IS_HISTORY, false) ?: false }

    private lateinit var binding: FragmentSpeedTestResultBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model is scoped to the activity, so these toolbar settings are shared with the
        // activity and its other fragments.
        ViewModelProvider(requireActivity()).get<ToolbarViewModel>(ToolbarViewModel::class.java).also {
            it.setTitle(getString(R.string.fragmentHistory_speedTest))
            it.setIsTitleVisible(true)
            it.setIsBackButtonVisible(true)
            it.setIsLogoVisible(false)
        }

        val binding = DataBindingUtil.bind<FragmentSpeedTestResultBinding>(view)
        checkNotNull(binding)
        // The local val shadows the field; this line stores it for later use.
        this.binding = binding

        val titles = listOf(
            getString(R.string.common_results),
            getString(R.string.common_details),
            getString(R.string.common_services)
        )

        // The adapter is tied to this fragment, so its pages live in its child FragmentManager and
        // go with it.
        binding.viewpager.adapter = TabsAdapter(this)
        // titles is indexed by page position, so its order and size must match fragmentItems:
        // position 2 gets the services title and fragment.
        TabLayoutMediator(binding.tabs, binding.viewpager) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }

    inner class TabsAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        /**
         * All three fragments are created once, when the adapter is built. The first one gets this
         * fragment and the history flag.
         */
        private val fragmentItems = arrayListOf<Fragment>(
            SpeedTestResultTabFragment.newInstance(
            parentFragment = this@SpeedTestResultFragment,
            isHistoryTest = isHistoryResult
        ), SpeedTestResultTabDetailsFragment(),
            SpeedTestResultTabServicesFragment())

        override fun getItemCount(): Int = fragmentItems.size

        /**
         * This returns the stored instances, not new ones, so asking again for the same position
         * gives back the same fragment object.
         */
        override fun createFragment(position: Int): Fragment = fragmentItems[position]
    }
}
