/*
 * Renders a list of IotResource share targets. Each row is a text label with its image drawn above
 * it. A tap forwards the row view and its position to the inherited itemClickListener, if one is
 * set.
 */
package com.privora.base.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.R
import com.privora.base.bean.IotResource

class ShareAdapter(val ctx: Context, datas: List<IotResource>) :
    RecycleViewBaseAdapter<IotResource>(datas) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating with a null parent means the root's layout_* attributes from the item XML are
        // not applied inside the RecyclerView.
        val itemView = LayoutInflater.from(ctx).inflate(R.layout.item_share_layout, null)
        return MyViewHolder(itemView)
    }




    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as MyViewHolder
        val bean = datas[position]
        viewHolder.tv_logo.text = bean.text
        // The drawable goes into the top slot at its intrinsic size, so the icon sits above the
        // text, with 10 pixels of padding between them.
        val drawable: Drawable = ctx.resources.getDrawable(bean.imageId)
        viewHolder.tv_logo.setCompoundDrawablesWithIntrinsicBounds(null, drawable,
            null, null)
        viewHolder.tv_logo.compoundDrawablePadding = 10

        viewHolder.itemView.setOnClickListener {
            // position is captured at bind time and is only updated when the row is bound again.
            itemClickListener?.onItemClick(viewHolder.itemView, position)
        }


    }


    /**
     * The label view is looked up once when the holder is created and reused on every bind.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_logo: TextView = itemView.findViewById(R.id.tv_logo)
    }
}
