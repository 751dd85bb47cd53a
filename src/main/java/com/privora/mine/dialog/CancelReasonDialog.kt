/*
 * Lets the user pick one cancellation reason from a fixed list, with free text for reason type 8,
 * and reports the choice through BottomListener. The constructor sets the content view and wires
 * both buttons. showDialog rebuilds the reason list, creates the adapter on first use and shows
 * the dialog. Binding a selected type-8 row reveals the text field and attaches the watcher. The
 * finish button reads the selection back from mList, so showDialog must run before it is pressed.
 */
package com.privora.mine.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privora.base.bean.CancelReason
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.toast
import com.privora.mine.R

class CancelReasonDialog
    (context: Context) : Dialog(context, com.privora.base.R.style.dialog_style) {
    // Receives the result on finish. It must be set before finish is pressed, because it is
    // dereferenced with !!.
    var mBottomListener: BottomListener? = null
    private var classify_adapter: BaseQuickAdapter<CancelReason, BaseViewHolder>? = null

    /*====================内部接口==========================*/
    interface BottomListener {
        /**
         * type is the selected reason's type (1 to 6, or 8). reason is the text field's contents,
         * sent for every type.
         */
        fun OnDialogItemClick(type: Int, reason: String)
    }

    private lateinit var mContext: Context
    // Refers to the text field of the row the adapter bound most recently, because convert
    // reassigns it for each row.
    private var et_reason: EditText? = null
    private var mList: ArrayList<CancelReason>? = null
    // Set during finish from the selected reason; it is true when that reason has type 8.
    private var isOther: Boolean? = false
    private var reasonStr = ""

    fun setBottomListener(listener: BottomListener?) {
        this.mBottomListener = listener
    }

    init {
        init(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (window != null) { //弹窗, 主动弹出键盘, 要加上下面一条
            window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    fun init(context: Context) {
        mContext = context
        setCancelable(true)
        // The back key can cancel the dialog, but touches outside it cannot.
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_purchase_cancel_reason)
        // Clears the list and the typed text so nothing carries into the next showDialog, which
        // rebuilds the list in any case.
        findViewById<TextView>(R.id.cancel_action).setOnClickListener {
            mList?.clear()
            et_reason?.setText("")
            dismiss()
        }
        findViewById<TextView>(R.id.finish_action).setOnClickListener {
            // A value of 0 means no row is selected, since every listed reason has a type of 1 or
            // more.
            var selectType = 0
            for (reason in mList!!) {
                if (reason.isSelect) {
                    selectType = reason.type!!
                    isOther = reason.type == 8
                }
            }
            // For type 8, the text must not be empty; otherwise a row must be selected. For
            // example, selecting row 3 gives selectType 3 and passes, while selecting nothing
            // leaves 0 and shows the toast.
            if (isOther == true) {
                if (TextUtils.isEmpty(et_reason?.text.toString())) {
                    toast("请选择取消原因")
                    return@setOnClickListener
                }
            } else {
                if (selectType == 0) {
                    toast("请选择取消原因")
                    return@setOnClickListener
                }
            }
            mBottomListener!!.OnDialogItemClick(selectType, et_reason?.text.toString())
            et_reason?.setText("")
            dismiss()
        }
    }

    fun showDialog() {
        getData()
        // The adapter and RecyclerView are set up once per dialog; later calls only replace the
        // data.
        if (classify_adapter == null) {
            //设置内部各个view的填充
            classify_adapter =
                object : BaseQuickAdapter<CancelReason, BaseViewHolder>(R.layout.item_cancel_reason, null) {
                    override fun convert(helper: BaseViewHolder, item: CancelReason) {
                        helper.setText(R.id.tv_reason, item.title)
                        val view = helper.itemView.findViewById<TextView>(R.id.tv_reason)
                        et_reason = helper.itemView.findViewById(R.id.et_order_reason)
                        // A selected row gets the selected icon and a black title. Only a selected
                        // type-8 row shows the text field and takes focus; every other case hides
                        // it.
                        if (item.isSelect) {
                            helper.setImageResource(R.id.iv_is_select, R.drawable.icon_select)
                            view.setTextColor(ResourceUtil.getColor(context, R.color.black))
                            if (item.type != 8) {
                                et_reason?.visibility = View.GONE
                                et_reason?.clearFocus()
                            } else {
                                et_reason?.visibility = View.VISIBLE
                                inputListener()
                            }
                        } else {
                            et_reason?.visibility = View.GONE
                            et_reason?.clearFocus()
                            view.setTextColor(
                                ResourceUtil.getColor(
                                    context,
                                    R.color.color_707070
                                )
                            )
                            helper.setImageResource(R.id.iv_is_select, R.drawable.icon_item_no_select)
                        }
                    }
                }
            findViewById<RecyclerView>(R.id.rv_cancel_reason).layoutManager = LinearLayoutManager(mContext)
            findViewById<RecyclerView>(R.id.rv_cancel_reason).adapter = classify_adapter
            findViewById<RecyclerView>(R.id.rv_cancel_reason).isNestedScrollingEnabled = true
        }
        // Single choice: the tapped row is selected and all others are cleared. For example,
        // tapping position 2 leaves only the third reason selected.
        classify_adapter?.setOnItemClickListener { adapter, view, position ->
            for (j in mList!!.indices) {
                mList!![j].isSelect = j == position
            }
            classify_adapter?.notifyDataSetChanged()
        }
        // Gives the adapter the newly built list, so no selection carries over into a new
        // showDialog.
        classify_adapter?.setNewData(mList)
        show()
    }

    // 监听
    private fun inputListener() {
        et_reason?.requestFocus()
        // Removing the watcher first keeps it attached at most once, even though every bind of a
        // selected type-8 row calls this method.
        et_reason?.removeTextChangedListener(reasonWatcher)
        et_reason?.addTextChangedListener(reasonWatcher)
    }

    private val reasonWatcher = object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    reasonStr = et_reason?.text.toString()
                }
            }

        }

    // Delete is handled here by removing the last character and moving the cursor to the end, e.g.
    // "abc" becomes "ab" with the cursor at 2. Other key events go to the default handling.
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (event.keyCode == KeyEvent.KEYCODE_DEL) {
                val beforeStr: String = et_reason?.text.toString()
                if (beforeStr.isNotEmpty()) {
                    val afterStr = beforeStr.substring(0, beforeStr.length - 1)
                    et_reason?.setText(afterStr)
                    et_reason?.setSelection(afterStr.length)
                }
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    private fun getData() {
        // Builds a new list on each call. The types run 1 to 6 and then 8, the free-text reason
        // that both the finish and bind logic check for.
        mList = ArrayList()
        val noLongerNeeded = CancelReason()
        noLongerNeeded.title = "暂时不需要了"
        noLongerNeeded.type = 1
        val wrongAddress = CancelReason()
        wrongAddress.title = "地址填写错误，重新拍"
        wrongAddress.type = 2
        val wrongSpec = CancelReason()
        wrongSpec.title = "规格/数量拍错，重新拍"
        wrongSpec.type = 3
        val offlineDeal = CancelReason()
        offlineDeal.title = "同城线下交易"
        offlineDeal.type = 4
        val tooExpensive = CancelReason()
        tooExpensive.title = "价格有点贵"
        tooExpensive.type = 5
        val paymentProblem = CancelReason()
        paymentProblem.title = "付款出现问题"
        paymentProblem.type = 6
        val otherReason = CancelReason()
        otherReason.title = "其他原因"
        otherReason.type = 8
        mList!!.add(noLongerNeeded)
        mList!!.add(wrongAddress)
        mList!!.add(wrongSpec)
        mList!!.add(offlineDeal)
        mList!!.add(tooExpensive)
        mList!!.add(paymentProblem)
        mList!!.add(otherReason)
    }
}
