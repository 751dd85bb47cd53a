package com.privora.order.activity

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privora.base.http.ConfigurationBean
import com.privora.base.http.GroupActivityDetailRsp
import com.privora.base.http.OilShopRecord
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.utils.Utils
import com.privora.base.widget.getUnitType
import com.privora.order.R
import com.privora.order.viewmodel.OilOrderConfirmModel
import com.jeremyliao.liveeventbus.LiveEventBus

class PurchaseOilOrderActivity : BaseViewModelActivity<OilOrderConfirmModel>() {
    private var type = 0

    private var identity: Int? = null
    private var purchaseQuantityParam = ""

    private var sellerID: String = ""

    private var isJumpDetail: Boolean = false
    private var currentOilShopRecord: OilShopRecord? = null

    /**
     * Shows the group price less finalPrice when finalPrice is given, and falls back to the
     * undiscounted group.price otherwise. group.price must be non-null, or the !! throws.
     */
    private fun groupPrice(group:GroupActivityDetailRsp, finalPrice:Number?) {
        var isAgentPriceNull = true
        if (finalPrice != null) {
            // 拼团价格
            findViewById<TextView>(R.id.tv_group_bargain_price).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_group_bargain_price).visibility = View.GONE
            // Both price fields show the same difference, e.g. 100.00 - 12.5 gives "87.50".
            findViewById<TextView>(R.id.total_free_pin).text =
                NumbersUtils.getRound2(StringUtil.getString(StringUtil.getStringNotNull("${NumbersUtils.subtract(group.price!!.toDouble(),finalPrice.toDouble())}")))
            findViewById<TextView>(R.id.tv_purchase_price).text =
                NumbersUtils.getRound2(StringUtil.getString(StringUtil.getStringNotNull("${NumbersUtils.subtract(group.price!!.toDouble(),finalPrice.toDouble())}")))
            // 原价
            currentOilShopRecord?.salePrice?.let {
                // finalPrice is taken off the sale price only for unit "t". Other units show the
                // raw sale price.
                findViewById<TextView>(R.id.tv_oil_sale_price).text = "采购价：${NumbersUtils.getRound2(StringUtil.getString(
                    if ( currentOilShopRecord?.unit == "t") "${NumbersUtils.subtract(it.toDouble(), finalPrice.toDouble())}" else it
                ))}元/${getUnitType(currentOilShopRecord?.unit)}"
                isAgentPriceNull = false
            }
        }
        // This also runs when finalPrice is set but the record or its salePrice is null. It then
        // overwrites both prices with the undiscounted group.price and shows the plain group
        // label.
        if (isAgentPriceNull) {
            findViewById<TextView>(R.id.tv_purchase_price).text =
                NumbersUtils.getRound2(StringUtil.getString(StringUtil.getStringNotNull("${group.price}")))
            findViewById<TextView>(R.id.total_free_pin).text =
                NumbersUtils.getRound2(StringUtil.getString(StringUtil.getStringNotNull("${group.price}")))
            currentOilShopRecord?.salePrice?.let {
                findViewById<TextView>(R.id.tv_oil_sale_price).text =
                    "采购价：${NumbersUtils.getRound2(StringUtil.getString(StringUtil.getStringNotNull(it)))}元/${getUnitType(currentOilShopRecord?.unit)}"
            }

            findViewById<TextView>(R.id.tv_group_price).text = "拼团秒杀价"
            findViewById<TextView>(R.id.tv_group_bargain_price).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_group_bargain_price).visibility =
                    View.VISIBLE
        }

        findViewById<ImageView>(R.id.iv_step_price_bg).visibility = View.GONE
        findViewById<TextView>(R.id.unitIV).text =
           "元/${getUnitType(currentOilShopRecord?.unit)}"
        findViewById<TextView>(R.id.tv_oil_sale_price).paint.isAntiAlias = true
        findViewById<TextView>(R.id.tv_oil_sale_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }

    private fun getConfigByKeyIdentity() {
        viewModel.getConfigByKey("identification_of_identity").observe(this) {
            if (it != null) {
                // A non-numeric config value makes toInt() throw.
                identity = it.toInt()
            }
        }
    }


    /**
     * 显示买家操作指引按钮
     */
    private fun getConfigByGuide() {
        viewModel.getConfigByGuide("show_operate_guide").observe(this) {
            if (it != null) {
                // Only the value 0 hides the guide entry. Any other value leaves it as it is.
                if (it.toInt() == 0) {
                    findViewById<TextView>(R.id.activityIv).visibility = View.GONE
                }
            }
        }
    }

    /**
     * 买家配置项：限购提示（801）、提货方式（301）
     */
    private fun getListBySellerId() {
        viewModel.getListBySellerId(sellerID).observe(this) {
            if (it != null) {
                if (it.isNotEmpty()) {
                    var i = 0
                    while (i < it.size) {
                        // Every entry is checked, so a repeated code is handled once per
                        // occurrence.
                        if (it[i].code == "801") {
                            currentOilShopRecord?.limitTag = it[i].value
                        } else if (it[i].code == "301") {
                            // With no preset purchase quantity, a pickup way is chosen from
                            // config. Otherwise the layout is only redrawn. If no "301" entry
                            // exists, neither happens here.
                            if (Utils().isEmpty(purchaseQuantityParam)) {
                                getConfigPickupWay(it, i)
                            } else {
                                layoutShowByType()
                            }
                        }
                        i++
                    }
                }
            }
        }
    }

    /**
     * 提货方式
     */
    private fun getConfigPickupWay(conList: ConfigurationBean, index: Int) {
        // 配置值不匹配时保持当前提货方式
        var typeTmp = type
        currentOilShopRecord?.let {
            when (it.lastPickupWay) {
                // With no previous pickup way, type stays unchanged.
                null -> {
                }
                0 -> {
                    // 初始化默认提货方式
                    if(currentOilShopRecord?.includeLockinPriceLable == 1) {
                        typeTmp = 1
                    }else {
                        // A null or non-numeric config value throws. Config 0 or 1 maps to 2,
                        // config 2 maps to 1, and anything else keeps type.
                        when (conList[index].value!!.toInt()) {
                            0 -> {
                                typeTmp = 2
                            }
                            1 -> {
                                typeTmp = 2
                            }
                            2 -> {
                                typeTmp = 1
                            }
                        }
                    }
                    type = typeTmp
                }
                1 -> {
                    // 有锁价
                    if(currentOilShopRecord?.includeLockinPriceLable == 1) {
                        type = 1
                    }else {
                        type = it.lastPickupWay!!
                    }

                }
                else -> {
                    type = if (currentOilShopRecord?.includeLockinPriceLable == 1) 1 else it.lastPickupWay!!
                }
            }
        }

        // When jumping to detail, type is updated but the layout is not redrawn.
        if (!isJumpDetail) {
            layoutShowByType()
        }

    }

    private fun refreshCompany() {
        // The event payload is ignored. Any post only triggers a reload.
        LiveEventBus.get("refresh_company", String::class.java).observe(this) {
            getOilResourceInfo()
        }
    }

}
