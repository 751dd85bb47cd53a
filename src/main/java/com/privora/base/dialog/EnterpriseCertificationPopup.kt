/*
 * A centered XPopup showing the enter_certifi_pop layout. Its only behavior is the close icon,
 * which dismisses the popup and reports the click to SensorsData.
 */
package com.privora.base.dialog

import android.content.Context
import android.widget.ImageView
import com.privora.base.R
import com.lxj.xpopup.core.CenterPopupView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class EnterpriseCertificationPopup(context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.enter_certifi_pop
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {//关闭按钮
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
