/*
 * Shows the full details of one speed test result, read once from the shared
 * TestManager.currentSpeedTestResult when the view is created. Each field is formatted into the
 * data-bound layout, so the tab must be created after that result is set. If no result is set, the
 * views keep their layout defaults.
 */
package com.bradania.engineer.views.fragments.speedtest

import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.bradania.engineer.R
import com.bradania.engineer.Utils.CommonUtils
import com.bradania.engineer.Utils.TestManager
import com.bradania.engineer.Utils.copyToClipboard
import com.bradania.engineer.Utils.formatDateTime
import com.bradania.engineer.Utils.formatStringWithBoldUnit
import com.bradania.engineer.Utils.formatTime
import com.bradania.engineer.Utils.formatWithPrecision
import com.bradania.engineer.Utils.loadConnectionType
import com.bradania.engineer.databinding.FragmentSpeedTestResultTabDetailsBinding

class SpeedTestResultTabDetailsFragment : Fragment(R.layout.fragment_speed_test_result_tab_details) {
    private lateinit var binding: FragmentSpeedTestResultTabDetailsBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bind returns null when the view was not inflated from a data binding layout, so the !!
        // makes such a layout throw here.
        binding = DataBindingUtil.bind(view)!!

        TestManager.currentSpeedTestResult?.let { speedTestResult ->
            binding.tvTestType.text = getString(R.string.common_server)
            binding.tvTestTypeValue.text =
                CommonUtils.GetServerCityWithFlag(
                    speedTestResult.serverCity,
                    speedTestResult.serverCountryCode
                )

            binding.tvResultPing.text = formatStringWithBoldUnit(
                requireContext(),
                R.string.template_ping,
                speedTestResult.ping.toString()
            )

            // Jitter reuses the ping template, so it is shown with the same unit as ping.
            binding.tvResultJitter.text = formatStringWithBoldUnit(
                requireContext(),
                R.string.template_ping,
                speedTestResult.jitter.toString()
            )

            if (speedTestResult.packetLoss != null)
                binding.tvResultPacketLoss.text = formatStringWithBoldUnit(
                    requireContext(), R.string.template_percent,
                    speedTestResult.packetLoss.toString()
                )
            else
                binding.tvResultPacketLoss.text = "-"

            // A null speed still goes through the speed template, with a dash in place of the
            // number; otherwise the value is formatted with precision 2.
            binding.tvTestResultDownload.text = formatStringWithBoldUnit(
                requireContext(),
                R.string.template_speed,
                speedTestResult.downloadSpeed?.formatWithPrecision(2) ?: "-"
            )

            binding.tvTestResultUpload.text = formatStringWithBoldUnit(
                requireContext(),
                R.string.template_speed,
                speedTestResult.uploadSpeed?.formatWithPrecision(2) ?: "-"
            )

            speedTestResult.loadLocationTypeIcon(binding.ivLocationType)
            binding.tvLocationType.text = speedTestResult.getLocationTypeString(requireContext())

            // With no user city, the text is left untouched, so the layout's own text remains.
            if (speedTestResult.userCity != null)
                binding.tvCity.text = speedTestResult.userCity

            binding.tvProviderName.text = speedTestResult.providerName
            binding.ivNetworkType.loadConnectionType(speedTestResult.connectionType)

            binding.tvIpAddress.text = speedTestResult.ipAddress

            // A test from today shows the common_today string plus only the time; any other date
            // shows the full date and time.
            if (DateUtils.isToday(speedTestResult.timeStamp))
                binding.tvDate.text =
                    getString(R.string.common_today) + ", " + speedTestResult.timeStamp.formatTime()
            else
                binding.tvDate.text = speedTestResult.timeStamp.formatDateTime()

            // Keeps the first and last four characters of the id, so abcd1234efgh5678 becomes
            // abcd...5678; an id of four or fewer characters appears whole on both sides of the
            // dots.
            binding.tvTestId.text =
                speedTestResult.uuid?.let { it.take(4) + "..." + it.takeLast(4) } ?: "-"
            binding.btnCopy.setOnClickListener {
                // Copies the full, unshortened id, and does nothing if the id is null or no
                // activity is attached.
                speedTestResult.uuid?.let { activity?.copyToClipboard(it) }
            }
        }
    }
}
