package com.privora.order.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.Html
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.http.CorporateAccountInfo
import com.privora.base.utils.StringUtil
import com.privora.order.R

/**
 * Not cancelable, so the user must choose between confirm, which runs method, and going to sign
 * the account.
 */
class HasSignDialog(context: Context, isPick: Boolean, corporateAccountVO:CorporateAccountInfo?, method: () -> Unit) :
    Dialog(context, R.style.dialog_style) {

    private var mContext: Activity? = null

    init {
        init(context, isPick, corporateAccountVO,method)
    }


    private fun init(context: Context, isPick: Boolean, corporateAccountVO: CorporateAccountInfo?, method: () -> Unit) {
        // context must be an Activity, or this cast throws.
        mContext = context as Activity
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.has_sign_dialog)

        findViewById<TextView>(R.id.hint).text = "温馨提示"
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
                Html.fromHtml("因银行监管要求，当前选择的企业账户 <font color='#EF2423'> $acctBankWrapper($acctWrapper) </font>  需完成账户签约后再操作订单支付，您也可选择直接转账支付")
        }
        // With no account, the highlighted span is left empty but the message is still shown.
        if (corporateAccountVO == null) {
            findViewById<TextView>(R.id.subTitle).text =
                Html.fromHtml("因银行监管要求，当前选择的企业账户 <font color='#EF2423'> </font> 需完成账户签约后再操作订单支付，您也可选择直接转账支付")
        }

        findViewById<TextView>(R.id.comfirm).setOnClickListener {
            this.dismiss()
            method()
        }

        findViewById<TextView>(R.id.go_sign).setOnClickListener {
            this.dismiss()
            // Opens account editing for the current corporation with this account passed along.
            // corporateAccountVO may be null here.
            ARouter.getInstance()
                .build("/mine/AddOrEditAccountActivity")
                .withString("corpNo", AppLocalData.instance.corpInfo?.corpNo)
                .withParcelable("corporateAccount", corporateAccountVO)
                .navigation()
        }
    }
}
