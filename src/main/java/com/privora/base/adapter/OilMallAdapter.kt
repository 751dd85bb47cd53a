/*
 * Binds oil shop records into list rows and supports paging through LoadMoreModule. On every bind,
 * convert reads one OilShopRecord and sets the row's city, price caption, minimum quantity,
 * distance, brand, model, price block, image and up to five labels. Rows are recycled, so each
 * optional view is set visible or hidden on every pass. Two pieces of state outlive a single bind:
 * an identity set that stops the same record object from getting its delivery fee added twice, and
 * a list of animators taken from the breathing label views, which callers read through
 * getObjectAnimators. setDistance turns the distance line on or off for all rows and rebinds them.
 */
package com.privora.base.adapter

import android.animation.ObjectAnimator
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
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
import com.privora.base.widget.BreathTextView
import com.privora.base.widget.getOilType
import com.privora.base.widget.getUnitType
import com.privora.base.widget.isLogin
import com.privora.base.widget.loadLocalResPic2
import java.util.Collections
import java.util.IdentityHashMap

class OilMallAdapter : BaseQuickAdapter<OilShopRecord, BaseViewHolder>(R.layout.item_oil_mall_layout),
    LoadMoreModule {

        /**
         * Holds the x and y animators from every BreathTextView bound so far, with no duplicates.
         * Entries are only ever added, never removed.
         */
        private val objectAnimatorList = ArrayList<ObjectAnimator>()

        /**
         * Compares records by object identity, not equals. Two equal records that are different
         * objects each get the fee added once.
         */
        private val feeAddedItems: MutableSet<OilShopRecord> =
            Collections.newSetFromMap(IdentityHashMap<OilShopRecord, Boolean>())

    /**
     * Returns the live list, not a copy, so callers see animators added by later binds.
     */
    fun getObjectAnimators(): ArrayList<ObjectAnimator> {
            return objectAnimatorList
    }

    override fun convert(holder: BaseViewHolder, item: OilShopRecord) {
        val tv_one: TextView? = holder.itemView.findViewById(R.id.tv_one)
        val tv_two: TextView? = holder.itemView.findViewById(R.id.tv_two)
        val tv_three: TextView? = holder.itemView.findViewById(R.id.tv_three)
        val tv_four: TextView? = holder.itemView.findViewById(R.id.tv_four)
        val tv_five: TextView? = holder.itemView.findViewById(R.id.tv_five)
        val iv_img: ImageView = holder.itemView.findViewById(R.id.iv_img)
        val tv_breath: BreathTextView? = holder.getView<BreathTextView>(R.id.tv_breath)
        val oilBrandTV: TextView = holder.itemView.findViewById(R.id.oilBrandTV)
        val ll_platform_tag: LinearLayout = holder.itemView.findViewById(R.id.ll_platform_tag)
        val purchaseTV: TextView = holder.itemView.findViewById(R.id.purchase)
        val cityTV: TextView = holder.itemView.findViewById(R.id.city)
        val oilBrandPre: TextView = holder.itemView.findViewById(R.id.oilBrandPre)
        val tv_distance: TextView = holder.itemView.findViewById(R.id.tv_distance)
        val money1: TextView = holder.itemView.findViewById(R.id.money1)
        val selfOrSalePriceTV: TextView = holder.itemView.findViewById(R.id.selfOrSalePriceTV)
        val ll_platform_price: RelativeLayout = holder.itemView.findViewById(R.id.ll_platform_price)
        val rl_price1: RelativeLayout = holder.itemView.findViewById(R.id.rl_price1)
        val tv_minQuantity: TextView = holder.itemView.findViewById(R.id.tv_minQuantity)
        val right_img: ImageView = holder.itemView.findViewById(R.id.right_img)

        // A null, empty or whitespace-only city name hides the view instead of showing blank text.
        if (item.oilDepotCityName.isNullOrBlank()) {
            cityTV.visibility = View.GONE
        } else {
            cityTV.visibility = View.VISIBLE
            cityTV.text = StringUtil.getStringNotNull(item.oilDepotCityName)
        }

        // convert runs again each time a row is rebound, and this block changes the record itself.
        // add returns false for a record already in the set, so the fee is added only once. For
        // example, salePrice "100" with feeAmount 5 becomes 105 on the first bind and stays 105 on
        // later binds. Records with ladderPriceFlag 1 add ladderFeeAmount instead of feeAmount.
        if (item.supportTodayArrive == 1) {
            if (item.feeType == 1 && feeAddedItems.add(item)) {
                if (item.ladderPriceFlag != 1) {
                    item.salePrice = NumbersUtils.add(item.salePrice, item.feeAmount.toString())
                    item.ladderPrice = NumbersUtils.add(item.ladderPrice?.toString(), item.feeAmount.toString())?.toDouble()
                } else {
                    item.salePrice = NumbersUtils.add(item.salePrice, item.ladderFeeAmount.toString())
                    item.ladderPrice = NumbersUtils.add(item.ladderPrice?.toString(), item.ladderFeeAmount.toString())?.toDouble()
                }
            }
        }

        // The special captions need a coupon discount and a logged-in user. newCorpFlag 1 with
        // unit "t" gets the first-order caption. newCorpFlag 0 with unit "t" gets the after-coupon
        // caption. Every other case falls back to the plain purchase caption.
        if (item.coupon?.discountAmount != null && isLogin()) {
            if (item.newCorpFlag == 1) {
                if (item.unit == "t") {
                    purchaseTV.text = "首单价"
                } else {
                    purchaseTV.text = "采购价"
                }
            } else {
                if (item.newCorpFlag == 0) {
                    if (item.unit == "t") {
                        purchaseTV.text = "券后价"
                    } else {
                        purchaseTV.text = "采购价"
                    }
                } else {
                    purchaseTV.text = "采购价"
                }
            }
        } else {
            purchaseTV.text = "采购价"
        }

        // Only an explicit true shows the minimum; null counts as false. The text is the quantity,
        // then the unit name from getUnitType, then the suffix.
        if (item.showMinQuantity == true) {
            tv_minQuantity.visibility = View.VISIBLE
            tv_minQuantity.text = StringUtil.getStringNotNull(StringUtil.getString(item.minQuantity.toString())) + getUnitType(item.unit) + "起购"
        } else {
            tv_minQuantity.visibility = View.GONE
        }

        // The distance line only appears after setDistance(true). A null distance clears the text.
        if (isShowDistance) {
            tv_distance.visibility = View.VISIBLE
            if (null != item.distance) {
                // The distance is rounded by getRound2, and only the number is coloured, through
                // the HTML font tag.
                tv_distance.text = Html.fromHtml("距您 <font color='#333333'>" + NumbersUtils.getRound2(item.distance.toString()) + "</font>km")
            } else {
                tv_distance.text = ""
            }
        } else {
            tv_distance.visibility = View.GONE
        }

        // When eventCopy is null the view is hidden, but its animators are still collected below.
        if (item.specialTag == 1) {
            if (item.eventCopy == null) {
                tv_breath?.visibility = View.GONE
            } else {
                tv_breath?.visibility = View.VISIBLE
                tv_breath?.text = item.eventCopy
            }
            if (tv_breath != null) {
                val xAni = tv_breath.getXAni()
                val yAni = tv_breath.getYAni()
                if (xAni != null) {
                    // contains relies on ObjectAnimator equality, which is identity, so each
                    // animator instance is stored once even across many rebinds.
                    if (!objectAnimatorList.contains(xAni)) {
                        objectAnimatorList.add(xAni)
                    }
                }
                if (yAni != null) {
                    if (!objectAnimatorList.contains(yAni)) {
                        objectAnimatorList.add(yAni)
                    }
                }
            }
        } else {
            tv_breath?.visibility = View.GONE
        }



        // A null unit leaves both unit views with whatever text they held before.
        item.unit?.let {
            holder.setText(R.id.tv_unit_purchase, "/${getUnitType(it)}")
        }
        item.unit?.let {
            holder.setText(R.id.tv_unit_purchase1, "/${getUnitType(it)}")
        }

        // Codes 1 to 4 map to brand string resources, and the same brand name also prefixes the
        // depot name. A null or unknown code hides the brand view and uses the generic prefix.
        when (item.oilBrand) {
            null -> {
                oilBrandTV.visibility = View.GONE
                oilBrandPre.text = "供油优选  " + StringUtil.getStringNotNull(item.oilDepotName)
            }
            1 -> {
                oilBrandTV.visibility = View.VISIBLE
                oilBrandTV.text = context.getString(R.string.oilBrand_zsy)
                oilBrandPre.text = context.getString(R.string.oilBrand_zsy) + "  " + StringUtil.getStringNotNull(item.oilDepotName)
            }
            2 -> {
                oilBrandTV.visibility = View.VISIBLE
                oilBrandTV.text = context.getString(R.string.oilBrand_zsh)
                oilBrandPre.text = context.getString(R.string.oilBrand_zsh) + "  " + StringUtil.getStringNotNull(item.oilDepotName)
            }
            3 -> {
                oilBrandTV.visibility = View.VISIBLE
                oilBrandTV.text = context.getString(R.string.oilBrand_zhy)
                oilBrandPre.text = context.getString(R.string.oilBrand_zhy) + "  " + StringUtil.getStringNotNull(item.oilDepotName)
            }
            4 -> {
                oilBrandTV.visibility = View.VISIBLE
                oilBrandTV.text = context.getString(R.string.oilBrand_zhjt)
                oilBrandPre.text = context.getString(R.string.oilBrand_zhjt) + "  " + StringUtil.getStringNotNull(item.oilDepotName)
            }
            else -> {
                oilBrandTV.visibility = View.GONE
                oilBrandPre.text = "供油优选  " + StringUtil.getStringNotNull(item.oilDepotName)
            }
        }
        right_img.visibility = if (item.lastPurchaseFlag == true) View.VISIBLE else View.GONE

        // Combines the oil type name (or nothing when oilType is null) with the model text, with
        // no separator.
        holder.setText(R.id.modelTV, (item.oilType?.let { getOilType(it) } ?: "").toString() + StringUtil.getStringNotNull(item.oilModel))

        // A logged-in user with no amountAfterDiscount sees the platform price block, which is
        // filled with a discounted price when a coupon discount exists and with the normal price
        // otherwise. A present amountAfterDiscount switches to the second block and shows that
        // amount rounded by getRound2.
        if (isLogin()) {
            if (item.amountAfterDiscount == null) {
                ll_platform_price.visibility = View.VISIBLE
                rl_price1.visibility = View.GONE
                val discountAmount = item.coupon?.discountAmount
                if (discountAmount != null) {
                    CommonShopPriceUtil().discountPrice(item, discountAmount, selfOrSalePriceTV)
                } else {
                    CommonShopPriceUtil().normalPrice(item, selfOrSalePriceTV)
                }
            } else {
                ll_platform_price.visibility = View.GONE
                rl_price1.visibility = View.VISIBLE
                money1.text = "" + NumbersUtils.getRound2(StringUtil.getString(item.amountAfterDiscount.toString()))
            }
        } else {
            // For a logged-out user only the second block is hidden, and the normal price is
            // written to the same text view.
            rl_price1.visibility = View.GONE
            CommonShopPriceUtil().normalPrice(item, selfOrSalePriceTV)
        }

        loadLocalResPic2(context, item, iv_img)

        // The five label views are hidden first so that labels left over from a previously bound
        // record do not stay on screen.
        tv_one?.visibility = View.GONE
        tv_two?.visibility = View.GONE
        tv_three?.visibility = View.GONE
        tv_four?.visibility = View.GONE
        tv_five?.visibility = View.GONE

        val list = item.oilResourceLabelInfo
        // INVISIBLE rather than GONE keeps the tag row's space, so rows with and without labels
        // keep the same layout.
        if (list.isNullOrEmpty()) {
            ll_platform_tag.visibility = View.INVISIBLE
        } else {
            ll_platform_tag.visibility = View.VISIBLE
        }
        // Only indices 0 to 4 have a view; any label after the fifth is ignored.
        list?.forEachIndexed { index, it ->
            when (index) {
                0 -> {
                    fillTextData(it, tv_one)
                }
                1 -> {
                    fillTextData(it, tv_two)
                }
                2 -> {
                    fillTextData(it, tv_three)
                }
                3 -> {
                    fillTextData(it, tv_four)
                }
                4 -> {
                    fillTextData(it, tv_five)
                }
            }
        }

    }

    /**
     * Shows the label's name, then styles it by labelMode. Mode 2 hides the view again. Modes 4
     * and 9 share one style. Modes not listed, including null, leave the view's colour and
     * background as they were.
     */
    private fun fillTextData(newItem: OilResourceLabelInfo?, textView: TextView?) {
        textView?.visibility = View.VISIBLE
        textView?.text = StringUtil.getStringNotNull(newItem?.labelName)
        when (newItem?.labelMode) {
            2 -> {
                textView?.visibility = View.GONE
            }
            3 -> {
                textView?.setTextColor(ResourceUtil.getColor(context, R.color.color_FE370A))
                textView?.setBackgroundResource(R.drawable.label_promotion)
            }
            4 -> {
                textView?.setTextColor(ResourceUtil.getColor(context, R.color.color_FF6600))
                textView?.setBackgroundResource(R.drawable.label_lock_price)
            }
            9 -> {
                textView?.setTextColor(ResourceUtil.getColor(context, R.color.color_FF6600))
                textView?.setBackgroundResource(R.drawable.label_lock_price)
            }
            5 -> {
                //5-自营
                textView?.setTextColor(ResourceUtil.getColor(context, R.color.color_F7A417))
                textView?.setBackgroundResource(R.drawable.label_self)
            }
            6 -> {
                //6-当日到
                textView?.setTextColor(ResourceUtil.getColor(context, R.color.color_FF100D))
                textView?.setBackgroundResource(R.drawable.label_day_arrival)
            }
            8 -> {
                //8-采购量榜
                textView?.setTextColor(ResourceUtil.getColor(context, R.color.color_1790F7))
                textView?.setBackgroundResource(R.drawable.label_purchased_number)
            }
        }
    }


    override fun getDefItemViewType(position: Int): Int {
        return super.getDefItemViewType(position)
    }

    /**
     * Starts false, so distance lines stay hidden until setDistance(true) is called.
     */
    private var isShowDistance = false

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * notifyDataSetChanged rebinds every row, so the new setting reaches rows that are already on
     * screen.
     */
    fun setDistance(showDistance: Boolean) {
        isShowDistance = showDistance
        notifyDataSetChanged()
    }

}
