/*
 * Shows a non-cancellable notice after a pickup payment, with a confirm button that moves on to
 * the pay-success screen. The subtitle shows the value hindPhone returns for the signed-in user's
 * mobile number. The second line states the only order amount the texted account accepts. The
 * constructor runs init once to build all of this. On confirm, the handler reads the cached corp
 * info and picks the hasDangerousCertificate extra from oilType and the certification flag. It
 * then finishes the host activity and posts a pay_finish event.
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
import com.privora.base.http.OrderPayVO
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.UserUtil
import com.privora.base.widget.hindPhone
import com.jeremyliao.liveeventbus.LiveEventBus

//银行账单-收款账户对话框
class PickupPaySuccessDialog(
    context: Context,
    oilType: Int,
    orderPayVo: OrderPayVO?,
    fromType: String
) :
    Dialog(context, R.style.dialog_style) {
    private var mContext: Activity? = null

    init {
        init(context, oilType, orderPayVo, fromType)
    }

    private fun init(
        context: Context,
        oilType: Int,
        orderPayVo: OrderPayVO?,
        fromType: String
    ) {
        // The cast throws ClassCastException when the context is not an Activity; the reference is
        // kept so the confirm handler can finish that screen later.
        mContext = context as Activity//获取传参上下文
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_pickup_hint)



        // When no account or no mobile number is cached, the subtitle keeps its text from the
        // layout.
        UserUtil.get().userAccount?.mobile?.let {
            val hindPhone = hindPhone(it)
            findViewById<TextView>(R.id.subTitle)?.text = Html.fromHtml(
                "收款账户信息已发送至您的手机[${hindPhone}]"
            )
        }

        //金额
        if (orderPayVo == null) {
            findViewById<TextView>(R.id.subTitle1)?.text = Html.fromHtml(
                "<font color='#EF2423'>【请注意】</font>短信里的收款账号，只接受此订单金额转账：￥0.00"
            )
        } else {
            // A null or blank trxamt shows 0.00; any other value goes through
            // NumbersUtils.getMoney, so the line always ends with an amount after the ￥ sign.
            val amount =
                if (orderPayVo.trxamt.isNullOrBlank()) "0.00" else NumbersUtils.getMoney(
                    orderPayVo.trxamt
                )
            findViewById<TextView>(R.id.subTitle1)?.text = Html.fromHtml(
                "<font color='#EF2423'>【请注意】</font>短信里的收款账号，只接受此订单金额转账：￥${amount}"
            )
        }


        findViewById<TextView>(R.id.comfirm).setOnClickListener {
            // When corpInfo is null, there is no navigation, finish or event, but dismiss below
            // still runs.
            AppLocalData.getInstance().corpInfo?.let {
                //需要危化品，有危化品证件
                if (oilType == 1 && it.hasDangerousCertification == true) {
                    ARouter.getInstance()
                        .build("/order/PaySuccessActivity")
                        .withString("fromType", fromType)
                        .withBoolean("hasDangerousCertificate", false)
                        .navigation()

                } else if (oilType == 1 && it.hasDangerousCertification == false) {
                    ARouter.getInstance()
                        .build("/order/PaySuccessActivity")
                        .withString("fromType", fromType)
                        .withBoolean("hasDangerousCertificate", true)
                        .navigation()

                } else {
                    ARouter.getInstance()
                        .build("/order/PaySuccessActivity")
                        .withBoolean("hasDangerousCertificate", false)
                        .withString("fromType", fromType)
                        .navigation()
                }
                // The host is finished and pay_finish is posted only after navigation starts, so
                // the success screen is launched before the payment screen closes; pay_finish
                // listeners receive the string finish.
                mContext?.finish()
                LiveEventBus.get<String>("pay_finish").post("finish")
            }
            dismiss()
        }
    }

}
