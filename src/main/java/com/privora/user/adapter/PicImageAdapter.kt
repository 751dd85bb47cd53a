/*
 * Shows a list of picture paths. An empty path draws the add-picture icon, and any other path is
 * loaded through GlideUtil. When edit mode is on, every item except the last shows a delete button
 * that removes its path from the shared datas list and redraws the whole list. Taps on an item are
 * forwarded to itemClickListener. setShowEdit only changes the flag, so the caller must notify the
 * adapter before the change becomes visible.
 */
package com.privora.user.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.utils.GlideUtil
import com.privora.user.R

class PicImageAdapter(val ctx: Context, datas: List<String>) : RecycleViewBaseAdapter<String>(datas) {

    var isShow: Boolean = false
    private var selectPosition: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Because the parent passed is null, the layout params declared on the item's root view in
        // XML are not applied.
        return MyViewHolder(LayoutInflater.from(ctx).inflate(R.layout.img_item, null))
    }

    fun setShowEdit(isShow: Boolean) {
        this.isShow = isShow
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myHolder = holder as MyViewHolder
        val imagePath: String = datas[position]
        if (isShow) {
            // the last item is the "add picture" slot and cannot be deleted
            if (position == datas.size - 1) {
                myHolder.ivDelete.visibility = View.GONE
            } else {
                myHolder.ivDelete.visibility = View.VISIBLE
            }
            myHolder.ivDelete.setOnClickListener {
                // The position is read when the button is clicked, not when the item is bound.
                // Earlier deletions shift the items, so a position captured at bind time could
                // remove the wrong path.
                val pos = myHolder.adapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                datas.removeAt(pos)
                notifyDataSetChanged()
            }
        } else {
            myHolder.ivDelete.visibility = View.GONE
        }
        if (TextUtils.isEmpty(imagePath)) {
            myHolder.ivImg.setImageResource(R.mipmap.add_pic)
        } else {
            GlideUtil().loadImage(ctx, imagePath, myHolder.ivImg)
        }

        myHolder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(myHolder.itemView, position)
        }

    }

    fun setSelectPosition(position: Int) {
        selectPosition = position
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var ivImg: ImageView = view.findViewById(R.id.iv_img)
        var ivDelete: ImageView = view.findViewById(R.id.iv_delete)
    }
}
