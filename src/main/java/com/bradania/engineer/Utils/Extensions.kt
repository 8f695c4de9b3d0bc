/*
 * Small extension helpers used across the app for formatting times, numbers and durations, moving
 * between navigation destinations, showing, hiding and animating views, tinting images and
 * building map marker icons. Each helper stands alone and keeps no shared state; the formatters
 * build a fresh `SimpleDateFormat` or `Gson` on every call. The cell helpers work together:
 * `getUniqueCellId` builds the id that `getCellMapIndex` looks up, and the resulting index can be
 * fed to `indexToColor` to pick a colour.
 */
package com.bradania.engineer.Utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import com.bradania.engineer.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Date.getDisplayTime(): String {
    // Uses the default locale and time zone; a new formatter is built each call, so no formatter
    // instance is shared between threads.
    val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    return sdf.format(this)
}

fun Date.getDisplayTimeMinSec(): String {
    // Hours are dropped, so 1 h 02 min 05 s prints as "02:05".
    val sdf = SimpleDateFormat("mm:ss", Locale.getDefault())
    return sdf.format(this)
}

fun Fragment.navigateTo(fragmentRes: Int, bundle: Bundle? = null) {
    // Looks for the action on the current destination first, then on the graph; if neither defines
    // it, the call returns without navigating.
    val action = findNavController().currentDestination?.getAction(fragmentRes)
        ?: findNavController().graph.getAction(fragmentRes) ?: return

    // Skips navigating when already at the action's target, so repeating the call does not push
    // the same screen again.
    if (findNavController().currentDestination?.id != action.destinationId)
        findNavController().navigate(fragmentRes, bundle)
}

fun ImageView.setTint(colorRes: Int) {
    ImageViewCompat.setImageTintList(
        this,
        ColorStateList.valueOf(ContextCompat.getColor(this.context, colorRes))
    )
}

fun ImageView.setTintColor(color: Int) {
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
}

fun View.visible() {
    // Any exception from setting visibility is swallowed here and in `gone`, but not in
    // `invisible`.
    try {
        this.visibility = View.VISIBLE
    } catch (_: Exception) {
    }
}

fun View.gone() {
    try {
        this.visibility = View.GONE
    } catch (_: Exception) {
    }
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}

/**
 * Locale.US keeps the decimal point a dot whatever the device locale, e.g. 3.14159 with precision
 * 2 gives "3.14".
 */
fun Double.formatWithPrecision(precision: Int) =
    String.format(Locale.US, "%.${precision}f", this)

fun Fragment.dismiss() {
    // Does nothing when the fragment is not attached to an activity.
    activity?.navigateUpOrFinish(findNavController())
}

fun Activity.navigateUpOrFinish(navController: NavController) {
    // `navigateUp` returns false when there is nothing to pop, so the activity closes instead.
    if (!navController.navigateUp()) {
        finish()
    }
}

fun View.showWithAnimation() {
    // Made visible before the 700 ms fade-in so the animation can be seen.
    this.visibility = View.VISIBLE
    val animDuration = 700L
    YoYo.with(Techniques.FadeInDown)
        .duration(animDuration)
        .playOn(this)
}

fun ImageView.loadConnectionType(connectionType: Int?) {
    // the speed test codes a Wi-Fi connection as ConnectionTypeHelper's WIFI_TYPE_ID
    if (connectionType == ConnectionTypeHelper.WIFI_TYPE_ID) {
        this.setImageResource(R.drawable.ic_wifi)
        return
    }

    when {
        // A null type is passed to the helpers as 0; 5G is tested before 4G, and anything neither
        // helper accepts shows the 3G icon.
        ConnectionTypeHelper.is5g(connectionType ?: 0) -> {
            this.setImageResource(R.drawable.ic_network_type_5g)
        }
        ConnectionTypeHelper.is4g(connectionType ?: 0) -> {
            this.setImageResource(R.drawable.ic_cell_type_4g)
        }
        else -> {
            this.setImageResource(R.drawable.ic_network_type_3g)
        }
    }
}

fun Context.copyToClipboard(text: String) {
    // Returns silently if the clipboard service is missing; the clip label is "text".
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
    val clip = ClipData.newPlainText("text", text)
    clipboard.setPrimaryClip(clip)
}

/**
 * Treats the value as milliseconds and uses the default locale, so 1500 gives "1.5" (or "1,5"
 * where a comma is the decimal separator).
 */
fun Long.formatSeconds() = "%.1f".format(this / 1000f)

fun Long.formatDateTime(): String {
    val formatter = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
    // The value is taken as epoch milliseconds.
    val date = Date(this)
    return formatter.format(date)
}

fun Long.formatTime(): String {
    val formatter = SimpleDateFormat("HH:mm", Locale.getDefault())
    val date = Date(this)
    return formatter.format(date)
}

fun Any.toJson(): String {
    return Gson().toJson(this)
}

fun expand(v: View) {
    // Measures at the parent's exact width with unbounded height to find the height the content
    // wants when fully open.
    v.measure(
        View.MeasureSpec.makeMeasureSpec((v.parent as View).width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    val targetHeight = v.measuredHeight

    // Starts at 1 px so the view opens from almost nothing once made visible.
    v.layoutParams.height = 1
    v.visibility = View.VISIBLE
    val animation: Animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            v.layoutParams.height =
                if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (targetHeight * interpolatedTime).toInt()
            v.requestLayout()
        }

        override fun willChangeBounds(): Boolean {
            return true
        }
    }
    // Duration is the height in dp taken as milliseconds, e.g. 300 px at density 2 gives 150 ms.
    animation.duration = (targetHeight / v.context.resources.displayMetrics.density).toLong()
    v.startAnimation(animation)
}

fun collapse(v: View) {
    // Uses the height from the last measure pass as the starting point.
    val initialHeight = v.measuredHeight
    val animation: Animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            if (interpolatedTime == 1f) {
                // On the final frame the view is hidden rather than given height 0.
                v.visibility = View.GONE
            } else {
                v.layoutParams.height =
                    initialHeight - (initialHeight * interpolatedTime).toInt()
                v.requestLayout()
            }
        }

        override fun willChangeBounds(): Boolean {
            return true
        }
    }

    // Collapse speed of 1dp/ms
    animation.duration = (initialHeight / v.context.resources.displayMetrics.density).toLong()
    v.startAnimation(animation)
}

fun Double.formatMinutesSeconds(): String {
    // The fraction is dropped and minutes are not capped, e.g. 125.7 gives "02:05" and 3700.0
    // gives "61:40".
    val minutes = toInt() / 60
    var seconds = toInt() % 60

    if (minutes == 0 && seconds == 0) {
        // A zero duration is shown as "00:01", so anything under one second never prints as zero.
        seconds = 1
    }

    return String.format("%02d:%02d", minutes, seconds)
}

fun MarkerOptions.icon(context: Context, vectorDrawable: Int): MarkerOptions {
    // Renders the drawable into an ARGB_8888 bitmap at its intrinsic size, because the marker
    // needs a bitmap descriptor; if the drawable cannot be loaded, null is passed to `icon`.
    return this.icon(
        ContextCompat.getDrawable(context, vectorDrawable)?.run {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            val bitmap = Bitmap.createBitmap(
                intrinsicWidth,
                intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            draw(Canvas(bitmap))
            BitmapDescriptorFactory.fromBitmap(bitmap)
        }
    )
}

fun MarkerOptions.coloredIcon(context: Context, vectorDrawable: Int, color: Int): MarkerOptions {
    return this.icon(
        ContextCompat.getDrawable(context, vectorDrawable)?.run {
            // SRC_ATOP paints the colour only where the drawable is opaque, keeping its shape and
            // alpha.
            colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            val bitmap = Bitmap.createBitmap(
                intrinsicWidth,
                intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            draw(Canvas(bitmap))
            return@run BitmapDescriptorFactory.fromBitmap(bitmap)
        }
    )
}

fun indexToColor(index: Int, colorArray: IntArray): Int {
    // Wraps the index around the array by repeated subtraction, e.g. index 7 with 3 colours goes 7
    // → 4 → 1 and returns colorArray[1].
    return if (colorArray.size <= index) indexToColor(
        index - colorArray.size,
        colorArray
    ) else colorArray[index]
}

fun getCellMapIndex(cellId: Long, uniqueMainCells: List<Long>): Int {
    for (index in uniqueMainCells.indices) {
        if (uniqueMainCells[index] == cellId) {
            return index
        }
    }
    // An id not in the list also gets 0, so it shares the first cell's index.
    return 0
}

fun PCellInfo.getUniqueCellId(): Long {
    // nci times 2^32 plus the channel, the same form as CellInfo.uniqueId.
    return (nci.toLong() shl 32) + channelNumber
}
