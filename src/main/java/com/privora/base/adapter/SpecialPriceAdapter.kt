/*
 * Binds each OilShopRecord into a special-price list row, showing the same-day fee, subsidy,
 * original and sale prices, brand, depot, distance, minimum quantity and up to four label chips.
 * convert also writes back into the record: it folds a delivery fee into salePrice and ladderPrice
 * and removes mode-8 labels from the record's label list. The feeAddedItems set, keyed by object
 * identity, stops the fee from being added again when the same record is rebound after scrolling
 * or after setDistance refreshes every row. Paging support comes from LoadMoreModule.
 */
package com.privora.base.adapter

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privora.base.R
import com.privora.base.http.OilResourceLabelInfo
import com.privora.base.http.OilShopRecord
import com.privora.base.utils.CommonShopPriceUtil
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.widget.getOilType
import com.privora.base.widget.getUnitType
import com.privora.base.widget.isLogin
import com.privora.base.widget.loadLocalResPic2

class SpecialPriceAdapter :
    BaseQuickAdapter<OilShopRecord, BaseViewHolder>(R.layout.item_special_offerl_layout),
    LoadMoreModule {

    /**
     * Read only in convert; it changes only through setDistance, which also rebinds every row so
     * the change shows at once.
     */
    private var isShowDistance: Boolean = false
    /**
     * Identity-based set: add returns true only the first time a given record instance is seen. So
     * the fee is applied once per object, and two equal but distinct records, such as ones from a
     * fresh list, each get their own fee.
     */
    private val feeAddedItems = java.util.Collections.newSetFromMap(java.util.IdentityHashMap<OilShopRecord, Boolean>())
    override fun convert(holder: BaseViewHolder, item: OilShopRecord) {

        val llTag = holder.itemView.findViewById<TextView>(R.id.tv_special_one);
        val llTagTwo = holder.itemView.findViewById<TextView>(R.id.tv_special_two);
        val llTagThree = holder.itemView.findViewById<TextView>(R.id.tv_special_three);
        val llTagFour = holder.itemView.findViewById<TextView>(R.id.tv_special_four);
        val ivImg = holder.itemView.findViewById<ImageView>(R.id.iv_img);
        val ivOilBrand = holder.itemView.findViewById<TextView>(R.id.oilBrandTV);
        val integrateWelfare = holder.itemView.findViewById<LinearLayout>(R.id.ll_platform_tag);
        val city = holder.itemView.findViewById<TextView>(R.id.city);
        val tvCompanyName = holder.itemView.findViewById<TextView>(R.id.oilBrandPre);
        val tvDistance = holder.itemView.findViewById<TextView>(R.id.tv_distance)
        val tv_subsidy = holder.itemView.findViewById<TextView>(R.id.tv_subsidy)
        val tv_subsidy_doc = holder.itemView.findViewById<TextView>(R.id.tv_subsidy_doc)
        val tv_direct_descent = holder.itemView.findViewById<TextView>(R.id.tv_direct_descent)
        val tv_subsidy_money = holder.itemView.findViewById<TextView>(R.id.tv_subsidy_money)
        val tv_priceOriginal = holder.itemView.findViewById<TextView>(R.id.original_price) //原价
        val tv_sixPrice = holder.itemView.findViewById<TextView>(R.id.selfOrSalePriceTV)
        val tvTTao = holder.itemView.findViewById<TextView>(R.id.sign)
        val tv_sign2 = holder.itemView.findViewById<TextView>(R.id.sign2)
        val tv_minQuantity = holder.itemView.findViewById<TextView>(R.id.tv_minQuantity)
        val right_img = holder.itemView.findViewById<ImageView>(R.id.right_img)

        // Same-day-arrival records may carry a fee that is folded into their prices before any
        // price below is shown.
        if (item.supportTodayArrive != null && item.supportTodayArrive == 1) {
            // feeAddedItems.add is checked last, so a record is registered only when feeType is 1.
            // Example: salePrice "100" with feeAmount 5 becomes "105" on the first bind and stays
            // "105" on later binds.
            if (item.feeType != null && item.feeType == 1 && feeAddedItems.add(item)) {
                //如果特价有阶梯标识 1 开启
                if (item.ladderPriceFlag == null || item.ladderPriceFlag != 1) {
                    // Without a ladder flag of 1, feeAmount goes onto both salePrice and
                    // ladderPrice.
                    item.salePrice = NumbersUtils.add(item.salePrice, item.feeAmount.toString())
                    item.ladderPrice = NumbersUtils.add(item.ladderPrice?.toString(), item.feeAmount.toString())?.toDouble()
                } else {
                    // With the ladder flag set, ladderFeeAmount is used instead, again on both
                    // prices.
                    item.salePrice = NumbersUtils.add(item.salePrice, item.ladderFeeAmount.toString())
                    item.ladderPrice = NumbersUtils.add(item.ladderPrice?.toString(), item.ladderFeeAmount.toString())?.toDouble()
                }
            }

        }

        // Any priceDiffTag other than 1, including null, shows only the event copy as a
        // direct-reduction label. A tag of 1 shows the copy next to a computed subsidy amount.
        if (item.priceDiffTag == null || item.priceDiffTag != 1) {
            tv_direct_descent?.visibility = View.VISIBLE
            tv_direct_descent?.text = StringUtil.getStringNotNull(item.eventCopy)
            tv_subsidy_doc?.visibility = View.GONE
            tv_subsidy_money?.visibility = View.GONE
        } else {
            tv_subsidy_doc?.visibility = View.VISIBLE
            tv_subsidy_money?.visibility = View.VISIBLE
            tv_direct_descent?.visibility = View.GONE
            tv_subsidy_doc?.text = StringUtil.getStringNotNull(item.eventCopy)
            //如果特价有阶梯标识 1 开启
            if (item.ladderPriceFlag == null || item.ladderPriceFlag != 1) {
                // The subsidy is worked out from the same-day price after the fee step above, so
                // any fee lowers the amount shown.
                if (item.salePrice == null) {
                    tv_subsidy_money.text = "0"
                } else {
                    // Subsidy is originalPrice minus salePrice, plus the coupon discount when
                    // there is one. Example: 7.50 − 7.20 = 0.30, and with a 0.10 coupon the text
                    // is 0.40 after getRound2. originalPrice must be non-null here, or the !!
                    // throws.
                    val substract = NumbersUtils.subtract(
                        item.originalPrice!!.toDouble(),
                        item.salePrice!!.toDouble()
                    ).toString()
                    if (item.coupon?.discountAmount != null && item.coupon != null) {
                        tv_subsidy_money.text = NumbersUtils.getRound2(
                            StringUtil.getString(
                                NumbersUtils.add(
                                    substract,
                                    item.coupon?.discountAmount.toString()
                                ).toString()
                            )
                        )
                    } else {
                        tv_subsidy_money.text = NumbersUtils.getRound2(
                            StringUtil.getString(
                                NumbersUtils.subtract(
                                    item.originalPrice!!.toDouble(),
                                    item.salePrice!!.toDouble()
                                ).toString()
                            )
                        )
                    }
                }
            } else {
                // The ladder case uses the same rule as above, with ladderPrice in place of
                // salePrice.
                if (item.ladderPrice == null) {
                    tv_subsidy_money.text = "0"
                } else {
                    val substract = NumbersUtils.subtract(
                        item.originalPrice!!.toDouble(),
                        item.ladderPrice!!.toDouble()
                    ).toString()
                    if (item.coupon?.discountAmount != null && item.coupon != null) {
                        tv_subsidy_money.text = NumbersUtils.getRound2(
                            StringUtil.getString(
                                NumbersUtils.add(
                                    substract,
                                    item.coupon?.discountAmount.toString()
                                ).toString()
                            )
                        )
                    } else {
                        tv_subsidy_money.text = NumbersUtils.getRound2(
                            StringUtil.getString(
                                NumbersUtils.subtract(
                                    item.originalPrice!!.toDouble(),
                                    item.ladderPrice!!.toDouble()
                                ).toString()
                            )
                        )
                    }
                }

            }
        }
        // Set whatever priceDiffTag is. The trailing spaces are part of the displayed text.
        tv_subsidy?.text = "${StringUtil.getStringNotNull(item.eventCopy)}到手    "


        // 原价
        if (isLogin()) {
            // Logged-in users see the real original price, rounded to two decimals, or "0" when
            // there is none.
            if (item.originalPrice == null) {
                tv_priceOriginal?.text = "0"
            } else {
                tv_priceOriginal?.text = NumbersUtils.getRound2(StringUtil.getString(item.originalPrice.toString()))
            }
        } else {
            // Guests see the real price only when loginTag is "0"; otherwise it is masked.
            val originalPrice = NumbersUtils.getRound2(StringUtil.getString("${item.originalPrice}")).toString()
            if (item.loginTag == "0") {
                tv_priceOriginal?.text = originalPrice
            } else {
                // Masking keeps the first character and turns every later digit into '?', so
                // "7.50" becomes "7.??". A one-character string becomes "?", and a blank string
                // stays empty.
                var firstStr = ""
                var lastStr = ""
                if (originalPrice.isNotBlank()) {
                    firstStr = originalPrice.substring(0, 1)
                    lastStr = originalPrice.substring(1, originalPrice.length).replace("\\d".toRegex(), "?")
                }
                tv_priceOriginal?.text = if (originalPrice.length == 1) "?" else "$firstStr$lastStr"
            }
        }
        // Both unit-suffix views get the same "/unit" text (see tvTTao below).
        tv_sign2.text = "/" + getUnitType(item.unit)
        if (item.oilDepotCityName.isNullOrBlank()) {
            city.visibility = View.GONE
        } else {
            city.visibility = View.VISIBLE
            city.text = StringUtil.getStringNotNull(item.oilDepotCityName)
        }
        // A null showMinQuantity is treated as false. Example: minQuantity 10 shows "10", then the
        // unit, then "起购".
        if (item.showMinQuantity == true) {
            tv_minQuantity.visibility = View.VISIBLE
            tv_minQuantity.text = StringUtil.getStringNotNull(StringUtil.getString(item.minQuantity.toString())) + getUnitType(item.unit) + "起购"
        } else {
            tv_minQuantity.visibility = View.GONE
        }
        if (isShowDistance) {
            tvDistance.visibility = View.VISIBLE
            // A null distance clears the text from the view's previous binding.
            item.distance?.let {
                // The distance is rounded to two decimals and wrapped in a font tag so only the
                // number is drawn in the darker colour.
                tvDistance.text = Html.fromHtml("距您 <font color='#333333'>" + NumbersUtils.getRound2(it.toString()) + "</font>km")
            } ?: run { tvDistance.text = "" }
        } else {
            tvDistance.visibility = View.GONE
        }
        // A null brand, or any code outside 1–4, hides the brand chip and prefixes the depot name
        // with "供油优选".
        if (item.oilBrand == null) {
            ivOilBrand.visibility = View.GONE
            tvCompanyName.text = "供油优选  " + StringUtil.getStringNotNull(item.oilDepotName)
        } else {
            ivOilBrand.visibility = View.VISIBLE
            // For codes 1–4, the chip and the company-name prefix use the same string resource.
            when (item.oilBrand) {
                1 -> {
                    ivOilBrand.text = context.getString(R.string.oilBrand_zsy)
                    tvCompanyName.text =
                        context.getString(R.string.oilBrand_zsy) + "  " + StringUtil.getStringNotNull(item.oilDepotName)
                }
                2 -> {
                    ivOilBrand.text = context.getString(R.string.oilBrand_zsh)
                    tvCompanyName.text =
                        context.getString(R.string.oilBrand_zsh) + "  " + StringUtil.getStringNotNull(item.oilDepotName)
                }
                3 -> {
                    ivOilBrand.text = context.getString(R.string.oilBrand_zhy)
                    tvCompanyName.text =
                        context.getString(R.string.oilBrand_zhy) + "  " + StringUtil.getStringNotNull(item.oilDepotName)
                }
                4 -> {
                    ivOilBrand.text = context.getString(R.string.oilBrand_zhjt)
                    tvCompanyName.text =
                        context.getString(R.string.oilBrand_zhjt) + "  " + StringUtil.getStringNotNull(item.oilDepotName)
                }
                else -> {
                    ivOilBrand.visibility = View.GONE
                    tvCompanyName.text = "供油优选  " + StringUtil.getStringNotNull(item.oilDepotName)
                }
            }
        }
        // Only an explicit true shows the right-side image; null and false both hide it.
        if (item.lastPurchaseFlag == null) {
            right_img.visibility = View.GONE
        } else if (item.lastPurchaseFlag == true) {
            right_img.visibility = View.VISIBLE
        } else {
            right_img.visibility = View.GONE
        }
        // The oil-type name, or nothing when oilType is null, is joined directly to the model
        // text.
        holder.setText(
            R.id.modelTV,
            (item.oilType?.let { getOilType(it) } ?: "") + StringUtil.getStringNotNull(item.oilModel)
        )
        tvTTao.text = "/" + getUnitType(item.unit)
        // Only logged-in users with a coupon discount get the discounted price; guests always get
        // the normal price, even when a coupon exists.
        if (isLogin()) {
            //判断优惠券
            val discountAmount = item.coupon?.discountAmount
            if (discountAmount != null) {
                val commonShopPriceUtil = CommonShopPriceUtil()
                commonShopPriceUtil.discountPrice(item, discountAmount, tv_sixPrice)
            } else {
                val commonShopPriceUtil = CommonShopPriceUtil()
                commonShopPriceUtil.normalPrice(item, tv_sixPrice)
            }
        } else {
            val commonShopPriceUtil = CommonShopPriceUtil()
            commonShopPriceUtil.normalPrice(item, tv_sixPrice)
        }
        //加载图片
        loadLocalResPic2(context, item, ivImg)
        // All four chips are hidden first, so a recycled row keeps no chip from its earlier
        // binding once the new list is shorter.
        llTag?.visibility = View.GONE
        llTagTwo?.visibility = View.GONE
        llTagThree?.visibility = View.GONE
        llTagFour?.visibility = View.GONE
        // A null oilResourceLabelInfo has nothing to remove. The list must be mutable, because
        // mode-8 labels are removed from the item's own list in place. This runs before the empty
        // check, so a list holding only mode-8 labels hides the whole tag row.
        item.oilResourceLabelInfo?.let { removeLabel(it as List<OilResourceLabelInfo>) }
        // After mode-8 removal, a null or empty list hides the whole tag row.
        val list =
            if (item.oilResourceLabelInfo.isNullOrEmpty()) {
                null
            } else {
                item.oilResourceLabelInfo
            }
        if (list != null) {
            integrateWelfare.visibility = View.VISIBLE
            // Only the first four labels have chip views; labels at index 4 and beyond are
            // skipped.
            list.forEachIndexed { index, resituationTag ->
                when (index) {
                    0 -> {
                        fillTextData(resituationTag, llTag)
                    }
                    1 -> {
                        fillTextData(resituationTag, llTagTwo)
                    }
                    2 -> {
                        fillTextData(resituationTag, llTagThree)
                    }
                    3 -> {
                        fillTextData(resituationTag, llTagFour)
                    }
                }
            }
        } else {
            integrateWelfare.visibility = View.GONE
        }
    }

    /**
     * Walks the list with a cast MutableIterator and removes each label whose labelMode is 8. Null
     * entries and null modes are skipped by the continue and stay in the list.
     */
    private fun removeLabel(orgData: List<OilResourceLabelInfo>) {
        val iterator = orgData.iterator() as MutableIterator<OilResourceLabelInfo?>
        while (iterator.hasNext()) {
            val aLong = iterator.next()?.labelMode ?: continue
            if (aLong == 8) {
                iterator.remove()
            }
        }
    }

    /**
     * 适配公用标签
     */
    private fun fillTextData(oil: OilResourceLabelInfo?, view: TextView?) {
        // The chip is made visible with its name first; labelMode then adjusts it. Mode 2 hides
        // the chip, and modes 3–6 set a text colour and background. Any other mode leaves the
        // colour and background the view already had, which on a recycled row may come from an
        // earlier label.
        view?.visibility = View.VISIBLE
        view?.text = StringUtil.getStringNotNull(oil?.labelName)
        when (oil?.labelMode) {
            2 ->
                view?.visibility = View.GONE
            3 -> {
                view?.setTextColor(ResourceUtil.getColor(this.context, R.color.color_FE370A))
                view?.setBackgroundResource(R.drawable.label_promotion)
            }
            4 -> {
                view?.setTextColor(ResourceUtil.getColor(this.context, R.color.color_FF6600))
                view?.setBackgroundResource(R.drawable.label_lock_price_white)
            }
            5 -> {
                view?.setTextColor(ResourceUtil.getColor(this.context, R.color.color_F7A417))
                view?.setBackgroundResource(R.drawable.label_self_white)
            }
            6 -> {
                view?.setTextColor(ResourceUtil.getColor(this.context, R.color.color_FF100D))
                view?.setBackgroundResource(R.drawable.label_day_arrival_white)
            }
        }
    }

    override fun getDefItemViewType(position: Int): Int {
        return super.getDefItemViewType(position)
    }

    /**
     * Returns exactly the number of records in data, replacing the base adapter's own count.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * notifyDataSetChanged rebinds every visible row. Fees are not added twice because
     * feeAddedItems already holds those records.
     */
    fun setDistance(isShowDistance: Boolean) {
        this.isShowDistance = isShowDistance
        notifyDataSetChanged()
    }
}
