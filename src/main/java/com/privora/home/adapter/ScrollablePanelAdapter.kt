/*
 * Fills a scrolling price table on a PanelAdapter grid. Row 0 holds oil model headers, column 0
 * holds sale type labels, cell (0,0) shows the province title, and every other cell shows the
 * price at oilPriceList[row-1][column-1]. getItemViewType picks the cell kind, onCreateViewHolder
 * inflates a matching holder, and onBindViewHolder hands it to one of the set* helpers. Callers
 * fill the data through the setters before the panel binds. Clicks open a web page built from
 * h5Url, the province and the region code, or route through ARouter for self-run and procurement
 * prices.
 */
package com.privora.home.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.http.OilModelData
import com.privora.base.http.OilPriceData
import com.privora.base.http.SaleTypeData
import com.privora.base.ui.BaseWebViewActivity
import com.privora.base.utils.DensityUtil
import com.privora.base.utils.LogUtils
import com.privora.base.utils.NumbersUtils
import com.privora.base.widget.panel.PanelAdapter
import com.privora.home.R

import java.net.URLEncoder

/**
 * The context is kept in mContext and later used with !!, so binding and sizing cells need it to
 * stay non-null.
 */
class ScrollablePanelAdapter(context: Context) : PanelAdapter() {

    private var provinceTitle: String? = null
    private var regionCode: String? = null
    /**
     * The table shape comes from these lists: one body row per sale type and one body column per
     * oil model.
     */
    private var saleTypeList: List<SaleTypeData> = arrayListOf()
    private var oilModelList: List<OilModelData> = arrayListOf()
    /**
     * Needs saleTypeList.size outer rows, each with at least oilModelList.size entries, or
     * setOilPriceView throws IndexOutOfBoundsException.
     */
    private var oilPriceList: List<List<OilPriceData>> = arrayListOf()

    var mContext: Context? = context

    companion object {
        /**
         * Values of OilPriceData.priceOfType: 12 is priced per litre, 11 shows its oilModel text
         * in grey instead of a price, and 13 and 14 show 去询价 when no price is set and are the only
         * clickable prices.
         */
        const val PRICE_OF_RETAIL = 12//零售价格
        const val PRICE_OF_WHOLESALE = 11//市场价格
        const val PRICE_OF_SELF = 13//平台自营价格
        const val PRICE_OF_FREE = 14//平台招采价格
        private const val OIL_TYPE = 0
        private const val SALE_TYPE = 1
        private const val PRICE_TYPE = 2
        private const val TITLE_TYPE = 4
    }

    /**
     * For example, 3 sale types give 4 rows, with row 0 as the header row.
     */
    override fun getRowCount(): Int {
        return saleTypeList.size + 1 // 加上title行
    }

    /**
     * One column per oil model plus column 0 for the sale type labels.
     */
    override fun getColumnCount(): Int {
        return oilModelList.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            SALE_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_table_sale_type, parent, false)
                return SaleTypeViewHolder(view)
            }

            PRICE_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_table_price, parent, false)
                return OilPriceViewHolder(view)
            }

            OIL_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_table_oil_type, parent, false)
                return OilModelViewHolder(view)
            }

            TITLE_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_table_province, parent, false)
                return TitleViewHolder(view)
            }


            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_table_price, parent, false)
                return OilPriceViewHolder(view)
            }
        }
    }

    /**
     * The casts hold because the same getItemViewType result chose the holder class in
     * onCreateViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, row: Int, column: Int) {
        when (getItemViewType(row, column)) {
            TITLE_TYPE -> {
                setTitleView(holder as TitleViewHolder)
            }

            OIL_TYPE -> {
                setOilModelView(column, holder as OilModelViewHolder)
            }

            SALE_TYPE -> {
                setSaleTypeView(row, holder as SaleTypeViewHolder)
            }

            PRICE_TYPE -> {
                setOilPriceView(row, column, holder as OilPriceViewHolder)
            }

            else -> {
                setOilPriceView(row, column, holder as OilPriceViewHolder)
            }
        }
    }

    /**
     * pos is the grid column. OIL_TYPE is only returned for column ≥ 1, so pos - 1 is a valid
     * index into oilModelList.
     */
    private fun setOilModelView(pos: Int, viewHolder: OilModelViewHolder) {
        setItemWidth(viewHolder.ll_root)

        if (oilModelList.get(pos - 1) != null && pos > 0) {
            viewHolder.tv_oil_model.setText(oilModelList.get(pos - 1).oilModel)
        }

        // With getColumnCount() equal to oilModelList.size + 1, the rightmost column has index
        // size. Only that column gets the rounded orange background, the margin view and the
        // click-through.
        if (pos == oilModelList.size) {
            viewHolder.iv_to_chart.isVisible = false
            viewHolder.view_margin.isVisible = true
            viewHolder.ll_root.setBackgroundResource(R.drawable.shape_orange_bg_r_2)
        } else {
            viewHolder.iv_to_chart.isVisible = false
            viewHolder.view_margin.isVisible = false
            viewHolder.ll_root.setBackgroundResource(R.color.color_FFF4ED)
        }
        // A new listener is set on every bind, so a recycled holder always acts on the column it
        // was last bound to.
        viewHolder.ll_root.setOnClickListener {
            if (pos == oilModelList.size) {
                // provinceTitle must have been set before this click. It is URL-encoded as UTF-8,
                // but regionCode goes into the query unencoded.
                val encodedProvince = URLEncoder.encode(provinceTitle, "utf-8")
                val intent = Intent(mContext, BaseWebViewActivity::class.java)
                val web_after =
                    AppLocalData.getInstance().h5Url +
                            String.format(
                                "oilPricePages/oilModelPrice/oilModelPrice?provinceName=%s&regionCode=%s",
                                encodedProvince, regionCode
                            )
                LogUtils.logAll("jiazaizhong_web", web_after)
                // Unlike the title icon click, which sends "oilInfo", this path sends an empty
                // type.
                intent.putExtra("type", "")
                intent.putExtra("url", web_after)
                mContext?.startActivity(intent)
            }
        }
    }

    /**
     * pos is the grid row, so row r shows saleTypeList[r - 1]. With 3 sale types, only row 3 shows
     * the bottom divider.
     */
    private fun setSaleTypeView(pos: Int, viewHolder: SaleTypeViewHolder) {
        val data = saleTypeList.get(pos - 1)
        if (data != null && pos > 0) {
            viewHolder.tv_sale_type.setText(data.saleType)
            if (pos == saleTypeList.size) {
                viewHolder.view_sale_type_bottom_divide.isVisible = true
            } else {
                viewHolder.view_sale_type_bottom_divide.isVisible = false
            }
        }
    }

    private fun setOilPriceView(row: Int, column: Int, viewHolder: OilPriceViewHolder) {
        setItemWidth(viewHolder.rl_price_root)
        // Body cells are offset by one on both axes because of the header row and column.
        var data = oilPriceList.get(row - 1).get(column - 1)
        if (data != null) {
            // The string price is parsed so that a value like "0" or "0.00" counts as empty, the
            // same as a blank string.
            val oilPrice: Double =
                NumbersUtils.parseDouble(data.oilPrice.toString())
            // Wholesale cells show the oilModel text where a price would normally go.
            if (data.priceOfType == PRICE_OF_WHOLESALE) {
                viewHolder.tv_how_many.setText("" + data.oilModel)
                viewHolder.ll_price.isVisible = true
                viewHolder.tv_price_empty.isVisible = false
            } else {
                // Any other cell with a blank or zero price hides the price layout and shows a
                // placeholder.
                if (!TextUtils.isEmpty(data.oilPrice) && !(oilPrice == 0.0)) {
                    viewHolder.tv_how_many.setText("" + data.oilPrice)
                    viewHolder.tv_how_many.paint.setFakeBoldText(false)
                    viewHolder.ll_price.isVisible = true
                    viewHolder.tv_price_empty.isVisible = false
                } else {
                    viewHolder.tv_price_empty.isVisible = true
                    viewHolder.ll_price.isVisible = false
                    // The placeholder text differs by type: 去询价 for self-run and procurement
                    // prices, a dash for the rest.
                    viewHolder.tv_how_many.paint.setFakeBoldText(true)
                    if (data.priceOfType == PRICE_OF_FREE) {
                        viewHolder.tv_price_empty.setText("去询价")
                    } else if (data.priceOfType == PRICE_OF_SELF) {
                        viewHolder.tv_price_empty.setText("去询价")
                    } else {
                        viewHolder.tv_price_empty.setText("—")
                    }
                }
            }
            // Only types 13 and 14 act on a click. With a real price they open the order page for
            // data.oilResourceCode. Without one they open the purchase page, where position_type
            // is the column for columns 1 to 3 and 6 for any later column (column 5 gives 6).
            viewHolder.rl_price_root.setOnClickListener {
                if (data.priceOfType == PRICE_OF_FREE || data.priceOfType == PRICE_OF_SELF) {
                    val oilPrice: Double =
                        NumbersUtils.parseDouble(data.oilPrice.toString())
                    if (!TextUtils.isEmpty(data.oilPrice) && !(oilPrice == 0.0)) {
                        if (!TextUtils.isEmpty(data.oilPrice)) {
                            ARouter.getInstance()
                                .build("/order/PurchaseOilOrderActivity")
                                .withString("oilCode", data.oilResourceCode)
                                .navigation()
                        }
                    } else {
                        ARouter.getInstance().build("/home/PurchaseOilAct")
                            .withInt("position_type", if (column > 3) 6 else column)
                            .navigation()
                    }
                }
            }
            // Retail prices are per litre (/升) and all others per ton (/吨).
            if (data.priceOfType == PRICE_OF_RETAIL) {
                viewHolder.tv_unit.setText("/升")
            } else {
                viewHolder.tv_unit.setText("/吨")
            }

            // Wholesale cells are grey, normal weight and show no currency sign or unit. Every
            // other type is black and bold with both shown. Each branch sets every shared field,
            // so a recycled holder carries no style from its last bind.
            if (data.priceOfType == PRICE_OF_WHOLESALE) {
                viewHolder.tv_how_many.setTextColor(
                    ContextCompat.getColor(
                        mContext!!,
                        R.color.color_999999
                    )
                )
                viewHolder.tv_how_many.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                viewHolder.iv_price_new.isVisible = false
                viewHolder.tv_unit.isVisible = false
                viewHolder.tv_money_sign.isVisible = false
            } else {
                viewHolder.tv_unit.setTextColor(ContextCompat.getColor(mContext!!, R.color.black))
                viewHolder.tv_how_many.setTextColor(ContextCompat.getColor(mContext!!, R.color.black))
                viewHolder.tv_money_sign.setTextColor(ContextCompat.getColor(mContext!!, R.color.black))
                viewHolder.tv_price_empty.setTextColor(ContextCompat.getColor(mContext!!, R.color.black))
                viewHolder.tv_how_many.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                viewHolder.iv_price_new.isVisible = false
                viewHolder.tv_unit.isVisible = true
                viewHolder.tv_money_sign.isVisible = true
            }

            // getRowCount() - 1 equals saleTypeList.size, so only the last body row draws the
            // bottom divider.
            if (row == getRowCount() - 1) {
                viewHolder.view_table_price_bottom_divide.isVisible = true
            } else {
                viewHolder.view_table_price_bottom_divide.isVisible = false
            }

        }
    }

    /**
     * Binds cell (0,0). provinceTitle must be set before the bind because of the !! below, and a
     * null title would otherwise show as "null".
     */
    private fun setTitleView(viewHolder: TitleViewHolder) {
        viewHolder.titleTextView.setText("" + provinceTitle)
        val layoutParams = viewHolder.iv_chart.getLayoutParams()
        val params = layoutParams as ViewGroup.MarginLayoutParams
        // Titles longer than 2 characters get a 25dp left margin on the chart icon, shorter ones
        // 38dp. The margin object is changed in place.
        if (provinceTitle!!.length > 2) {
            params.leftMargin = DensityUtil.dip2px(
                mContext!!,
                25
            )
        } else {
            params.leftMargin = DensityUtil.dip2px(
                mContext!!,
                38
            )
        }
        // Opens the same province page as the last header column, but with type "oilInfo".
        viewHolder.iv_chart.setOnClickListener {
            val encodedProvince = URLEncoder.encode(provinceTitle, "utf-8")
            val intent = Intent(mContext, BaseWebViewActivity::class.java)
            val web_after =
                AppLocalData.getInstance().h5Url +
                        String.format(
                            "oilPricePages/oilModelPrice/oilModelPrice?provinceName=%s&regionCode=%s",
                            encodedProvince, regionCode
                        )
            LogUtils.logAll("jiazaizhong_web", web_after)
            intent.putExtra(
                "type",
                "oilInfo"
            )
            intent.putExtra(
                "url",
                web_after
            )
            mContext?.startActivity(intent)
        }
    }

    /**
     * Each holder looks up its child views once, so binding only sets values on them.
     */
    private class OilModelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_oil_model: TextView = itemView.findViewById<View>(R.id.tv_oil_model) as TextView
        var iv_to_chart: ImageView = itemView.findViewById<ImageView>(R.id.iv_to_chart)
        var ll_root: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.ll_root)
        var view_margin: View = itemView.findViewById<View>(R.id.view_margin)
    }

    private class SaleTypeViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        var tv_sale_type: TextView = view.findViewById<View>(R.id.tv_sale_type) as TextView
        var view_sale_type_bottom_divide: View =
            view.findViewById<View>(R.id.view_sale_type_bottom_divide)
    }

    private class OilPriceViewHolder(var view: View) :
        RecyclerView.ViewHolder(view) {
        var rl_price_root: RelativeLayout = view.findViewById<RelativeLayout>(R.id.rl_price_root)
        var tv_how_many: TextView = view.findViewById<View>(R.id.tv_how_many) as TextView
        var tv_price_empty: TextView = view.findViewById<View>(R.id.tv_price_empty) as TextView
        var tv_money_sign: TextView = view.findViewById<View>(R.id.tv_money_sign) as TextView
        var tv_unit: TextView = view.findViewById<View>(R.id.tv_unit) as TextView
        var view_table_price_bottom_divide: View =
            view.findViewById<View>(R.id.view_table_price_bottom_divide)
        var ll_price: LinearLayout = view.findViewById<LinearLayout>(R.id.ll_price)
        var iv_price_new: ImageView = view.findViewById<ImageView>(R.id.iv_price_new)
    }

    private class TitleViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        var titleTextView: TextView = view.findViewById<View>(R.id.tv_province) as TextView
        var iv_chart: ImageView = view.findViewById<View>(R.id.iv_chart) as ImageView

    }

    /**
     * None of the setters refresh the grid, so the caller must trigger a redraw after changing
     * data.
     */
    fun setSaleTypeList(saleTypeList: List<SaleTypeData>) {
        this.saleTypeList = saleTypeList
    }

    fun setOilModelList(oilModelList: List<OilModelData>) {
        this.oilModelList = oilModelList
    }

    /**
     * Each inner list is one sale type row, ordered to match oilModelList.
     */
    fun setOrdersList(oilPriceList: List<List<OilPriceData>>) {
        this.oilPriceList = oilPriceList
    }

    fun setProvinceTitle(province: String) {
        provinceTitle = province
    }

    fun setRegionCode(regionCode: String) {
        this.regionCode = regionCode
    }

    /**
     * Gives header and price cells a quarter of the screen width after removing 86dp. For example,
     * a 1080px screen at density 3 loses 258px, which leaves 822px, and integer division gives
     * 205px per cell. The view must already have layout params, which the inflate calls with a
     * parent supply.
     */
    fun setItemWidth(itemView: View) {
        val layoutParams = itemView.layoutParams
        val screenWidth =
            DensityUtil.getScreenWidth(mContext!!)-DensityUtil.dip2px(mContext!!, 86)
        val itemWidth: Int = screenWidth / 4
        layoutParams.width = itemWidth
        itemView.layoutParams = layoutParams
    }

    /**
     * Cell (0,0) is the title, the rest of column 0 holds sale types, the rest of row 0 holds oil
     * models, and all other cells hold prices.
     */
    override fun getItemViewType(row: Int, column: Int): Int {
        if (column == 0 && row == 0)
            return TITLE_TYPE
        if (column == 0)
            return SALE_TYPE
        if (row == 0)
            return OIL_TYPE
        return PRICE_TYPE
    }
}
