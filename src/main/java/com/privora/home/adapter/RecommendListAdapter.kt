/*
 * Binds recommended fuel product rows for a list with load-more support: convert fills each row's
 * prices, captions, brand and depot text, and wires taps to a fee breakdown popup, a map chooser
 * popup and a fuller list screen. Binding changes some items in place. Delivery fees are folded
 * into their prices once, and the search parameters stored by setParamData are copied onto each
 * item, so identity-keyed bookkeeping records which instances were already handled. convert reads
 * those parameters, which are empty strings and 0 until setParamData runs. Breathing-label
 * animators met during binding are gathered for outside code through getObjectAnimators.
 */
package com.privora.home.adapter

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privora.base.R
import com.privora.base.dialog.MapDialog
import com.privora.base.dialog.SelfDeliveryFareDetailDialog
import com.privora.base.http.OilDepotVO
import com.privora.base.http.OilResourceLabelInfo
import com.privora.base.http.OilShopRecord
import com.privora.base.http.RecommendModelResItem
import com.privora.base.type.OilType
import com.privora.base.utils.AppUtils
import com.privora.base.utils.HasInstallMapUtil
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.widget.BreathTextView
import com.privora.base.widget.getUnitType
import com.privora.base.widget.isLogin
import com.privora.base.widget.loadLocalResPic2
import com.lxj.xpopup.XPopup
import java.util.Collections
import java.util.IdentityHashMap

/**
 * 推荐商品列表适配器
 */
@SuppressLint("SetTextI18n")
class RecommendListAdapter :
    BaseQuickAdapter<RecommendModelResItem, BaseViewHolder>(R.layout.item_recommend_shop_layout),
    LoadMoreModule {


    /**
     * Returns the live list, not a copy, so outside code also sees animators added by later binds.
     */
    fun getObjectAnimators() = objectAnimatorList
    /**
     * Holds the x and y animators of each BreathTextView bound with specialTag 1; convert skips an
     * animator instance already in the list.
     */
    private val objectAnimatorList: ArrayList<ObjectAnimator> = ArrayList()
    /**
     * Items whose fee has already been added to salePrice and ladderPrice. Keys compare by
     * identity, so changing the item's price fields cannot change its lookup. A fresh item object
     * from a reload gets its fee added again even if it equals an old one.
     */
    private val feeAddedItems: MutableSet<RecommendModelResItem> =
        Collections.newSetFromMap(IdentityHashMap<RecommendModelResItem, Boolean>())
    /**
     * Snapshot of each item's own city, coordinates and address, taken on its first bind. convert
     * later overwrites item.latitude, item.longitude and item.oilDepotAddress with the adapter
     * parameters, so this snapshot keeps the original values. It is identity-keyed like the set
     * above.
     */
    private val originalDepots = IdentityHashMap<RecommendModelResItem, OilDepotVO>()
    /**
     * Runs on every bind of a row, including rebinds of the same item after scrolling or
     * notifyDataSetChanged. Any change it makes to the item must be guarded against repeating, as
     * the fee step and the depot snapshot are.
     */
    override fun convert(holder: BaseViewHolder, item: RecommendModelResItem) {
        val tvOne: TextView? = holder.itemView.findViewById(R.id.tv_one)
        val tvTwo: TextView? = holder.itemView.findViewById(R.id.tv_two)
        val tvThree: TextView? = holder.itemView.findViewById(R.id.tv_three)
        val tvFour: TextView? = holder.itemView.findViewById(R.id.tv_four)
        val ivImg = holder.itemView.findViewById<ImageView>(R.id.iv_img)
        val tvBreath: BreathTextView? = holder.getView(R.id.tv_breath)
        val oilBrandTV = holder.itemView.findViewById<TextView>(R.id.oilBrandTV)
        val llPlatformTag = holder.itemView.findViewById<LinearLayout>(R.id.ll_platform_tag)
        val city = holder.itemView.findViewById<TextView>(R.id.city)
        val oilBrandPre = holder.itemView.findViewById<TextView>(R.id.oilBrandPre)
        val ivSelfTip = holder.itemView.findViewById<ImageView>(R.id.iv_self_tip)
        val ivDeliveryTip = holder.itemView.findViewById<ImageView>(R.id.iv_delivery_tip)
        // Stored in a field rather than a local, so after each bind viewTag and tvMore refer to
        // the most recently bound row's views.
        viewTag = holder.itemView.findViewById<View>(R.id.view_tag)
        val tvTipDoec = holder.itemView.findViewById<TextView>(R.id.tv_tip_doec)
        val tvShop = holder.itemView.findViewById<TextView>(R.id.tv_shop)

        val oilSalePriceTV = holder.itemView.findViewById<TextView>(R.id.oilSalePriceTV)
        val estimateFreeOrMarketPriceTv =
            holder.itemView.findViewById<TextView>(R.id.estimateFreeOrMarketPriceTv)

        val selfTotalPriceTV = holder.itemView.findViewById<TextView>(R.id.selfTotalPriceTV)
        val deliveryTotalPriceTV = holder.itemView.findViewById<TextView>(R.id.deliveryTotalPriceTV)

        val tvOilDepot = holder.itemView.findViewById<TextView>(R.id.tv_oil_depot)
        val tvDistance = holder.itemView.findViewById<TextView>(R.id.tv_distance)
        tvMore = holder.itemView.findViewById(R.id.tv_more)
        val bugNowTV = holder.itemView.findViewById<TextView>(R.id.bugNowTV)
        val tvMinQuantity = holder.itemView.findViewById<TextView>(R.id.tv_minQuantity)

        val selfOrSalePriceTV = holder.itemView.findViewById<TextView>(R.id.selfOrSalePriceTV)
        val selfPriceTV = holder.itemView.findViewById<TextView>(R.id.selfPriceTV)
        val sign = holder.itemView.findViewById<TextView>(R.id.sign)

        //右侧图标，上次采购过时显示
        val rightImg = holder.itemView.findViewById<ImageView>(R.id.right_img)

        //有时效
        if (item.supportTodayArrive == 1) {
            //收货方式是配送
            if (item.feeType == 1 && feeAddedItems.add(item)) {
                // Reached only for delivery items (feeType 1) with same-day support, and only on
                // the first bind of this instance, because add returns false once the item is in
                // the set. Non-ladder items add feeAmount to both prices. For example, salePrice
                // 7500 with feeAmount 50 becomes 7550, and ladderPrice 7400.0 becomes 7450.0.
                if (item.ladderPriceFlag != 1) {
                    item.salePrice = NumbersUtils.add(item.salePrice, item.feeAmount.toString())
                    val ladderPriceWithFee =
                        NumbersUtils.add(item.ladderPrice?.toString(), item.feeAmount.toString())
                    item.ladderPrice = ladderPriceWithFee?.toDouble()
                } else {
                    // Ladder-priced items add ladderFeeAmount instead. Both salePrice and
                    // ladderPrice still receive it, so whichever one the price display later picks
                    // already includes the fee.
                    item.salePrice =
                        NumbersUtils.add(item.salePrice, item.ladderFeeAmount.toString())
                    val ladderPriceWithFee =
                        NumbersUtils.add(
                            item.ladderPrice?.toString(),
                            item.ladderFeeAmount.toString()
                        )
                    item.ladderPrice = ladderPriceWithFee?.toDouble()
                }

            }

        }
        // The caption depends on login, a coupon discount, newCorpFlag and unit. Only logged-in
        // unit "t" items with a coupon discount get a distinct caption: 首单价 for newCorpFlag 1 and
        // 券后价 for 0. Every other combination shows 采购价.
        if (item.coupon?.discountAmount != null && isLogin()) {
            if (item.newCorpFlag == 1) {
                if (item.unit == "t") {
                    selfPriceTV.text = "首单价"
                } else {
                    selfPriceTV.text = "采购价"
                }
            } else if (item.newCorpFlag == 0) {
                if (item.unit == "t") {
                    selfPriceTV.text = "券后价"
                } else {
                    selfPriceTV.text = "采购价"
                }
            } else {
                selfPriceTV.text = "采购价"
            }
        } else {
            selfPriceTV.text = "采购价"
        }

        sign.text = "/${getUnitType(item.unit)}"


        // A null or blank city name hides the view rather than showing empty text.
        if (item.oilDepotCityName.isNullOrBlank()) {
            city.visibility = View.GONE
        } else {
            city.visibility = View.VISIBLE
            city.text = StringUtil.getStringNotNull(item.oilDepotCityName)
        }

        // Text is the minimum quantity, then the unit text from getUnitType, then the 起购 suffix; a
        // false or null showMinQuantity hides the view.
        if (item.showMinQuantity == true) {
            tvMinQuantity.visibility = View.VISIBLE
            val minQuantity =
                "${StringUtil.getStringNotNull(StringUtil.getString(item.minQuantity.toString()))}${
                    getUnitType(item.unit)
                }起购"
            tvMinQuantity.text = minQuantity
        } else {
            tvMinQuantity.visibility = View.GONE
        }


        // A null distance clears the text so a recycled row does not keep a previous item's
        // distance.
        val distance = item.distance
        if (null != distance) {
            tvDistance.text = NumbersUtils.getRound2(StringUtil.getStringNotNull(distance.toString()))
        } else {
            tvDistance.text = ""
        }
        // Only the last row gets the alternative tag treatment; every earlier row takes the else
        // branch below.
        if (data.size - 1 == holder.layoutPosition) {
            // type comes from setParamData. With type 1 and at least two rows, the last row
            // compares the depot codes of items 0 and 1. Equal codes hide the shop, depot and tag
            // views and clear the tip. Different codes show them under 匹配到 in FFA101. With type 1
            // and a single row, these views are not changed here.
            if (type == 1) {
                if (data.size > 1) {
                    if (getItem(0).oilDepotCode == getItem(1).oilDepotCode) {
                        tvShop.visibility = View.GONE
                        tvOilDepot.visibility = View.GONE
                        viewTag?.visibility = View.GONE
                        tvTipDoec.text = ""
                    } else {
                        tvTipDoec.text = "匹配到"
                        viewTag?.setBackgroundColor(
                            ResourceUtil.getColor(
                                context,
                                R.color.color_FFA101
                            )
                        )
                        tvShop.visibility = View.VISIBLE
                        viewTag?.visibility = View.VISIBLE
                        tvOilDepot.visibility = View.VISIBLE
                    }
                }
            } else {
                // For any other type, a single row is labelled 匹配到距你最近的 in FF6600. In a longer
                // list the last row is labelled 匹配到价格最低的 in FFA101 and shows the shop, depot and
                // tag views.
                if (data.size == 1) {
                    viewTag?.setBackgroundColor(
                        ResourceUtil.getColor(
                            context,
                            R.color.color_FF6600
                        )
                    )
                    tvMore?.visibility = View.GONE
                    tvTipDoec.text = "匹配到距你最近的"
                } else {
                    tvTipDoec.text = "匹配到价格最低的"
                    viewTag?.setBackgroundColor(
                        ResourceUtil.getColor(
                            context,
                            R.color.color_FFA101
                        )
                    )
                    tvShop.visibility = View.VISIBLE
                    viewTag?.visibility = View.VISIBLE
                    tvOilDepot.visibility = View.VISIBLE
                }
            }
            tvMore?.visibility = View.VISIBLE
        } else {
            // Rows other than the last always get the FF6600 tag, the 匹配到距你最近的 tip and a hidden
            // tvMore.
            viewTag?.setBackgroundColor(
                ResourceUtil.getColor(
                    context,
                    R.color.color_FF6600
                )
            )
            tvTipDoec.text = "匹配到距你最近的"
            tvMore?.visibility = View.GONE
        }



        // With a coupon, the totals subtract the whole-order discount. totalDiscount is the
        // per-unit discountAmount times purchaseQuantity, for example 200 × 3 = 600, so a
        // selfPickupPrice of 22500 passes 21900 to getRound2. A null self-pickup or delivery price
        // is treated as 0.0 before subtracting.
        val discountAmount = item.coupon?.discountAmount
        if (discountAmount != null) {
            oilSalePriceTV.text =
                "油品金额：￥${NumbersUtils.getRound2(StringUtil.getStringNotNull(item.oilPrice.toString()))}"
            estimateFreeOrMarketPriceTv.text =
                "预估运费：￥${NumbersUtils.getRound2(StringUtil.getStringNotNull(item.freight.toString()))}"


            val totalDiscount = NumbersUtils.multiply(
                discountAmount.toString(),
                item.purchaseQuantity.toString()
            )

            val selfPickupPrice = item.selfPickupPrice
            if (selfPickupPrice != null) {
                selfTotalPriceTV.text =
                    Html.fromHtml("总金额：<font color='#FF100D'>￥${NumbersUtils.getRound2((NumbersUtils.subtract(selfPickupPrice.toDouble(), totalDiscount!!.toDouble()).toString()))}</font>")
            } else {
                selfTotalPriceTV.text =
                    Html.fromHtml("总金额：<font color='#FF100D'>￥${NumbersUtils.getRound2(NumbersUtils.subtract(0.0, totalDiscount!!.toDouble()).toString())}</font>")
            }

            val deliveryPrice = item.deliveryPrice
            if (deliveryPrice != null) {
                deliveryTotalPriceTV.text =
                    Html.fromHtml("总金额：<font color='#FF100D'>￥${NumbersUtils.getRound2(NumbersUtils.subtract(deliveryPrice.toDouble(), totalDiscount!!.toDouble()).toString())}</font>")
            } else {
                deliveryTotalPriceTV.text =
                    Html.fromHtml("总金额：<font color='#FF100D'>￥${NumbersUtils.getRound2(NumbersUtils.subtract(0.0, totalDiscount!!.toDouble()).toString())}</font>")
            }

        } else {
            // Without a coupon, the captions use the 预估总金额 wording and show selfPickupPrice and
            // deliveryPrice with no deduction.
            oilSalePriceTV.text =
                "油品金额：￥${NumbersUtils.getRound2(item.oilPrice.toString())}"
            estimateFreeOrMarketPriceTv.text =
                "预估运费：￥${NumbersUtils.getRound2(item.freight.toString())}"
            selfTotalPriceTV.text =
                Html.fromHtml("预估总金额：<font color='#FF100D'>￥${NumbersUtils.getRound2(item.selfPickupPrice.toString())}</font>")
            deliveryTotalPriceTV.text =
                Html.fromHtml("预估总金额：<font color='#FF100D'>￥${NumbersUtils.getRound2(item.deliveryPrice.toString())}</font>")
        }

        // Each of the four listed OilType codes sets the brand label and a prefix of brand name
        // plus depot name. oilBrandFlag turns true only when oilDepotName is also non-null. An
        // unlisted code, a null brand or a null depot name falls through to the fallback below.
        val oilBrand = item.oilBrand
        var oilBrandFlag = false
        if (oilBrand != null) {
            oilBrandTV.visibility = View.VISIBLE
            val oilDepotName = item.oilDepotName
            when (oilBrand) {
                OilType.BRAND_ZSY_NUM -> {
                    oilBrandTV.text =
                        context.getString(R.string.oilBrand_zsy)
                    oilBrandPre.text =
                        "${context.getString(R.string.oilBrand_zsy)}    ${
                            StringUtil.getStringNotNull(
                                item.oilDepotName
                            )
                        }"
                    if (null != oilDepotName) {
                        tvOilDepot.text =
                            "【${context.getString(R.string.oilBrand_zsy)} ${oilDepotName}】"
                        oilBrandFlag = true
                    }
                }
                OilType.BRAND_ZSH_NUM -> {
                    oilBrandTV.text =
                        context.getString(R.string.oilBrand_zsh)
                    oilBrandPre.text =
                        "${context.getString(R.string.oilBrand_zsh)}    ${
                            StringUtil.getStringNotNull(
                                item.oilDepotName
                            )
                        }"
                    if (null != oilDepotName) {
                        tvOilDepot.text =
                            "【${context.getString(R.string.oilBrand_zsh)} ${oilDepotName}】"
                        oilBrandFlag = true
                    }
                }
                OilType.BRAND_ZHY_NUM -> {
                    oilBrandTV.text = context.getString(R.string.oilBrand_zhy)
                    oilBrandPre.text =
                        "${context.getString(R.string.oilBrand_zhy)}    ${
                            StringUtil.getStringNotNull(
                                item.oilDepotName
                            )
                        }"
                    if (null != oilDepotName) {
                        tvOilDepot.text =
                            "【${context.getString(R.string.oilBrand_zhy)} ${oilDepotName}】"
                        oilBrandFlag = true
                    }
                }
                OilType.BRAND_ZHJT_NUM -> {
                    oilBrandTV.text =
                        context.getString(R.string.oilBrand_zhjt)
                    oilBrandPre.text =
                        "${context.getString(R.string.oilBrand_zhjt)}    ${
                            StringUtil.getStringNotNull(
                                item.oilDepotName
                            )
                        }"
                    if (null != oilDepotName) {
                        tvOilDepot.text =
                            "【${context.getString(R.string.oilBrand_zhjt)} ${oilDepotName}】"
                        oilBrandFlag = true
                    }
                }
            }
        }
        // Fallback: hides the brand label and replaces the prefix with 供油优选. For example, a
        // BRAND_ZSH_NUM item with a null oilDepotName first gets the brand prefix above, then ends
        // here with oilBrandTV hidden and the generic prefix shown.
        if (!oilBrandFlag) {
            oilBrandTV.visibility = View.GONE
            oilBrandPre.text =
                "供油优选    ${
                    StringUtil.getStringNotNull(
                        item.oilDepotName
                    )
                }"
            val oilDepotName = item.oilDepotName
            if (null != oilDepotName) {
                tvOilDepot.text = "【供油优选 ${oilDepotName}】"
            }
        }

        // The icon shows only when lastPurchaseFlag is exactly true; a null flag hides it.
        if (item.lastPurchaseFlag == true) {
            rightImg.visibility = View.VISIBLE
        } else {
            rightImg.visibility = View.GONE
        }


        // Model and type name are joined with no separator; a null part contributes whatever
        // getStringNotNull returns.
        holder.setText(R.id.modelTV, "${StringUtil.getStringNotNull(item.oilModel)}${
            StringUtil.getStringNotNull(item.oilTypeName)
        }")

        //specialTag = 1，则显示微交互
        if (item.specialTag == 1) {
            tvBreath?.visibility = View.VISIBLE
            tvBreath?.setText(item.eventCopy)
            // Collects this view's animators for getObjectAnimators. The contains check stops the
            // same instance from being listed twice when this view binds again.
            tvBreath?.let {
                val xAni = it.getXAni()
                val yAni = it.getYAni()
                if (xAni != null && !objectAnimatorList.contains(xAni)) {
                    objectAnimatorList.add(xAni)
                }
                if (yAni != null && !objectAnimatorList.contains(yAni)) {
                    objectAnimatorList.add(yAni)
                }
            }
        } else {
            tvBreath?.visibility = View.GONE
        }
        // Logged-in users with a coupon discount on a unit "t" item see the per-unit price minus
        // discountAmount. That price is salePrice, or ladderPrice when ladderPriceFlag is 1.
        // Traced with the fee step: salePrice 7500 plus fee 50 gives 7550, and minus discount 200
        // gives 7350.0 before getRound2. Every other case goes through displayPrice with no
        // deduction. A null base price sets null text, leaving the view empty.
        if (isLogin()) {
            val discount = item.coupon?.discountAmount
            if (discount != null) {
                if (item.unit == "t") {
                    if (item.ladderPriceFlag != 1) {
                        selfOrSalePriceTV.text =
                            item.salePrice?.let {
                                NumbersUtils.subtract(
                                    it.toDouble(),
                                    discount.toDouble()
                                )
                                    .toString()
                                    .let { str ->
                                        NumbersUtils.getRound2(
                                            StringUtil.getString(str)
                                        )
                                    }
                            }
                    } else {
                        selfOrSalePriceTV.text =
                            item.ladderPrice?.let {
                                NumbersUtils.subtract(
                                    it.toDouble(),
                                    discount.toDouble()
                                )
                                    .toString()
                                    .let { str ->
                                        NumbersUtils.getRound2(
                                            StringUtil.getString(str)
                                        )
                                    }
                            }
                    }
                } else {
                    displayPrice(selfOrSalePriceTV, item)
                }
            } else {
                displayPrice(selfOrSalePriceTV, item)
            }
        } else {
            displayPrice(selfOrSalePriceTV, item)
        }
        // Both tip icons open the same breakdown popup: 1 is passed for the self-pickup icon and 2
        // for the delivery icon.
        ivSelfTip.setOnClickListener {
            detailPick(1, item)
        }
        ivDeliveryTip.setOnClickListener {
            detailPick(2, item)
        }
        // getOrPut keeps the first snapshot, so later binds still reuse the depot's own location
        // after the assignments below have overwritten the item's coordinates. This must stay
        // above those assignments; placed after them, it would capture the adapter's search
        // location instead.
        val oilDepot = originalDepots.getOrPut(item) {
            val oilDepot = OilDepotVO()
            oilDepot.city = item.city
            oilDepot.latitude = item.latitude
            oilDepot.longitude = item.longitude
            oilDepot.oilDepotAddress = item.oilDepotAddress
            oilDepot
        }
        tvOilDepot.setOnClickListener {
            mapPick(oilDepot)
        }
        // Copies the adapter-wide search parameters onto the item on every bind, replacing the
        // item's own address and coordinates, whose first values survive in originalDepots.
        item.oilDepotAddress = oilDepotAddress
        item.latitude = latitude
        item.longitude = longitude
        item.type = type
        // Logs the view-more action, then opens the mall list with the search parameters from
        // setParamData. latitude and longitude here are the adapter fields, and oilBrand is the
        // brand label's current text.
        tvMore?.setOnClickListener {
            AppUtils.saveUserActionLog(
                0,
                "click",
                "intelligent_purchase_result_page_view_more",
                "云供油APP-智能采购推荐商品结果页-查看更多",
                "智能采购推荐商品结果页",
                "智能采购填写信息页"
            )
            ARouter.getInstance()
                .build("/home/OilMallListActivity")
                .withString("oilModel", mOilModel)
                .withString("cityName", mOilDepotCityName)
                .withString("latitude", latitude)
                .withString("oil_type", item.oilType?.toString())
                .withString("oilBrand", oilBrandTV.text?.toString())
                .withBoolean("home_shop", true)
                .withString("longitude", longitude)
                .withBoolean("isShowDistance", true)
                .navigation()
        }
        // The image is chosen from a temporary OilShopRecord that carries only oilType and
        // oilModel.
        val bean = OilShopRecord()
        bean.oilType = item.oilType
        bean.oilModel = item.oilModel
        loadLocalResPic2(context, bean, ivImg)
        // All four label views are hidden first, so a recycled row shows only the labels of the
        // current item.
        tvOne?.visibility = View.GONE
        tvTwo?.visibility = View.GONE
        tvThree?.visibility = View.GONE
        tvFour?.visibility = View.GONE

        val labels = item.oilResourceLabelInfo
        if (labels != null && labels.isNotEmpty()) {
            llPlatformTag.visibility = View.VISIBLE
            // Only the first four labels have views; entries from index 4 onward are ignored.
            labels.forEachIndexed { index, oil ->
                when (index) {
                    0 -> {
                        fillTextData(oil, tvOne)
                    }

                    1 -> {
                        fillTextData(oil, tvTwo)
                    }

                    2 -> {
                        fillTextData(oil, tvThree)
                    }

                    3 -> {
                        fillTextData(oil, tvFour)
                    }
                }
            }

        } else {
            llPlatformTag.visibility = View.GONE
        }
    }

    private fun noCouponsDelivery(
        deliveryFreeOrMarketPriceTv: TextView,
        item: RecommendModelResItem,
        selfOrSalePriceTV: TextView
    ) {
        deliveryFreeOrMarketPriceTv.text = item.includingShippingPrice?.let {
            "配送价：￥${
                NumbersUtils.getRound2(
                    StringUtil.getString(
                        (it.toString())
                    )
                )
            }/${getUnitType(item.unit)}"
        } ?: "配送价：￥0/${getUnitType(item.unit)}"

        selfOrSalePriceTV.text = item.pickupSelfPrice?.let {
            "自提价：￥${
                NumbersUtils.getRound2(
                    StringUtil.getString(
                        (it.toString())
                    )
                )
            }/${getUnitType(item.unit)}"
        } ?: "自提价：￥0/${getUnitType(item.unit)}"
        deliveryFreeOrMarketPriceTv.paint.flags = 0
    }

    /**
     * Shows salePrice unless ladderPriceFlag is 1, in which case it shows ladderPrice; either may
     * already include the delivery fee added in convert. A null chosen price sets null text,
     * leaving the view empty.
     */
    private fun displayPrice(selfOrSalePriceTV: TextView, item: RecommendModelResItem) {
        selfOrSalePriceTV.text =
            if (item.ladderPriceFlag != 1) {
                item.salePrice?.let {
                    NumbersUtils.getRound2(
                        StringUtil.getString(
                            (it.toString())
                        )
                    )
                }
            } else {
                item.ladderPrice?.let {
                    NumbersUtils.getRound2(
                        StringUtil.getString(
                            (it.toString())
                        )
                    )
                }
            }
    }

    /**
     * Most recently created fee-detail popup, kept so setData can reach it after show().
     */
    private var detailDialog: SelfDeliveryFareDetailDialog? = null

    /**
     * A new dialog is created on every use, since each one is destroyed on dismiss. Its data is
     * set after show() is called.
     */
    private fun detailPick(type: Int, model: RecommendModelResItem) {
        if (detailDialog != null) {
            detailDialog = SelfDeliveryFareDetailDialog(context)
            XPopup.Builder(context)
                .moveUpToKeyboard(true)
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .asCustom(detailDialog)
                .show()
        } else {
            detailDialog = SelfDeliveryFareDetailDialog(context)
            XPopup.Builder(context)
                .moveUpToKeyboard(true)
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .asCustom(detailDialog)
                .show()
        }
        // type and model reach the popup only after show(); this adapter always passes false as
        // the third argument.
        detailDialog?.setData(type, model, false)
    }

    /**
     * Most recently created map popup, replaced on each depot tap.
     */
    private var mapDialog: MapDialog? = null

    private fun mapPick(oilDepot: OilDepotVO) {
        // The list from HasInstallMapUtil is fetched before the popup is built, then handed over
        // with the depot snapshot, which carries the item's original coordinates rather than the
        // search location.
        val mapList = HasInstallMapUtil.mapList(context)
        if (mapDialog != null) {
            mapDialog = MapDialog(context)
            XPopup.Builder(context)
                .moveUpToKeyboard(true)
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .asCustom(mapDialog)
                .show()
        } else {
            mapDialog = MapDialog(context)
            XPopup.Builder(context)
                .moveUpToKeyboard(true)
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .asCustom(mapDialog)
                .show()
        }
        mapDialog?.setData(mapList, oilDepot)
    }

    /**
     * Public fields overwritten on each bind; they point at the last bound row's views, not at any
     * particular item.
     */
    var tvMore: TextView? = null
    var viewTag: View? = null
    /**
     * Makes the label visible with its name first, then labelMode decides. Mode 2 hides it again,
     * and modes 3 to 6 set a text colour and background. Any other mode, or a null label, leaves
     * the colour and background as they were.
     */
    private fun fillTextData(oil: OilResourceLabelInfo?, labelView: TextView?) {
        labelView?.visibility = View.VISIBLE
        labelView?.text = StringUtil.getStringNotNull(oil?.labelName)
        when (oil?.labelMode) {
            //燃料品类标签
            2 -> {
                labelView?.visibility = View.GONE
            }
            //促销政策标签
            3 -> {
                labelView?.setTextColor(ResourceUtil.getColor(context, R.color.color_FE370A))
                labelView?.setBackgroundResource(R.drawable.label_promotion)
            }
            //锁价政策标签
            4 -> {
                labelView?.setTextColor(ResourceUtil.getColor(context, R.color.color_FF6600))
                labelView?.setBackgroundResource(R.drawable.label_lock_price)
            }
            //自提标签
            5 -> {
                labelView?.setTextColor(ResourceUtil.getColor(context, R.color.color_F7A417))
                labelView?.setBackgroundResource(R.drawable.label_self)
            }
            //当日送达
            6 -> {
                labelView?.setTextColor(ResourceUtil.getColor(context, R.color.color_FF100D))
                labelView?.setBackgroundResource(R.drawable.label_day_arrival)
            }
        }
    }


    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Search parameters written only by setParamData. convert copies latitude, longitude, type and
     * oilDepotAddress onto each bound item, and the view-more tap forwards them.
     */
    var mOilModel: String? = null
    var mOilDepotCityName: String? = null
    private var latitude: String = ""
    private var longitude: String = ""
    private var type: Int = 0
    private var oilDepotAddress: String = ""

    /**
     * Stores the search parameters and calls notifyDataSetChanged, so rows already in view rebind
     * and pick up the new values. During that rebind, the identity-keyed set and map stop the fee
     * addition and the depot snapshot from being repeated.
     */
    fun setParamData(
        oilModel: String?,
        oilDepotCityName: String,
        latitude: String,
        longitude: String,
        type: Int,
        oilDepotAddress: String
    ) {
        mOilModel = oilModel
        mOilDepotCityName = oilDepotCityName
        this.latitude = latitude
        this.longitude = longitude
        this.type = type
        this.oilDepotAddress = oilDepotAddress
        notifyDataSetChanged()
    }

    override fun getDefItemViewType(position: Int): Int {
        return super.getDefItemViewType(position)
    }

}
