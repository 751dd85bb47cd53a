/*
 * Edits one profile field of a personal or company account, picked by the integer "type" extra: 1
 * mobile, 2 nickname, 3 email, 4 company name, 5 contact person, 6 contact phone. initData reads
 * the current values from intent extras and shows either the phone input or the text input,
 * pre-filled. The confirm button checks the visible input, then sends a user update or a company
 * update through the view model, depending on whether "user_type" equals "personal_type". When
 * that LiveData emits, the new value is stored in the cached login object from UserUtil, a
 * "refresh_user" event is posted, and the screen closes.
 */
package com.privora.user.activity

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.privora.base.http.CompanyInfoParam
import com.privora.base.http.UpdateUserInfoParam
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.UserUtil
import com.privora.base.utils.Utils
import com.privora.base.utils.toast
import com.privora.base.widget.checkPhoneNum
import com.privora.base.widget.isEmail
import com.privora.user.R
import com.privora.user.viewmodel.EditInfoVM
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_info_edit.*
import com.alibaba.android.arouter.facade.annotation.Route

/**
 *
 * @Description     编辑个人或企业信息页面
 *
 */
@Route(path = "/user/EditInfoActivity")
class EditInfoActivity : BaseViewModelActivity<EditInfoVM>() {

    /**
     * Selects the edited field; the default 0 matches no branch here or in the update methods, so
     * no input is set up and no request field is filled.
     */
    var type = 0
    var mStr: String? = null
    var nickname: String? = null
    var contactperson: String? = null
    var contactphone: String? = null
    var companyname: String? = null
    var email: String? = null
    var mobile: String? = null
    var etContent: String? = null
    var etMobile: String? = null
    /**
     * Only the exact value "personal_type" routes saving to updateBaseInfo; any other value, null
     * included, goes to updateCompanyInfo.
     */
    var ponType: String? = null

    override fun providerVMClass(): Class<EditInfoVM>? = EditInfoVM::class.java
    override fun getLayoutId(): Int = R.layout.activity_info_edit

    override fun initData() {
        type = intent.getIntExtra("type", 0)
        mStr = intent.getStringExtra("user_info_edit")
        ponType = intent.getStringExtra("user_type")
        mobile = intent.getStringExtra("mobile")
        nickname = intent.getStringExtra("nickName")
        email = intent.getStringExtra("email")
        companyname = intent.getStringExtra("companyName")
        contactperson = intent.getStringExtra("contactPerson")
        contactphone = intent.getStringExtra("contactPhone")

        // Types 1 and 6 show the phone input and hide the text input, and the other types do the
        // reverse; type 3 also switches the text input to an email keyboard, and every branch
        // shows mStr as the field label.
        when (type) {
            1 -> {
                et_content.visibility = View.GONE
                et_iphone.visibility = View.VISIBLE
                et_iphone.setText(mobile)
                tv_edit_tip.text = "手机号码用于验证码方式登录APP"
                et_iphone.hint = "请输入手机号码"
                tv_edit.text = mStr
                // Moves focus to the phone input and raises the keyboard there, since the text
                // input is hidden for this type.
                showInputTips(et_iphone)
            }
            2 -> {
                et_iphone.visibility = View.GONE
                et_content.visibility = View.VISIBLE
                et_content.setText(nickname)
                tv_edit.text = mStr
            }
            3 -> {
                et_content.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                et_iphone.visibility = View.GONE
                et_content.visibility = View.VISIBLE
                et_content.setText(email)
                tv_edit_tip.text = "电子邮箱用于邮件沟通、接收发票等文件"
                et_content.hint = "请输入新电子邮箱"
                tv_edit.text = mStr
            }
            4 -> {
                et_iphone.visibility = View.GONE
                et_content.visibility = View.VISIBLE
                et_content.setText(companyname)
                tv_edit.text = mStr
            }
            5 -> {
                et_iphone.visibility = View.GONE
                et_content.visibility = View.VISIBLE
                et_content.setText(contactperson)
                tv_edit.text = mStr
            }
            6 -> {
                et_iphone.visibility = View.VISIBLE
                et_content.visibility = View.GONE
                tv_edit.text = mStr
                et_iphone.setText(contactphone)
                showInputTips(et_iphone)
            }
        }
    }

    override fun initView() {
        buildTitleBar().setTitleBar(getString(R.string.edit))
        et_content.setOnClickListener(this)
        et_iphone.setOnClickListener(this)
        tv_determine.setOnClickListener(this)
        // Requests focus and the keyboard for the text input whatever the type, including when it
        // is hidden.
        showInputTips(et_content)
        et_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Keeps a trimmed copy of the text, but the save methods read the views directly
                // instead of this field.
                etContent = et_content.text.toString().trim()
            }
        })
        et_iphone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                etMobile = et_iphone.text.toString().trim()
            }
        })
    }

    override fun startHttp() {
    }

    override fun notFastClick(v: View?) {
        when (v) {
            tv_determine -> {
                // Phone types check only the trimmed number with checkPhoneNum; the return after
                // sending keeps control from reaching the text-input checks below, which would
                // test the hidden text input.
                if (1 == type || 6 == type) {
                    val telStr = et_iphone.text.toString()
                    if (!checkPhoneNum(telStr.trim())) {
                        toast("手机号码错误或者账号为空")
                        return
                    }
                    initLoadingDialog()
                    if ("personal_type" == ponType) {
                        updateBaseInfo()
                    } else {
                        updateCompanyInfo()
                    }
                    return
                }
                // Blank or whitespace-only text is refused, and the message names the field
                // through mStr.
                if (Utils().isEmpty(et_content.text.toString().trim())) {
                    toast("${mStr}不能为空")
                    return
                }
                if (type == 3) {
                    val email = et_content.text.toString()
                    if (!isEmail(email.trim())) {
                        toast("请输入正确的邮箱")
                        return
                    }
                }
                initLoadingDialog()
                // Routing depends only on ponType, not on type: updateBaseInfo sets a field only
                // for types 1–3 and updateCompanyInfo only for 4–6, so any other pairing sends a
                // request with no field set.
                if ("personal_type" == ponType) {
                    updateBaseInfo()
                } else {
                    updateCompanyInfo()
                }
            }
        }
    }

    /**
     * 修改基础信息
     */
    private fun updateBaseInfo() {
        val req = UpdateUserInfoParam()
        // The cached object is edited now, but UserUtil.save runs only in the observer, so the
        // stored copy changes only once the update LiveData emits.
        val userLoginVO = UserUtil.get()
        when (type) {
            1 -> {
                val phone = et_iphone.text.toString().trim()
                // If userAccount is null the cached object is left unchanged, while the request
                // still carries the new value.
                userLoginVO.userAccount?.mobile = phone
                req.mobile = phone
            }
            2 -> {
                val nickname = et_content.text.toString().trim()
                userLoginVO.userAccount?.nickName = nickname
                req.nickName = nickname
            }
            3 -> {
                val email = et_content.text.toString().trim()
                userLoginVO.userAccount?.email = email
                req.email = email
            }
        }
        // Closes the dialog opened in notFastClick, stores the edited object, asks "refresh_user"
        // listeners to reload and closes the screen.
        viewModel.updateUserInfo(req).observe(this) {
            hideLoading()
            UserUtil.save(userLoginVO)
            LiveEventBus.get<Any>("refresh_user").post("")
            finish()
        }
    }

    /**
     * 修改企业信息
     */
    private fun updateCompanyInfo() {
        val req = CompanyInfoParam()
        // Company fields are set directly on the login object, not on userAccount, and the
        // completion steps match updateBaseInfo.
        val userLoginVO = UserUtil.get()
        when (type) {
            4 -> {
                req.companyName = et_content.text.toString().trim()
                userLoginVO.companyName = et_content.text.toString().trim()
            }
            5 -> {
                req.contactPerson = et_content.text.toString().trim()
                userLoginVO.contactPerson = et_content.text.toString().trim()
            }
            6 -> {
                req.contactPhone = et_iphone.text.toString().trim()
                userLoginVO.contactPhone = et_iphone.text.toString().trim()
            }
        }
        viewModel.updateCompanyInfo(req).observe(this) {
            hideLoading()
            UserUtil.save(userLoginVO)
            LiveEventBus.get<Any>("refresh_user").post("")
            finish()
        }
    }

    private fun showInputTips(et_text: EditText) {
        // Makes the view focusable, focuses it and asks the input method service to show the soft
        // keyboard for it with no flags.
        et_text.isFocusable = true
        et_text.isFocusableInTouchMode = true
        et_text.requestFocus()
        val imm = et_text.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(et_text, 0)
    }
}
