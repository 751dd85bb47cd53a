/*
 * Shows a purchase order's amount due, the seller's bank details and its current transfer-voucher
 * pictures, and lets the user add pictures and submit the whole set as a new voucher. Data comes
 * through AllPayModel LiveData: initData loads the bank info and either the order detail or the
 * values carried in the PurRecord extra. The UploadVoucherAdapter's datas list is the one list
 * behind the grid, the picture-count cap and the submitted voucher string. Picked images go
 * through a queue: each is compressed and uploaded in turn, and every upload result or upload
 * error starts the next one. The grid grows only once that queue is empty, and removals arrive
 * over the event bus.
 */
package com.privora.order.activity

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.imageselector.utils.ImageSelector
import com.privora.base.AppLocalData
import com.privora.base.bean.UpdateOrderVoucher
import com.privora.base.constant.Constant
import com.privora.base.constant.HttpRequestID
import com.privora.base.dialog.TopDialog
import com.privora.base.http.BaseException
import com.privora.base.http.CostRecords
import com.privora.base.http.PurRecord
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.utils.joinToString
import com.privora.base.utils.toast
import com.privora.base.widget.MultiTextView
import com.privora.base.widget.RecyclerSpace
import com.privora.base.widget.ShadowLayout
import com.privora.order.R
import com.privora.order.adapter.UploadVoucherAdapter
import com.privora.order.viewmodel.AllPayModel
import com.jeremyliao.liveeventbus.LiveEventBus
import id.zelory.compressor.Compressor
import java.io.File
import pub.devrel.easypermissions.EasyPermissions
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/order/UploadVoucherActivity")
class UploadVoucherActivity : BaseViewModelActivity<AllPayModel>(),
    EasyPermissions.PermissionCallbacks {

    /**
     * Local paths still waiting to be compressed and uploaded; upLoadPic takes them from the front
     * one at a time.
     */
    private var selectImgUrls = ArrayList<String>()
    /**
     * Server URLs returned for the current batch, added to the grid only after the whole batch has
     * been processed.
     */
    private val upLoadSuccessImgUrls = ArrayList<String>()
    private var purRecord: PurRecord? = null
    /**
     * Pay order id found in the order detail, used in orderPay only when the PurRecord carries
     * none.
     */
    private var payOrderId: String? = null

    override fun providerVMClass(): Class<AllPayModel> = AllPayModel::class.java

    override fun getLayoutId() = R.layout.activity_upload_voucher_layout

    override fun initData() {
        purRecord = intent.getParcelableExtra<PurRecord>("pur_record_data")
        buildTitleBar().setTitleBar("重新上传转账凭证")

        // Visibility here is decided from the list size after the removed URL is taken out.
        LiveEventBus.get<String>("remove_voucher_pic", String::class.java).observe(this){
            // The adapter exists only after getData or the detail response has built it, so
            // removals before that are ignored.
            val adapter = findViewById<RecyclerView>(R.id.rv_pic).adapter ?: return@observe
            val datas = (adapter as UploadVoucherAdapter).datas
            // An empty list can never be at the cap, so the upload entry is shown straight away.
            if (datas.isNullOrEmpty()) {
                refreshUi(true)
                return@observe
            }
            if (datas.contains(it)){
                datas.remove(it)
                adapter.notifyDataSetChanged()
            }
            if (datas.size < Constant.MAX_SELECT_PIC){
                refreshUi(true)
            } else {
                refreshUi(false)
            }
        }
        getBankInfo()
        getData()
    }

    /**
     * Shows or hides the upload button and the tips row together, so both always share the same
     * visibility.
     */
    private fun refreshUi(isVisible: Boolean) {
        findViewById<ShadowLayout>(R.id.sl_upload)?.visibility = if (isVisible) View.VISIBLE else View.GONE
        findViewById<ConstraintLayout>(R.id.iv_tips)?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun getBankInfo(){
        // Without a record or seller id the bank fields stay empty and nothing is requested.
        val purRecord = purRecord ?: return
        val sellerId = purRecord.sellerId ?: return
        getViewModel().getBankInfo(sellerId).observe(this){
            findViewById<MultiTextView>(R.id.tv_company)?.text = StringUtil.getStringNotNull(it.corpName)
            findViewById<MultiTextView>(R.id.tv_bank_account)?.text = StringUtil.getStringNotNull(it.corpNo)
            findViewById<MultiTextView>(R.id.tv_bank_number)?.text = StringUtil.getStringNotNull(it.corpBank)
            findViewById<MultiTextView>(R.id.tv_remark)?.text = StringUtil.getStringNotNull(it.remark)
        }
    }

    private fun getData(){
        val gridLayoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_pic)?.layoutManager = gridLayoutManager
        // There are two sources: a record with an order id fetches the detail from the server, and
        // any other case fills the screen from the record itself.
        val purRecord = purRecord
        val orderId = purRecord?.orderId
        if (purRecord != null && orderId != null) {
            // a blank order id loads nothing
            if (orderId.isNotBlank()) {
                showLoadingDialog()
                // The amount, the starting pictures and payOrderId all come from the costRecords
                // of this one response.
                getViewModel().purchaseOrderDetail(orderId).observe(this){
                    hideLoadingDialog()
                    findViewById<TextView>(R.id.tv_money)?.text = StringUtil.getStringNotNull("${NumbersUtils.getMoney(getMoney(it.costRecords))}元")
                    findViewById<RecyclerView>(R.id.rv_pic)?.visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv_pic)?.apply {
                        addItemDecoration(RecyclerSpace(9))
                        adapter = UploadVoucherAdapter(this@UploadVoucherActivity, getUrlPics(it.costRecords))
                    }
                    payOrderId = getPayOrderId(it.costRecords)
                }
            }
            // Returning here keeps the record-based branch below from overwriting what the detail
            // response sets.
            return
        }
        if (purRecord != null) {
            // The down payment amount is shown while downPayStatus is "PAYING"; otherwise the
            // final payment amount is shown.
            findViewById<TextView>(R.id.tv_money)?.text = StringUtil.getStringNotNull(
                (if ("PAYING" == purRecord.downPayStatus) {
                    purRecord.downPayAmount
                } else {
                    purRecord.finalPayAmount
                }).toString()
            ) + "元"
        }
        findViewById<RecyclerView>(R.id.rv_pic)?.visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_pic)?.apply {
            addItemDecoration(RecyclerSpace(9))
            adapter = UploadVoucherAdapter(this@UploadVoucherActivity, getUrlPicsPt(this@UploadVoucherActivity.purRecord?.voucher))
        }
    }

    /**
     * Returns trxamt of the first non-null record with confirmResult 3 and payMode "1", skipping
     * null entries; it returns null when no record matches or the list is null or empty.
     */
    private fun getMoney(costRecords: List<CostRecords?>?): String? {
        if (costRecords.isNullOrEmpty()) return null
        costRecords.forEach {
            it ?: return@forEach
            val confirmResult = it.confirmResult
            if (confirmResult != null && confirmResult == 3 && "1" == it.payMode) {
                return it.trxamt
            }
        }
        return null
    }

    /**
     * Uses the same match as getPayVoucher, the first record with status "paying" and payMode "1",
     * so both values come from one cost record.
     */
    private fun getPayOrderId(costRecords: List<CostRecords?>?): String? {
        if (costRecords.isNullOrEmpty()) return null
        costRecords.forEach {
            it ?: return@forEach
            if (it.status == "paying" && "1" == it.payMode) {
                return it.payOrderId
            }
        }
        return null
    }

    private fun getPayVoucher(costRecords: List<CostRecords?>?): String? {
        if (costRecords.isNullOrEmpty()) return null
        costRecords.forEach {
            it ?: return@forEach
            if (it.status == "paying" && "1" == it.payMode) {
                return it.voucher
            }
        }
        return null
    }

    /**
     * Splits on both the ASCII and the full-width comma, so "a.png,b.png，c.png" gives three
     * entries; a null or blank voucher gives an empty list.
     */
    private fun getUrlPicsPt(voucher: String?): ArrayList<String> {
        val list = ArrayList<String>()
        if (voucher.isNullOrBlank()) {
            return list
        }
        voucher.split(",","，").apply {
            if (this.isNotEmpty()) {
                list.addAll(this)
            }
        }
        return list
    }

    /**
     * Same splitting as getUrlPicsPt, applied to the voucher of the paying record picked by
     * getPayVoucher.
     */
    private fun getUrlPics(costRecords: List<CostRecords?>?): ArrayList<String> {
        val list = ArrayList<String>()
        if (costRecords.isNullOrEmpty()) return list
        list.apply {
            val payVoucher = getPayVoucher(costRecords)
            if (payVoucher.isNullOrBlank()) {
                return@apply
            }
            payVoucher.split(",","，").apply {
                if (this.isNotEmpty()) {
                    addAll(this)
                }
            }
        }
        return list
    }

    override fun initView() {
        findViewById<ShadowLayout>(R.id.sl_save).setOnClickListener(this)
        findViewById<ShadowLayout>(R.id.sl_upload).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.iv_tips).setOnClickListener(this)
        // Each finished upload stores its URL and moves the queue on, which chains the uploads one
        // after another.
        getViewModel().getFileBean().observe(this) {
            upLoadSuccessImgUrls.add(it)
            upLoadPic()
        }
        findViewById<TextView>(R.id.tv_copy1)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_copy2)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_copy3)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_copy4)?.setOnClickListener(this)
    }

    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        when(v?.id){
            R.id.sl_upload -> {
                // The remaining slots are the cap minus the pictures already shown; with 5 shown
                // the selector allows MAX_SELECT_PIC − 5.
                val childAdapter = findViewById<RecyclerView>(R.id.rv_pic).adapter ?:return
                val picList = (childAdapter as UploadVoucherAdapter).datas ?:return
                if (picList.size >= Constant.MAX_SELECT_PIC) {
                    toast("最多只能上传20张")
                    return
                }
                checkFilePermission(Constant.MAX_SELECT_PIC - picList.size)
            }
            R.id.sl_save -> {
                // The submitted voucher is the current grid list, so pictures removed through the
                // event bus are left out.
                val url = getUrl()
                if (url.isNullOrBlank()){
                    toast("请至少上传一张凭证")
                    return
                }
                orderPay(url)
            }
            R.id.iv_tips -> toast("转账凭证： 是线下对公转账的交易流水单")
            R.id.tv_copy1 -> copy(StringUtil.getStringNotNull(findViewById<MultiTextView>(R.id.tv_company)?.text))
            R.id.tv_copy2 -> copy(StringUtil.getStringNotNull(findViewById<MultiTextView>(R.id.tv_bank_account)?.text))
            R.id.tv_copy3 -> copy(StringUtil.getStringNotNull(findViewById<MultiTextView>(R.id.tv_bank_number)?.text))
            R.id.tv_copy4 -> copy(StringUtil.getStringNotNull(findViewById<MultiTextView>(R.id.tv_remark)?.text))
        }
    }

    private fun copy(content: String) {
        (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("Clip", content))
        toast("已复制")
    }

    /**
     * An upload failure drops that file and keeps the queue going, so the loading dialog is hidden
     * when the queue drains; any other failure hides the dialog and shows the error message.
     */
    override fun requestError(base: BaseException?) {
        super.requestError(base)
        base?:return
        if (base.id == HttpRequestID.CODE_UPLOAD){
            upLoadPic()
        } else {
            hideLoadingDialog()
            toast(base.e.message.toString())
        }
    }

    /**
     * The group order id takes priority over the order id, and the record's pay order id over the
     * one taken from the detail.
     */
    private fun orderPay(url: String?) {
        val purRecord = purRecord ?: return
        val updateOrderVoucher = UpdateOrderVoucher().apply {
            orderId = if (purRecord.groupOrderId.isNullOrBlank()) {
                purRecord.orderId
            } else {
                purRecord.groupOrderId
            }
            payOrderId = if (purRecord.payOrderId.isNullOrBlank()) {
                this@UploadVoucherActivity.payOrderId
            } else {
                purRecord.payOrderId
            }
            voucher = url
        }
        getViewModel().updateVoucher(updateOrderVoucher).observe(this) {
            toast("更新转账凭证成功")
            // Posts "up_load_success" on the event bus before closing so that listening screens
            // can react.
            LiveEventBus.get<String>("up_load_success").post("")
            finish()
        }
    }

    private fun upLoadPic(){
        // Each call handles only the head of the queue; the next call comes from the upload
        // observer or from requestError.
        if (selectImgUrls.size > 0){
            val select = selectImgUrls[0]
            selectImgUrls.removeFirstOrNull()
            // When compression throws, that image is skipped and the next one is tried at once, so
            // it is never uploaded.
            val destination = try {
                //压缩等
                Compressor(AppLocalData.getInstance().mContext).compressToFile(File(select)).absolutePath
            } catch (e:Exception){
                //压缩有问题,继续上传
                upLoadPic()
                return
            }
            getViewModel().requestUploadFile(File(destination ?: return))
        } else {
            //显示出图片
            val childAdapter = findViewById<RecyclerView>(R.id.rv_pic).adapter
            if (childAdapter != null) {
                val picList = (childAdapter as UploadVoucherAdapter).datas
                if (picList != null) {
                    // All URLs uploaded in this batch are appended together, after any pictures
                    // that are already shown.
                    picList.addAll(upLoadSuccessImgUrls)
                    childAdapter.notifyDataSetChanged()
                    //达到20张时隐藏上传入口
                    if (picList.size >= Constant.MAX_SELECT_PIC) {
                        findViewById<ShadowLayout>(R.id.sl_upload)?.visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.iv_tips)?.visibility = View.GONE
                    }
                }
            }
            hideLoadingDialog()
        }
    }

    private fun getUrl(): String? {
        // Returns null when the grid has no adapter or an empty list, which the save click
        // rejects; otherwise the pictures are joined with the project's joinToString helper.
        val childAdapter = findViewById<RecyclerView>(R.id.rv_pic)?.adapter ?: return null
        val picList = (childAdapter as UploadVoucherAdapter).datas
        return if(picList.isNullOrEmpty()) {
            null
        } else {
            picList.joinToString()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data, such as a cancelled selection, leaves both lists as they were.
        if (requestCode == Constant.CODE_IMG && null != data){
            selectImgUrls.clear()
            upLoadSuccessImgUrls.clear()
            // The new selection replaces the queue entirely, and the URLs are cleared so that no
            // earlier batch is appended again.
            selectImgUrls = data.getStringArrayListExtra("select_result") as ArrayList<String>
            if (selectImgUrls.isNotEmpty()){
                showLoadingDialog()
                upLoadPic()
            }
        }
    }

    /**
     * Created on first need and reused afterwards, so repeated denials don't stack new dialogs.
     */
    private var topDialog: TopDialog? = null

    private fun checkFilePermission(currentCount: Int){
        if (!EasyPermissions.hasPermissions(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)){
            // While the permission is missing, an explanation dialog is shown next to the system
            // request, and the selector does not open.
            if (topDialog == null){
                topDialog = TopDialog(this)
                topDialog?.showDialog("云供油申请访问相册权限", "以便您能从相册选择图片上传，拒绝或取消授权不影响其他服务")
            }
            topDialog?.show()
            EasyPermissions.requestPermissions(
                this,
                "该应用需要读取您的媒体权限",
                Constant.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        } else {
            //select image
            ImageSelector.builder()
                .useCamera(true) // 设置是否使用拍照
                .setSingle(false) //设置是否单选
                .setMaxSelectCount(currentCount) // 图片的最大选择数量
                .setSelected(null) // 把已选的图片传入默认选中。
                .canPreview(true) //是否可以预览图片
                .start(this, Constant.CODE_IMG)
            // 打开相册
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Granting the permission only closes the dialog, so the user has to tap upload again to open
     * the selector.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        topDialog?.dismiss()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        topDialog?.dismiss()
    }

}
