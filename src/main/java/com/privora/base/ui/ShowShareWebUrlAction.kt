/*
 * A no-argument function object that shares pageUrl as a web link through the activity's current
 * baseShareDialog, read when invoked, and does nothing when none is open.
 */
package com.privora.base.ui

import android.graphics.Bitmap

internal class ShowShareWebUrlAction(
    private val activity: BaseWebViewActivity,
    private val pageUrl: String?,
    private val title: String?,
    private val thumbUrl2Bitmap: Bitmap?,
    private val desc: String?
) :
    () -> Unit {
    override fun invoke() {
        activity.baseShareDialog?.shareWebUrl(pageUrl, title, thumbUrl2Bitmap, desc)
    }

}
