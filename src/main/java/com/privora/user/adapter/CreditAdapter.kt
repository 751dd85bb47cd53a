/*
 * Binds each seller qualification image into credit_img by loading item.path through Glide. While
 * the image loads, or if loading fails, the rounded credit background is shown instead.
 * LoadMoreModule lets the hosting list attach paged loading to this adapter.
 */
package com.privora.user.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privora.base.http.SellerQualificationDTO
import com.privora.user.R

class CreditAdapter : BaseQuickAdapter<SellerQualificationDTO, BaseViewHolder>(R.layout.credit_item_layout),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: SellerQualificationDTO) {
        // Glide applies this corner-rounding transform to the loaded bitmap only, not to the
        // placeholder or error drawables.
        val options = RequestOptions.bitmapTransform(RoundedCorners(10))
        Glide.with(context)
            .load(item.path)
            .placeholder(R.drawable.round_corner_bg_credit)
            .error(R.drawable.round_corner_bg_credit)
            .apply(options)
            .into(holder.getView<ImageView>(R.id.credit_img))
    }
}
