/*
 * Renders each OilShopRecord as one row of a list that can load more pages. The row shows a price
 * label, city, minimum purchase quantity, an optional distance, the brand and depot, the model and
 * unit, a price and up to four tag badges. convert first folds the delivery fee into the record's
 * own salePrice and ladderPrice, and does this only once per record object. It then chooses the
 * label and the price. The price has the coupon subtracted, or is delegated to selfNoCoupons.
 * setDistance switches the distance row for every row and rebinds them all. fillTextData styles
 * each tag by its labelMode.
 */
package com.privora.base.adapter

import android.annotation.SuppressLint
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
import com.privora.base.widget.isLogin
import com.privora.base.widget.loadLocalResPic2
import java.util.Collections
import java.util.IdentityHashMap

class SameDayAdapter: BaseQuickAdapter<OilShopRecord, BaseViewHolder>(R.layout.item_smae_day_layout), LoadMoreModule {

    /**
     * Read by convert on every bind. It only changes through setDistance, which forces a full
     * rebind so that visible rows pick up the new value.
     */
    private var isShowDistance = false

    /**
     * Holds the records whose prices already include the fee. Because convert runs again on every
     * scroll, recycle or notify, the fee would otherwise be added again on each rebind. The set
     * compares by object identity, not equals, so a newly loaded record object is treated as
     * unseen even when its data matches an old one. The set keeps strong references to every
     * record it has added.
     */
    private val feeAppliedItems: MutableSet<OilShopRecord> = Collections.newSetFromMap(IdentityHashMap<OilShopRecord, Boolean>())

    /**
     * convert mutates item (salePrice, ladderPrice) before reading them, so every price shown
     * below already includes any same-day fee. The fee step must stay ahead of the price display.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: OilShopRecord) {
        val tvOne = holder.itemView.findViewById<TextView>(R.id.tv_one)
        val tvTwo = holder.itemView.findViewById<TextView>(R.id.tv_two)
        val tvThree = holder.itemView.findViewById<TextView>(R.id.tv_three)
        val tvFour = holder.itemView.findViewById<TextView>(R.id.tv_four)
        val ivImg = holder.itemView.findViewById<ImageView>(R.id.iv_img)
        val oilBrandTV = holder.itemView.findViewById<TextView>(R.id.oilBrandTV)
        val ll_platform_tag = holder.itemView.findViewById<LinearLayout>(R.id.ll_platform_tag)
        val cityTv = holder.itemView.findViewById<TextView>(R.id.city)
        val oilBrandPre = holder.itemView.findViewById<TextView>(R.id.oilBrandPre)
        val tvDistance = holder.itemView.findViewById<TextView>(R.id.tv_distance)
        val selfPriceTV = holder.itemView.findViewById<TextView>(R.id.selfPriceTV)
        val selfOrSalePriceTV = holder.itemView.findViewById<TextView>(R.id.selfOrSalePriceTV)
        val tvSign = holder.itemView.findViewById<TextView>(R.id.sign)
        val tvMinQuantity = holder.itemView.findViewById<TextView>(R.id.tv_minQuantity)
        val rightImg = holder.itemView.findViewById<ImageView>(R.id.right_img)
        //支持当日送达
        if(item.supportTodayArrive == 1){
            // add returns true only the first time this exact object is seen, so the fee is
            // applied once. Only feeType 1 adds a fee. Example: salePrice "5000" and feeAmount 120
            // give "5120" on the first bind, and later binds leave "5120" unchanged.
            if (item.feeType==1 && feeAppliedItems.add(item)){
                // Records without ladder pricing use feeAmount and ladder-priced records use
                // ladderFeeAmount. Both branches update salePrice and ladderPrice alike.
                if (item.ladderPriceFlag != 1){
                    item.salePrice = NumbersUtils.add(item.salePrice,item.feeAmount.toString())
                    item.ladderPrice = NumbersUtils.add(item.ladderPrice?.toString(),item.feeAmount.toString())?.toDouble()
                }else{
                    item.salePrice = NumbersUtils.add(item.salePrice,item.ladderFeeAmount.toString())
                    item.ladderPrice = NumbersUtils.add(item.ladderPrice?.toString(),item.ladderFeeAmount.toString())?.toDouble()
                }
            }
        }
        //新用户标签
        if(item.coupon?.discountAmount!=null&&isLogin()){
            // The label only differs from "采购价" (purchase price) when a coupon discount exists and
            // the user is logged in. For unit "t", existing companies (0) see "券后价" (after-coupon
            // price) and new ones (1) see "首单价" (first-order price). Any other flag or unit falls
            // back to "采购价".
            when(item.newCorpFlag){
                0-> {
                    //老用户
                    if (item.unit=="t"){
                        selfPriceTV.text = "券后价"
                    }else{
                        selfPriceTV.text = "采购价"
                    }
                }
                1->{
                    //新用户
                    if (item.unit=="t"){
                        selfPriceTV.text = "首单价"
                    }else{
                        selfPriceTV.text = "采购价"
                    }
                }
                else->  selfPriceTV.text = "采购价"
            }
        }else{
            selfPriceTV.text = "采购价"
        }

        // Visibility is set in both branches because the holder is recycled. A row without a city
        // must not keep the previous row's city visible.
        if (!item.oilDepotCityName.isNullOrBlank()) {
            cityTv.visibility = View.VISIBLE
            cityTv.text = StringUtil.getStringNotNull(item.oilDepotCityName)
        } else cityTv.visibility = View.GONE
        if (item.showMinQuantity == true) {
            tvMinQuantity.visibility = View.VISIBLE
            // Builds the quantity, then the unit text from getUnitType, then "起购" (minimum
            // purchase). For example minQuantity 10 with unit "t" gives "10" + getUnitType("t") +
            // "起购".
            tvMinQuantity.text = StringUtil.getStringNotNull(StringUtil.getString(item.minQuantity.toString())) + getUnitType(item.unit) + "起购"
        } else {
            tvMinQuantity.visibility = View.GONE
        }
        //是否展示距离
        if (isShowDistance) {
            tvDistance.visibility = View.VISIBLE
            // When distance is null, the text is cleared.
            item.distance?.let {
                // Only the number, rounded by getRound2, is coloured #333333 through the HTML font
                // tag, and the "距您" prefix and "km" suffix keep the view's own colour.
                tvDistance.text =
                    Html.fromHtml("距您 <font color='#333333'>${NumbersUtils.getRound2(it.toString())}</font>km")
            } ?: run { tvDistance.text = "" }
        } else {
            tvDistance.visibility = View.GONE
        }
        // Brand codes 1 to 4 each map to a string resource that fills the badge and also prefixes
        // the depot name. A null brand, or any other code, hides the badge and prefixes the depot
        // with "供油优选" instead.
        if (item.oilBrand == null) {
            oilBrandTV.visibility= View.GONE
            oilBrandPre.text = "供油优选  " + StringUtil.getStringNotNull(item.oilDepotName)
        } else
            when (item.oilBrand) {
                1 -> {
                    oilBrandTV.text = context.getString(R.string.oilBrand_zsy)
                    oilBrandTV.visibility= View.VISIBLE
                    oilBrandPre.text = "${context.getString(R.string.oilBrand_zsy)}  ${StringUtil.getStringNotNull(item.oilDepotName)}"
                }
                2 -> {
                    oilBrandTV.text = context.getString(R.string.oilBrand_zsh)
                    oilBrandTV.visibility= View.VISIBLE
                    oilBrandPre.text = "${context.getString(R.string.oilBrand_zsh)}  ${StringUtil.getStringNotNull(item.oilDepotName)}"
                }
                3 -> {
                    oilBrandTV.text = context.getString(R.string.oilBrand_zhy)
                    oilBrandTV.visibility= View.VISIBLE
                    oilBrandPre.text = "${context.getString(R.string.oilBrand_zhy)}  ${StringUtil.getStringNotNull(item.oilDepotName)}"
                }
                4 -> {
                    oilBrandTV.text = context.getString(R.string.oilBrand_zhjt)
                    oilBrandTV.visibility= View.VISIBLE
                    oilBrandPre.text = "${context.getString(R.string.oilBrand_zhjt)}  ${StringUtil.getStringNotNull(item.oilDepotName)}"
                }
                else -> {
                    oilBrandTV.visibility = View.GONE
                    oilBrandPre.text = "供油优选  " + StringUtil.getStringNotNull(item.oilDepotName)
                }
            }

        // lastPurchaseFlag is nullable, so the marker image is shown only for an explicit true.
        when (item.lastPurchaseFlag) {
            true -> rightImg.visibility = View.VISIBLE
            false -> rightImg.visibility = View.GONE
            null -> rightImg.visibility = View.GONE
        }
        // Joins the oil-type label with the model, with an empty string when oilType is null.
        holder.setText(R.id.modelTV, (item.oilType?.let { getOilType(it) } ?: "")+StringUtil.getStringNotNull(item.oilModel))
        tvSign.text = "/"+getUnitType(item.unit)

        // The coupon is subtracted only when the user is logged in, discountAmount is non-null and
        // the unit is "t". This applies whatever newCorpFlag holds. Every other case shows the
        // undiscounted price through selfNoCoupons.
        if (isLogin()) {
            val discountAmount = item.coupon?.discountAmount
            if (discountAmount != null) {
                if (item.unit == "t") {
                    //存在满减
                    if (item.ladderPriceFlag != 1) {
                        // 不存在阶梯价
                        val salePrice = item.salePrice
                        // A missing price shows "0.00" rather than an empty or partial value.
                        if(salePrice==null){
                            selfOrSalePriceTV.text = "0.00"
                        }else{
                            // Example: salePrice 5120 (already including the fee) minus
                            // discountAmount 100 gives 5020, which getRound2 then formats.
                            selfOrSalePriceTV.text = NumbersUtils.getRound2(
                                StringUtil.getString(
                                    if (item.unit=="t") {
                                        NumbersUtils.subtract(
                                            salePrice.toDouble(),
                                            discountAmount.toDouble()
                                        ).toString()

                                    }else{
                                        salePrice.toString()
                                    }
                                )
                            )
                        }
                    } else {
                        //存在阶梯价
                        val ladderPrice = item.ladderPrice
                        // Same as the non-ladder path but based on ladderPrice. That value was
                        // also raised by the fee step above.
                        if (ladderPrice==null){
                            selfOrSalePriceTV.text = "0.00"
                        }else{
                            selfOrSalePriceTV.text = NumbersUtils.getRound2(
                                StringUtil.getString(
                                    if (item.unit=="t") {
                                        NumbersUtils.subtract(
                                            ladderPrice.toDouble(),
                                            discountAmount.toDouble()
                                        ).toString()

                                    }else{
                                        ladderPrice.toString()
                                    }
                                )
                            )
                        }

                    }
                } else {
                    selfNoCoupons(item, selfOrSalePriceTV)
                }
            } else {
                selfNoCoupons(item, selfOrSalePriceTV)
            }
        } else {
            selfNoCoupons(item, selfOrSalePriceTV)
        }

        // All four tag views are hidden first because a recycled holder may still show tags from
        // another record. Only the tags filled below become visible again.
        loadLocalResPic2(context, item, ivImg)
        tvOne?.visibility = View.GONE
        tvTwo?.visibility = View.GONE
        tvThree?.visibility = View.GONE
        tvFour?.visibility = View.GONE

        val oilResourceLabelInfo = item.oilResourceLabelInfo
        // The container is shown whenever the list is non-empty, even if every tag ends up hidden
        // by labelMode 2. Tags past the fourth are ignored.
        if (oilResourceLabelInfo.isNullOrEmpty().not()) {
            ll_platform_tag?.visibility = View.VISIBLE

            oilResourceLabelInfo?.forEachIndexed { index, oilResourceLabelInfo ->
                when(index){
                    0 -> fillTextData(oilResourceLabelInfo, tvOne)
                    1 -> fillTextData(oilResourceLabelInfo, tvTwo)
                    2 -> fillTextData(oilResourceLabelInfo, tvThree)
                    3 -> fillTextData(oilResourceLabelInfo, tvFour)
                    else ->{}
                }
            }
        } else {
            ll_platform_tag?.visibility = View.GONE
        }
    }

    /**
     * Chooses ladderPrice when ladderPriceFlag is 1 and salePrice otherwise, without any coupon.
     * Both prices may already include the fee added in convert, and null prints "0.00".
     */
    private fun selfNoCoupons(item: OilShopRecord, selfOrSalePriceTV: TextView) {
        when(item.ladderPriceFlag){
            1->{
                if (item.ladderPrice!=null){
                    selfOrSalePriceTV.text =
                        NumbersUtils.getRound2(StringUtil.getString(item.ladderPrice.toString()))
                }else{
                    selfOrSalePriceTV.text = "0.00"
                }
            }
            else->   {
                if(item.salePrice!=null){
                    selfOrSalePriceTV.text =
                        NumbersUtils.getRound2(StringUtil.getString(item.salePrice!!))
                }else{
                    selfOrSalePriceTV.text = "0.00"
                }
            }
        }
    }

    //标签类型：2隐藏,促销3,锁价4,自营5,当日送达6
    private fun fillTextData(
        oil: OilResourceLabelInfo?,
        view: TextView?,
    ) {
        // The view is made visible and labelled before the mode check, so mode 2 must hide it
        // again afterwards. Modes 3 to 6 set a colour and a background. Any other mode, including
        // null, leaves this recycled view's colour and background as they were.
        view?.visibility = View.VISIBLE
        view?.text = StringUtil.getStringNotNull(oil?.labelName)
        when (oil?.labelMode) {
            2 -> {
                view?.visibility = View.GONE
            }
            3 -> {
                view?.setTextColor(ResourceUtil.getColor(context, R.color.color_FE370A))
                view?.setBackgroundResource(R.drawable.label_promotion)
            }
            4 -> {
                view?.setTextColor(ResourceUtil.getColor(context, R.color.color_FF6600))
                view?.setBackgroundResource(R.drawable.label_lock_price)
            }
            5 -> {
                view?.setTextColor(ResourceUtil.getColor(context, R.color.color_F7A417))
                view?.setBackgroundResource(R.drawable.label_self)
            }
            6 -> {
                view?.setTextColor(ResourceUtil.getColor(context, R.color.color_FF100D))
                view?.setBackgroundResource(R.drawable.label_day_arrival)
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, but the fee is not applied twice because
     * feeAppliedItems remembers records already adjusted.
     */
    fun setDistance(isShowDistance: Boolean) {
        this.isShowDistance = isShowDistance
        notifyDataSetChanged()
    }

    // Counts the data items together with any header/footer/load-more rows
    override fun getItemCount(): Int = super.getItemCount()
}
