package com.privora.order.activity

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.amap.api.location.AMapLocation
import com.privora.base.http.GroupActivityDetailRsp
import com.privora.base.http.OilShopRecord
import com.privora.base.http.Rating
import com.privora.base.location.LocationSDKManager
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.CountDownTimerUtil
import com.privora.base.utils.DensityUtil
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.widget.HorizontalProgressView
import com.privora.base.widget.TimeCountTextView
import com.privora.base.widget.getUnitType
import com.privora.order.R
import com.privora.order.viewmodel.OilOrderConfirmModel
import com.jeremyliao.liveeventbus.LiveEventBus
import java.lang.ref.WeakReference

/**
 * 加油确认订单页面
 */
class PurchaseOilOrderActivity : BaseViewModelActivity<OilOrderConfirmModel>() {
    private var priceDiffTag: Int? = null
    private var currentOilShopRecord: OilShopRecord? = null
    private var groupDetailResp:GroupActivityDetailRsp? = null
    private var activityId:String? = null
    /**
     * This is "order" by default and becomes "groupOrder_downPay" once group detail loads.
     */
    private var orderType = "order"

    private fun specialHeaderView(shopRecord: OilShopRecord) {

        val headerLayout = findViewById<ConstraintLayout>(R.id.ll_shop_detail).layoutParams as ViewGroup.MarginLayoutParams
        when (shopRecord.specialTag) {
            1 ->
            {
                findViewById<TextView>(R.id.oilBrandTV)?.setTextColor(ResourceUtil.getColor(this, com.privora.base.R.color.bw_color_E00019))
                findViewById<TextView>(R.id.modelTV)?.setTextColor(ResourceUtil.getColor(this, com.privora.base.R.color.bw_color_E00019))

                findViewById<TextView>(R.id.less_purchase)?.setTextColor(ResourceUtil.getColor(this, com.privora.base.R.color.color_4A4A4A))
                findViewById<TextView>(R.id.tv_oil_price_updateTime)?.setTextColor(ResourceUtil.getColor(this, com.privora.base.R.color.color_4A4A4A))
                // Special-price shops get a 148dp top margin, while regular ones get 188dp.
                headerLayout.topMargin = DensityUtil.dip2px(this, 148)

                findViewById<RelativeLayout>(R.id.cl_activity_subsidy)?.visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_selfOrSalePriceTV)?.visibility = View.GONE

                findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1)?.visibility = View.GONE

                findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_detail_layout)?.setBackgroundResource(R.drawable.shape_corner_gradient_shop_bg)

                findViewById<TextView>(R.id.tv_originalPrice)?.let {
                    val originalPrice = shopRecord.originalPrice
                    if (originalPrice != null) {
                        // The price comes from shopRecord but the unit from currentOilShopRecord.
                        // A null originalPrice shows "原价 ￥0/" plus the unit.
                        it.text = "原价 ￥" + NumbersUtils.getRound2(StringUtil.getString(originalPrice.toString())) + "/${getUnitType(currentOilShopRecord?.unit)}"
                    } else {
                        it.text = "原价 ￥0/${getUnitType(currentOilShopRecord?.unit)}"
                    }
                }

                // A null priceDiffTag counts as not 1. Then the direct-descent text shows instead
                // of the subsidy price and copy.
                if (priceDiffTag != null && priceDiffTag == 1) //显示
                {
                    findViewById<TextView>(R.id.tv_subsidy_price)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_subsidy_m)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_subsidy_m)?.let {
                        it.text = StringUtil.getStringNotNull(shopRecord.eventCopy)
                    }
                    findViewById<TextView>(R.id.tv_direct_descent)?.visibility = View.GONE

                } else {
                    findViewById<TextView>(R.id.tv_subsidy_price)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tv_subsidy_m)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tv_direct_descent)?.visibility = View.VISIBLE
                }

                // The text is set whatever the visibility, so the view is ready whenever it is
                // shown.
                findViewById<TextView>(R.id.tv_direct_descent)?.let {
                    it.text = StringUtil.getStringNotNull(shopRecord.eventCopy)
                }

                findViewById<TextView>(R.id.tv_subsidy)?.let {
                    it.text = StringUtil.getStringNotNull(shopRecord.eventCopy) + "到手"
                }
                // When ladderPriceFlag is not 1, rl_levels_layout keeps whatever visibility it
                // already had.
                if (shopRecord.ladderPriceFlag != null && shopRecord.ladderPriceFlag == 1) //显示
                {
                    findViewById<TextView>(R.id.tv_price_doc)?.visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_levels_layout).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_price_doc)?.visibility = View.GONE
                }
            }
            else ->// 常规油价
            {
                headerLayout.topMargin = DensityUtil.dip2px(this, 188)
                findViewById<RelativeLayout>(R.id.cl_activity_subsidy)?.visibility = View.GONE
                if (shopRecord.ladderPriceFlag != null && shopRecord.ladderPriceFlag == 1)
                {
                    findViewById<RelativeLayout>(R.id.rl_selfOrSalePriceTV).visibility = View.GONE
                    findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).visibility = View.GONE
                } else {
                    //无活动   //未设置阶梯价没有活动
                    if (currentOilShopRecord?.amountAfterDiscount != null) {
                        findViewById<RelativeLayout>(R.id.rl_price1).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rl_selfOrSalePriceTV).visibility = View.GONE
                        findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv)?.visibility = View.GONE

                        findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1)?.visibility = View.VISIBLE
                    } else {
                        findViewById<RelativeLayout>(R.id.rl_selfOrSalePriceTV).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rl_price1).visibility = View.GONE
                        findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1)?.visibility = View.GONE
                    }
                }

                findViewById<LinearLayout>(R.id.ll_detail_layout)?.setBackgroundResource(R.drawable.round_corner_white_bg_r5)
            }
        }

    }

    private fun getLocation() {
        // The observer is registered before location starts so the first fix can reach it. Every
        // location posted while this screen is active triggers another lookup.
        LiveEventBus.get("gd_location_key", AMapLocation::class.java).observe(this, Observer {
            it?.let { location ->
                ratingCompanyList(location.longitude.toString(), location.latitude.toString())
            }
        })
        LocationSDKManager.getInstance(this).startLocation()
    }

    private fun ratingCompanyList(longitude:String,latitude: String){
        viewModel.getNearestLogisticUser(longitude,latitude).observe(this){
            it?.let { beans: List<Rating> ->
                 val list = if (beans.isEmpty()) null else beans
                if (list != null) {
                    currentOilShopRecord?.companyName = list[0].companyName
                    currentOilShopRecord?.comprehensiveScore = list[0].comprehensiveScore
                }
            }
        }
    }
    private fun getGroupDetailById(){
        activityId?.let {
            initLoadingDialog()
            // The loading dialog is dismissed and getOilResourceInfo runs before groupDetailResp
            // is assigned. orderType switches to the group value even when the response is null.
            viewModel.getDetailById(it).observe(this,{
                hideLoading()
                getOilResourceInfo()
                groupDetailResp = it
                orderType = "groupOrder_downPay"

                groupDetailResp?.let {
                    findViewById<View>(R.id.group_bargainingLayout).visibility = View.VISIBLE
                    // A blank progress is treated the same as a missing one, so the bar keeps its
                    // current visibility.
                    var progressStr:String? = it.progress?.let { prog->  prog.ifBlank {null} }
                    progressStr?.let { progr->
                        if (progr.toDouble().toInt() == 0) {
                            findViewById<HorizontalProgressView>(R.id.progressBar).visibility = View.GONE
                        }
                        else {
                            findViewById<HorizontalProgressView>(R.id.progressBar).visibility = View.VISIBLE
                            findViewById<HorizontalProgressView>(R.id.progressBar).setProgress(progr)
                        }
                    }

                    it.nowToTime?.let { ntm->
                        if (ntm.toDouble().toInt() == 0) {
                            findViewById<TimeCountTextView>(R.id.tv_timer).visibility = View.GONE
                        }
                        else {
                            // The countdown holds the timer view only through a WeakReference, so
                            // it does not keep that view reachable after the screen goes away.
                            CountDownTimerUtil.startInvalid(ntm,WeakReference(findViewById<TimeCountTextView>(R.id.tv_timer)))

                            findViewById<TimeCountTextView>(R.id.tv_timer).visibility = View.VISIBLE
                        }
                    }

                    var statusS:String? = it.status?.let { stat->  stat.ifBlank {null} }
                    statusS?.let { st->
                        when(st){
                            "opening"-> // 立即参团下单
                            {
                                findViewById<TextView>(R.id.purchaseNow).setBackgroundColor(ResourceUtil.getColor(this,com.privora.mine.R.color.color_FF6600))
                                findViewById<TextView>(R.id.purchaseNow).setTextColor(ResourceUtil.getColor(this,com.privora.base.R.color.white))
                                findViewById<TextView>(R.id.purchaseNow).text = "立即参团"
                                findViewById<ImageView>(R.id.group_bargaining_logo).visibility = View.GONE
                                findViewById<TextView>(R.id.purchaseNow).isEnabled = true
                            }
                            "closed"-> // 拼团已截止
                            {
                                groupCloseUI()
                            }
                            else->// 拼团已截止
                            {
                                groupCloseUI()

                            }
                        }


                    }


                    // A group order hides the regular price rows and the minimum purchase note.
                    // The unit is taken from the group detail.
                    findViewById<RelativeLayout>(R.id.rl_selfOrSalePriceTV).visibility = View.GONE
                    findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).visibility = View.GONE
                    findViewById<TextView>(R.id.less_purchase).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_purchase_price_unit).text = "元/${getUnitType(StringUtil.getStringNotNull(it.unit))}"

                }
            })

        }
    }

}
