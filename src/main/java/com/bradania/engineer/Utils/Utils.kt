package com.bradania.engineer.Utils

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

fun formatStringWithBoldUnit(context: Context, templateResId: Int, boldText: String): CharSequence {
    val boldStyle = StyleSpan(Typeface.BOLD)

    val template = context.getString(templateResId)

    // the placeholder is two characters long, e.g. "%s"
    val unitIndex = template.indexOf('%')
    // If the template has no '%', indexOf returns -1 and substring throws; the template must hold
    // exactly one two-character placeholder such as "%s".
    val beforeUnit = template.substring(0, unitIndex)
    val afterUnit = template.substring(unitIndex + 2)

    // Only the inserted value is bolded; the text around the placeholder stays plain. For
    // "Speed: %s Mbps" with "42", "42" is bold and "Speed: " and " Mbps" are not.
    val boldSpannable = SpannableString(boldText)
    boldSpannable.setSpan(boldStyle, 0, boldSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    return SpannableStringBuilder()
        .append(beforeUnit)
        .append(boldSpannable)
        .append(afterUnit)
}

fun View.applyTopInsets(rootView: View = this) {
    ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
        val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        // Top and bottom padding are replaced by the system bar insets, not added to them; left
        // and right padding keep their current values.
        v.setPadding(
            v.paddingLeft,
            systemInsets.top,
            v.paddingRight,
            systemInsets.bottom
        )

        // Insets are returned unconsumed, so child views still receive them.
        insets
    }
}
