/*
 * Shows a speed test result as estimated transfer times and a pass/fail grid of connection uses,
 * all read from TestManager.currentSpeedTestResult once the view is created. onViewCreated binds
 * the layout, picks the speed used for grading, then fills three collapsible sections. Each
 * section's button toggles its container with expand or collapse, depending on whether it is
 * currently visible. Every time estimate is a fixed size divided by a measured speed, shown
 * through formatMinutesSeconds.
 */
package com.bradania.engineer.views.fragments.speedtest

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.bradania.engineer.R
import com.bradania.engineer.Utils.TestManager
import com.bradania.engineer.Utils.collapse
import com.bradania.engineer.Utils.expand
import com.bradania.engineer.Utils.formatMinutesSeconds
import com.bradania.engineer.Utils.gone
import com.bradania.engineer.databinding.FragmentSpeedTestResultTabServicesBinding

class SpeedTestResultTabServicesFragment : Fragment(R.layout.fragment_speed_test_result_tab_services) {

  /**
   * Assigned in onViewCreated before any init method runs; those methods and their click listeners
   * read it.
   */
  private lateinit var binding: FragmentSpeedTestResultTabServicesBinding

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding = DataBindingUtil.bind(view)!!

    var actualSpeed = 0.0
    // A result without a ping hides the time sections' buttons and dividers and grades quality on
    // wifiSpeed; otherwise downloadSpeed is used. A missing value falls back to 0.0, which fails
    // every quality row.
    if (TestManager.currentSpeedTestResult?.ping == null) {
      binding.btnDownloadTime.gone()
      binding.btnUploadTime.gone()
      binding.dividerUpload.gone()
      binding.dividerDownload.gone()
      actualSpeed = TestManager.currentSpeedTestResult?.wifiSpeed ?: 0.0
    } else {
      actualSpeed = TestManager.currentSpeedTestResult?.downloadSpeed ?: 0.0
    }

    // Each time section is filled only when its speed is non-null; otherwise its texts stay as
    // laid out.
    TestManager.currentSpeedTestResult?.downloadSpeed?.let { initDownloadTime(it) }
    TestManager.currentSpeedTestResult?.uploadSpeed?.let { initUploadTime(it) }
    initConnectionQualitySection(actualSpeed)
  }

  private fun initUploadTime(speed: Double) {
    binding.btnUploadTime.setOnClickListener {
      if (binding.containerUploadTime.visibility == View.VISIBLE) {
        collapse(binding.containerUploadTime)
      } else {
        expand(binding.containerUploadTime)
      }
    }

    // sizePhoto is 16 and sizeLivePhoto 32, so at speed 8 they become 2 and 4 before formatting.
    val sizePhoto = 128.0 / 8
    val timePhoto = sizePhoto / speed
    val sizeLivePhoto = 2.0 * 128 / 8
    val timeLivePhoto = sizeLivePhoto / speed
    val sizeShortVideo = 65.0 * 128 / 8
    val timeShortVideo = sizeShortVideo / speed
    val sizeLongVideo = 200.0 * 128 / 8
    val timeLongVideo = sizeLongVideo / speed
    binding.tvUploadPhoto.text = timePhoto.formatMinutesSeconds()
    binding.tvUploadLivePhoto.text = timeLivePhoto.formatMinutesSeconds()
    binding.tvUploadShortVideo.text = timeShortVideo.formatMinutesSeconds()
    binding.tvUploadLongVideo.text = timeLongVideo.formatMinutesSeconds()
  }

  private fun initDownloadTime(speed: Double) {
    binding.btnDownloadTime.setOnClickListener {
      if (binding.containerDownloadTime.visibility == View.VISIBLE) {
        collapse(binding.containerDownloadTime)
      } else {
        expand(binding.containerDownloadTime)
      }
    }

    val sizeSong = 40.0
    val timeSong = sizeSong / speed
    val sizeAlbum = 800.0
    val timeAlbum = sizeAlbum / speed
    // Works out to 4800; sizeMovieHD is 12000 and sizeMovieUHD 96000, so at speed 100 a song gives
    // 0.4 and the UHD movie 960.
    val sizeTV = 60 * 2.0 * 320 / 8
    val timeTV = sizeTV / speed
    val sizeMovieSD = 6400.0
    val timeMovieSD = sizeMovieSD / speed
    val sizeMovieHD = 150 * 2.0 * 320 / 8
    val timeMovieHD = sizeMovieHD / speed
    val sizeMovieUHD = 300 * 8.0 * 320 / 8
    val timeMovieUHD = sizeMovieUHD / speed
    binding.tvDownloadSong.text = timeSong.formatMinutesSeconds()
    binding.tvDownloadAlbum.text = timeAlbum.formatMinutesSeconds()
    binding.tvDownloadTV.text = timeTV.formatMinutesSeconds()
    binding.tvDownloadMovieSD.text = timeMovieSD.formatMinutesSeconds()
    binding.tvDownloadMovieHD.text = timeMovieHD.formatMinutesSeconds()
    binding.tvDownloadMovieUHD.text = timeMovieUHD.formatMinutesSeconds()
  }

  private fun initConnectionQualitySection(speed: Double) {
    binding.btnConnectionQuality.setOnClickListener {
      if (binding.containerConnectionQuality.visibility == View.VISIBLE) {
        collapse(binding.containerConnectionQuality)
      } else {
        expand(binding.containerConnectionQuality)
      }
    }

    // The checks are independent rather than else-if, so every row whose threshold exceeds the
    // speed gets the failed icon and the others keep the layout's image. At 2.5, video call, SD,
    // radio, HD and UHD fail, while web (below 0.0625), gaming, audio call and music do not.
    if (speed < 64 / 1024.0) {
      binding.ivQualityWeb.setImageResource(R.drawable.ic_result_failed)
    }
    if (speed < 1) {
      binding.ivQualityGaming.setImageResource(R.drawable.ic_result_failed)
    }
    if (speed < 0.5) {
      binding.ivQualityAudioCall.setImageResource(R.drawable.ic_result_failed)
    }
    if (speed < 3) {
      binding.ivQualityVideoCall.setImageResource(R.drawable.ic_result_failed)
      binding.ivQualityVideoSD.setImageResource(R.drawable.ic_result_failed)
    }
    if (speed < 2) {
      binding.ivQualityMusic.setImageResource(R.drawable.ic_result_failed)
    }
    if (speed < 4) {
      binding.ivQualityRadio.setImageResource(R.drawable.ic_result_failed)
    }
    if (speed < 5) {
      binding.ivQualityVideoHD.setImageResource(R.drawable.ic_result_failed)
    }
    if (speed < 25) {
      binding.ivQualityVideoUHD.setImageResource(R.drawable.ic_result_failed)
    }
  }
}
