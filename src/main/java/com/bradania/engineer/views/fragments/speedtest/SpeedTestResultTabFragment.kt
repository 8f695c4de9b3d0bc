/*
 * Shows the summary tab of a speed test result, read once from the shared
 * TestManager.currentSpeedTestResult when the view is created. A result without a ping hides both
 * measurement containers, leaving only the provider, connection type, optional Wi-Fi warning and
 * test id. Provider names with non-ASCII characters are passed through Java unescaping before
 * display.
 */
package com.bradania.engineer.views.fragments.speedtest

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.bradania.engineer.R
import com.bradania.engineer.Utils.TestManager
import com.bradania.engineer.Utils.copyToClipboard
import com.bradania.engineer.Utils.formatStringWithBoldUnit
import com.bradania.engineer.Utils.formatWithPrecision
import com.bradania.engineer.Utils.gone
import com.bradania.engineer.Utils.loadConnectionType
import com.bradania.engineer.Utils.visible
import com.bradania.engineer.databinding.FragmentSpeedTestResultTabBinding
import org.apache.commons.lang3.StringEscapeUtils

class SpeedTestResultTabFragment : Fragment(R.layout.fragment_speed_test_result_tab) {
    private lateinit var binding: FragmentSpeedTestResultTabBinding
    private var isRated = false
    private var isHistoryTest = false
    private var parentNavigationFragment: SpeedTestResultFragment? = null
    private var startViews = ArrayList<ImageView>()

    companion object {
        // Creates the tab and assigns the parent fragment and history flag straight onto the new
        // instance's fields.
        fun newInstance(
            parentFragment: SpeedTestResultFragment,
            isHistoryTest: Boolean
        ): Fragment {
            return SpeedTestResultTabFragment().apply {
                parentNavigationFragment = parentFragment
                this.isHistoryTest = isHistoryTest
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = DataBindingUtil.bind(view)!!

        TestManager.currentSpeedTestResult?.let { speedTestResult ->

            if (speedTestResult.ping == null) {
                binding.containerInternetTest1.gone()
                binding.containerInternetTest2.gone()
            } else {
                binding.tvResultPing.text = formatStringWithBoldUnit(
                    requireContext(),
                    R.string.template_ping,
                    speedTestResult.ping.toString()
                )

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

                // Unlike packet loss, a null speed gives the view null text, which a TextView
                // shows as empty.
                binding.tvTestResultDownload.text =
                    speedTestResult.downloadSpeed?.let { it.formatWithPrecision(2) }

                binding.tvTestResultUpload.text =
                    speedTestResult.uploadSpeed?.let { it.formatWithPrecision(2) }
            }

            binding.tvProviderName2.text =
                speedTestResult.providerName?.let {
                    // Unescaping runs only on names that already hold a non-ASCII character and
                    // turns Java escape sequences into characters. ASCII-only names are shown
                    // unchanged.
                    if (containsUnicodeCharacters(it))
                        return@let StringEscapeUtils.unescapeJava(speedTestResult.providerName)
                    return@let speedTestResult.providerName
                }
            binding.ivNetworkType.loadConnectionType(speedTestResult.connectionType)

            // The warning container is only made visible here and never hidden, so without a
            // warning it keeps the layout's initial visibility.
            if (speedTestResult.wifiWarning != null) {
                binding.containerWarning.visible()
                binding.tvWarningMessage.text = speedTestResult.wifiWarning
            }

            // Shows the first and last four characters of the id, so abcd1234efgh5678 becomes
            // abcd...5678; a missing id shows a dash.
            binding.tvTestId.text =
                speedTestResult.uuid?.let { it.take(4) + "..." + it.takeLast(4) } ?: "-"
            // Copies the full id, and does nothing if the id is null or no activity is attached.
            binding.btnCopy.setOnClickListener {
                speedTestResult.uuid?.let { activity?.copyToClipboard(it) }
            }
        }
    }

    // True if the text contains any character outside the ASCII range
    private fun containsUnicodeCharacters(input: String): Boolean {
        // For example, é (code 233) returns true at once, while an empty string or plain ASCII
        // text such as Net ends the loop and returns false.
        for (element in input) {
            if (element.code > 127) {
                return true
            }
        }
        return false
    }
}
