/*
 * Shows one purchase order's invoice application form, gathers receipt voucher images, and submits
 * an OpenInvoiceReq through InvoiceVM. initData reads the order from the intent and shares its
 * upload_invoics list with the grid adapter, with an "add" entry at the end. updateInvoiceInfo and
 * getAddress prefill the invoice header and receiver fields from the view model. Picked images go
 * from onActivityResult into upLoadPic, which compresses and uploads them one at a time; each
 * fileBean result or upload error starts the next one. When the queue is empty, the collected URLs
 * are merged into the order's list. notFastClick checks the receiver fields and the image count
 * before sending the request.
 */
package com.privora.mine.activity

import android.Manifest
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.imageselector.utils.ImageSelector
import com.privora.base.AppLocalData
import com.privora.base.address.AddressCallback
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.bean.CustomCityData
import com.privora.base.bean.OpenInvoiceReq
import com.privora.base.constant.Constant
import com.privora.base.constant.HttpRequestID
import com.privora.base.dialog.TopDialog
import com.privora.base.http.AddressItem
import com.privora.base.http.BaseException
import com.privora.base.http.InvoiceOrderRsp
import com.privora.base.http.InvoiceResp
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.AppUtils
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.utils.startWithParam
import com.privora.base.utils.toast
import com.privora.base.widget.checkPhoneNum
import com.privora.base.widget.getOilType
import com.privora.base.widget.getTextView
import com.privora.mine.R
import com.privora.mine.adapter.UploadInvoiceAdapter
import com.privora.mine.dialog.RiseInvoiceDialog
import com.privora.mine.viewmodel.InvoiceVM
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import id.zelory.compressor.Compressor
import java.io.File
import pub.devrel.easypermissions.EasyPermissions

class ApplyInvoiceActivity : BaseViewModelActivity<InvoiceVM>(), EasyPermissions.PermissionCallbacks {
    private var mAdapter: UploadInvoiceAdapter? = null
    private var topDialog: TopDialog? = null
    /**
     * Set when an item whose data is the InvoiceOrderRsp is clicked; upLoadPic merges uploaded
     * URLs into the order only when this is non-null.
     */
    private var selectPosition: Int? = null
    /**
     * Invoice header loaded by updateInvoiceInfo; it stays null until that request returns data,
     * and submission needs it.
     */
    private var invoiceReq: InvoiceResp? = null
    /**
     * Order passed in the intent; its upload_invoics list is the same list object the grid adapter
     * shows, so changes to it appear after notifyDataSetChanged.
     */
    private var invoiceOrderRsp: InvoiceOrderRsp? = null
    private var receiptVourcherMaxNum = 30 // 出库单上传张数上限

    override fun getLayoutId(): Int {
        return R.layout.activity_invoice_apply
    }

    override fun providerVMClass(): Class<InvoiceVM>? {
        return InvoiceVM::class.java
    }

    /**
     * Every post on the "last" event reloads the invoice header, so the header shown follows later
     * edits made elsewhere.
     */
    override fun doReConnected() {
        LiveEventBus
            .get("last", String::class.java)
            .observe(this) {
                updateInvoiceInfo()
            }
    }

    /**
     * 获取出库单上传上限
     */
    private fun getConfigByKey() {
        // Asks the config service for the upload limit; until the reply arrives, the default of 30
        // applies.
        getViewModel().getConfigByKey("receipt_vourcher_max_num").observe(this) {
            it?.let {
                // A null reply leaves the limit unchanged, and a non-numeric value resets it to
                // 30; for example "abc" gives 30 and "12" gives 12.
                receiptVourcherMaxNum = it.toIntOrNull() ?: 30
            }
        }
    }


    private fun getAddress() {
        if (!AppLocalData.getInstance().corpNo.isNullOrBlank()) {
            // Runs only when a corp number is stored; an empty address list changes nothing on
            // screen.
            getViewModel().getAddress(AppLocalData.getInstance().corpNo).observe(this) {
                if (it?.isNotEmpty() == true) {
                    val corpInfo = AppLocalData.getInstance().corpInfo
                    corpInfo?.takeDeliveryAddr = it
                    // Assigns corpInfo to itself after setting takeDeliveryAddr, so the new list
                    // goes through the corpInfo setter.
                    AppLocalData.getInstance().corpInfo = AppLocalData.getInstance().corpInfo
                    // Only the first entry with defaultAddress == 1 is tried; any later defaults
                    // are ignored.
                    val defaltList = it.filter { it.defaultAddress == 1 }
                    // The first address is used as well when the default one has no area id
                    var located = false
                    // A default address resolves by district id first, then by city id; if both
                    // are null or 0, located stays false.
                    if (defaltList.isNotEmpty()) {
                        val bean = defaltList[0]
                        fillReceiver(bean)
                        when {
                            bean.district != null && bean.district != 0 -> {
                                getDataByID(
                                    bean.district.toString(),
                                    defaltList[0].detailAddress
                                )
                                located = true
                            }

                            bean.city != null && bean.city != 0 -> {
                                getDataByID(bean.city.toString(), defaltList[0].detailAddress)
                                located = true
                            }
                        }
                    }
                    if (!located) {
                        // The fallback takes the first address in the list, which may be the same
                        // default entry that just failed; its fields are filled even when no
                        // region lookup follows.
                        val bean = it[0]
                        fillReceiver(bean)
                        when {
                            bean.district != null && bean.district != 0 -> {
                                getDataByID(bean.district.toString(), bean.detailAddress)
                            }

                            bean.city != null && bean.city != 0 -> {
                                getDataByID(bean.city.toString(), bean.detailAddress)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes receiver, phone and detail address into the form, with null values replaced by
     * StringUtil.getStringNotNull.
     */
    private fun fillReceiver(bean: AddressItem?) {
        findViewById<EditText>(R.id.tv_name)?.setText(StringUtil.getStringNotNull(bean?.receiver))
        findViewById<EditText>(R.id.tv_phone)?.setText(StringUtil.getStringNotNull(bean?.receiverPhone))
        findViewById<EditText>(R.id.tv_rec_address)?.setText(StringUtil.getStringNotNull(bean?.detailAddress))
    }

    /**
     * Looks up region names for an area id; the reply arrives through the callback and replaces
     * the address field with the names followed by the detail text.
     */
    private fun getDataByID(id: String?, address: String?) {
        id ?: return
        val requestAddress = RequestAddress().apply {
            this.id = id
            // Tagging the request with TAG lets onDestroy drop it through removeRequestByPageId.
            pageId = TAG
            callback = object : AddressCallback {
                override fun getAddressSuccess(
                    requestAddress: RequestAddress,
                    vararg addressData: CustomCityData

                ) {
                    // With three or more levels, the first three names come before the detail
                    // address, for example province, city, district, then street. Otherwise only
                    // the first two names are used.
                    if (addressData.size >= 3) {
                        findViewById<EditText>(R.id.tv_rec_address)?.let {
                            // The text is written only while the address field is visible, so a
                            // hidden field keeps its current contents.
                            if (it.visibility == View.VISIBLE) {
                                findViewById<EditText>(R.id.tv_rec_address)?.setText(
                                    "${addressData[0].name}${addressData[1].name}${addressData[2].name}${address}"
                                )
                            }
                        }
                    } else {
                        findViewById<EditText>(R.id.tv_rec_address)?.let {
                            if (it.visibility == View.VISIBLE) {
                                findViewById<EditText>(R.id.tv_rec_address)?.setText(
                                    "${addressData[0].name}${addressData[1].name}${address}"
                                )
                            }
                        }
                    }
                }

                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {

                }

                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {

                }

            }
        }
        CityData.getInstance().getDataById(requestAddress)
    }

    /**
     * Shows a loading dialog, then fetches the invoice header for the stored corp number; with no
     * corp number, nothing is requested.
     */
    private fun updateInvoiceInfo() {
        initLoadingDialog()
        AppLocalData.getInstance().corpNo?.let {
            getViewModel().getInvoiceInfo(it).observe(this) {
                hideLoading()
                // The label switches back to the add-header text unless a non-blank bank account
                // came back, even when the other header fields were filled.
                var hasBankAccount = false
                if (null != it) {
                    invoiceReq = it
                    findViewById<TextView>(R.id.tv_rise).text = "编辑"
                    // Blank or null values leave the current text of each field in place and do
                    // not clear it.
                    it.dutyParagraph?.takeIf { it.isNotBlank() }?.let {
                        findViewById<TextView>(R.id.company_number_value)?.text = it
                    }
                    it.registeredAddress?.takeIf { it.isNotBlank() }?.let {
                        findViewById<TextView>(R.id.register_address_value)?.text = it
                    }
                    it.registeredMobile?.takeIf { it.isNotBlank() }?.let {
                        findViewById<TextView>(R.id.register_iphone_value)?.text = it
                    }
                    it.bankName?.takeIf { it.isNotBlank() }?.let {
                        findViewById<TextView>(R.id.deposit_bank_value)?.text = it
                    }
                    it.bankAccount?.takeIf { it.isNotBlank() }?.let {
                        findViewById<TextView>(R.id.bank_account_value)?.text = it
                        hasBankAccount = true
                    }
                }

                if (!hasBankAccount) {
                    findViewById<TextView>(R.id.tv_rise).text = "添加抬头"
                }

            }
        }
    }

    override fun startHttp() {

    }

    override fun initData() {
        // Reads the order, sets up a three-column grid, fills the order summary, then starts the
        // header, upload and address flows.
        invoiceOrderRsp = intent.getParcelableExtra("invoiceOrderRsp")
        val layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_up_load)?.layoutManager = layoutManager
        // Either way, "add" is appended to the order's own list. For example, [a, b] becomes [a,
        // b, add], and with no list the order gets [add].
        val list = if (invoiceOrderRsp?.upload_invoics != null) {
            invoiceOrderRsp?.upload_invoics!!.also {
                it.add("add")
            }
        } else {
            invoiceOrderRsp?.upload_invoics = arrayListOf()
            invoiceOrderRsp?.upload_invoics!!.also {
                it.add("add")
            }
        }
        UploadInvoiceAdapter(this, list).also {
            findViewById<RecyclerView>(R.id.rv_up_load)?.adapter = it
            mAdapter = it
        }
        mAdapter?.setViewClickListener(object : MultiItemTypeAdapter.OnViewClickListener {
            override fun onClick(view: View?, position: Int, t: Any, isType: Boolean?) {
                Log.e("============,", position.toString())
                if (t is InvoiceOrderRsp) {
                    selectPosition = position
                    // The count includes the "add" entry, so with a limit of 30, a size of 31
                    // means 30 real images and further taps do nothing.
                    val uoloadSize = t.upload_invoics?.size ?: 0
                    if (uoloadSize >= (receiptVourcherMaxNum + 1)) {
                        return
                    }
                    checkFilePermission(uoloadSize)
                }
            }
        })
        // The limit is passed as it stands at this call.
        mAdapter?.setData(
            invoiceOrderRsp, 0, receiptVourcherMaxNum
        )
        findViewById<TextView>(R.id.tv_oil).text =
            "*${getOilType(invoiceOrderRsp?.oilType?:0)}*${StringUtil.getStringNotNull(invoiceOrderRsp?.oilModel)}"
        findViewById<TextView>(R.id.tv_inquiryOrderCode).text =
            "采购单号：${invoiceOrderRsp?.orderId}"
        findViewById<TextView>(R.id.tv_invoice_money).text =
            "${invoiceOrderRsp?.settlementAmount}"
        findViewById<TextView>(R.id.tv_company_name).text =
            StringUtil.getStringNotNull(invoiceOrderRsp?.sellerName)
        // Statuses other than the two listed leave the status text as it is in the layout.
        when (invoiceOrderRsp?.frontStatus) {
            "finished" -> {
                findViewById<TextView>(R.id.invoice_stats).text = "已完成"
            }

            "buyed" -> {
                findViewById<TextView>(R.id.invoice_stats).text = "已购买"
            }
        }
        invoiceOrderRsp?.settlementAmount?.let {
            getTextView(
                NumbersUtils.getMoney(it.toString()),
                this,
                findViewById(R.id.tv_amount)
            )
        }

        updateInvoiceInfo()

        // Each uploaded file URL is stored, and then the next queued image is processed, which
        // chains the uploads one after another.
        getViewModel().fileBean.observe(this, {
            upLoadSuccessImgUrls.add(it)
            upLoadPic()
        })
        // A posted URL is removed from the order's list only if present, and the grid is
        // refreshed.
        LiveEventBus.get("remove_voicing_pic", String::class.java).observe(this, {
            invoiceOrderRsp?.upload_invoics?.apply {
                if (contains(it)) {
                    remove(it)
                    findViewById<RecyclerView>(R.id.rv_up_load)?.adapter?.notifyDataSetChanged()
                }
            }

        })

        getAddress()
    }

    /**
     * With read permission granted, opens the image picker at once. Without it, shows an
     * explanation dialog and requests the permission; the grant only dismisses the dialog, so the
     * user has to tap again to pick.
     */
    private fun checkFilePermission(uoloadSize: Int) {
        if (EasyPermissions.hasPermissions(
                this, Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            // The count allowed matches the remaining room, for example a limit of 30 and a size
            // of 5 (four images plus "add") gives 26.
            ImageSelector.builder().useCamera(true) // 设置是否使用拍照
                .setSingle(false)  //设置是否单选
                .setMaxSelectCount(receiptVourcherMaxNum + 1 - uoloadSize) // 图片的最大选择数量
                .setSelected(null) // 把已选的图片传入默认选中。
                .canPreview(true) //是否可以预览图片
                .start(this, Constant.CODE_IMG); // 打开相册
        } else {
            // The dialog and its text are built once and reused on later denials.
            if (topDialog == null) {
                topDialog = TopDialog(this)
                topDialog?.showDialog(
                    "云供油申请访问相册权限",
                    "以便您能从相册选择图片上传，拒绝或取消授权不影响其他服务"
                );
            }
            topDialog?.show();
            // EasyPermissions routes the result to onPermissionsGranted or onPermissionsDenied
            // through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(
                this, "该应用需要读取您的媒体权限",
                Constant.READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
            );
            Log.e(TAG, "读取文件获取失败22");
        }
    }

    override fun initView() {
        //设置标题栏
        buildTitleBar().setTitleBar(getString(R.string.open_apply_invoice)).hintLine(true)
        findViewById<TextView>(R.id.tv_rise).setOnClickListener(this)

        findViewById<TextView>(R.id.immediately_invoice).setOnClickListener(this)
        AppLocalData.getInstance().corpInfo?.apply {
            corpName?.let { findViewById<TextView>(R.id.company_value).text = it }
        }
        getConfigByKey()
    }

    private var selectImgUrls = arrayListOf<String>() //存放已选中的图片地址。

    private var upLoadSuccessImgUrls = arrayListOf<String>()
    /**
     * A result without data, for example when the picker is cancelled, leaves the current queue
     * and collected URLs as they are.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Constant.CODE_IMG is the request code passed to ImageSelector.start in checkFilePermission.
        if (requestCode == Constant.CODE_IMG) {
            if (data != null) {
                // A new selection starts a new batch, so URLs collected by an earlier unfinished
                // batch are dropped.
                selectImgUrls.clear()
                upLoadSuccessImgUrls.clear()
                selectImgUrls =
                    data.getStringArrayListExtra(ImageSelector.SELECT_RESULT) as ArrayList<String>
                if (selectImgUrls.isNotEmpty()) {
                    showLoadingDialog()
                    upLoadPic()
                }
            }
        }
    }

    /**
     * Processes the queue head first. Each call removes one path, compresses it and requests its
     * upload; the fileBean observer or requestError calls this again. With an empty queue, the
     * collected URLs are merged.
     */
    private fun upLoadPic() {
        if (selectImgUrls.size > 0) {
            val filePath = selectImgUrls[0];
            // The head is removed before compressing, so a failure never retries the same file.
            selectImgUrls.removeFirstOrNull()
            val newPath = try {
                Compressor(AppLocalData.getInstance().mContext).compressToFile(
                    File(filePath)
                ).absolutePath
            } catch (e: Exception) {
                // A file that fails to compress is skipped, and the next one is tried right away.
                upLoadPic()
                return
            }
            if (newPath != null) {
                getViewModel().requestUploadFile(File(newPath))
            }
        } else {
            selectPosition?.let {
                val imgs = arrayListOf<String>()
                imgs.addAll(upLoadSuccessImgUrls)
                // URLs are inserted at index 0 so "add" stays last. For example, [a, add] with
                // uploads [x, y] becomes [x, y, a, add].
                if (!invoiceOrderRsp?.upload_invoics.isNullOrEmpty()) {
                    invoiceOrderRsp?.upload_invoics?.addAll(0, imgs)
                } else {
                    invoiceOrderRsp?.upload_invoics = imgs
                }
                findViewById<RecyclerView>(R.id.rv_up_load)?.adapter?.notifyDataSetChanged()
            }
            hideLoadingDialog()
        }
    }

    /**
     * After showing the error message, an upload failure moves on to the next queued image, so one
     * bad file does not stall the batch.
     */
    override fun requestError(errBean: BaseException?) {
        super.requestError(errBean)
        hideLoading()
        errBean?.apply {
            if (id == HttpRequestID.CODE_UPLOAD) {
                toast(e.message.toString())
                upLoadPic()
            } else {
                toast(e.message.toString())
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The header button opens InvoiceRiseActivity with the current header, which may be null. The
     * submit button checks the form and sends the application.
     */
    override fun notFastClick(v: View?) {
        if (v == findViewById<TextView>(R.id.tv_rise)) {
            InvoiceRiseActivity::class.java.startWithParam(this) {
                putExtra("riseInfo", invoiceReq)
            }
        } else if (v == findViewById<TextView>(R.id.immediately_invoice)) {

            AppUtils.saveUserActionLog(
                0,
                "click",
                "mine_invoice_Immediate_invoicing",
                "云供油APP-我的-我的发票-立即开票",
                "开票申请", "开票申请"
            )
            // The fields are read as typed; blank checks ignore whitespace, but the length limits
            // count it.
            val tvName = findViewById<EditText>(R.id.tv_name)?.text.toString()
            val tvPhone = findViewById<EditText>(R.id.tv_phone)?.text.toString()
            val recAddress = findViewById<EditText>(R.id.tv_rec_address)?.text.toString()
            // Checks run in a fixed order: name present, name at most 4 characters, phone present,
            // phone format, address present, address at most 40 characters. Only the first failure
            // is shown.
            if (tvName.isBlank()) {
                toast("开票信息请补充完整")
                return
            }

            if (tvName.length > 4) {
                toast("联系人限制4个字")
                return
            }
            if (tvPhone.isBlank()) {
                toast("开票信息请补充完整")
                return
            }

            if (!checkPhoneNum(tvPhone)) {
                toast("请输入正确的手机号码")
                return
            }

            if (recAddress.isBlank()) {
                toast("开票信息请补充完整")
                return
            }

            if (recAddress.length > 40) {
                toast("邮寄地址限制40个字")
                return
            }

            // This chain is null when invoiceReq or invoiceOrderRsp is missing, and that case
            // opens RiseInvoiceDialog below.
            val submitted = invoiceReq?.let {
                invoiceOrderRsp?.let { orderRsp ->
                    orderRsp.upload_invoics?.takeIf { it.size > 1 }?.let {
                        orderRsp.orderId?.let { orderId ->
                            val req = OpenInvoiceReq()
                            req.corpNo = AppLocalData.getInstance().corpNo
                            req.orderId = orderId
                            req.userNo = AppLocalData.getInstance().userNo
                            req.detailAddress = recAddress
                            req.receiverPhone = tvPhone
                            req.vourcherReceiver = tvName
                            req.receiptVourcherUrlList =
                                orderRsp.upload_invoics?.filter { it != "add" }
                            // On a reply, posts get_invoice_record, closes this screen and shows
                            // the submitted message.
                            getViewModel().request(req).observe(this) {
                                LiveEventBus.get<Any>("get_invoice_record").post("")
                                finish()
                                toast("开票申请已提交")
                            }
                            req
                        }
                    } ?: kotlin.run {
                        toast("出库单至少上传1张，且不能超过${receiptVourcherMaxNum}张")
                    }
                }
            }

            if (submitted == null) {
                RiseInvoiceDialog(this,"").show()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result on to EasyPermissions, which reports it to the granted or denied
        // callbacks below.
        EasyPermissions.onRequestPermissionsResult(
            requestCode, permissions, grantResults, this
        )
    }

    /**
     * Both outcomes only close the explanation dialog.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        topDialog?.dismiss()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        topDialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any region lookups still registered under this page's TAG.
        CityData.getInstance().removeRequestByPageId(TAG)
    }
}
