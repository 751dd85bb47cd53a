/*
 * A no-argument function object that shares through the activity's current baseShareDialog: a web
 * link to pageUrl when url is null or empty, otherwise a mini program at url titled with the
 * activity's shareTitle.
 */
package com.privora.base.ui

import android.graphics.Bitmap
import com.privora.base.utils.BitmapUtil

internal class ShowDialog2Action(
    private val url: String?,
    private val activity: BaseWebViewActivity,
    private val pageUrl: String?,
    private val title: String?,
    private val thumbUrl2Bitmap: Bitmap?,
    private val desc: String?
) :
    () -> Unit {
    override fun invoke() {
        // A null baseShareDialog makes either branch do nothing; a null thumbnail stays null
        // instead of going through cropBitmap.
        if (url.isNullOrEmpty()) {
            //分享地址
            activity. baseShareDialog?.shareWebUrl(pageUrl, title, thumbUrl2Bitmap, desc)
        } else {
            //小程序
            activity.baseShareDialog?.shareMiniProgram(
                url,
                activity.shareTitle,
                if (thumbUrl2Bitmap == null) null else BitmapUtil.cropBitmap(thumbUrl2Bitmap, activity),
                desc,
                pageUrl
            )
        }
    }

}
