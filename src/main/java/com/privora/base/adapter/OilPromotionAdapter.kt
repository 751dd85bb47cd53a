/*
 * Binds each oil shop record to a shop_item row. It first adds the handling fee into the record's
 * own sale and ladder prices when both the same-day-arrival flag and the backend fee flag are 1.
 * It then sets the price caption, city tag, minimum-order text, special-offer badge, brand line,
 * amount and up to four labels. The amount comes from haveCoupons for a logged-in user whose
 * record has a coupon discount, and from noCoupons otherwise; both pick the sale or ladder price
 * by ladderPriceFlag. Animators from the badge are collected in objectAnimatorList and exposed
 * through objectAnimators.
 */
package com.privora.base.adapter

import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Collections
import java.util.IdentityHashMap
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privora.base.R
import com.privora.base.http.OilResourceLabelInfo
import com.privora.base.http.OilShopRecord
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.widget.BreathTextView
import com.privora.base.widget.getUnitType
import com.privora.base.widget.isLogin
import com.privora.base.widget.loadLocalResPic

class OilPromotionAdapter :
    BaseQuickAdapter<OilShopRecord, BaseViewHolder>(R.layout.shop_item), LoadMoreModule {

    /**
     * Animators taken from BreathTextView badges across all bindings; each instance is stored once
     * because of the contains checks, and nothing in this class removes them.
     */
    private val objectAnimatorList = arrayListOf<ObjectAnimator>()

    // Records whose fee has already been added to their prices.
    private val feeAddedRecords: MutableSet<OilShopRecord> =
        Collections.newSetFromMap(IdentityHashMap<OilShopRecord, Boolean>())

    /**
     * Returns the live list itself, so callers see animators added by later bindings.
     */
    val objectAnimators get() = objectAnimatorList

    /**
     * Fee adding must run before the price text is built, because haveCoupons and noCoupons read
     * the salePrice and ladderPrice it changes.
     */
    override fun convert(holder: BaseViewHolder, item: OilShopRecord) {
        val tvOne: TextView? = holder.itemView.findViewById(R.id.tv_one)
        val tvTwo: TextView? = holder.itemView.findViewById(R.id.tv_two)
        val tvThree: TextView? = holder.itemView.findViewById(R.id.tv_three)
        val tvFour: TextView? = holder.itemView.findViewById(R.id.tv_four)
        val ivImg: ImageView = holder.itemView.findViewById(R.id.iv_img)
        val tvBreath: BreathTextView? = holder.getView(R.id.tv_breath)
        val oilBrandTV: TextView = holder.itemView.findViewById(R.id.oilBrandTV)
        val llLabel: LinearLayout = holder.itemView.findViewById(R.id.ll_platform_tag)
        val tvTag: TextView = holder.itemView.findViewById(R.id.tv_tag_t)
        val tvMinQuantity: TextView = holder.itemView.findViewById(R.id.tv_minQuantity) //起订
        val tvPrice: TextView = holder.itemView.findViewById(R.id.purchase)
        val tvAmount: TextView = holder.itemView.findViewById(R.id.tv_amount)
        //支持当日达时，把手续费加到售价和阶梯价上
        if (item.supportTodayArrive != null && item.supportTodayArrive == 1) {
            //判断是否是需要后台吧手续费计算(1需要,0不需要)
            val feeType = item.feeType
            // The add call runs only when both flags are 1 and returns false for a record already
            // in the set, so the fee is added once per object however often the row is rebound.
            // Example: salePrice 7000 and feeAmount 50 give 7050 on the first bind and stay 7050
            // on later binds. Identity matching means an equal but separate record, such as one
            // from a reload, gets its own fee.
            if (feeType != null && feeType == 1 && feeAddedRecords.add(item)) {
                //手续费也有阶梯价
                val ladderPriceFlag = item.ladderPriceFlag
                // A null flag or any value other than 1 means flat pricing, so feeAmount goes onto
                // both prices; flag 1 uses ladderFeeAmount instead.
                if (null == ladderPriceFlag || ladderPriceFlag != 1) {
                    item.salePrice = NumbersUtils.add(item.salePrice, item.feeAmount.toString())
                    // ladderPrice is kept as a Double, so the sum goes through a string and back;
                    // a null result from NumbersUtils.add leaves ladderPrice null.
                    item.ladderPrice = NumbersUtils.add(
                        item.ladderPrice?.toString(),
                        item.feeAmount.toString()
                    )?.toDouble()

                } else {
                    item.salePrice =
                        NumbersUtils.add(item.salePrice, item.ladderFeeAmount.toString())

                    item.ladderPrice = NumbersUtils.add(
                        item.ladderPrice?.toString(),
                        item.ladderFeeAmount.toString()
                    )?.toDouble()

                }
            }
        }

        //显示首单采购价  1首单
        if (null != item?.coupon?.discountAmount && isLogin()) {
            // The caption changes only when a coupon discount exists and the user is logged in.
            // newCorpFlag 1 with unit "t" gives "首单价", 0 with unit "t" gives "券后价", and every
            // other case gives "采购价".
            val newCorpFlag = item.newCorpFlag
            //首次下单  1.首单
            if (null != newCorpFlag && newCorpFlag == 1) {

                if (item?.unit == "t") {
                    tvPrice.text = "首单价"
                } else {
                    tvPrice.text = "采购价"
                }
            } else if (null != newCorpFlag && newCorpFlag == 0) {
                if (item?.unit == "t") {
                    tvPrice.text = "券后价"
                } else {
                    tvPrice.text = "采购价"
                }
            } else {
                tvPrice.text = "采购价"
            }
        } else {
            tvPrice.text = "采购价"
        }

        // A null or blank city name hides the tag.
        if (item?.oilDepotCityName.isNullOrBlank()) {
            tvTag.visibility = View.GONE
        } else {
            tvTag.visibility = View.VISIBLE
            tvTag.text = item?.oilDepotCityName
        }

        // Only an explicit true shows the text. It is built from minQuantity, then getUnitType of
        // the unit, then "起购"; for example, minQuantity 5 puts "5" before the unit text.
        if (item.showMinQuantity == true) {
            tvMinQuantity.visibility = View.VISIBLE
            tvMinQuantity.text =
                StringUtil.getStringNotNull(StringUtil.getString(item.minQuantity.toString())) +
                        getUnitType(item.unit) + "起购"
        } else {
            tvMinQuantity.visibility = View.GONE
        }
        //后台配置_特价团
        if (item.specialTag == 1) {
            tvBreath?.visibility = View.VISIBLE
            tvBreath?.text = item.eventCopy
            // Each bind of a badge view can return the same animators again, so the contains
            // checks keep the list free of duplicates.
            tvBreath?.apply {
                val xAni = this.getXAni()
                val yAni = this.getYAni()
                if (null != xAni && !objectAnimatorList.contains(xAni)) {
                    objectAnimatorList.add(xAni)
                }
                if (null != yAni && !objectAnimatorList.contains(yAni)) {
                    objectAnimatorList.add(yAni)
                }
            }
        } else {
            tvBreath?.visibility = View.GONE
        }

        //油源品牌 1、中石油  2、中国石化  3、中海油 4、中化集团
        item.oilBrand?.let {
            // Codes 1 to 4 each put a brand string resource, two spaces and the depot name; any
            // other code, or a null oilBrand, uses the "供油优选" prefix.
            when (it) {
                1 -> {
                    oilBrandTV.text = "${context.getString(R.string.oilBrand_zsy)}  ${
                        StringUtil.getStringNotNull(
                            item.oilDepotName
                        )
                    }"
                }

                2 -> {
                    oilBrandTV.text = "${context.getString(R.string.oilBrand_zsh)}  ${
                        StringUtil.getStringNotNull(
                            item.oilDepotName
                        )
                    }"
                }

                3 -> {
                    oilBrandTV.text = "${context.getString(R.string.oilBrand_zhy)}  ${
                        StringUtil.getStringNotNull(
                            item.oilDepotName
                        )
                    }"
                }

                4 -> {
                    oilBrandTV.text = "${context.getString(R.string.oilBrand_zhjt)}  ${
                        StringUtil.getStringNotNull(
                            item.oilDepotName
                        )
                    }"
                }

                else -> {
                    oilBrandTV.text = "供油优选  ${StringUtil.getStringNotNull(item.oilDepotName)}"
                }

            }
        } ?: run {
            oilBrandTV.text = "供油优选  ${StringUtil.getStringNotNull(item.oilDepotName)}"
        }


        // A logged-out user always gets the plain price, even when the record has a coupon
        // discount.
        if (isLogin()) {
            item.coupon?.discountAmount?.let {
                haveCoupons(item, it, tvAmount)
            } ?: run {
                noCoupons(item, tvAmount)
            }

        } else {
            noCoupons(item, tvAmount)
        }

        // With a null unit the text is set to null, which clears the per-unit suffix.
        holder.setText(R.id.tv_unit_purchase, item.unit?.let { "/${getUnitType(it)}" })

        holder.setText(R.id.tv_name, StringUtil.getStringNotNull(item.name))
        loadLocalResPic(context, item, ivImg)
        // All four label views are hidden first so a recycled row does not keep labels from its
        // earlier record; fillTextData shows again only the ones used.
        tvOne?.setVisibility(View.GONE)
        tvTwo?.setVisibility(View.GONE)
        tvThree?.setVisibility(View.GONE)
        tvFour?.setVisibility(View.GONE)
        // A null or empty label list hides the whole label row.
        item.oilResourceLabelInfo?.takeIf {
            it.isNotEmpty()
        }?.apply {
            llLabel.setVisibility(View.VISIBLE)
            // Only indexes 0 to 3 have a view, so labels after the fourth are skipped.
            for ((index, oilResourceLabelInfo) in takeIf {
                it.isNotEmpty()
            }?.withIndex()!!) {
                when (index) {
                    0 -> {
                        fillTextData(oilResourceLabelInfo, tvOne)
                    }

                    1 -> {
                        fillTextData(oilResourceLabelInfo, tvTwo)
                    }

                    2 -> {
                        fillTextData(oilResourceLabelInfo, tvThree)
                    }

                    3 -> {
                        fillTextData(oilResourceLabelInfo, tvFour)
                    }
                }
            }
        } ?: llLabel.setVisibility(View.GONE)
    }

    /**
     * 有优惠卷
     */
    private fun haveCoupons(item: OilShopRecord, discount: Number, tvAmount: TextView) {
        // The discount is subtracted only for unit "t"; other units show the plain price from
        // noCoupons.
        if (item.unit == "t") {
            //起售点
            val ladderPriceFlag = item.ladderPriceFlag
            if (null == ladderPriceFlag || ladderPriceFlag != 1) {
                // With a null price the no-coupon text is written instead.
                item.salePrice?.apply {
                    tvAmount.setText(
                        "${
                            NumbersUtils.getRound2(
                                StringUtil.getString(
                                    NumbersUtils.subtract(
                                        toDouble(),
                                        (discount.toDouble())
                                    ).toString()
                                )
                            )
                        }"
                    )
                } ?: noCoupons(item, tvAmount)
            } else {
                // Flag 1 subtracts the discount from ladderPrice. Example: ladderPrice 7050.0 and
                // discount 100 give 6950.0, which is then formatted by getRound2.
                item.ladderPrice?.apply {
                    tvAmount.setText(
                        "${
                            NumbersUtils.getRound2(
                                StringUtil.getString(
                                    NumbersUtils.subtract(
                                        toDouble(),
                                        (discount.toDouble())
                                    ).toString()
                                )
                            )
                        }"
                    )
                }
            }
        } else {
            noCoupons(item, tvAmount)
        }
    }

    /**
     * Uses the same flag rule as haveCoupons: a null flag or any value other than 1 shows
     * salePrice, and 1 shows ladderPrice. A null price passes null to getRound2.
     */
    private fun noCoupons(item: OilShopRecord, tvAmount: TextView) {
        //起售点
        val ladderPriceFlag = item.ladderPriceFlag
        if (null == ladderPriceFlag || ladderPriceFlag != 1) {
            tvAmount.setText(NumbersUtils.getRound2(item.salePrice?.let { StringUtil.getString(it.toString()) }))
        } else {
            var roundPrice =item.ladderPrice?.let { StringUtil.getString(it.toString()) }
            tvAmount.setText(NumbersUtils.getRound2(roundPrice))
        }
    }

    /**
     * The view is first made visible with the label name. labelMode 2 hides it again, and modes 3
     * to 6 each set their own text color and background. Other modes, and a null mode, leave
     * whatever color and background the view already had.
     */
    private fun fillTextData(oil: OilResourceLabelInfo?, textView: TextView?) {
        textView?.visibility = View.VISIBLE
        textView?.text = StringUtil.getStringNotNull(oil?.labelName)

        oil?.labelMode?.let {
            when (it) {
                2 -> {
                    textView?.visibility = View.GONE
                }

                3 -> {
                    textView?.setTextColor(
                        ResourceUtil.getColor(
                            context,
                            R.color.color_FE370A
                        )
                    )
                    textView?.setBackgroundResource(R.drawable.label_promotion)
                }

                4 -> {
                    textView?.setTextColor(
                        ResourceUtil.getColor(
                            context,
                            R.color.color_FF6600
                        )
                    )
                    textView?.setBackgroundResource(R.drawable.label_lock_price)
                }

                5 -> {
                    textView?.setTextColor(
                        ResourceUtil.getColor(
                            context,
                            R.color.color_F7A417
                        )
                    )
                    textView?.setBackgroundResource(R.drawable.label_self)
                }

                6 -> {
                    textView?.setTextColor(
                        ResourceUtil.getColor(
                            context,
                            R.color.color_FF100D
                        )
                    )
                    textView?.setBackgroundResource(R.drawable.label_day_arrival)
                }
                else -> {}
            }
        }
    }

    override fun getDefItemViewType(position: Int): Int {
        return super.getDefItemViewType(position)
    }

    /**
     * Counts only the records in data.
     */
    override fun getItemCount(): Int {
        return data.size
    }
}
