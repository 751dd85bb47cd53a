/*
 * Shows a centered VIP customer-service prompt. The close icon only dismisses it, while the button
 * runs methodCenter and then dismisses. The size is capped relative to the app's width and height.
 */
package com.privora.base.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.privora.base.R
import com.privora.base.R.id as ViewIds
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils

/**
 * 弹窗 VIP客服类型弹窗
 */
class VIPCustomerServicePopup(
    context: Context,
    var inquiryOrderCode: String? = null,
    var methodCenter: () -> Unit
) :
    CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.vip_customer_service_pop
    }

    override fun onCreate() {
        super.onCreate()
        val ivClose = findViewById<ImageView>(ViewIds.iv_close)
        val tvBtn = findViewById<TextView>(ViewIds.tv_btn)
        //关闭弹窗
        ivClose.setOnClickListener {
            dismiss()
        }
        //确认后回调并关闭弹窗
        tvBtn.setOnClickListener {
            // The callback runs before dismissal, so the popup is still showing while it executes.
            methodCenter.invoke()
            dismiss()
        }
    }


    override fun getMaxWidth(): Int {
        // An app width of 1080 px gives a maximum of 842 px, since 842.4 is truncated.
        return (XPopupUtils.getAppWidth(context) * .78f).toInt()
    }

    override fun getMaxHeight(): Int {
        return (XPopupUtils.getAppHeight(context) * .80f).toInt()
    }
}
