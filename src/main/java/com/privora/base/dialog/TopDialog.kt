/*
 * Shows a small dialog placed near the top of the window with a title and a description. The
 * constructor sets the window position and layout, and showDialog fills in the two texts.
 */
package com.privora.base.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.privora.base.R

class TopDialog(context: Context) : Dialog(context, R.style.dialog_style) {
    private var mContext: Context? = null

    init {
        init(context)
    }

    private fun init(context: Context?) {
        mContext = context
        //设置返回键不可取消Dialog
        setCancelable(false)
        // The back key cannot close this dialog, but touching outside it can, so the dialog can
        // close without closeDismiss being called.
        setCanceledOnTouchOutside(true) // 外部点击取消
        // 设置window属性，显示在顶部
        window?.let {
            val lp = it.attributes
            lp.gravity = Gravity.TOP
            val y = 20
            // With TOP gravity, y is an offset in pixels down from the top edge, so the dialog
            // sits 20 pixels below it.
            lp.y = y// 新位置Y坐标
            it.attributes = lp
        }

        setContentView(R.layout.dialog_layout)

    }



    /**
     * showDialog only sets the two texts and does not call show(), so the caller must also show
     * the dialog for it to appear.
     */
    @SuppressLint("SetTextI18n")
    fun showDialog(title: String, des: String) {
        //提示Dialog
        val titleTv = findViewById<TextView>(R.id.tv_title)
        titleTv.text = title
        val desContent = findViewById<TextView>(R.id.tv_des_content)
        desContent.text = des

    }

    /**
     * 关闭弹窗
     */
    fun closeDismiss() {
        dismiss()
    }
}
