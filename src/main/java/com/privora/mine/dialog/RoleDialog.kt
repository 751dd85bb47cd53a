/*
 * Shows role entries in a vertical RecyclerView inside a bottom popup. The adapter is created
 * empty in onCreate, and callers push rows later through addData. Because of that, addData only
 * has an effect after the popup has been created.
 */
package com.privora.mine.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.bean.EditMemberRoleParam
import com.privora.mine.R
import com.privora.mine.adapter.RoleDialogAdapter
import com.lxj.xpopup.core.BottomPopupView

@SuppressLint("ViewConstructor")
class RoleDialog(context: Context) : BottomPopupView(context) {
    /**
     * Null until onCreate runs, so the safe call in addData makes earlier calls do nothing.
     */
    private var bottomAdapter: RoleDialogAdapter? = null

    override fun getImplLayoutId(): Int {
        return R.layout.role_bottom_popup
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = buildLayoutManager()
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        // The adapter starts with null data, and apply binds this same instance to the list, so
        // setDatas later changes what is shown.
        bottomAdapter = RoleDialogAdapter(context, null).apply {
            findViewById<RecyclerView>(R.id.recyclerView).adapter = this
        }
    }

    fun addData(data: ArrayList<EditMemberRoleParam>?) {
        // The list is handed to the adapter as is, including null.
        bottomAdapter?.setDatas(data)
    }

    private fun buildLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
    }
}
