/*
 * Binds each OilShopRecord to one row of a promotion list. convert fills text, visibility and
 * colour from the record, and hands off the shown price to selfNoCoupons, the label chips to
 * fillTextData and the image to loadLocalResPic2. The only adapter-level state is isShowDistance:
 * setDistance changes it and then redraws every row, and convert reads it on each bind. Rows are
 * recycled, so convert sets every view it toggles to either shown or hidden, so nothing from a
 * previous record stays visible. Labels are stripped of labelMode 8 entries first, and then at
 * most four fixed slots are filled in list order.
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
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.widget.getOilType
import com.privora.base.widget.getUnitType
import com.privora.base.widget.loadLocalResPic2

class ImSpecialPriceAdapter : BaseQuickAdapter<OilShopRecord, BaseViewHolder>(R.layout.item_promotion_special_layout), LoadMoreModule {

    /**
     * Read by convert on every bind. It starts false, so distance stays hidden until
     * setDistance(true) is called.
     */
    private var isShowDistance = false

    override fun convert(holder: BaseViewHolder, item: OilShopRecord) {
        val tvSpecialOne = holder.itemView.findViewById<TextView>(R.id.tv_special_one)
        val tvSpecialTwo = holder.itemView.findViewById<TextView>(R.id.tv_special_two)
        val tvSpecialThree = holder.itemView.findViewById<TextView>(R.id.tv_special_three)
        val tvSpecialFour = holder.itemView.findViewById<TextView>(R.id.tv_special_four)
        val ivImg = holder.itemView.findViewById<ImageView>(R.id.iv_img)
        val oilBrandTV = holder.itemView.findViewById<TextView>(R.id.oilBrandTV)
        val llPlatformTag = holder.itemView.findViewById<LinearLayout>(R.id.ll_platform_tag)
        val city = holder.itemView.findViewById<TextView>(R.id.city)
        val oilBrandPre = holder.itemView.findViewById<TextView>(R.id.oilBrandPre)
        val tvDistance = holder.itemView.findViewById<TextView>(R.id.tv_distance)
        val tvSubsidy = holder.itemView.findViewById<TextView>(R.id.tv_subsidy)
        val tvSubsidyDoc = holder.itemView.findViewById<TextView>(R.id.tv_subsidy_doc)
        val tvDirectDescent = holder.itemView.findViewById<TextView>(R.id.tv_direct_descent)
        val tvSubsidyMoney = holder.itemView.findViewById<TextView>(R.id.tv_subsidy_money)
        val originalPrice = holder.itemView.findViewById<TextView>(R.id.original_price)
        val selfOrSalePriceTV = holder.itemView.findViewById<TextView>(R.id.selfOrSalePriceTV)
        val sign = holder.itemView.findViewById<TextView>(R.id.sign)
        val sign2 = holder.itemView.findViewById<TextView>(R.id.sign2)
        val tvMinQuantity = holder.itemView.findViewById<TextView>(R.id.tv_minQuantity)
        val rightImg = holder.itemView.findViewById<ImageView>(R.id.right_img)
//        促销分别栏
        val priceDiffTag = item.priceDiffTag
        // Only a priceDiffTag of exactly 1 picks the subsidy layout, with the copy text and the
        // amount side by side. Null or any other value falls to the direct-discount layout, which
        // shows the same eventCopy in a different view.
        if (priceDiffTag != null && priceDiffTag == 1) {
            tvSubsidyDoc?.visibility = View.VISIBLE
            tvSubsidyMoney?.visibility = View.VISIBLE
            tvDirectDescent?.visibility = View.GONE
            tvSubsidyDoc?.text = StringUtil.getStringNotNull(item.eventCopy)
            // The amount goes through toString and StringUtil.getString before
            // NumbersUtils.getRound2 formats it.
            tvSubsidyMoney.text = NumbersUtils.getRound2(StringUtil.getString(item.subsidyAmount.toString()))
        } else {
            tvDirectDescent?.visibility = View.VISIBLE
            tvDirectDescent?.text = StringUtil.getStringNotNull(item.eventCopy)
            tvSubsidyDoc?.visibility = View.GONE
            tvSubsidyMoney?.visibility = View.GONE
        }
//        补贴金额
        tvSubsidy?.text = "${StringUtil.getStringNotNull(item.eventCopy)}到手    "
//      原价
        originalPrice?.text = if (item.originalPrice == null) "0" else NumbersUtils.getRound2(StringUtil.getString(item.originalPrice.toString()))

        // sign2 and sign, set further down, both get the same "/" plus unit suffix from
        // getUnitType.
        sign2.text = "/" + item.unit.getUnitType()

//        城市
        if (item.oilDepotCityName.isNullOrBlank()) {
            city.visibility = View.GONE
        } else {
            city.visibility = View.VISIBLE
            city.text = StringUtil.getStringNotNull(item.oilDepotCityName)
        }

//        数量
        if (item.showMinQuantity == true) {
            tvMinQuantity.visibility = View.VISIBLE
            tvMinQuantity.text = "${StringUtil.getStringNotNull(StringUtil.getString(item.minQuantity.toString()))}${item.unit.getUnitType()}起购"
        } else {
            tvMinQuantity.visibility = View.GONE
        }
//        定位
        if (isShowDistance) {
            tvDistance.visibility = View.VISIBLE
            // Cleared before the null check, so a recycled row whose record has no distance shows
            // an empty text instead of the previous record's value.
            tvDistance.text = ""
            item.distance?.let {
                // Only the number sits inside the font tag, so only it takes the darker colour,
                // while the prefix and the km suffix keep the view's own colour.
                tvDistance.text = Html.fromHtml("距您 <font color='#333333'>${NumbersUtils.getRound2(it.toString())}</font>km")
            }
        } else {
            tvDistance.visibility = View.GONE
        }
//        油品牌
        if (item.oilBrand == null) {
            oilBrandTV.visibility = View.GONE
            oilBrandPre.text = "供油优选  ${StringUtil.getStringNotNull(item.oilDepotName)}"
        } else {
            oilBrandTV.visibility = View.VISIBLE
            // Each known brand code maps to one string resource, which is used both as the badge
            // text and as the prefix before the depot name.
            when (item.oilBrand) {
                1 -> {
                    oilBrandTV.text = context.getString(R.string.oilBrand_zsy)
                    oilBrandPre.text = "${context.getString(R.string.oilBrand_zsy)}  ${StringUtil.getStringNotNull(item.oilDepotName)}"
                }
                2 -> {
                    oilBrandTV.text = context.getString(R.string.oilBrand_zsh)
                    oilBrandPre.text = "${context.getString(R.string.oilBrand_zsh)}  ${StringUtil.getStringNotNull(item.oilDepotName)}"
                }
                3 -> {
                    oilBrandTV.text = context.getString(R.string.oilBrand_zhy)
                    oilBrandPre.text = "${context.getString(R.string.oilBrand_zhy)}  ${StringUtil.getStringNotNull(item.oilDepotName)}"
                }
                4 -> {
                    oilBrandTV.text = context.getString(R.string.oilBrand_zhjt)
                    oilBrandPre.text = "${context.getString(R.string.oilBrand_zhjt)}  ${StringUtil.getStringNotNull(item.oilDepotName)}"
                }
                else -> {
                    oilBrandTV.visibility = View.GONE
                    oilBrandPre.text = "供油优选  ${StringUtil.getStringNotNull(item.oilDepotName)}"
                }
            }
        }
        // A null lastPurchaseFlag counts as false, so the corner image is hidden.
        val flag = item.lastPurchaseFlag == true
        rightImg.visibility = if (flag) View.VISIBLE else View.GONE

        // The model text joins the oil type name, or nothing when oilType is null, with the model
        // string.
        holder.setText(
            R.id.modelTV,
            (item.oilType?.let { getOilType(it) } ?: "") + StringUtil.getStringNotNull(item.oilModel)
        )
        sign.text = "/" + item.unit.getUnitType()
        selfNoCoupons(item, selfOrSalePriceTV)

        loadLocalResPic2(context, item, ivImg)
        //        平台标签
//        渲染标签数据
        tvSpecialOne?.visibility = View.GONE
        tvSpecialTwo?.visibility = View.GONE
        tvSpecialThree?.visibility = View.GONE
        tvSpecialFour?.visibility = View.GONE
        // A null label list has nothing to remove. Entries with labelMode 8 are removed from the
        // record's own list before the empty check, so they never take a slot. A list holding only
        // such labels hides the whole tag area.
        item.oilResourceLabelInfo?.let { removeLabel(it) }

        if (item.oilResourceLabelInfo.isNullOrEmpty()) {
            //当没有标签时隐藏平台标签区域
            llPlatformTag.visibility = View.GONE

        } else {
            llPlatformTag.visibility = View.VISIBLE

            // Labels past the fourth are ignored. With two labels, slots one and two are filled,
            // and three and four stay hidden from the reset above.
            item.oilResourceLabelInfo?.forEachIndexed { index, oil ->
                when (index) {
                    0 -> fillTextData(oil, tvSpecialOne)
                    1 -> fillTextData(oil, tvSpecialTwo)
                    2 -> fillTextData(oil, tvSpecialThree)
                    3 -> fillTextData(oil, tvSpecialFour)
                    else -> {
//                        nothing
                    }
                }
            }
        }
    }

    /**
     * Removes entries through the list's own iterator, so the record's list is changed in place
     * and a later rebind of the same record sees the stripped list. Null entries are kept, because
     * next?.labelMode is null rather than 8.
     */
    private fun removeLabel(orgData: List<OilResourceLabelInfo?>) {
        val iterator = orgData.iterator() as MutableIterator<OilResourceLabelInfo?>
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next?.labelMode == 8) {
                iterator.remove()
            }
        }
    }

    /**
     * Picks the price text from three cases. A null salePrice shows "0.00". A zero salePrice with
     * same-day arrival shows a computed price. Any other salePrice is shown rounded.
     */
    private fun selfNoCoupons(item: OilShopRecord, selfOrSalePriceTV: TextView) {
        val price = item.salePrice
        if (price == null) {
            selfOrSalePriceTV.text = "0.00"
        } else {
            // The zero test compares the text from StringUtil.getString, so it depends on how
            // salePrice prints. Example: salePrice 0, supportTodayArrive 1, originalPrice 8.5 and
            // subsidyAmount 0.3 lead to NumbersUtils.subtract(8.5, 0.3).
            if (StringUtil.getString(price.toString()) == "0" && item.supportTodayArrive == 1) {
                //salePrice为0且支持当日到货时 原价-补贴价格 为展示价格
                selfOrSalePriceTV.text =
                    NumbersUtils.subtract(item.originalPrice!!.toDouble(), item.subsidyAmount!!.toDouble())
                        .toString()
            } else {
                selfOrSalePriceTV.text = NumbersUtils.getRound2(StringUtil.getString(price))
            }
        }
    }

    /**
     * Shows the slot with the label name, then styles it by labelMode. Mode 2 hides it again, and
     * modes 3 to 6 each set a text colour and background pair. Any other mode, or a null label,
     * leaves the view's current colour and background as they are.
     */
    private fun fillTextData(oil: OilResourceLabelInfo?, view: TextView?) {
        view?.visibility = View.VISIBLE
        view?.text = StringUtil.getStringNotNull(oil?.labelName)
        oil?.labelMode?.let {
            when (it) {
                2 -> view?.visibility = View.GONE
//                特惠购
                3 -> {
                    view?.setTextColor(ResourceUtil.getColor(context, R.color.color_FE370A))
                    view?.setBackgroundResource(R.drawable.label_promotion)
                }
                //锁价格
                4 -> {
                    view?.setTextColor(ResourceUtil.getColor(context, R.color.color_FF6600))
                    view?.setBackgroundResource(R.drawable.label_lock_price_white)
                }
                //自提优惠
                5 -> {
                    view?.setTextColor(ResourceUtil.getColor(context, R.color.color_F7A417))
                    view?.setBackgroundResource(R.drawable.label_self_white)
                }
                //当日到货
                6 -> {
                    view?.setTextColor(ResourceUtil.getColor(context, R.color.color_FF100D))
                    view?.setBackgroundResource(R.drawable.label_day_arrival_white)
                }
                else -> {}
            }
        }
    }


    /**
     * Adds nothing; the base adapter's view type is returned unchanged.
     */
    override fun getDefItemViewType(position: Int): Int {
        return super.getDefItemViewType(position)
    }

    /**
     * Returns only the number of records in data, in place of the base adapter's own count.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Stores the flag and redraws every row, because convert reads isShowDistance only when a row
     * is bound.
     */
    fun setDistance(isShowDistance: Boolean) {
        this.isShowDistance = isShowDistance
        notifyDataSetChanged()
    }
}
