/*
 * A centered XPopup card that shows one oil listing and lets the user keep browsing or order it.
 * onCreate fills every field from the OilShopRecord, adding the unit text from getUnitType to
 * quantities and prices, and wires both buttons. With a null record nothing is filled or wired, so
 * the card shows layout defaults and its buttons do nothing. getPopupAnimator makes it slide in
 * from the top.
 */
package com.privora.base.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.R
import com.privora.base.http.OilShopRecord
import com.privora.base.utils.StringUtil
import com.privora.base.widget.getUnitType
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.animator.TranslateAnimator
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class CustomPopup(
    context: Context,
    private val mOilShopRecord: OilShopRecord?,
    private val mOilType: String
) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_popilar_oil
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        mOilShopRecord?.let {
            // If getUnitType returns "吨", a minQuantity of 10 shows "10吨"; the same suffix follows
            // every amount and price below.
            val orderUnit = getUnitType(mOilShopRecord.unit)
            findViewById<TextView>(R.id.tv_oil_sale_amount).text =
                "${mOilShopRecord.minQuantity}${orderUnit}" //起售量
            findViewById<TextView>(R.id.tv_oil_type).text = mOilType //油品分类
            findViewById<TextView>(R.id.tv_oil_specs).text = mOilShopRecord.oilModel //油品规格
            // The city name and the address are joined with no separator.
            findViewById<TextView>(R.id.tv_oil_delivery_address).text =
                "${mOilShopRecord.oilDepotCityName + mOilShopRecord.oilDepotAddress}" //交货地
            // When marketPrice is null, the let returns null and the TextView shows no text;
            // salePrice below behaves the same way.
            findViewById<TextView>(R.id.tv_oil_market_price).text =
                mOilShopRecord.marketPrice?.let { data ->
                    "${StringUtil.getString(data.toString())}元/${orderUnit}"  //参考价格
                }
            findViewById<TextView>(R.id.tv_oil_promotion_price).text =
                mOilShopRecord.salePrice?.let { data -> "${StringUtil.getString(data)}" + "元/${orderUnit}" } //当前优惠价格
            findViewById<TextView>(R.id.tv_oil_maximum_purchase).text =
                "${StringUtil.getString(mOilShopRecord.maxQuantity.toString())}${orderUnit}" //最大购入量
            findViewById<TextView>(R.id.tv_oil_available_purchase).text =
                "${StringUtil.getString(mOilShopRecord.saleableQuantity.toString())}${orderUnit}" //可售货量
            findViewById<LinearLayout>(R.id.ll_continue_inquiry).setOnClickListener {//继续询价
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            findViewById<LinearLayout>(R.id.ll_to_order).setOnClickListener {//去订购
                // Only the listing code is passed to the order screen, as the "oilCode" string
                // extra.
                ARouter.getInstance().build("/order/PurchaseOilOrderActivity")
                    .withString("oilCode", mOilShopRecord.code)
                    .navigation()
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    override fun getPopupAnimator(): PopupAnimator? {
        return TranslateAnimator(popupContentView, animationDuration, PopupAnimation.TranslateFromTop)
    }
}
