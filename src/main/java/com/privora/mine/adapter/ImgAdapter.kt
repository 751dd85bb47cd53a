/*
 * Shows a list of image URL strings. An empty string shows the add-picture placeholder, and any
 * other string is loaded through GlideUtil. When isShow is true, every row except the last gets a
 * delete icon. Tapping it removes that entry from the shared datas list and redraws all rows. Item
 * taps report the bound position to itemClickListener. isShow is only read during binding, so set
 * it before the list is drawn or refreshed.
 */
package com.privora.mine.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.utils.GlideUtil
import com.privora.mine.R

class ImgAdapter(val ctx: Context, datas: MutableList<String>) :
        RecycleViewBaseAdapter<String>(datas) {

    /**
     * Set directly or through setShowEdit. Neither way refreshes rows on its own.
     */
    var isShow = false

    //这里设置默认选择第一个
    private var selectPosition = 0


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view is inflated with a null parent, so layout params declared on the item's root
        // are not applied.
        val view = LayoutInflater.from(ctx).inflate(R.layout.img_item, null)
        return MyViewHolder(view)
    }

    fun setShowEdit(isShow:Boolean){
        this.isShow = isShow
    }


    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var ivImg: ImageView = view.findViewById(R.id.iv_img)
        var ivDelete: ImageView = view.findViewById(R.id.iv_delete)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


        val myHolder = holder as MyViewHolder



        val url = datas[position]

        if (isShow) {
            // With 3 entries, positions 0 and 1 show the delete icon and position 2 does not.
            if (position == datas.size - 1){
                myHolder.ivDelete.visibility = View.GONE
            }else{
                myHolder.ivDelete.visibility = View.VISIBLE
            }

            myHolder.ivDelete.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                   // Reads the holder's current position at click time, because earlier removals
                   // shift rows after binding. NO_POSITION means the holder is no longer bound.
                   val pos = myHolder.adapterPosition
                   if (pos == RecyclerView.NO_POSITION) return
                   datas.removeAt(pos)
                    // A full refresh rebinds every row, so the delete icon moves off whichever
                    // entry is now last.
                    notifyDataSetChanged()
                }
            })
        }else{
            // Set explicitly so a recycled holder does not keep a visible delete icon.
            myHolder.ivDelete.visibility = View.GONE
        }

        if (TextUtils.isEmpty(url)) {
            myHolder.ivImg.setImageResource(R.mipmap.add_pic)
        } else {
            // A new GlideUtil is created on every bind.
            val glideUtil = GlideUtil()
            glideUtil.loadImage(ctx, url, myHolder.ivImg)
        }

        myHolder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(myHolder.itemView, position)
        }

    }

    private fun getSelectPosition(): Int {
        return selectPosition
    }

    fun setSelectPosition(selectPosition: Int) {
        this.selectPosition = selectPosition
    }

}
