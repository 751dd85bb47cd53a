/*
 * Shows a non-cancellable detail card for one oil record, with two actions: close the card or open
 * the purchase order screen for that record's code. The constructor stores the record and the type
 * label before calling init, which reads those fields to fill the text views. Each quantity and
 * price ends with the unit text that getUnitType returns for the record's unit code.
 */
package com.privora.base.dialog

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.R
import com.privora.base.http.OilShopRecord
import com.privora.base.utils.StringUtil
import com.privora.base.widget.getUnitType

class PopularOilDialog(
    context: Context,
    oilShopRecord: OilShopRecord, type: String
) : Dialog(context, R.style.dialog_style) {
    private var mContext: Context? = null
    private var mOilShopRecord: OilShopRecord? = null
    private var mOilType: String? = null

    init {
        // These assignments must come before init, which reads the fields; otherwise the let block
        // would see null and leave every view unfilled.
        mOilShopRecord = oilShopRecord
        mOilType = type
        init(context)
    }

    private fun init(context: Context) {
        mContext = context//获取传参上下文
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_popilar_oil)
        mOilShopRecord?.let {
            // Computed once and reused as the suffix for every quantity and price; for example,
            // minQuantity 10 shows as 10 followed by this text.
            val getUnitType = getUnitType(it.unit)//根据单位 code 获取文本
            findViewById<TextView>(R.id.tv_oil_sale_amount).text =
                (it.minQuantity.toString() + getUnitType)
            findViewById<TextView>(R.id.tv_oil_type).text = mOilType//油品类型
            findViewById<TextView>(R.id.tv_oil_specs).text = it.oilModel//类型
            findViewById<TextView>(R.id.tv_oil_delivery_address).text =
                (it.oilDepotCityName + it.oilDepotAddress)//配送地址
            // A null marketPrice sets the text to null, so the view shows nothing rather than a
            // bare unit suffix; salePrice below behaves the same way.
            findViewById<TextView>(R.id.tv_oil_market_price).text =
                it.marketPrice?.let { it1 ->
                    StringUtil.getString(it1.toString()) + "元/" + getUnitType
                }//市场价
            findViewById<TextView>(R.id.tv_oil_promotion_price).text =
                it.salePrice?.let { it1 ->
                    StringUtil.getString(it1) + "元/" + getUnitType
                }//销售价
            findViewById<TextView>(R.id.tv_oil_maximum_purchase).text =
                StringUtil.getString(it.maxQuantity.toString()) + getUnitType//最大采购量
            findViewById<TextView>(R.id.tv_oil_available_purchase).text =
                StringUtil.getString(it.saleableQuantity.toString()) + getUnitType//可购量
            findViewById<LinearLayout>(R.id.ll_continue_inquiry).setOnClickListener {
                if (isShowing) {
                    dismiss()
                }
            }
            // 去下单
            findViewById<LinearLayout>(R.id.ll_to_order).setOnClickListener { _ ->
                ARouter.getInstance()
                    .build("/order/PurchaseOilOrderActivity")
                    .withString("oilCode", it.code)
                    .navigation()
                // The order screen gets the record's code as oilCode before this dialog closes;
                // the isShowing check skips dismiss when the dialog is already gone.
                if (isShowing) {
                    dismiss()
                }
            }
        }
    }

}
