/*
 * Shows a modal dialog that lists pickers in a spaced vertical list, or a no-data label when the
 * list is null or empty. All of it is built once from the constructor's list during init, and no
 * method changes the data afterwards. Back presses and outside touches do not close it; only the
 * close icon dismisses it.
 */
package com.privora.mine.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.http.Picker
import com.privora.base.widget.RecyclerSpace
import com.privora.mine.R
import com.privora.mine.adapter.PickupDetailDialogAdapter

class PickupDetailDialog
    (
    context: Context,
    list: MutableList<Picker>?
) : Dialog(context, R.style.dialog_style) {
    private var mContext: Activity? = null

    private fun init(context: Context, arrayList: MutableList<Picker>?) {
        // This cast throws ClassCastException unless the context is an Activity, so callers must
        // pass an Activity rather than an application context.
        mContext = context as Activity
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.pickup_detail_dialog)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        if (arrayList != null && arrayList.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_detail_pickup).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_detail_pickup).layoutManager = LinearLayoutManager(context)
            findViewById<RecyclerView>(R.id.rv_detail_pickup).addItemDecoration(RecyclerSpace(5))

            findViewById<RecyclerView>(R.id.rv_detail_pickup).adapter = PickupDetailDialogAdapter(context, arrayList)
        } else {
            findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_detail_pickup).visibility = View.GONE
        }
    }

    init {
        init(context, list)
    }
}
