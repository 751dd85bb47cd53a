package com.privora.mine.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.donkingliang.imageselector.utils.ImageSelector
import com.privora.base.AppLocalData
import com.privora.base.dialog.AuthenticationDialog
import com.privora.base.dialog.OilCommitmentLetterDialog
import com.privora.base.dialog.TopDialog
import com.privora.base.dialog.ViewDetailedDialog
import com.privora.base.http.BaseException
import com.privora.base.http.CostRecords
import com.privora.base.http.Identification
import com.privora.base.http.PayCostReq
import com.privora.base.http.PurchaseOrderDetailVO
import com.privora.base.type.CertificationStatusType
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.toast
import com.privora.mine.R
import com.privora.mine.viewmodel.PurchaseOrderDetailVM
import id.zelory.compressor.Compressor
import java.io.File
import pub.devrel.easypermissions.EasyPermissions
import unnamed.DangerDialog

class PurchaseOrderDetailAct : BaseViewModelActivity<PurchaseOrderDetailVM>(),
    EasyPermissions.PermissionCallbacks {

    private var dialog: ViewDetailedDialog? = null
    private lateinit var detailVO: PurchaseOrderDetailVO

    private var identity: Int? = null
    private var identificationType: Identification? = null

    /**
     * 是否危化经营许可证
     */
    private fun checkOil(oilText: String) {
        AppLocalData.getInstance().run {
            // Nothing happens for a user who is not logged in; no dialog is shown.
            if (!islogin) {
                return
            }

            val map = HashMap<String, Any>()

            // The company info is fetched again and cached before the certificate flag is read, so
            // later checks use fresh data.
            viewModel.getCorpInfo(map).observe(this@PurchaseOrderDetailAct, Observer {
                it?.let { corpInfoResp ->
                    AppLocalData.getInstance().corpInfo = corpInfoResp
                    if (corpInfoResp.hasDangerousCertification == true) {
                        checkVerifyIdentityRoute()
                    } else {
                        viewModel.getCorpList(true).observe(this@PurchaseOrderDetailAct, Observer { list ->
                            val isMine = list.filter { corpInfo ->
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

                            // Drops the trailing comma, so "汽油,柴油," becomes "汽油,柴油". With no flag
                            // set to "1" the text stays empty.
                            val ss: String = if (str.isNotEmpty()) {
                                val endIndex = str.length - 1
                                str.substring(0, endIndex)
                            } else {
                                str.toString()
                            }

                            DangerDialog(
                                this@PurchaseOrderDetailAct,
                                oilText,
                                ss,
                                isMine,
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
        val dialog = OilCommitmentLetterDialog(this,  findViewById<TextView>(R.id.tv_company_name).tag.toString(), {
        }, {
            // Only identity 1 or 2 goes through the identity check; any other value, including
            // null, goes straight to payment.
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
        val corpInfo = AppLocalData.getInstance().corpInfo
        // With no cached company info nothing happens: no dialog and no payment.
        corpInfo?.let {
            if (corpInfo.corpType==1){
                // For corpType 1, only identity 2 can be stopped by a failed or pending
                // certification; identity 1 pays directly.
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
                // corpType 2 always gets dialog type 1 here and never reaches payment from this
                // path.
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
        val dialog = AuthenticationDialog(this, false, type, {
        })
        dialog.show()
    }

    /**
     * 订单支付
     */
    private fun reqOrderPay() {
        initLoadingDialog()
        val orderId = detailVO.orderId

        // Without an orderId the loading shown above is hidden again and no request is sent.
        orderId?.let {
            val orderType = "order"

            viewModel.getPayCost(
                PayCostReq(
                    it, false, null, null, false, null, false, orderType
                )
            )
                .observe(this, Observer {
                    hideLoading()

                    // The pay screen depends on corpType: 1 opens the routing screen and 2 opens
                    // the full-pay screen with isBalance set. Any other type only hides the
                    // loading and stays on this page.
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
                            // This screen closes after navigation, so going back does not return
                            // to an order that is already being paid.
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

    override fun requestError(exception: BaseException?) {
        super.requestError(exception)

        hideLoadingDialog()
        hideLoading()

        exception?.let {
            when (it.id) {
                // Error 103 is shown and then the remaining queued pictures keep uploading, so one
                // failed file does not end the batch.
                103 -> {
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
            // 99 is the request code passed to ImageSelector in checkFilePermission. Both lists
            // are cleared so a new selection starts a fresh batch.
            99 -> {
                if (data != null) {
                    selectImgUrls.clear()
                    upLoadSuccessImgUrls.clear()
                    val images =
                        data.getStringArrayListExtra("select_result") as ArrayList<String>
                    this.selectImgUrls = images
                    // An empty selection skips the upload, so no loading dialog is shown.
                    if (selectImgUrls.isNotEmpty()) {
                        showLoadingDialog()
                        upLoadPic()
                    }
                }
            }
            else -> {
            }
        }
    }

    private var selectImgUrls: ArrayList<String> = ArrayList()

    private var upLoadSuccessImgUrls: ArrayList<String> = ArrayList()

    private var uploadItemType: Int = 0

    var selectPosition: Int? = null

    /**
     * Uploads one picture per call: the head of selectImgUrls is taken off and compressed, then
     * sent. When the queue is empty, the uploaded URLs are merged into costRecords and the loading
     * dialog is closed.
     */
    private fun upLoadPic() {
        if (selectImgUrls.size > 0) {
            val s = selectImgUrls[0]
            selectImgUrls.removeAt(0)
            var absolutePath:String?
            try {
                absolutePath = Compressor(AppLocalData.getInstance().mContext).compressToFile(File(s)).absolutePath
            }catch (e:Exception){
                // A picture that fails to compress is dropped and the next one is tried, so one
                // bad file does not stop the batch.
                upLoadPic()
                return
            }
            if (absolutePath != null) {
                viewModel.requestUploadFile(File(absolutePath))
            }
        } else { // 图片上传完

            when (selectPosition) {
                // With no selectPosition the uploaded URLs are not stored anywhere, but the
                // loading dialog is still closed.
                null -> {

                }
                else -> {
                    val list = ArrayList<String>()
                    when (uploadItemType) {
                        1 -> {
                            list.clear()
                            list.addAll(upLoadSuccessImgUrls)

                            // A non-empty voucher list gets the new URLs put in front; a null or
                            // empty one is replaced by the new list. For example, existing [a, b]
                            // plus uploaded [c] gives [c, a, b].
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

            hideLoadingDialog()
        }
    }

    private var costRecords: CostRecords? = null

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        topDialog?.dismiss()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        topDialog?.dismiss()
        // For a permanently denied permission the system prompt no longer appears, so a dialog is
        // shown instead. Otherwise the phone check runs again and asks once more.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showPermissionDialog()
        } else {
            checkPhonePermission()
        }
    }

    private fun checkPhonePermission() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
            // Already have permission, do the thing
            callPhone()
        } else {
            // Do not have permissions, request them now
            if (topDialog == null) {
                topDialog = TopDialog(this)
                topDialog!!.showDialog("示例应用申请访问电话权限", "以便您能直接拨打电话，拒绝或取消授权不影响使用其他服务")
            }
            topDialog!!.show()
            // 888 is the request code used for the call-phone request.
            EasyPermissions.requestPermissions(
                this,
                "应用程序需要访问你的拨打电话权限",
                888,
                Manifest.permission.CALL_PHONE
            )
        }
    }

    fun callPhone() {
        val intent = Intent(Intent.ACTION_CALL)
        intent.data = Uri.parse("tel:4000000000")
        startActivity(intent)
    }

    /**
     * 图片选择授权
     */
    internal fun checkFilePermission(currentCount: Int) {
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
                .start(this, 99); // 打开相册
        } else {
            // 1001 is the request code used for the storage request. The result arrives in
            // onPermissionsGranted or onPermissionsDenied.
            EasyPermissions.requestPermissions(
                this,
                "该应用需要读取您的文件，以便您更好的保存录音文件",
                1001,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )

            if (topDialog == null) {
                topDialog = TopDialog(this)
                topDialog!!.showDialog("示例应用申请访问相册权限", "以便您能从相册选择图片上传，拒绝或取消授权不影响其他服务")
            }
            topDialog!!.show()
        }
    }

    private var topDialog: TopDialog? = null
}
