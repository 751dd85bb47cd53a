/*
 * Lets the user add a corporate payment account or edit an existing one, and sign it with the bank
 * when required. The screen is in edit mode when the intent carries a corporateAccount, and in add
 * mode when it does not. Choosing a bank, or changing the account number, runs a sign check. That
 * check sets isABC and shows or hides the sign block. On confirm, the code either only saves the
 * account, or saves it and then sends a sign request with the SMS code that getCodeTV requested. A
 * refresh_corporate_account event is posted after a successful save, sign or delete.
 */
package com.privora.mine.activity

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.TextView
import com.privora.base.AppLocalData
import com.privora.base.bean.ABCSignReq
import com.privora.base.bean.AddCorpAcctReq
import com.privora.base.bean.SendSignReq
import com.privora.base.constant.HttpRequestID
import com.privora.base.http.BaseException
import com.privora.base.http.CorporateAccountInfo
import com.privora.base.http.PaySettlementBank
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.ui.BaseWebViewActivity
import com.privora.base.utils.StringUtil
import com.privora.base.utils.UserUtil
import com.privora.base.utils.Utils
import com.privora.base.utils.toast
import com.privora.base.widget.checkPhoneNum
import com.privora.mine.R
import com.privora.mine.dialog.SearchBankDialog
import com.privora.mine.viewmodel.AddOrEditCorporateVM
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.act_add_corporate_account.*
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/mine/AddOrEditAccountActivity")
class AddOrEditAccountActivity : BaseViewModelActivity<AddOrEditCorporateVM>() {
    /**
     * Null when adding. When editing it comes from the corporateAccount extra, and it supplies the
     * stored values that addSaveAccount compares against, the id for delete and the bank code used
     * for signing.
     */
    private var corporateAccount: CorporateAccountInfo? = null
    /**
     * Set each time showDialog builds a dialog and null until then, so the ?. calls made from bank
     * results and click_company events do nothing before the user opens it.
     */
    private var searchBankDialog: SearchBankDialog? = null
    /**
     * Becomes true when the user taps the bank field or arrow. getBankList with type 1 then fills
     * the dialog instead of picking a matching bank. The account-number watcher sets it back to
     * false.
     */
    private var isClick: Boolean = false
    /**
     * The phone number with spaces removed, kept current by the et_iphone watcher. This is the
     * value the code and sign requests send, not the field text.
     */
    private var mobile = ""
    private var mCode = ""

    /**
     * These five values are copied from the inputs when confirm is tapped, and addSaveAccount
     * reads them from here. The account-number watcher also writes userIdCard.
     */
    var companyName: String = ""
    var bankAccount: String = ""
    var userIdCard: String = ""
    var branchSymbol: String = ""
    var etUniformCode: String = ""
    override fun getLayoutId(): Int {
        return R.layout.act_add_corporate_account
    }

    override fun initData() {
        // A search term from the bank dialog starts a type-0 lookup, and its results only fill the
        // dialog.
        LiveEventBus.get<String>("search_company").observe(this) {
            it?.let {
                getBankList(it, 0)
            }
        }
        // A chosen bank, from the dialog or from getBankList's auto-match, fills in the bank name,
        // its code in the view tag and the interbank number. It then checks whether that bank and
        // the current account number need signing.
        LiveEventBus.get<PaySettlementBank>("click_company").observe(this) {
            it?.run {
                searchBankDialog?.setCompanyName(bankName)
                searchBankDialog?.dismiss()
                et_user_account_name.text = StringUtil.getStringNotNull(bankName)
                et_user_account_name.tag = bankCode
                Log.e("===========", "${bankCode} == ${bankName}")

                et_branch_symbol.text = StringUtil.getStringNotNull(interBankNo)
                bankCode?.let {
                    queryABCiSign(it)
                }


            }
        }
        // If corpNo is null, addSaveAccount sends nothing and queryABCiSign passes the null on.
        corpNo = intent.getStringExtra("corpNo")
        corporateAccount = intent.getParcelableExtra("corporateAccount")
        // Editing prefills the fields and restores the sign block from the stored flag. Adding
        // hides the delete button instead.
        corporateAccount?.run {
            et_nick_name.setText(StringUtil.getStringNotNull(payAcctName))
            et_user_account_name.text = StringUtil.getStringNotNull(acctBank)
            et_user_account_name.tag = bankCode
            et_user_id_card.setText(StringUtil.getStringNotNull(payAcct))

            et_branch_symbol.text = StringUtil.getStringNotNull(payBankNo)
            cl_showUnSignText.visibility = if (showUnSignText == true) View.VISIBLE else View.GONE

        } ?: let {
            tv_delete.visibility = View.GONE
        }

        // The phone field starts with the logged-in user's mobile, and the tip next to it shows
        // only when the field is not empty.
        et_iphone.setText(StringUtil.getStringNotNull(UserUtil.get().userAccount?.mobile))

        if (!Utils().isEmpty(et_iphone.text.toString())) {
            tv_tip_phone.visibility = View.VISIBLE
        } else {
            tv_tip_phone.visibility = View.GONE
        }

    }


    // With inpuType 1 and no dialog opened by the user, the entry whose name matches the bank name
    // field is re-posted as click_company. That re-runs the sign check for the current account
    // number. In every other case the results only fill the dialog.
    private fun getBankList(bankName: String?, inpuType: Int) {
        viewModel.queryBankByName(bankName).observe(this) { res ->
            //根据传过来的值  填充dialog页面or默认选中数据
            if (inpuType == 1) {
                if (!isClick) {
                    // Only an exact name match counts. For example, if there are two results and
                    // only the second has the field's name, the second is posted. With no match
                    // nothing is posted, and the sign block keeps its state.
                    val filter = res?.filter { it.bankName == et_user_account_name.text.toString() }
                    filter?.takeIf { it.isNotEmpty() }?.let {
                        val bank = PaySettlementBank()
                        bank.bankName = it[0].bankName
                        bank.bankCode = it[0].bankCode
                        bank.interBankNo = it[0].interBankNo
                        bank.id = it[0].id
                        LiveEventBus.get<PaySettlementBank>("click_company").post(
                            bank
                        )
                    }
                } else {
                    searchBankDialog?.addData(res)
                }
            } else {
                searchBankDialog?.addData(res)
            }
        }
    }

    override fun initView() {
        buildTitleBar().setTitleBar(getString(R.string.corporate_account_info))
        tv_confirm.setOnClickListener(this)
        v_divider.setOnClickListener(this)
        tv_delete.setOnClickListener(this)
        et_user_account_name.setOnClickListener(this)
        iv_arrow.setOnClickListener(this)
        getCodeTV.setOnClickListener(this)
        // Any change to the account number, other than back to the stored one, triggers a silent
        // bank lookup, which in turn repeats the sign check.
        et_user_id_card.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.run {
                    userIdCard = toString().trim()
                    // In this class bankAccount is assigned only when confirm is tapped, so the
                    // re-check below is skipped before the first tap.
                    if (bankAccount.isBlank()) {
                        return
                    }
                    // For a new account payAcct is null, so any text counts as changed. When
                    // editing, typing the stored number back in skips the lookup.
                    if (userIdCard != corporateAccount?.payAcct) {
                        isClick = false
                        getBankList(et_user_account_name.text.toString(), 1)
                    }

                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })

        et_iphone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.run {
                    mobile = s.toString().replace(" ", "")
                    // The length test uses the raw text with spaces included. An entry containing
                    // spaces is longer than 11 characters and is not warned about.
                    if (!checkPhoneNum(mobile) && s.length == 11) {
                        toast("手机号码有误")
                    }
                    if (!Utils().isEmpty(mobile)) {
                        tv_tip_phone.visibility = View.VISIBLE
                    } else {
                        tv_tip_phone.visibility = View.GONE
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }


        })

        // mCode holds the trimmed code. Confirm requires it only on the signing path.
        putCodeEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.run {
                    mCode = toString().trim()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

        })

    }

    /**
     * The loading dialog is hidden on every failure. A failed bank lookup shows the dialog's tip,
     * and any other error is shown as a toast.
     */
    override fun requestError(exception: BaseException?) {
        super.requestError(exception)
        hideLoadingDialog()
        if (exception != null) {
            if (exception.id == HttpRequestID.QUERY_BANK) {
                searchBankDialog?.showTips()
            } else {
                toast(exception.e.message.toString())
            }
        }

    }

    private var isABC = false
    private var corpNo: String? = null

    /**
     * Sends corpNo, the chosen bank's code and the current account-number text. The boolean result
     * sets both the sign block's visibility and isABC, which confirm uses to choose between a
     * plain save and save-plus-sign.
     */
    private fun queryABCiSign(bankCode: String) {

        viewModel.queryABCiSign(
            corpNo,
            bankCode,
            et_user_id_card.text.toString()
        ).observe(this) {
            if (it == true) {

                cl_showUnSignText.visibility = View.VISIBLE
                isABC = true
            } else {
                cl_showUnSignText.visibility = View.GONE
                isABC = false
            }

        }
    }

    override fun notFastClick(v: View?) {
        // Confirm checks the four account fields in order and stops at the first blank one with a
        // toast.
        if (v == tv_confirm) {
            companyName = et_nick_name.text.toString()
            bankAccount = et_user_account_name.text.toString()
            userIdCard = et_user_id_card.text.toString()
            branchSymbol = et_branch_symbol.text.toString()
            etUniformCode = et_uniform_code.text.toString()

            if (companyName.isBlank()) {
                toast("请输入对公账号名称")
                return
            }
            if (bankAccount.isBlank()) {
                toast("请输入开户行名称")
                return
            }
            if (userIdCard.isBlank()) {
                toast("请输入对公账号")
                return
            }
            if (branchSymbol.isBlank()) {
                toast("请输入开户联行号")
                return
            }
            // Signing is required if the latest check said so or the stored account was flagged.
            // Otherwise only a type-2 save runs, which closes the screen on success or when
            // nothing changed.
            if (!isABC && corporateAccount?.showUnSignText != true) {
                addSaveAccount(2)
                return
            }

            if (etUniformCode.isBlank()) {
                toast("请输入统一信用代码")
                return
            }
            if (TextUtils.isEmpty(et_iphone.text.toString())) {
                toast("请输入手机号码")
                return
            }
            if (mCode.isBlank()) {
                toast("请输入验证码")
                return
            }


            // Type 1 keeps the screen open after a save, so the sign request below can run. The
            // screen then closes when signing succeeds.
            addSaveAccount(1)

            val aBC_SignReq = ABCSignReq()
            aBC_SignReq.userNo = corpNo
            aBC_SignReq.corpName = companyName
            aBC_SignReq.userType = "corp"
            aBC_SignReq.mobile = mobile
            aBC_SignReq.msgCode = mCode
            aBC_SignReq.certNo = etUniformCode
            aBC_SignReq.bankNo = userIdCard
            aBC_SignReq.interbankNo = branchSymbol
            // A new account is signed with the fixed code ABC. An edited one uses its stored
            // bankCode, not the code held in the bank field's tag.
            aBC_SignReq.bankCode = if (corporateAccount == null) "ABC" else corporateAccount?.bankCode
            aBC_SignReq.bankName = bankAccount

            // The save and the sign request go out one after the other, without waiting for the
            // save to finish.
            goAbcSign(aBC_SignReq)
        } else if (v == getCodeTV) {
            // Requesting a code needs only the credit code. The phone sent is the watcher-kept
            // mobile.
            etUniformCode = et_uniform_code.text.toString()
            if (etUniformCode.isBlank()) {
                toast("请输入统一信用代码")
                return
            }
            val requestParam = SendSignReq()
            requestParam.mobile = mobile
            // The type is 1 when adding and 2 when editing.
            requestParam.type = if (corporateAccount == null) "1" else "2"
            requestParam.certNo = et_uniform_code.text.toString()
            requestParam.userNo = AppLocalData.instance.userNo
            showLoadingDialog()
            viewModel.sendSignMsg(requestParam).observe(this) {
                hideLoadingDialog()
                // The countdown starts only after the send succeeds, and it disables the button
                // for 60 seconds.
                mTimer.start()
            }
        } else if (v == v_divider) {
            Intent(this, BaseWebViewActivity::class.java).run {
                putExtra(
                    "url",
                    "${AppLocalData.instance.h5Url}minePages/mineInfo/businessAccountExample?fromType=app"
                )
                putExtra("title", "填写示例")
                startActivity(this)
            }
        }

        //选择银行卡
        else if (v == et_user_account_name || v == iv_arrow) {
            isClick = true
            showDialog()
        } else if (v == tv_delete) {
            corporateAccount?.run {
                // Deletion needs an existing account with a non-null, non-zero id. Otherwise the
                // tap does nothing.
                id?.takeIf { it != 0 }?.let {
                    viewModel.deleteCorporateAccount(it).observe(this@AddOrEditAccountActivity) {
                        // The posted refresh lets list screens reload before this screen closes.
                        LiveEventBus.get<String>("refresh_corporate_account").post("")
                        toast("删除成功")
                        finish()
                    }
                }
            }
        }
    }

    private fun addSaveAccount(type: Int) {


        // A request is sent only for a new account or when one of the four fields differs from the
        // stored one. Otherwise the screen reports success and closes unless type is 1.
        if (corporateAccount == null || companyName != corporateAccount?.payAcctName || bankAccount != corporateAccount?.acctBank || userIdCard != corporateAccount?.payAcct || branchSymbol != corporateAccount?.payBankNo
        ) {


            // Without corpNo, nothing is sent and no message appears.
            corpNo?.let {
                val requestParam = AddCorpAcctReq()
                // An id of 0 marks a new account, and doPost uses it to choose add or edit.
                requestParam.id = corporateAccount?.id ?: 0
                requestParam.payAcctName = companyName
                requestParam.acctBank = bankAccount
                requestParam.payAcct = userIdCard
                requestParam.payBankNo = branchSymbol
                // The code comes from the bank field's tag: the stored code when editing, or the
                // code of the last bank picked.
                requestParam.bankCode = et_user_account_name.tag?.toString()
                requestParam.corpNo = it
                doPost(requestParam, type)
            }

        } else {
            toast("保存成功")
            if (type != 1) finish()
        }
    }

    private fun showDialog() {
        val text =
            findViewById<TextView>(R.id.et_user_account_name)?.text?.toString()

        val context: Context = this
        // The dialog rises with the keyboard, cannot be dragged, and stays open on outside
        // touches. It starts with the current bank-name text.
        XPopup.Builder(context).moveUpToKeyboard(true)
            .enableDrag(false)
            .dismissOnTouchOutside(false).asCustom(SearchBankDialog(context, text).also {
                this.searchBankDialog = it
            }).show()


    }


    /**
     *签约
     */
    private fun goAbcSign(requestParam: ABCSignReq) {
        showLoadingDialog()
        // On success, successShowMsg refreshes the list and closes the screen.
        viewModel.paymentSign(requestParam).observe(this) {
            hideLoadingDialog()
            successShowMsg("签约成功")
        }
    }

    private fun doPost(requestParam: AddCorpAcctReq, type: Int?) {
        showLoadingDialog()
        // The same id rule as in addSaveAccount. Both add and edit pass the given type on to
        // showMsg.
        if (requestParam.id == 0) {
            viewModel.addCorporateAcct(requestParam).observe(this@AddOrEditAccountActivity) {
                hideLoadingDialog()
                showMsg("添加成功", type)
            }
        } else {
            viewModel.editCorporateAcct(requestParam).observe(this@AddOrEditAccountActivity) {
                hideLoadingDialog()
                showMsg("更新成功", type)
            }
        }
    }

    /**
     * Posts the refresh and toasts the message. Type 1 keeps the screen open for the following
     * sign request, and any other type, 2 included, closes it.
     */
    private fun showMsg(msg: String, type: Int?) {
        LiveEventBus.get<String>("refresh_corporate_account").post("")
        toast(msg)
        if (type == 1) {
        } else {
            finish()
        }
    }

    /**
     * Used after signing: it refreshes the list and always closes the screen.
     */
    private fun successShowMsg(msg: String) {
        LiveEventBus.get<String>("refresh_corporate_account").post("")
        toast(msg)
        finish()
    }

    /**
     * Seconds shown on the code button, kept separately from the timer's own remaining time.
     */
    private var countDownSecond = 60

    /**
     * The timer runs 60 seconds with 1-second ticks. It disables the code button and greys it
     * while running, and onFinish turns it back to orange.
     */
    private val mTimer: CountDownTimer = object : CountDownTimer(60 * 1000.toLong(), 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // The counter counts ticks instead of reading millisUntilFinished. Starting from 60,
            // the first tick shows 59.
            countDownSecond--
            getCodeTV.text = "${countDownSecond}s后重新获取"
            getCodeTV.isEnabled = false
            getCodeTV.setBackgroundResource(R.drawable.round_corner_bg_gray_r4)
        }

        override fun onFinish() {
            // Resetting to 60 lets the next successful send count down from the start again.
            countDownSecond = 60
            getCodeTV.text = "获取验证码"
            getCodeTV.isEnabled = true
            getCodeTV.setBackgroundResource(R.drawable.round_corner_bg_orange_r4)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks from updating getCodeTV after the screen is gone.
        mTimer.cancel()
    }


    /**
     * Left empty, because requests here start from taps and events instead.
     */
    override fun startHttp() {
    }

    override fun providerVMClass(): Class<AddOrEditCorporateVM> {
        return AddOrEditCorporateVM::class.java
    }
}
