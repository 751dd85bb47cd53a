/*
 * Shows a non-cancelable notice that payment details for a pick-oil or purchase order were pushed
 * to the company's online banking. When account info is given, it names the bank and the account's
 * last four digits. Confirming routes to PaySuccessActivity with the order type and a certificate
 * flag, finishes the host Activity and posts "finish" on the pay_finish event bus channel. All of
 * this happens only when local corporate info exists.
 */
package com.privora.base.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.Html
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.R
import com.privora.base.http.CorporateAccountInfo
import com.privora.base.utils.StringUtil
import com.jeremyliao.liveeventbus.LiveEventBus

class PaySuccessDialog(context: Context, fromType:String
                       , oilType:Int?
                        , corporateAccountVO: CorporateAccountInfo?
) : Dialog(context, R.style.dialog_style) {


    private var mContext: Activity? = null

    init {
        init(context, fromType, oilType, corporateAccountVO)
    }

    private fun init(context: Context, fromType:String, oilType:Int?, corporateAccountVO: CorporateAccountInfo?) {
        // The constructor's context must be an Activity, or the cast throws and the dialog is
        // never built.
        this.mContext = context as Activity
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_free_hint)
        findViewById<TextView>(R.id.hint).text = "温馨提示"
        // Any fromType other than "pick_oil" is labelled as a purchase order.
        var type = if(fromType == "pick_oil") "提油单"  else "采购单"
        corporateAccountVO?.let {
            var lastPayAcct:String? = null
            // Keeps only the last four characters. For example, "6222021234" gives "1234".
            it.payAcct?.let {
                lastPayAcct = if(it.length >= 4) it.substring(it.length - 4,it.length) else null
            }
            // When payAcct is null or shorter than four characters, the full value is passed
            // through StringUtil.getStringNotNull instead.
            if(lastPayAcct == null){
                lastPayAcct = StringUtil.getStringNotNull(it.payAcct)
            }
            // The short bank name is preferred, and the full name is used only when the short one
            // is null or blank.
            var acctBank = if(it.acctBankShortName.isNullOrBlank()) it.acctBank else it.acctBankShortName
            findViewById<TextView>(R.id.subTitle).text = Html.fromHtml(type + "支付信息已推送至您的企业<font color='#EF2423'>"+acctBank+"("+lastPayAcct+")</font>企业网银，请尽快在<font color='#EF2423'>企业网银APP或PC端</font>完成付款")
        } ?: kotlin.run {
            // With no account info, the message omits the bank and account number.
            findViewById<TextView>(R.id.subTitle).text = Html.fromHtml(type + "支付信息已发送至您的企业网银，请尽快在<font color='#EF2423'>企业网银APP</font>完成付款")
        }

        findViewById<TextView>(R.id.comfirm).setOnClickListener {
            val userInfo = AppLocalData.getInstance().corpInfo
            // If no corporate info is stored locally, confirming only dismisses the dialog, with
            // no navigation and no event.
            userInfo?.let {
                if(oilType == 1 && it.hasDangerousCertification == true){
                    // 含有危化品经营许可证
                    ARouter.getInstance()
                        .build("/order/PaySuccessActivity")
                        .withString("fromType", fromType)
                        .withBoolean("hasDangerousCertificate",false)
                        .navigation()
                }else if(oilType == 1 && it.hasDangerousCertification == false){
                    // 不含危化品经营许可证
                    ARouter.getInstance()
                        .build("/order/PaySuccessActivity")
                        .withString("fromType", fromType)
                        .withBoolean("hasDangerousCertificate",true)
                        .navigation()
                }else{
                    // Reached when oilType is not 1 or the certification flag is null.
                    ARouter.getInstance()
                        .build("/order/PaySuccessActivity")
                        .withBoolean("hasDangerousCertificate",false)
                        .withString("fromType", fromType)
                        .navigation()
                }
                // The host Activity is finished and "finish" is posted on the pay_finish channel
                // only after navigation has started.
                mContext?.finish()
                LiveEventBus.get<String>("pay_finish").post("finish")
            }
            // Runs on every confirm, whether or not navigation happened.
            dismiss()
        }
    }

}
