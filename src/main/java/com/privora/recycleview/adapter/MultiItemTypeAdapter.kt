package com.privora.recycleview.adapter

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder

/**
 * RecyclerView adapter whose rows are drawn by ItemViewDelegates: each item goes to the first
 * delegate whose isForViewType accepts it, and the delegate's index is the view type.
 * The list passed in is used as is, not copied.
 */
open class MultiItemTypeAdapter<T>(protected val mContext: Context, datas: MutableList<T>? = null) :
    RecyclerView.Adapter<ViewHolder>() {

    @JvmField
    var datas: MutableList<T> = datas ?: ArrayList()
    private val delegates = SparseArray<ItemViewDelegate<T>>()

    @JvmField
    var onItemClickListener: OnItemClickListener? = null

    @JvmField
    var mOnViewClickListener: OnViewClickListener? = null

    fun addItemViewDelegate(delegate: ItemViewDelegate<T>): MultiItemTypeAdapter<T> {
        delegates.put(delegates.size(), delegate)
        return this
    }

    override fun getItemViewType(position: Int): Int {
        if (delegates.size() == 0) return super.getItemViewType(position)
        val item = datas[position]
        for (i in 0 until delegates.size()) {
            if (delegates.valueAt(i).isForViewType(item, position)) return delegates.keyAt(i)
        }
        throw IllegalArgumentException("No ItemViewDelegate added that matches position=$position in data source")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val delegate = delegates.get(viewType)
        val holder = ViewHolder.createViewHolder(mContext, parent, delegate.getItemViewLayoutId())
        delegate.onCreateViewHolder(holder)
        holder.itemView.setOnClickListener { v ->
            onItemClickListener?.onItemClick(v, holder, holder.adapterPosition)
        }
        holder.itemView.setOnLongClickListener { v ->
            onItemClickListener?.onItemLongClick(v, holder, holder.adapterPosition) ?: false
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        delegates.get(getItemViewType(position)).convert(holder, datas[position], position)
    }

    override fun getItemCount(): Int = datas.size

    fun getItemAtPosition(position: Int): T? = datas.getOrNull(position)

    /**
     * Replaces the rows with a copy of the given list; null leaves the list empty.
     */
    fun setDatas(list: List<T>?) {
        datas = ArrayList(list ?: emptyList())
        notifyDataSetChanged()
    }

    fun addDatas(list: List<T>?) {
        list?.let { datas.addAll(it) }
        notifyDataSetChanged()
    }

    fun clearData() {
        datas.clear()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun setViewClickListener(listener: OnViewClickListener?) {
        mOnViewClickListener = listener
    }

    fun setMOnViewClickListener(listener: OnViewClickListener?) {
        mOnViewClickListener = listener
    }

    fun getMOnViewClickListener(): OnViewClickListener? = mOnViewClickListener

    interface OnItemClickListener {
        fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int)

        fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean
    }

    /**
     * Clicks on views inside a row, with the row's position and item; isType tells apart two
     * kinds of click where a row has them.
     */
    interface OnViewClickListener {
        fun onClick(view: View?, position: Int, t: Any, isType: Boolean? = null)
    }
}
