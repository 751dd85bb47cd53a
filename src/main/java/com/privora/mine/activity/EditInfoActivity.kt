/*
 * Edits one field of a member passed in through the intent, either the name or the mobile number.
 * initData reads the member and the edit type from the intent extras. initView uses that type to
 * set up the single shared EditText, so initData has to run first. On save, the input is checked
 * and an EditMemberParam is built that copies every field the user did not edit from the member.
 * The view model sends it, and its observed result writes the new value back into the member,
 * posts the member on the "modify_member_info" bus channel and closes the screen.
 */
package com.privora.mine.activity

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.privora.base.bean.EditMemberParam
import com.privora.base.http.BaseException
import com.privora.base.http.CorpMemberVO
import com.privora.base.http.exception.ResultException
import com.privora.base.type.EditType
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.StringUtil
import com.privora.base.utils.toast
import com.privora.base.widget.checkPhoneNum
import com.privora.base.widget.ShadowLayout
import com.privora.mine.R
import com.privora.mine.viewmodel.EditInfoVM
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 编辑信息
 */
class EditInfoActivity : BaseViewModelActivity<EditInfoVM>() {

    /**
     * Member being edited; if the extra is missing it stays null and the save button does nothing.
     */
    private var corpMemberVO: CorpMemberVO? = null

    //编辑类型
    private var type: Int = -1

    override fun getLayoutId(): Int {
        return R.layout.act_item_info
    }

    override fun initData() {
        corpMemberVO = intent?.getParcelableExtra("corpMemberInfo")
        // Falls back to -1 when the intent or the extra is absent, which reaches the else
        // branches: no prefill, no title and the generic empty-input message.
        type = intent?.getIntExtra("editType", -1) ?: -1
    }

    /**
     * Nothing is requested on start; the only network call comes from the save button.
     */
    override fun startHttp() {

    }

    override fun initView() {

        findViewById<ConstraintLayout>(R.id.cl_clear).setOnClickListener(this)
        findViewById<ShadowLayout>(R.id.sl_save).setOnClickListener(this)
        // The watcher is attached before the setText calls below, so prefilling also runs
        // afterTextChanged and sets the clear icon's first visibility. The icon shows only while
        // the text has a non-blank character, so "   " hides it.
        findViewById<EditText>(R.id.tv_user_name)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    findViewById<ImageView>(R.id.iv_arrow)?.apply {
                        visibility = if (it.isNotBlank()) View.VISIBLE else View.GONE
                    }
                }
            }
        })
        // Both branches configure the same EditText; only the prefilled value, keyboard, hint and
        // title differ.
        when (type) {
            /**修改姓名*/
            EditType.USER_NAME -> {
                findViewById<EditText>(R.id.tv_user_name)?.setText(StringUtil.getStringNotNull(corpMemberVO?.memberName))
                findViewById<EditText>(R.id.tv_user_name)?.inputType = InputType.TYPE_CLASS_TEXT
                findViewById<EditText>(R.id.tv_user_name)?.hint = "请输入成员真实姓名"
                buildTitleBar().setTitleBar("修改姓名")
            }
            /**修改手机号*/
            EditType.USER_PHONE -> {
                findViewById<EditText>(R.id.tv_user_name)?.hint = "请输入13位成员的手机号码"
                // Numeric keyboard.
                findViewById<EditText>(R.id.tv_user_name)?.inputType = InputType.TYPE_CLASS_NUMBER
                // The length filter is set before the mobile is prefilled, so a stored number
                // longer than 11 characters is cut to 11 in the field.
                findViewById<EditText>(R.id.tv_user_name)?.filters = arrayOf(InputFilter.LengthFilter(11))
                findViewById<EditText>(R.id.tv_user_name)?.setText(StringUtil.getStringNotNull(corpMemberVO?.mobile))
                buildTitleBar().setTitleBar("修改手机号码")
            }
            else -> {

            }
        }
        // Clearing the text through this icon also hides the icon via the watcher; the click is
        // reported to the analytics helper by hand.
        findViewById<ImageView>(R.id.iv_arrow)?.apply {
            setOnClickListener {
                this@EditInfoActivity.findViewById<EditText>(R.id.tv_user_name).setText("")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    /**
     * Only a ResultException shows its msg as a toast; any other error gets just the base class
     * handling.
     */
    override fun requestError(exception: BaseException?) {
        super.requestError(exception)
        val e = exception?.e
        if (e is ResultException) {
            toast(e.msg)
        }
    }

    /**
     * Works out which view was clicked by comparing it with the views looked up by id.
     */
    override fun notFastClick(v: View?) {
        when (v) {
            findViewById<ConstraintLayout>(R.id.cl_clear) -> {
                findViewById<EditText>(R.id.tv_user_name)?.setText("")
            }
            findViewById<ShadowLayout>(R.id.sl_save) -> {
                if (corpMemberVO != null) {
                    // The text is used untrimmed, so a name of only spaces passes the empty check
                    // below.
                    val name = findViewById<EditText>(R.id.tv_user_name)?.text.toString()
                    if (name.isEmpty()) {
                        toast(
                            when (type) {
                                EditType.USER_PHONE -> {
                                    "请输入13位成员的手机号码"
                                }
                                EditType.USER_NAME -> {
                                    "请输入成员真实姓名"
                                }
                                else -> {
                                    "请输入需要修改的值"
                                }
                            }
                        )
                        return
                    }
                    // Only phone edits get a format check; names are sent as typed.
                    if (type == EditType.USER_PHONE && !checkPhoneNum(name)) {
                        toast("请输入正确的手机号码")
                        return
                    }
                    // Every field is filled so the request does not blank the others: the edited
                    // one comes from the input and the rest from corpMemberVO.
                    val param = EditMemberParam()
                    param.let { p ->
                        p.memberMobile = if (type == EditType.USER_PHONE) name else corpMemberVO?.mobile
                        p.role = corpMemberVO?.role
                        p.status = corpMemberVO?.status
                        p.id = corpMemberVO?.id
                        p.memberName = if (type == EditType.USER_NAME) name else corpMemberVO?.memberName
                    }
                    // On the result, the edited value is copied back into the local member before
                    // it is posted, so listeners on "modify_member_info" get the updated object;
                    // the activity then finishes.
                    getViewModel().editMemberInfo(param).observe(this, {
                        toast("保存成功")
                        corpMemberVO?.memberName = if (type == EditType.USER_NAME) param.memberName else corpMemberVO?.memberName
                        corpMemberVO?.mobile = if (type == EditType.USER_PHONE) param.memberMobile else corpMemberVO?.mobile
                        LiveEventBus.get<CorpMemberVO>("modify_member_info").post(corpMemberVO)
                        finish()
                    })
                }

            }
            else -> {

            }
        }
    }

    override fun providerVMClass(): Class<EditInfoVM> {
        return EditInfoVM::class.java
    }
}
