/*
 * A no-argument function object that shares pageUrl to the timeline through the activity's current
 * baseShareDialog; it reads the dialog when invoked, so a null one means nothing happens.
 */
package com.privora.base.ui

import android.graphics.Bitmap

internal class ShowShareTimelineAction(
    private val activity: BaseWebViewActivity,
    private val pageUrl: String?,
    private val title: String?,
    private val thumbUrl2Bitmap: Bitmap?,
    private val desc: String?
) :
    () -> Unit {
    override fun invoke() {
        activity.baseShareDialog?.shareSceneTimeline(pageUrl, title, thumbUrl2Bitmap, desc)
    }

}
