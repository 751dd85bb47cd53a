/*
 * Shows a modal hint dialog that the back key and outside touches cannot close. When account info
 * is given, its body names the bank and the last four digits of the account in highlighted HTML
 * text. The confirm button dismisses the dialog and then runs the caller's callback. The pay-again
 * button only dismisses it.
 */
package com.privora.base.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.Html
import android.widget.TextView
import com.privora.base.R
import com.privora.base.http.CorporateAccountInfo
import com.privora.base.utils.StringUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ErrorDialog(
    context: Context,
    fromType: String,
    corporateAccountVO: CorporateAccountInfo?,
    methodSure: () -> Unit
) :
        Dialog(context, R.style.dialog_style) {
    private var mContext: Activity? = null

    init {
        init(context, fromType, corporateAccountVO, methodSure)
    }

    private fun init(
        context: Context,
        fromType: String,
        corporateAccountVO: CorporateAccountInfo?,
        methodSure: () -> Unit
    ) {
        // The context is cast to Activity, so callers must pass an Activity.
        mContext = context as Activity
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_error_hint)
        findViewById<TextView>(R.id.hint).text = "温馨提示"
        // With no account info, the subtitle keeps whatever text the layout gives it.
        if (corporateAccountVO != null) {
            // 账号后四位，不足四位时使用完整账号
            val lastPayAcct = corporateAccountVO.payAcct?.run {
                // For example, payAcct "6222021234" gives "1234". For "123", run returns null, so
                // the fallback receives the full "123".
                if (length < 4) null
                else substring(length - 4, length)
            } ?: StringUtil.getStringNotNull(corporateAccountVO.payAcct)
            // The short bank name is used unless it is null or blank; in that case the full bank
            // name acctBank is used.
            val bankName: String? =
                if (corporateAccountVO.acctBankShortName.isNullOrBlank()) corporateAccountVO.acctBank
                else corporateAccountVO.acctBankShortName
            findViewById<TextView>(R.id.subTitle).text = Html.fromHtml(
                "银行系统加载中，订单信息无法推送到您企业网银 <font color='#EF2423'>" + bankName + "(" +
                        lastPayAcct + ")</font> ，请稍后再试，或者直接选择转账"
            )
        }
        // Dismissal is requested before methodSure runs, and the click is recorded last.
        findViewById<TextView>(R.id.comfirm).setOnClickListener {
            dismiss()
            methodSure()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<TextView>(R.id.pay_again).setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

}
