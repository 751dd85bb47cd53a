package com.privora.base.utils

import android.content.Context

/**
 * Conversions between dp, sp and pixels, and the screen size, from the context's display metrics.
 */
object DensityUtil {

    /** dp to pixels, rounded to the nearest pixel. */
    fun dip2px(context: Context, dpValue: Int): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

    /** sp to pixels, rounded to the nearest pixel. */
    fun sp2px(context: Context, spValue: Float): Int =
        (spValue * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()

    /** Pixels to sp. */
    fun px2sp(context: Context, pxValue: Float): Float =
        pxValue / context.resources.displayMetrics.scaledDensity

    /** The screen width in pixels. */
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** The screen height in pixels. */
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
