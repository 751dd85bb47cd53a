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
import com.privora.mine.R
import com.privora.mine.adapter.OrderFlowAdapter
import com.privora.mine.dialog.CancelReasonDialog
import com.privora.mine.dialog.TipErrorDialog
import com.privora.mine.viewmodel.PurchaseOrderDetailVM
import com.jeremyliao.liveeventbus.LiveEventBus

import pub.devrel.easypermissions.EasyPermissions
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/mine/PurchaseOrderDetailAct")
class PurchaseOrderDetailAct : BaseViewModelActivity<PurchaseOrderDetailVM>(),
    EasyPermissions.PermissionCallbacks {

    private var id: String? = null

    /**
     * Click handlers read this. Reading it before it is assigned throws
     * UninitializedPropertyAccessException despite the ?. calls.
     */
    private lateinit var detailVO: PurchaseOrderDetailVO
    private var costRecords: CostRecords? = null

    private var orderFlowAdapter: OrderFlowAdapter? = null
    private var cancelDialog: CancelReasonDialog? = null
    private var payOrderId: String? = null
    private var payOrderId2: String? = null
    private var ptType: String? = null
    private var payIds: ArrayList<String>? = null
    private var recordLists: ArrayList<String>? = null
    private var topDialog: TopDialog? = null
    private var mPermissionDialog: AlertDialog? = null

    private var isPart: Boolean = false
    private var identificationType: Identification? = null
    private var isHideDelete1: Boolean = false
    private var isHideDelete2: Boolean = false

    private var identity: Int? = null

    override fun getLayoutId(): Int {
        return R.layout.act_purchase_order_detail
    }

    override fun initData() {
        ptType = intent.getStringExtra("groupOrder_tag")
        id = intent.getStringExtra("code_id")

        //凭证上传
        viewModel.fileBean.observe(this) {
            // Each finished upload is appended before upLoadPic() is called again.
            upLoadSuccessImgUrls.add(it)
            upLoadPic()
        }
        //凭证删除后
        LiveEventBus.get(
            "remove_voicing_pic",
            String::class.java
        ).observe(this) {
            // One removed URL is dropped from both voucher lists if both hold it. Each list's
            // RecyclerView is refreshed only when that list actually changed.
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
        // The title follows isPart only as it stands when initView runs. Later changes do not
        // retitle the bar.
        buildTitleBar().setTitleBar(
            if (isPart)
                getString(R.string.purchase_title_part)
            else
                getString(R.string.purchase_order_Details)
        )
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.payRL1).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_company_name).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.payRL2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_see_detailed).setOnClickListener(this)

        findViewById<TextView>(R.id.serviceTV2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm_upload).setOnClickListener(this)
        findViewById<TextView>(R.id.serviceTV3).setOnClickListener(this)
        findViewById<TextView>(R.id.serviceTV4).setOnClickListener(this)

        // Assigning flags replaces every existing paint flag, anti-aliasing included, with
        // underline only, so the next line turns anti-aliasing back on.
        findViewById<TextView>(R.id.tv_see_detailed).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.tv_see_detailed).paint.isAntiAlias = true

        getConfigByKey()
    }

    private fun getConfigByKey() {
        viewModel.getReceiptVoucherMaxNum("public_transfer_voucher_number")
            .observe(this@PurchaseOrderDetailAct) {
                it?.let {
                    // A value that is not a number falls back to 30, the same as the field
                    // default. A null result leaves the current limit unchanged.
                    vourcherMaxNum = it.toIntOrNull() ?: 30
                }
            }
    }

    override fun notFastClick(v: View) {
        when (v) {
            findViewById<TextView>(R.id.tv_company_name) -> {
                // The seller id travels in the view's tag. Without a tag, the click does nothing.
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
                // The dialog is created once and reused, so its listener is attached only on the
                // first click.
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
                // Unlike payRL1, this entry never checks payStatus. Only when both flags are true
                // does the confirmation dialog appear, and its callback runs payPart(). Otherwise
                // payOil() runs directly.
                if (detailVO?.payButtonFlag == true && detailVO?.submittedFlag == true) {
                    TipErrorDialog(this@PurchaseOrderDetailAct,false,detailVO?.orderId){
                        payPart()
                    }.show()
                } else
                    payOil()
            }

            findViewById<RelativeLayout>(R.id.payRL1) -> {
                // A part_pay order always ends in payPart(), behind a confirmation dialog when
                // both flags are true. Every other status goes to payOil().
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
                initLoadingDialog()
                id?.let {
                    viewModel.payDetail(it).observe(this) { datas ->
                        Log.i("-----------------","---payDetail--$datas")
                        hideLoading()
                        // A null or empty contract list gives a toast instead of the dialog.
                        if (datas.isNullOrEmpty()) {
                            toast("暂无数据")
                        } else {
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
                // Nothing is downloaded until payOrderId is set. serviceTV4 below uses payOrderId2
                // the same way.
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

    var selectPosition: Int? = null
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
                identity = it.toInt()
            }
        }
    }

    // 合同下载
    private fun downloadContractUrl() {
        id?.let {
            viewModel.downloadContractUrl(it, "2").observe(this) {
                it?.let {
                    // The returned URL is opened with ACTION_VIEW, so whichever external app
                    // handles it shows the document.
                    val uri = Uri.parse(it)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }
            }
        }
    }

    //交易回执单
    private fun downloadReceiptUrl(payId: String?) {
        payId?.let {
            viewModel.receiptUrl(it).observe(this) {
                it?.let {
                    val uri = Uri.parse(it)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }
            }
        }
    }


    /**
     * DownUtil is released before super.onDestroy(). Page requests and the detail dialog are
     * cleared afterwards.
     */
    override fun onDestroy() {
        DownUtil.onDestroy()
        super.onDestroy()
        CityData.getInstance().removeRequestByPageId(TAG)

        dismissDialog()
    }

    private var dialog: ViewDetailedDialog? = null
    private fun dismissDialog() {
        // Any exception from dismissing is ignored so teardown continues.
        try {
            if (dialog?.isShowing == true)
                dialog?.dismiss()
        } catch (e: Exception) {

        }
    }

    /**
     * The order data request starts first. The two config lookups only attach observers
     * afterwards.
     */
    override fun startHttp() {
        getData()
        getConfigByKeyDanger()
        getConfigByKeyIdentity()
    }

    private fun setAdapter() {
        findViewById<RecyclerView>(R.id.rv_order_flow_info)?.layoutManager = buildLayoutManager()
        orderFlowAdapter = OrderFlowAdapter(this, null)
        findViewById<RecyclerView>(R.id.rv_order_flow_info)?.adapter = orderFlowAdapter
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

    private fun getData() {
        //敏感单位子账号隐藏名称
        if (AppLocalData.getInstance().isMultipleEnterprises()) {
            AppLocalData.getInstance().corpInfo?.let {
                val gp = findViewById<Group>(R.id.gp)
                gp?.visibility = View.VISIBLE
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

        // The adapter must exist before orderFlow results arrive, or the addDatas call below would
        // land on null and be lost.
        setAdapter()
        initLoadingDialog()
        id?.let {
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
                dataLambda(it)
            }
        }
    }

    var uploadItemType = 0
    /**
     * Upper limit for uploaded vouchers. It is overwritten by the public_transfer_voucher_number
     * config when that parses as a number.
     */
    var vourcherMaxNum: Int = 30       //最大上传个数
    private var selectImgUrls = arrayListOf<String>()     //原有图
    private var upLoadSuccessImgUrls = arrayListOf<String>()   //上传完成图

}
