/*
 * Shows a mixed list of oil price rows in a RecyclerView, where each SelfOilData entry's type
 * field picks one of three row layouts: a province heading, a wholesale-or-retail section heading,
 * or an oil model price line. getItemViewType maps the type to a view type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder hands the entry to that holder's onBindData.
 * Price lines use the parent section's title type to choose the unit and colour the price change
 * by its sign. A tap on a priced line opens a web page for that oil model in BaseWebViewActivity.
 */
package com.privora.home.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.AppLocalData
import com.privora.base.http.SelfOilData
import com.privora.base.ui.BaseWebViewActivity
import com.privora.base.utils.LogUtils
import com.privora.base.utils.NumbersUtils
import com.privora.home.R
import java.net.URLEncoder

/**
 * The list is read by index on every bind and type lookup, so its contents should not change
 * without notifying the adapter. The context is used both to inflate rows and to start the web
 * activity.
 */
class OilPriceMoreTypeAdapter(val datas: List<SelfOilData>, val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These view type codes are compared against SelfOilData.type, and any type other than 1 or 2
     * falls through to TYPE_THREE.
     */
    companion object {
        @JvmStatic
        val TYPE_ONE = 1 //省
        @JvmStatic
        val TYPE_TWO = 2 //类型

        @JvmStatic
        val TYPE_THREE = 3
    }

    /**
     * Inflates by the view type from getItemViewType, so any value other than TYPE_ONE or TYPE_TWO
     * yields a price line holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var itemView: View
        return if (viewType == TYPE_ONE) {
            itemView = View.inflate(context, R.layout.item_oil_price_of_province, null)
            ItemViewOneHolder(itemView)
        } else if (viewType == TYPE_TWO) {
            itemView = View.inflate(context, R.layout.item_oil_price_wholesale_retail, null)
            ItemViewTwoHolder(itemView)
        } else {
            itemView = View.inflate(context, R.layout.item_oil_price_detail, null)
            ItemViewThreeHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemBean = datas[position]
        // Recomputed from the same entry, so it matches the holder class chosen in
        // onCreateViewHolder and the casts below hold.
        val itemType: Int = getItemViewType(position)
        when (itemType) {
            TYPE_ONE -> {
                val itemOneHolder = holder as ItemViewOneHolder?
                itemOneHolder?.onBindData(itemBean, context)
            }

            TYPE_TWO -> {
                val itemTowHolder = holder as ItemViewTwoHolder?
                itemTowHolder?.onBindData(itemBean, context)
            }

            TYPE_THREE -> {
                val itemThreeHolder = holder as ItemViewThreeHolder?
                itemThreeHolder?.onBindData(itemBean, context)
            }
        }
    }

    /**
     * Equivalent to datas.size; an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return if (datas.size > 0) {
            datas.size
        } else 0
    }

    /**
     * For example, type 1 gives TYPE_ONE, type 2 gives TYPE_TWO, and a null or any other type
     * gives TYPE_THREE.
     */
    override fun getItemViewType(position: Int): Int {
        val itemBean = datas[position]
        return if (TYPE_ONE == itemBean.type) {
            TYPE_ONE
        } else if (TYPE_TWO == itemBean.type) {
            TYPE_TWO
        } else {
            TYPE_THREE
        }
    }

    class ItemViewOneHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun onBindData(itemBean: SelfOilData, context: Context) {
            val provinceNameTV = itemView.findViewById<TextView>(R.id.tv_province)
            provinceNameTV.text = itemBean.provinceName

            val viewDivideBg: View = itemView.findViewById(R.id.view_divide_bg)
            // The divider above a province heading is hidden only when the entry's position is 0,
            // so the first heading sits flush at the top; a null position shows it.
            if (null != itemBean.position && itemBean.position == 0) {
                viewDivideBg.visibility = View.GONE
            } else {
                viewDivideBg.visibility = View.VISIBLE
            }
        }
    }

    class ItemViewTwoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun onBindData(itemBean: SelfOilData, context: Context) {
            val wholesaleOrRetailTV = itemView.findViewById<TextView>(R.id.tv_wholesale_or_retail)
            val viewDivide: View = itemView.findViewById(R.id.view_divide)
            // Title type 1 labels the section as wholesale prices and hides the divider, 2 labels
            // it as retail prices and shows the divider, and anything else clears the label.
            if (null != itemBean.oilPriceTitleType && itemBean.oilPriceTitleType == 1) {
                wholesaleOrRetailTV.text = "油品批发价格"
                viewDivide.visibility = View.GONE
            } else if (null != itemBean.oilPriceTitleType && itemBean.oilPriceTitleType == 2) {
                viewDivide.visibility = View.VISIBLE
                wholesaleOrRetailTV.text = "油品零售价格"
            } else {
                wholesaleOrRetailTV.text = ""
            }
        }
    }

    class ItemViewThreeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun onBindData(itemBean: SelfOilData, context: Context) {
            LogUtils.logAll("jiazaizhong_item","${itemBean.oilModel}")
            val tvOilType = itemView.findViewById<TextView>(R.id.tv_oil_type)
            tvOilType.text = itemBean.oilModel

            val tvIncreaseRange = itemView.findViewById<TextView>(R.id.tv_increase_range)
            val ivPriceWave = itemView.findViewById<ImageView>(R.id.iv_price_wave)

            val tvSubSigh = itemView.findViewById<TextView>(R.id.tv_sub_sigh)
            val tvHowMany = itemView.findViewById<TextView>(R.id.tv_how_many)
            val tvUnit = itemView.findViewById<TextView>(R.id.tv_unit)

            val tvNationStandard = itemView.findViewById<TextView>(R.id.tv_nation_standard)

            val tvEmptyPrice = itemView.findViewById<TextView>(R.id.tv_empty_price)

            val llPrice = itemView.findViewById<LinearLayout>(R.id.ll_price)


            // An empty or null price swaps the whole price group for a single dash.
            if (TextUtils.isEmpty(itemBean.oilPrice)) {
                tvEmptyPrice.text = "—"
                llPrice.visibility = View.GONE
                tvEmptyPrice.visibility = View.VISIBLE
            } else {
                llPrice.visibility = View.VISIBLE
                tvEmptyPrice.visibility = View.GONE
                tvHowMany.text = itemBean.oilPrice
                // The unit follows the heading the row sits under: type 1 gives a per-ton unit and
                // hides the national-standard label, type 2 gives a per-liter unit and shows it,
                // and anything else shows no unit.
                if (null != itemBean.parentOilPriceTitleType && itemBean.parentOilPriceTitleType == 1) {
                    tvUnit.text = "/吨"
                    tvNationStandard.visibility = View.GONE
                } else if (null != itemBean.parentOilPriceTitleType && itemBean.parentOilPriceTitleType == 2) {
                    tvUnit.text = "/升"
                    tvNationStandard.visibility = View.VISIBLE
                } else {
                    tvUnit.text = ""
                    tvNationStandard.visibility = View.GONE
                }
            }

            // A missing change value shows grey dashes and hides the trend icon.
            if (TextUtils.isEmpty(itemBean.oilPriceChange)) {
                tvIncreaseRange.text = "—"
                tvIncreaseRange.setTextColor(ContextCompat.getColor(context, R.color.color_999999))
                tvSubSigh.text = "—"
                tvSubSigh.visibility = View.VISIBLE
                ivPriceWave.visibility = View.GONE
            } else {
                tvSubSigh.visibility = View.GONE
                ivPriceWave.visibility = View.VISIBLE
                tvIncreaseRange.setTextColor(ContextCompat.getColor(context, R.color.black))
                // The sign of the parsed value picks the colour and icon, and only positive values
                // get an added plus. For example, "0.15" shows "+0.15" with the increase icon,
                // "-0.2" shows as given with the down icon, and "0" shows with the flat icon.
                val priceChange = NumbersUtils.parseDouble(itemBean.oilPriceChange.toString())
                if (priceChange > 0) {
                    tvIncreaseRange.text = "+" + itemBean.oilPriceChange
                    tvIncreaseRange.setTextColor(ContextCompat.getColor(context, R.color.color_FF100D))
                    ivPriceWave.setImageResource(R.drawable.gh_oil_price_increase)
                } else if (priceChange < 0) {
                    tvIncreaseRange.text = itemBean.oilPriceChange
                    tvIncreaseRange.setTextColor(ContextCompat.getColor(context, R.color.color_17B420))
                    ivPriceWave.setImageResource(R.drawable.gh_oil_price_down)
                } else {
                    tvIncreaseRange.text = itemBean.oilPriceChange
                    tvIncreaseRange.setTextColor(ContextCompat.getColor(context, R.color.black))
                    ivPriceWave.setImageResource(R.drawable.gh_oil_price_fair)
                }
            }

            // The listener is set on every bind so it captures this row's entry. Rows without a
            // price do nothing when tapped.
            itemView.setOnClickListener {
                if (!itemBean.oilPrice.isNullOrBlank()) {
                    val oilModel = itemBean.oilModel
                    val encodeOilModel = URLEncoder.encode(oilModel, "utf-8")
                    val intent = Intent(context, BaseWebViewActivity::class.java)
                    // The page path is appended straight onto the stored h5Url with no separator
                    // added.
                    var webUrl: String = AppLocalData.getInstance().h5Url.toString()
                    // Only the fifth and fourth arguments appear in the format string. They give
                    // the URL-encoded province name (empty when null) and the region code; the
                    // other arguments are not placed in the URL.
                    webUrl += String.format("oilPricePages/oilModelPrice/oilModelPrice?provinceName=%5\$s&regionCode=%4\$s",
                        encodeOilModel,itemBean.oilType,1,itemBean.regionCode,URLEncoder.encode(itemBean.provinceName ?: "", "utf-8"))
                    LogUtils.logAll("jiazaizhong_web",webUrl)
                    LogUtils.logAll("jiazaizhong_web",oilModel)
                    // The extras carry the built URL and use the oil model as the page title.
                    intent.putExtra("type", "")
                    intent.putExtra("url", webUrl)
                    intent.putExtra("title", oilModel)
                    context.startActivity(intent)
                }
            }
        }
    }
}
