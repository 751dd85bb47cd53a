/*
 * Binds each OrderLotList record to a row of item_record_auction, showing a masked mobile, the
 * creation time without seconds, the price prefixed with ￥ and the quantity, both passed through
 * NumbersUtils.getRound2. convert fills the text, then hands the views to fillTextData, which
 * picks text colors and either a status badge or an icon from the record's status.
 * onBindViewHolder drives each bind: when the type flag is on it first sets the row's divider,
 * then calls convert. setType flips that flag and rebinds every row.
 */
package com.privora.auction.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privora.auction.R
import com.privora.base.http.OrderLotList
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.widget.stringToDateByRemoveSeconds

class AuctionRecordAdapter :
    BaseQuickAdapter<OrderLotList, BaseViewHolder>(R.layout.item_record_auction), LoadMoreModule {
    /**
     * Controls whether onBindViewHolder manages the divider; it starts false, so dividers keep
     * whatever visibility the row view already has until setType(true) is called.
     */
    private var type: Boolean = false

    override fun convert(holder: BaseViewHolder, item: OrderLotList) {
        val nameTv = holder.itemView.findViewById<TextView>(R.id.tv_iphone_name)
        val statusTv = holder.itemView.findViewById<TextView>(R.id.tv_stu)
        val imageView = holder.itemView.findViewById<ImageView>(R.id.imgView)
        val priceTimeTv = holder.itemView.findViewById<TextView>(R.id.tv_price_time)
        val moneyTv = holder.itemView.findViewById<TextView>(R.id.tv_money)
        val quantityTv = holder.itemView.findViewById<TextView>(R.id.tv_quantity)
        // getStringNotNull guards the mobile before getDisplayBankCard masks it with "*".
        nameTv.text = StringUtil.getDisplayBankCard(StringUtil.getStringNotNull(item.mobile), 3, 2, "*", 6)
        priceTimeTv.text = stringToDateByRemoveSeconds(item.createTime)
        // The price goes through a string template first, so StringUtil.getString and getRound2
        // receive it as text, not as a number.
        moneyTv.text = "￥${NumbersUtils.getRound2(StringUtil.getString("${item.price}"))}"
        quantityTv.text = NumbersUtils.getRound2(StringUtil.getString("${item.quantity}"))
        // Styling runs after the text is set, so every bind recolors the row for its current
        // status.
        fillTextData(item.status, statusTv, imageView, nameTv, priceTimeTv, moneyTv, quantityTv)
    }

    /**
     * Overridden so the divider is set before convert runs; the base adapter's own binding path is
     * not called here.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val view = holder.itemView.findViewById<View>(R.id.view)
        // With type false the divider is not touched, so a recycled row keeps its earlier
        // visibility.
        if (type) {
            // The divider is hidden on the last item
            if (data?.lastIndex == position) {
                // With 5 items lastIndex is 4, so only position 4 is hidden.
                view.visibility = View.GONE
            } else {
                // Set explicitly because a recycled row that was hidden as the last item would
                // otherwise stay hidden.
                view.visibility = View.VISIBLE
            }
        }
        convert(holder, getItem(position))
    }

    /**
     *@param status done / ahead 领先 / out 出局
     */
    private fun fillTextData(
        status: String?,
        view: TextView?,
        imageV: ImageView?,
        bidderTV: TextView?,
        offerTvTime: TextView?,
        moneyTv: TextView?,
        quantityTv: TextView?
    ) {
        // Each branch sets the badge and icon visibility and the four text colors. Any other
        // status, including null, changes nothing, so the views keep their previous state.
        when (status) {
            "out" -> {
                imageV?.visibility = View.GONE
                view?.visibility = View.VISIBLE
                bidderTV?.setTextColor(ResourceUtil.getColor(context, R.color.color_4A4A4A))
                offerTvTime?.setTextColor(ResourceUtil.getColor(context, R.color.color_4A4A4A))
                moneyTv?.setTextColor(ResourceUtil.getColor(context, R.color.color_4A4A4A))
                quantityTv?.setTextColor(ResourceUtil.getColor(context, R.color.color_4A4A4A))
                view?.setBackgroundResource(R.drawable.shape_corner_state_babdf_bg)

                view?.text = "出局"
            }
            "ahead" -> {
                bidderTV?.setTextColor(ResourceUtil.getColor(context, R.color.color_FF8419))
                offerTvTime?.setTextColor(ResourceUtil.getColor(context, R.color.color_FF8419))
                moneyTv?.setTextColor(ResourceUtil.getColor(context, R.color.color_FF8419))
                quantityTv?.setTextColor(ResourceUtil.getColor(context, R.color.color_FF8419))
                view?.setBackgroundResource(R.drawable.shape_corner_state_ff6600_bg)
                imageV?.visibility = View.GONE
                view?.visibility = View.VISIBLE
                view?.text = "领先"
            }

            "done" -> {
                // "done" uses the same FF8419 color as "ahead" but hides the text badge and shows
                // icon_ahead instead.
                bidderTV?.setTextColor(ResourceUtil.getColor(context, R.color.color_FF8419))
                offerTvTime?.setTextColor(ResourceUtil.getColor(context, R.color.color_FF8419))
                moneyTv?.setTextColor(ResourceUtil.getColor(context, R.color.color_FF8419))
                quantityTv?.setTextColor(ResourceUtil.getColor(context, R.color.color_FF8419))
                view?.visibility = View.GONE
                imageV?.visibility = View.VISIBLE
                imageV?.setImageResource(R.drawable.icon_ahead)
            }
        }
    }

    override fun getDefItemViewType(position: Int): Int {
        return super.getDefItemViewType(position)
    }

    override fun getItemCount(): Int {
        // Counts only the items in data.
        return data.size
    }

    fun setType(type: Boolean) {
        this.type = type
        // Rebinds all rows so the new divider rule is applied, or stops being applied, at once.
        notifyDataSetChanged()
    }
}
