/*
 * Builds a dialog that lists payment detail rows. Every constructor calls init, which makes the
 * dialog non-cancelable, sets its layout and wires the close icon. Callers then use showDialog,
 * which builds a fresh adapter from a PayDetailVO, attaches it to the list and shows the dialog.
 */
package com.privora.base.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.R
import com.privora.base.adapter.ViewDetailedAdapter
import com.privora.base.http.PayDetailVO
import com.privora.base.http.ViewDataItem
import com.privora.base.widget.RecyclerSpace

/**
 * 查看明细
 */
class ViewDetailedDialog : Dialog {
    private var mContext: Context? = null
    private var adapter: ViewDetailedAdapter? = null
    private var mList: ArrayList<ViewDataItem>? = null

    constructor(context: Context) : super(context, R.style.dialog_style) {
        init(context)
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        init(context)
    }

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener) {
        init(context)
    }


    private fun init(context: Context) {
        mContext = context
        // The back button and outside touches do nothing, which leaves the close icon as the only
        // way to dismiss.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_view_detailed)

        val iv_close = findViewById<ImageView>(R.id.iv_close)
        iv_close.setOnClickListener {
            dismiss()
        }

    }

    fun showDialog(listPay: PayDetailVO) {
        // Each call creates a new adapter, so calling this again replaces the earlier rows instead
        // of appending to them.
        adapter = ViewDetailedAdapter()
        adapter?.setList(listPay)
        val rvDetailedList = findViewById<RecyclerView>(R.id.rv_view_detailed)
        rvDetailedList.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        // This check stops repeated showDialog calls on the same dialog from stacking spacing
        // decorations, so the list keeps a single RecyclerSpace(10, false).
        if (rvDetailedList.itemDecorationCount == 0) {
            rvDetailedList.addItemDecoration(RecyclerSpace(10, false))
        }
        rvDetailedList.adapter = adapter
        show()

    }
}
