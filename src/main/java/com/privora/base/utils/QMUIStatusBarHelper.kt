package com.privora.base.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View

/**
 * Status bar helpers: dark status bar icons for the app's light title bars, and the bar's height.
 */
object QMUIStatusBarHelper {

    /**
     * Draws the status bar icons and text dark, for a light background. Needs API 23; below that
     * the bar is left as it is.
     */
    fun setStatusBarLightMode(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = activity.window.decorView
            decorView.systemUiVisibility =
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /**
     * The status bar height in pixels, from the platform's status_bar_height dimension; 0 when
     * the platform has none.
     */
    fun getStatusbarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
