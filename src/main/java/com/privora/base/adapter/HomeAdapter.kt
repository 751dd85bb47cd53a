/*
 * Binds each OilShopRecord to one oil_item_layout row: it shows the brand and depot, sold-out
 * state, a breathing promo tag, the minimum purchase and up to four resource labels, and it picks
 * one of two price layouts based on login and discounts. The adapter keeps two pieces of state
 * across binds. One is the list of breathing-tag animators, which callers read through
 * getObjectAnimators. The other is an identity set that makes the same-day fee change each
 * record's prices only once. convert writes into the record itself: it adds fees to the prices and
 * strips labelMode 8 entries from the record's label list.
 */
package com.privora.base.adapter

import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import java.util.Collections
import java.util.IdentityHashMap
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privora.base.R
import com.privora.base.http.OilResourceLabelInfo
import com.privora.base.http.OilShopRecord
import com.privora.base.utils.CommonShopPriceUtil
import com.privora.base.utils.DensityUtil
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.widget.BreathTextView
import com.privora.base.widget.getUnitType
import com.privora.base.widget.isLogin
import com.privora.base.widget.loadLocalResPic

class HomeAdapter : BaseQuickAdapter<OilShopRecord, BaseViewHolder>(R.layout.oil_item_layout),
    LoadMoreModule {

    /**
     * Holds the animators of every breathing tag bound so far. Nothing in this class removes
     * entries, so the list grows with each distinct animator that is bound.
     */
    private val objectAnimatorList = ArrayList<ObjectAnimator>()

    /**
     * Item instances whose same-day fee has already been written into their prices.
     */
    private val feeAppliedItems: MutableSet<OilShopRecord> =
        Collections.newSetFromMap(IdentityHashMap<OilShopRecord, Boolean>())

    /**
     * Holders are recycled, so most branches below set both the shown and hidden state of a view
     * to clear what an earlier record left behind.
     */
    override fun convert(holder: BaseViewHolder, item: OilShopRecord) {
        val ll_platform_tag = holder.itemView.findViewById<LinearLayout>(R.id.ll_platform_tag)
        val viewLine2 = holder.itemView.findViewById<View>(R.id.viewLine2)
        val tv_home_one = holder.itemView.findViewById<TextView>(R.id.tv_home_one)
        val tv_home_two = holder.itemView.findViewById<TextView>(R.id.tv_home_two)
        val tv_home_three = holder.itemView.findViewById<TextView>(R.id.tv_home_three)
        val tv_home_four = holder.itemView.findViewById<TextView>(R.id.tv_home_four)
        val tv_breath: BreathTextView = holder.getView(R.id.tv_breath)
        val ask_oil = holder.itemView.findViewById<View>(R.id.ask_oil)
        val purchase = holder.itemView.findViewById<TextView>(R.id.purchase)
        val rl_price = holder.itemView.findViewById<RelativeLayout>(R.id.rl_price)
        val money = holder.itemView.findViewById<TextView>(R.id.money)
        val money1 = holder.itemView.findViewById<TextView>(R.id.money1)
        val rl_price1 = holder.itemView.findViewById<RelativeLayout>(R.id.rl_price1)
        val ll_home_container = holder.itemView.findViewById<LinearLayout>(R.id.ll_home_container)
        val viewLine = holder.itemView.findViewById<View>(R.id.viewLine)

        //加油品牌
        val oilAttrTV: TextView = holder.itemView.findViewById(R.id.oilBrandTV)
        //最小起购
        val tv_minQuantity: TextView = holder.itemView.findViewById(R.id.tv_minQuantity)

        //资源地名称
        val tv_depot_address: TextView = holder.itemView.findViewById(R.id.address_oil)
        if (item.oilDepotCityName.isNullOrBlank() && !item.oilDepotName.isNullOrBlank()) {
        }
        // A null brand and any code outside 1 to 4 both fall back to the "供油优选" prefix. In every
        // case the depot name follows after two spaces.
        if (item.oilBrand == null) {
            oilAttrTV.visibility = View.VISIBLE
            oilAttrTV.text = "供油优选" + "  " + StringUtil.getStringNotNull(item.oilDepotName)
        } else {
            oilAttrTV.visibility = View.VISIBLE
            oilAttrTV.text = when (item.oilBrand) {
                1 -> context.getString(R.string.oilBrand_zsy) + "  " + StringUtil.getStringNotNull(item.oilDepotName)
                2 -> context.getString(R.string.oilBrand_zsh) + "  " + StringUtil.getStringNotNull(item.oilDepotName)
                3 -> context.getString(R.string.oilBrand_zhy) + "  " + StringUtil.getStringNotNull(item.oilDepotName)
                4 -> context.getString(R.string.oilBrand_zhjt) + "  " + StringUtil.getStringNotNull(item.oilDepotName)
                else -> "供油优选" + "  " + StringUtil.getStringNotNull(item.oilDepotName)
            }
        }

        //标签
        if (item.soldOut == true) { //已售罄
            ask_oil.visibility = View.VISIBLE
            ll_platform_tag.visibility = View.GONE
            viewLine2.visibility = View.GONE
        } else {
            ask_oil.visibility = View.GONE
            ll_platform_tag.visibility = View.VISIBLE
            viewLine2.visibility = View.VISIBLE
        }

        if (item.specialTag == 1) {
            tv_breath?.visibility = View.VISIBLE
            tv_breath?.text = item.eventCopy
            val xAni = tv_breath?.getXAni()
            val yAni = tv_breath?.getYAni()
            // The same holder can be rebound many times, so the contains checks stop each view's
            // animators from piling up in the list.
            if (xAni != null && !objectAnimatorList.contains(xAni)) {
                objectAnimatorList.add(xAni)
            }
            if (yAni != null && !objectAnimatorList.contains(yAni)) {
                objectAnimatorList.add(yAni)
            }
        } else {
            tv_breath?.visibility = View.GONE
        }

        //资源地
        if (item.oilDepotCityName.isNullOrBlank()) {
            tv_depot_address.visibility = View.GONE
        } else {
            tv_depot_address.visibility = View.VISIBLE
            tv_depot_address.text = StringUtil.getStringNotNull(item.oilDepotCityName)
        }
        //最小起购
        if (item.showMinQuantity == true) {
            tv_minQuantity.visibility = View.VISIBLE
            // The text joins the minimum quantity, the unit text from getUnitType and "起购".
            tv_minQuantity.text =
                StringUtil.getStringNotNull(StringUtil.getString(item.minQuantity.toString())) + getUnitType(item.unit) + "起购"
        } else {
            tv_minQuantity.visibility = View.GONE
        }

        // When unit is null, neither unit view is written, so both keep whatever text a previous
        // record gave them.
        item.unit?.let {
            holder.setText(
                R.id.tv_unit_purchase,
                "/${getUnitType(it)}"
            )
        }
        item.unit?.let {
            holder.setText(
                R.id.tv_unit_purchase1,
                "/${getUnitType(it)}"
            )
        }

        // This writes the fee into the item itself, once per item instance, so salePrice and ladderPrice on the record now
        // include it for the price helpers below and for anyone reading the item later.
        // Ladder-priced items add ladderFeeAmount; all others add feeAmount.
        if (item.supportTodayArrive == 1 && item.feeType == 1 && feeAppliedItems.add(item)) {
            if (item.ladderPriceFlag == 1) {
                item.salePrice = NumbersUtils.add(item.salePrice, item.ladderFeeAmount.toString())
                item.ladderPrice = NumbersUtils.add(item.ladderPrice?.toString(), item.ladderFeeAmount.toString())?.toDouble()
            } else {
                item.salePrice = NumbersUtils.add(item.salePrice, item.feeAmount.toString())
                item.ladderPrice = NumbersUtils.add(item.ladderPrice?.toString(), item.feeAmount.toString())?.toDouble()
            }
        }

        // Logged in with an after-discount amount: the alternate price block is shown with 12dp
        // bottom padding, and the amount is rounded to two decimals. Otherwise the main block is
        // used with its padding reset to 0. When logged out, only the price text is set, and the
        // two blocks keep their earlier visibility.
        if (isLogin()) {
            if (item.amountAfterDiscount != null) {
                rl_price.visibility = View.GONE
                rl_price1.visibility = View.VISIBLE
                ll_home_container.setPadding(0, 0, 0, DensityUtil.dip2px(context, 12))
                money1.text = "" + NumbersUtils.getRound2(item.amountAfterDiscount?.let { StringUtil.getString(it.toString()) })
            } else {
                rl_price.visibility = View.VISIBLE
                rl_price1.visibility = View.GONE
                ll_home_container.setPadding(0, 0, 0, DensityUtil.dip2px(context, 0))
                val discountAmount = item.coupon?.discountAmount
                if (discountAmount != null) {
                    CommonShopPriceUtil().discountPrice(item, discountAmount, money)
                } else {
                    CommonShopPriceUtil().normalPrice(item, money)
                }
            }
        } else {
            CommonShopPriceUtil().normalPrice(item, money)
        }

        // The price caption depends on four things. With a coupon discount and a login,
        // newCorpFlag 1 with unit "t" gives "首单价", and newCorpFlag 0 with unit "t" gives "券后价".
        // Every other combination gives "采购价".
        if (null != item.coupon?.discountAmount && isLogin()) {
            if (item.newCorpFlag == 1) {
                if (item.unit == "t") {
                    purchase.text = "首单价"
                } else {
                    purchase.text = "采购价"
                }
            } else if (item.newCorpFlag == 0) {
                if (item.unit == "t") {
                    purchase.text = "券后价"
                } else {
                    purchase.text = "采购价"
                }
            } else {
                purchase.text = "采购价"
            }
        } else {
            purchase.text = "采购价"
        }

        val imageLabel: ImageView = holder.itemView.findViewById(R.id.image_oil)
        loadLocalResPic(context, item, imageLabel)

        // All four label views are hidden first, and fillTextData shows only the ones that get a
        // label this time.
        tv_home_one?.visibility = View.GONE
        tv_home_two?.visibility = View.GONE
        tv_home_three?.visibility = View.GONE
        tv_home_four?.visibility = View.GONE

        // An empty label list is treated the same as a missing one.
        val orgData = if (!item.oilResourceLabelInfo.isNullOrEmpty()) {
            item.oilResourceLabelInfo
        } else {
            null
        }
        if (orgData != null) { //标签处理
            // This removes entries from the record's own list, so labelMode 8 labels are gone for
            // all later binds. The remaining entries fill the slots in order. For example, modes
            // [3, 8, 6] become [3, 6] and fill tv_home_one and tv_home_two. Entries after the
            // fourth are not shown.
            removeLabel(orgData!!)
            viewLine2.visibility = View.GONE
            ll_platform_tag.visibility = View.VISIBLE

            orgData.forEachIndexed { index, list ->
                when (index) {
                    0 -> fillTextData(list, tv_home_one)
                    1 -> fillTextData(list, tv_home_two)
                    2 -> fillTextData(list, tv_home_three)
                    3 -> fillTextData(list, tv_home_four)
                }
            }
        } else {
            ll_platform_tag.visibility = View.GONE
            viewLine2.visibility = View.VISIBLE
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so callers see animators that are added
     * later.
     */
    fun getObjectAnimators(): ArrayList<ObjectAnimator> {
        return objectAnimatorList
    }

    /*****
     * 移除 labelMode 为 8 的标签
     */
    private fun removeLabel(orgData: List<OilResourceLabelInfo?>) {
        // The cast lets removal go through the iterator of the list that was passed in, which
        // avoids changing the list while it is being iterated. Null entries are left in place.
        val iterator: MutableIterator<OilResourceLabelInfo?> =
            orgData.iterator() as MutableIterator<OilResourceLabelInfo?>
        while (iterator.hasNext()) {
            val info: OilResourceLabelInfo? = iterator.next()
            if (info == null) {
                continue
            }
            if (info.labelMode == 8) {
                iterator.remove()
            }
        }
    }

    /**
     * The view is shown and given its text first, and labelMode 2 then hides it again. Modes 4 and
     * 9 get the same styling. Any other mode, including a null label, keeps the color and
     * background from whatever this view showed before.
     */
    private fun fillTextData(oil: OilResourceLabelInfo?, view: TextView?) {
        view?.visibility = View.VISIBLE
        view?.text = StringUtil.getStringNotNull(oil?.labelName)
        when (oil?.labelMode) {
            2 -> view?.visibility = View.GONE
            3 -> {
                view?.setTextColor(ResourceUtil.getColor(context, R.color.color_FE370A))
                view?.setBackgroundResource(R.drawable.label_promotion)
            } //促销
            4 -> {
                view?.setTextColor(ResourceUtil.getColor(context, R.color.color_FF6600))
                view?.setBackgroundResource(R.drawable.label_lock_price)
            } //锁价
            5 -> {
                view?.setTextColor(ResourceUtil.getColor(context, R.color.color_F7A417))
                view?.setBackgroundResource(R.drawable.label_self)
            } //自提
            6 -> {
                view?.setTextColor(ResourceUtil.getColor(context, R.color.color_FF100D))
                view?.setBackgroundResource(R.drawable.label_day_arrival)
            } //当日到
            9 -> {
                view?.setTextColor(ResourceUtil.getColor(context, R.color.color_FF6600))
                view?.setBackgroundResource(R.drawable.label_lock_price)
            } //锁价
        }
    }
}
