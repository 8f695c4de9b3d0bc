/*
 * Persists app settings and flags in the private SharedPreferences file "DefaultPreferences", with
 * one key per value. Each getter reads its key with a hard-coded default, so an unset key reads as
 * that default. Each setter writes through apply(), which updates the in-memory copy at once and
 * saves to disk in the background. The preferences are opened when the object is first touched, so
 * App.instance must already be set by then.
 */
package com.bradania.engineer.Utils

import android.content.Context
import android.content.SharedPreferences
import com.bradania.engineer.App
import java.util.Calendar
import java.util.UUID

object Preferences
{
    private const val KEY_PRIVACY_POLICY = "key_privacy_policy"
    private const val KEY_UNIQUE_ID = "key_unique_id"
    private const val KEY_MAX_TRAFFIC_INDEX = "key_max_traffic_index"
    private const val KEY_MAX_DURATION_INDEX = "key_max_duration_index"

    private const val KEY_NIGHT_MODE = "key_night_mode"
    private const val KEY_LOCATION_PASSED = "key_location_passed"
    private const val KEY_LOCATION_ASKED = "key_location_asked"

    private const val KEY_4K_SUPPORTED = "key_4k_supported"

    val sharedPreferences: SharedPreferences =
        App.instance.getSharedPreferences("DefaultPreferences", Context.MODE_PRIVATE)

    private const val KEY_IS_FIRST_SPEED_TEST = "key_is_first_speed_test"

    private const val SETTINGS_WIFI_COLLECTION_KEY = "SETTINGS_WIFI_COLLECTION_KEY"

    private const val KEY_WIFI_TEST = "key_wifi_test"
    private const val KEY_INTERNET_TEST = "key_internet_test"

    private const val KEY_LAST_NOTIFICATION_TIME = "key_last_notification_time"

    private const val KEY_ITERATION_COUNT = "key_iteration_count"
    private const val KEY_INTERVAL = "key_interval"

    // Pairs with canShowLocalNotification: call it after a notification is shown to start the
    // 12-hour wait.
    fun updateLastLocalNotificationTime() {
        sharedPreferences.edit().putLong(KEY_LAST_NOTIFICATION_TIME, System.currentTimeMillis()).apply()
    }

    fun canShowLocalNotification(): Boolean {
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        // Only hours 10 through 20 pass, so at 21:05 or 09:59 the answer is false whatever the
        // last time was.
        if ((hour in 10 until 21).not()) return false

        val lastNotificationTime = sharedPreferences.getLong(KEY_LAST_NOTIFICATION_TIME, 0)
        // With no stored time, the default 0 makes the gap huge, so the first check inside the
        // window passes. Example: last shown at 08:00 and now 19:30 gives a gap of 11.5 h, which
        // is under 12 h (43,200,000 ms), so the result is false.
        return (System.currentTimeMillis() - lastNotificationTime) > 12 * 60 * 60 * 1000 //12 hours
    }

    fun setWifiCollectionEnabled(enabled: Boolean) {
        sharedPreferences.edit().putBoolean(SETTINGS_WIFI_COLLECTION_KEY, enabled).apply()
    }

    // Defaults to true, so collection counts as enabled until it is set otherwise.
    fun isWifiCollectionEnabled(): Boolean {
        return sharedPreferences.getBoolean(SETTINGS_WIFI_COLLECTION_KEY, true)
    }

    fun setEvenSpeedTest(isFirst: Boolean) {
        sharedPreferences.edit().putBoolean(KEY_IS_FIRST_SPEED_TEST, isFirst).apply()
    }

    // Shares the storage key named for a first speed test; an unset value reads as false.
    fun isEvenSpeedTest(): Boolean {
        return sharedPreferences.getBoolean(KEY_IS_FIRST_SPEED_TEST, false)
    }

    fun setMaxTraffic(index: Int) {
        sharedPreferences.edit().putInt(KEY_MAX_TRAFFIC_INDEX, index).apply()
    }

    // Stores a selection index rather than an amount; 0 is returned when nothing was saved, and
    // getMaxDuration works the same way.
    fun getMaxTraffic(): Int {
        return sharedPreferences.getInt(KEY_MAX_TRAFFIC_INDEX, 0)
    }

    fun setMaxDuration(index: Int) {
        sharedPreferences.edit().putInt(KEY_MAX_DURATION_INDEX, index).apply()
    }

    fun getMaxDuration(): Int {
        return sharedPreferences.getInt(KEY_MAX_DURATION_INDEX, 0)
    }

    var isNightMode: Boolean
        get() = sharedPreferences.getBoolean(KEY_NIGHT_MODE, false)
        set(value) {
            sharedPreferences.edit().putBoolean(KEY_NIGHT_MODE, value).apply()
        }

    // Creates a random UUID on the first read and saves it, so later reads return the same value;
    // if reading the store throws, the empty string is returned.
    val uniqueID: String?
        get() {
            var id: String? = ""
            try {
                id = sharedPreferences.getString(KEY_UNIQUE_ID, "") ?: ""
                if (id.isNullOrEmpty()) {
                    id = UUID.randomUUID().toString()
                    // If saving throws, the new UUID is still returned but not kept, so the next
                    // read makes another one.
                    try {
                        sharedPreferences.edit().putString(KEY_UNIQUE_ID, id).apply()
                        EDebug.l("PREF:UniqueID:%s", id)
                    } catch (e: Exception) {
                        EDebug.l(e)
                    }
                }
            } catch (e: Exception) {
                EDebug.l(e)
            }
            return id
        }

    var isLocationPassed: Boolean
        get() = sharedPreferences.getBoolean(KEY_LOCATION_PASSED, false)
        set(value) {
            sharedPreferences.edit().putBoolean(KEY_LOCATION_PASSED, value).apply()
        }

    var isLocationAsked: Boolean
        get() = sharedPreferences.getBoolean(KEY_LOCATION_ASKED, false)
        set(value) {
            sharedPreferences.edit().putBoolean(KEY_LOCATION_ASKED, value).apply()
        }

    var is4kSupported: Boolean
        get() = sharedPreferences.getBoolean(KEY_4K_SUPPORTED, true)
        set(value) {
            sharedPreferences.edit().putBoolean(KEY_4K_SUPPORTED, value).apply()
        }

    // Unset values read as 5 iterations and a waiting time of 0.
    var iterationCount: Int
        get() = sharedPreferences.getInt(KEY_ITERATION_COUNT, 5)
        set(value) {
            sharedPreferences.edit().putInt(KEY_ITERATION_COUNT, value).apply()
        }

    var waitingTime: Int
        get() = sharedPreferences.getInt(KEY_INTERVAL, 0)
        set(value) {
            sharedPreferences.edit().putInt(KEY_INTERVAL, value).apply()
        }

    var isPrivacyPolicyAgreed: Boolean
        get() = sharedPreferences.getBoolean(KEY_PRIVACY_POLICY, false)
        set(value) {
            sharedPreferences.edit().putBoolean(KEY_PRIVACY_POLICY, value).apply()
        }

    var isWifiTestEnabled: Boolean
        get() = sharedPreferences.getBoolean(KEY_WIFI_TEST, true)
        set(value) {
            sharedPreferences.edit().putBoolean(KEY_WIFI_TEST, value).apply()
        }

    var isInternetTestEnabled: Boolean
        get() = sharedPreferences.getBoolean(KEY_INTERNET_TEST, true)
        set(value) {
            sharedPreferences.edit().putBoolean(KEY_INTERNET_TEST, value).apply()
        }
}
