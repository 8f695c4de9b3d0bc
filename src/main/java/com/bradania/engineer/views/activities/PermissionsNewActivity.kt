/*
 * Runs a one-screen onboarding flow: privacy policy agreement first, then foreground location,
 * phone state and battery optimization exemption, each shown by making one container visible.
 * checkPermissions picks the first unmet step, and each step's button fires a system request whose
 * callback, matched by request code, moves to the next step regardless of whether it was granted.
 * The inner Preferences class stores two flags across launches, and the inner Utils class reads
 * live permission state. Every path ends in finishOnBoarding, which opens MainActivity and closes
 * this screen.
 */
package com.bradania.engineer.views.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bradania.engineer.R
import com.bradania.engineer.Utils.TextHighlighter
import com.bradania.engineer.Utils.applyTopInsets
import com.bradania.engineer.databinding.ActivityPermissionsNewBinding
import com.bradania.engineer.views.dialogs.BackgroundPermissionDialog

class PermissionsNewActivity : AppCompatActivity() {

    /**
     * Request codes tell the shared callbacks which step returned: 101 to 103 arrive in
     * onRequestPermissionsResult, 104 in onActivityResult.
     */
    private val REQUEST_LOCATION_PERMISSION_CODE = 101
    private val REQUEST_PHONE_STATE_PERMISSION_CODE = 102
    private val REQUEST_LOCATION_PERMISSION_BG_CODE = 103
    private val REQUEST_BATTERY_OPTIMIZATION_CODE = 104

    /**
     * All three lateinit fields are assigned in onCreate before any step or callback can use them.
     */
    private lateinit var binding: ActivityPermissionsNewBinding
    private lateinit var preferences: Preferences
    private lateinit var utils: Utils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPermissionsNewBinding.inflate(layoutInflater)
        binding.container.applyTopInsets()

        preferences = Preferences(this)
        utils = Utils(this)

        setContentView(binding.root)

        // Permission steps run only after agreement, either here on later launches or from the
        // accept button.
        if (!preferences.isPrivacyPolicyAgreed) {
            initPrivacyPolicy()
        } else {
            checkPermissions()
        }
    }

    /**
     * Chooses the next step from stored and live state. Example: the location step is not passed,
     * location is granted and phone state is denied, so the phone step is shown. If the location
     * step was passed and location is granted, onboarding ends at once without checking the phone
     * or battery steps.
     */
    private fun checkPermissions() {
        // The privacy container may still be visible when this is reached from the accept button.
        binding.containerPrivacyPolicy.visibility = View.GONE

        if (!(preferences.isLocationPassed && utils.isFgLocationPermissionGranted())) {
            if (!utils.isFgLocationPermissionGranted()) {
                initLocationPermission()
            } else if (!utils.isReadPhoneStatePermissionGranted()) {
                initReadPhoneStatePermission()
            } else if (!utils.isBatteryOptimizationPermissionGranted()) {
                initBatteryOptimizationPermission()
            } else {
                finishOnBoarding()
            }

        } else {
            finishOnBoarding()
        }
    }

    /**
     * Replaces the location container with the phone container and highlights the lowercase form
     * of the common_dont string inside tvCalls.
     */
    private fun initReadPhoneStatePermission() {
        binding.containerLocationPermission.visibility = View.GONE
        binding.containerPhonePermission.visibility = View.VISIBLE

        TextHighlighter()
            .setForegroundColor(ContextCompat.getColor(this, R.color.colorAccent))
            .setBold(true)
            .addTarget(binding.tvCalls)
            .highlight(getString(R.string.common_dont).lowercase(), TextHighlighter.BASE_MATCHER)

        // The result arrives with code 102 and leads to the battery step whether the user grants
        // or denies.
        binding.btnFinish.setOnClickListener {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.READ_PHONE_STATE
                ),
                REQUEST_PHONE_STATE_PERMISSION_CODE
            )
        }
    }

    /**
     * Hides both earlier containers because this step can be reached from either the location or
     * the phone path.
     */
    private fun initBatteryOptimizationPermission() {
        binding.containerLocationPermission.visibility = View.GONE
        binding.containerPhonePermission.visibility = View.GONE
        binding.containerBatteryOptimization.visibility = View.VISIBLE

        binding.btnBatteryOptAccept.setOnClickListener {
            val packageName = packageName
            val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
            // The system request is launched only while the app is not yet exempt. Its result,
            // whatever the resultCode, ends onboarding through onActivityResult.
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                val intent = Intent()
                intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                // The package URI tells the settings request which app the exemption is for.
                intent.data = Uri.parse("package:$packageName")
                startActivityForResult(intent, REQUEST_BATTERY_OPTIMIZATION_CODE)
            }
        }

        binding.btnBatteryOptSkip.setOnClickListener {
            finishOnBoarding()
        }
    }

    /**
     * Next skips straight to the phone step if location was granted meanwhile; otherwise it asks
     * for coarse and fine location together under code 101.
     */
    private fun initLocationPermission() {
        binding.containerLocationPermission.visibility = View.VISIBLE
        binding.btnNext.setOnClickListener {
            if (utils.isFgLocationPermissionGranted()) {
                initReadPhoneStatePermission()
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ),
                    REQUEST_LOCATION_PERMISSION_CODE
                )
            }
        }
    }

    private fun initPrivacyPolicy() {
        binding.containerPrivacyPolicy.visibility = View.VISIBLE

        binding.btnPrivacyPolicy.setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.link_privacy_policy))
                )
            )
        }

        binding.btnAccept.setOnClickListener {
            // Saved before moving on so later launches skip the policy screen.
            preferences.isPrivacyPolicyAgreed = true
            checkPermissions()
        }
    }

    /**
     * Dispatches on request code only; grantResults is never read, so a denial advances the flow
     * just as a grant does.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == REQUEST_LOCATION_PERMISSION_CODE) {
            // Marked passed even when the user denied, so checkPermissions can skip this step on
            // later launches.
            preferences.isLocationPassed = true

            // Below Android 10, isBgLocationPermissionGranted returns true, so the background
            // dialog appears only on newer versions with foreground granted.
            if (utils.isFgLocationPermissionGranted() && !utils.isBgLocationPermissionGranted()) {
                BackgroundPermissionDialog.show(this) {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                        REQUEST_LOCATION_PERMISSION_BG_CODE
                    )
                }
            }
            // Runs immediately, so the phone step is visible behind the background dialog and its
            // request.
            initReadPhoneStatePermission()
        }

        if (requestCode == REQUEST_LOCATION_PERMISSION_BG_CODE) {
            // On Android 12 and later, this result changes nothing, because the phone step is
            // already showing from the location result.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                initReadPhoneStatePermission()
            }
        }

        if (requestCode == REQUEST_PHONE_STATE_PERMISSION_CODE) {
            initBatteryOptimizationPermission()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result for this code, accepted or not, finishes onboarding.
        if (requestCode == REQUEST_BATTERY_OPTIMIZATION_CODE) {
            finishOnBoarding()
        }
    }

    private fun finishOnBoarding() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes this screen so back navigation from MainActivity does not return to
        // it.
        finish()
    }

    /**
     * Wraps permission checks against the given context so checkPermissions and the callbacks read
     * current system state rather than stored flags.
     */
    inner class Utils(private val context: Context) {
        /**
         * True only when both coarse and fine location are granted.
         */
        fun isFgLocationPermissionGranted(): Boolean {
            return ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        }

        fun isReadPhoneStatePermissionGranted(): Boolean {
            return ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        }

        fun isBgLocationPermissionGranted(): Boolean {
            // Before Android 10, background location was not a separate permission, so it counts
            // as granted there.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || ActivityCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_BACKGROUND_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        }

        /**
         * True when the system already exempts this app from battery optimization.
         */
        fun isBatteryOptimizationPermissionGranted() : Boolean {
            val packageName = context.packageName
            val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            return pm.isIgnoringBatteryOptimizations(packageName)
        }
    }

    /**
     * Backed by the private "DefaultPreferences" file. Both flags default to false, and setters
     * write with apply(), which returns before the write reaches disk.
     */
    inner class Preferences(context: Context) {

        private val sharedPreferences = context.getSharedPreferences("DefaultPreferences", Context.MODE_PRIVATE)
        private val KEY_PRIVACY_POLICY_AGREED = "KEY_PRIVACY_POLICY_AGREED"
        private val KEY_LOCATION_PASSED = "KEY_LOCATION_PASSED"

        var isPrivacyPolicyAgreed: Boolean
            get() = sharedPreferences.getBoolean(KEY_PRIVACY_POLICY_AGREED, false)
            set(value) = sharedPreferences.edit().putBoolean(KEY_PRIVACY_POLICY_AGREED, value).apply()

        var isLocationPassed: Boolean
            get() = sharedPreferences.getBoolean(KEY_LOCATION_PASSED, false)
            set(value) = sharedPreferences.edit().putBoolean(KEY_LOCATION_PASSED, value).apply()
    }
}
