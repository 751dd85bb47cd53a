// Stand-in for XPopup (com.lxj.xpopup), not served by Maven Central: screen size helpers used to size popups.
package com.lxj.xpopup.util

import android.content.Context

object XPopupUtils {
    fun getAppWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getAppHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
