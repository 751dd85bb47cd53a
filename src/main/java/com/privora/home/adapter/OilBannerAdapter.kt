/*
 * Binds article items into a banner carousel and loads each item's image into a single
 * corner-image layout.
 */
package com.privora.home.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.adapter.ItemBannerHolder
import com.privora.base.http.InfoArticleVO
import com.privora.base.utils.GlideUtil
import com.privora.home.R
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

class OilBannerAdapter(private var mContext: Context, data: MutableList<InfoArticleVO>?) :
    BannerAdapter<InfoArticleVO, RecyclerView.ViewHolder>(data) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The viewType is ignored, so every page uses the same holder whatever getItemViewType
        // returns.
        return ItemBannerHolder(BannerUtils.getView(parent, R.layout.banner_image_corner_item))
    }

    override fun onBindView(
        holder: RecyclerView.ViewHolder?,
        data: InfoArticleVO?,
        position: Int,
        size: Int
    ) {
        if (holder is ItemBannerHolder) {
            holder.imageView?.let {
                GlideUtil().loadImage(
                    mContext, data?.image, it
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Each position reports a distinct type; onCreateHolder ignores it, so the difference only
        // affects how RecyclerView pools holders.
        return position
    }

}
