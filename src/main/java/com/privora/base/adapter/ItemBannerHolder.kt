/*
 * Holds the rounded banner image of one row, looked up once when the holder is created.
 */
package com.privora.base.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.R
import com.privora.base.widget.RoundImage

class ItemBannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    //定义图片展示ID
    var imageView: RoundImage ?= null

    init {
        imageView = itemView.findViewById(R.id.iv_banner)
    }
}
