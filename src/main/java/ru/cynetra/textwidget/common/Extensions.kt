package ru.cynetra.textwidget.common

import android.app.Activity
import android.content.Context
import android.util.TypedValue

/**
 * Converts with the screen density and truncates: 3 dp at density 2.625 is 7.875, which becomes 7
 * px.
 */
fun Context.dpToPx(dp: Int) =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()

// Opaque colors as #RRGGBB
fun Int.toHexColor() = String.format("#%06X", this and 0xFFFFFF)

/**
 * The theme's light status bar flag.
 */
fun getBooleanFromAttr(activity: Activity): Boolean {
    val attrs = activity.theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowLightStatusBar))
    return attrs.getBoolean(0, false).also { attrs.recycle() }
}
