/*
 * A GestureDetector gets each touch event of the RecyclerView from both callbacks, finds the row
 * under a tap or long press, and passes its holder and adapter position to the abstract methods.
 * It only watches, so the list still scrolls and rows keep their own clicks.
 */
package com.privora.recycleview.view

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Touch listener for a RecyclerView that reports taps and long presses on its rows, with the
 * row's holder and adapter position.
 */
abstract class OnRecyclerItemClickListener(private val recyclerView: RecyclerView) : RecyclerView.OnItemTouchListener {

    private val gestureDetector = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            recyclerView.findChildViewUnder(e.x, e.y)?.let {
                val vh = recyclerView.getChildViewHolder(it)
                // adapterPosition is NO_POSITION (-1) while the row's data is being changed, so
                // implementations may get -1.
                onItemClick(vh, vh.adapterPosition)
            }
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            recyclerView.findChildViewUnder(e.x, e.y)?.let {
                val vh = recyclerView.getChildViewHolder(it)
                onItemLongClick(vh, vh.adapterPosition)
            }
        }
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(e)
        // Returning false leaves the events with the list; intercepting them would take them away
        // from the rows.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        gestureDetector.onTouchEvent(e)
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    abstract fun onItemClick(vh: RecyclerView.ViewHolder?, position: Int)

    abstract fun onItemLongClick(vh: RecyclerView.ViewHolder?, position: Int)
}
