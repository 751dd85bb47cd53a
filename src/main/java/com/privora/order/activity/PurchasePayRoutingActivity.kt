/*
 * Runs a checkout screen that pays an order from a corporate bank account, with offline credit and
 * other payment screens as alternatives. Intent extras seed the cost result. initView then loads
 * the config, an activity offer whose result triggers the first cost request, and the account
 * list. Event-bus messages for account creation, account choice and coupon choice re-run the list
 * or cost request, and each cost response decides which bottom buttons show. Pay buttons run
 * amount verification, goPay, an optional SMS dialog, payment routing and finally createPay, which
 * shares payModeType with routing, the credit button and requestError.
 */
package com.privora.order.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.constant.HttpRequestID
import com.privora.base.dialog.ErrorDialog
import com.privora.base.dialog.PayImagePopup
import com.privora.base.dialog.PaySuccessDialog
import com.privora.base.http.BcmActivityResp
import com.privora.base.http.BaseException
import com.privora.base.http.CorporateAccountInfo
import com.privora.base.http.OrderPayReq
import com.privora.base.http.PayCostReq
import com.privora.base.http.PayCostRsp
import com.privora.base.http.SendSmsParam
import com.privora.base.http.exception.ResultException
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.AppUtils
import com.privora.base.utils.DialogUtil
import com.privora.base.utils.MyMMKV
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.toast
import com.privora.base.utils.UserUtil
import com.privora.order.R
import com.privora.order.adapter.AccountListAdapter
import com.privora.order.dialog.HasSignDialog
import com.privora.order.dialog.NoSupportPayDialog
import com.privora.order.dialog.RefreshCostsDialog
import com.privora.order.viewmodel.AllPayModel
import com.privora.order.widget.OrderInfoLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import java.math.BigDecimal
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 收银台
 */
@Route(path = "/order/PurchasePayRoutingActivity")
class PurchasePayRoutingActivity : BaseViewModelActivity<AllPayModel>() {
    /**
     * Countdown for the SMS resend button. Each verification dialog builds a new one, sendVCode's
     * result starts it, and closing the dialog, a passed check or onDestroy cancels it.
     */
    var mTimer: CountDownTimer? = null
    /**
     * Latest cost result: first taken from the intent, then replaced by each requestPayCost
     * response. Its orderId must be present for the activity, cost and verification requests to
     * carry it.
     */
    private var payCostRsp: PayCostRsp? = null
    private var corpAcctInfoList: MutableList<CorporateAccountInfo>? = null
    /**
     * Sent as the part amount in cost, verification and pay requests. It is null at start unless
     * isPartPay, but every cost response sets it to unpayAmount, whatever the mode.
     */
    private var partPayAmount: Number? = null
    private var availableTotalAmount: Double = 0.00
    /**
     * Account delivered by the get_corporate_account event. goPay stops without it, and createPay
     * needs its id for mode "4" and the catch-all branch.
     */
    private var corporateAccountVO: CorporateAccountInfo? = null
    /**
     * Offer from checkFirstBcmActivity; its canJoin goes into both the cost request and the pay
     * request.
     */
    private var bcmActivityResp: BcmActivityResp? = null
    private var isPartPay: Boolean = false
    /**
     * Passed to AllPayActivity as isBalance. It is true until an SMS code check passes, then
     * false, and a failed check sets it back to true.
     */
    private var checkSMSCompleted: Boolean = true
    /**
     * Set only by creditWhite, which runs only for non-group orders, so group orders always see
     * the non-whitelist buttons.
     */
    private var isWhiteCustomer: Boolean = false
    private var bidingOrderNo: String = ""
    /**
     * Mode sent by createPay. It stays "4" until routing returns a mode or the whitelist credit
     * button sets "5", and the value then persists for later attempts and resErrorDialog.
     */
    private var payModeType = "4"
    /**
     * Set from a non-group cost response and sent to payment routing; for group orders it stays
     * null.
     */
    private var sellerId: String? = null
    override fun getLayoutId(): Int = R.layout.activity_enterprise_account

    private var couponID: Int? = null
    private var orderType = "order"
    private var fromType: Int? = null
    /**
     * The timer takes its length from this when built; tick decrements it, and every close path
     * puts it back to 60.
     */
    private var countDownSecond: Int = 60
    private var supportTodayArrive: Int? = null //是否支持当日达
    /**
     * Filled by getConfig; only the value 1 makes goPay ask for an SMS code before routing.
     */
    private var checkBankPayVerify = 0 //是否开启验证码校验
    override fun initData() {
        isPartPay = intent.getBooleanExtra("isPartPay", false)
        payCostRsp = intent.getParcelableExtra("payCostRsp")
        // The unpaid amount arrives as text, e.g. "1200.50", and becomes a BigDecimal. It is
        // dropped below when this is not a part payment.
        partPayAmount = intent.getStringExtra("unpayCost")?.let { BigDecimal(it) }
        fromType = intent.getIntExtra("type", 0)
        // A missing extra keeps the field's initial value, so bidingOrderNo is never null; the
        // same holds for orderType below.
        bidingOrderNo = intent.getStringExtra("bidingOrderNo") ?: bidingOrderNo
        couponID = intent.getIntExtra("couponId", 0)
        orderType = intent.getStringExtra("orderType") ?: orderType
        // getIntExtra falls back to 0, so supportTodayArrive is never null after this; the !!
        // reads in the AllPayActivity navigations rely on that.
        supportTodayArrive = intent.getIntExtra("supportTodayArrive", 0)

        Log.e("PurchasePayRoutivity", "  private var $couponID: Int? = null$orderType")

        buildTitleBar().setTitleBar("收银台")
        if (!isPartPay) {
            partPayAmount = null
        }
        //监听创建企业账户成功刷新企业账户列表
        LiveEventBus.get("refresh_corporate_account", String::class.java).observe(this, Observer {
            getBankAccount()
        })
        //监听获取企业账户详细信息
        LiveEventBus.get("get_corporate_account", CorporateAccountInfo::class.java).observe(this, Observer {
            corporateAccountVO = it
            requestPayCost()
        })

        //监听优惠券选择优惠券ID获取到选择优惠券ID
        LiveEventBus.get("refresh_coupon", Int::class.java).observe(this, Observer {
            couponID = it
            requestPayCost()
        })
    }

    override fun providerVMClass(): Class<AllPayModel> = AllPayModel::class.java

    override fun startHttp() {}

    @SuppressLint("SetTextI18n")
    override fun initView() {
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_choice_list)?.layoutManager = layoutManager
        // The adapter starts with no rows; getBankAccount fills it, and getConfigActive hands it
        // the offer.
        val mAdapter = AccountListAdapter(this, null)
        findViewById<RecyclerView>(R.id.rv_choice_list)?.adapter = mAdapter

        // getConfigActive issues the first cost request, and only when the intent gave a cost
        // result with an orderId.
        getConfig()
        getConfigActive()
        //立即支付
        findViewById<TextView>(R.id.already).setOnClickListener(this)
        //线下供油站赊销
        findViewById<TextView>(R.id.ex_step).setOnClickListener(this)
        //去支付
        findViewById<TextView>(R.id.toPayTv).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_question_mark).setOnClickListener(this)
        //其他支付方式
        findViewById<TextView>(R.id.tv_other_pay).setOnClickListener(this)
        //添加公账
        findViewById<TextView>(R.id.add_account).setOnClickListener(this)
        //获取银行账户
        getBankAccount()

        AppUtils.saveUserActionLog(
            0, "glance", "recommend_resource_to_cashier_page-",
            "云供油APP-推荐商品-跳转收银台页面", "语音会话页面", "收银台页面"
        )
    }

    private fun getConfig() {
        viewModel.getConfigByKey("bank_pay_sms_check").observe(this) {
            // A value such as "1" becomes 1; a null result leaves the flag at 0, so there is no
            // SMS step.
            it?.let { checkBankPayVerify = it.toInt() }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun getBalTotal() {
        // Runs only when the cost result has an order; the lookup uses the stored company number
        // and the order's seller.
        payCostRsp?.order?.let { order ->
            viewModel.getBalanceAccountTotal(AppLocalData.getInstance().corpNo, order.sellerId).observe(this) {

                availableTotalAmount = it.availableAmount?.toDouble()!!

                payCostRsp?.actualReceiveAmount?.let { Rmb ->
                    var RmbPlace = NumbersUtils.getRound2(StringUtil.getString(Rmb.toString())).toString()
                    findViewById<TextView>(R.id.toPayTv).text = "去支付：¥${NumbersUtils.getRound2(StringUtil.getString(RmbPlace))}"
                    if (orderType == "groupOrder_downPay") {
                        findViewById<TextView>(R.id.toPayTv).text = "去支付：¥${NumbersUtils.getRound2(StringUtil.getString(RmbPlace))}"
                    } else {
                        findViewById<TextView>(R.id.already).text = "去支付：¥${NumbersUtils.getRound2(StringUtil.getString(RmbPlace))}"
                    }
                }
                //可用余额
                findViewById<TextView>(R.id.tv_available_balance)?.let { available ->
                    available.text = "可用余额 ${NumbersUtils.getMoney(StringUtil.getString(availableTotalAmount.toString()))}"
                }
            }
        }

    }

    /**
     * 获取支付费用
     */
    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    private fun requestPayCost() {
        val activeCanJoin = bcmActivityResp?.canJoin
        // With no orderId, no request is built and nothing happens. Group down and final payments
        // send no coupon and no bidingOrderNo; other orders send both.
        val payCostReq = payCostRsp?.orderId?.let { orderId ->
            if (orderType == "groupOrder_downPay" || orderType == "groupOrder_finalPay") {
                PayCostReq(
                    orderId,
                    activeCanJoin,
                    corporateAccountVO?.id,
                    null,
                    isPartPay,
                    partPayAmount,
                    false,
                    orderType
                )
            } else {
                PayCostReq(
                    orderId,
                    activeCanJoin, corporateAccountVO?.id, couponID, isPartPay, partPayAmount, false, orderType,
                    null, bidingOrderNo
                )
            }
        }
        payCostReq?.let {
            viewModel.getPayCost(it).observe(this) {
                it?.let {
                    payCostRsp = it
                    // The flag is copied from the intent value, so OrderInfoLayout and the screens
                    // this result is passed to see the same one.
                    payCostRsp!!.supportTodayArrive = supportTodayArrive
                    findViewById<OrderInfoLayout>(R.id.order_layout)?.setData(it, orderType)

                    // Group payments skip the whitelist lookup, so setBottomPay shows only
                    // toPayTv, labelled with unpayAmount until getBalTotal rewrites it.
                    if (orderType == "groupOrder_finalPay" || orderType == "groupOrder_downPay") {
                        //尾款 定金订单其它支付没有赊销
                        setBottomPay()
                        findViewById<TextView>(R.id.toPayTv).text =
                            "去支付：¥${NumbersUtils.getRound2(StringUtil.getString(it.unpayAmount.toString()))}"
                    } else {
                        // creditWhite redraws the buttons when its answer arrives; sellerId is
                        // kept for payment routing.
                        it.order?.sellerId?.let { sellerId -> creditWhite(sellerId);this.sellerId = sellerId }
                    }
                    // From here on every request sends unpayAmount as the part amount, even when
                    // isPartPay is false.
                    partPayAmount = it.unpayAmount

                    // Balance and button amounts are refreshed after each cost response, so they
                    // follow the newest payCostRsp.
                    getBalTotal()
                    
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setBottomPay(){
        // Both already and toPayTv start verification; what whitelisting adds is the ex_step
        // credit button.
        if (isWhiteCustomer) {
            //is白名单用户 线下赊销 按钮显示
            findViewById<TextView>(R.id.ex_step).text = getString(R.string.own_money)
            findViewById<TextView>(R.id.ex_step).visibility = View.VISIBLE
            findViewById<TextView>(R.id.already).visibility = View.VISIBLE
            findViewById<TextView>(R.id.toPayTv).visibility = View.GONE
        } else if (!isWhiteCustomer) {
            //不是白名单用户 立即支付
            findViewById<TextView>(R.id.ex_step).visibility = View.GONE
            findViewById<TextView>(R.id.already).visibility = View.GONE
            findViewById<TextView>(R.id.toPayTv).visibility = View.VISIBLE
        }
    }

    /**
     * 查询新用户的活动
     */
    @SuppressLint("SetTextI18n")
    private fun getConfigActive() {
        val orderId = payCostRsp?.orderId
        if (orderId != null) {
            // Runs once, from initView. A null result stops here and no cost request is made.
            viewModel.checkFirstBcmActivity(orderId, isPartPay).observe(this) {
                if (it != null) {
                    bcmActivityResp = it
                    (findViewById<RecyclerView>(R.id.rv_choice_list)?.adapter as AccountListAdapter).setBcmActivity(
                        bcmActivityResp
                    )
                    if (it.canJoin == true) {
                        findViewById<TextView>(R.id.firstDiscountTV).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.firstDiscountTV).text = StringUtil.getStringNotNull(it.activiteRemark)
                    }
                    // The cost request waits for this result so that canJoin is filled in.
                    requestPayCost()
                }
            }
        }
    }

    /**
     * 查询是否白名单用户并刷新底部按钮
     */
    private fun creditWhite(sellerId: String) {
        viewModel.creditWhite(sellerId).observe(this,  {
            it?.let {
                isWhiteCustomer = it
                setBottomPay()
            }

        })
    }


    /**
     * 获取银行账户
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun getBankAccount() {
        // Nothing is fetched without a stored company number. An empty or null list still replaces
        // corpAcctInfoList, which goPay checks, but leaves the adapter's rows as they were.
        AppLocalData.getInstance().corpNo?.takeIf { !it.isNullOrBlank() }?.let {
            viewModel.corporateAcctByLikeName(it, null).observe(this, {
                corpAcctInfoList = it
                if (!corpAcctInfoList.isNullOrEmpty()) {
                    findViewById<RecyclerView>(R.id.rv_choice_list)?.adapter?.apply {
                        (this as AccountListAdapter).setDatas(it)
                    }
                }
            })
        }
    }

    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        // Views are matched by identity against fresh findViewById lookups. Both pay buttons go
        // through verification; the credit button skips verification and routing.
        when (v) {
            findViewById<TextView>(R.id.already) -> {
                //验收订单接口
                orderAmountVerification()
            }
            //添加公账
            findViewById<TextView>(R.id.add_account) -> {
                DialogUtil.showDialog(this) {
                    ARouter.getInstance().build("/mine/AddOrEditAccountActivity")
                        .withString("corpNo", AppLocalData.getInstance().corpInfo?.corpNo)
                        .navigation()
                }

            }

            findViewById<ImageView>(R.id.iv_question_mark) -> {
                XPopup.Builder(this)
                    .autoDismiss(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(PayImagePopup(this))
                    .show()
            }
            findViewById<TextView>(R.id.ex_step) -> {
                // Whitelisted users pay by offline credit straight away with mode "5", which stays
                // set for later attempts.
                if (isWhiteCustomer) {
                    payModeType = "5"
                    createPay()
                } else {
                    //非白名单用户去申请赊销
                    goPurchase()
                }
            }
            findViewById<TextView>(R.id.toPayTv) -> {
                //验收订单
                orderAmountVerification()
            }
            findViewById<TextView>(R.id.tv_other_pay) -> {
                // Passes the current cost, coupon, part payment and SMS state on; goPayOrderRoute
                // and resErrorDialog build the same extras, so changes must match in all three.
                ARouter.getInstance().build("/order/AllPayActivity")
                    .withParcelable("payCostRsp", payCostRsp)
                    .withBoolean("isPartPay", isPartPay)
                    .withString("couponId", couponID.toString())
                    .withInt("supportTodayArrive", supportTodayArrive!!)
                    .withBoolean("isBalance", checkSMSCompleted)
                    .withString("bidingOrderNo", bidingOrderNo)
                    .withString("unpayCost", partPayAmount?.toString())
                    .withInt("type", fromType ?: 0)
                    .withString("orderType", orderType)
                    .navigation()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a running countdown so it no longer writes to the dialog once the activity is
        // gone.
        mTimer?.cancel()
    }

    /**
     * 支付验证码弹框
     * checkBankPayVerify 为1时开启短信校验
     */
    private fun payVerificationDialog(accountInfo: CorporateAccountInfo? = null) {
        // The dialog can only be closed by its cancel button or a passed code check, since back
        // and outside touches are disabled below.
        val mDialog = Dialog(this, R.style.dialog_style)
        mDialog.setContentView(R.layout.pay_verification_dialog)
        //取消
        mDialog.findViewById<TextView>(R.id.cancel_action).setOnClickListener {
            mDialog.dismiss()
            countDownSecond = 60
            mTimer?.cancel()
        }
        //手机尾号
        val mobile = UserUtil.get().userAccount?.mobile!!.run {
            if (length >= 4) {
                substring(length - 4)
            } else {
                ""
            }
        }
        //已发送至尾号xxx的手机
        mDialog.findViewById<TextView>(R.id.tv_phone2).text = "已发送至尾号${mobile}的手机"
        //发送验证码
        sendVCode()
        //完成
        mDialog.findViewById<TextView>(R.id.finish_action).setOnClickListener {
            if (mDialog.findViewById<EditText>(R.id.enter_verification_code).text.toString().trim().isBlank()) {
                toast("请输入验证码")
                return@setOnClickListener
            }
            val smsInfo = SendSmsParam()
            smsInfo.smsCode = mDialog.findViewById<EditText>(R.id.enter_verification_code).text.toString().trim()
            smsInfo.userNo = AppLocalData.getInstance().userNo
            viewModel.paySmsCheck(smsInfo).observe(this) {
                // The route is only queried when an account was passed in; goPay always passes
                // one.
                if (it == true) {
                    if (accountInfo != null) {
                        goPayOrderRoute(accountInfo)
                    }
                    checkSMSCompleted = false
                    mDialog.dismiss()
                    countDownSecond = 60
                    mTimer?.cancel()
                } else {
                    checkSMSCompleted = true
                    toast("请输入正确得验证码")
                }
            }
        }
        mDialog.findViewById<TextView>(R.id.tv_get_verification_code).setOnClickListener {
            sendVCode()
        }
        // Length is countDownSecond seconds, e.g. 60 gives 60000 ms in 1000 ms ticks.
        mTimer = object : CountDownTimer((countDownSecond * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // CountDownTimer runs its first tick as soon as it starts, so the label first
                // reads 59s.
                countDownSecond--
                mDialog.findViewById<TextView>(R.id.tv_get_verification_code).text = "${countDownSecond}s后重新获取"
                // The resend button stays disabled from the first tick until onFinish, so a resend
                // only happens after a countdown ends.
                mDialog.findViewById<TextView>(R.id.tv_get_verification_code).isEnabled = false
                mDialog.findViewById<TextView>(R.id.tv_get_verification_code).setTextColor(ResourceUtil.getColor(this@PurchasePayRoutingActivity, R.color.color_222222))
                mDialog.findViewById<TextView>(R.id.tv_get_verification_code).setBackgroundResource(R.drawable.enter_verification_code_bg)
            }

            override fun onFinish() {
                // Reset so the next dialog's timer is again built for 60 seconds.
                countDownSecond = 60
                mDialog.findViewById<TextView>(R.id.tv_get_verification_code).text = "获取验证码"
                mDialog.findViewById<TextView>(R.id.tv_get_verification_code).setTextColor(ResourceUtil.getColor(this@PurchasePayRoutingActivity, R.color.bw_color_FF6600))
                mDialog.findViewById<TextView>(R.id.tv_get_verification_code).isEnabled = true
                mDialog.findViewById<TextView>(R.id.tv_get_verification_code).setBackgroundResource(R.drawable.get_verification_code_bg)
            }
        }
        mDialog.setCancelable(false)
        mDialog.setCanceledOnTouchOutside(false)
        mDialog.show()
    }


    private fun sendVCode() {
        val smsInfo = SendSmsParam()
        // The send request carries the user's mobile number in smsCode, where the check request
        // carries the typed code.
        smsInfo.smsCode = UserUtil.get().userAccount?.mobile
        smsInfo.userNo = AppLocalData.getInstance().userNo
        viewModel.paySendSMS(smsInfo).observe(this) {
            // The result value is not inspected; any delivered result starts the timer.
            mTimer?.start()
        }
    }

    private fun goPurchase() {
        ARouter.getInstance().build("/mine/MyPurchaseOrderListAct").withString("isOrder", "orderPay").navigation()
    }

    private fun pushPayOrderRoute() {
        goPay()
    }




    /**
     * 去支付
     */
    private fun goPay() {
        // Payment needs a loaded account list and an account chosen through the
        // get_corporate_account event.
        if (corpAcctInfoList.isNullOrEmpty()) {
            toast("请先新增企业账户再操作付款")
            return
        } else {
            if (corporateAccountVO == null) {
                toast("请选择对公账户")
                return
            } else {
                // With SMS checking on, routing happens only after the dialog's code check passes.
                if (checkBankPayVerify == 1) {
                    payVerificationDialog(corporateAccountVO)
                } else {
                    goPayOrderRoute(corporateAccountVO!!)
                }
            }
        }
    }

    /**
     * 查询支付路由
     *
     * payMode为空时提示前往其它支付方式
     * payMode为9时根据签约状态决定是否提示，否则直接调用创建支付接口
     */
    private fun goPayOrderRoute(accountInfo: CorporateAccountInfo) {
        initLoadingDialog()
        // Routing uses the account's bank code and the seller from the last non-group cost
        // response.
        viewModel.pushPayOrderRoute(accountInfo.bankCode, sellerId).observe(this, Observer {
            // A null result also counts as blank, so the no-support dialog offers the other
            // payment screen.
            if (it?.payMode.isNullOrBlank()) {
                //无可用支付方式 请使用其它支付方式
                NoSupportPayDialog(this, false, corporateAccountVO) {
                    ARouter.getInstance().build("/order/AllPayActivity")
                        .withParcelable("payCostRsp", payCostRsp)
                        .withString("couponId", couponID.toString())
                        .withInt("supportTodayArrive", supportTodayArrive!!)
                        .withBoolean("isBalance", checkSMSCompleted)
                        .withString("bidingOrderNo", bidingOrderNo)
                        .withBoolean("isPartPay", isPartPay)
                        .withString("unpayCost", partPayAmount?.toString())
                        .withInt("type", fromType ?: 0)
                        .withString("orderType", orderType)
                        .navigation()
                }.show()
            } else {
                it?.apply {
                    if (!payMode.isNullOrBlank()) {
                        // The routed mode replaces payModeType for createPay and later error
                        // handling, e.g. mode "1" sends no account id.
                        payModeType = payMode!!
                    }
                }
                // For mode 9 with showUnSignText null the same dialog as for an unsigned account is shown.
                if (it?.payMode == "9") {
                    val showUnSignText = corporateAccountVO?.showUnSignText
                    if (showUnSignText != false) {
                        //网商无法提交 请使用其它支付方式
                        HasSignDialog(this, false, corporateAccountVO) {
                            ARouter.getInstance().build("/order/AllPayActivity")
                                .withParcelable("payCostRsp", payCostRsp)
                                .withString("couponId", couponID.toString())
                                .withInt("supportTodayArrive", supportTodayArrive!!)
                                .withString("bidingOrderNo", bidingOrderNo)
                                .withBoolean("isBalance", checkSMSCompleted)
                                .withBoolean("isPartPay", isPartPay)
                                .withString("unpayCost", partPayAmount?.toString())
                                .withInt("type", fromType ?: 0)
                                .withString("orderType", orderType)
                                .navigation()
                        }.show()
                    } else if (showUnSignText == false) {
                        createPay()
                    }
                } else {
                    createPay()
                }
            }
            // Called as soon as the branch above returns, while a dialog or the orderPay request
            // may still be open.
            hideLoading()
        })
    }

    /**
     * 验收订单接口
     */
    private fun orderAmountVerification() {
        val req = OrderPayReq()
        payCostRsp?.orderId?.let { req.orderId = it }
        showLoadingDialog()
        req.partPayAmount = partPayAmount?.toString()
        // The result is not inspected; whenever this observer fires, routing and payment go ahead.
        viewModel.orderAmountVerification(req).observe(this, Observer {
            hideLoading()
            pushPayOrderRoute()
        })
    }

    /**
     * 创建支付
     */
    @SuppressLint("SetTextI18n")
    private fun createPay() {
        val req = OrderPayReq()
        //银行支付时的是否部分付款等状态
        if (payModeType == "4") {
            req.isPartPay = isPartPay
            if (corporateAccountVO != null && corporateAccountVO?.id != null) {
                req.corporateAccountId = corporateAccountVO?.id
            } else {
                toast("请先新增企业账户再操作付款")
                return
            }
        } else if (payModeType == "5") {
            //走线下赊销
            req.isPartPay = false
        } else if (payModeType == "1" || payModeType == "3") {
            //无需企业账户
        } else {
            //走其它
            req.isPartPay = isPartPay
            if (corporateAccountVO != null && corporateAccountVO?.id != null) {
                req.corporateAccountId = corporateAccountVO?.id
            } else {
                toast("请先新增企业账户再操作付款")
                return
            }
        }

        //calcSnapshotId
        payCostRsp?.calcSnapshotId?.let { req.calcSnapshotId = it }

        //orderId
        payCostRsp?.orderId?.let { req.orderId = it }

        req.partPayAmount = partPayAmount?.toString()

        //mode
        req.payMode = payModeType

        if (orderType == "groupOrder_downPay" || orderType == "groupOrder_finalPay") {
            //尾款  定金订单 没有优惠券id
            req.couponId = null
        } else {
            // Group down and final payments send no coupon; other orders send the coupon last
            // chosen.
            req.couponId = couponID
        }

        bcmActivityResp?.let { active ->
            active.canJoin?.let { req.canJoin = it }
        }

        viewModel.orderPay(req).observe(this, Observer {
            hideLoading()
            if (payModeType == "4") {
                //走银行支付
                corporateAccountVO?.id?.let { MyMMKV.getMmkv().encode("select_corporateaccountvo", it) }
                payCostRsp?.oilType?.let { oilType ->
                    PaySuccessDialog(this, orderType, oilType, corporateAccountVO).show()
                }
            } else if (payModeType == "5") {
                //走线下赊销 前往我的订单页面
                //发送通知收银台支付完成
                LiveEventBus.get<Any>("pay_finish").post(("finish"))
                ARouter.getInstance().build("/mine/MyPurchaseOrderListAct").withString("isOrder", "orderPay").navigation()

            } else if (payModeType == "1" || payModeType == "3") {
            } else {
                //走其它支付
                corporateAccountVO?.id?.let { MyMMKV.getMmkv().encode("select_corporateaccountvo", it) }
                payCostRsp?.oilType?.let { oilType ->
                    PaySuccessDialog(this, orderType, oilType, corporateAccountVO).show()
                }
            }
        })
    }

    /**
     * 接口报错刷新数据逻辑
     */
    override fun requestError(base: BaseException?) {
        super.requestError(base)
        hideLoading()
        base?.apply {

            //M0002
            if ((e as ResultException).getErrCode() == "M0002" && id == HttpRequestID.ORDER_PAY) {
                //支付失败弹框
                resErrorDialog()
            } else if ((e as ResultException).getErrCode() == "A0317" && id == 120) {
                //费用变化 弹框刷新费用
                RefreshCostsDialog(this@PurchasePayRoutingActivity) {
                    requestPayCost()
                }.show()
            }
            // This check is separate from the ones above: id 107 re-requests the cost, and any
            // other id also toasts the message, even when a dialog was just shown.
            if (id == 107) {
                //刷新报价
                requestPayCost()
            } else {
                toast(e.message.toString())
            }
        }
    }

    /**
     * 支付失败
     */
    private fun resErrorDialog() {
        // Needs a chosen account and a mode other than credit; its action opens AllPayActivity
        // with the same extras as the other-payment button.
        corporateAccountVO?.let { corpA ->
            if (payModeType != "5") {
                ErrorDialog(this@PurchasePayRoutingActivity, orderType, corpA) {
                    ARouter.getInstance().build("/order/AllPayActivity")
                        .withParcelable("payCostRsp", payCostRsp)
                        .withString("couponId", couponID.toString())
                        .withBoolean("isPartPay", isPartPay)
                        .withInt("supportTodayArrive", supportTodayArrive!!)
                        .withBoolean("isBalance", checkSMSCompleted)
                        .withString("bidingOrderNo", bidingOrderNo)
                        .withString("unpayCost", partPayAmount?.toString())
                        .withInt("type", fromType ?: 0)
                        .withString("orderType", orderType)
                        .navigation()
                }.show()
            }
        }
    }

}
