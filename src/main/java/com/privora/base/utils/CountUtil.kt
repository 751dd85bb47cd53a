package com.privora.base.utils

import android.content.Context
import com.umeng.analytics.MobclickAgent

/**
 * Statistics events. The event ids are the strings in CountIdUtil and the texts the screens build;
 * they go to Umeng analytics, which BaseActivity and BaseFragment already feed with page events.
 */
object CountUtil {

    fun sendDataForStatistics(context: Context?, eventId: String) {
        MobclickAgent.onEvent(context, eventId)
    }

    /**
     * The market channel the app was packaged for: the UMENG_CHANNEL meta-data of the manifest,
     * or "" when there is none.
     */
    fun getChannelName(context: Context): String = AppUtils.getUmengChannel(context) ?: ""
}
