/*
 * Caches the views of one banner row for a RecyclerView adapter: an image, a province name label
 * and its container, four BannerOilPrice widgets and a linear container. Each is looked up once in
 * init, so binding code reuses the reference instead of searching the view tree.
 */
package com.privora.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.privora.home.R
import com.privora.home.widget.BannerOilPrice

class BannerHolder(itemView: View):RecyclerView.ViewHolder(itemView) {

    /**
     * Every field is nullable because findViewById returns null when the inflated layout has no
     * view with that id, so callers must null-check.
     */
    var imageView: ImageView?
    var rlProvinceName: RelativeLayout?
    var tvProvinceName: TextView?
    var onePrice: BannerOilPrice?
    var twoPrice: BannerOilPrice?
    var threePrice: BannerOilPrice?
    var fourPrice: BannerOilPrice?
    var llContainer: LinearLayout?

    init{
        imageView = itemView.findViewById(R.id.iv_banner)
        rlProvinceName = itemView.findViewById(R.id.rl_province_name)
        tvProvinceName = itemView.findViewById(R.id.tv_province_name)

        onePrice = itemView.findViewById(R.id.one)
        twoPrice = itemView.findViewById(R.id.two)
        threePrice = itemView.findViewById(R.id.tree)
        fourPrice = itemView.findViewById(R.id.four)
        llContainer = itemView.findViewById(R.id.ll_container)
    }
}
