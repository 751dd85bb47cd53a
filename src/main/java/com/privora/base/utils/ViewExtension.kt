/*
 * Adds a View helper that switches between visible and gone.
 */
package com.privora.base.utils

import android.view.View

fun View.isShow(isShow: Boolean) {
    this.visibility = if (isShow) View.VISIBLE else View.GONE
}
