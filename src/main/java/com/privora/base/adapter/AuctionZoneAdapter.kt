/*
 * Binds each OrderLotList to one item_zone_auction row in a list that supports load-more. convert
 * looks up the row's views, fills in the city, depot, start price, start quantity and current
 * price, and builds the model label. It loads the picture through loadLocalResPic2, hands the
 * status styling and the time line to fillTextData, and sets the brand text last. Apart from the
 * base adapter's data list, no state is kept between rows, so each view that a branch skips keeps
 * what a recycled row last showed.
 */
package com.privora.base.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privora.base.R
import com.privora.base.http.OilShopRecord
import com.privora.base.http.OrderLotList
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.widget.getOilType
import com.privora.base.widget.getUnitType
import com.privora.base.widget.loadLocalResPic2
import com.privora.base.widget.stringToDateByRemoveSeconds

class AuctionZoneAdapter: BaseQuickAdapter<OrderLotList, BaseViewHolder>(R.layout.item_zone_auction),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: OrderLotList) {
        val startingPriceTV = holder.itemView.findViewById<TextView>(R.id.startingPriceTV)
        val tvStartingQuantity = holder.itemView.findViewById<TextView>(R.id.tv_starting_quantity)
        val tvCurrentPriceTv = holder.itemView.findViewById<TextView>(R.id.tvCurrentPriceTv)
        val auctionZoneStatusTV = holder.itemView.findViewById<TextView>(R.id.auctionZoneStatusTV)
        val oilBrandTV = holder.itemView.findViewById<TextView>(R.id.oilBrandTV)

        val ivImg = holder.itemView.findViewById<ImageView>(R.id.iv_img)
        val oilBrandPre = holder.itemView.findViewById<TextView>(R.id.oilBrandPre)
        val city = holder.itemView.findViewById<TextView>(R.id.city)
        val tvTime = holder.itemView.findViewById<TextView>(R.id.tv_activity_time)

        // The city view is set back to VISIBLE explicitly because a recycled row may have been
        // hidden by an earlier item with no city.
        if(item.cityName.isNullOrBlank()) {
            city.visibility = View.GONE
        }else{
            city.visibility = View.VISIBLE
            city.text = StringUtil.getStringNotNull(item.cityName)
        }
        oilBrandPre.text = StringUtil.getStringNotNull(item.oilDepotName)
        // Each number is turned into text with toString, so a null value becomes the text "null"
        // before StringUtil.getString and NumbersUtils.getRound2 handle it.
        startingPriceTV.text = "起拍价：￥"+ NumbersUtils.getRound2(StringUtil.getString(item.bidingMinPrice.toString()))
        tvStartingQuantity.text = "起拍量：" + NumbersUtils.getRound2(StringUtil.getString(item.bidingMinQuantity.toString())) + getUnitType(item.unit)
        tvCurrentPriceTv.text = NumbersUtils.getRound2(StringUtil.getString(item.curMaxPrice.toString()))
        // The label is the oil type label, an underscore, then the model, so a null oilType still
        // leaves the leading underscore before the model.
        holder.setText(R.id.modelTV, "${item.oilType?.let { getOilType(it) } ?: ""}_${StringUtil.getStringNotNull(item.oilModel)}")
        // A new OilShopRecord is made for each bind only to carry oilType and oilModel into
        // loadLocalResPic2, which picks the row image from them.
        val oilShopRecord = OilShopRecord()
        oilShopRecord.oilType = item.oilType
        oilShopRecord.oilModel = item.oilModel
        loadLocalResPic2(context, oilShopRecord, ivImg)

        // A null bidingStatus skips fillTextData, so the status view and the time view are left as
        // they were.
        item.bidingStatus?.let {
            fillTextData(
                it,
                auctionZoneStatusTV,
                tvTime, item
            )
        }

        // Only brand codes 1 to 4 set a string resource; any other value, including null, leaves
        // the brand text unchanged.
        when(item.brandName){
            1->{
                oilBrandTV.text = context.getString(R.string.oilBrand_zsy)
            }
            2->{
                oilBrandTV.text = context.getString(R.string.oilBrand_zsh)
            }
            3->{
                oilBrandTV.text = context.getString(R.string.oilBrand_zhy)
            }
            4->{
                oilBrandTV.text = context.getString(R.string.oilBrand_zhjt)
            }
        }
    }

    /**
     * Maps the status string to a text colour, a background and a label. waitStart shows the start
     * time, while ongoing and finished show the end time. Any other string changes nothing. The
     * parameter it is the status value.
     */
    private fun fillTextData(
        it: String?,
        auctionZoneStatusTV: TextView?,
        tvTime: TextView,
        item: OrderLotList
    ) {

        when(it){
            "waitStart"-> {
                auctionZoneStatusTV?.setTextColor(ResourceUtil.getColor(context,R.color.color_FF9F01))
                auctionZoneStatusTV?.setBackgroundResource(R.drawable.auction_zone_status_cheek_bg)
                auctionZoneStatusTV?.text = "即将开始"
                tvTime.text = "开始时间：" + stringToDateByRemoveSeconds(item.startTime)
            }
            "ongoing"->{
                auctionZoneStatusTV?.setTextColor(ResourceUtil.getColor(context,R.color.color_FF6600))
                auctionZoneStatusTV?.setBackgroundResource(R.drawable.auction_zone_status_bg)
                auctionZoneStatusTV?.text = "进行中"
                tvTime.text = "结束时间：" + stringToDateByRemoveSeconds(item.endTime)
            }
            "finished"->{
                auctionZoneStatusTV?.setTextColor(ResourceUtil.getColor(context,R.color.color_707070))
                auctionZoneStatusTV?.setBackgroundResource(R.drawable.auction_zone_bg)
                auctionZoneStatusTV?.text = "已结束"
                tvTime.text = "结束时间：" + stringToDateByRemoveSeconds(item.endTime)
            }



        }


    }

    /**
     * Returns the size of the data list alone.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Gives the base class's view type unchanged.
     */
    override fun getDefItemViewType(position: Int): Int {
        return super.getDefItemViewType(position)
    }

}
