/*
 * Renders each recommended oil resource as a list row with load-more support. convert first folds
 * any same-day delivery fee into the item's own prices, once per item instance, then fills
 * distance, quantity, brand, total and unit-price views from that adjusted item. Which unit price
 * is shown depends on login state, coupon discount, unit and the ladder-price flag, with
 * displayPrice as the fallback path. The last row's title and tag colour depend on the list size
 * and on the self-pickup flag. Tapping the self-pickup tip opens a reused fare-detail popup
 * through detailPick, and fillTextData styles up to four label views by label mode.
 */
package com.privora.aivoice.adapter

import android.animation.ObjectAnimator
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privora.aivoice.R
import com.privora.base.dialog.MapDialog
import com.privora.base.dialog.SelfDeliveryFareDetailDialog
import com.privora.base.http.OilDepotVO
import com.privora.base.http.OilResourceLabelInfo
import com.privora.base.http.OilShopRecord
import com.privora.base.http.RecommendModelResItem
import com.privora.base.type.OilType
import com.privora.base.utils.HasInstallMapUtil
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.widget.getUnitType
import com.privora.base.widget.isLogin
import com.privora.base.widget.loadLocalResPic2
import com.lxj.xpopup.XPopup

/**
 * Binds RecommendModelResItem data to the item layout; all per-row logic runs in convert, which
 * must leave every view in a defined state because rows are recycled.
 */
class ImRecommendAdapter : BaseQuickAdapter<RecommendModelResItem, BaseViewHolder>(R.layout.item_recommend_resource_msg_layout), LoadMoreModule {
    /**
     * Created on the first tip tap and kept for later taps, so every row shares one popup
     * instance.
     */
    private var detailDialog:SelfDeliveryFareDetailDialog? = null
    private var mapDialog:MapDialog? = null
    /**
     * Overwritten on every bind, so after a pass it holds the tag view of the row bound most
     * recently, not any particular position.
     */
    var viewTag:View? = null
    private val objectAnimatorList = ArrayList<ObjectAnimator>()
    /**
     * Identity-based, not equals-based, so the fee is added once per object instance even if two
     * items compare equal. A new instance with the same values, such as one from a reload, gets
     * the fee again.
     */
    private val feeAppliedItems: MutableSet<RecommendModelResItem> =
        java.util.Collections.newSetFromMap(java.util.IdentityHashMap<RecommendModelResItem, Boolean>())

    override fun convert(holder: BaseViewHolder, item: RecommendModelResItem) {
        val tvOne = holder.itemView.findViewById<TextView>(R.id.tv_one)
        val tvTwo = holder.itemView.findViewById<TextView>(R.id.tv_two)
        val tvThree = holder.itemView.findViewById<TextView>(R.id.tv_three)
        val tvFour = holder.itemView.findViewById<TextView>(R.id.tv_four)
        val ivImg = holder.itemView.findViewById<ImageView>(R.id.iv_img)
        val oilBrandTV = holder.itemView.findViewById<TextView>(R.id.oilBrandTV)
        val llOne = holder.itemView.findViewById<LinearLayout>(R.id.ll_platform_tag)
        val city = holder.itemView.findViewById<TextView>(R.id.city)
        val oilBrandPre = holder.itemView.findViewById<TextView>(R.id.oilBrandPre)
        val ivSelfTip = holder.itemView.findViewById<ImageView>(R.id.iv_self_tip)
        val purchaseQuantity = holder.itemView.findViewById<TextView>(R.id.purchase_quantity)
        viewTag = holder.itemView.findViewById<View>(R.id.view_tag)
        val tv_title = holder.itemView.findViewById<TextView>(R.id.tv_title)
        val selfTotalPriceTV = holder.itemView.findViewById<TextView>(R.id.selfTotalPriceTV)
        val tvDistance = holder.itemView.findViewById<TextView>(R.id.tv_distance)
        val llDistance = holder.itemView.findViewById<LinearLayout>(R.id.ll_distance)
        val tvminQuantity = holder.itemView.findViewById<TextView>(R.id.tv_minQuantity)
        val selfOrSalePriceTV = holder.itemView.findViewById<TextView>(R.id.selfOrSalePriceTV)
        val sign = holder.itemView.findViewById<TextView>(R.id.sign)

        // Mutates the item itself, so the set guard is what stops repeated binds from stacking the
        // fee. Example: salePrice "100" with feeAmount 5 becomes "105" on the first bind; on a
        // rebind add returns false and it stays 105. Ladder-priced items use ladderFeeAmount
        // instead.
        if (item.supportTodayArrive == 1 && item.feeType == 1 && feeAppliedItems.add(item)) {
            if (item.ladderPriceFlag != 1) {
                item.salePrice = NumbersUtils.add(item.salePrice, "${item.feeAmount}")
                item.ladderPrice = NumbersUtils.add(item.ladderPrice?.toString(), "${item.feeAmount}")?.toDouble()
            } else {
                item.salePrice = NumbersUtils.add(item.salePrice, "${item.ladderFeeAmount}")
                item.ladderPrice = NumbersUtils.add(item.ladderPrice?.toString(), "${item.ladderFeeAmount}")?.toDouble()
            }
        }
        val estimateFreeOrMarketPriceTV =
            holder.itemView.findViewById<TextView>(R.id.estimateFreeOrMarketPriceTv)
        // Self-pickup rows (self == 1) hide the distance and freight estimate; a null self counts
        // as not self-pickup.
        if (item.self != null && item.self == 1) {
            llDistance?.visibility = View.GONE
            estimateFreeOrMarketPriceTV.visibility = View.GONE
        } else {
            llDistance?.visibility = View.VISIBLE
            estimateFreeOrMarketPriceTV.visibility = View.VISIBLE
        }
        sign.text = "/${getUnitType(item.unit)}"
        if (item.oilDepotCityName.isNullOrBlank()) {
            city.visibility = View.GONE
        } else {
            city.visibility = View.VISIBLE
            city.text = StringUtil.getStringNotNull(item.oilDepotCityName)
        }
        purchaseQuantity?.text = "采购数量 : ${item.purchaseQuantity}${getUnitType(item.unit)}"
        // Only an explicit true shows the minimum quantity; null or false hides it.
        if (item.showMinQuantity == true) {
            tvminQuantity.visibility = View.VISIBLE
            tvminQuantity.text = "${StringUtil.getStringNotNull(
                StringUtil.getString("${item.minQuantity}")
            )}${getUnitType(item.unit)}起购"
        } else {
            tvminQuantity.visibility = View.GONE
        }
        // A null distance clears the text, so a recycled row shows no earlier value.
        tvDistance.text = item.distance?.let {
            NumbersUtils.getRound2(it.toString())
        }
        // Only the last row picks its title from list context; every other row gets the orange tag
        // and the default prompt.
        if (data.size - 1 == holder.layoutPosition) {
            if (item.self == null || item.self != 1) {
                // A single non-self-pickup result uses the FF6600 tag and default prompt, while
                // several results use FFA101 and a prompt naming the last item's depot city.
                if (data.size == 1) {
                    viewTag?.setBackgroundColor(ResourceUtil.getColor(context,R.color.color_FF6600))
                    viewTag?.visibility = View.VISIBLE
                    tv_title.text = "根据您的诉求为您找到价格最佳的商品，请问与您的用油地点距离是否合适？"
                } else {
                    tv_title.text = "已为您找到常用【${item.oilDepotCityName}】价格最佳的商品，请问是否直接下单？"
                    viewTag?.setBackgroundColor(ResourceUtil.getColor(context,R.color.color_FFA101))
                    viewTag?.visibility = View.VISIBLE
                }
            } else {
                if (data.size > 1) {
                    // Compares the first two items, not the current one: when they share a depot
                    // code, the last self-pickup row shows no tag or title. Example: three items
                    // with codes A, A, B give an empty title on row 2.
                    if (getItem(0).oilDepotCode == getItem(1).oilDepotCode) {
                        viewTag?.visibility = View.GONE
                        tv_title.text = ""
                    } else {
                        tv_title.text = "根据您的诉求为您找到价格最佳的商品，请问与您的用油地点距离是否合适？"
                        viewTag?.setBackgroundColor(ResourceUtil.getColor(context,R.color.color_FFA101))
                        viewTag?.visibility = View.VISIBLE
                    }
                } else {
                    viewTag?.visibility = View.GONE
                    tv_title.text = ""
                }
            }
        } else {
            viewTag?.setBackgroundColor(ResourceUtil.getColor(context,R.color.color_FF6600))
            viewTag?.visibility = View.VISIBLE
            tv_title.text = "根据您的诉求为您找到价格最佳的商品，请问与您的用油地点距离是否合适？"
        }

        // With a coupon, the total is the self-pickup price minus the per-unit discount times the
        // quantity. Example: selfPickupPrice 1000, discount 20, quantity 5 gives 1000 − 100 = 900.
        // Both branches write the same freight text.
        item.coupon?.discountAmount?.let {
            estimateFreeOrMarketPriceTV.text = "预估运费：￥${NumbersUtils.getRound2("${item.freight}")}"
            selfTotalPriceTV.text = Html.fromHtml("总金额：<font color='#FF100D'>￥${NumbersUtils.getRound2(
                "${NumbersUtils.subtract(
                    item.selfPickupPrice!!.toDouble(), NumbersUtils.multiply(it.toString(), "${item.purchaseQuantity}")
                        .toDouble()
                )}" )}</font>"
            )
        } ?: let {
            estimateFreeOrMarketPriceTV.text = "预估运费：￥${NumbersUtils.getRound2("${item.freight}")}"
            selfTotalPriceTV.text = Html.fromHtml("总金额：<font color='#FF100D'>￥${NumbersUtils.getRound2("${item.selfPickupPrice}")}</font>")
        }
        // Four known brand codes set the brand label and prefix the depot name; any other code
        // hides the label and uses a generic prefix.
        when(item.oilBrand) {
            OilType.BRAND_ZSY_NUM -> {
                oilBrandTV.text = context.getString(R.string.oilBrand_zsy)
                oilBrandPre.text =
                    "${context.getString(R.string.oilBrand_zsy)}    ${StringUtil.getStringNotNull(item.oilDepotName)}"
                oilBrandTV.visibility = View.VISIBLE
            }

            OilType.BRAND_ZSH_NUM -> {
                oilBrandTV.text = context.getString(R.string.oilBrand_zsh)
                oilBrandPre.text =
                    "${context.getString(R.string.oilBrand_zsh)}    ${StringUtil.getStringNotNull(item.oilDepotName)}"
                oilBrandTV.visibility = View.VISIBLE
            }

            OilType.BRAND_ZHY_NUM -> {
                oilBrandTV.text = context.getString(R.string.oilBrand_zhy)
                oilBrandPre.text =
                    "${context.getString(R.string.oilBrand_zhy)}    ${StringUtil.getStringNotNull(item.oilDepotName)}"
                oilBrandTV.visibility = View.VISIBLE
            }

            OilType.BRAND_ZHJT_NUM -> {
                oilBrandTV.text = context.getString(R.string.oilBrand_zhjt)
                oilBrandPre.text =
                    "${context.getString(R.string.oilBrand_zhjt)}    ${StringUtil.getStringNotNull(item.oilDepotName)}"
                oilBrandTV.visibility = View.VISIBLE
            }
            else -> {
                oilBrandTV.visibility = View.GONE
                oilBrandPre.text =
                    "供油优选    ${StringUtil.getStringNotNull(item.oilDepotName)}"
            }
        }
        holder.setText(
            R.id.modelTV,
            StringUtil.getStringNotNull(item.oilModel) + StringUtil.getStringNotNull(item.oilTypeName)
        )
        // The per-unit coupon discount is subtracted from the shown price only when the user is
        // logged in, a discount exists and the unit is "t"; every other case shows the plain price
        // through displayPrice. Example: a fee-adjusted salePrice of 105 with discount 20 shows
        // 85.
        if (isLogin()) {
            item.coupon?.discountAmount?.let { discountAmount ->
                if (item.unit == "t") {
                    // The ladder flag picks which price field the discount applies to, matching
                    // the choice made in displayPrice.
                    if (item.ladderPriceFlag != 1) {
                        selfOrSalePriceTV.text = item.salePrice?.let {
                            NumbersUtils.getRound2(
                                StringUtil.getString(
                                    "${NumbersUtils.subtract(
                                        it.toDouble(),
                                        discountAmount.toDouble()
                                    )}"
                                )
                            )
                        }
                    } else {
                        selfOrSalePriceTV.text = item.ladderPrice?.let {
                            NumbersUtils.getRound2(
                                StringUtil.getString(
                                    "${NumbersUtils.subtract(
                                        it.toDouble(),
                                        discountAmount.toDouble()
                                    )}"
                                )
                            )
                        }
                    }
                } else {
                    displayPrice(selfOrSalePriceTV, item)
                }
            } ?: let {
                displayPrice(selfOrSalePriceTV, item)
            }
        } else {
            displayPrice(selfOrSalePriceTV, item)
        }

        // Set on every bind so the listener captures the current item; it does nothing while self
        // is null, and otherwise passes self as the dialog type.
        ivSelfTip.setOnClickListener {
            item.self?.let  {
                detailPick(it, item)
            }
        }

        val oilDepot = OilDepotVO()
        oilDepot.let { oilDepotVO ->
            oilDepotVO.city = item.city
            oilDepotVO.latitude = item.latitude
            oilDepotVO.longitude = item.longitude
            oilDepotVO.oilDepotAddress = item.oilDepotAddress
        }

        // Only oilType and oilModel are copied, which is all loadLocalResPic2 is given to choose
        // the product image.
        val record = OilShopRecord()
        record.oilType = item.oilType
        record.oilModel = item.oilModel
        loadLocalResPic2(context,record, ivImg)
        // All four label views are reset to hidden before labels are applied, so a recycled row
        // never keeps labels from its previous item.
        tvOne?.visibility = View.GONE
        tvTwo?.visibility = View.GONE
        tvThree?.visibility = View.GONE
        tvFour?.visibility = View.GONE
        (if (item.oilResourceLabelInfo.isNullOrEmpty()) null else item.oilResourceLabelInfo)?.let {
            llOne.visibility = View.VISIBLE
            it.forEachIndexed { index, label ->
                when (index) {
                    0 -> {
                        fillTextData(label, tvOne)
                    }

                    1 -> {

                        fillTextData(label, tvTwo)
                    }

                    2 -> {
                        fillTextData(label, tvThree)
                    }

                    3 -> {
                        fillTextData(label, tvFour)
                    }
                }
            }
        } ?: kotlin.run {
            llOne.visibility = View.GONE
        }

    }

    /**
     * ladderPriceFlag == 1 selects ladderPrice, and any other value, including null, selects
     * salePrice. A null chosen price clears the text instead of leaving a recycled value.
     */
    private fun displayPrice(selfOrSalePriceTV: TextView, item: RecommendModelResItem) {
        if (item.ladderPriceFlag != 1) {
            selfOrSalePriceTV.text = if (item.salePrice != null) {
                NumbersUtils.getRound2(StringUtil.getString("${item.salePrice}"))
            } else null
        } else {
            selfOrSalePriceTV.text = if (item.ladderPrice != null) {
                NumbersUtils.getRound2(StringUtil.getString("${item.ladderPrice}"))
            } else null
        }
    }


    /**
     * 自提费用详情弹窗
     */
    private fun detailPick(type: Int, model: RecommendModelResItem) {
        // Both branches build the same popup; they differ only in creating the dialog first.
        // isDestroyOnDismiss(false) keeps the instance usable for the next tap.
        detailDialog?.let {
            XPopup.Builder(context)
                .moveUpToKeyboard(true)
                .isDestroyOnDismiss(false)
                .asCustom(detailDialog)
                .show()
        } ?: let {
            detailDialog = SelfDeliveryFareDetailDialog(context)
            XPopup.Builder(context)
                .moveUpToKeyboard(true)
                .isDestroyOnDismiss(false)
                .asCustom(detailDialog)
                .show()
        }
        // Data is pushed after show is requested, on the shared instance, so the popup reflects
        // the row most recently tapped.
        detailDialog?.setData(type, model,true)
    }


    /**
     * 地图弹窗
     */
    private fun mapPick(oilDepot: OilDepotVO) {
        val mList = HasInstallMapUtil.mapList(context)
        mapDialog?.let {
            XPopup.Builder(context)
                .moveUpToKeyboard(true)
                .isDestroyOnDismiss(true)
                .asCustom(mapDialog)
                .show()
        } ?: let {
            mapDialog = MapDialog(context)
            XPopup.Builder(context)
                .moveUpToKeyboard(true)
                .isDestroyOnDismiss(true)
                .asCustom(mapDialog)
                .show()
        }
        mapDialog?.setData(mList, oilDepot)
    }


    /**
     * The view is made visible with the label name first, then adjusted by mode: mode 2 hides it
     * again, modes 3 to 6 set a colour and background pair, and any other or null mode keeps the
     * styling the view already had.
     */
    private fun fillTextData(oil: OilResourceLabelInfo?, textView: TextView?) {
        textView?.visibility = View.VISIBLE
        textView?.text = StringUtil.getStringNotNull(oil?.labelName)
        when (oil?.labelMode?.toInt()) {
            2 -> {
                textView?.visibility = View.GONE
            }

            3 -> {
                textView?.setTextColor(ResourceUtil.getColor(context,R.color.color_FE370A))
                textView?.setBackgroundResource(R.drawable.label_promotion)
            }

            4 -> {
                textView?.setTextColor(ResourceUtil.getColor(context,R.color.color_FF6600))
                textView?.setBackgroundResource(R.drawable.label_lock_price)
            }

            5 -> {
                textView?.setTextColor(ResourceUtil.getColor(context,R.color.color_F7A417))
                textView?.setBackgroundResource(R.drawable.label_self)
            }

            6 -> {
                textView?.setTextColor(ResourceUtil.getColor(context,R.color.color_FF100D))
                textView?.setBackgroundResource(R.drawable.label_day_arrival)
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getDefItemViewType(position: Int): Int {
        return super.getDefItemViewType(position)
    }

}
