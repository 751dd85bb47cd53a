/*
 * Lets the user search for a company by name, pick one from a popup list and send a request to
 * join it. Typing two or more characters asks the view model for matches and creates, updates or
 * closes a popup attached to the input. A company posted on "select_company" is kept in the
 * input's tag and its name is written into the input. The popup's height uses the space measured
 * on window focus minus the last keyboard height. Save only proceeds while the typed name still
 * matches the tagged company.
 */
package com.privora.mine.activity

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.privora.base.bean.JoinCorpParam
import com.privora.base.board.BoardListener
import com.privora.base.board.BoardUtil
import com.privora.base.http.BaseException
import com.privora.base.http.CorpListVO
import com.privora.base.http.exception.ResultException
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.StatusBarUtils
import com.privora.base.utils.StringUtil
import com.privora.base.utils.toast
import com.privora.base.widget.ShadowLayout
import com.privora.mine.R
import com.privora.mine.dialog.AddCompanyDialog
import com.privora.mine.viewmodel.AddCompanyVM
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback

class AddCompanyActivity : BaseViewModelActivity<AddCompanyVM>() {

    /**
     * Stays null until the first non-empty search result builds it in showPartShadow, so earlier
     * calls through ?. do nothing.
     */
    private var popupView: AddCompanyDialog? = null
    /**
     * Last height from onKeyboardShown; it stays 0 until the keyboard first opens and is not reset
     * when it hides.
     */
    private var boardHeight = 0
    private var height = 0
    override fun getLayoutId(): Int {
        return R.layout.act_add_company_layout
    }

    override fun initData() {
        // The input's tag becomes the chosen company, which notFastClick later reads. Setting the
        // text fires afterTextChanged, but the search is skipped there because the text equals the
        // selected name.
        LiveEventBus.get("select_company", CorpListVO::class.java).observe(this) {
            if (it != null) {
                popupView?.setSelectCorp(it)
                popupView?.dismiss()
                findViewById<EditText>(R.id.et_company)?.tag = it
                findViewById<EditText>(R.id.et_company)?.setText(StringUtil.getStringNotNull(it.corpName))
                findViewById<EditText>(R.id.et_company)?.setSelection(findViewById<EditText>(R.id.et_company)?.text?.length ?: 0)
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            val location = IntArray(2)
            findViewById<View>(R.id.view_line_2)?.getLocationInWindow(location)
            // Space from view_line_2 down to the bottom of the content view, plus the status bar
            // height. For example, content 1800, line at y 600 and status bar 60 give 1260.
            height = window.decorView.findViewById<FrameLayout>(android.R.id.content).height - location[1] + StatusBarUtils.getStatusBarHeight(this)
        }


    }

    override fun initView() {
        buildTitleBar().setTitleBar("加入企业")
        findViewById<ShadowLayout>(R.id.sl_save).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.iv_arrow).setOnClickListener(this)
        findViewById<EditText>(R.id.et_company).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // The end marker shows from 17 characters upward; at 16 or fewer it is gone.
                    if (it.toString().length > 16) {
                        findViewById<TextView>(R.id.endTv).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.endTv).visibility = View.GONE
                    }

                    // Text shorter than two characters skips the search and falls through to the
                    // block that closes an open popup.
                    it.takeIf { s -> s.length >= 2 }?.let {
                        // No search runs when the text is the name just selected or exactly "个人".
                        if (s.toString() != popupView?.getSelectCorp()?.corpName && it.toString() != "个人") {
                            // Each qualifying edit makes a new request and adds another observer
                            // tied to this activity.
                            viewModel.corpList(it.toString().trim()).observe(this@AddCompanyActivity, Observer {  list ->
                                findViewById<ConstraintLayout>(R.id.iv_arrow).tag = list
                                popupView?.apply {
                                    if (list.isNotEmpty()){
                                        if (!isShow) {
                                            show()
                                        }
                                        addData(list)
                                    }else{
                                        // An empty result closes a popup that already exists.
                                        dismiss()
                                    }
                                } ?: kotlin.run {
                                    if (list.isNotEmpty()){
                                        // The first non-empty result builds the popup, then shows
                                        // it and fills it.
                                        showPartShadow(findViewById<EditText>(R.id.et_company))
                                        popupView?.show()
                                        popupView?.addData(list)
                                    }

                                }
                            })

                        }
                    } ?: kotlin.run {
                        popupView?.apply {
                            if (popupView?.isShow == true) {
                                popupView?.dismiss()
                            }
                        }
                    }
                }

            }

        })

        // The keyboard height is recorded only to size the popup; the listener is removed in
        // onDestroy.
        BoardUtil.getBoardHeight(this, object : BoardListener {
            override fun onKeyboardShown(height: Int) {
                boardHeight = height
            }

            override fun onKeyboardHidden(height: Int) {
            }
        })
    }

    override fun providerVMClass() = AddCompanyVM::class.java

    override fun startHttp() {
    }

    override fun onDestroy() {
        super.onDestroy()
        BoardUtil.removeGlobalLayoutListener(this)
    }

    override fun requestError(e: BaseException?) {
        super.requestError(e)
        hideLoadingDialog()
        // Only a ResultException's message is shown; any other error just closes the loading
        // dialog.
        if (e?.e is ResultException) {
            toast((e?.e as ResultException).msg)
        }

    }

    /**
     * Height and max height are height minus boardHeight, e.g. 1260 - 700 = 560. The popup is
     * click-through, takes no focus and ignores outside touches, so typing can continue while it
     * is open.
     */
    private fun showPartShadow(v: View) {
        XPopup.Builder(this)
                .shadowBgColor(ContextCompat.getColor(this, R.color.transparent))
                .atView(v).isClickThrough(true)
                .isViewMode(true)
                .hasShadowBg(false)
                .popupHeight(height - boardHeight)
                .maxHeight(height - boardHeight)
                .isRequestFocus(false)
                .dismissOnTouchOutside(false)
                .autoOpenSoftInput(false)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onShow(popupView: BasePopupView) {

                    }

                    override fun onDismiss(popupView: BasePopupView) {
                    }
                }).asCustom(AddCompanyDialog(this).also { popupView = it })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // The popup toggles only when the last search returned items and the input holds at least
        // two characters that are not all blank.
        if (v == findViewById<ConstraintLayout>(R.id.iv_arrow)) {
            (findViewById<ConstraintLayout>(R.id.iv_arrow).tag as ArrayList<*>?).takeIf { (it?.isEmpty() == false) }
                    ?.let {
                        findViewById<EditText>(R.id.et_company).text.toString().takeIf { t -> t.isNotBlank() && t.length >= 2 }?.let {
                            popupView?.toggle()
                        }
                    }
        }
    }

    override fun notFastClick(v: View?) {
        if (v == findViewById<ShadowLayout>(R.id.sl_save)) {
            // A missing tag (no company selected) or blank text shows the same "company does not
            // exist" toast.
            findViewById<EditText>(R.id.et_company)?.tag?.let { tag ->
                findViewById<EditText>(R.id.et_company).text.toString().takeIf { t -> t?.isNotBlank() == true }?.let { t ->
                    t.trim()?.let {
                        // Text edited after a selection leaves the old tag in place, so the
                        // trimmed text is checked against it. For example, selecting "Acme Ltd"
                        // and then typing "Acme" is rejected.
                        if (it != (tag as CorpListVO).corpName?.trim()) {
                            toast("企业不存在，请先创建企业")
                            return
                        }
                        showLoadingDialog()
                        // Only the selected company's corpNo is sent.
                        viewModel.joinCompany(JoinCorpParam().apply {
                            corpNo = tag.corpNo
                        }).observe(this@AddCompanyActivity) {
                            hideLoadingDialog()
                            // "add_company" is posted with an empty string before the success
                            // toast, then the screen closes.
                            LiveEventBus.get<Any>("add_company").post("")
                            toast("加入企业申请成功")
                            finish()
                        }
                    }
                } ?: kotlin.run {
                    toast("企业不存在，请先创建企业")
                }
            } ?: kotlin.run {
                toast("企业不存在，请先创建企业")
            }

        }
    }
}
