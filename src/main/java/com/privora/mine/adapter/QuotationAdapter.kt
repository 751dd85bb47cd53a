/*
 * Adapts a mutable list of Record inquiry orders into item_quotation rows. onBindViewHolder fills
 * each row's quantity, delivery method, time, order code, oil type and status. It then starts a
 * city-name lookup through CityData, which writes into the row's city view when its callback
 * fires. Tapping the row passes its position to itemClickListener. Tapping the status button
 * passes onClickListener a code chosen from the button's current text, and the button carries the
 * row's Record as its tag.
 */
package com.privora.mine.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.address.AddressCallback
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.bean.CustomCityData
import com.privora.base.http.Record
import com.privora.base.type.QuotationFilterType
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.widget.getOilType
import com.privora.base.widget.getUnitType
import com.privora.mine.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class QuotationAdapter(val ctx: Context, datas: MutableList<Record>) :
    RecycleViewBaseAdapter<Record>(datas) {
    override fun onCreateViewHolder(parent: ViewGroup, ViewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(ctx).inflate(R.layout.item_quotation, null)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder always returns a MyViewHolder.
        val viewHolder = holder as MyViewHolder
        val result = datas[position]
        viewHolder.itemView.setOnClickListener {
            // The position is the one captured when this row was bound, and the click is also
            // reported to the Sensors Data tracker.
            itemClickListener?.onItemClick(viewHolder.itemView, position)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // A null purchaseQuantity falls back to "0". The value is passed through
        // StringUtil.getString and NumbersUtils.getRound2, then followed by a space and the unit
        // label.
        val count = result.purchaseQuantity ?: "0"
        val amount: String = NumbersUtils.getRound2(StringUtil.getString(count.toString()))
        viewHolder.tvCount.text = amount + " " + getUnitType(result.unit)
        // deliveryMethod 1 shows "自提"; any other value shows "配送".
        viewHolder.tvType.text = if (result.deliveryMethod == 1) "自提" else "配送"
        // The invalid_time label is followed by a full-width colon and the inquiry time inside a
        // gray font tag, which Html.fromHtml renders as colored text.
        viewHolder.tvTime.text = Html.fromHtml(
            ctx.getString(R.string.invalid_time) +
                    "：<font color='#888888'>" + StringUtil.getStringNotNull(result.inquiryTime) + "</font>"
        )
        viewHolder.tvOrder.text = ctx.getString(R.string.inquiry_order_code) +
                StringUtil.getStringNotNull(result.inquiryOrderCode)
        // 采购城市名称
        getPurchaseCityName(result.purchaseCity, "inquiry_list", viewHolder.tvCity)
        viewHolder.tvOilType.text = getOilType(result.oilType) +
                "_" + StringUtil.getStringNotNull(result.oilModel)
        val status: Int = result.inquiryOrderStatus
        // The button is made visible before the status switch because INVALID_TOO_INT and
        // PAID_TOO_INT hide it. Without this reset, a recycled holder from such a row would keep
        // the button hidden.
        viewHolder.tvStatusBehaving.visibility = View.VISIBLE
        // The Record is stored as the button's tag, so the handler given the clicked view through
        // onClickListener can read the order from it.
        viewHolder.tvStatusBehaving.tag = result
        when (status) {
            // Pending-offer rows label the button "催促报价", which the click handler below maps to
            // code 2.
            QuotationFilterType.STAY_OFFER_TOO_INT -> {
                viewHolder.tvStatus.text = ctx.getString(R.string.stay_offer_price)
                viewHolder.tvStatus.setTextColor(
                    ContextCompat.getColor(
                        ctx,
                        R.color.quo_red
                    )
                )
                viewHolder.tvStatusBehaving.text = "催促报价"
                viewHolder.tvStatusBehaving.setTextColor(
                    ResourceUtil.getColor(
                        ctx,
                        R.color.quo_blue
                    )
                )
                viewHolder.tvStatusBehaving.setBackgroundResource(R.drawable.pressing_quote_bg)
            }
            // Offered and cancelled rows both label the button "再次询价", which the click handler
            // below maps to code 1.
            QuotationFilterType.OFFER_TOO_INT -> {
                viewHolder.tvStatus.text = ctx.getString(R.string.offer_price)
                viewHolder.tvStatus.setTextColor(
                    ContextCompat.getColor(
                        ctx,
                        R.color.color_5191FF
                    )
                )
                viewHolder.tvStatusBehaving.text = "再次询价"
                viewHolder.tvStatusBehaving.setTextColor(
                    ResourceUtil.getColor(
                        ctx,
                        R.color.color_FF6600
                    )
                )
                viewHolder.tvStatusBehaving.setBackgroundResource(R.drawable.inquiry_again_bg)
            }
            QuotationFilterType.CANCEL_TOO_INT -> {
                viewHolder.tvStatus.text = ctx.getString(R.string.cancel_too)
                viewHolder.tvStatus.setTextColor(
                    ContextCompat.getColor(
                        ctx,
                        R.color.bw_color_555555
                    )
                )
                viewHolder.tvStatusBehaving.text = "再次询价"
                viewHolder.tvStatusBehaving.setTextColor(
                    ResourceUtil.getColor(
                        ctx,
                        R.color.color_FF6600
                    )
                )
                viewHolder.tvStatusBehaving.setBackgroundResource(R.drawable.inquiry_again_bg)
            }
            QuotationFilterType.INVALID_TOO_INT -> {
                viewHolder.tvStatus.text = ctx.getString(R.string.invalid_too)
                viewHolder.tvStatus.setTextColor(
                    ContextCompat.getColor(
                        ctx,
                        R.color.bw_color_555555
                    )
                )
                viewHolder.tvStatusBehaving.visibility = View.GONE
                viewHolder.tvStatusBehaving.text = "再次询价"
                viewHolder.tvStatusBehaving.setTextColor(
                    ResourceUtil.getColor(
                        ctx,
                        R.color.color_FF6600
                    )
                )
                viewHolder.tvStatusBehaving.setBackgroundResource(R.drawable.inquiry_again_bg)
            }
            QuotationFilterType.PAID_TOO_INT -> {
                viewHolder.tvStatus.text = ctx.getString(R.string.paid_too)
                viewHolder.tvStatus.setTextColor(
                    ContextCompat.getColor(
                        ctx,
                        R.color.color_5191FF
                    )
                )
                // Paid rows hide the button and do not set its text.
                viewHolder.tvStatusBehaving.visibility = View.GONE
            }
            else -> {
            }
        }
        // The code sent depends on the text at click time, so the labels set above must match
        // these strings exactly. Any other text sends no code but is still tracked.
        viewHolder.tvStatusBehaving.setOnClickListener {
            when (viewHolder.tvStatusBehaving.text) {
                "再次询价" -> onClickListener?.onClick(it, 1)
                "催促报价" -> onClickListener?.onClick(it, 2)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * tvType holds the tv_oil_type view and shows the delivery method, while tvOilType holds
     * tv_type and shows oil type and model. Each view is looked up once per holder and reused
     * across rebinds.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvType: TextView = view.findViewById(R.id.tv_oil_type)
        var tvOilType: TextView = view.findViewById(R.id.tv_type)
        var tvCount: TextView = view.findViewById(R.id.tv_count)
        var tvTime: TextView = view.findViewById(R.id.tv_time)
        var tvOrder: TextView = view.findViewById(R.id.tv_order)
        var tvCity: TextView = view.findViewById(R.id.tv_city)
        var tvStatus: TextView = view.findViewById(R.id.tv_status)
        var tvStatusBehaving: TextView = view.findViewById(R.id.tv_status_behaving)
    }

    /**
     * The view is cleared first, so a null cityId or a failed lookup leaves it blank. On success
     * the text is set only when at least two address entries arrive, the view is visible and it
     * still shows this cityId's row.
     */
    private fun getPurchaseCityName(cityId: String?, pageId: String, tv: TextView) {
        tv.text = ""
        // The tag records which city this view is waiting for. When the holder is rebound to
        // another row the tag changes, so an earlier callback fails its cityId check and writes
        // nothing.
        tv.tag = cityId
        cityId?.let {
            val address = RequestAddress().apply {
                this.cityId = cityId
                this.pageId = pageId
                callback = object : AddressCallback {
                    override fun getAddressSuccess(
                        requestAddress: RequestAddress,
                        vararg addressData: CustomCityData
                    ) {
                        // Fewer than two entries leave the view blank; the second entry's name is
                        // the one shown.
                        if (addressData.size >= 2) {
                            if (tv.visibility == View.VISIBLE && tv.tag == cityId) {
                                tv.text = addressData[1].name
                            }
                        }
                    }

                    // Failures and full-list results are ignored, so the text stays as cleared
                    // above.
                    override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {}

                    override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {}
                }
            }
            // Results come back only through the callback set on this request.
            CityData.getInstance().getDataByCityId(address)
        }
    }
}
