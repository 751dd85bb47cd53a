/*
 * Shows a centered popup with a release notice. When it is created, it fills the content, start,
 * end and release date text from the optional bean. When the close icon is tapped, it runs the
 * caller's callback and then dismisses.
 */
package com.privora.base.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.privora.base.R
import com.privora.base.http.ReleaseNoticeRsp
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils

/**
 * 历史版本新功能公告
 */
class VersionReleaseAnnouncementDialog(
    context: Context,
    var bean: ReleaseNoticeRsp? = null,
    val method: () -> Unit
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_version_release_announcement
    }

    /**
     * Caps the popup at 90% of the app width, so a 1080 px wide app gives a popup at most 972 px
     * wide.
     */
    override fun getMaxWidth(): Int {
        return (XPopupUtils.getAppWidth(context) * .90f).toInt()

    }

    @Suppress("DEPRECATED_IDENTITY_EQUALS")
    override fun onCreate() {
        super.onCreate()
        val iv_close = findViewById<ImageView>(R.id.iv_close)
        val tv_date = findViewById<TextView>(R.id.tv_date)
        val tv_end_time = findViewById<TextView>(R.id.tv_end_time)
        val tv_start_time = findViewById<TextView>(R.id.tv_start_time)
        val tv_content = findViewById<TextView>(R.id.tv_content)

        // With a null bean, every text view keeps its layout default. A null date leaves its view
        // untouched, but the content text is assigned even when it is null.
        bean?.apply {
            tv_content.text = text
            startDate?.apply {
                tv_start_time.text = startDate
            }
            endDate?.apply {
                tv_end_time.text = endDate
            }
            releaseDate?.apply {
                tv_date.text = releaseDate
            }
        }
        // The callback runs before dismiss, so the caller reacts while the popup is still
        // attached.
        iv_close.setOnClickListener {
            method()
            dismiss()
        }

    }

}
