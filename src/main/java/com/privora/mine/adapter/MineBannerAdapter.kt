/*
 * Feeds a banner with pickup records, one page each. onCreateHolder inflates
 * banner_mine_content_item into an ItemMineBannerHolder. onBindView sets the button label and
 * visibility from pickupStatus and frontPickupWay. It then builds the model line from the
 * pickup-way tag, oil type name and oil model. Oil type 6 shows the rounded quantity with its unit
 * in a separate view, while other types append it to the model line.
 */
package com.privora.mine.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.adapter.ItemMineBannerHolder
import com.privora.base.http.PickupRecord
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.widget.getOilType
import com.privora.base.widget.getUnitType
import com.privora.mine.R
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

class MineBannerAdapter(private var mContext: Context, data: MutableList<PickupRecord>?) :
    BannerAdapter<PickupRecord, RecyclerView.ViewHolder>(data) {


    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every page uses this holder, whatever viewType is.
        return ItemMineBannerHolder(BannerUtils.getView(parent, R.layout.banner_mine_content_item))
    }

    override fun onBindView(
        holder: RecyclerView.ViewHolder?,
        data: PickupRecord?,
        position: Int,
        size: Int
    ) {
        // Any other holder type is left unbound.
        if (holder is ItemMineBannerHolder) {
            // Status 2 and 3 always show a label. Status 4 shows one only for frontPickupWay 2.
            // Any other status, or null data, clears and hides the button.
            when (data?.pickupStatus) {
                2 -> {//待提取
                    holder.tvBtn?.visibility = View.VISIBLE
                    holder.tvBtn?.text = "待提油"
                }

                3 -> {//已提取
                    holder.tvBtn?.visibility = View.VISIBLE
                    holder.tvBtn?.text = "已提油"
                }

                4 -> {//配送单
                    // When hidden here, the button keeps whatever text the holder had before.
                    if (data.frontPickupWay == 2) {
                        holder.tvBtn?.text = "已送达"
                        holder.tvBtn?.visibility = View.VISIBLE
                    } else {
                        holder.tvBtn?.visibility = View.GONE
                    }
                }

                else -> {
                    holder.tvBtn?.text = ""
                    holder.tvBtn?.visibility = View.GONE
                }
            }

            //【配送】【自提】  data.frontPickupWay == 2 配送，否则自提
            val frontPickupWay = if (data?.frontPickupWay == 2) "【配送】" else "【自提】"
            // For type 6 the quantity view gets text and the model line ends in two spaces. For
            // any other type the quantity view is cleared and the same values are appended to the
            // model line. frontPickupWay 2 makes the line start with "【配送】"; any other value, or
            // null data, gives "【自提】".
            if (data?.oilType == 6) {
                holder.tvModel?.text = "$frontPickupWay${data?.oilType?.let {
                    getOilType(
                        it
                    )
                }}_${data?.oilModel}" + "  "
                // The leading "" makes the expression a String concatenation before the rounded
                // value and unit are added.
                holder.tvPickupQuantity?.text = ""+ NumbersUtils.getRound2(
                    StringUtil.getString(data?.pickupQuantity.toString())) + getUnitType(data?.unit)
            } else {
                holder.tvPickupQuantity?.text = ""
                holder.tvModel?.text = frontPickupWay + data?.oilType?.let {
                    getOilType(
                        it
                    )
                } + "_" + data?.oilModel + "  " + NumbersUtils.getRound2(
                    StringUtil.getString(data?.pickupQuantity.toString())) + getUnitType(data?.unit)
            }
        }
    }

    /**
     * Returning the position gives each adapter position its own view type, so RecyclerView only
     * reuses a holder for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

}
