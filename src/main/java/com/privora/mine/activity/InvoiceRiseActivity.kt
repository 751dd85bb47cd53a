/*
 * Shows and saves a company's invoice header details. initData fills the form, either from the
 * "riseInfo" intent extra or from a view-model fetch, and also fills in the company name from
 * local corp data and the email from the stored user account. A save click checks every field,
 * sends an InvoiceRiseReq through the view model, then posts a "last" event, refreshes the stored
 * user in the background and closes the screen. Request failures reach requestError, which hides
 * the loading dialog that both requests open.
 */
package com.privora.mine.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.privora.base.AppLocalData
import com.privora.base.bean.InvoiceRiseReq
import com.privora.base.http.BaseException
import com.privora.base.http.InvoiceResp
import com.privora.base.http.exception.ResultException
import com.privora.base.repository.CommonRepository
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.toast
import com.privora.base.utils.UserUtil
import com.privora.base.widget.isEmail
import com.privora.base.widget.ShadowLayout
import com.privora.mine.R
import com.privora.mine.view.UpperCaseTransform
import com.privora.mine.viewmodel.InvoiceVM
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

//发票抬头编辑
class InvoiceRiseActivity : BaseViewModelActivity<InvoiceVM>() {

    /**
     * Holds the header being edited: the intent extra if there is one, otherwise the fetched
     * result.
     */
    private var detail: InvoiceResp? = null

    override fun getLayoutId() = R.layout.activity_invoice_rise

    override fun initData() {
        detail = intent.getParcelableExtra("riseInfo")
        // The company name is only set when the corp name is non-blank; otherwise the field keeps
        // its layout text, and the save check rejects it if that is blank.
        AppLocalData.getInstance().corpInfo?.corpName?.takeIf { it.isNotBlank() }?.let {
            findViewById<TextView>(R.id.tv_company_name_value).text = it
        }
        // The fetch only runs when no extra was passed. A null result still hides the dialog but
        // leaves the fields as they were.
        detail?.let {
            showUI(it)
        } ?: run {
            initLoadingDialog()
            viewModel.getInvoiceInfo(AppLocalData.getInstance().corpNo).observe(this, Observer {
                hideLoadingDialog()
                it?.let {
                    detail = it
                    showUI(it)
                }
            })
        }
        //获取用户电子邮箱地址
        findViewById<EditText>(R.id.et_emil_value)?.let {
            // The email comes from the user account, not from the header, so it is filled in on
            // both paths.
            it.setText(UserUtil.get().userAccount?.email)
        }
    }

    /**
     * Fills only the five header fields; the company name and email are set separately in
     * initData.
     */
    private fun showUI(it: InvoiceResp) {
        findViewById<EditText>(R.id.et_company_paragraph_value)?.setText(it.dutyParagraph)
        findViewById<EditText>(R.id.et_tv_register_address_value)?.setText(it.registeredAddress)
        findViewById<EditText>(R.id.et_register_phone_value)?.setText(it.registeredMobile)
        findViewById<EditText>(R.id.et_open_bank_value)?.setText(it.bankName)
        findViewById<EditText>(R.id.et_bank_account_value)?.setText(it.bankAccount)
    }

    /**
     * The transform only changes how the tax number is displayed. notFastClick reads the text as
     * it was typed.
     */
    override fun initView() {
        buildTitleBar().setTitleBar(getString(R.string.rise_invoice)).hintLine(true)

        findViewById<ShadowLayout>(R.id.sl_save).setOnClickListener(this)

        //统一税号名称转为大写
        findViewById<EditText>(R.id.et_company_paragraph_value)?.transformationMethod =
            UpperCaseTransform()
    }

    override fun doReConnected() {
    }

    override fun startHttp() {
    }

    /**
     * Hides the dialog for any failure, but only a ResultException shows its message.
     */
    override fun requestError(exception: BaseException?) {
        super.requestError(exception)
        hideLoadingDialog()
        exception?.let { error ->
            if (error.e is ResultException) {
                toast(error.e.msg)
            }
        }
    }

    override fun onResume() {
        super.onResume()

    }

    override fun notFastClick(v: View?) {
        if (v == findViewById<ShadowLayout>(R.id.sl_save)) {
            val companyName =
                findViewById<TextView>(R.id.tv_company_name_value)?.text.toString()
            val paragraph =
                findViewById<EditText>(R.id.et_company_paragraph_value)?.text.toString()
            val registerAddress =
                findViewById<EditText>(R.id.et_tv_register_address_value)?.text.toString()
            val registerPhone =
                findViewById<EditText>(R.id.et_register_phone_value)?.text.toString()
            val openBank = findViewById<EditText>(R.id.et_open_bank_value)?.text.toString()
            val bankAccount =
                findViewById<EditText>(R.id.et_bank_account_value)?.text.toString()
            val emil = findViewById<EditText>(R.id.et_emil_value)?.text.toString()

            // The checks follow the form order and stop at the first failing field with a toast.
            // The email format is checked only after it is known to be non-blank.
            if (companyName.isBlank()) {
                toast("请输入公司名称")
                return
            }
            if (paragraph.isBlank()) {
                toast("请输入公司税号名称")
                return
            }
            if (registerAddress.isBlank()) {
                toast("请输入公司注册地址")
                return
            }
            if (registerPhone.isBlank()) {
                toast("请输入公司注册号码")
                return
            }
            if (openBank.isBlank()) {
                toast("请输入开户银行")
                return
            }
            if (bankAccount.isBlank()) {
                toast("请输入银行账号")
                return
            }
            if (emil.isBlank()) {
                toast("请输入电子邮箱")
                return
            }
            if (!isEmail(emil)) {
                toast("请输入正确的邮箱")
                return
            }
            // The dialog opens only once every check passes. It is closed by the observer on
            // success or by requestError on failure.
            initLoadingDialog()

            val req = InvoiceRiseReq().apply {
                this.corpName = companyName
                this.dutyParagraph = paragraph
                this.registeredAddress = registerAddress
                this.registeredMobile = registerPhone
                this.bankName = openBank
                this.bankAccount = bankAccount
                this.email = emil
                // corpNo and userNo come from local app data, not from the form.
                this.corpNo = AppLocalData.getInstance().corpNo
                this.userNo = AppLocalData.getInstance().userNo
            }
            // Any emitted value counts as success here; its content is not inspected.
            viewModel.updateInvoiceInfo(req).observe(this, Observer {
                hideLoadingDialog()
                toast("发票抬头信息已更新")
                // Posts an empty payload, so listeners on "last" only learn that the header
                // changed.
                LiveEventBus.get<Any>("last").post("")
                updateUserInfo()
                finish()
            })
        }
    }

    // The refresh runs outside this screen, which finishes at once, so its answer is still saved.
    private fun updateUserInfo() {
        // Any exception becomes null, and the user saved earlier stays unchanged.
        MainScope().launch {
            val userInfo = try { CommonRepository().getUserInfo().data } catch (e: Exception) { null }
            if (null != userInfo) {
                UserUtil.save(userInfo)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun providerVMClass(): Class<InvoiceVM> = InvoiceVM::class.java
}
