/*
 * Shows one purchase order and drives the actions taken on it: paying, part-paying, cancelling,
 * downloading the contract and payment receipts, and uploading transfer vouchers. The order id
 * comes from the launch intent, and startHttp fetches the order flow, the order detail and two
 * config values. bindDetail then fills every view and derives the receipt ids, the voucher lists
 * and the pay ids that later clicks read, so most click handlers assume a detail has already been
 * bound. Payment clicks pass through a chain of checks: oil-type identification, relation check,
 * certification, commitment letter and identity. That chain ends in reqOrderPay. Voucher images
 * are picked, compressed and uploaded one at a time through upLoadPic, and the observer set up in
 * initData and requestError keep that loop going.
 */
package com.privora.mine.activity

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.address.CityData
import com.privora.base.constant.Constant
import com.privora.base.constant.HttpRequestID
import com.privora.base.dialog.TopDialog
import com.privora.base.dialog.ViewDetailedDialog
import com.privora.base.http.CostRecords
import com.privora.base.http.Identification
import com.privora.base.http.PurchaseOrderDetailVO
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.DownUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.toast
import com.privora.base.utils.UserUtil
import com.privora.base.utils.LoginUtils
import com.privora.mine.R
import com.privora.mine.adapter.OrderFlowAdapter
import com.privora.mine.dialog.CancelReasonDialog
import com.privora.mine.dialog.TipErrorDialog
import com.privora.mine.viewmodel.PurchaseOrderDetailVM
import com.jeremyliao.liveeventbus.LiveEventBus

import pub.devrel.easypermissions.EasyPermissions
import com.alibaba.android.arouter.facade.annotation.Route
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.privora.base.utils.DensityUtil
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.TextSpanUtil
import com.privora.base.widget.getOilType
import com.privora.base.widget.getTextViewWhite
import com.privora.base.widget.getUnitType
import com.privora.base.widget.stringToDateByRemoveSeconds
import com.privora.base.widget.MultiTextView
import com.privora.base.widget.RecyclerSpace
import com.privora.mine.adapter.UploadTransferVouvherAdapter
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.base.address.AddressCallback
import com.privora.base.address.RequestAddress
import com.privora.base.bean.CustomCityData
import com.privora.base.http.CalcCostRsp
import com.privora.base.http.LogiCostInfo
import com.privora.base.http.OrderPayReq
import com.privora.base.http.OrderRsp
import com.privora.base.http.OtStoreCostInfo
import com.privora.base.utils.Utils
import com.privora.base.utils.joinToString
import com.privora.mine.adapter.VouchersAdapter
import android.Manifest
import androidx.lifecycle.Observer
import com.donkingliang.imageselector.utils.ImageSelector
import com.privora.base.dialog.AuthenticationDialog
import com.privora.base.dialog.OilCommitmentLetterDialog
import com.privora.base.http.BaseException
import com.privora.base.http.PayCostReq
import com.privora.base.type.CertificationStatusType
import id.zelory.compressor.Compressor
import java.io.File
import unnamed.DangerDialog
import android.provider.Settings

/**
 * Registered under this ARouter path; callers supply the "groupOrder_tag" and "code_id" string
 * extras that initData reads.
 */
@Route(path = "/mine/PurchaseOrderDetailAct")
class PurchaseOrderDetailAct : BaseViewModelActivity<PurchaseOrderDetailVM>(),
    EasyPermissions.PermissionCallbacks {

    /**
     * Order id from the intent; bindDetail replaces it with the server's orderId, and cancel,
     * payDetail, the contract download and updateVoucher all read it.
     */
    private var id: String? = null

    /**
     * Assigned only in bindDetail; click handlers and the payment chain read it, so they must not
     * run before the detail response arrives.
     */
    private lateinit var detailVO: PurchaseOrderDetailVO
    /**
     * Holds the two voucher lists shown in rl_pic and rl_pic2, rebuilt fresh on every bindDetail.
     * A literal "add" entry in a list acts as the add-picture slot.
     */
    private var costRecords: CostRecords? = null

    private var orderFlowAdapter: OrderFlowAdapter? = null
    private var cancelDialog: CancelReasonDialog? = null
    /**
     * Receipt ids for the serviceTV3 and serviceTV4 download buttons, chosen in bindDetail from
     * the distinct payOrderIds of the cost records; null leaves the button inert.
     */
    private var payOrderId: String? = null
    private var payOrderId2: String? = null
    /**
     * The "groupOrder_tag" extra; the value "pt_type" switches the order-number row to the group
     * order id.
     */
    private var ptType: String? = null
    /**
     * Distinct payOrderIds and the first voucher string of each pay-order group, in first-seen
     * order; updateVoucher picks its payOrderId from payIds.
     */
    private var payIds: ArrayList<String>? = null
    private var recordLists: ArrayList<String>? = null
    private var topDialog: TopDialog? = null
    private lateinit var mPermissionDialog: AlertDialog

    /**
     * Read only when initView sets the title bar, so changing it afterwards does not retitle the
     * screen.
     */
    private var isPart: Boolean = false
    /**
     * Identification flags from viewModel.configList; payPart compares them with "1", and a null
     * value makes every comparison fail, so payment falls through to checkCertified.
     */
    private var identificationType: Identification? = null
    /**
     * Passed to the two voucher adapters; set true when a grid starts with only the "add" slot and
     * false when it shows existing vouchers.
     */
    private var isHideDelete1: Boolean = false
    private var isHideDelete2: Boolean = false

    /**
     * Parsed from the "identification_of_identity" config; a value of 1 or 2 routes payment
     * through checkVerifyIdentity, and any other value, or null, goes straight to reqOrderPay.
     */
    private var identity: Int? = null

    override fun getLayoutId(): Int {
        return R.layout.act_purchase_order_detail
    }

    /**
     * Reads the intent extras and registers two long-lived observers tied to this activity's
     * lifecycle.
     */
    override fun initData() {
        ptType = intent.getStringExtra("groupOrder_tag")
        id = intent.getStringExtra("code_id")

        //凭证上传
        viewModel.fileBean.observe(this) {
            // Each successful upload appends its URL, then upLoadPic takes the next queued file,
            // so uploads run strictly one after another.
            upLoadSuccessImgUrls.add(it)
            upLoadPic()
        }
        //凭证删除后
        LiveEventBus.get(
            "remove_voicing_pic",
            String::class.java
        ).observe(this) {
            // A removed picture is deleted from whichever voucher list holds it, possibly both,
            // and only the grid whose list changed is refreshed.
            if (costRecords?.upload_itransfer_voucher1?.contains(it) == true) {
                costRecords?.upload_itransfer_voucher1?.remove(it)
                findViewById<RecyclerView>(R.id.rl_pic)?.adapter?.notifyDataSetChanged()
            }
            if (costRecords?.upload_itransfer_voucher2?.contains(it) == true) {
                costRecords?.upload_itransfer_voucher2?.remove(it)
                findViewById<RecyclerView>(R.id.rl_pic2)?.adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun initView() {
        buildTitleBar().setTitleBar(
            if (isPart)
                getString(R.string.purchase_title_part)
            else
                getString(R.string.purchase_order_Details)
        )
        // Every clickable view routes to notFastClick through this activity as the listener.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.payRL1).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_company_name).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.payRL2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_see_detailed).setOnClickListener(this)

        findViewById<TextView>(R.id.serviceTV2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm_upload).setOnClickListener(this)
        findViewById<TextView>(R.id.serviceTV3).setOnClickListener(this)
        findViewById<TextView>(R.id.serviceTV4).setOnClickListener(this)

        // Underlines the contract-detail link; anti-aliasing keeps the underlined text smooth.
        findViewById<TextView>(R.id.tv_see_detailed).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.tv_see_detailed).paint.isAntiAlias = true

        getConfigByKey()
    }

    /**
     * Fetches the voucher upload limit. Numeric text such as "12" sets vourcherMaxNum to 12,
     * non-numeric text such as "abc" falls back to 30, and a null response leaves the current
     * value.
     */
    private fun getConfigByKey() {
        viewModel.getReceiptVoucherMaxNum("public_transfer_voucher_number")
            .observe(this@PurchaseOrderDetailAct) {
                it?.let {
                    vourcherMaxNum = it.toIntOrNull() ?: 30
                }
            }
    }

    /**
     * Compares the clicked view against each looked-up view by identity, so only the branch whose
     * view matches runs.
     */
    override fun notFastClick(v: View?) {
        when (v) {
            findViewById<TextView>(R.id.tv_company_name) -> {
                // The tag holds the seller id stored by bindDetail; before a detail is bound the
                // tag is null and the click does nothing.
                val sellerID = findViewById<TextView>(R.id.tv_company_name).tag
                sellerID?.let {
                    ARouter.getInstance().build("/user/StoreActivity")
                        .withString("sellerID", it.toString())
                        .withString("sellerName", detailVO?.sellerName)
                        .navigation()
                }
            }

        // 取消
            findViewById<TextView>(R.id.tv_cancel) -> {
                // The reason dialog is built once and reused. Its callback passes the chosen type
                // and reason to cancel.
                if (cancelDialog == null) {
                    cancelDialog = CancelReasonDialog(this)
                    cancelDialog?.setBottomListener(object : CancelReasonDialog.BottomListener {
                        override fun OnDialogItemClick(type: Int, reason: String) {
                            cancel(type, reason)
                        }

                    })
                }
                cancelDialog?.showDialog()
            }

        // 待付款跳转
            findViewById<RelativeLayout>(R.id.payRL2) -> {
                // When both payButtonFlag and submittedFlag are true, a TipErrorDialog is shown
                // first and payPart runs only from its callback; otherwise payOil runs directly.
                if (detailVO?.payButtonFlag == true && detailVO?.submittedFlag == true) {
                    TipErrorDialog(this@PurchaseOrderDetailAct,false,detailVO?.orderId){
                        payPart()
                    }.show()
                } else
                    payOil()
            }

            findViewById<RelativeLayout>(R.id.payRL1) -> {
                // A part_pay order goes to payPart, behind the same TipErrorDialog when both flags
                // are true; any other pay status goes to payOil.
                if (detailVO?.payStatus == "part_pay") {
                    if (detailVO?.payButtonFlag == true && detailVO?.submittedFlag == true) {
                        TipErrorDialog(this@PurchaseOrderDetailAct, false, detailVO?.orderId){
                            payPart()
                        }.show()
                    } else{
                        payPart()
                    }
                } else {
                    payOil()
                }
            }
        //合同详情
            findViewById<TextView>(R.id.tv_see_detailed) -> {
                // Shows loading before the contract-detail request; the observer hides it. An
                // empty or null result gives a toast instead of a dialog.
                initLoadingDialog()
                id?.let {
                    viewModel.payDetail(it).observe(this) { datas ->
                        Log.i("-----------------","---payDetail--$datas")
                        hideLoading()
                        if (datas.isNullOrEmpty()) {
                            toast("暂无数据")
                        } else {
                            // Kept in the dialog field so onDestroy can dismiss it if it is still
                            // showing.
                            dialog = ViewDetailedDialog(this)
                            dialog?.showDialog(datas)
                        }
                    }
                }
            }

        // 服务协议
            findViewById<TextView>(R.id.serviceTV2) -> {
                downloadContractUrl()
            }

            // 回执单下载
            findViewById<TextView>(R.id.serviceTV3) -> {
                // Both receipt buttons use the same download path and differ only in which stored
                // receipt id they pass.
                payOrderId?.let { downloadReceiptUrl(it) }
            }
            // 回执单下载
            findViewById<TextView>(R.id.serviceTV4) -> {
                payOrderId2?.let { downloadReceiptUrl(it) }
            }

            // 确认提交凭证
            findViewById<TextView>(R.id.tv_confirm_upload) -> {
                updateVoucher()
            }

        }
    }

    /**
     * upLoadPic merges uploaded URLs into a voucher list only when this is non-null; nothing in
     * this class assigns it.
     */
    var selectPosition: Int? = null
    /**
     * Only observes configList; the value arrives whenever the view model publishes it, and it
     * stays null until then.
     */
    private fun getConfigByKeyDanger() {
        viewModel.configList.observe(this) {
            it?.let {
                identificationType = it
            }
        }
    }

    private fun getConfigByKeyIdentity() {
        viewModel.getConfigByKey("identification_of_identity").observe(this) {
            it?.let {
                // The config value is parsed with String.toInt, so it must be integer text.
                identity = it.toInt()
            }
        }
    }

    // 合同下载
    private fun downloadContractUrl() {
        // Requests a contract URL for the current order id and opens it with ACTION_VIEW, so an
        // installed browser or viewer shows the file. A null URL opens nothing.
        id?.let {
            viewModel.downloadContractUrl(it, "2").observe(this) {
                it?.let {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                }
            }
        }
    }

    //交易回执单
    private fun downloadReceiptUrl(payId: String?) {
        payId?.let {
            // Same pattern as the contract download: the returned URL is handed to ACTION_VIEW,
            // and a null response does nothing.
            viewModel.receiptUrl(it).observe(this) {
                it?.let {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                }
            }
        }
    }


    override fun onDestroy() {
        // Paired with DownUtil.startInvalid in bindDetail and called before super.onDestroy.
        DownUtil.onDestroy()
        super.onDestroy()
        // Removes address lookups registered under this page's TAG, the same pageId that
        // getCityName sets on each request.
        CityData.getInstance().removeRequestByPageId(TAG)

        dismissDialog()
    }

    private var dialog: ViewDetailedDialog? = null
    /**
     * Dismisses the contract-detail dialog if it is showing; any exception from dismissing during
     * teardown is swallowed.
     */
    private fun dismissDialog() {
        try {
            if (dialog?.isShowing == true)
                dialog?.dismiss()
        } catch (e: Exception) {

        }
    }

    /**
     * Loads the order first, then sets up the identification and identity config observers that
     * the payment chain reads later.
     */
    override fun startHttp() {
        getData()
        getConfigByKeyDanger()
        getConfigByKeyIdentity()
    }

    private fun setAdapter() {
        // Each call builds a fresh OrderFlowAdapter, so data from an earlier load is not carried
        // over.
        findViewById<RecyclerView>(R.id.rv_order_flow_info)?.layoutManager = buildLayoutManager()
        orderFlowAdapter = OrderFlowAdapter(this, null)
        findViewById<RecyclerView>(R.id.rv_order_flow_info)?.adapter = orderFlowAdapter
        // The phone link inside the order flow asks for the call permission before dialing.
        orderFlowAdapter?.setOnPhoneClickListener(object : OrderFlowAdapter.OnClickListener {
            override fun onClick() {
                checkPhonePermission()
            }
        })
    }

    /**
     * 构建和初始化 RecyclerView 所使用的 LayoutManager
     */
    private fun buildLayoutManager(): RecyclerView.LayoutManager? {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        return layoutManager
    }

    /**
     * The header and the adapter are set up before the requests, so both responses land in views
     * that already exist.
     */
    private fun getData() {
        //敏感单位子账号隐藏名称
        if (AppLocalData.getInstance().isMultipleEnterprises()) {
            AppLocalData.getInstance().corpInfo?.let {
                findViewById<Group>(R.id.gp)?.visibility = View.VISIBLE
                when (it.corpType) {
                    1 -> {
                        findViewById<TextView>(R.id.tv_e_name)?.text = StringUtil.getStringNotNull(it.corpName)
                    }
                    2 -> {
                        findViewById<TextView>(R.id.tv_e_name)?.text = UserUtil.get().userAccount?.mobile
                    }
                }
            } ?: run {
                findViewById<Group>(R.id.gp)?.visibility = View.GONE
            }
        }

        setAdapter()
        initLoadingDialog()
        id?.let {
            // The order-flow list is appended only when the response holds entries; an empty or
            // null list leaves the adapter as it was.
            viewModel.orderFlow(it)
                .observe(this@PurchaseOrderDetailAct,
                    { details ->
                        if (!details.isNullOrEmpty()) {
                            orderFlowAdapter?.addDatas(details)
                        }
                    }
                )


            viewModel.purchaseOrderDetail(it).observe(
                this@PurchaseOrderDetailAct
            ) {
                // Every emission of the detail LiveData rebinds the whole screen.
                bindDetail(it)
            }
        }
    }

    /**
     * Selects the voucher list for uploads and submission: 1 means the first grid, 0 makes
     * updateVoucher refuse, and any other value means the second grid.
     */
    var uploadItemType = 0
    var vourcherMaxNum: Int = 30       //最大上传个数
    /**
     * Queue of local picture paths still waiting to upload; upLoadPic removes entries from the
     * front.
     */
    private var selectImgUrls = arrayListOf<String>()     //原有图
    /**
     * URLs returned by finished uploads in this batch; merged into a voucher list once the queue
     * is empty.
     */
    private var upLoadSuccessImgUrls = arrayListOf<String>()   //上传完成图




    /**
     * Fills every view from the detail response in a fixed order. Later steps can override earlier
     * ones, for example the remark slot, which several steps toggle and where the last call wins.
     */
    private fun bindDetail(detailVO: PurchaseOrderDetailVO) {
        // Ends the loading indicator shown in getData.
        hideLoading()
        this.detailVO = detailVO
        // From here on, other calls use the server's orderId rather than the intent extra.
        this.id = detailVO.orderId
        var zeroText = "0"
        detailVO.sellerId?.let { purchaseGetProperty(it) }
        // Discounted orders show two price tiers. quantity and discountQuantity are both
        // force-unwrapped in this branch, so both must be present.
        if (detailVO!!.useDiscountFlag==1){
            //新客价
            findViewById<MultiTextView>(R.id.tv_discountQuantity).setLeftText("新客价采   \n购数量: ")
            findViewById<MultiTextView>(R.id.tv_discountPrice).setLeftText("新客价油   \n品单价: ")

            findViewById<MultiTextView>(R.id.tv_discountPrice).visibility = View.VISIBLE
            findViewById<MultiTextView>(R.id.tv_discountQuantity).visibility = View.VISIBLE
            //平台价
            findViewById<MultiTextView>(R.id.tv_oil_number).setLeftText("平台价采   \n购数量: ")
            findViewById<MultiTextView>(R.id.tv_oil_price).setLeftText("平台价油   \n品单价: ")

            val totalQuantity = detailVO!!.quantity!!.toDouble()
            val discountQuantity = detailVO!!.discountQuantity!!.toDouble()
            // Platform-tier rows appear only when quantity exceeds discountQuantity: quantity 10
            // with discountQuantity 4 shows them, while 4 with 4 hides them.
            if (totalQuantity > discountQuantity) {
                findViewById<MultiTextView>(R.id.tv_oil_price).visibility = View.VISIBLE
                findViewById<MultiTextView>(R.id.tv_oil_number).visibility = View.VISIBLE
            } else {
                findViewById<MultiTextView>(R.id.tv_oil_price).visibility = View.GONE
                findViewById<MultiTextView>(R.id.tv_oil_number).visibility = View.GONE
            }
            //购买数量
            findViewById<MultiTextView>(R.id.tv_discountQuantity).text = detailVO!!.discountQuantity?.let {
                // Quantities are rounded to two decimals and followed by the unit text; a null
                // value shows "0" plus the unit.
                NumbersUtils.getRound2(StringUtil.getString(it.toString())) + "" + getUnitType(detailVO!!.unit)
            } ?: (zeroText + getUnitType(detailVO!!.unit))
            //平台采购数量
            findViewById<MultiTextView>(R.id.tv_oil_number).text = detailVO!!.platformQuantity?.let {
                NumbersUtils.getRound2(StringUtil.getString(it.toString())) + "" + getUnitType(detailVO!!.unit)
            } ?: (zeroText + getUnitType(detailVO!!.unit))

            //购买单价
            findViewById<MultiTextView>(R.id.tv_discountPrice).text = detailVO!!.discountPrice?.let {
                "¥" + NumbersUtils.getRound2(StringUtil.getString(it.toString())) + String.format(getString(R.string.rise_ton), getUnitType(detailVO!!.unit))
            } ?: ("¥0.00" + String.format(getString(R.string.rise_ton), getUnitType(detailVO!!.unit)))
            //平台单价
            findViewById<MultiTextView>(R.id.tv_oil_price).text = detailVO!!.platformPrice?.let {
                "¥" + NumbersUtils.getRound2(StringUtil.getString(it.toString())) + String.format(getString(R.string.rise_ton), getUnitType(detailVO!!.unit))
            } ?: ("¥0.00" + String.format(getString(R.string.rise_ton), getUnitType(detailVO!!.unit)))

        }else{
            // Without a discount only one tier exists, so the discount rows are hidden and the
            // same quantity fills both tv_oil_number and tv_oil_number1.
            findViewById<MultiTextView>(R.id.tv_discountPrice).visibility = View.GONE
            findViewById<MultiTextView>(R.id.tv_discountQuantity).visibility = View.GONE
            //平台采购数量
            findViewById<MultiTextView>(R.id.tv_oil_number).text = detailVO!!.quantity?.let {
                NumbersUtils.getRound2(StringUtil.getString(it.toString())) + "" + getUnitType(detailVO!!.unit)
            } ?: (zeroText + getUnitType(detailVO!!.unit))

            //平台采购数量
            findViewById<MultiTextView>(R.id.tv_oil_number1).text = detailVO!!.quantity?.let {
                NumbersUtils.getRound2(StringUtil.getString(it.toString())) + "" + getUnitType(detailVO!!.unit)
            } ?: (zeroText + getUnitType(detailVO!!.unit))
            //购买单价
            if (!detailVO?.groupOrderId.isNullOrBlank()){
                // A non-blank groupOrderId shows the group price; otherwise unitPrice is shown,
                // formatted with getMoney instead of getRound2.
                findViewById<MultiTextView>(R.id.tv_oil_price).setLeftText("拼团单价：")
                findViewById<MultiTextView>(R.id.tv_oil_price).text = detailVO!!.groupPrice?.let {
                    "¥" + NumbersUtils.getRound2(StringUtil.getString(it.toString())) + String.format(getString(R.string.rise_ton), getUnitType(detailVO!!.unit))
                } ?: ("¥0.00" + String.format(getString(R.string.rise_ton), getUnitType(detailVO!!.unit)))
            }else{
                findViewById<MultiTextView>(R.id.tv_oil_price).setLeftText("油品单价：")
                //平台单价
                findViewById<MultiTextView>(R.id.tv_oil_price).text = detailVO!!.unitPrice?.let {
                    "¥" + NumbersUtils.getMoney(StringUtil.getString(it.toString())) + String.format(getString(R.string.rise_ton), getUnitType(detailVO!!.unit))
                } ?: ("¥0.00" + String.format(getString(R.string.rise_ton), getUnitType(detailVO!!.unit)))
            }
        }
        //供应商
        findViewById<TextView>(R.id.tv_company_name).text = StringUtil.getStringNotNull(detailVO!!.sellerName)
        // The seller id is kept in the tag for the store link in notFastClick and for the
        // commitment-letter dialog.
        findViewById<TextView>(R.id.tv_company_name).tag = detailVO!!.sellerId
        //申请提油总数量
        findViewById<MultiTextView>(R.id.tv_apply_pick_oil_total).setLeftText("申请提油   \n总数：")
        //实际出库总数量
        findViewById<MultiTextView>(R.id.tv_outbound_number).setLeftText("实际出库   \n总数：")
        //转预付款数量
        findViewById<MultiTextView>(R.id.tv_transfer_oil).setLeftText("转预付款   \n总数：")
        //提油差额
        findViewById<MultiTextView>(R.id.tv_oil_difference_number).setLeftText("提油差额   \n转预付款：")

        findViewById<MultiTextView>(R.id.tv_order_amount).setLeftText("订单结算   \n金额：")
        //未提油商品数量

        findViewById<MultiTextView>(R.id.tv_not_pickOil).text = detailVO!!.untreatedOilQuantity?.let {
            // The null fallbacks differ by row: pickup count and actual outbound show "-", while
            // the other quantities show "0 " plus the unit and the amounts show ¥0.00.
            NumbersUtils.getRound2(StringUtil.getString(it.toString())) + " " + getUnitType(detailVO!!.unit)
        } ?: ("0 " + getUnitType(detailVO!!.unit))
        //申请提油总数量
        findViewById<MultiTextView>(R.id.tv_apply_pick_oil_total).text = detailVO!!.pickupCount?.let {
            NumbersUtils.getRound2(StringUtil.getString(it!!.toString())) + " " + getUnitType(detailVO!!.unit)
        } ?: ("-")
        //实际出库数量
        findViewById<MultiTextView>(R.id.tv_outbound_number).text = detailVO!!.actualOutboundQuantity?.let {
            NumbersUtils.getRound2(StringUtil.getString(it.toString())) + " " + getUnitType(detailVO!!.unit)
        } ?: ("-")
        //转预付款数量
        findViewById<MultiTextView>(R.id.tv_transfer_oil).text = detailVO!!.convertPrepaymentQuantity?.let {
            NumbersUtils.getRound2(StringUtil.getString(it.toString())) + " " + getUnitType(detailVO!!.unit)
        } ?: ("0 " + getUnitType(detailVO!!.unit))
        //提油差额转预付款
        findViewById<MultiTextView>(R.id.tv_oil_difference_number).text = detailVO!!.convertPrepaymentAmount?.let {
            "¥" + NumbersUtils.getRound2(it.toString())
        } ?: ("¥0.00")
        //订单结算金额
        findViewById<MultiTextView>(R.id.tv_order_amount).text = detailVO!!.settlementAmount?.let {
            "¥" + NumbersUtils.getRound2(it.toString())
        } ?: ("¥0.00")
        //油品成本
        findViewById<MultiTextView>(R.id.tv_oil_cost).text = detailVO!!.resourceCost?.let {
            "¥" + NumbersUtils.getMoney(StringUtil.getString(it.toString()))
        } ?: ("¥0.00")
        //油品配送费
        findViewById<MultiTextView>(R.id.tv_oil_distribution_cost).text = detailVO!!.logiCost?.let {
            "¥" + NumbersUtils.getMoney(StringUtil.getString(it.toString()))
        } ?: ("¥0.00")
        //极速服务费
        if (detailVO!!.supportTodayArrive == 1) {
            // The express-fee row appears only when supportTodayArrive is 1. With feeType 2 it
            // shows ladderFeeAmount, or feeAmount when that is null; any other feeType shows
            // ¥0.00.
            if (detailVO!!.feeType == 2) {
                findViewById<MultiTextView>(R.id.tv_serviceFree).text = detailVO!!.ladderFeeAmount?.let {
                    "¥" + NumbersUtils.getMoney(StringUtil.getString(it.toString()))
                } ?: ("¥" + NumbersUtils.getMoney(StringUtil.getString(detailVO!!.feeAmount.toString())))
            } else {
                findViewById<MultiTextView>(R.id.tv_serviceFree).text = "¥0.00"
            }
        } else {
            // Any supportTodayArrive value other than 1 hides the express-fee row.
            findViewById<MultiTextView>(R.id.tv_serviceFree).visibility = View.GONE
        }
        //总服务费
        findViewById<MultiTextView>(R.id.tv_total_fee).text = detailVO!!.otStoreCost?.let {
            "¥" + NumbersUtils.getMoney(StringUtil.getString(it))
        } ?: ("¥0.00")

        //油品抵扣券
        findViewById<MultiTextView>(R.id.tv_oil_coupon_cost).text = detailVO.orderActivitys?.takeIf { it.isNotEmpty() }?.let { activities ->
            activities.filter { it.activityType == "couponActivity" }.takeIf { it.isNotEmpty() }?.let { coupons ->
                coupons[0].couponAmount?.let {
                    "¥" + NumbersUtils.getMoney(StringUtil.getString(it.toString()))
                } ?: ("¥0.00")
            } ?: ("¥0.00")
        } ?: NumbersUtils.getMoney(StringUtil.getString(detailVO.couponDiscountAmount.toString()))

        //油品返佣
        findViewById<MultiTextView>(R.id.tv_oil_discount).text = if (detailVO!!.orderActivitys?.filter { it.activityType == "bcmActivity" }.isNullOrEmpty()) {
            "¥0.00"
        } else {
            // Uses the first bcmActivity. When it has both amounts, they are summed with
            // NumbersUtils.add, so 5 and 2 show as 7. When couponAmount is null the chain yields
            // null and the elvis shows ¥0.00.
            detailVO?.orderActivitys?.filter { it.activityType == "bcmActivity" }?.get(0)
                ?.let { activity ->
                    activity.couponAmount?.let {
                        activity.couponDiscountAmount?.let { discount ->
                            "¥" + NumbersUtils.getMoney(
                                StringUtil.getString(
                                    NumbersUtils.add(
                                        it.toString(),
                                        discount.toString()
                                    ).toString()
                                )
                            )
                        } ?: ("¥" + NumbersUtils.getMoney(StringUtil.getString(it.toString())))
                    }
                } ?: ("¥0.00")
        }
        // Hides the paid-money group when actualReceiveAmount is null or equals zero.
        refreshUPayStatusUi(detailVO)
        //需支付总金额，
        String.format(getString(R.string.amount_money), NumbersUtils.getRoundTwo(StringUtil.getString(detailVO!!.actualReceiveAmount?.toString()
                ?: zeroText)))
                .takeIf { it.isNotBlank() }?.apply {
                    // The whole formatted amount is drawn at 13sp; the takeIf skips a blank
                    // result.
                    findViewById<TextView>(R.id.tv_pay_amount).text =
                        TextSpanUtil.setTextSize(this, 0, length, DensityUtil.sp2px(this@PurchaseOrderDetailAct, 13f))
                }

        //当前已交定金金额，
        String.format(getString(R.string.amount_money), detailVO!!.diffAmount?.let { NumbersUtils.getRoundTwo(it.toString()) }
                ?: "").takeIf { it.isNotBlank() }?.apply {
            findViewById<TextView>(R.id.tv_stay_amount).text = TextSpanUtil.setTextSize(
                this,
                0,
                length,
                DensityUtil.sp2px(this@PurchaseOrderDetailAct, 13f)
            )
        }

        detailVO.groupOrderId
        //待支付总金额
        findViewById<TextView>(R.id.tv_stay_total_amount).text = "¥" + NumbersUtils.getMoney(detailVO!!.shouldReceiveAmount?.toString())
        // The difference amount is rendered twice, into total_free and total_free1, and only when
        // its text is non-blank.
        detailVO.diffAmount?.toString()?.takeIf { it.isNotBlank() }?.let {
            NumbersUtils.getRound2(StringUtil.getStringNotNull(it))
        }
                ?.let { getTextViewWhite(it, this, findViewById(R.id.total_free)) }
        detailVO.diffAmount?.toString()?.takeIf { it.isNotBlank() }?.let {
            NumbersUtils.getRound2(StringUtil.getStringNotNull(it))
        }
                ?.let { getTextViewWhite(it, this, findViewById(R.id.total_free1)) }

         //订单号
         if ("pt_type"==ptType) {
            // Group orders opened with the "pt_type" tag show the group order id under a group
            // label; all others show orderId.
            findViewById<TextView>(R.id.tv_purchase_order_code).text="拼团单号："
             detailVO?.groupOrderId?.let { findViewById<TextView>(R.id.tv_purchase_or).text=it }
        }else{
             detailVO?.orderId?.let { findViewById<TextView>(R.id.tv_purchase_or).text = it }
             findViewById<TextView>(R.id.tv_purchase_order_code).text="采购单号："
        }

        //状态
        detailVO.frontStatus?.let {
            // Sets the status text and toggles the pay controls for each known frontStatus. An
            // unlisted status leaves the views as the layout defines them.
            when (it) {
                "processing" -> {
                    // In processing, a set payButtonFlag reveals the payRL2 button; otherwise the
                    // quoted bar is hidden.
                    if(detailVO.payButtonFlag==true){
                        findViewById<RelativeLayout>(R.id.payRL2).visibility = View.VISIBLE
                    }else{
                        findViewById<LinearLayout>(R.id.linear_quoted).visibility = View.GONE
                    }
                    findViewById<MultiTextView>(R.id.tv_order_state).text = getString(R.string.wait_for_pay)
                    findViewById<MultiTextView>(R.id.tv_order_state).setRightTextColor(ContextCompat.getColor(this, R.color.color_222222))

                }
                "purchase_order_confirm" -> {
                    findViewById<MultiTextView>(R.id.tv_order_state).text = getString(R.string.merchant_processing)
                    findViewById<MultiTextView>(R.id.tv_order_state).setRightTextColor(ContextCompat.getColor(this, R.color.color_222222))
                }
                "wait_for_comfirm" -> {
                    findViewById<MultiTextView>(R.id.tv_order_state).text = getString(R.string.merchant_processing)
                    findViewById<MultiTextView>(R.id.tv_order_state).setRightTextColor(ContextCompat.getColor(this, R.color.color_222222))
                }
                "buyed" -> {
                    findViewById<MultiTextView>(R.id.tv_order_state).text = getString(R.string.buyed)
                    findViewById<MultiTextView>(R.id.tv_order_state).setRightTextColor(ContextCompat.getColor(this, R.color.color_222222))
                }
                "finished" -> {
                    findViewById<MultiTextView>(R.id.tv_order_amount).visibility = View.VISIBLE
                    findViewById<MultiTextView>(R.id.tv_order_state).text = getString(R.string.finished)
                    findViewById<MultiTextView>(R.id.tv_order_state).setRightTextColor(ContextCompat.getColor(this, R.color.color_222222))

                }
                "rejected" -> {
                    findViewById<MultiTextView>(R.id.tv_order_state).text = getString(R.string.rejected)
                    findViewById<MultiTextView>(R.id.tv_order_state).setRightTextColor(ContextCompat.getColor(this, R.color.color_222222))
                    findViewById<MultiTextView>(R.id.tv_delivery_result_remark).visibility = View.VISIBLE
                    findViewById<MultiTextView>(R.id.tv_result_remark).visibility = View.VISIBLE
                }
                "part_pay" -> {
                    findViewById<MultiTextView>(R.id.tv_order_state).text = getString(R.string.wait_supplemented)
                    findViewById<MultiTextView>(R.id.tv_order_state).setRightTextColor(ContextCompat.getColor(this, R.color.color_222222))
                    if(detailVO.payButtonFlag==true){
                        findViewById<LinearLayout>(R.id.linear_quoted).visibility = View.VISIBLE
                    }else{
                        findViewById<LinearLayout>(R.id.linear_quoted).visibility = View.GONE
                    }
                    findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_go_pay).text="去补款"
                    findViewById<RelativeLayout>(R.id.payRL2).visibility = View.GONE
                }
                "wait_for_effective" -> {
                    findViewById<MultiTextView>(R.id.tv_order_state).text = getString(R.string.wait_for_pay)
                    findViewById<MultiTextView>(R.id.tv_order_state).setRightTextColor(ContextCompat.getColor(this, R.color.color_222222))
                    // Reveals the container that the invalidTime countdown below writes into.
                    findViewById<LinearLayout>(R.id.container).visibility = View.VISIBLE
                    if(detailVO.payButtonFlag==true){
                        findViewById<LinearLayout>(R.id.linear_quoted).visibility = View.VISIBLE
                    }else{
                        findViewById<LinearLayout>(R.id.linear_quoted).visibility = View.GONE
                    }

                }
                "canceled" -> {
                    findViewById<MultiTextView>(R.id.tv_order_state).text = getString(R.string.canceled)
                    findViewById<MultiTextView>(R.id.tv_order_state).setRightTextColor(ContextCompat

.getColor(this, R.color.color_222222))
                }
            }
        }

        //支付状态
        detailVO.payStatus?.takeIf { it.isNotBlank() }?.let {
            // Starts from red text, and only "payed" changes it to blue; each listed status then
            // sets its label.
            findViewById<TextView>(R.id.tv_purchase_order_state).visibility = View.GONE
            findViewById<TextView>(R.id.tv_purchase_order_state).setTextColor(ContextCompat.getColor(this, R.color.quo_red))
            when (it) {
                "payed" -> {
                    findViewById<TextView>(R.id.tv_purchase_order_state).text = getString(R.string.payed)
                    findViewById<TextView>(R.id.tv_purchase_order_state).setTextColor(ContextCompat.getColor(this, R.color.color_427CFF))
                }
                "wait_repay" -> {
                    findViewById<TextView>(R.id.tv_purchase_order_state).text = getString(R.string.wait_repay)
                }
                "part_pay" -> {
                    findViewById<TextView>(R.id.tv_purchase_order_state).text = getString(R.string.purchase_partial_payment)
                    // A partly paid order in "buyed" status with payButtonFlag shows the quoted
                    // bar as a pay action and hides cancel and payRL2.
                    if("buyed"==detailVO.frontStatus){
                        if(detailVO.payButtonFlag==true){
                            findViewById<LinearLayout>(R.id.linear_quoted).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_go_pay).text="去支付"
                            findViewById<RelativeLayout>(R.id.payRL2).visibility = View.GONE
                        }else{
                            findViewById<LinearLayout>(R.id.linear_quoted).visibility = View.GONE
                        }
                    }
                }
                "wait_for_pay" -> {
                    findViewById<TextView>(R.id.tv_purchase_order_state).text = getString(R.string.wait_for_pay)
                }
                "paying" -> {
                    findViewById<TextView>(R.id.tv_purchase_order_state).text = getString(R.string.paying)
                }
                "timeout_unpay" -> {
                    findViewById<TextView>(R.id.tv_purchase_order_state).text = getString(R.string.timeout_unpay)
                }
            }
        } ?: let { findViewById<TextView>(R.id.tv_purchase_order_state).visibility = View.GONE }
        // Everything below, including receipts, voucher grids and remarks, runs only when
        // costRecords is non-empty.
        detailVO.costRecords?.takeIf { it.isNotEmpty() }?.apply {

            var payCount = 0
            var payCount2 = 0
            val payList = mutableListOf<String>()
            val payList2 = mutableListOf<String>()
            // Counts distinct payOrderIds separately for payMode "2" and "3". Records A, A, B with
            // payMode "2" give payCount 2 and payList [A, B].
            for (record in this) {
                if ("2" == record?.payMode){
                    record?.payOrderId?.let {
                        if (!payList.contains(it)) {
                            payCount++
                            payList.add(it)
                        }
                    }

                }
                record?.apply {
                    if ("3" == payMode) {
                        payOrderId?.let {
                            if (!payList2.contains(it)) {
                                payCount2++
                                payList2.add(it)
                            }
                        }
                    }
                }

            }
            // Receipt buttons exist only for buyed or finished orders. Branch order matters: both
            // kinds present uses the first id of each list. Otherwise one mode-"2" id gives a
            // single button, two or more give two buttons, and the same rules then apply to the
            // mode-"3" list.
            if ("buyed" == detailVO.frontStatus||"finished" == detailVO.frontStatus) {
                when {
                    payCount > 0 && payCount2 > 0 -> {
                        findViewById<TextView>(R.id.serviceTV4).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.serviceTV3).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.serviceTV3).text="回单1下载"
                        findViewById<TextView>(R.id.serviceTV4).text="回单2下载"
                        payOrderId=payList[0]
                        payOrderId2=payList2[0]
                    }
                    payCount == 1 -> {
                        findViewById<TextView>(R.id.serviceTV4).visibility=View.GONE
                        findViewById<TextView>(R.id.serviceTV3).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.serviceTV3).text="回单下载"
                        // return@apply leaves the whole costRecords block, so with a single
                        // receipt the voucher grids and remarks below are not bound.
                        payOrderId=payList[0]
                        //单张回单时不再处理凭证
                        return@apply
                    }
                    payCount >= 2 -> {
                        findViewById<TextView>(R.id.serviceTV4).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.serviceTV3).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.serviceTV3).text="回单1下载"
                        findViewById<TextView>(R.id.serviceTV4).text="回单2下载"
                        payOrderId=payList[0]
                        payOrderId2=payList[1]
                    }
                    payCount2 == 1 -> {
                        findViewById<TextView>(R.id.serviceTV4).visibility=View.GONE
                        findViewById<TextView>(R.id.serviceTV3).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.serviceTV3).text="回单下载"
                        payOrderId=payList2[0]
                        //单张回单时不再处理凭证
                        return@apply
                    }
                    payCount2 >= 2 -> {
                        findViewById<TextView>(R.id.serviceTV4).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.serviceTV3).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.serviceTV3).text="回单1下载"
                        findViewById<TextView>(R.id.serviceTV4).text="回单2下载"
                        payOrderId=payList2[0]
                        payOrderId2=payList2[1]
                    }
                }
            }
            // groupBy keeps first-seen key order, so recordLists and payIds follow the order in
            // which each payOrderId first appears. Only the first record of each group
            // contributes, and blank values are skipped.
            groupBy { it?.payOrderId }.apply {
                recordLists = ArrayList()
                payIds = ArrayList()
                for (list in values) {
                    if (list.isEmpty()) continue
                    list[0]?.voucher?.takeIf { it.isNotBlank() }?.let { recordLists?.add(it) }
                    list[0]?.payOrderId?.takeIf { it.isNotBlank() }?.let { payIds?.add(it) }
                }
            }

            //详情图片显示
            costRecords = CostRecords()
            // No existing voucher: if uploads are allowed, the first grid starts with just the
            // "add" slot. The run block yields Unit rather than null, so the elvis below runs only
            // when recordLists is not empty.
            recordLists?.takeIf { list -> list.isEmpty() }?.run {
                if(detailVO.uploadVoucherFlag==true){
                    // Appends "add" to an existing list, or creates the list holding only "add".
                    costRecords?.upload_itransfer_voucher1?.apply{ add("add")} ?:let{
                        costRecords?.upload_itransfer_voucher1= arrayListOf()
                        costRecords?.upload_itransfer_voucher1?.add("add")
                    }
                    findViewById<TextView>(R.id.tv_pic)?.visibility=View.VISIBLE
                    findViewById<RecyclerView>(R.id.rl_pic)?.visibility=View.VISIBLE
                    findViewById<TextView>(R.id.tv_confirm_upload).visibility=View.VISIBLE
                    findViewById<View>(R.id.view_transfer_voucher1).visibility=View.VISIBLE
                    isHideDelete1=true
                }
            } ?: recordLists?.takeIf { list -> list.isNotEmpty() }?.apply {
                when {
                    // The first voucher string is split into picture URLs for grid one, with
                    // delete hidden off. If uploads are allowed, grid two gets the "add" slot; if
                    // not, the confirm button is hidden.
                    isNotEmpty() && this[0].isNotEmpty() -> {
                        //第1张
                        isHideDelete1 = false
                        costRecords?.upload_itransfer_voucher1 = arrayListOf()
                        costRecords?.upload_itransfer_voucher1?.addAll(getUrlPicsPt(this[0]
                                ?: ""))
                        if(detailVO.uploadVoucherFlag==true){
                            // The second grid and the confirm button are revealed only in the
                            // branch where the list had to be created.
                            costRecords?.upload_itransfer_voucher2?.apply { add("add") }?:let {
                                costRecords?.upload_itransfer_voucher2= arrayListOf()
                                costRecords?.upload_itransfer_voucher2?.add("add")
                                findViewById<TextView>(R.id.tv_pic2)?.visibility=View.VISIBLE
                                findViewById<RecyclerView>(R.id.rl_pic2)?.visibility=View.VISIBLE
                                findViewById<View>(R.id.view_transfer_voucher2).visibility=View.VISIBLE
                                findViewById<TextView>(R.id.tv_confirm_upload).visibility=View.VISIBLE
                                isHideDelete2=true
                            }
                        }else{
                            findViewById<TextView>(R.id.tv_confirm_upload).visibility=View.GONE
                        }

                    }
                    else -> {
                        findViewById<TextView>(R.id.tv_pic)?.visibility=View.GONE
                        findViewById<RecyclerView>(R.id.rl_pic)?.visibility=View.GONE
                        findViewById<TextView>(R.id.tv_confirm_upload).visibility=View.GONE
                        findViewById<View>(R.id.view_transfer_voucher1).visibility=View.GONE
                    }
                }

                // A second non-empty voucher string fills grid two with its URLs and hides the
                // confirm button, since both voucher slots are then used.
                if (size >= 2) {
                    val second = this[1]
                    when {
                        second.isNotEmpty() -> {
                            isHideDelete2 = false
                            //有2张
                            findViewById<TextView>(R.id.tv_confirm_upload).visibility=View.GONE
                            costRecords?.upload_itransfer_voucher2 = arrayListOf()
                            costRecords?.upload_itransfer_voucher2?.addAll(getUrlPicsPt(second
                                    ?: ""))
                        }
                    }
                }
            }

            //凭证图片列表
            val manager = GridLayoutManager(this@PurchaseOrderDetailAct, 3, GridLayoutManager.VERTICAL, false)
            // Three-column grids. Each bind adds another RecyclerSpace decoration and a new
            // adapter bound to the current voucher list and upload limit.
            findViewById<RecyclerView>(R.id.rl_pic)?.layoutManager = manager
            findViewById<RecyclerView>(R.id.rl_pic)?.addItemDecoration(RecyclerSpace(7))
            findViewById<RecyclerView>(R.id.rl_pic)?.let { recyclerView ->
                val adapter = UploadTransferVouvherAdapter(this@PurchaseOrderDetailAct, costRecords?.upload_itransfer_voucher1)
                // Taps inside the grid are handled by the adapter itself; this listener is empty.
                adapter.setViewClickListener(object : MultiItemTypeAdapter.OnViewClickListener {
                    override fun onClick(view: View?, position: Int, t: Any, isType: Boolean?) {
                    }
                })
                adapter.setData(costRecords, 0, isHideDelete1, vourcherMaxNum)
                recyclerView.adapter = adapter
            }
            val manager2 = GridLayoutManager(this@PurchaseOrderDetailAct, 3, GridLayoutManager.VERTICAL, false)
            findViewById<RecyclerView>(R.id.rl_pic2)?.layoutManager = manager2
            findViewById<RecyclerView>(R.id.rl_pic2)?.addItemDecoration(RecyclerSpace(7))
            findViewById<RecyclerView>(R.id.rl_pic2)?.let { recyclerView ->
                val adapter = UploadTransferVouvherAdapter(this@PurchaseOrderDetailAct, costRecords?.upload_itransfer_voucher2)
                adapter.setViewClickListener(object : MultiItemTypeAdapter.OnViewClickListener {
                    override fun onClick(view: View?, position: Int, t: Any, isType: Boolean?) {
                    }
                })
                adapter.setData(costRecords, 0, isHideDelete2, vourcherMaxNum)
                recyclerView.adapter = adapter
            }

            // Picks which remark slot shows. With a single entry, the inner takeIf yields null, so
            // the elvis also runs showResultRemark. Null or empty recordLists likewise ends in
            // showResultRemark.
            recordLists?.takeIf { it.isNotEmpty() }?.let { list ->
                if (list[0].isNotEmpty()) {
                    findViewById<TextView>(R.id.tv_pic)?.visibility=View.VISIBLE
                    findViewById<RecyclerView>(R.id.rl_pic)?.visibility=View.VISIBLE
                    showDeliveryRemark()
                    findViewById<View>(R.id.view_transfer_voucher1).visibility=View.VISIBLE
                }
                list.takeIf { it.size >= 2 }?.let {
                    if (it[1].isNotEmpty()) {
                        //有2张
                        findViewById<TextView>(R.id.tv_pic2)?.visibility=View.VISIBLE
                        findViewById<RecyclerView>(R.id.rl_pic2)?.visibility=View.VISIBLE
                        findViewById<View>(R.id.view_transfer_voucher2).visibility=View.VISIBLE
                        showDeliveryRemark()
                    } else {
                        findViewById<TextView>(R.id.tv_pic2)?.visibility=View.GONE
                        findViewById<RecyclerView>(R.id.rl_pic2)?.visibility=View.GONE
                        findViewById<View>(R.id.view_transfer_voucher2).visibility=View.GONE
                        showResultRemark()
                    }
                }
            } ?: showResultRemark()
        }

        // The quality report section is shown only for buyed or finished orders.
        if ("buyed" == detailVO.frontStatus||"finished" == detailVO.frontStatus) {
            findViewById<ConstraintLayout>(R.id.cl_quality)?.visibility=View.VISIBLE
            showQualityReport()
        } else {
            findViewById<ConstraintLayout>(R.id.cl_quality)?.visibility=View.GONE
        }

        // Pickup way 1 shows the pickup-side rows. Way 2 shows the consignee, time and address
        // rows, hides the depot, and calls showDeliveryRemark, which overrides any earlier remark
        // choice.
        when (detailVO?.frontPickupWay) {
            1 -> {
                //自己提油
                findViewById<MultiTextView>(R.id.tv_self_oil_extraction).text = getString(R.string.self)
                findViewById<MultiTextView>(R.id.tv_not_pickOil).visibility = View.VISIBLE
                findViewById<View>(R.id.tv_oil_area_view).visibility = View.VISIBLE
                findViewById<MultiTextView>(R.id.tv_oil_address).visibility = View.VISIBLE
            }
            2 -> {
                //配送
                findViewById<View>(R.id.v_space).visibility = View.VISIBLE
                findViewById<MultiTextView>(R.id.tv_apply_pick_oil_total).visibility = View.GONE
                findViewById<MultiTextView>(R.id.tv_self_oil_extraction).text = getString(R.string.distribution)
                showDeliveryRemark()
                findViewById<MultiTextView>(R.id.tv_person_name).visibility = View.VISIBLE
                findViewById<MultiTextView>(R.id.tv_person_phone).visibility = View.VISIBLE
                findViewById<MultiTextView>(R.id.tv_oil_depot).visibility = View.GONE
                findViewById<MultiTextView>(R.id.tv_person_address).visibility = View.VISIBLE
                findViewById<View>(R.id.view_line4).visibility = View.VISIBLE
                findViewById<View>(R.id.view_line3).visibility = View.VISIBLE
                detailVO?.deliveryInfo?.apply {
                    consignee?.apply {
                        findViewById<MultiTextView>(R.id.tv_person_name).setText(this)
                    }
                    consigneePhone?.apply {
                        findViewById<MultiTextView>(R.id.tv_person_phone).setText(this)
                    }
                    pickupTime?.apply {
                        findViewById<MultiTextView>(R.id.tv_purchase_time).visibility = View.VISIBLE
                        // With an end time the pickup time becomes a start~end range with seconds
                        // removed; otherwise the raw start time is shown.
                        pickupEndTime.let {
                            if (it.isNullOrBlank()) {
                                findViewById<MultiTextView>(R.id.tv_purchase_time).text =
                                        StringUtil.getStringNotNull(this)
                            } else {
                                findViewById<MultiTextView>(R.id.tv_purchase_time).text =
                                        StringUtil.getStringNotNull(stringToDateByRemoveSeconds(this)) + "~" + StringUtil.getStringNotNull(stringToDateByRemoveSeconds(pickupEndTime))
                            }
                        }
                    }
                    when {
                        // The most specific non-zero region id drives the address lookup: district
                        // first, then city, then province. When all three are 0, no lookup runs
                        // and the address row keeps its text.
                        district != 0 -> {
                            //三级地址id
                            getCityName(detailVO?.deliveryInfo?.district?.toString(), detailVO?.deliveryInfo?.deliveryAddress)
                        }
                        city != 0 -> {
                            //二级地址id
                            getCityName(detailVO?.deliveryInfo?.city?.toString(), detailVO?.deliveryInfo?.deliveryAddress)
                        }
                        province != 0 -> {
                            //一级地址id
                            getCityName(detailVO?.deliveryInfo?.province?.toString(), detailVO?.deliveryInfo?.deliveryAddress)
                        }
                        else -> {
                        }
                    }
                }
            }
            else -> {
            }
        }
        //提油提货地址，也是收货地址：提油提货地址
        detailVO?.oilDepotAddress?.apply {
            findViewById<MultiTextView>(R.id.tv_oil_address).text = this
        }
        //申请时间
        detailVO?.createTime?.apply {
            findViewById<MultiTextView>(R.id.tv_self_oil_time).text = this
        }
        //提油地区
        detailVO?.oilDepotCityName?.apply {
             findViewById<MultiTextView>(R.id.tv_oil_area).setText ( this)
        }
        //采购地区
        detailVO?.purchaseCityName?.apply {
             findViewById<MultiTextView>(R.id.tv_purchase_city_name).setText (this)
        }
        //销售单位
        findViewById<MultiTextView>(R.id.tv_oil_depot).text = StringUtil.getStringNotNull(detailVO?.oilDepotName)
        // Starts the payment-deadline countdown in the container and the hour, minute and second
        // views; onDestroy calls DownUtil.onDestroy as its counterpart.
        detailVO?.invalidTime?.run {
            DownUtil.startInvalid(this, findViewById(R.id.container), findViewById(R.id.tv_hour), findViewById(R.id.tv_hour1), findViewById(R.id.tv_minute), findViewById(R.id.tv_minute1), findViewById(R.id.tv_second)
            )
        }
        //油品型号
        detailVO?.oilType?.run {
            // Shows the oil-type text joined to the model with an underscore.
            findViewById<TextView>(R.id.tv_oil_model).text = getOilType(this) + "_" + detailVO.oilModel
        }
    }


    /**
     * Splits a voucher string on both the ASCII and the full-width comma, so "a.jpg,b.jpg，c.jpg"
     * gives three entries; empty segments are kept. Null or blank input gives an empty list.
     */
    private fun getUrlPicsPt(picUrls: String?): MutableList<String> {
        val list = ArrayList<String>()
        if(picUrls.isNullOrBlank()){
            return list
        }
        list.addAll(picUrls.split(",", "，"))
        return list
    }


    /**
     * Puts the result remark in the delivery slot, or hides that slot when the remark is empty,
     * and always hides the general slot so that only one slot can be visible.
     */
    private fun showDeliveryRemark(){
        if (!Utils().isEmpty(detailVO.resultRemark)){
            findViewById<MultiTextView>(R.id.tv_delivery_result_remark).setText(detailVO.resultRemark)
            findViewById<MultiTextView>(R.id.tv_delivery_result_remark).visibility = View.VISIBLE
        }else {
            findViewById<MultiTextView>(R.id.tv_delivery_result_remark).visibility = View.GONE
        }
        findViewById<MultiTextView>(R.id.tv_result_remark).visibility = View.GONE
    }


    /**
     * Mirror of showDeliveryRemark: the remark goes in the general slot and the delivery slot is hidden.
     */
    private fun showResultRemark(){
        if (!Utils().isEmpty(detailVO.resultRemark)){
            findViewById<MultiTextView>(R.id.tv_result_remark).setText(detailVO.resultRemark)
            findViewById<MultiTextView>(R.id.tv_result_remark).visibility = View.VISIBLE
        }else {
            findViewById<MultiTextView>(R.id.tv_result_remark).visibility = View.GONE
        }
        findViewById<MultiTextView>(R.id.tv_delivery_result_remark).visibility = View.GONE
    }


    /**
     * A non-empty picture list shows a three-column grid and hides the placeholder; a null or
     * empty list shows the placeholder instead.
     */
    private fun showQualityReport(){
        detailVO.qualificationPicList?.takeIf {
            it.isNotEmpty()
        }?.let {
            findViewById<RecyclerView>(R.id.rv_quality)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_quality)?.visibility = View.GONE
            val gridLayoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
            findViewById<RecyclerView>(R.id.rv_quality)?.layoutManager = gridLayoutManager
            findViewById<RecyclerView>(R.id.rv_quality)
                ?.addItemDecoration(RecyclerSpace(10))
            val vouchersAdapter = VouchersAdapter(this, it)
            findViewById<RecyclerView>(R.id.rv_quality)?.adapter = vouchersAdapter
        }
            ?: kotlin.run {
                findViewById<RecyclerView>(R.id.rv_quality)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_quality)?.visibility = View.VISIBLE
        }
    }


    /**
     * Submits the vouchers of the grid chosen by uploadItemType. A list holding exactly one entry,
     * as when only the "add" slot is present, is refused with the limit toast.
     */
    private fun updateVoucher() {
        if (uploadItemType == 0){
            toast("转账凭证必传且限制在" + vourcherMaxNum + "张内")
            return
        }
        if (uploadItemType == 1){
            if (costRecords?.upload_itransfer_voucher1!!.size == 1) {
                toast("转账凭证必传且限制在" + vourcherMaxNum + "张内")
                return
            }
        }
        if (uploadItemType == 2){
            if (costRecords?.upload_itransfer_voucher2!!.size == 1) {
                toast("转账凭证必传且限制在" + vourcherMaxNum + "张内")
                return
            }
        }

        val req = OrderPayReq().apply {
            orderId = this@PurchaseOrderDetailAct.id
            payOrderId = if (uploadItemType == 1) {
                // For grid one with no existing voucher, the second pay id is used when there are
                // at least two, otherwise the first; with an existing voucher the first is used.
                // Grid two takes the second id or null. payIds [A, B] gives A for grid one with a
                // voucher, and B for grid two.
                if (recordLists!!.size == 0) payIds?.takeIf { it.size >= 2 }?.get(1) ?: payIds!![0] else payIds!![0]
            } else {
                payIds?.takeIf { it.size >= 2 }?.get(1)
            }
            // skip the "add" placeholder entry
            voucher = if (uploadItemType == 1) {
                // The remaining URLs are joined by the joinToString imported from the project's
                // utils.
                costRecords?.upload_itransfer_voucher1!!.filter {
                    it != "add"
                }
            } else {
                costRecords?.upload_itransfer_voucher2!!.filter {
                    it != "add"
                }
            }.joinToString()
        }
        // On success the confirm button is hidden, other screens are told through LiveEventBus,
        // and this page closes.
        getViewModel().updateVoucher(req).observe(this) {
            findViewById<TextView>(R.id.tv_confirm_upload).visibility = View.GONE
            toast("转账凭证已提交成功")
            LiveEventBus.get<Any>("up_load_transfer_success").post("")
            finish()
        }
    }


    private fun purchaseGetProperty(sellerId: String) {
        // Fills the storage note with the seller's free-storage days and the daily per-ton rate.
        getViewModel().getProperty(sellerId).observe(this) {
            findViewById<TextView>(R.id.tv_doc)?.text = "注：支付成功后${it.freeStoreTime}天内免仓储费，超期按${it.storePropertyT}元/每天/每吨的费用收取。"
        }
    }


    /**
     * Looks up region names for one id. A null id skips the lookup. The request is tagged with
     * this page's TAG, which onDestroy uses to remove it.
     */
    private fun getCityName(purchaseCityId: String?, detailAddress: String?) {
        if(purchaseCityId != null){
            val address = RequestAddress()
            address.id = purchaseCityId
            address.pageId = TAG
            address.callback = object : AddressCallback {
                override fun getAddressSuccess(requestAddress: RequestAddress, vararg addressData: CustomCityData) {
                    // Starts with StringUtil.getAddress. When three or more levels come back, the
                    // text is replaced with "level1-level2-level3" followed by two spaces and the
                    // street address.
                    findViewById<MultiTextView>(R.id.tv_person_address)?.text = StringUtil.getAddress(detailAddress, *addressData)
                    if (addressData.size >= 3) {
                        findViewById<MultiTextView>(R.id.tv_person_address)?.text = addressData[0].name + "-" + addressData[1].name + "-" + addressData[2].name + "  " + detailAddress
                    }
                }
                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
                    // A failed lookup still shows the street address on its own.
                    findViewById<MultiTextView>(R.id.tv_person_address)?.text =  detailAddress
                }

                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {
                }
            }
            CityData.getInstance().getDataById(address)
        }
    }

    private fun cancel(type: Int, reason: String){
        // After a successful cancel, the main route is opened and this page finishes.
        getViewModel().purchaseCancel(id.toString(), type, reason).observe(this@PurchaseOrderDetailAct) {
            toast("取消成功")
            ARouter.getInstance().build("/main/mainActivity").navigation()
            finish()
        }
    }

    /**
     * Hides the paid-money group when the amount is null or parses to zero: "0.00" hides it and
     * "12.5" leaves it. Text that does not parse leaves the group as it is.
     */
    private fun refreshUPayStatusUi(detailVO: PurchaseOrderDetailVO?){
        detailVO?.actualReceiveAmount?.let {
            try {
                if (it.toDouble() == 0.0) {
                    findViewById<Group>(R.id.g_money_payed)?.visibility = View.GONE
                }
            } catch (e: Exception) {
            }
        } ?: run {
            findViewById<Group>(R.id.g_money_payed)?.visibility = View.GONE
        }
    }


    private fun payOil(){
        // Runs the same payment gate as the part-payment path.
        payPart()
        val reqCondition = OrderRsp().apply {
        }

        val reqMarketStorePrice = CalcCostRsp().apply {

        }
         val reqPlaceOrder = LogiCostInfo().apply{

        }
        val reqConPlaceOrder = OtStoreCostInfo().apply {
        }


    }

    /**
     * Each oilType code checks its own identification flag first, then, for codes 1 to 4, the
     * asphalt flag. With neither flag "1" the flow goes to checkCertified. For example, oilType 2
     * with the diesel flag "0" and the asphalt flag "1" calls checkOil with the asphalt name.
     * Unlisted codes do nothing.
     */
    private fun payPart(){
        when(detailVO.oilType){
            1 -> {
               if(identificationType?.gas_identification ==  "1"){
                    checkOil("汽油")
               }else if(identificationType?.asphalt_identification == "1"){
                   checkOil("沥青")
                }else{
                                checkCertified()
                            }
                        }

            2 -> {
                if(identificationType?.diesel_oil_identification ==  "1"){
                    checkOil("柴油")
                }else if(identificationType?.asphalt_identification == "1"){
                    checkOil("沥青")
                }else{
                 checkCertified()
                }


            }
            3 -> {
                if(identificationType?.lube_identification ==  "1"){
                    checkOil("润滑油")
                }else if(identificationType?.asphalt_identification == "1"){
                    checkOil("沥青")
                }else{
                 checkCertified()
                }

            }
            4 -> {
                if(identificationType?.fuel_identification ==  "1"){
                    checkOil("燃料油")
                }else if(identificationType?.asphalt_identification == "1"){
                    checkOil("沥青")
                }else{
                 checkCertified()
                }

            }
            5 -> {
                if(identificationType?.asphalt_identification ==  "1"){
                    checkOil("沥青")
                }else{
                   checkCertified()
                }

            }
            6 -> {
                if(identificationType?.alcogas_identification ==  "1"){
                    checkOil("乙醇汽油")
                }else{
                     checkCertified()
                }
            }

        }
    }


    /**
     * Only hasRelation "0" continues to certification; any other value, or a null response, shows
     * the toast naming the required identification.
     */
    private fun checkOil(oilName:String){
        getViewModel().getRelationCompany().observe(this){
            if (it?.hasRelation == "0") {
               checkCertified()
            }else{
                toast("支付油款前需先在“${oilName}认证”与供应方建立关联，点击去关联")
            }
        }
    }


    /**
     * 是否危化经营许可证
     */
    private fun checkOilDanger(oilText: String) {
        AppLocalData.getInstance().run {
            if (!LoginUtils.isLogin()) {
                return
            }

            val map = HashMap<String, Any>()

            viewModel.getRelationCompany().observe(this@PurchaseOrderDetailAct, Observer {
                it?.let { corpInfoResp ->
                    AppLocalData.getInstance().corpInfo = corpInfoResp
                    if (corpInfoResp.hasDangerousCertification == true) {
                        checkVerifyIdentityRoute()
                    } else {
                        viewModel.getCorpList(true).observe(this@PurchaseOrderDetailAct, Observer { list ->
                            val isEnterprise = list.filter { corpInfo ->
                                corpInfo.corpType != null && corpInfo.corpType == 1
                            }.size != 0

                            val str = StringBuilder()
                            if (identificationType?.gas_identification == "1") {
                                str.append("汽油,")
                            }
                            if (identificationType?.diesel_oil_identification == "1") {
                                str.append("柴油,")
                            }
                            if (identificationType?.lube_identification == "1") {
                                str.append("润滑油,")
                            }
                            if (identificationType?.fuel_identification == "1") {
                                str.append("燃料油,")
                            }
                            if (identificationType?.asphalt_identification == "1") {
                                str.append("沥青,")
                            }
                            if (identificationType?.alcogas_identification == "1") {
                                str.append("乙醇汽油,")
                            }

                            val oilList: String = if (str.isNotEmpty()) {
                                val endIndex = str.length - 1
                                str.substring(0, endIndex)
                            } else {
                                str.toString()
                            }

                            DangerDialog(
                                this@PurchaseOrderDetailAct,
                                oilText,
                                oilList,
                                isEnterprise,
                                {}
                            ).show()
                        })
                    }
                }

            })
        }
    }


    /**
     * 判断是否认证
     */
    private fun checkCertified() {
        // A company with dangerous-goods certification skips the commitment letter and goes
        // straight to identity routing.
        val corpInfo = AppLocalData.getInstance().corpInfo
        if (corpInfo?.hasDangerousCertification == true) {
            checkVerifyIdentityRoute()
        } else {
            checkCommitmentLetter()
        }
    }


    /**
     * 承诺书验证
     */
    private fun checkCommitmentLetter() {
        // The dialog receives the seller id from the company-name tag. Its second callback repeats
        // the identity routing of checkVerifyIdentityRoute, and its first callback is empty.
        val dialog = OilCommitmentLetterDialog(this,  findViewById<TextView>(R.id.tv_company_name).tag.toString(), {
        }, {
            if ((identity != null && identity == 1) || (identity != null && identity == 2)) {
                checkVerifyIdentity()
            }else{
                reqOrderPay()
            }
        })
        dialog.show()
    }


    /**
     * 验证身份
     */
    private fun checkVerifyIdentityRoute(){
        // Identity config 1 or 2 requires the corp identity check; any other value, including
        // null, requests payment directly.
        if ((identity != null && identity == 1) || (identity != null && identity == 2)) {
            checkVerifyIdentity()
        }else{
            reqOrderPay()
        }
    }


    /**
     * 验证身份
     */
    private fun checkVerifyIdentity(){
        // With no corpInfo nothing happens and no payment is requested. corpType 1 pays unless
        // identity is 2 and the status is failed or processing, which shows dialog type 2 or 3.
        // corpType 2 always shows dialog type 1. Any other type pays.
        val corpInfo = AppLocalData.getInstance().corpInfo
        corpInfo?.let {
            if (corpInfo.corpType==1){
                if ((identity != null && identity == 2)) {
                    when {
                        corpInfo.showStatus == CertificationStatusType.CERTIFY_FAILED -> {
                            showIdentityDialog(2)
                        }
                        corpInfo.showStatus == CertificationStatusType.PROCESSING -> {
                            showIdentityDialog(3)
                        }
                        else -> {
                            reqOrderPay()
                        }
                    }
                } else {
                    reqOrderPay()
                }
            }else if (corpInfo.corpType==2){
                showIdentityDialog(1)
            }else{
                reqOrderPay()
            }
        }
    }


    /**
     * 认证弹框
     */
    private fun showIdentityDialog(type: Int) {
        // The dialog's callback is empty, so closing it returns to this page without paying.
        val dialog = AuthenticationDialog(this, false, type, {
        })
        dialog.show()
    }


    /**
     * 订单支付
     */
    private fun reqOrderPay() {
        initLoadingDialog()
        // A null orderId only hides the loading indicator.
        val orderId = detailVO.orderId

        orderId?.let {
            val orderType = "order"

            viewModel.getPayCost(
                PayCostReq(
                    it, false, null, null, false, null, false, orderType
                )
            )
                .observe(this, Observer {
                    hideLoading()

                    // corpType 1 and corpType 2 open different pay screens with the same cost
                    // response and order extras, and this page finishes. Any other corpType, or no
                    // corpInfo, leaves the page open with loading hidden.
                    AppLocalData.getInstance().corpInfo?.let { corpInfo ->
                        if (corpInfo.corpType == 1) {
                            ARouter.getInstance().build("/order/PurchasePayRoutingActivity")
                                .withParcelable("payCostRsp", it)
                                .withBoolean("isPartPay", false)
                                .withInt("supportTodayArrive", detailVO.supportTodayArrive)
                                .withString("unpayCost", detailVO.diffAmount?.toString())
                                .withInt("type", 1)
                                .withString("orderType", orderType)
                                .navigation()
                            finish()

                        } else if (corpInfo.corpType == 2) {
                            ARouter.getInstance().build("/order/AllPayActivity")
                                .withParcelable("payCostRsp", it)
                                .withBoolean("isPartPay", false)
                                .withInt("supportTodayArrive", detailVO.supportTodayArrive)
                                .withBoolean("isBalance", true)
                                .withString("unpayCost", detailVO.diffAmount?.toString())
                                .withInt("type", 1)
                                .withString("orderType", orderType)
                                .navigation()
                            finish()
                        }
                    }
                })
        } ?: hideLoading()
    }


    /**
     * Both loading indicators are hidden on every request error before the message is toasted.
     */
    override fun requestError(exception: BaseException?) {
        super.requestError(exception)

        hideLoadingDialog()
        hideLoading()

        exception?.let {
            when (it.id) {
                // A failed upload is reported and the queue moves on to the next file, so one bad
                // file does not stall the batch.
                HttpRequestID.CODE_UPLOAD -> {
                    toast(it.e.message.toString())
                    upLoadPic()
                }
                else -> {
                    toast(it.e.message.toString())
                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Constant.CODE_IMG is the request code passed to ImageSelector in
            // checkFilePermission. Both lists are cleared so a new selection starts a fresh batch.
            Constant.CODE_IMG -> {
                if (data != null) {
                    selectImgUrls.clear()
                    upLoadSuccessImgUrls.clear()
                    // The selector result replaces the queue; an empty selection starts no upload
                    // and shows no loading dialog.
                    this.selectImgUrls =
                        data.getStringArrayListExtra("select_result") as ArrayList<String>
                    if (selectImgUrls.isNotEmpty()) {
                        // This loading dialog is hidden by upLoadPic once the queue is empty.
                        showLoadingDialog()
                        upLoadPic()
                    }
                }
            }
            else -> {
            }
        }
    }


    /**
     * Takes one path from the queue, compresses it and starts its upload. The next step comes from
     * the fileBean observer or from requestError, and either one calls back here.
     */
    private fun upLoadPic() {
        if (selectImgUrls.size > 0) {
            val filePath = selectImgUrls[0]
            selectImgUrls.removeAt(0)
            var absolutePath:String?
            try {
                absolutePath = Compressor(AppLocalData.getInstance().mContext).compressToFile(File(filePath)).absolutePath
            }catch (e:Exception){
                // A file that fails to compress is dropped and the next one is tried at once.
                upLoadPic()
                return
            }
            if (absolutePath != null) {
                viewModel.requestUploadFile(File(absolutePath))
            }
        } else { // 图片上传完

            // Once the queue is empty, uploaded URLs are inserted at index 0 of the chosen voucher
            // list, ahead of existing items: ["add"] plus [u1, u2] becomes [u1, u2, "add"]. An
            // empty or null list is replaced by the uploaded URLs.
            when (selectPosition) {
                null -> {

                }
                else -> {
                    val list = ArrayList<String>()
                    when (uploadItemType) {
                        1 -> {
                            list.clear()
                            list.addAll(upLoadSuccessImgUrls)

                            costRecords?.upload_itransfer_voucher1?.run {
                                if (isEmpty()) null else this
                            }?.addAll(0, list)
                                ?: costRecords?.apply {
                                    upload_itransfer_voucher1 = list
                                }

                            findViewById<RecyclerView>(R.id.rl_pic)?.adapter?.notifyDataSetChanged()
                        }
                        else -> {
                            list.clear()
                            list.addAll(upLoadSuccessImgUrls)

                            costRecords?.upload_itransfer_voucher2?.run {
                                if (isEmpty()) null else this
                            }?.addAll(0, list)
                                ?: costRecords?.apply {
                                    upload_itransfer_voucher2 = list
                                }

                            findViewById<RecyclerView>(R.id.rl_pic2)?.adapter?.notifyDataSetChanged()
                        }
                    }
                }
            }

            // Ends the loading dialog opened in onActivityResult, whether or not anything was
            // merged.
            hideLoadingDialog()
        }
    }


    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // The explanation dialog is closed once the system answers.
        topDialog?.dismiss()
        when (requestCode) {
            Constant.CALL_PHONE_CODE -> callPhone()
            // Reopens the picker with the count remembered from the call that asked for the
            // permission.
            Constant.READ_EXTERNAL_STORAGE -> checkFilePermission(fileSelectCount)
        }
    }


    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        topDialog?.dismiss()
        // For a permanently denied permission the system prompt no longer appears, so a dialog is
        // shown instead. This applies only to the phone request; otherwise nothing is asked again.
        if (requestCode == Constant.CALL_PHONE_CODE && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showPermissionDialog()
        }
    }


    /**
     * Calls directly when CALL_PHONE is held. Otherwise it shows the explanation dialog and asks,
     * and callPhone then runs from onPermissionsGranted.
     */
    private fun checkPhonePermission() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
            // Already have permission, do the thing
            callPhone()
        } else {
            // Do not have permissions, request them now
            if (topDialog == null) {
                // topDialog is created once and shared by the phone and storage prompts;
                // showDialog is called only when it is created.
                topDialog = TopDialog(this)
                topDialog!!.showDialog("示例应用申请访问电话权限", "以便您能直接拨打电话，拒绝或取消授权不影响使用其他服务")
            }
            topDialog!!.show()
            EasyPermissions.requestPermissions(
                this,
                "应用程序需要访问你的拨打电话权限",
                Constant.CALL_PHONE_CODE,
                Manifest.permission.CALL_PHONE
            )
        }
    }


    /**
     * ACTION_CALL dials without user confirmation and needs CALL_PHONE, so it is reached only
     * through checkPhonePermission or the grant callback.
     */
    fun callPhone() {
        val intent = Intent(Intent.ACTION_CALL)
        intent.data = Uri.parse("tel:4000000000")
        startActivity(intent)
    }


    /**
     * 图片选择授权
     */
    private var fileSelectCount: Int = 0

    /**
     * Remembers currentCount for the grant callback. With storage access held, it opens the
     * multi-select picker with the camera enabled, at most currentCount pictures, and
     * Constant.CODE_IMG as the request code.
     */
    internal fun checkFilePermission(currentCount: Int) {
        fileSelectCount = currentCount
        if (EasyPermissions.hasPermissions(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            ImageSelector.builder()
                .useCamera(true) // 设置是否使用拍照
                .setSingle(false)  //设置是否单选
                .setMaxSelectCount(currentCount) // 图片的最大选择数量
                .setSelected(null) // 把已选的图片钱传到列表
                .canPreview(true) //是否可以预览图片
                .start(this, Constant.CODE_IMG); // 打开相册
        } else {
            // The result arrives in onPermissionsGranted or onPermissionsDenied.
            EasyPermissions.requestPermissions(
                this,
                "该应用需要读取您的文件，以便您更好的保存录音文件",
                Constant.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )

            if (topDialog == null) {
                topDialog = TopDialog(this)
                topDialog!!.showDialog("示例应用申请访问相册权限", "以便您能从相册选择图片上传，拒绝或取消授权不影响其他服务")
            }
            topDialog!!.show()
        }
    }


    // Asks for the phone permission and offers to open the app settings page.
    private fun showPermissionDialog() {
        // Built once and reused. The settings intent opens this app's details page using request
        // code 108, which onActivityResult does not handle.
        if (!::mPermissionDialog.isInitialized) {
            mPermissionDialog = AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage("该应用需要您的电话权限，以便您可以拨打电话")
                .setPositiveButton("去设置") { dialog, which ->
                    mPermissionDialog.dismiss()
                    // Open this app's settings page
                    val packageURI: Uri = Uri.parse("package:com.privora.supply")
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                    startActivityForResult(intent, 108)
                }
                .setNegativeButton("取消") { dialog, which ->
                    mPermissionDialog.dismiss()
                }
                .setCancelable(false)
                .create()
        }
        mPermissionDialog.show()
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)

    }


    /**
     * Names the view model class that matches the PurchaseOrderDetailVM type parameter behind
     * viewModel and getViewModel().
     */
    override fun providerVMClass(): Class<PurchaseOrderDetailVM>? {
        return PurchaseOrderDetailVM::class.java
    }
}
