/*
 * Base class for flow adapters, holding a fixed list and leaving getView to subclasses.
 */
package com.privora.base.adapter

import android.view.View

abstract class FlowAdapter<T>(datas: List<T>?) {
    private var mList: List<T>? = null

    fun getItem(position: Int): T {
        // Throws if the list is null or the position is out of range.
        return mList!![position]
    }

    fun getCount(): Int {
        return if (mList == null) 0 else mList!!.size
    }

    abstract fun getView(position: Int): View

    init {
        mList = datas
    }


    /**
     * Copies the array into a new ArrayList.
     */
    constructor(datas: Array<T>) :this(ArrayList(listOf(*datas)))
}
