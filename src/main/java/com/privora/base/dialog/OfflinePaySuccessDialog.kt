/*
 * Shows offline bank-transfer details for an order, filled from OrderPayVO. The same text is
 * joined into copyInfo for copying. The tv_copy2 button copies and posts "close_dialog". The
 * tv_copy button copies, opens PaySuccessActivity with a certificate flag, finishes the host
 * Activity and posts "pay_finish". The dialog cannot be cancelled by back presses or outside taps.
 */
package com.privora.base.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.R
import com.privora.base.http.OrderPayVO
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.utils.toast
import com.privora.base.widget.copyContentToClipboard
import com.jeremyliao.liveeventbus.LiveEventBus

class OfflinePaySuccessDialog(context: Context,
                              oilType: Int,
                              orderPayVo: OrderPayVO?,
                              id: String? = null,
                              fromType: String,
                              type : String
) : Dialog(context, R.style.dialog_style) {

    /**
     * Holds the host Activity so the tv_copy handler can finish it after navigating.
     */
    private var mContext: Activity? = null
    private var copyInfo: String = ""

    private fun init(context: Context,
                     oilType: Int,
                     orderPayVo: OrderPayVO?,
                     id: String?,
                     fromType: String,
                     type : String
    ) {
        // The context must be an Activity, because any other Context makes this cast throw.
        mContext = context as Activity
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_offline_hint)

        // For any type other than "order", both views keep their visibility from the layout.
        if (type == "order"){
            findViewById<LinearLayout>(R.id.ll_container).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_copy).visibility = View.GONE
        }

        orderPayVo?.run {
            // A null or blank amount displays as "0.00"; any other value goes through
            // NumbersUtils.getMoney.
            val moneyText = if (trxamt.isNullOrBlank()){
                "0.00"
            }else{
                NumbersUtils.getMoney(orderPayVo?.trxamt)
            }
            findViewById<TextView>(R.id.transferAmount)?.text = "转账金额：$moneyText 元"
            findViewById<TextView>(R.id.payeeName)?.text = "收款方名称：${orderPayVo?.receiveName}"
            findViewById<TextView>(R.id.payeeAccountNo)?.text = "收款方账号：${orderPayVo?.receiveAccountNo}"
            findViewById<TextView>(R.id.openAccountBank)?.text = "开户银行：${orderPayVo?.accountName}"
            findViewById<TextView>(R.id.provinceCityArea)?.text = "省市地区：${orderPayVo?.areaInfo}"
            findViewById<TextView>(R.id.openAccountNetwork)?.text = "开户网点：${StringUtil.getStringNotNull(orderPayVo?.accountType)}"
            findViewById<TextView>(R.id.tvRemark)?.text = "转账备注：${StringUtil.getStringNotNull(orderPayVo?.remitRemarkCode)}"
            // fromType "pick_oil" selects the first sentence and any other value selects the
            // second. A null id appears as the text "null" in the template.
            findViewById<TextView>(R.id.subTitle)?.text = if (fromType =="pick_oil") "您的提油单${id}支付信息已生成，请尽快完成付款。" else "您的采购单${id}支付信息已生成，请尽快完成付款。"

            // Built by reading the views back, so it must stay after the assignments above;
            // tipInfo's text comes from the layout. If orderPayVo is null, this block is skipped
            // and copyInfo stays empty.
            copyInfo = findViewById<TextView>(R.id.subTitle).text.toString() + "\n" +
                    findViewById<TextView>(R.id.transferAmount).text.toString() + "\n" +
                    findViewById<TextView>(R.id.payeeName).text.toString() + "\n" +
                    findViewById<TextView>(R.id.payeeAccountNo).text.toString() + "\n" +
                    findViewById<TextView>(R.id.openAccountBank).text.toString() + "\n" +
                    findViewById<TextView>(R.id.provinceCityArea).text.toString() + "\n" +
                    findViewById<TextView>(R.id.openAccountNetwork).text.toString() + "\n" +
                    findViewById<TextView>(R.id.tvRemark).text.toString() + "\n" +
                    findViewById<TextView>(R.id.tipInfo).text.toString()
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.cancel_action).setOnClickListener {
            dismiss()
        }


        // Copies the details and posts an empty string on "close_dialog", without navigating or
        // finishing the Activity.
        findViewById<TextView>(R.id.tv_copy2).setOnClickListener {
            toast("转账信息已复制，请及时操作付款")
            dismiss()
            copyContentToClipboard(copyInfo, context)
            LiveEventBus.get<String>("close_dialog").post("")
        }


        findViewById<TextView>(R.id.tv_copy).setOnClickListener {
            toast("转账信息已复制，请及时操作付款")
           dismiss()
            copyContentToClipboard(copyInfo, context)

            val corpInfo = AppLocalData.getInstance().getCorpInfo()

            // With no corp info or with oilType -1, only the copy happens: there is no navigation,
            // no finish and no "pay_finish" event.
            if (corpInfo != null && oilType != -1) {
                // hasDangerousCertificate is true only for oilType 1 with
                // hasDangerousCertification false. For example, oilType 1 with true gives false,
                // oilType 2 gives false whatever the certification, and a null certification
                // reaches the else branch.
                if (oilType == 1 && corpInfo.hasDangerousCertification == true) {
                    ARouter.getInstance().build("/order/PaySuccessActivity").withString("fromType", fromType).withBoolean("hasDangerousCertificate", false).navigation()
                } else if (oilType == 1 && corpInfo.hasDangerousCertification == false) {
                    ARouter.getInstance().build("/order/PaySuccessActivity").withString("fromType", fromType).withBoolean("hasDangerousCertificate", true).navigation()
                } else {
                    ARouter.getInstance().build("/order/PaySuccessActivity").withBoolean("hasDangerousCertificate", false).withString("fromType", fromType).navigation()
                }

                // Finishes the host Activity once navigation has been started, then notifies
                // "pay_finish" listeners.
                mContext?.finish()

                LiveEventBus.get<String>("pay_finish").post("finish")

            }
        }
    }

    init {
        init(context, oilType, orderPayVo,id,fromType,type)
    }
}
