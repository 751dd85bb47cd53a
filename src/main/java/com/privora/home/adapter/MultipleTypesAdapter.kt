/*
 * Feeds a banner carousel with ad items and picks one of two page layouts per item. Items whose
 * target is "oil_price" get an oil-price card, and all others get a plain rounded image. Oil
 * prices and the province name are kept apart from the ad list and are pushed in through
 * setOilPrice and setProvinceName, each of which rebinds every page. onBindView first fills the
 * card with placeholder rows. getPrice then overwrites each row from the price list, showing the
 * price, masking it or leaving a dash depending on login state and the ad's loginTag.
 */
package com.privora.home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.http.AdCommonModel
import com.privora.base.http.OilPriceData
import com.privora.base.http.OilPriceNationalVO
import com.privora.base.utils.DensityUtil
import com.privora.base.utils.GlideUtil
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.utils.TextSpanUtil
import com.privora.base.widget.isLogin
import com.privora.home.R
import com.privora.home.widget.BannerOilPrice
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

class MultipleTypesAdapter(private var mContext: Context, val data: MutableList<AdCommonModel>?) :
    BannerAdapter<AdCommonModel, RecyclerView.ViewHolder>(data) {
    /**
     * National price list read by every oil-price page at bind time; when it is null or
     * oilPriceDatas is empty, the price container is hidden.
     */
    private var oilPrice: OilPriceNationalVO? = null
    /**
     * Shown in the card header; a null or blank value falls back to the fixed province text at
     * bind time.
     */
    private var provinceName: String? = null

    /**
     * View types come from getItemViewType: 1 inflates the oil-price card, while 2 and any other
     * value inflate the image layout.
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> ImageHolder(BannerUtils.getView(parent, R.layout.banner_image_item))
            1 -> BannerHolder(BannerUtils.getView(parent, R.layout.banner_item))
            else -> ImageHolder(BannerUtils.getView(parent, R.layout.banner_image_item))
        }
    }

    override fun getItemViewType(position: Int): Int {

        // getRealData maps the looping banner position back to the list index, so the view type
        // matches the real item.
        return when (getRealData(position)?.target) {
            "oil_price" -> 1
            else -> {
                2
            }
        }
    }

    override fun onBindView(holder: RecyclerView.ViewHolder?, data: AdCommonModel?, position: Int, size: Int) {

        when (holder?.itemViewType) {
            1 -> {
                if (holder is BannerHolder) {
                    holder.imageView?.let {
                        GlideUtil().loadImageByRoundedCorners(
                            mContext,
                            data?.imageUrl,
                            it
                        )
                    }
                    // Every row starts with its label and the placeholder "一", so a recycled page
                    // never keeps an old price for a fuel grade that has no data.
                    holder.onePrice?.leftText = "92#"
                    holder.onePrice?.rightText = "一"
                    holder.twoPrice?.leftText = "95#"
                    holder.twoPrice?.rightText = "一"
                    holder.threePrice?.leftText = "98#"
                    holder.threePrice?.rightText = "一"
                    holder.fourPrice?.leftText = "0#"
                    holder.fourPrice?.rightText = "一"
                    holder.tvProvinceName?.text = provinceName.takeUnless {
                        it.isNullOrBlank()
                    } ?: "广东省"
                    // Prices apply only when a non-empty list is present; otherwise the container
                    // is set to GONE and the placeholders remain underneath.
                    oilPrice?.oilPriceDatas?.takeUnless {
                        it.isNullOrEmpty()
                    }?.let {
                        holder.llContainer?.visibility = View.VISIBLE
                        // Each call looks up one fuel grade by substring and writes only that
                        // grade's row.
                        getPrice(it, "92", holder.onePrice, data)
                        getPrice(it, "95", holder.twoPrice, data)
                        getPrice(it, "98", holder.threePrice, data)
                        getPrice(it, "0#", holder.fourPrice, data)
                    } ?: holder.llContainer?.let {
                        it.visibility = View.GONE
                    }
                }
            }
            2 -> {
                if (holder is ImageHolder) {
                    holder.imageView?.let { imageView ->
                        GlideUtil().loadImageByRoundedCorners(
                            mContext, data?.imageUrl, imageView
                        )
                    }
                }
            }
        }
    }

    /**
     * Writes one fuel grade's price into priceView. A missing entry, a blank price, a non-numeric
     * price or a zero price all leave "一". Logged-in users, and logged-out users on an ad whose
     * loginTag is "0", see the rounded price plus "/吨". Other logged-out users see a masked price.
     */
    private fun getPrice(
        oilPriceDatas: List<OilPriceData>,
        tags: String,
        priceView: BannerOilPrice?,
        data: AdCommonModel?
    ) {

        oilPriceDatas.filter {
            // When several models contain the tag, only the first one in list order is used.
            it.oilModel?.contains(tags) == true
        }.takeIf {
            it.isNotEmpty()
        }?.let {
            it[0].oilPrice?.takeIf {
                // Text that does not parse counts as 0.0, so it is rejected the same way as an
                // explicit zero.
                it.isNotBlank() && (it.toDoubleOrNull() ?: 0.0) != 0.0
            }?.let { oilPrice ->
                if (isLogin()) {
                    val value =
                        StringUtil.getStringNotNull(NumbersUtils.getRound2(StringUtil.getString(oilPrice))) + "/吨"
                    // The span starts at the index of the suffix, so only "/吨" is shrunk to 9sp
                    // and the number keeps the view's text size.
                    priceView?.rightText = TextSpanUtil.setTextSize(
                        value,
                        value.indexOf("/吨"),
                        value.length,
                        DensityUtil.sp2px(mContext, 9f)
                    )
                } else {
                    if (data?.loginTag == "0") {
                        val value =
                            StringUtil.getStringNotNull(NumbersUtils.getRound2(StringUtil.getString(oilPrice))) + "/吨"
                        priceView?.rightText = TextSpanUtil.setTextSize(
                            value,
                            value.indexOf("/吨"),
                            value.length,
                            DensityUtil.sp2px(mContext, 9f)
                        )
                    } else {
                        // Not logged in: keep the first digit and mask the rest
                        var first = ""
                        var replace = ""
                        val text =
                            NumbersUtils.getRound2(StringUtil.getString(oilPrice)).toString()
                        // Every digit after the first becomes "?" while the decimal point stays,
                        // so "7850.00" is shown as "7???.??/吨".
                        if (text.isNotBlank()) {
                            first = text.substring(0, 1)
                            replace = text.substring(1)
                                .replace("\\d".toRegex(), "?")
                        }
                        // A one-character result is shown as a lone "?" without the unit, so no
                        // digit is revealed.
                        priceView?.rightText = if (text.length == 1) "?"
                        else "$first$replace/吨"
                    }
                }
            } ?: priceView?.let {
                it.rightText = "一"
            }
        } ?: priceView?.let {
            it.rightText = "一"
        }
    }

    /**
     * Replaces the price list and rebinds all pages, because each oil-price page reads this field
     * only during onBindView.
     */
    fun setOilPrice(oilPrice: OilPriceNationalVO?) {
        this.oilPrice = oilPrice
        notifyDataSetChanged()
    }

    /**
     * Triggers the same full rebind as setOilPrice; the blank check and the fallback happen at
     * bind time.
     */
    fun setProvinceName(province: String?) {
        provinceName = province
        notifyDataSetChanged()
    }
}
