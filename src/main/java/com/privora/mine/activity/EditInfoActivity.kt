package com.privora.mine.activity

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.privora.base.bean.EditMemberParam
import com.privora.base.http.BaseException
import com.privora.base.http.CorpMemberVO
import com.privora.base.http.exception.ResultException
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
     * Member being edited, read from the launching intent; null when the extra is absent, in which
     * case saving does nothing.
     */
    private var corpMemberVO: CorpMemberVO? = null

    //编辑类型
    private var type: Int = -1

    override fun getLayoutId(): Int {
        return R.layout.act_item_info
    }

    override fun initData() {
        corpMemberVO = intent?.getParcelableExtra("corpMemberInfo")
        type = intent?.getIntExtra("editType", -1) ?: -1
    }

    override fun startHttp() {

    }

    override fun initView() {

        findViewById<ConstraintLayout>(R.id.cl_clear).setOnClickListener(this)
        findViewById<ShadowLayout>(R.id.sl_save).setOnClickListener(this)
        // Registered before the text is prefilled below, so the clear icon's visibility already
        // matches the starting value.
        findViewById<EditText>(R.id.tv_user_name)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    findViewById<ImageView>(R.id.iv_arrow)?.apply {
                        // Shown only while the field has non-blank text; whitespace-only text
                        // hides it.
                        visibility = if (it.isNotBlank()) View.VISIBLE else View.GONE
                    }
                }
            }
        })
        when (type) {
            /**修改姓名*/
            1 -> {
                findViewById<EditText>(R.id.tv_user_name)?.setText(StringUtil.getStringNotNull(corpMemberVO?.memberName))
                // InputType.TYPE_CLASS_TEXT.
                findViewById<EditText>(R.id.tv_user_name)?.inputType = 1
                findViewById<EditText>(R.id.tv_user_name)?.hint = "请输入成员真实姓名"
                buildTitleBar().setTitleBar("修改姓名")
            }
            /**修改手机号*/
            2 -> {
                findViewById<EditText>(R.id.tv_user_name)?.hint = "请输入13位成员的手机号码"
                // InputType.TYPE_CLASS_NUMBER, giving a numeric keyboard.
                findViewById<EditText>(R.id.tv_user_name)?.inputType = 2
                // Set before setText so the prefilled number is also held to 11 characters.
                findViewById<EditText>(R.id.tv_user_name)?.filters = arrayOf(InputFilter.LengthFilter(11))
                findViewById<EditText>(R.id.tv_user_name)?.setText(StringUtil.getStringNotNull(corpMemberVO?.mobile))
                buildTitleBar().setTitleBar("修改手机号码")
            }
            else -> {

            }
        }
        findViewById<ImageView>(R.id.iv_arrow)?.apply {
            setOnClickListener {
                this@EditInfoActivity.findViewById<EditText>(R.id.tv_user_name).setText("")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    override fun requestError(it: BaseException?) {
        super.requestError(it)
        val e = it?.e
        if (e is ResultException) {
            toast(e.msg)
        }
    }

    override fun notFastClick(v: View?) {
        when (v) {
            findViewById<ConstraintLayout>(R.id.cl_clear) -> {
                findViewById<EditText>(R.id.tv_user_name)?.setText("")
            }
            findViewById<ShadowLayout>(R.id.sl_save) -> {
                if (corpMemberVO != null) {
                    val name = findViewById<EditText>(R.id.tv_user_name)?.text.toString()
                    // Only an empty field is rejected here; a whitespace-only name passes.
                    if (name.isEmpty()) {
                        toast(
                            when (type) {
                                2 -> {
                                    "请输入13位成员的手机号码"
                                }
                                1 -> {
                                    "请输入成员真实姓名"
                                }
                                else -> {
                                    "请输入需要修改的值"
                                }
                            }
                        )
                        return
                    }
                    if (type == 2 && !checkPhoneNum(name)) {
                        toast("请输入正确的手机号码")
                        return
                    }
                    val param = EditMemberParam()
                    // The request carries the whole member record, with only the edited field
                    // replaced by the typed value.
                    param.let { p ->
                        p.memberMobile = if (type == 2) name else corpMemberVO?.mobile
                        p.role = corpMemberVO?.role
                        p.status = corpMemberVO?.status
                        p.id = corpMemberVO?.id
                        p.memberName = if (type == 1) name else corpMemberVO?.memberName
                    }
                    getViewModel().editMemberInfo(param).observe(this, {
                        toast("保存成功")
                        // Patch the local copy to match what was saved, then broadcast it so
                        // listeners on "modify_member_info" can refresh before this screen closes.
                        corpMemberVO?.memberName = if (type == 1) param.memberName else corpMemberVO?.memberName
                        corpMemberVO?.mobile = if (type == 2) param.memberMobile else corpMemberVO?.mobile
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
