/*
 * Runs a checkout screen for one order. It reads the order, part-payment and coupon data from the
 * launching Intent, then asks AllPayModel for the activity discount, the price calculation, the
 * seller's bank details, the buyer's balance and a configured list of pay types. Those results are
 * kept in shared fields (payCostRsp, unPayCost, actualAmount, availableTotalAmount, payModeType,
 * corporateAccountVO), which setBottomPay and orderPay read later. Paying runs
 * orderAmountVerification, then goPayOrder, then an optional SMS code dialog, then orderPay, whose
 * follow-up depends on the mode code. Voucher images go from ImageSelector through a serial
 * compress-and-upload queue, and LiveEventBus events feed account, coupon and voucher changes back
 * into the screen.
 */
package com.privora.order.activity

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.donkingliang.imageselector.utils.ImageSelector
import com.privora.base.AppLocalData
import com.privora.base.constant.Constant
import com.privora.base.constant.HttpRequestID
import com.privora.base.dialog.ErrorDialog
import com.privora.base.dialog.OfflinePaySuccessDialog
import com.privora.base.dialog.PaySuccessDialog
import com.privora.base.dialog.TopDialog
import com.privora.base.http.BankInfo
import com.privora.base.http.BaseException
import com.privora.base.http.BcmActivityResp
import com.privora.base.http.ConfigData
import com.privora.base.http.CorporateAccountInfo
import com.privora.base.http.OrderPayReq
import com.privora.base.http.PayCostReq
import com.privora.base.http.PayCostRsp
import com.privora.base.http.SendSmsParam
import com.privora.base.http.exception.ResultException
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.MyMMKV
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.UserUtil
import com.privora.base.utils.joinToString
import com.privora.base.utils.toast
import com.privora.base.widget.copyContentToClipboard
import com.privora.order.R
import com.privora.order.adapter.PayTypeAdapter
import com.privora.order.dialog.RefreshCostsDialog
import com.privora.order.viewmodel.AllPayModel
import com.privora.order.widget.OrderInfoLayout
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.jeremyliao.liveeventbus.LiveEventBus

import id.zelory.compressor.Compressor

import java.io.File
import java.math.BigDecimal

import pub.devrel.easypermissions.EasyPermissions
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * ARouter opens this screen at this path. The activity implements
 * EasyPermissions.PermissionCallbacks so that the storage-permission result from
 * checkFilePermission returns here.
 */
@Route(path = "/order/AllPayActivity")
class AllPayActivity : BaseViewModelActivity<AllPayModel>(), EasyPermissions.PermissionCallbacks {
    /**
     * Starts as the Intent extra and is replaced by every getPayCost response. While it or its
     * orderId is null, getConfigActive and requestPayCost send nothing, so the screen never loads
     * prices.
     */
    private var payCostRsp: PayCostRsp? = null //数据源
    /**
     * Filled by getBankInfo. Its money is rewritten whenever a new unpaid amount arrives, then
     * setBankInfo copies it into the "1" and "3" adapter items.
     */
    private var bankInfo: BankInfo? = null
    /**
     * The buyer's usable balance from getBalTotal. When the balance switch is on, it is subtracted
     * from the amount due. Example: 1000.00 due with 300 available leaves 700.00, and 1200
     * available leaves 0.00.
     */
    private var availableTotalAmount: Double = 0.0        //可用余额总量
    /**
     * Read from the Intent. When it is false, initData clears partPayAmount, so price requests
     * carry no part amount.
     */
    private var isPartPay: Boolean = false        //是否部分支付
    /**
     * Parsed as a BigDecimal from the "unpayCost" extra only when that extra exists. It is sent
     * with every PayCostReq.
     */
    private var partPayAmount: Number? = null
    /**
     * Two-decimal string of the response's unpayAmount. It stays empty until the first price
     * response. orderPay and orderAmountVerification send it as partPayAmount.
     */
    private var unPayCost = ""//待支付金额
    private var receiveAccountNo = ""//网银账户
    private var fromType: Int? = null        //跳转类型
    /**
     * Built with a string template, so a missing extra becomes the text "null". The values
     * groupOrder_downPay and groupOrder_finalPay switch to group-order handling: no coupon, and
     * the seller comes from groupOrderDO.
     */
    private var orderType: String = "order" //来源
    /**
     * Read from the "isBalance" extra. goPayOrder shows an SMS check only when this is true.
     */
    private var checkSMSCompleted: Boolean = false
    /**
     * The account picked through the "get_corporate_account" event. Mode "4" cannot pay without
     * its id, and retErrorDialog shows nothing while it is null.
     */
    private var corporateAccountVO: CorporateAccountInfo? = null //对公账户
    /**
     * Copied onto every new price response before OrderInfoLayout renders it.
     */
    private var supportTodayArrive: Int? = null//是否支持当天送达
    /**
     * The current pay-mode code. It starts as "4", is replaced by the first configured pay type,
     * by row clicks, and by "5" on the white-customer path. orderPay and setBottomPay branch on
     * it.
     */
    private var payModeType = "4"

    /**
     * Queue of local image paths. upLoadPic takes them one at a time from the front.
     */
    private var selectImgUrls: ArrayList<String> = arrayListOf()
    /**
     * URLs returned for this batch's uploads. They are cleared when a new selection arrives and
     * appended to the "1" item when the queue empties.
     */
    private var upLoadSuccessImgUrls: ArrayList<String> = arrayListOf()
    /**
     * Result of creditWhite. It decides which bottom buttons setBottomPay shows. Group orders
     * never query it, so it stays false for them.
     */
    private var isWhiteCustomer: Boolean = false

    /**
     * Kept so the left and right switch clicks can call setIndexCurr. It is null until
     * getPayTypeList runs.
     */
    private var payTypeAdapter: PayTypeAdapter? = null

    private var selectCouponID: Int = -1
    /**
     * Comes from the Intent (0 when absent), the "refresh_coupon" event, or a nonzero coupon in a
     * response. It is not sent for group orders.
     */
    private var couponID: Int? = null
    /**
     * Becomes "null" when the extra is missing. Only non-group price requests send it.
     */
    private var bidingOrderNo = ""

    /**
     * Two-decimal string of actualReceiveAmount. The mode "4" button amount and the mode "3"
     * success check use it.
     */
    private var actualAmount = ""
    /**
     * Stays null until the config arrives, and null does not block mode "1". Only the value 1
     * makes orderPay refuse that mode.
     */
    private var checkVoucher: Int? = null
    /**
     * A value of 1 makes goPayOrder ask for the pay SMS code. It is reloaded from a different
     * config key whenever mode "1" or "3" is chosen.
     */
    private var checkTransferPayVerify: Int = 0
    /**
     * Discount-activity result. Its canJoin is sent with price and pay requests, and its remark
     * and discount fields are copied onto each corporate account in getBankAccount.
     */
    private var bcmActivityResp: BcmActivityResp? = null


    /**
     * Seconds left on the resend countdown. Each tick lowers it by one. Timer finish, dialog
     * cancel and a passed check reset it to 60, and the next timer is built from whatever value is
     * current.
     */
    private var countDownSecond: Int = 60
    /**
     * Created anew for each SMS dialog. It starts only from a send-SMS response, and onDestroy
     * cancels it.
     */
    var mTimer: CountDownTimer? = null


    override fun getLayoutId(): Int = R.layout.activity_all_pay_layout
    /**
     * Reads all Intent extras before starting the request chain.
     */
    override fun initData() {
        isPartPay = intent.getBooleanExtra("isPartPay", false)
        checkSMSCompleted = intent.getBooleanExtra("isBalance", false)
        payCostRsp = intent.getParcelableExtra("payCostRsp")
        // A missing extra gives the string "null", not an empty value.
        bidingOrderNo = "${intent.getStringExtra("bidingOrderNo")}"
        // BigDecimal throws NumberFormatException if the extra is present but not numeric.
        partPayAmount = if (intent.getStringExtra("unpayCost") == null) {
            null
        } else BigDecimal(intent.getStringExtra("unpayCost"))
        fromType = intent.getIntExtra("type", 0)
        orderType = "${intent.getStringExtra("orderType")}"
        couponID = intent.getIntExtra("couponId", 0)
        supportTodayArrive = intent.getIntExtra("supportTodayArrive", 0)
        // Runs after orderType is set because it picks the seller source by order type. It uses
        // the Intent's payCostRsp, so the balance can appear before any price response.
        getBalTotalAmt()

        buildTitleBar().setTitleBar(if (intent.getStringExtra("title")?.isNotEmpty() == true) {
            intent.getStringExtra("title")
        } else {
            "收银台"
        })
        // Throws away any parsed amount unless this is a partial payment.
        if (!isPartPay)
            partPayAmount = null

        // Starts the main chain: discount check, then price request, then pay-type config.
        getConfigActive()

        // Reloads corporate accounts into the "4" item when another screen signals a change.
        LiveEventBus.get("refresh_corporate_account", String::class.java).observe(this) {
            getBankAccount()
        }

        // This activity also posts "pay_finish" itself (mode "5" and toSuccessPage), which closes
        // it after a successful payment.
        LiveEventBus.get("pay_finish", String::class.java).observe(this) {
            finish()
        }


        //获取对公选中的账户
        LiveEventBus.get("get_corporate_account", CorporateAccountInfo::class.java).observe(this) {
            // A new account changes the corporateId in the next price request, but only while mode
            // "4" is selected.
            corporateAccountVO = it
            requestPayCost()
        }


        // Removes a deleted voucher URL from the "1" item's list and redraws it. If no "1" item
        // exists, or its list is null, nothing changes.
        LiveEventBus.get("remove_voucher_pic", String::class.java).observe(this) { url ->
            val rvPayType = findViewById<RecyclerView>(R.id.rv_pay_type)
            rvPayType.adapter?.let {
                it as PayTypeAdapter
                it.datas?.let { infos ->
                    infos.filter { data -> data.dictLabel?.equals("1") == true }.let { payCostvouchers ->
                        if (payCostvouchers.isNotEmpty()) {
                            // The additional field is treated as a mutable list so the URL can be
                            // removed in place.
                            val voucherUrls = payCostvouchers[0].additional as ArrayList<Any>?
                            if (voucherUrls?.contains(url) == true) {
                                voucherUrls.remove(url)
                            }
                            rvPayType.adapter?.notifyDataSetChanged()

                        }
                    }
                }

            }

        }


        //优惠券选择
        LiveEventBus.get("refresh_coupon", Int::class.java).observe(this) { couponId ->
            couponID = couponId
            // The coupon affects the price, so the amounts are recalculated.
            requestPayCost()
        }

        // Each upload response adds one URL and then calls upLoadPic for the next queued file.
        // Uploads therefore run one at a time.
        viewModel.getFileBean().observe(this) {
            upLoadSuccessImgUrls.add(it)
            upLoadPic()
        }

        // Loads the forced-voucher flag used by orderPay.
        checkTransferVoucherPic()


    }

    /**
     * 是否强制上传凭证
     */
    private fun checkTransferVoucherPic() {
        // A value of 1 makes orderPay refuse mode "1" until an upload batch stores a voucher.
        viewModel.getConfigByKey("identification_public_transfer").observe(this) {
            // A null config keeps the previous value.
            if (it != null) {
                checkVoucher = it.toInt()
            }
        }
    }

    /**
     * 是否开启支付短信校验
     */
    private fun getConfig(dataConfig: String) {

        viewModel.getConfigByGuide(dataConfig).observe(this) {
            // Null leaves the flag as it was, so the last non-null config response decides whether
            // SMS checking applies.
            if (it != null) {
                checkTransferPayVerify = it.toInt()
            }
        }
    }

    /**
     * Builds the pay-type adapter from the filtered config list. The first entry becomes the
     * default mode and sets the balance switch and button labels.
     */
    private fun getPayTypeList(dataConfigLists: ArrayList<ConfigData>?) {
        findViewById<RecyclerView>(R.id.rv_pay_type).layoutManager = LinearLayoutManager(this)
        val payTypeAdapter = PayTypeAdapter(this, dataConfigLists)


        // With a null or empty list, no type is selected, payModeType stays "4", and the balance
        // section keeps its layout state.
        if (dataConfigLists.isNullOrEmpty().not()) {
            findViewById<ConstraintLayout>(R.id.cl_ConstraintLayout).visibility = View.VISIBLE
            // Mode "3" as the default hides the balance section and forces the switch off, as a
            // click on offline_transfer does.
            if (dataConfigLists?.get(0)?.dictLabel == "3") {
                // 线下支付
                findViewById<ConstraintLayout>(R.id.cl_ConstraintLayout).visibility = View.GONE
                findViewById<SwitchCompat>(R.id.swichCompat).isChecked = false
                findViewById<SwitchCompat>(R.id.swichCompat).isEnabled = false
            } else {
                if (StringUtil.getString(availableTotalAmount.toString()) > "0") {
                    findViewById<SwitchCompat>(R.id.swichCompat).isChecked = true
                    findViewById<SwitchCompat>(R.id.swichCompat).isEnabled = true
                }
                // Mode "1" buttons read as a confirmation instead of showing an amount.
                if (dataConfigLists?.get(0)?.dictLabel == "1") {
                    findViewById<TextView>(R.id.toPayTv).text = "已完成付款"
                    findViewById<TextView>(R.id.already).text = "已完成付款"
                }
            }
            // Selects the first type and index 1, which matches the left switch state set by
            // tv_switch_left.
            payTypeAdapter.setSelectType(StringUtil.getStringNotNull(dataConfigLists?.get(0)?.dictLabel))
            payTypeAdapter.setIndexCurr(1)
            payModeType = StringUtil.getStringNotNull(dataConfigLists?.get(0)?.dictLabel)
        }

        // The adapter is attached before the listeners are set. getBankAccount and setBankInfo
        // later find it through the RecyclerView.
        findViewById<RecyclerView>(R.id.rv_pay_type).adapter = payTypeAdapter

        // Opens the image picker limited to the remaining slots. With 5 vouchers stored, the
        // picker allows MAX_SELECT_PIC minus 5. At the limit it only shows a toast.
        payTypeAdapter.setMOnViewClickListener(object : MultiItemTypeAdapter.OnViewClickListener {
            override fun onClick(view: View?, position: Int, t: Any, isType: Boolean?) {
                val voucherPicCount = getVoucherPicCount()
                if (voucherPicCount < Constant.MAX_SELECT_PIC) {
                    checkFilePermission(Constant.MAX_SELECT_PIC - voucherPicCount)
                } else {
                    toast("最多只能上传20张")
                }
            }

        })

        // Each row id maps to one mode code. setBottomPay runs at once with the old amounts, and
        // requestPayCost's follow-up calls refresh the button again.
        payTypeAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                when (view?.id) {
                    R.id.root_click -> {
                        // Mode "4" is the only mode whose price request carries the selected
                        // corporate account id.
                        payModeType = "4"
                        payTypeAdapter.setSelectType("4")
                        setBottomPay()
                        requestPayCost()
                    }
                    R.id.corporate_transfer -> {
                        if (StringUtil.getString(availableTotalAmount.toString()) > "0") {
                            findViewById<SwitchCompat>(R.id.swichCompat).isChecked = true
                            findViewById<SwitchCompat>(R.id.swichCompat).isEnabled = true
                        }
                        findViewById<ConstraintLayout>(R.id.cl_ConstraintLayout).visibility = View.VISIBLE
                        // corporate_transfer selects mode "1" and loads that mode's own SMS-check
                        // config.
                        payModeType = "1"
                        payTypeAdapter.setSelectType("1")
                        getConfig("public_offline_sms_check")
                        setBottomPay()
                        requestPayCost()
                    }
                    R.id.offline_transfer -> {
                        // Mode "3" cannot be combined with balance, so the switch is forced off
                        // and disabled.
                        findViewById<ConstraintLayout>(R.id.cl_ConstraintLayout).visibility = View.GONE
                        findViewById<SwitchCompat>(R.id.swichCompat).isChecked = false
                        findViewById<SwitchCompat>(R.id.swichCompat).isEnabled = false
                        payModeType = "3"
                        payTypeAdapter.setSelectType("3")
                        getConfig("offline_sms_check")
                        setBottomPay()
                        requestPayCost()
                    }
                }
            }

            override fun onItemLongClick(
                view: View?, holder: RecyclerView.ViewHolder?, position: Int
            ): Boolean {
                return false
            }

        })
        // Kept in the field for the switch clicks in notFastClick.
        this.payTypeAdapter = payTypeAdapter

    }

    override fun initView() {
        // The activity is the click listener, and notFastClick branches on these same views.
        findViewById<TextView>(R.id.already).setOnClickListener(this)
        findViewById<TextView>(R.id.ex_step).setOnClickListener(this)
        findViewById<TextView>(R.id.toPayTv).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_switch_left).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_switch_right).setOnClickListener(this)
        findViewById<SwitchCompat>(R.id.swichCompat).setOnClickListener(this)
        // The title-bar back arrow behaves like the hardware back key.
        buildTitleBar().ivBack.setOnClickListener {
            backCheckedEvent()
        }
        // Loads the SMS-check flag before any mode is picked, using the same key as mode "3".
        getConfig("offline_sms_check")
    }

    /**
     * 检查文件读取权限
     */
    private fun checkFilePermission(currentCount: Int) {
        // Given permission, it opens a multi-select picker whose result returns to
        // onActivityResult as CODE_IMG. Otherwise it shows an explanation dialog and requests the
        // permission. After permission is granted, the user has to tap again because the picker is
        // not reopened.
        val perms = Manifest.permission.READ_EXTERNAL_STORAGE
        if (EasyPermissions.hasPermissions(this, perms)) {
            ImageSelector.builder().useCamera(true) // 设置是否使用拍照
                .setSingle(false)  //设置是否单选
                .setMaxSelectCount(currentCount) // 图片的最大选择数量
                .setSelected(null) // 把已选的图片传入默认选中。
                .canPreview(true) //是否可以预览图片
                .start(this, Constant.CODE_IMG) // 打开相册
        } else {
            // The explanation dialog is created once and reused on later requests.
            if (topDialog == null) {
                topDialog = TopDialog(this)
                topDialog?.showDialog("云供油申请访问相册权限", "以便您能从相册选择图片上传，拒绝或取消授权不影响其他服务")
            }
            topDialog?.show()
            EasyPermissions.requestPermissions(
                this, "该应用需要读取您的媒体权限", Constant.READ_EXTERNAL_STORAGE, perms
            )
        }
    }

    /**
     * Dismissed by both permission callbacks.
     */
    private var topDialog: TopDialog? = null

    /**
     * 调用价格计算接口获取支付金额
     */
    private fun requestPayCost() {
        // Passes the discount eligibility through, or null while the activity check hasn't
        // returned.
        val canGet = bcmActivityResp?.canJoin

        // The corporate account id is sent only in mode "4" and only once the pay-type list has
        // items. Otherwise it is null.
        val corporateId = findViewById<RecyclerView>(R.id.rv_pay_type).adapter?.let {
            it as PayTypeAdapter
            it.datas?.takeIf { datas -> datas.isNotEmpty() }?.let {
                if (payModeType == "4") corporateAccountVO?.id else null
            }
        }

        // No request is made without an order id.
        payCostRsp?.orderId?.let {
            val payCostReq =
                if (orderType == "groupOrder_downPay" || orderType == "groupOrder_finalPay") {
                    PayCostReq(
                        it, canGet, corporateId,
                        null, isPartPay, partPayAmount, false, orderType
                    )
                } else {
                    PayCostReq(
                        it, canGet, corporateId,
                        couponID, isPartPay, partPayAmount, false, orderType, null, bidingOrderNo
                    )
                }
            // Every response replaces payCostRsp, refreshes the order details and amounts, then
            // reloads seller bank info, balance and (for normal orders) white-customer status.
            viewModel.getPayCost(payCostReq).observe(this) { payCostRsp ->
                payCostRsp?.let {
                    this.payCostRsp = it
                    it.supportTodayArrive = supportTodayArrive

                    it.getOilType()
                    //根据订单类型显示订单详情
                    findViewById<OrderInfoLayout>(R.id.order_layout)?.setData(it, orderType)
                    // A coupon id of 0 is ignored, so the current coupon stays.
                    it.coupon?.couponId?.let { couponid ->
                        if (couponid != 0) {
                            selectCouponID = couponid
                            couponID = couponid
                        }
                    }
                    //设置待支付金额
                    it.unpayAmount?.let { unpay ->
                        unPayCost = (NumbersUtils.getRound2(StringUtil.getString(unpay.toString()))).toString()
                        // Updates the already loaded bank info with what remains after balance.
                        // With the switch on, 800.00 due and 500 balance give 300.00. If bankInfo
                        // is still null, getBankInfo sets the amount later.
                        bankInfo?.money = (NumbersUtils.getRound2(
                            StringUtil.getString(
                                if (findViewById<SwitchCompat>(R.id.swichCompat).isChecked) {
                                    if (availableTotalAmount >= unPayCost.toDouble()) {
                                        "0.00"
                                    } else {
                                        NumbersUtils.subtract(unPayCost.toDouble(), availableTotalAmount).toString()
                                    }
                                } else {
                                    unPayCost
                                }
                            )
                        ))
                        setBankInfo(bankInfo)
                    }
                    it.actualReceiveAmount?.let { actual ->
                        actualAmount = (NumbersUtils.getRound2(StringUtil.getString(actual.toString()))).toString()
                    }

                    // Group orders skip creditWhite, so the white-customer buttons never appear
                    // for them.
                    if (orderType == "groupOrder_finalPay" || orderType == "groupOrder_downPay") {
                        it.groupOrderDO?.sellerId?.let { selId ->
                            getBankInfo(selId)
                            getBalTotal(selId)
                        }
                    } else {
                        it.order?.sellerId?.let { selId ->
                            creditWhite(selId)
                            getBankInfo(selId)
                            getBalTotal(selId)
                        }
                    }

                }
            }
        }
    }

    /**
     * Same seller choice as requestPayCost, but only the balance is fetched, using the Intent
     * data.
     */
    private fun getBalTotalAmt() {
        if (orderType == "groupOrder_finalPay" || orderType == "groupOrder_downPay") {
            payCostRsp?.groupOrderDO?.sellerId?.let { selId ->
                getBalTotal(selId)
            }
        } else {
            payCostRsp?.order?.sellerId?.let { selId ->
                getBalTotal(selId)
            }
        }
    }

    /**
     * Rewrites both pay buttons from the current mode and amounts, then applies visibility by
     * customer type. Mode "3" bases the amount on unPayCost and mode "4" on actualAmount. Example:
     * switch on, actualAmount 500.00 and balance 200 show ¥300.00.
     */
    private fun setBottomPay() {
        findViewById<RecyclerView>(R.id.rv_pay_type).adapter?.let {
            it as PayTypeAdapter
            // With no pay types loaded, the labels stay as they are, but the visibility below is
            // still applied.
            it.datas?.takeIf { datas -> datas.isNotEmpty() }?.let { _ ->
                when (payModeType) {
                    "1" -> {
                        findViewById<TextView>(R.id.toPayTv).text = "已完成付款"
                        findViewById<TextView>(R.id.already).text = "已完成付款"
                    }
                    "3" -> {
                        findViewById<TextView>(R.id.toPayTv).text =
                            "去支付：¥${NumbersUtils.getRound2(StringUtil.getString(if (findViewById<SwitchCompat>(R.id.swichCompat).isChecked) {
                                if (availableTotalAmount >= unPayCost.toDouble()) "0.00" else NumbersUtils.subtract(
                                    unPayCost.toDouble(),
                                    availableTotalAmount
                                ).toString()
                            } else {
                                unPayCost
                            }))}"
                        findViewById<TextView>(R.id.already).text =
                            "去支付：¥${NumbersUtils.getRound2(StringUtil.getString(if (findViewById<SwitchCompat>(R.id.swichCompat).isChecked) {
                                if (availableTotalAmount >= unPayCost.toDouble()) "0.00" else NumbersUtils.subtract(
                                    unPayCost.toDouble(),
                                    availableTotalAmount
                                ).toString()
                            } else {
                                unPayCost
                            }))}"
                    }
                    "4" -> {
                        findViewById<TextView>(R.id.toPayTv).text =
                            "去支付：¥${NumbersUtils.getRound2(StringUtil.getString(if (findViewById<SwitchCompat>(R.id.swichCompat).isChecked) {
                                if (availableTotalAmount >= actualAmount.toDouble()) "0.00" else NumbersUtils.subtract(
                                    actualAmount.toDouble(),
                                    availableTotalAmount
                                ).toString()
                            } else {
                                actualAmount
                            }))}"
                        findViewById<TextView>(R.id.already).text =
                            "去支付：¥${NumbersUtils.getRound2(StringUtil.getString(if (findViewById<SwitchCompat>(R.id.swichCompat).isChecked) {
                                if (availableTotalAmount >= actualAmount.toDouble()) "0.00" else NumbersUtils.subtract(
                                    actualAmount.toDouble(),
                                    availableTotalAmount
                                ).toString()
                            } else {
                                actualAmount
                            }))}"
                    }
                }
            }
        }
        // White customers see ex_step and already, and toPayTv is hidden. Other customers see only
        // toPayTv.
        if (isWhiteCustomer) {
            findViewById<TextView>(R.id.ex_step).text = getString(R.string.own_money)
            findViewById<TextView>(R.id.ex_step).visibility = View.VISIBLE
            findViewById<TextView>(R.id.already).visibility = View.VISIBLE
            findViewById<TextView>(R.id.toPayTv).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.ex_step).visibility = View.GONE
            findViewById<TextView>(R.id.already).visibility = View.GONE
            findViewById<TextView>(R.id.toPayTv).visibility = View.VISIBLE
        }

    }

    /**
     * bcmActivityResp must be stored before requestPayCost reads canJoin and before getBankAccount
     * copies its fields. That is why both follow from this response.
     */
    private fun getConfigActive() {
        payCostRsp?.orderId?.let {
            viewModel.checkFirstBcmActivity(it, isPartPay).observe(this) { bcmActivityResp ->
                bcmActivityResp?.let {
                    this.bcmActivityResp = it
                    // Shows the activity remark only for eligible orders.
                    if (it.canJoin == true) {
                        findViewById<TextView>(R.id.firstDiscountTV).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.firstDiscountTV).text =
                            StringUtil.getStringNotNull(it.activiteRemark)

                    }
                    requestPayCost()
                    getConfigData()
                }
            }
        }
    }

    /**
     * The answer decides which buttons setBottomPay shows.
     */
    private fun creditWhite(sellerId: String) {
        viewModel.creditWhite(sellerId).observe(this) {
            it?.let {
                isWhiteCustomer = it
                setBottomPay()
            }
        }
    }

    /**
     * Does nothing while the stored corporate number is blank. Otherwise it fetches matching
     * corporate accounts and stores them as the "4" item's additional data.
     */
    private fun getBankAccount() {

        AppLocalData.getInstance().getCorpNo().takeIf { !it.isNullOrBlank() }?.let {
            viewModel.corporateAcctByLikeName(it, null).observe(this) { it ->
                it?.let {
                    if (it.isNotEmpty()) {
                        // Without a discount result, the accounts are shown without activity
                        // fields.
                        bcmActivityResp?.let { activityResp ->
                            it.forEach { info ->
                                info.canJoin = activityResp.canJoin
                                info.bankRemark = activityResp.bankRemark
                                info.totalDiscountAmount = activityResp.totalDiscountAmount
                            }
                        }

                        // The list only attaches if the adapter already exists, which is why
                        // getConfigData calls this after getPayTypeList.
                        findViewById<RecyclerView>(R.id.rv_pay_type).adapter?.let { adapter ->
                            (adapter as PayTypeAdapter).datas?.let { datas ->
                                datas.filter { it.dictLabel == "4" }.let { filterData ->
                                    if (filterData.isNotEmpty()) {
                                        filterData[0].additional = it
                                        adapter.notifyDataSetChanged()

                                    }
                                }

                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Computes the amount due after balance, the same way requestPayCost does, before storing and
     * showing the bank info.
     */
    private fun getBankInfo(selId: String) {
        viewModel.getBankInfo(selId).observe(this) {
            it.money = (NumbersUtils.getRound2(
                StringUtil.getString(
                    if (findViewById<SwitchCompat>(R.id.swichCompat).isChecked) {
                        if (availableTotalAmount >= unPayCost.toDouble()) {
                            "0.00"
                        } else {
                            NumbersUtils.subtract(unPayCost.toDouble(), availableTotalAmount).toString()
                        }
                    } else {
                        unPayCost
                    }
                )
            ))
            bankInfo = it
            setBankInfo(bankInfo)
        }
    }

    /**
     * Stores the balance, refreshes the button amounts and shows the formatted balance label.
     */
    private fun getBalTotal(selId: String) {
        viewModel.getBalanceAccountTotal(AppLocalData.getInstance().getCorpNo(), selId)
            .observe(this) {
                availableTotalAmount = it!!.availableAmount!!.toDouble()
                setBottomPay()
                findViewById<TextView>(R.id.tv_available_balance)?.let { it1 ->
                    it1.text = "可用余额 ${NumbersUtils.getMoney(StringUtil.getString(availableTotalAmount.toString()))}"
                }
            }
    }


    override fun providerVMClass() = AllPayModel::class.java
    /**
     * Empty because initData starts the requests.
     */
    override fun startHttp() {}


    /**
     * The hardware back key is consumed and handled like the title-bar arrow.
     */
    override fun onKeyDown(kCode: Int, kEvent: KeyEvent?): Boolean {
        if (kCode == KeyEvent.KEYCODE_BACK) {
            backCheckedEvent()
            return true
        }
        return super.onKeyDown(kCode, kEvent)
    }

    private fun backCheckedEvent() {
        finish()
    }


    /**
     * Handles clicks registered in initView.
     */
    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        when (v) {
            // Both pay buttons start the same verify-then-pay sequence.
            findViewById<TextView>(R.id.already) -> {
                orderAmountVerification()

            }
            findViewById<TextView>(R.id.copy_tv) -> {
                toast("银行账号复制成功")
                //复制到剪贴板
                copyContentToClipboard(receiveAccountNo, this)
            }
            // White customers pay directly in mode "5", skipping amount verification and SMS.
            // Other customers are sent to the purchase order list.
            findViewById<TextView>(R.id.ex_step) -> {
                if (isWhiteCustomer) {
                    payModeType = "5"
                    orderPay()
                } else {
                    goPurchase()
                }
            }
            findViewById<TextView>(R.id.toPayTv) -> {
                orderAmountVerification()

            }
            // The left and right options set adapter index 1 or 2 and re-request the price with
            // the new state.
            findViewById<TextView>(R.id.tv_switch_left) -> {
                findViewById<LinearLayout>(R.id.ll_switch).setBackgroundResource(R.drawable.icon_switch_left)
                payTypeAdapter?.setIndexCurr(1)
                setBottomPay()
                requestPayCost()
            }
            findViewById<TextView>(R.id.tv_switch_right) -> {
                payTypeAdapter?.setIndexCurr(2)
                setBottomPay()
                requestPayCost()
                findViewById<LinearLayout>(R.id.ll_switch).setBackgroundResource(R.drawable.icon_switch_right)
            }
            // Each toggle recalculates the button and reloads the price so the balance share is
            // current.
            findViewById<SwitchCompat>(R.id.swichCompat) -> {
                if (StringUtil.getString(availableTotalAmount.toString()) == "0") {
                    findViewById<SwitchCompat>(R.id.swichCompat).isChecked = false
                    findViewById<SwitchCompat>(R.id.swichCompat).isEnabled = false
                }
                setBottomPay()
                requestPayCost()
            }
        }
    }

    private fun orderAmountVerification() {
        // Verifies the amount before paying. Any response moves on to goPayOrder.
        val orderPayReq = OrderPayReq()
        payCostRsp?.orderId?.let { orderPayReq.orderId = it }
        showLoadingDialog()
        orderPayReq.partPayAmount = unPayCost
        viewModel.orderAmountVerification(orderPayReq).observe(this) {
            hideLoading()
            goPayOrder()
        }
    }

    /**
     * 支付验证逻辑
     */
    private fun goPayOrder() {

        // Pay-code SMS takes priority over balance-code SMS. Example: with flag 1 and
        // checkSMSCompleted true, the pay check runs even if balance is on. With flag 0 and the
        // switch on, the balance check runs. With checkSMSCompleted false, orderPay runs at once.
        if (checkTransferPayVerify == 1 && checkSMSCompleted) {
            payVerificationDialog(false)
        } else if (findViewById<SwitchCompat>(R.id.swichCompat).isChecked && checkSMSCompleted) {
            payVerificationDialog(true)
        } else {
            orderPay()
        }
    }

    /**
     * 支付短信校验
     */
    private fun payVerificationDialog(isBal: Boolean) {

        // Builds the code-entry dialog. isBal chooses between the balance and the pay send and
        // check endpoints.
        val dialog = Dialog(this, R.style.dialog_style)
        dialog.setContentView(R.layout.pay_verification_dialog)
        // Cancel also stops and resets the countdown so the next dialog starts from 60.
        dialog.findViewById<TextView>(R.id.cancel_action).setOnClickListener {
            dialog.dismiss()
            countDownSecond = 60
            mTimer?.cancel()
        }
        // Shows the last four digits of the phone number, or nothing if the number is shorter than
        // four characters.
        UserUtil.get().userAccount?.mobile!!.apply {
            dialog.findViewById<TextView>(R.id.tv_phone2).text = "已发送至尾号${
                if (length >= 4) {
                    substring(length - 4)
                } else ""
            }的手机"
        }

        // The first code is requested before this dialog's timer is built. The timer is started
        // from sendVCode's response callback.
        sendVCode(isBal)
        dialog.findViewById<TextView>(R.id.finish_action).setOnClickListener {

            // A blank code is rejected locally without any request.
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
            // On a passed check, it pays, then closes the dialog and resets the countdown. A
            // failed check keeps the dialog open with a toast.
            if (isBal) {
                viewModel.balSmsCheck(sendSmsParam).observe(this) {
                    if (it == true) {
                        toast("余额支付校验通过")
                        orderPay()
                        dialog.dismiss()
                        countDownSecond = 60
                        mTimer?.cancel()
                    } else {
                        toast("余额支付失败，重新获取验证码")
                    }
                }
            } else {
                viewModel.paySmsCheck(sendSmsParam).observe(this) {
                    if (it == true) {
                        orderPay()
                        dialog.dismiss()
                        countDownSecond = 60
                        mTimer?.cancel()
                    } else {
                        toast("请输入正确得验证码")

                    }
                }
            }

        }
        dialog.findViewById<TextView>(R.id.tv_get_verification_code).setOnClickListener {
            sendVCode(isBal)

        }
        // The duration comes from countDownSecond, one tick per second. From 60, the first tick
        // shows 59 and keeps the resend button disabled.
        mTimer = object : CountDownTimer(countDownSecond * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                countDownSecond--
                dialog.findViewById<TextView>(R.id.tv_get_verification_code).text =
                    "${countDownSecond}s后重新获取"
                dialog.findViewById<TextView>(R.id.tv_get_verification_code).isEnabled = false
                dialog.findViewById<TextView>(R.id.tv_get_verification_code).setTextColor(
                    ResourceUtil.getColor(
                        this@AllPayActivity, R.color.color_222222
                    )
                )
                dialog.findViewById<TextView>(R.id.tv_get_verification_code)
                    .setBackgroundResource(R.drawable.enter_verification_code_bg)
            }

            // Re-enables resend and restores the original label and colours.
            override fun onFinish() {
                countDownSecond = 60
                dialog.findViewById<TextView>(R.id.tv_get_verification_code).text = "获取验证码"
                dialog.findViewById<TextView>(R.id.tv_get_verification_code).setTextColor(
                    ResourceUtil.getColor(
                        this@AllPayActivity, R.color.bw_color_FF6600
                    )
                )
                dialog.findViewById<TextView>(R.id.tv_get_verification_code).isEnabled = true
                dialog.findViewById<TextView>(R.id.tv_get_verification_code)
                    .setBackgroundResource(R.drawable.get_verification_code_bg)
            }

        }
        // Only cancel_action or a passed check closes the dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

    }

    private fun sendVCode(isBal: Boolean) {
        val sendSmsParam = SendSmsParam()
        // The phone number is carried in the smsCode field of the send request.
        sendSmsParam.smsCode = UserUtil.get().userAccount?.mobile
        sendSmsParam.userNo = AppLocalData.getInstance().userNo
        if (isBal) {
            viewModel.balSendSMS(sendSmsParam).observe(this) {
                mTimer?.start()

            }
        } else {
            viewModel.paySendSMS(sendSmsParam).observe(this) {
                mTimer?.start()

            }
        }
    }

    /**
     * Sorts pay types by dictSort and keeps entries with status "0" and label "1", "3" or "4". A
     * null response builds an empty adapter.
     */
    private fun getConfigData() {
        viewModel.getDataConfig("app_pay_type")
            .observe(this) { it ->
                it?.let {
                    if (it.size > 1) {
                        //数组排序
                        it.sortBy { dictSort ->
                            dictSort.dictSort
                        }
                    }

                }
                getPayTypeList(it?.filter { config ->
                    config.status?.equals("0") == true
                            && (config.dictLabel == "1" || config.dictLabel == "3" || config.dictLabel == "4")
                }?.let { it1 -> ArrayList(it1) })

                // Runs after the adapter exists so the accounts can attach to the "4" item.
                getBankAccount()
            }
    }

    private fun goPurchase() {
        // ARouter navigation to the purchase order list, also used after mode "5" payments.
        ARouter.getInstance().build("/mine/MyPurchaseOrderListAct").withString("isOrder", "orderPay")
            .navigation()
    }


    private fun orderPay() {
        // Checks the mode's precondition first, then fills the shared fields and submits.
        val orderPayReq = OrderPayReq()
        when (payModeType) {
            "1" -> {
                // Mode "1" is refused while the forced-voucher flag equals 1.
                if (checkVoucher != 1) {
                    orderPayReq.isPartPay = isPartPay
                } else {
                    toast("请至少上传一张凭证")
                    return
                }
            }
            "3" -> {
                orderPayReq.isPartPay = isPartPay
            }
            "4" -> {
                orderPayReq.isPartPay = isPartPay
                // Mode "4" requires a selected corporate account id.
                if (corporateAccountVO == null || corporateAccountVO?.id == null) {
                    toast("请先添加对公账户")
                    return
                } else {
                    orderPayReq.corporateAccountId = corporateAccountVO?.id
                }
            }
            "5" -> {
                // Mode "5" always pays in full.
                orderPayReq.isPartPay = false
            }
            else -> {
            }
        }
        payCostRsp?.calcSnapshotId?.let { orderPayReq.calcSnapshotId = it }
        payCostRsp?.orderId?.let { orderPayReq.orderId = it }
        orderPayReq.isBalancePay = findViewById<SwitchCompat>(R.id.swichCompat).isChecked
        orderPayReq.partPayAmount = unPayCost
        orderPayReq.payMode = payModeType
        // Only mode "1" sends voucher URLs, joined from the "1" item's list.
        orderPayReq.voucher = if (payModeType == "1") getImageUrl() else null

        // Group orders never send a coupon.
        if (orderType == "groupOrder_downPay" || orderType == "groupOrder_finalPay") {
            orderPayReq.couponId = null
        } else {
            orderPayReq.couponId = couponID
        }

        bcmActivityResp?.canJoin?.let { orderPayReq.canJoin = it }

        initLoadingDialog()
        viewModel.orderPay(orderPayReq).observe(this) {
            hideLoading()
            when (payModeType) {
                "1" -> {
                    toSuccessPage()
                }

                "3" -> {
                    // If balance is on and covers actualAmount, the success page opens. Otherwise
                    // the offline dialog shows the returned data with the order id filled in.
                    // Example: balance 600, actual 500 goes to the success page.
                    if (findViewById<SwitchCompat>(R.id.swichCompat).isChecked && availableTotalAmount >= actualAmount.toDouble()) {
                        toSuccessPage()
                    } else {
                        //展示线下支付成功弹窗
                        val oilType = payCostRsp?.getOilType()
                        if (payCostRsp != null && oilType != null) {
                            it?.orderId = payCostRsp?.orderId
                            OfflinePaySuccessDialog(
                                this,
                                oilType,
                                it,
                                payCostRsp?.orderId,
                                orderType,
                                ""
                            ).show()
                        }
                    }

                }
                "4" -> {
                    //缓存选中的对公账户的ID
                    corporateAccountVO?.id?.let {
                        // Saves the chosen account id under this MMKV key after a mode "4"
                        // payment.
                        MyMMKV.getMmkv().encode("select_corporateaccountvo", it)
                    }
                    val oilType = payCostRsp?.getOilType()
                    if (payCostRsp != null && oilType != null) {
                        PaySuccessDialog(this, orderType, oilType, corporateAccountVO).show()
                    }
                }
                "5" -> {
                    // Closes the checkout through "pay_finish" and opens the purchase list.
                    LiveEventBus.get<Any>("pay_finish").post("finish")
                    ARouter.getInstance().build("/mine/MyPurchaseOrderListAct")
                        .withString("isOrder", "orderPay").navigation()
                }
            }

        }
    }

    private fun toSuccessPage() {
        // Does nothing when no company info is stored.
        AppLocalData.getInstance().getCorpInfo()?.let { corpInfo ->
            val hasDangerousCertificate =
                if (payCostRsp?.getOilType() == 1 && true == corpInfo.hasDangerousCertification) {
                    false
                } else payCostRsp?.getOilType() == 1 && false == corpInfo.hasDangerousCertification
            LiveEventBus.get<Any>("pay_finish").post("finish")
            ARouter.getInstance().build("/order/PaySuccessActivity")
                .withBoolean("hasDangerousCertificate", hasDangerousCertificate).withString("fromType", orderType).navigation()
        }
    }

    /**
     * Returns the "1" item's voucher URLs joined into one string, or null if there is no such item
     * or list.
     */
    private fun getImageUrl(): String? {
        findViewById<RecyclerView>(R.id.rv_pay_type).adapter?.let { it ->
            it as PayTypeAdapter
            it.datas?.let {
                it.filter { data -> data.dictLabel?.equals("1") == true }.let { payCostvouchers ->
                    if (payCostvouchers.isNotEmpty()) {
                        payCostvouchers[0].additional?.let { strings -> return strings.joinToString() }
                    }
                }
            }

        }
        return null

    }

    /**
     * Counts the vouchers stored on the "1" item. It is 0 when there is no such item or list.
     */
    private fun getVoucherPicCount(): Int {
        var count = 0
        findViewById<RecyclerView>(R.id.rv_pay_type).adapter?.let { it ->
            it as PayTypeAdapter
            it.datas?.let {
                it.filter { data -> data.dictLabel?.equals("1") == true }.let { payCostvouchers ->
                    if (payCostvouchers.isNotEmpty()) {
                        if (payCostvouchers[0].additional != null) {
                            count = payCostvouchers[0].additional!!.size
                        }

                    }
                }
            }

        }

        return count


    }

    /**
     * Puts the same BankInfo on the "1" and "3" items and redraws for each one found.
     */
    private fun setBankInfo(info: BankInfo?) {
        findViewById<RecyclerView>(R.id.rv_pay_type).adapter?.let { it2 ->
            it2 as PayTypeAdapter
            it2.datas?.let {
                it.filter { data -> data.dictLabel?.equals("1") == true }.let { payCostvouchers ->
                    if (payCostvouchers.isNotEmpty()) {
                        payCostvouchers[0].bankInfo = info
                        it2.notifyDataSetChanged()
                    }

                    it.filter { data -> data.dictLabel?.equals("3") == true }.let { payOffline ->
                        if (payOffline.isNotEmpty()) {
                            payOffline[0].bankInfo = info
                            it2.notifyDataSetChanged()
                        }
                    }
                }
            }

        }
    }

    /**
     * The error-code checks and the request-id branch both run, so an error with a special code
     * can also show a toast.
     */
    override fun requestError(base: BaseException?) {
        super.requestError(base)
        hideLoading()
        base?.let {
            if ((it.e as ResultException).errCode == "M0002") {
                retErrorDialog()
            } else if ((it.e as ResultException).errCode == "A0317") {
                // For request 120 with this code, the dialog offers to recalculate the price.
                if (120 == it.id)
                    RefreshCostsDialog(this) {
                        requestPayCost()
                    }.show()
            }
            when (it.id) {
                // A failed upload shows its message and continues with the next queued file, so
                // the batch still finishes.
                HttpRequestID.CODE_UPLOAD -> {
                    toast(it.e.message.toString())
                    upLoadPic()
                }
                // For request 107, the price and pay-type config are reloaded.
                107 -> {
                    requestPayCost()
                    getConfigData()
                }
                else -> {
                    toast(it.e.message.toString())
                }


            }

        }
    }

    private fun retErrorDialog() {
        val corporate = corporateAccountVO
        // Mode "5" never shows this dialog. Without a selected account, nothing is shown. Closing
        // the dialog finishes the activity.
        if (payModeType != "5") {
            corporate?.let {
                ErrorDialog(this, "", it) {

                    finish()
                }.show()
            }
        }
    }

    /**
     * Takes the next selected image, compresses it and uploads it. When the queue is empty, all
     * collected URLs are appended to the voucher list of the "1" item, the forced-voucher flag is
     * cleared if any upload succeeded, and loading is hidden.
     */
    private fun upLoadPic() {
        if (selectImgUrls.size > 0) {
            // Takes and removes the head of the queue before compressing it.
            val first = selectImgUrls[0]
            selectImgUrls.removeFirstOrNull()
            val path = try {
                Compressor(AppLocalData.getInstance().mContext)
                    .compressToFile(File(first)).absolutePath
            } catch (e: Exception) {
                // A file that fails to compress is skipped and the next one is tried.
                upLoadPic()
                return
            }
            path?.let {
                // The response arrives through getFileBean, which calls back into this method.
                viewModel.requestUploadFile(File(it))
            }

        } else {
            //刷新适配器
            findViewById<RecyclerView>(R.id.rv_pay_type).adapter?.let { it2 ->
                it2 as PayTypeAdapter
                it2.datas?.let {
                    it.filter { data -> data.dictLabel?.equals("1") == true }
                        .let { payCostvouchers ->
                            if (payCostvouchers.isNotEmpty()) {
                                (payCostvouchers[0].additional as ArrayList<Any>?)?.addAll(upLoadSuccessImgUrls)
                                it2.notifyDataSetChanged()
                            }
                        }
                }

            }

            // After a batch with at least one uploaded voucher, orderPay no longer blocks mode "1".
            if (upLoadSuccessImgUrls.isNotEmpty()) checkVoucher = 0

            hideLoadingDialog()
        }

    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only image-picker results that carry data are handled.
        data?.let {
            when (requestCode) {
                Constant.CODE_IMG -> {
                    // A new selection discards the previous batch's queue and uploaded URLs.
                    selectImgUrls.clear()
                    upLoadSuccessImgUrls.clear()
                    selectImgUrls = it.getStringArrayListExtra("select_result") as ArrayList<String>
                    // An empty selection shows no loading dialog.
                    if (selectImgUrls.isNotEmpty()) {
                        showLoadingDialog()
                        upLoadPic()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so no tick updates a dialog after the activity is destroyed.
        mTimer?.cancel()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which calls the two callbacks below.
        EasyPermissions.onRequestPermissionsResult(
            requestCode, permissions, grantResults, this
        )
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Both outcomes only close the explanation dialog.
        topDialog?.dismiss()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        topDialog?.dismiss()
    }

}
