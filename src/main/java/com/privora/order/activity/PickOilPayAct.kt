/*
 * Runs the checkout screen for a pickup order passed in the intent: it shows the order's costs and
 * loads the seller's balance, credit whitelist status and payment-type configuration through
 * PayOilModel. The chosen payment mode is kept as a code in payModeType. The pay-type list held by
 * PayTypeAdapter is shared state: bank info, the corporate account list and uploaded voucher URLs
 * are written into its ConfigData entries by dictLabel, and notifyDataSetChanged redraws the list.
 * Voucher images go from the image picker through a compress-and-upload loop that handles one
 * image at a time, driven by the fileBean observer and requestError. Paying may first need an SMS
 * code dialog, and a successful pay opens a success dialog or routes to the success screen.
 */
package com.privora.order.activity

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.os.CountDownTimer
import android.util.Log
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
import com.privora.base.dialog.PaySuccessDialog
import com.privora.base.dialog.PickupPaySuccessDialog
import com.privora.base.dialog.TopDialog
import com.privora.base.http.BankInfo
import com.privora.base.http.BaseException
import com.privora.base.http.ConfigData
import com.privora.base.http.CorporateAccountInfo
import com.privora.base.http.PickupOrderPayVO
import com.privora.base.http.SendSmsParam
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.CountUtil
import com.privora.base.utils.MyMMKV
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.toast
import com.privora.base.utils.UserUtil
import com.privora.base.widget.twoDigst
import com.privora.order.R
import com.privora.order.adapter.OilPayAdapter
import com.privora.order.adapter.PayTypeAdapter
import com.privora.order.viewmodel.PayOilModel
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import id.zelory.compressor.Compressor
import java.io.File
import pub.devrel.easypermissions.EasyPermissions

/**
 * Reads the order from the Parcelable extra "pickupOrderPayVO"; most methods do nothing while it
 * is null. Storage-permission results reach the EasyPermissions callbacks through
 * onRequestPermissionsResult.
 */
class PickOilPayAct : BaseViewModelActivity<PayOilModel>(), EasyPermissions.PermissionCallbacks {
    /**
     * Set only from the "get_corporate_account" event; pickupPay needs its id for mode "4" and
     * hands the whole object to PaySuccessDialog.
     */
    private var corporateAccountVO: CorporateAccountInfo? = null

    //1公户转账, 4对公账户, 3线下转账
    private var payModeType = "4"
    private lateinit var itemRV: RecyclerView
    /**
     * Shows pickupJobs, and stays null when the order has no jobs.
     */
    private var payAdapter: OilPayAdapter? = null
    /**
     * Kept so the left and right switch taps in notFastClick can set indexCurr on the adapter that
     * is on screen; it is replaced each time getPayTypeList runs.
     */
    private var payTypeAdapter: PayTypeAdapter? = null

    /**
     * Created on the first prompt for a missing permission and reused after that; both permission
     * callbacks dismiss it.
     */
    private var topDialog: TopDialog? = null

    /**
     * Set by creditWhite; it decides whether cancel_oil pays with mode "5" or goes back home.
     */
    private var isWhiteCustomer = false
    /**
     * Becomes true only after balSmsCheck succeeds, and nothing resets it. From then on pickupPay
     * skips the mode checks and picks its result screen by whether the balance covers the total.
     */
    private var isFullBal = false

    /**
     * Paths returned by the image picker. upLoadPic consumes them from the front, and each picker
     * result replaces the list.
     */
    private var selectImgUrls = ArrayList<String>()
    /**
     * Server URLs collected during one upload batch. They are appended to the "1" entry's
     * additional list once the queue is empty.
     */
    private var upLoadSuccessImgUrls = ArrayList<String>()

    //可用余额
    private var availableTotalAmount: Double = 0.toDouble()
    /**
     * Copied from the order in initData before the config handler calls getBankInfo; getBankInfo
     * does nothing while it is null.
     */
    private var sellerId: String? = null

    private var pickupOrderPayVO: PickupOrderPayVO? = null
    /**
     * Built anew in each payVerificationDialog call. It is started only when an SMS send request
     * answers.
     */
    var mTimer: CountDownTimer? = null
    /**
     * Seconds left on the resend button. It is reset to 60 when the dialog opens, is cancelled,
     * succeeds, or when the timer ends.
     */
    private var countDownSecond =60
   /**
    * Holds the "offline_sms_check" config value. When it is 1 and the order has isBalance set,
    * paying asks for the pay SMS code before the balance code is considered.
    */
   private var checkTransferPayVerify = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_pay_pick_oil_layout

    }

    /**
     * Left empty; all requests start from initData.
     */
    override fun startHttp() {

    }

    /**
     * Registers the event observers first, then fills the cost labels and starts the whitelist,
     * balance, SMS-check config and pay-type requests. Their LiveData answers can arrive in any
     * order, so each handler reads the adapter and fields as they are at that moment.
     */
    override fun initData() {
        pickupOrderPayVO = intent?.getParcelableExtra("pickupOrderPayVO")

        // Another screen posts this event to reload the corporate account list into the "4" entry.
        LiveEventBus.get("refresh_corporate_account", String::class.java)
            .observe(this) {
                getBankAccount()
            }

        // Only stores the account; nothing is redrawn.
        LiveEventBus.get("get_corporate_account", CorporateAccountInfo::class.java)
            .observe(this){
                corporateAccountVO = it
            }

        // pickupDangerous posts this same event before routing, so this screen closes itself after
        // a successful pay.
        LiveEventBus.get("pay_finish", String::class.java)
            .observe(this) {
                finish()
            }

        // Removes one voucher URL from the first "1" entry's additional list, which is cast to a
        // mutable list holding the URLs added by upLoadPic.
        LiveEventBus.get("remove_voucher_pic", String::class.java)
            .observe(this) {
                val adapter = findViewById<RecyclerView>(R.id.rv_pay_type).adapter
                if (adapter != null) {
                    val configList = (adapter as PayTypeAdapter).datas
                    if (configList != null && configList.isNotEmpty()) {
                        val datas = configList.filter { configData -> configData.dictLabel == "1" }
                        if (datas.isNotEmpty()) {
                            val additional = datas[0].additional
                            if (additional != null) {
                                val voucherUrls = additional as java.util.ArrayList<Any>
                                if (voucherUrls.contains(it)) {
                                    voucherUrls.remove(it)
                                }
                            }

                            // Redraws even when the URL was not in the list.
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }

        // Records each uploaded file's URL and then calls upLoadPic for the next queued image, so
        // uploads run as a chain of single requests.
        viewModel.fileBean.observe(this) {
            upLoadSuccessImgUrls.add(it)
            upLoadPic()
        }

        itemRV = findViewById(R.id.item_rv)
        itemRV.layoutManager = LinearLayoutManager(this)
        // Fetched early so checkTransferPayVerify is ready before the pay tap; it stays 0 until
        // the answer comes.
        getConfig("offline_sms_check")

        pickupOrderPayVO?.let {
            findViewById<TextView>(R.id.pickupIdTV).text = getString(R.string.pick_id, it.pickupId)
            val pickupJobs = it.pickupJobs
            if (!pickupJobs.isNullOrEmpty()) {
                payAdapter = OilPayAdapter(this, pickupJobs)
                itemRV.adapter = payAdapter
            }

            val storageCost = it.storageCost
            // A null cost shows as ¥0, and any other cost is formatted with twoDigst.
            findViewById<TextView>(R.id.storageCostTV).text =
                if (storageCost != null) "¥" + StringUtil.getString(storageCost.twoDigst()) else "¥0"
            val deliveryCost = it.deliveryCost
            findViewById<TextView>(R.id.deliveryCostTV).text =
                if (deliveryCost != null) "¥" + StringUtil.getString(deliveryCost.twoDigst()) else "¥0"
            val totalCost = it.totalCost
            findViewById<TextView>(R.id.totalCostTV).text =
                if (totalCost != null) "¥" + StringUtil.getString(totalCost.twoDigst()) else "¥0"


            //获取白名单用户
            it.sellerId?.apply {
                // The same sellerId drives the whitelist check, the balance query and, later,
                // getBankInfo.
                creditWhite(this)
                sellerId = this
                getBalTotal(this)
            }
        }

        // The handler for this request builds the adapter that getBankInfo and getBankAccount then
        // write into.
        getConfigData()
    }

    /**
     * Stores the available amount as a Double and shows it. It then recomputes the amount due,
     * because the balance can arrive after the pay-type list is built.
     */
    private fun getBalTotal(sellerId: String) {
        viewModel.getBalanceAccountTotal(
            AppLocalData.instance.corpNo,
            sellerId
        ).observe(this) {
            availableTotalAmount = it.availableAmount!!.toDouble()
            findViewById<TextView>(R.id.tv_available_balance)?.text =
                "可用余额 ${NumbersUtils.getMoney(StringUtil.getString(availableTotalAmount.toString()))}"

            getChangMoneyData()

        }
    }

    /**
     * Computes the amount due. With the balance switch on it is NumbersUtils.subtract(total,
     * balance), floored at 0.00; with the switch off it is the full total. Example: a total of 500
     * and a balance of 120 with the switch on gives 380, shown rounded to two places on pay_oil
     * and copied as money into every entry's BankInfo. Nothing happens when the order or its
     * totalCost is null.
     */
    private fun getChangMoneyData() {
        pickupOrderPayVO?.let {
            val totalCost = pickupOrderPayVO?.totalCost
            if (totalCost != null) {
                val pay_oil = findViewById<TextView>(R.id.pay_oil)
                // Reads the switch state at call time, so the switch click handler calls this
                // method again after each toggle.
                val payMoney = if (findViewById<SwitchCompat>(R.id.swichCompat).isChecked) {
                    if (availableTotalAmount >= totalCost.toDouble()) {
                        "0.00"
                    } else {
                        NumbersUtils.subtract(
                            totalCost.toDouble(),
                            availableTotalAmount
                        ).toString()
                    }
                } else {
                    totalCost
                }
                pay_oil.text = "去支付：¥${NumbersUtils.getRound2(StringUtil.getString(payMoney))}"
                (findViewById<RecyclerView>(R.id.rv_pay_type).adapter as? PayTypeAdapter)?.let { adapter ->
                    adapter.datas?.forEach { configData ->
                        (configData.bankInfo as? BankInfo)?.money = StringUtil.getStringNotNull(NumbersUtils.getMoney(StringUtil.getString(payMoney)))
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Sorts the configs by dictSort, keeps those with status "0" and builds the pay-type list from
     * them. Bank info and corporate accounts are requested only after that, because their handlers
     * write into the adapter's entries and skip the write when the adapter or the matching entry
     * is missing.
     */
    private fun getConfigData() {
        viewModel.getDataConfig("app_pay_type_pickup").observe(this)
        {
            // Lists of size 0 or 1 are not sorted, and a null list reaches getPayTypeList as null.
            if (it != null && it.size > 1) {
                it.sortBy { it.dictSort }
            }
            getPayTypeList(it?.filterTo(ArrayList()) { config -> config.status == "0" })
            getBankInfo()

            getBankAccount()
        }
    }

    private fun getConfig(key: String) {

        // A null answer leaves checkTransferPayVerify at 0, and then the pay SMS check is skipped.
        viewModel.getConfigByGuide(key).observe(this) {
            if (it != null) {
                checkTransferPayVerify = it.toInt()
            }
        }
    }

    /**
     * Takes the first queued path, compresses it with Compressor and uploads the result; the
     * fileBean observer or requestError then calls back here for the next path. A path that fails
     * to compress is dropped and the loop moves on. Example: picking three images where the second
     * fails gives two upload requests and two URLs. When the queue is empty, this batch's URLs are
     * appended to the first "1" entry's additional list, the list is redrawn and the loading
     * dialog closes.
     */
    private fun upLoadPic() {
        if (selectImgUrls.size > 0) {
            val path: String = selectImgUrls[0]
            selectImgUrls.removeAt(0)
            val compressedPath: String
            try {
                compressedPath = Compressor(AppLocalData.instance.mContext).compressToFile(File(path)).absolutePath
            } catch (e: Exception) {
                upLoadPic()
                return
            }
            viewModel.requestUploadFile(File(compressedPath))
        } else {
            val adapter = findViewById<RecyclerView>(R.id.rv_pay_type).adapter
            if (adapter != null) {
                val configList = (adapter as PayTypeAdapter).datas
                if (configList != null && configList.isNotEmpty()) {
                    val datas = configList.filter { configData -> configData.dictLabel == "1" }
                    if (datas.isNotEmpty()) {
                        val additional = datas[0].additional
                        // The list is extended in place, so a null additional means this batch's
                        // URLs are not kept.
                        if (additional != null) {
                            (additional as java.util.ArrayList<String>).addAll(upLoadSuccessImgUrls)
                        }
                        adapter.notifyDataSetChanged()
                    }
                }
            }
            hideLoadingDialog()
        }
    }

    /**
     * Counts voucher images as the size of the first "1" entry's additional list. It returns 0
     * when the adapter, the list or that entry is missing.
     */
    private fun getVoucherPicCount(): Int {
        val adapter = findViewById<RecyclerView>(R.id.rv_pay_type).adapter
        if (adapter != null) {
            val configList = (adapter as PayTypeAdapter).datas
            if (configList != null && configList.isNotEmpty()) {
                val datas = configList.filter { configData -> configData.dictLabel == "1" }
                if (datas.isNotEmpty()) {
                    val additional = datas[0].additional
                    return additional?.size ?: 0
                }
            }
        }
        return 0
    }

    /**
     * Builds a new PayTypeAdapter for the enabled configs and preselects the first one: its
     * dictLabel becomes payModeType and the adapter's select type, and indexCurr starts at 1. If
     * the first entry is "3", the balance row is hidden and the switch is turned off and disabled.
     * Any other first entry may turn the switch on and enable it, depending on the balance check.
     */
    private fun getPayTypeList(datas: ArrayList<ConfigData>?) {
        findViewById<RecyclerView>(R.id.rv_pay_type).layoutManager = LinearLayoutManager(this)
        val payTypeAdapter = PayTypeAdapter(this, datas)
        if (!datas.isNullOrEmpty()) {
            findViewById<ConstraintLayout>(R.id.cl_ConstraintLayout).visibility = View.VISIBLE
            if (datas[0].dictLabel == "3") {
                findViewById<ConstraintLayout>(R.id.cl_ConstraintLayout).visibility = View.GONE
                findViewById<SwitchCompat>(R.id.swichCompat).isChecked = false
                findViewById<SwitchCompat>(R.id.swichCompat).isEnabled = false
            } else {
                if (StringUtil.getString(availableTotalAmount.toString()) > "0") {
                    findViewById<SwitchCompat>(R.id.swichCompat).isChecked = true
                    findViewById<SwitchCompat>(R.id.swichCompat).isEnabled = true
                }
            }
            payTypeAdapter.setSelectType(StringUtil.getStringNotNull(datas[0].dictLabel))
            payTypeAdapter.indexCurr = 1
            payModeType = StringUtil.getStringNotNull(datas[0].dictLabel)
        }
        findViewById<RecyclerView>(R.id.rv_pay_type).adapter = payTypeAdapter
        // The view-click callback opens the voucher picker and allows only as many images as
        // remain under Constant.MAX_SELECT_PIC. Example: with a limit of 20 and 15 images already
        // attached, the picker allows 5.
        payTypeAdapter.mOnViewClickListener = object : MultiItemTypeAdapter.OnViewClickListener {
            override fun onClick(view: View?, position: Int, t: Any, isType: Boolean?) {
                val count = getVoucherPicCount()
                if (count < Constant.MAX_SELECT_PIC) {
                    checkFilePermission(Constant.MAX_SELECT_PIC - count)
                } else {
                    toast("最多只能上传20张")
                }
            }
        }
        // Which child view was tapped decides the mode. root_click selects "4". corporate_transfer
        // selects "1" and shows the balance row. offline_transfer selects "3", hides the row, and
        // turns the balance switch off and disables it.
        payTypeAdapter.onItemClickListener = object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                when (view?.id) {
                    R.id.root_click -> {
                        payModeType = "4"
                        payTypeAdapter.setSelectType("4")
                    }
                    R.id.corporate_transfer -> {
                        if (StringUtil.getString(availableTotalAmount.toString()) > "0") {
                            findViewById<SwitchCompat>(R.id.swichCompat).isChecked = true
                            findViewById<SwitchCompat>(R.id.swichCompat).isEnabled = true
                        }
                        findViewById<ConstraintLayout>(R.id.cl_ConstraintLayout).visibility =
                            View.VISIBLE
                        payModeType = "1"
                        payTypeAdapter.setSelectType("1")

                    }
                    R.id.offline_transfer -> {
                        findViewById<ConstraintLayout>(R.id.cl_ConstraintLayout).visibility =
                            View.GONE
                        findViewById<SwitchCompat>(R.id.swichCompat).isChecked = false
                        findViewById<SwitchCompat>(R.id.swichCompat).isEnabled = false
                        payModeType = "3"
                        payTypeAdapter.setSelectType("3")
                    }
                }
            }

            override fun onItemLongClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                position: Int
            ): Boolean {
                return false
            }
        }
        // Stored last so notFastClick reaches the adapter that is now on screen.
        this.payTypeAdapter = payTypeAdapter
    }

    /**
     * With read-storage permission, opens the multi-select picker with camera and preview, capped
     * at currentCount; the result returns to onActivityResult under Constant.CODE_IMG. Without
     * permission, shows the TopDialog explanation and requests the permission. The permission
     * callbacks only close that dialog and do not reopen the picker, so the user must tap again.
     */
    private fun checkFilePermission(currentCount: Int) {
        val hasPerms = EasyPermissions.hasPermissions(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        if (hasPerms) {
            ImageSelector.builder()
                .useCamera(true) // 设置是否使用拍照
                .setSingle(false)  //设置是否单选
                .setMaxSelectCount(currentCount) // 图片的最大选择数量
                .setSelected(null) // 把已选的图片传入默认选中。
                .canPreview(true) //是否可以预览图片
                .start(this, Constant.CODE_IMG) // 打开相册
        } else {
            if (topDialog == null) {
                topDialog = TopDialog(this)
                topDialog!!.showDialog("云供油申请访问相册权限", "以便您能从相册选择图片上传，拒绝或取消授权不影响其他服务")
            }
            topDialog!!.show()
            EasyPermissions.requestPermissions(
                this,
                "该应用需要读取您的媒体权限",
                Constant.READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /**
     * @description: 获取对公划转的收款账户信息
     */
    private fun getBankInfo() {
        // Sets the received info's money to the amount due, using the same rule as
        // getChangMoneyData, or to "0元" when totalCost is null, and then stores it. When the order
        // itself is null, money is left as received.
        sellerId?.let {
            viewModel.getBankInfo(it)
                .observe(this) { info ->
                    pickupOrderPayVO?.let {
                        var tempTotalCost = "0元"
                        val totalCost = pickupOrderPayVO?.totalCost
                        if (totalCost != null) {
                            val payMoney = if (findViewById<SwitchCompat>(R.id.swichCompat).isChecked) {
                                if (availableTotalAmount >= totalCost.toDouble()) {
                                    "0.00"
                                } else {
                                    NumbersUtils.subtract(
                                        totalCost.toDouble(),
                                        availableTotalAmount
                                    ).toString()
                                }
                            } else {
                                totalCost
                            }
                            tempTotalCost = StringUtil.getStringNotNull(NumbersUtils.getMoney(StringUtil.getString(payMoney)))
                        }
                        info.money = tempTotalCost
                    }

                    setBankInfo(info)
                }
        }
    }

    /**
     * Puts the same BankInfo object into the first "1" entry and the first "3" entry, so a later
     * money update through getChangMoneyData reaches both. The list is redrawn once for each
     * matching entry.
     */
    private fun setBankInfo(bankInfo: BankInfo) {
        val adapter = findViewById<RecyclerView>(R.id.rv_pay_type).adapter
        if (adapter != null) {
            val configList = (adapter as PayTypeAdapter).datas
            if (configList != null) {
                val datas1 = configList.filter { configData -> configData.dictLabel == "1" }
                if (datas1.isNotEmpty()) {
                    datas1[0].bankInfo = bankInfo
                    adapter.notifyDataSetChanged()
                }
                val datas3 = configList.filter { configData -> configData.dictLabel == "3" }
                if (datas3.isNotEmpty()) {
                    datas3[0].bankInfo = bankInfo
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Loads the corporate accounts for the current corpNo and stores the whole list as the first
     * "4" entry's additional. A null or empty answer, or a blank corpNo, leaves the entry
     * unchanged.
     */
    private fun getBankAccount() {
        val corpNo = AppLocalData.instance.corpNo
        if (!corpNo.isNullOrBlank()) {
            viewModel.corporateAcctByLikeName(corpNo, null)
                .observe(this) {
                    if (!it.isNullOrEmpty()) {
                        val adapter = findViewById<RecyclerView>(R.id.rv_pay_type).adapter
                        if (adapter != null) {
                            val configList = (adapter as PayTypeAdapter).datas
                            if (configList != null && configList.isNotEmpty()) {
                                val datas = configList.filter { configData -> configData.dictLabel == "4" }
                                if (datas.isNotEmpty()) {
                                    datas[0].additional = it
                                    adapter.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                }
        }
    }

    /**
     * notFastClick handles taps on these same views.
     */
    override fun initView() {
        findViewById<TextView>(R.id.pay_oil).setOnClickListener(this)
        findViewById<TextView>(R.id.cancel_oil).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_switch_left).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_switch_right).setOnClickListener(this)
        findViewById<SwitchCompat>(R.id.swichCompat).setOnClickListener(this)

        buildTitleBar().setTitleBar("收银台")
        CountUtil.sendDataForStatistics(this, "oil_order_pay")

        // The title back arrow and the hardware back key both go through backCheckedEvent.
        buildTitleBar().ivBack.setOnClickListener {
            backCheckedEvent()
        }
    }

    /**
     * Consumes back so the switch state is posted before the screen closes.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backCheckedEvent()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Posts the balance switch state on "is_checked_bal" before finishing, so observers of that
     * event receive the choice.
     */
    private fun backCheckedEvent() {
        LiveEventBus.get<Any>("is_checked_bal").post(findViewById<SwitchCompat>(R.id.swichCompat).isChecked)
        finish()
    }

    /**
     * A null answer leaves isWhiteCustomer false and the button label unchanged. Otherwise the
     * label switches between own_money and go_home.
     */
    private fun creditWhite(sellerId: String) {
        viewModel.creditWhite(sellerId)
            .observe(this){ it ->
                it?.let {
                    isWhiteCustomer = it
                    if(isWhiteCustomer) {
                        findViewById<TextView>(R.id.cancel_oil).text = getString(R.string.own_money)
                    } else {
                        findViewById<TextView>(R.id.cancel_oil).text = getString(R.string.go_home)
                    }
                }

            }
    }

    /**
     * For pay, three cases are checked in order. When checkTransferPayVerify is 1 and the order
     * has isBalance set, the pay SMS check runs. Otherwise, when the switch is on and isBalance is
     * set, the balance SMS check runs. Otherwise pickupPay runs at once. Example: config 0, switch
     * on and isBalance true lead to payVerificationDialog(true).
     */
    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        when (v) {
            findViewById<TextView>(R.id.pay_oil) -> {
                if (checkTransferPayVerify == 1 && pickupOrderPayVO!!.isBalance!!) {
                    payVerificationDialog(false)
                } else {
                    if (findViewById<SwitchCompat>(R.id.swichCompat).isChecked && pickupOrderPayVO!!.isBalance!!) {
                        payVerificationDialog(true)
                    } else {
                        pickupPay()
                    }
                }
                      }
            // The two switch sides change only the adapter's indexCurr and the background image.
            findViewById<TextView>(R.id.tv_switch_left) -> {

                payTypeAdapter?.indexCurr = 1
                findViewById<LinearLayout>(R.id.ll_switch).setBackgroundResource(R.drawable.icon_switch_left)
            }
            findViewById<TextView>(R.id.tv_switch_right) -> {
                payTypeAdapter?.indexCurr = 2
                findViewById<LinearLayout>(R.id.ll_switch).setBackgroundResource(R.drawable.icon_switch_right)
            }
            // For a whitelisted customer this pays with mode "5", which pickupPay lets through
            // without voucher or account checks.
            findViewById<TextView>(R.id.cancel_oil) -> {
                if(isWhiteCustomer) {
                    payModeType = "5"
                    pickupPay()
                } else{
                    backHome()
                }
            }
            // The switch is turned off and disabled when the balance string equals "0". In every
            // case the amount due is recomputed.
            findViewById<SwitchCompat>(R.id.swichCompat) -> {
                if (StringUtil.getString(availableTotalAmount.toString()) == "0") {
                    findViewById<SwitchCompat>(R.id.swichCompat).isChecked = false
                    findViewById<SwitchCompat>(R.id.swichCompat).isEnabled = false
                }
                getChangMoneyData()

            }
        }
    }

    /**
     * Checks the chosen mode, then sends the pay with the corporate account id (mode "4" only),
     * the switch state, the mode and the pickup id. Mode "1" needs at least one voucher image and
     * mode "4" needs a corporate account; other modes have no check. The answer picks the next
     * step: "1" and "5" go to pickupDangerous, "3" shows PickupPaySuccessDialog, and "4" saves the
     * account id in MMKV and shows PaySuccessDialog.
     */
    private fun pickupPay() {
        var corporateAccountId: Int? = null
        // After the balance code has been checked, isFullBal is true and the voucher and account
        // checks are skipped. corporateAccountId then stays null.
        if (!isFullBal) {
            when (payModeType) {
                "1" -> {
                    val voucherPicCount = getVoucherPicCount()
                    if (voucherPicCount == 0) {
                        toast("请至少上传一张凭证")
                        return
                    }
                }
                "4" -> {

                    if (corporateAccountVO?.id == null){
                        toast("请先添加对公账户")
                        return
                    }
                    corporateAccountId = corporateAccountVO?.id
                }
            }
        }
        // Nothing is sent when the order or its pickupId is null; the loading dialog opens only
        // when a request is made.
        pickupOrderPayVO?.let {
            it.pickupId?.let { pickupId ->
                initLoadingDialog()
                viewModel.pickupPay(corporateAccountId, findViewById<SwitchCompat>(R.id.swichCompat).isChecked,null, payModeType, pickupId)
                    .observe(this) { vo ->
                        hideLoading()
                        if (!isFullBal) {
                            when (payModeType) {
                                "1" -> pickupDangerous()
                                "3" -> {
                                    this.pickupOrderPayVO?.pickupJobs?.firstOrNull()?.oilType?.let { oilType ->
                                        Log.e("========", oilType.toString())
                                        // The dialog gets the response with orderId set from the
                                        // pickup id.
                                        vo.orderId = pickupId
                                        PickupPaySuccessDialog(this, oilType, vo, "pick_oil").show()
                                    }
                                }
                                "4" -> {
                                    // Stored under "select_corporateaccountvo" only after a
                                    // successful mode "4" pay.
                                    corporateAccountVO?.id?.let { id ->
                                        MyMMKV.mmkv.encode("select_corporateaccountvo", id)
                                    }

                                    this.pickupOrderPayVO?.pickupJobs?.firstOrNull()?.oilType?.let { oilType ->
                                        Log.e("========", oilType.toString())
                                        PaySuccessDialog(this, "pick_oil", oilType, corporateAccountVO).show()
                                    }
                                }
                                "5" -> pickupDangerous()
                            }
                        } else {
                            // Example: a total of 300, a balance of 300 and the switch on meet the
                            // condition, so pickupDangerous runs; a total of 301 shows
                            // PickupPaySuccessDialog instead.
                            if (findViewById<SwitchCompat>(R.id.swichCompat).isChecked && pickupOrderPayVO!!.totalCost!!.toDouble() <= availableTotalAmount) {
                                pickupDangerous()
                            } else {
                                this.pickupOrderPayVO?.pickupJobs?.firstOrNull()?.oilType?.let { oilType ->
                                    vo.orderId = pickupId
                                    PickupPaySuccessDialog(this, oilType, vo, "pick_oil").show()
                                }
                            }
                        }
                    }
            }
        }


    }

    /**
     * Does nothing when corpInfo is null. hasDangerousCertificate is true only when oilType is 1
     * and the company's hasDangerousCertification is false. Posting "pay_finish" also closes this
     * screen through the observer in initData, and PaySuccessActivity opens with that flag and
     * fromType "pick_oil".
     */
    private fun pickupDangerous() {
        AppLocalData.instance.corpInfo?.let {
            var hasDangerousCertificate = false
            val oilType = pickupOrderPayVO?.pickupJobs?.firstOrNull()?.oilType
            if (oilType == 1) {
                hasDangerousCertificate = it.hasDangerousCertification == false
            }
            LiveEventBus.get<Any>("pay_finish")
                .post("finish")
            ARouter.getInstance()
                .build("/order/PaySuccessActivity")
                .withBoolean("hasDangerousCertificate", hasDangerousCertificate)
                .withString("fromType", "pick_oil")
                .navigation()

        }
    }

    /**
     * Opens the main activity with select set to 1, then closes this screen.
     */
    private fun backHome() {
        ARouter.getInstance()
            .build("/main/mainActivity")
            .withInt("select", 1)
            .navigation()
        finish()
    }

    /**
     * Each picker result clears both lists, replaces the queue with "select_result" and starts the
     * upload chain under a loading dialog. An empty result starts nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //打开相册 99
        if (requestCode == Constant.CODE_IMG) {
            if (data != null) {
                selectImgUrls.clear()
                upLoadSuccessImgUrls.clear()
                selectImgUrls = data.getStringArrayListExtra("select_result")!!
                if (selectImgUrls.isNotEmpty()) {
                    showLoadingDialog()
                    upLoadPic()
                }
            }
        }
    }

    /**
     * A failed upload shows its message and moves on to the next queued image, so one failed file
     * does not stop the batch. Any other failure only shows the message.
     */
    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        hideLoading()
        baseException?.let {
            if (it.id == HttpRequestID.CODE_UPLOAD) {
                toast(it.e.message.toString())
                upLoadPic()
            } else {
                toast(it.e.message.toString())
            }
        }
    }

    /**
     * Opens a code dialog that cannot be cancelled. flag true uses the balance SMS send and check,
     * and false uses the pay ones. A correct balance code sets isFullBal before pickupPay runs,
     * while a correct pay code calls pickupPay directly; both close the dialog and stop the timer.
     * A wrong code leaves the dialog open.
     */
    private fun payVerificationDialog(flag:Boolean) {
        val verificationCodeDialog = Dialog(this, R.style.dialog_style)
        mTimer?.cancel()
        countDownSecond = 60
        verificationCodeDialog.setContentView(R.layout.pay_verification_dialog)
        verificationCodeDialog.findViewById<TextView>(R.id.cancel_action).setOnClickListener {
            verificationCodeDialog.dismiss()
            countDownSecond = 60
            mTimer?.cancel()
        }

        //手机号脱敏
        val userAccount = UserUtil.get().userAccount
        val mobile: String = userAccount?.mobile!!

        var sMobile = ""
        // Only the last four digits are shown, and a number shorter than four characters shows
        // none. Example: a mobile ending in 5678 shows 5678.
        if (mobile.length >= 4) {
            sMobile = mobile.substring(mobile.length - 4)
        }
        verificationCodeDialog.findViewById<TextView>(R.id.tv_phone2).text =
            "已发送至尾号${sMobile}的手机"


        // Runs before mTimer is reassigned below. The send callback reads mTimer only when it
        // runs, so it starts whichever timer is assigned at that moment.
        sendVCode(flag)
        verificationCodeDialog.findViewById<TextView>(R.id.finish_action).setOnClickListener{
            val verificationCode = verificationCodeDialog.findViewById<EditText>(R.id.enter_verification_code).text.toString()

            // A blank entry is rejected here, without any request.
            if(verificationCode.trim().isBlank()){
                toast("请输入验证码")
                return@setOnClickListener
            }

            val sendSmsParam = SendSmsParam()
            sendSmsParam.smsCode = verificationCode.trim()
            sendSmsParam.userNo = AppLocalData.instance.userNo

            if(flag){
                viewModel.balSmsCheck(sendSmsParam).observe(this){
                    if(it == true){
                        toast("余额支付校验通过")
                        isFullBal = true
                        pickupPay()
                        verificationCodeDialog.dismiss()
                        countDownSecond = 60
                        mTimer?.cancel()
                    }else{
                        toast("余额支付失败，重新获取验证码")
                    }
                }
            }else {
                viewModel.paySmsCheck(sendSmsParam).observe(this) {
                    if (it == true) {
                        pickupPay()
                        verificationCodeDialog.dismiss()
                        countDownSecond = 60
                        mTimer?.cancel()
                    } else {
                        toast("请输入正确得验证码")
                    }
                }
            }
        }

        // Resending starts the current timer again; onTick disables this button during the
        // countdown.
        verificationCodeDialog.findViewById<TextView>(R.id.tv_get_verification_code).setOnClickListener{
           sendVCode(flag)
        }

        // Counts down from countDownSecond, which is 60 here, with one tick per second. Each tick
        // lowers the counter before showing it, so the label reads 59s after the first tick.
        mTimer = object : CountDownTimer(countDownSecond * 1000L, 1000) {
            override fun onTick(p0: Long) {
                --countDownSecond
                verificationCodeDialog.findViewById<TextView>(R.id.tv_get_verification_code).text =
                    "${countDownSecond}s后重新获取"
                verificationCodeDialog.findViewById<TextView>(R.id.tv_get_verification_code).isEnabled = false
                verificationCodeDialog.findViewById<TextView>(R.id.tv_get_verification_code).setTextColor(ResourceUtil.getColor(this@PickOilPayAct, R.color.color_222222))
                verificationCodeDialog.findViewById<TextView>(R.id.tv_get_verification_code).
                setBackgroundResource(R.drawable.enter_verification_code_bg)
            }

            // Restores the resend button's text, color, background and enabled state, and resets
            // the counter for the next run.
            override fun onFinish() {
                countDownSecond = 60
                verificationCodeDialog.findViewById<TextView>(R.id.tv_get_verification_code).text =
                    "获取验证码"
                verificationCodeDialog.findViewById<TextView>(R.id.tv_get_verification_code).setTextColor(ResourceUtil.getColor(this@PickOilPayAct, R.color.bw_color_FF6600))
                verificationCodeDialog.findViewById<TextView>(R.id.tv_get_verification_code).isEnabled = true
                verificationCodeDialog.findViewById<TextView>(R.id.tv_get_verification_code).setBackgroundResource(R.drawable.get_verification_code_bg)
            }

        }

        // The dialog closes only through cancel_action or a successful check.
        verificationCodeDialog.setCancelable(false)
        verificationCodeDialog.setCanceledOnTouchOutside(false)
        verificationCodeDialog.show()
    }




    /**
     * Sends the balance or pay SMS request with the user's mobile and userNo. Each answer starts
     * the current timer.
     */
    private fun sendVCode(flag:Boolean){
        val sendSmsParam = SendSmsParam()
        val userAccount = UserUtil.get().userAccount
        // Here smsCode carries the mobile number, whereas in the check calls it carries the typed
        // code.
        sendSmsParam.smsCode = userAccount?.mobile
        sendSmsParam.userNo = AppLocalData.instance.userNo
        if(flag){
            viewModel.balSendSMS(sendSmsParam)
                .observe(this){
                    mTimer?.start()
                }
        }else{
            viewModel.paySendSMS(sendSmsParam)
                .observe(this){
                    mTimer?.start()
                }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops a running countdown when the screen is destroyed.
        mTimer?.cancel()

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Only dismisses topDialog; the pending image pick is not resumed.
        topDialog?.dismiss()

    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Also only closes the explanation dialog, and later voucher taps will ask for the
        // permission again.
        topDialog?.dismiss()

    }

    /**
     * Supplies PayOilModel as the view-model class; every request on this screen goes through it.
     */
    override fun providerVMClass(): Class<PayOilModel> {
        return PayOilModel::class.java
    }
}
