// Stand-in for HighlightPro (com.hyy.highlightpro), not served by Maven Central: dp to pixel helpers.
package com.hyy.highlightpro.util

import android.content.res.Resources

fun getDp(value: Float): Float = value * Resources.getSystem().displayMetrics.density

fun getDp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
