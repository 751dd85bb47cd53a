/*
 * A no-argument function object that shares through the activity's current baseShareDialog, as a
 * mini program titled with shareTitle or as a web link titled with title.
 */
package com.privora.base.ui

import android.graphics.Bitmap

internal class ShowDialog4Action(
    private val type: String?,
    private val activity: BaseWebViewActivity,
    private val miniUrl: String?,
    private val thumbUrl2Bitmap: Bitmap?,
    private val desc: String?,
    private val pageUrl: String?,
    private val title: String?
) :
    () -> Unit {
    override fun invoke() {
        // Matches any type containing "miniprogram"; a null type shares the web link.
        if (type?.contains("miniprogram") == true) {
            activity.baseShareDialog?.shareMiniProgram(miniUrl, activity.shareTitle, thumbUrl2Bitmap, desc, pageUrl)
        } else {
            activity.baseShareDialog?.shareWebUrl(pageUrl, title, thumbUrl2Bitmap, desc)
        }
    }

}
