package com.privora.base.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.privora.base.R
import com.lxj.xpopup.core.CenterPopupView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 退出企业提示 for a member who cannot leave because the enterprise has no other on-job
 * administrator: it says so and names the contact phone when there is one. Its single button
 * closes it and runs the confirm listener.
 */
class LogoutCompanyPopupAdmin(context: Context, private val phone: String) : CenterPopupView(context) {

    private var confirmListener: (() -> Unit)? = null

    fun setConfirmListener(listener: () -> Unit) {
        confirmListener = listener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_logout_company
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_title).text = "无法退出企业"
        findViewById<TextView>(R.id.tv_content).text =
            "该企业暂无其他在职管理员，您暂时无法退出企业。请先为企业添加其他管理员后再退出。" +
                    if (phone.isNotEmpty()) "如有疑问请联系企业联系人：$phone" else ""
        findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
        findViewById<TextView>(R.id.tv_confirm).text = "我知道了"
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            confirmListener?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
