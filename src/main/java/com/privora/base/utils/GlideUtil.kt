package com.privora.base.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * Image loading through Glide. The model is whatever Glide accepts: a URL or path, a drawable
 * resource id, a Uri or a File.
 */
class GlideUtil {

    fun loadImage(context: Context, model: Any?, imageView: ImageView) {
        Glide.with(context).load(model).into(imageView)
    }

    /**
     * Shows a plain light-grey default image while the picture loads and when it cannot be loaded.
     */
    fun loadImageByDefault(context: Context, url: String?, imageView: ImageView) {
        val default = ColorDrawable(Color.parseColor("#F5F5F5"))
        Glide.with(context).load(url)
            .apply(RequestOptions().placeholder(default).error(default))
            .into(imageView)
    }

    /** Crops the picture to the view and rounds its corners by 10 px. */
    fun loadImageByRoundedCorners(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context).load(url)
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(10)))
            .into(imageView)
    }
}
