package com.privora.recycleview.adapter.base

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.Observable
import java.util.Observer

/**
 * Row holder that caches the views it looked up by id. It can carry the item it was last bound to
 * and, as an Observer, hands updates (such as countdown ticks) to its UpdateListener.
 */
class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Observer {

    private val views = SparseArray<View>()
    val convertView: View = itemView
    private var objectTag: Any? = null
    private var lastBindPosition = -1
    private var listener: UpdateListener? = null

    @Suppress("UNCHECKED_CAST")
    fun <T : View?> getView(viewId: Int): T? {
        var view = views.get(viewId)
        if (view == null) {
            view = convertView.findViewById(viewId)
            views.put(viewId, view)
        }
        return view as T?
    }

    fun setObjectTag(tag: Any?) {
        objectTag = tag
    }

    fun getObjectTag(): Any? = objectTag

    fun setLastBindPosition(position: Int) {
        lastBindPosition = position
    }

    fun setListener(listener: UpdateListener?) {
        this.listener = listener
    }

    override fun update(o: Observable?, arg: Any?) {
        listener?.upData(o, arg, this)
    }

    interface UpdateListener {
        fun upData(o: Observable?, arg: Any?, holder: ViewHolder?)
    }

    companion object {
        fun createViewHolder(context: Context, parent: ViewGroup, layoutId: Int): ViewHolder {
            val itemView = LayoutInflater.from(context).inflate(layoutId, parent, false)
            return ViewHolder(itemView)
        }
    }
}
