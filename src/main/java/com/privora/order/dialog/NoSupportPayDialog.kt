package com.privora.order.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.Html
import android.widget.TextView
import com.privora.base.http.CorporateAccountInfo
import com.privora.base.utils.StringUtil
import com.privora.order.R

/**
 * A notice that the account cannot receive pushed payment info. It cannot be cancelled, so confirm
 * is the only way out.
 */
class NoSupportPayDialog(
    context: Context,
    isPick: Boolean,
    corporateAccountVO: CorporateAccountInfo?,
    method: () -> Unit
) :
    Dialog(context, R.style.dialog_style) {

    private var mContext: Activity? = null

    init {
        init(context, isPick, corporateAccountVO, method)
    }


    private fun init(
        context: Context,
        isPick: Boolean,
        corporateAccountVO: CorporateAccountInfo?,
        method: () -> Unit
    ) {
        // context must be an Activity, or this cast throws.
        mContext = context as Activity
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.no_support_pay_dialog)
        findViewById<TextView>(R.id.hint).text = "温馨提示"
        // isPick only changes the order type named in the message.
        val openType = if(isPick) "提油单" else "采购单"
        if (corporateAccountVO != null) {
            // last four digits of the account, or the whole account when shorter
            val acct = corporateAccountVO.payAcct?.let {
                // For example, "6222001234" gives "1234". "12" gives null, so the whole "12" is
                // shown instead.
                if (it.length < 4) {
                    null
                } else {
                    it.substring(it.length - 4, it.length)
                }
            }
            val acctWrapper: String = acct
                ?: StringUtil.getStringNotNull(corporateAccountVO.payAcct)
            // The short bank name is preferred. The full name is used when the short one is null
            // or blank.
            val acctBankWrapper = if (corporateAccountVO.acctBankShortName.isNullOrBlank()) corporateAccountVO.acctBank
            else corporateAccountVO.acctBankShortName
            findViewById<TextView>(R.id.subTitle).text =
                Html.fromHtml("当前选择的账户 <font color='#EF2423'> $acctBankWrapper($acctWrapper) </font> 暂不支持推送${openType}支付信息到您的企业网银，请尽快通过 <font color='#EF2423'> 对公转账或线下转账 </font>完成付款")
        }
        // With no account, the highlighted span is left empty.
        if (corporateAccountVO == null) {
            findViewById<TextView>(R.id.subTitle).text =
                Html.fromHtml("当前选择的账户 <font color='#EF2423'> </font>" +
                        "暂不支持推送${openType}支付信息到您的企业网银，请尽快通过 <font color='#EF2423'> 对公转账或线下转账 </font>完成付款")
        }

        findViewById<TextView>(R.id.comfirm).setOnClickListener {
            this.dismiss()
            method()
        }
    }
}
