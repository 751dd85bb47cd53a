package com.privora.recycleview.adapter.base

/**
 * One row type of a MultiItemTypeAdapter: its layout, which items it takes and how it binds them.
 */
interface ItemViewDelegate<T> {

    fun getItemViewLayoutId(): Int

    fun isForViewType(item: T, position: Int): Boolean

    fun convert(holder: ViewHolder?, t: T, position: Int)

    /**
     * Called once for each holder made for this row type, before it is bound.
     */
    fun onCreateViewHolder(holder: ViewHolder?) {}
}
