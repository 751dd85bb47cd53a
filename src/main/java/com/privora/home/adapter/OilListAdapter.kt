/*
 * Lists articles in a RecyclerView, showing the title, publish date and image for each. Taps go to
 * the base adapter's item click listener and are also passed to the Sensors Data click tracker.
 * The separator view is hidden only on the last row.
 */
package com.privora.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.InfoArticleVO
import com.privora.base.utils.GlideUtil
import com.privora.base.widget.RoundImage
import com.privora.home.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class OilListAdapter(
    val ctx: Context,
    datas: MutableList<InfoArticleVO>
) :
    RecycleViewBaseAdapter<InfoArticleVO>(datas) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Inflating without a parent leaves the view without layout params, so full width and
        // wrap-content height are set explicitly below.
        val view =
            LayoutInflater.from(ctx).inflate(R.layout.oil_list_item, null)
        view.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mHolder = holder as MyViewHolder
        val vo = datas[position]
        // The listener is replaced on every bind and captures the position it was bound with;
        // itemClickListener is called only if it is set, and tracking runs after it.
        holder.itemView.setOnClickListener(View.OnClickListener {
            itemClickListener?.onItemClick(holder.itemView, position)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })
        mHolder.title.text = vo.title
        // A null publishTime leaves the date empty.
        mHolder.dateTv.text = ""
        vo.publishTime?.let {
            mHolder.dateTv.text = it
        }
        mHolder.picImage?.let {
            GlideUtil().loadImage(
                ctx, vo.image, it
            )
        }
        // Only the final item hides its separator, and every other row shows it again, so a
        // recycled row never keeps a stale visibility.
        if (mHolder.adapterPosition == datas.size - 1) {
            mHolder.view.visibility = View.GONE
        } else
            mHolder.view.visibility = View.VISIBLE
    }

    /**
     * Looks up the four child views once per inflated row; each id must exist in oil_list_item.
     */
    class MyViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        var title: TextView
        var dateTv: TextView
        var picImage: RoundImage
        var view: View

        init {
            title = view.findViewById(R.id.title)
            dateTv = view.findViewById(R.id.date_tv)
            picImage = view.findViewById(R.id.pic_image)
            // this.view holds the separator child, not the row view passed to the constructor.
            this.view = view.findViewById(R.id.view)
        }
    }

}
