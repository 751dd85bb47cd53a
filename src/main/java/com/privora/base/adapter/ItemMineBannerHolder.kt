/*
 * Caches the banner image, oil model text, pickup quantity text and button of one row, so a
 * binding adapter does not look them up on every bind.
 */
package com.privora.base.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.R
import com.privora.base.widget.RoundImage

class ItemMineBannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    //定义图片展示ID
    var imageView: RoundImage ?= null
    var tvModel: TextView?=null
    var tvPickupQuantity: TextView?=null
    var tvBtn: TextView?=null

    /**
     * Each field is found by ID in the row view and stays null if the layout has no view with that
     * ID.
     */
    init {
        imageView = itemView.findViewById(R.id.iv_banner)
        tvModel=itemView.findViewById(R.id.tv_oil_model)
        tvPickupQuantity=itemView.findViewById(R.id.tv_pickupQuantity)
        tvBtn=itemView.findViewById(R.id.tv_btn)
    }
}
