/*
 * Runs one internet speed test on screen and shows its ping, download and upload stages in turn.
 * onViewCreated creates a fresh result in TestManager.currentSpeedTestResult, registers the SDK
 * listener and then starts the test. startInternetTest resets the display and calls
 * getCloseServers, which asks the SDK for the best server and starts the test on it. The listener
 * callbacks fill the shared result and move the stage highlight from start to center to end, and
 * onTestFinished opens the result screen. Interruptions and fatal errors show a toast and return
 * to testChooseFragment, and onPause interrupts the test.
 */
package com.bradania.engineer.views.fragments.speedtest

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.bradania.android.sdk.Public.Server
import com.bradania.android.sdk.Public.SpeedTestListener
import com.bradania.android.sdk.Public.SpeedTestResult
import com.bradania.android.sdk.BradaniaSDK
import com.bradania.engineer.Models.Models.ServerItem
import com.bradania.engineer.Models.Repository.SpeedTestResultEntity
import com.bradania.engineer.R
import com.bradania.engineer.Utils.CommonUtils
import com.bradania.engineer.Utils.TestManager
import com.bradania.engineer.Utils.dismiss
import com.bradania.engineer.Utils.gone
import com.bradania.engineer.Utils.invisible
import com.bradania.engineer.Utils.navigateTo
import com.bradania.engineer.Utils.setTint
import com.bradania.engineer.Utils.showWithAnimation
import com.bradania.engineer.Utils.visible
import com.bradania.engineer.ViewModels.ToolbarViewModel
import com.bradania.engineer.databinding.FragmentSpeedTestBinding
import java.util.Locale

class SpeedTestFragment : Fragment(R.layout.fragment_speed_test) {

    private lateinit var binding: FragmentSpeedTestBinding

    /**
     * Set only when getBestServer returns a non-null server.
     */
    private var testServer: Server? = null
    /**
     * Wraps testServer; its City and CountryCode feed the server label and are copied into the
     * result in onPingFinished.
     */
    private var testServerItem: ServerItem? = null
    /**
     * Set to true by onTestWarning; nothing in this class resets it, so each new fragment instance
     * starts at false.
     */
    var isCrossTrafficWarning = false
    var isUnstableWifiWarning = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup toolbar
        val toolbarViewModel = ViewModelProvider(requireActivity()).get(ToolbarViewModel::class.java)
        toolbarViewModel.setTitle(getString(R.string.fragmentHistory_speedTest))
        toolbarViewModel.setIsTitleVisible(true)
        toolbarViewModel.setIsBackButtonVisible(true)
        toolbarViewModel.setIsLogoVisible(false)

        // The view is inflated from fragment_speed_test through the Fragment constructor; bind
        // returns null for a view without data binding, and the !! would then throw.
        binding = DataBindingUtil.bind(view)!!

        // A new entity on every view creation keeps values from an earlier run out of this one;
        // onTestFinished replaces this provisional timestamp with the SDK's test date.
        TestManager.currentSpeedTestResult = SpeedTestResultEntity(timeStamp = System.currentTimeMillis())


        // Registered before startInternetTest so that no callback from the startTest call in
        // getCloseServers is missed.
        BradaniaSDK.SpeedTest.setOnSpeedTestListener(object : SpeedTestListener {
            override fun onFetchServerFailed(httpStatus: Int?) {}
            override fun onFindingBestServerStarted() {}
            override fun onTestStarted() {}
            override fun onPingStarted() {}

            // A ping of -1 is shown as the timeout text but stored unchanged, so the result holds
            // -1. The ping stage is then dimmed and marked done, and the highlight moves to the
            // center download stage.
            override fun onPingFinished(ping: Int, jitter: Int) {
                TestManager.currentSpeedTestResult?.serverCity = testServerItem?.City
                TestManager.currentSpeedTestResult?.serverCountryCode = testServerItem?.CountryCode
                TestManager.currentSpeedTestResult?.ping = ping

                if (ping != -1) binding.tvStartValue.text = ping.toString()
                else  binding.tvStartValue.setText(R.string.timeout)

                binding.tvStartUnit.showWithAnimation()
                binding.ivStartDone.visible()
                binding.ivStart.alpha = 0.4f

                binding.divider1.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))

                binding.ivCenter.setBackgroundResource(R.drawable.bg_test_icon)
                binding.ivCenter.setTint(R.color.colorWhite)
                binding.ivCenterSelected.visible()
                binding.ivStartSelected.invisible()

                binding.progressIndicator.gone()

                binding.ivTestIcon.setImageResource(R.drawable.ic_download)
                binding.tvTestName.text = getString(R.string.download_speed)
            }

            override fun onDownloadTestStarted() {
                binding.testSpeedometer.visible()
                binding.testSpeedometer.setSpeedAndProgress(0.0, 0)
            }

            // The value is shown through Double.toString without formatting, so 12.5 appears as
            // "12.5". At progress 100 the gauge is slowly reset before the upload stage begins.
            override fun onDownloadTestProgress(progress: Int, speedInMbps: Double, transferredMb: Double) {
                binding.tvCenterUnit.visible()
                binding.tvCenterValue.text = speedInMbps.toString()

                binding.testSpeedometer.setSpeedAndProgress(speedInMbps, progress)
                if (progress == 100) {
                    binding.testSpeedometer.slowReset()
                }
            }

            // Stores the final download speed, dims the center stage and highlights the end stage,
            // which is the upload.
            override fun onDownloadTestFinished(speedInMbps: Double) {
                TestManager.currentSpeedTestResult?.downloadSpeed = speedInMbps
                binding.tvCenterValue.text = speedInMbps.toString()

                binding.ivCenterDone.visible()
                binding.ivCenter.alpha = 0.4f


                binding.divider1.alpha = 0.4f
                binding.divider2.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))

                binding.ivEnd.setBackgroundResource(R.drawable.bg_test_icon)
                binding.ivEnd.setTint(R.color.colorWhite)
                binding.ivEndSelected.visible()
                binding.ivCenterSelected.invisible()

                binding.ivTestIcon.setImageResource(R.drawable.ic_upload)
                binding.tvTestName.text = getString(R.string.upload_speed)
            }

            override fun onUploadTestStarted() {
                binding.testSpeedometer.setSpeedAndProgress(0.0, 0)
            }

            override fun onUploadTestProgress(progress: Int, speedInMbps: Double, transferredMb: Double) {
                binding.tvEndUnit.visible()
                binding.testSpeedometer.setSpeedAndProgress(speedInMbps, progress)

                binding.tvEndValue.text = speedInMbps.toString()
            }

            // Passing progress 100 fills the gauge with the final upload speed.
            override fun onUploadTestFinished(speedInMbps: Double) {
                TestManager.currentSpeedTestResult?.uploadSpeed = speedInMbps
                binding.testSpeedometer.setSpeedAndProgress(speedInMbps, 100)
            }

            // Copies the SDK's summary into the shared result before navigating away, so
            // showResults runs only after every field here is set.
            override fun onTestFinished(speedTestResult: SpeedTestResult) {
                TestManager.currentSpeedTestResult?.connectionType = speedTestResult.connectionTypeId
                TestManager.currentSpeedTestResult?.packetLoss = speedTestResult.packetLoss
                TestManager.currentSpeedTestResult?.jitter = speedTestResult.jitter
                TestManager.currentSpeedTestResult?.uuid = speedTestResult.testUUID
                TestManager.currentSpeedTestResult?.timeStamp = speedTestResult.date.time
                TestManager.currentSpeedTestResult?.userCity = speedTestResult.cityName
                TestManager.currentSpeedTestResult?.providerName = speedTestResult.UserISP
                TestManager.currentSpeedTestResult?.ipAddress = speedTestResult.UserIP
                TestManager.currentSpeedTestResult?.packetLoss = speedTestResult.packetLoss

                showResults()
            }

            // The match is a case-insensitive substring test. For example, "Wi-Fi is unstable
            // here" takes the first branch. Both branches write the same wifiWarning field, so a
            // later warning replaces the earlier text while both flags can stay true. Messages
            // that match neither phrase are ignored.
            override fun onTestWarning(warningMessage: String) {
                if (warningMessage.lowercase(Locale.getDefault()).contains("wi-fi is unstable")) {
                    TestManager.currentSpeedTestResult?.wifiWarning = getString(R.string.speed_test_unstable_wifi)
                    isUnstableWifiWarning = true
                } else if (warningMessage.lowercase(Locale.getDefault()).contains("heavy use")) {
                    TestManager.currentSpeedTestResult?.wifiWarning = getString(R.string.speed_test_cross_traffic)
                    isCrossTrafficWarning = true
                }
            }
            // popBackStack with inclusive false keeps testChooseFragment and removes every
            // destination above it, this fragment included.
            override fun onTestInterrupted(errorMessage: String) {
                Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_LONG).show()

                // Go to test choose fragment
                findNavController().popBackStack(R.id.testChooseFragment, false)
            }
            override fun onTestFatalError(errorMessage: String) {
                Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_LONG).show()

                // Go to test choose fragment
                findNavController().popBackStack(R.id.testChooseFragment, false)
            }
        })

        startInternetTest()
    }

    /**
     * Puts the screen in the ping stage. The center value is cleared, the gauge is hidden, and the
     * progress indicator shows until onPingFinished hides it.
     */
    private fun startInternetTest() {
        // Set start fragment
        binding.tvCenterValue.text = ""
        binding.tvCenterUnit.invisible()

        binding.tvTestType.text = getString(R.string.common_server)

        binding.ivTestIcon.setImageResource(R.drawable.ic_ping)
        binding.tvTestName.text = getString(R.string.common_ping)

        binding.containerCurrentTestName.visibility = View.VISIBLE

        binding.containerStart.visible()
        binding.containerEnd.visible()

        binding.divider1.visible()
        binding.divider2.visible()

        binding.ivCenter.setImageResource(R.drawable.ic_download_test)
        binding.ivCenter.background = null

        binding.ivCenterSelected.invisible()
        binding.ivCenter.setTint(R.color.dividerUnselected)

        binding.progressIndicator.visible()

        binding.testSpeedometer.invisible()

        getCloseServers()
    }

    private fun getCloseServers() {
        // context can be null if the fragment has detached. On success the server label is shown
        // and startTest begins the run that drives the listener.
        BradaniaSDK.SpeedTest.getBestServer(context) { server ->
            if (server != null) {
                testServer = server
                testServerItem = ServerItem(testServer!!)

                binding.tvTestTypeValue.text = CommonUtils.GetServerCityWithFlag(testServerItem?.City, testServerItem?.CountryCode)
                binding.tvTestTypeValue.showWithAnimation()
                BradaniaSDK.SpeedTest.startTest(context, server)
            } else {
                // The context check keeps requireContext from throwing when the callback arrives
                // after the fragment has detached.
                if (context != null) {
                    Toast.makeText(requireContext(), getString(R.string.error_get_servers), Toast.LENGTH_LONG).show()
                    dismiss()
                }
            }
        }
    }

    /**
     * Leaving the screen, even briefly, interrupts the running test, and a return does not restart
     * it.
     */
    override fun onPause() {
        super.onPause()
        BradaniaSDK.SpeedTest.interruptTest()
    }

    /**
     * Called only from onTestFinished, once the shared result has been filled.
     */
    private fun showResults() {
        dismiss()
        navigateTo(R.id.actionSpeedTestResult)
    }
}
