/*
 * An XPopup partial-shadow popup that lists strings in a vertical RecyclerView. onCreate builds
 * the list with a CustomPartAdapter created with null data, and setData passes new strings to that
 * adapter. So setData only takes effect after onCreate has run; earlier calls find no RecyclerView
 * and do nothing.
 */
package com.privora.base.dialog

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.R
import com.privora.base.adapter.CustomPartAdapter
import com.lxj.xpopup.impl.PartShadowPopupView

/**
 * 描述　: 自定义局部阴影
 */
@SuppressLint("ViewConstructor")
class CustomPartShadowPopupView(context: Context) : PartShadowPopupView(context) {
    private var customRecycleView: RecyclerView? = null

    override fun getImplLayoutId(): Int {
        return R.layout.custom_part_shadow
    }

    override fun onCreate() {
        super.onCreate()
        customRecycleView = findViewById(R.id.rv_custom_part)
        val llm = LinearLayoutManager(context)
        customRecycleView?.layoutManager = llm
        val adapter = CustomPartAdapter(context, null)
        customRecycleView?.adapter = adapter
    }

    fun setData(data: ArrayList<String>) {
        val adapter = customRecycleView?.adapter
        if (adapter is CustomPartAdapter) {
            adapter.setDatas(data)
        }
    }
}
