/*
 * Shows a bottom sheet with a vertical list of StatusParam options, starting from the status
 * passed to the constructor. Cancel only dismisses. Sure posts the adapter's current choice on the
 * LiveEventBus channel "select_status" and leaves the popup open, so the result reaches whatever
 * subscribes to that channel. The adapter is only built in onCreate, so addData has no effect
 * before then.
 */
package com.privora.mine.dialog

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.bean.StatusParam
import com.privora.mine.R
import com.privora.mine.adapter.BottomDialogAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.core.BottomPopupView

class BottomDialog(context: Context,selectStatus: StatusParam?) : BottomPopupView(context) {
    private var bottomAdapter: BottomDialogAdapter? = null
    /**
     * Kept so that onCreate can hand it to the adapter as the starting selection.
     */
    var selectStatus:StatusParam? = null

    init {
        this.selectStatus = selectStatus
    }
    override fun getImplLayoutId(): Int {
        return R.layout.custom_bottom_popup
    }


    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            buildLayoutManager()
        bottomAdapter = BottomDialogAdapter(context, null,selectStatus)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = bottomAdapter
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            LiveEventBus.get<Any>("select_status").post(bottomAdapter?.getCurrentSelect())
        }
    }

    fun addData(data: ArrayList<StatusParam>?) {
        bottomAdapter?.setDatas(data)
    }


    private fun buildLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
    }

}
