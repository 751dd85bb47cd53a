/*
 * Supplies an adapter view with one cell per IotResource, showing its text and image resource.
 * Each cell is inflated from grid_view once, and a holder stored in the view's tag lets recycled
 * cells reuse it.
 */
package com.privora.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.privora.base.bean.IotResource
import com.privora.home.R

class MyAdapter(
    var context: Context,
    var datas: ArrayList<IotResource>
) : BaseAdapter() {//1、创建类，继承自BaseAdapter

    //2、重写getCount()、getItem(int position)、getItemId(int position)、getView(int position, View convertView, ViewGroup parent)方法。

    /**
     * 返回列表项的数量
     */
    override fun getCount(): Int {
        //返回数据项的数量
        return datas.size
    }

    /**
     * 返回第position位置的列表项
     */
    override fun getItem(position: Int): Any {
        return datas[position]
    }

    /**
     * 返回列表项的id（即位置）
     */
    override fun getItemId(position: Int): Long {
        // The position doubles as the id, so ids follow list order and do not stay with an item if
        // datas is reordered.
        return position.toLong()
    }

    /**
     * 创建列表项的Item视图。
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val holder: MyHolder
        val view: View

        // A freshly inflated view caches its two child lookups in MyHolder, so recycled views skip
        // findViewById.
        if (convertView == null) {
            holder = MyHolder()
            view = LayoutInflater.from(context).inflate(R.layout.grid_view, null)
            holder.image = view.findViewById(R.id.image)
            holder.text = view.findViewById(R.id.textView)
            view.tag = holder
        } else {
            // A recycled view must carry the MyHolder that was set when it was inflated; a missing
            // tag throws with a cast-style message.
            val tag = convertView.tag ?: throw NullPointerException("null cannot be cast to non-null type com.privora.home.adapter.MyAdapter.MyHolder")
            holder = tag as MyHolder
            view = convertView
        }

        // Both fields are set on every call, so a reused cell never shows the previous item's text
        // or image.
        holder.text.text = datas[position].text
        holder.image.setImageResource(datas[position].imageId)
        //返回列表项的View
        return view
    }

    /**
     * 数据项的存储类，相当于ViewHolder
     */
    inner class MyHolder {
        lateinit var text: TextView
        lateinit var image: ImageView
    }

}
