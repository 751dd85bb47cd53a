package com.privora.base.dialog

import android.content.Context
import android.widget.TextView
import com.privora.base.R
import com.lxj.xpopup.core.CenterPopupView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 退出企业确认: asks whether to leave the current enterprise, naming its contact phone when there
 * is one. Confirm only runs the confirm listener (the caller closes the page once the leave
 * request succeeds); cancel closes the popup.
 */
class LogoutCompanyPopup(context: Context, private val phone: String) : CenterPopupView(context) {

    private var confirmListener: (() -> Unit)? = null

    fun setConfirmListener(listener: () -> Unit) {
        confirmListener = listener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_logout_company
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_title).text = "退出企业"
        findViewById<TextView>(R.id.tv_content).text =
            "退出后您将无法再以该企业身份采购和查看企业信息，确定退出该企业吗？" +
                    if (phone.isNotEmpty()) "如有疑问请联系企业联系人：$phone" else ""
        findViewById<TextView>(R.id.tv_confirm).text = "确定退出"
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            confirmListener?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
