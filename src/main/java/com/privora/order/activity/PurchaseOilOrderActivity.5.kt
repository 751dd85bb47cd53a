package com.privora.order.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.privora.base.http.GroupActivityDetailRsp
import com.privora.base.http.MyCouponResp
import com.privora.base.http.OilShopRecord
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.utils.Utils
import com.privora.base.widget.convertDateFormatMinute
import com.privora.base.widget.getUnitType
import com.privora.order.R
import com.privora.order.viewmodel.OilOrderConfirmModel

// This file shows part of the class PurchaseOilOrderActivity. This part sets up the
// oil order page from an oil shop record and shows coupon prices.
// Members used here and declared in other parts:
//   private fun setCouponPriceShow(discountAmount: Number, text: String)
//   private fun noCouponsSelf()
//   private fun setPriceShow(discountAmount: Number, text: String)
//   private fun noCouponsDelivery()
//   private fun initViewpager(item: OilShopRecord)
//   private fun initWork()
//   private fun createFake(oil: OilShopRecord)
//   private fun fillTextData(oil: OilResourceLabelInfo, view: TextView)
//   private fun getRecommend()
//   private fun getCalCost()
class PurchaseOilOrderActivity : BaseViewModelActivity<OilOrderConfirmModel>() {

    /**采购数量**/
    private var purchaseQuantity: Number = -1
    private var purchaseQuantityParam: String = ""
    private var sellerID:String = ""
    private var orderType: String = "order"
    private var currentOilShopRecord : OilShopRecord? = null
    private var groupDetailResp: GroupActivityDetailRsp? = null
    private var iSsave = false
    private var activityId: String? = null
    private var maxQuantity = 0.0
    private var minQuantity = 0.0
    private var saleableQuantity = 0.0

    private fun initPage(itemEntity: OilShopRecord) {
        sellerID = itemEntity.sellerId.toString()
        if (!itemEntity.oilBrandPictureUrl.isNullOrBlank()) {
            // Both caches are bypassed, so the brand picture is fetched again on every load.
            Glide.with(this).load(itemEntity.oilBrandPictureUrl).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(
                findViewById<ImageView>(                    R.id.oilBrandIV                ))
        } else {
            findViewById<ImageView>(                R.id.oilBrandIV            ).setBackgroundResource(R.drawable.defalut_oil_bg)
        }

        // oilType 6 uses smaller title text sizes.
        if(itemEntity.oilType!=null&& itemEntity.oilType==6){
            findViewById<TextView>(                R.id.modelTV            ).textSize=14.5f
            findViewById<TextView>(                R.id.oilBrandTV            ).textSize=15f

        }
        findViewById<TextView>(            R.id.modelTV        ).text = StringUtil.getStringNotNull(itemEntity.name)
        // A null ladderPriceFlag counts as non-ladder pricing. Only the value 1 takes the ladder
        // branch.
        if(itemEntity.ladderPriceFlag!=1){
            if(activityId==null){
                // The plain price row is used when there is no current record or it has no
                // discounted amount. The discounted row rl_price1 is used otherwise.
                if(currentOilShopRecord==null||currentOilShopRecord?.amountAfterDiscount==null){
                    // specialTag 1 hides the plain price row and its delivery/market price text.
                    if(itemEntity.specialTag != 1){
                        findViewById<RelativeLayout>(                R.id.rl_selfOrSalePriceTV            ).visibility =View.VISIBLE

                        findViewById<TextView>(                R.id.deliveryFreeOrMarketPriceTv            ).visibility =View.VISIBLE

                    }else{
                        findViewById<RelativeLayout>(                R.id.rl_selfOrSalePriceTV            ).visibility =View.GONE

                        findViewById<TextView>(                R.id.deliveryFreeOrMarketPriceTv            ).visibility =View.GONE
                    }
                    findViewById<TextView>(                R.id.deliveryFreeOrMarketPriceTv1            ).visibility =View.GONE
                    findViewById<RelativeLayout>(                R.id.rl_price1            ).visibility =View.GONE


                }else{
                    findViewById<RelativeLayout>(                R.id.rl_price1            ).visibility =View.VISIBLE
                    findViewById<RelativeLayout>(                R.id.rl_selfOrSalePriceTV            ).visibility =View.GONE

                    findViewById<TextView>(                R.id.deliveryFreeOrMarketPriceTv1            ).visibility =View. VISIBLE

                    findViewById<TextView>(                R.id.deliveryFreeOrMarketPriceTv            ).visibility =View. GONE

                }
                // The group bargaining section only appears when an activityId is set.
                findViewById<LinearLayout>(R.id.ll_group_bargaining).visibility = View.GONE

            }else{

                findViewById<RelativeLayout>(                R.id.rl_selfOrSalePriceTV            ).visibility =View. GONE

                findViewById<TextView>(                R.id.deliveryFreeOrMarketPriceTv            ).visibility =View. GONE
                findViewById<LinearLayout>(R.id.ll_group_bargaining).visibility = View.VISIBLE

            }
            // The new-customer quantity limit is shown whenever a discounted amount exists,
            // including on the group activity path.
            if(currentOilShopRecord?.amountAfterDiscount!=null){
                findViewById<TextView>(R.id.tv_customerQuantityLimit).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_customerQuantityLimit).text = "新客单笔前"+NumbersUtils.getRound2( StringUtil.getString(currentOilShopRecord?.customerQuantityLimit.toString()))+getUnitType(itemEntity.unit)+"可享"

            }else{
                findViewById<TextView>(R.id.tv_customerQuantityLimit).visibility = View.GONE

            }
            if(itemEntity.minQuantity!=null){
                if(!Utils().isEmpty(purchaseQuantityParam)){
                    // While iSsave is true, the displayed quantity and purchaseQuantity are left
                    // as they are, so calling initPage again does not reset the user's quantity.
                    if(!iSsave){
                        findViewById<TextView>(            R.id.tv_purchase_quantity        ).text = NumbersUtils.getRound2( purchaseQuantityParam)+getUnitType(itemEntity.unit)
                        purchaseQuantity = purchaseQuantityParam.toDouble()}

                }else{
                    if(!iSsave){
                        findViewById<TextView>(            R.id.tv_purchase_quantity        ).text = NumbersUtils.getRound2( StringUtil.getString(itemEntity.minQuantity.toString()))+getUnitType(itemEntity.unit)
                        purchaseQuantity = itemEntity.minQuantity!!}

                }
            }

            // Runs after the minQuantity block, so when the group activity has a starting
            // quantity, it overrides the quantity set from minQuantity. A non-empty
            // purchaseQuantityParam still takes precedence over both.
            if(groupDetailResp!=null&&groupDetailResp?.startingQuantity !=null){
                if(!Utils().isEmpty(purchaseQuantityParam)){
                    if(!iSsave){
                        findViewById<TextView>(            R.id.tv_purchase_quantity        ).text = NumbersUtils.getRound2( purchaseQuantityParam)+getUnitType(itemEntity.unit)
                        purchaseQuantity = purchaseQuantityParam.toDouble()}

                }else{
                    if(!iSsave){
                        findViewById<TextView>(            R.id.tv_purchase_quantity        ).text = NumbersUtils.getRound2( StringUtil.getString(groupDetailResp?.startingQuantity.toString()))+getUnitType(StringUtil.getStringNotNull(groupDetailResp?.unit))
                        // The null check above only holds while groupDetailResp is not reassigned
                        // in between. It is a mutable property, so the compiler cannot smart-cast
                        // it and "!!" is required.
                        purchaseQuantity = groupDetailResp?.startingQuantity!!}

                }
            }
        }else{
            findViewById<RelativeLayout>(R.id.rl_selfOrSalePriceTV).visibility = View.GONE

            findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).visibility = View.GONE

            if(!itemEntity.ladderPrices.isNullOrEmpty()){
                // With two ladder tiers the default quantity is the first tier's maxQuantity, and
                // with three it is the second tier's. Any other tier count leaves purchaseQuantity
                // unchanged, at -1 on first load. A null maxQuantity throws here.
                if(itemEntity.ladderPrices?.size==2){
                    if(!iSsave){
                        findViewById<TextView>(            R.id.tv_purchase_quantity        ).text = NumbersUtils.getRound2( StringUtil.getString(itemEntity.ladderPrices?.get(0)?.maxQuantity.toString()))+getUnitType(itemEntity.unit)
                        purchaseQuantity = itemEntity.ladderPrices?.get(0)?.maxQuantity!!}
                }else if(itemEntity.ladderPrices?.size==3){
                    if(!iSsave){
                        findViewById<TextView>(            R.id.tv_purchase_quantity        ).text = NumbersUtils.getRound2( StringUtil.getString(itemEntity.ladderPrices?.get(1)?.maxQuantity.toString()))+getUnitType(itemEntity.unit)
                        purchaseQuantity = itemEntity.ladderPrices?.get(1)?.maxQuantity!!}
                }
            }

        }
        // These limits are stored on every path, ladder or not. A null field keeps the previous
        // value, which starts at 0.0.
        if(itemEntity.minQuantity!=null){
            minQuantity = itemEntity.minQuantity!!.toDouble()}
        if(itemEntity.maxQuantity!=null){
            maxQuantity = itemEntity.maxQuantity!!.toDouble()}
        if(itemEntity.saleableQuantity!=null){
            saleableQuantity= itemEntity.saleableQuantity!!.toDouble()
            findViewById<TextView>(R.id.less_purchase).text = "剩余库存 :"+NumbersUtils.getRound2( StringUtil.getString(itemEntity.saleableQuantity.toString()))+getUnitType(itemEntity.unit)}

        if(itemEntity.operationUpdateTime!=null){
            findViewById<TextView>(R.id.tv_oil_price_updateTime).text = "油价更新：" + convertDateFormatMinute(itemEntity.operationUpdateTime!!)

        }else{
            findViewById<TextView>(R.id.tv_oil_price_updateTime).text = ""
        }

        if (itemEntity.oilBrand != null) {
            findViewById<TextView>(R.id.oilBrandTV).visibility = View.VISIBLE
            when (itemEntity.oilBrand) {
                1 -> findViewById<TextView>(R.id.oilBrandTV).text = getString(com.privora.base.R.string.oilBrand_zsy)
                2 -> findViewById<TextView>(R.id.oilBrandTV).text = getString(com.privora.base.R.string.oilBrand_zsh)
                3 -> findViewById<TextView>(R.id.oilBrandTV).text = getString(com.privora.base.R.string.oilBrand_zhy)
                4 -> findViewById<TextView>(R.id.oilBrandTV).text = getString(com.privora.base.R.string.oilBrand_zhjt)
                else -> findViewById<TextView>(                    R.id.oilBrandTV                ).visibility = View.GONE
            }
        } else {
            findViewById<TextView>(            R.id.oilBrandTV        ).visibility = View.GONE
        }

        if (!itemEntity.oilResourceLabelInfo.isNullOrEmpty()) {
            // Only the first five labels have a view, and later ones are skipped.
            var i = 0
            for (data in itemEntity.oilResourceLabelInfo!!) {
                when (i) {
                    0 -> fillTextData(data, findViewById<TextView>(R.id.tv_one))
                    1 -> fillTextData(data, findViewById<TextView>(R.id.tv_two))
                    2 -> fillTextData(data, findViewById<TextView>(R.id.tv_three))
                    3 -> fillTextData(data, findViewById<TextView>(R.id.tv_four))
                    4 -> fillTextData(data, findViewById<TextView>(R.id.tv_five))
                    else -> {}
                }
                i++
            }
        }
//            图片滚动
        initViewpager(itemEntity)

        initWork()
        // Runs after initWork(), so for "groupOrder_downPay" these four views stay hidden whatever
        // the earlier branches made visible.
        if (orderType == "groupOrder_downPay") {
            findViewById<TextView>(R.id.less_purchase).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_platform_tag).visibility = View.GONE
            findViewById<TextView>(R.id.tv_oil_price_updateTime).visibility = View.GONE
            findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).visibility = View.GONE


        }

        createFake(itemEntity)
        getRecommend()
        getCalCost()



    }


    /**
     * Nothing is shown when freeShippingFlag is null. Free shipping updates the delivery price
     * views, otherwise the self-pickup views are updated.
     */
    private fun addCouponaddDisplay(mCouponRsp: MyCouponResp?){
        if(currentOilShopRecord?.freeShippingFlag!=null){
            if(currentOilShopRecord?.freeShippingFlag!!){
                // newCorpFlag 0 labels the price "券后" and 1 labels it "首单". Any other value, a
                // missing coupon or a missing discount falls back to the no-coupon display.
                if (mCouponRsp!=null&&mCouponRsp.discountAmount != null&&currentOilShopRecord!!.newCorpFlag != null) {
                    when(currentOilShopRecord!!.newCorpFlag?.toInt()){
                        0->setPriceShow(mCouponRsp.discountAmount!!, "券后")
                        1->setPriceShow(mCouponRsp.discountAmount!!, "首单")
                        else->noCouponsDelivery()
                    }
                } else {
                    noCouponsDelivery()
                }

            }else{

                if (mCouponRsp!=null&&mCouponRsp.discountAmount != null&&currentOilShopRecord!!.newCorpFlag != null) {
                    when(currentOilShopRecord!!.newCorpFlag?.toInt()){
                        0->setCouponPriceShow(mCouponRsp.discountAmount!!, "券后")
                        1->setCouponPriceShow(mCouponRsp.discountAmount!!, "首单")
                        else->noCouponsSelf()
                    }
                } else {
                    noCouponsSelf()
                }
            }
        }
    }


}
