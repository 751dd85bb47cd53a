/*
 * Holds the single banner ImageView of an image row, looked up once in init and null if the layout
 * lacks it.
 */
package com.privora.home.adapter

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.privora.home.R

class ImageHolder(itemView: View):RecyclerView.ViewHolder(itemView) {

    var imageView:ImageView?

    init{
        imageView = itemView.findViewById(R.id.iv_banner)
    }
}
