/*
 * Shows a cashier screen for paying one pickup order and submits the payment. It reads a
 * PickupOrderPayVO from the intent, shows its costs and jobs, and loads the seller's balance,
 * whitelist status, the SMS-check config and the company's corporate accounts through PayOilModel
 * LiveData calls. A pay click goes through goPay, which needs a loaded account list and a selected
 * account, may first run an SMS verification dialog, and then asks the server for a payMode in
 * goPayOrderRoute before pickPay submits the order. The fields payModeType, corporateAccountVO,
 * corpAcctInfoList and checkSMSCompleted carry state between these asynchronous callbacks, and
 * LiveEventBus events from other screens select an account, refresh the list or close this screen.
 * The error and unsupported-mode dialogs hand the user on to PickOilPayAct through
 * startPickOilActivity.
 */
package com.privora.order.activity

import android.app.Dialog
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.dialog.ErrorDialog
import com.privora.base.dialog.PaySuccessDialog
import com.privora.base.http.BaseException
import com.privora.base.http.CorporateAccountInfo
import com.privora.base.http.PickupOrderPayVO
import com.privora.base.http.SendSmsParam
import com.privora.base.http.exception.ResultException
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.startWithParam
import com.privora.base.utils.CountUtil
import com.privora.base.utils.DialogUtil
import com.privora.base.utils.MyMMKV
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.toast
import com.privora.base.utils.UserUtil
import com.privora.base.widget.twoDigst
import com.privora.order.R
import com.privora.order.adapter.AccountListAdapter
import com.privora.order.adapter.OilPayAdapter
import com.privora.order.dialog.HasSignDialog
import com.privora.order.dialog.NoSupportPayDialog
import com.privora.order.viewmodel.PayOilModel
import com.jeremyliao.liveeventbus.LiveEventBus

class PickOilPayRoutingActivity : BaseViewModelActivity<PayOilModel>() {
    private lateinit var itemRV: RecyclerView
    private var pickupOrderPayVO: PickupOrderPayVO? = null
    private var payAdapter: OilPayAdapter? = null
    /**
     * Set from the balance response and used only for the available-balance label.
     */
    private var availableTotalAmount = 0.0
    private var sellerId: String? = null
    /**
     * Decides what the cancel button does: true sends a mode "5" payment, false goes back home.
     */
    private var isWhiteCustomer = false
    /**
     * Stays null until the account list loads; goPay refuses to pay while it is null or empty.
     */
    private var corpAcctInfoList: List<CorporateAccountInfo>? = null
    /**
     * Set only by the "get_corporate_account" event, so no account is selected until another
     * screen posts one.
     */
    private var corporateAccountVO: CorporateAccountInfo? = null
    /**
     * Starts at "4"; the whitelist click sets "5", and goPayOrderRoute replaces it with the
     * server's payMode before pickPay runs.
     */
    private var payModeType = "4"
    /**
     * When true, pickPay skips the account checks, sends a null account id, and on success shows
     * only PaySuccessDialog.
     */
    private var isFullBal = false
    /**
     * This is set as isBalance on the pickup order before PickOilPayAct opens.
     */
    private var checkSMSCompleted = true
    /**
     * Only the value 1 turns on the SMS dialog in goPay; it stays 0 if the config value is null.
     */
    private var checkBankPayVerify = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_pay_pick_rounting
    }

    override fun initData() {

        // If the extra is missing, nothing below is shown and no seller-based requests are made.
        pickupOrderPayVO = intent?.getParcelableExtra("pickupOrderPayVO")

        //刷新对公账户列表
        LiveEventBus.get("refresh_corporate_account", String::class.java)
            .observe(this) { it: String? -> getBankAccount() }

        //选择的对公账户
        LiveEventBus.get("get_corporate_account", CorporateAccountInfo::class.java)
            .observe(this) { it: CorporateAccountInfo? ->
                corporateAccountVO = it
            }

        //支付完成
        LiveEventBus.get("pay_finish", String::class.java).observe(this) { finish() }

        //余额勾选
        LiveEventBus.get("is_checked_bal", Boolean::class.java).observe(this) {
            pickupOrderPayVO?.let { it.totalCost?.let { it1 -> getChangMoneyData(it1) } }
        }

        getConfig()

        itemRV = findViewById(R.id.item_rv)
        itemRV.layoutManager = LinearLayoutManager(this)
        pickupOrderPayVO?.let { pickupOrderPayVO ->
            findViewById<TextView>(R.id.pickupIdTV).let {
                it.text = getString(R.string.pick_id, pickupOrderPayVO.pickupId)
            }
            // The job list gets an adapter only when it has entries; otherwise the RecyclerView
            // stays empty.
            pickupOrderPayVO.pickupJobs?.let {
                if (it.isNotEmpty()) {
                    payAdapter = OilPayAdapter(this, it)
                    itemRV.adapter = payAdapter
                }
            }

            // A null cost shows "¥0"; otherwise the value is formatted through twoDigst and
            // StringUtil.
            findViewById<TextView>(R.id.storageCostTV).let {
                it.text = pickupOrderPayVO.storageCost?.let { it1 ->
                    "¥" + StringUtil.getString(
                        it1.twoDigst()
                    )
                } ?: "¥0"
            }

            findViewById<TextView>(R.id.deliveryCostTV).let {
                it.text = pickupOrderPayVO.deliveryCost?.let { it1 ->
                    "¥" + StringUtil.getString(
                        it1.twoDigst()
                    )
                } ?: "¥0"
            }


            // Unlike the two cost labels above, the total is shown without the "¥" prefix.
            findViewById<TextView>(R.id.totalCostTV).let {
                it.text = pickupOrderPayVO.totalCost?.let { it1 ->
                    StringUtil.getString(
                        it1.twoDigst()
                    )
                } ?: "0"
            }

            // Without a sellerId the whitelist and balance requests are skipped, and the route
            // request later sends a null sellerId.
            pickupOrderPayVO.sellerId?.let {
                sellerId = it
                creditWhite(it)
                getBalTotal(it)
            }
        }
    }

    private fun getBalTotal(sellerId: String) {
        viewModel.getBalanceAccountTotal(AppLocalData.getInstance().corpNo, sellerId)
            .observe(this) {
                // availableAmount must be non-null in the response, since !! throws otherwise.
                availableTotalAmount = it.availableAmount!!.toDouble()
                findViewById<TextView>(R.id.tv_available_balance)?.let { tv_available_balance ->
                    tv_available_balance.text =
                        "可用余额 ${NumbersUtils.getMoney(StringUtil.getString(availableTotalAmount.toString()))}"
                }
                // The pay label uses the order total as it stands; the balance is not subtracted.
                pickupOrderPayVO?.let {
                    it.totalCost?.let { it1 -> getChangMoneyData(it1) }
                }
            }
    }

    /**
     * Rewrites the pay button label with the given amount rounded through NumbersUtils.getRound2.
     */
    private fun getChangMoneyData(actualAmount: String) {
        findViewById<TextView>(R.id.pay_oil).text =
            "去支付：¥${NumbersUtils.getRound2(StringUtil.getString(actualAmount))}"
    }


    /**
     * 获取对公账户
     */
    private fun getBankAccount() {
        // ifBlank turns an empty or blank corpNo into null, so no request is sent without a
        // company number.
        AppLocalData.getInstance().corpNo?.ifBlank { null }?.let { corpNo ->
            viewModel.corporateAcctByLikeName(
                corpNo,
                null
            ).observe(this) {
                // The list is stored even when empty, so goPay can tell the user to add an account
                // first.
                corpAcctInfoList = it
                // A null or empty result leaves the adapter's earlier rows in place.
                if (!it.isNullOrEmpty()) {
                    findViewById<RecyclerView>(R.id.rv_choice_list)?.let { rv_choice_list ->
                        rv_choice_list.adapter?.let { adapter ->
                            (adapter as AccountListAdapter).setDatas(
                                it
                            )

                        }
                    }
                }
            }
        }
    }


    override fun initView() {

        // Clicks on these four views arrive in notFastClick.
        findViewById<TextView>(R.id.pay_oil).setOnClickListener(this)
        findViewById<TextView>(R.id.cancel_oil).setOnClickListener(this)
        findViewById<TextView>(R.id.add_account).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_other_pay).setOnClickListener(this)
        buildTitleBar().setTitleBar("收银台")

        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_choice_list)?.layoutManager = layoutManager
        // Attached empty so getBankAccount has an adapter to fill when the list arrives.
        val accountListAdapter = AccountListAdapter(this, null)
        findViewById<RecyclerView>(R.id.rv_choice_list)?.adapter = accountListAdapter
        getBankAccount()

        CountUtil.sendDataForStatistics(this, "oil_order_pay")

    }

    /**
     * 获取配置
     * bank_pay_sms_check     是否开启短信验证     1、开启
     */
    private fun getConfig() {
        // The value is parsed with toInt, and only 1 enables SMS verification.
        viewModel.getConfigByKey("bank_pay_sms_check").observe(
            this
        ) { configVal ->
            configVal?.let { checkBankPayVerify = it.toInt() }
        }
    }

    //白名单
    private fun creditWhite(sellerId: String) {
        // A null response leaves isWhiteCustomer false and the cancel label unchanged.
        viewModel.creditWhite(sellerId).observe(
            this
        ) { whiteList ->
            whiteList?.let { isWhiteCustomer = it
                if (it){
                    findViewById<TextView>(R.id.cancel_oil).text = getString(R.string.own_money)
                }else{
                    findViewById<TextView>(R.id.cancel_oil).text = getString(R.string.go_home)
                }
            }
        }
    }

    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        // Views are matched by identity against fresh findViewById lookups.
        if (v === findViewById<View>(R.id.pay_oil)) {
            pushPayOrderRoute()
        } else if (v === findViewById<View>(R.id.cancel_oil)) {
            if (isWhiteCustomer) {
                // Until the route response replaces it, "5" also keeps retErrorDialog from showing
                // ErrorDialog.
                payModeType = "5"
                pushPayOrderRoute()
            } else {
                backHome()
            }
        } else if (v === findViewById<View>(R.id.add_account)) {
            // Navigation to the add-account screen runs inside the callback passed to
            // DialogUtil.showDialog.
            DialogUtil.showDialog(this) {
                ARouter.getInstance()
                    .build("/mine/AddOrEditAccountActivity")
                    .withString("corpNo", AppLocalData.getInstance().corpInfo?.corpNo)
                    .navigation()
            }
        } else if (v === findViewById<View>(R.id.tv_other_pay)) {
            startPickOilActivity()
        }
    }

    /**
     * The shared pickupOrderPayVO itself is modified, so the isBalance value stays on it for later
     * launches too.
     */
    fun startPickOilActivity() {
        startWithParam(
            PickOilPayAct::class.java,this
        ) {
           pickupOrderPayVO?.isBalance = checkSMSCompleted
            putExtra(
                "pickupOrderPayVO", pickupOrderPayVO
            )
        }
    }


    //支付
    private fun goPay() {
        // Both a null list and an empty list block payment.
        if (corpAcctInfoList == null || corpAcctInfoList!!.isEmpty()) {
            toast("请先新增企业账户再操作付款")
            return
        }
        if (corporateAccountVO == null) {
            toast("请选择对公账户")
        } else {
            // With verification on, goPayOrderRoute runs only after paySmsCheck returns true
            // inside the dialog.
            if (checkBankPayVerify == 1){
                payVerificationDialog(corporateAccountVO)
            }else{
                // corporateAccountVO was checked for null in the enclosing branch.
                goPayOrderRoute(corporateAccountVO!!)
            }
        }
    }

    /**
     * 支付方式路由推送
     */
    private fun pushPayOrderRoute() {
        // Both click paths go through goPay, so every payment passes the same account checks.
        goPay()
    }


    private fun goPayOrderRoute(corporateAccountInfo: CorporateAccountInfo) {
        // hideLoading runs after the route result, and pickPay's callback calls it again after the
        // payment result.
        initLoadingDialog()
        viewModel.pushPayOrderRoute(
            corporateAccountInfo.bankCode, sellerId
        ).observe(
            this
        ) {
            // A null response or a blank payMode shows NoSupportPayDialog, and no payment is made.
            if (it?.payMode.isNullOrBlank()) {
                NoSupportPayDialog(
                    this, true, corporateAccountVO
                ){
                    startPickOilActivity()
                }.show()
            } else {
                it?.payMode?.let {
                    payModeType = it
                    // For mode "9" an account flagged showUnSignText, or with no flag, gets
                    // HasSignDialog instead of a payment.
                    if (it == "9") {
                        // let is used instead of ?.let, so a null showUnSignText still reaches the
                        // check below.
                        corporateAccountVO?.showUnSignText.let { showUnSignText ->
                            if (showUnSignText != false) {
                                HasSignDialog(
                                    this, false, corporateAccountVO
                                ) {
                                    startPickOilActivity()
                                }.show()
                            }else{
                                pickPay()
                            }
                        }
                    }else{
                        pickPay()
                    }
                }

            }
            hideLoading()
        }
    }

    /**
     * Works out which account id to send for the current payModeType, then submits the pickup
     * payment and shows the result for that mode.
     */
    private fun pickPay() {

        var corporateAccountId : Int? = null
        // Traced: "5", "1" and "3" send a null id; "4" and any other mode need
        // corporateAccountVO.id, or the user gets a toast and nothing is sent.
        if (!isFullBal) {
            if (payModeType == "4") {
                if (corporateAccountVO?.id != null)
                    corporateAccountId = corporateAccountVO!!.id
                else {
                    toast("请先新增企业账户再操作付款")
                    return
                }
            } else if (payModeType == "5"||payModeType == "1"||payModeType == "3"){
                corporateAccountId  = null

            }else {
                if (corporateAccountVO?.id != null)
                    corporateAccountId = corporateAccountVO!!.id
                else {
                    toast("请先新增企业账户再操作付款")
                    return
                }
            }
        }
        // When pickupId is null the let yields null, so the also branch only hides the loading
        // dialog.
        pickupOrderPayVO?.pickupId?.let {
            viewModel.pickupPay(
                corporateAccountId, false, null, payModeType, it
            ).observe(
                this
            ) {paySuccess->
                hideLoading()
                if (!isFullBal) {
                    // For mode "4" the paying account id is saved in MMKV under
                    // "select_corporateaccountvo", and PaySuccessDialog appears only if the first
                    // job has an oilType.
                    if (payModeType == "4"){
                        corporateAccountVO?.id?.let {
                            MyMMKV.getMmkv().encode(
                                "select_corporateaccountvo", it
                            )
                        }

                        pickupOrderPayVO?.pickupJobs?.firstOrNull()?.oilType?.let {
                            PaySuccessDialog(this, "pick_oil", it,corporateAccountVO).show()
                        }
                    } else if (payModeType == "5") {
                        // Without corpInfo a mode "5" success does nothing on screen.
                        val corpInfo = AppLocalData.getInstance().corpInfo
                        if (corpInfo!=null) {
                            // Traced: oilType 1 with hasDangerousCertification false gives true;
                            // oilType 1 with true gives false; any other oilType, or a null
                            // certification, keeps false.
                            var hasDangerousCertificate = false
                            pickupOrderPayVO?.pickupJobs?.firstOrNull()?.oilType?.let {
                                if (it==1 && corpInfo.hasDangerousCertification == true) hasDangerousCertificate =
                                    false else if (it==1 && corpInfo.hasDangerousCertification == false) hasDangerousCertificate =
                                    true
                            }
                            // This activity observes "pay_finish" itself, so this post also closes
                            // it before PaySuccessActivity opens.
                            LiveEventBus.get<String>("pay_finish").post("finish")
                            ARouter.getInstance()
                                .build("/order/PaySuccessActivity")
                                .withBoolean("hasDangerousCertificate", hasDangerousCertificate)
                                .withString("fromType", "pick_oil")
                                .navigation()
                        }
                    } else if (payModeType == "1"||payModeType == "3"){



                    } else {
                        // Any other server mode is handled like "4": the account id is saved and
                        // PaySuccessDialog is shown.
                        corporateAccountVO?.id?.let {
                            MyMMKV.getMmkv().encode(
                                "select_corporateaccountvo", it
                            )
                        }
                        pickupOrderPayVO?.pickupJobs?.firstOrNull()?.oilType?.let {
                            PaySuccessDialog(this, "pick_oil", it,corporateAccountVO).show()
                        }
                    }
                } else pickupOrderPayVO?.pickupJobs?.firstOrNull()?.oilType?.let {
                    PaySuccessDialog(this, "pick_oil", it,corporateAccountVO).show()
                }

            }
        }?:also {
            hideLoading()
        }

    }

    /**
     * Opens the main screen with select set to 1 and closes this one.
     */
    private fun backHome() {
        ARouter.getInstance()
            .build("/main/mainActivity")
            .withInt("select", 1)
            .navigation()
        finish()
    }


    /**
     * Requests start from initData and initView instead of here.
     */
    override fun startHttp() {}


    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        hideLoading()
        baseException?.let {
            // it.e is cast to ResultException, so this handler expects that type; errCode "M0002"
            // shows the failure dialog, and other errors toast the message.
            if ((it.e as ResultException).errCode == "M0002") retErrorDialog()
            else toast(it.e.message)
        }
    }


    private fun retErrorDialog() {
        // Shows nothing when no account is selected or when the mode is "5"; otherwise ErrorDialog
        // offers PickOilPayAct.
        corporateAccountVO?.let { corporateAccount ->
            if (payModeType == "5") {
            }else{
                //支付失败弹窗
                ErrorDialog(this, "", corporateAccount){
                    startPickOilActivity()
                }.show()
            }
        }
    }

    /**
     * Replaced each time payVerificationDialog runs, and cancelled in onDestroy.
     */
    var mTimer: CountDownTimer? = null
    /**
     * Counts down once per tick for the button label and is reset to 60 on finish, cancel and
     * successful verification.
     */
    private var countDownSecond = 60
    private fun payVerificationDialog(corporateAccountInfo: CorporateAccountInfo? = null) {
        // A new dialog is built on every call; nothing keeps a reference to it after this method
        // ends.
        val dialog = Dialog(this, R.style.dialog_style)
        dialog.setContentView(R.layout.pay_verification_dialog)
        // Resetting the counter and cancelling the timer let the next dialog start again from 60.
        dialog.findViewById<TextView>(R.id.cancel_action).setOnClickListener {
            dialog.dismiss()
            countDownSecond = 60
            mTimer?.cancel()

        }

        var phoneLast = ""
        // The account's mobile must be non-null; an 11-digit number shows its last 4 digits, and a
        // number shorter than 4 leaves phoneLast empty.
        UserUtil.get().userAccount?.mobile!!.let {
            if (it.length >= 4) {
                phoneLast = it.substring(it.length - 4)
            }
        }
        dialog.findViewById<TextView>(R.id.tv_phone2).text = "已发送至尾号${phoneLast}的手机"

        // The first code is sent as soon as the dialog is built; the timer starts only from
        // sendVCode's response callback.
        sendVCode()
        dialog.findViewById<TextView>(R.id.finish_action).setOnClickListener {
            // A blank code is refused locally, and no check request is sent.
            if (dialog.findViewById<EditText>(R.id.enter_verification_code).text.toString()
                    .trim().isBlank()
            ) {
                toast("请输入验证码")
                return@setOnClickListener
            }
            val sendSmsParam = SendSmsParam()
            sendSmsParam.smsCode =
                dialog.findViewById<EditText>(R.id.enter_verification_code).text.toString().trim()
            sendSmsParam.userNo = AppLocalData.getInstance().userNo
            viewModel.paySmsCheck(
                sendSmsParam
            ).observe(
                this
            ) { sucessData ->
                if (sucessData == true) {
                    // The route request uses the account passed into this dialog, not a later
                    // selection.
                    corporateAccountInfo?.let {  goPayOrderRoute(it)}

                    // checkSMSCompleted is set as isBalance when opening PickOilPayAct: false
                    // after a passed check, true after a failed one.
                    checkSMSCompleted = false
                    dialog.dismiss()
                    mTimer?.cancel()
                    countDownSecond = 60
                } else {
                    // A wrong code leaves the dialog and the countdown running so the user can
                    // retry.
                    checkSMSCompleted = true
                    toast("请输入正确得验证码")
                }
            }

        }
        // The resend button is disabled while the countdown runs, so it only works after onFinish.
        dialog.findViewById<TextView>(R.id.tv_get_verification_code).setOnClickListener {
            sendVCode()
        }

        // Built from countDownSecond, so a fresh 60 gives 60 s in 1 s steps; CountDownTimer ticks
        // right after start, so the first label reads "59s".
        mTimer = object : CountDownTimer((countDownSecond * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                countDownSecond--
                dialog.findViewById<TextView>(R.id.tv_get_verification_code).text =
                    "${countDownSecond}s后重新获取"
                dialog.findViewById<TextView>(R.id.tv_get_verification_code).isEnabled = false
                dialog.findViewById<TextView>(R.id.tv_get_verification_code).setTextColor(
                    ResourceUtil.getColor(
                        this@PickOilPayRoutingActivity, R.color.color_222222
                    )
                )
                dialog.findViewById<TextView>(R.id.tv_get_verification_code)
                    .setBackgroundResource(
                        R.drawable.enter_verification_code_bg
                    )
            }

            // Restores the counter, the label, the colour, the background and the enabled state so
            // a new code can be requested.
            override fun onFinish() {
                countDownSecond = 60
                dialog.findViewById<TextView>(R.id.tv_get_verification_code).text = "获取验证码"
                dialog.findViewById<TextView>(R.id.tv_get_verification_code).setTextColor(
                    ResourceUtil.getColor(
                        this@PickOilPayRoutingActivity, R.color.bw_color_FF6600
                    )
                )
                dialog.findViewById<TextView>(R.id.tv_get_verification_code).isEnabled = true
                dialog.findViewById<TextView>(R.id.tv_get_verification_code)
                    .setBackgroundResource(
                        R.drawable.get_verification_code_bg
                    )
            }
        }

        // Back presses and outside taps are ignored, so only the cancel button or a passed check
        // closes the dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun sendVCode() {
        val sendSmsParam = SendSmsParam()
        // For the send request, the smsCode field carries the user's mobile number rather than a
        // code.
        sendSmsParam.smsCode = UserUtil.get().userAccount?.mobile
        sendSmsParam.userNo = AppLocalData.getInstance().userNo
        viewModel.paySendSMS(
            sendSmsParam
        ).observe(
            this
        ) { mTimer?.start() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks from updating the dialog's views after the activity is gone.
        mTimer?.cancel()
    }

    /**
     * Tells the base activity which ViewModel class to create for viewModel.
     */
    override fun providerVMClass(): Class<PayOilModel> {
        return PayOilModel::class.java
    }
}
