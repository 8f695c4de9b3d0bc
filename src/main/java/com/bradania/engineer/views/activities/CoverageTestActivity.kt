/*
 * Shows the coverage test screen through data binding and keeps the display awake while it is
 * open; the back button closes the activity.
 */
package com.bradania.engineer.views.activities

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.bradania.engineer.R
import com.bradania.engineer.databinding.ActivityCoverageTestBinding

class CoverageTestActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ActivityCoverageTestBinding>(this, R.layout.activity_coverage_test)
        // The flag belongs to this activity's window, so it stops applying once finish() tears the
        // window down.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding.btnBack.setOnClickListener {
            finish()
        }
    }
}
