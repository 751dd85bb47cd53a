/*
 * Searches banks by company name in a bottom popup. Typing drives the search, and results come
 * back through addData. Each edit that leaves two or more characters stores the text in the
 * adapter and posts it on the "search_company" LiveEventBus channel. Shorter text restores the
 * idle look. The field is prefilled at the end of onCreate, after the watcher and adapter exist,
 * so a prefilled name of two or more characters starts a search at once.
 */
package com.privora.mine.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.http.PaySettlementBank
import com.privora.base.utils.StringUtil
import com.privora.mine.R
import com.privora.mine.adapter.SearchBankDialogAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.core.BottomPopupView

@SuppressLint("ViewConstructor")
class SearchBankDialog(context: Context, private val companyName: String?) :
    BottomPopupView(context) {
    /**
     * Null before onCreate, so setDatas in addData is skipped until then.
     */
    private var bottomAdapter: SearchBankDialogAdapter? = null

    override fun getImplLayoutId(): Int {
        return R.layout.search_bank_popup
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.tv_sure).setOnClickListener {
            dismiss()
        }
        // Clearing the text also fires the watcher's short-text branch. Hiding the list here keeps
        // old results from showing under an empty field.
        findViewById<ImageView>(R.id.iv_delete_begin).setOnClickListener {
            findViewById<EditText>(R.id.et_company_name).setText("")
            findViewById<ImageView>(R.id.iv_search_begin).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_delete_begin).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        }
        // This is the plain background. The watcher switches to the light one only while at least
        // two characters are present.
        findViewById<ConstraintLayout>(R.id.search_cl).setBackgroundResource(R.drawable.edit_corner_bg)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = buildLayoutManager()
        findViewById<EditText>(R.id.et_company_name).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        findViewById<ConstraintLayout>(R.id.search_cl).setBackgroundResource(R.drawable.edit_corner_bg_light)
                        // Searches need at least two characters. For example, "A" falls through to
                        // the idle branch below, while "AB" stores "AB", posts it and shows the
                        // delete icon.
                        if (s.length >= 2) {
                            findViewById<ImageView>(R.id.iv_search_begin).visibility = View.GONE
                            findViewById<ImageView>(R.id.iv_delete_begin).visibility = View.VISIBLE
                            bottomAdapter?.setName(s.toString())
                            LiveEventBus.get<Any>("search_company").post(s.toString())
                            // The return skips the reset below, which keeps the light background
                            // and the delete icon.
                            return
                        }
                    }

                    // Reached for null text or fewer than two characters. List visibility is left
                    // unchanged here.
                    findViewById<ConstraintLayout>(R.id.search_cl).setBackgroundResource(R.drawable.edit_corner_bg)
                    findViewById<ImageView>(R.id.iv_search_begin).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_delete_begin).visibility = View.GONE
                }
            }
        )
        // The adapter is created before the field is prefilled below, so setName in the watcher
        // reaches it during that first text change.
        bottomAdapter = SearchBankDialogAdapter(context, null).apply {
            findViewById<RecyclerView>(R.id.recyclerView).adapter = this
        }

        // The prefill goes through StringUtil.getStringNotNull and triggers the watcher like any
        // edit.
        findViewById<EditText>(R.id.et_company_name)?.setText(StringUtil.getStringNotNull(companyName))
        // Focus is cleared after prefilling, so the popup opens without the field focused.
        findViewById<EditText>(R.id.et_company_name)?.clearFocus()
    }

    fun addData(data: ArrayList<PaySettlementBank>?) {
        bottomAdapter?.setDatas(data)
        // Null or empty data shows the empty tip. The list is made visible either way, so the tip
        // and an empty list can show together.
        if (data?.isNotEmpty() == true) {
            findViewById<EditText>(R.id.et_company_name)?.clearFocus()
            findViewById<TextView>(R.id.tv_empty_tip)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_empty_tip)?.visibility = View.VISIBLE
        }
        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
    }

    /**
     * Shows the empty tip without touching the adapter or the list.
     */
    fun showTips() {
        findViewById<TextView>(R.id.tv_empty_tip)?.visibility = View.VISIBLE
    }

    fun setCompanyName(name: String?) {
        // Setting the text runs the watcher, so a name of two or more characters starts a new
        // search.
        findViewById<EditText>(R.id.et_company_name).setText(StringUtil.getStringNotNull(name))
    }

    private fun buildLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
    }
}
