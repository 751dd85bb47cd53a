/*
 * Base RecyclerView adapter that holds a mutable item list and slots for three kinds of click
 * listener; subclasses create and bind the view holders. Each mutator changes datas and then
 * refreshes the whole list. The view type depends only on position: position 0 gets ITEM_TYPE_1
 * and every other position gets ITEM_TYPE_2.
 */
package com.privora.base.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * RecycleView通用Adapter封装
 */
abstract class RecycleViewBaseAdapter<T>(listDatas: List<T>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var ITEM_TYPE_1 = 0
        private set
    val ITEM_TYPE_2 = 1
    var itemClickListener: OnItemClickListener? = null

    /**
     * The property itemClickListener already generates JVM accessors with these names, so the
     * explicit functions are renamed for the JVM to avoid a signature clash.
     */
    @JvmName("setItemClickListenerValue")
    fun setItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }
    @JvmName("itemClickListenerValue") fun getItemClickListener() = itemClickListener
    var onClickListener: OnClickListener? = null
    var onClickMultiListener: OnClickMultiListener? = null
    open var datas: MutableList<T> = ArrayList<T>()

    init {
        if (listDatas != null) {
            // The list is cast, not copied, so the adapter and the caller share one list. The
            // caller must pass a list that is really mutable, or the cast or a later mutation
            // fails.
            datas = listDatas as MutableList<T>
        }
    }

    fun setData(datas: List<T>) {
        // The same sharing and mutability rule as in init applies to this list.
        this.datas = datas as MutableList<T>
        notifyDataSetChanged()
    }

    open fun addData(data: T) {
        datas.add(data)
        notifyDataSetChanged()
    }

    fun deleteData(data: T) {
        // Removes only the first element equal to data; if none matches, the list is unchanged but
        // still refreshed.
        datas.remove(data)
        notifyDataSetChanged()
    }

    fun clearDatas() {
        datas.clear()
        notifyDataSetChanged()
    }

    fun addDatas(datas: List<T>) {
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            ITEM_TYPE_1
        } else {
            ITEM_TYPE_2
        }
    }

    /**
     * Pairs any payload with an integer type code.
     */
    class DataType {
        var data: Any
        var type: Int

        constructor(data: Any, type: Int) {
            this.data = data
            this.type = type
        }
    }

    fun interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun interface OnClickListener {
        fun onClick(view: View?, position: Int)
    }

    fun interface OnClickMultiListener {
        fun onClick(view: View?, position: Int, type: Int)
    }
}
