package com.privora.test.floatview.assist

import android.view.Gravity

/**
 * Where the floating view first sits in an activity's content area, as a Gravity value.
 */
enum class Direction(val value: Int) {
    /** At the right edge, centred vertically. */
    RIGHT_OR_CENTER(Gravity.END or Gravity.CENTER_VERTICAL)
}
