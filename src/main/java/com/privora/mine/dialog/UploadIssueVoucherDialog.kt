/*
 * Shows a modal dialog where the user picks one image, which is compressed, uploaded through the
 * view model and shown as a preview; confirming posts the upload result on the event bus. Tapping
 * the add image checks storage permission and opens the image selector on the host activity, so
 * the picked paths arrive at that activity. It must pass them to onActivityResult here, which is
 * not a Dialog override. The value returned by the upload is kept in the preview view's tag, and
 * the confirm button reads it from there.
 */
package com.privora.mine.dialog

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.donkingliang.imageselector.utils.ImageSelector
import com.privora.base.AppLocalData
import com.privora.base.utils.GlideUtil
import com.privora.base.utils.toast
import com.privora.base.widget.RoundImage
import com.privora.mine.R
import com.privora.mine.activity.PickupOilOrderDetailAct
import com.privora.mine.viewmodel.PickupOilOrderDetailVM
import com.jeremyliao.liveeventbus.LiveEventBus
import id.zelory.compressor.Compressor
import java.io.File
import pub.devrel.easypermissions.EasyPermissions

/**
 * Can't be cancelled by back press or outside touch; it closes only through the confirm or back
 * button.
 */
class UploadIssueVoucherDialog(activity: PickupOilOrderDetailAct, viewModel: PickupOilOrderDetailVM) : Dialog(activity, R.style.dialog_style) {
    private var activity: PickupOilOrderDetailAct? = null
    private var viewModel: PickupOilOrderDetailVM? = null

    init {
        init(activity, viewModel)
    }

    fun init(activity: PickupOilOrderDetailAct, viewModel: PickupOilOrderDetailVM) {
        this.activity = activity
        this.viewModel = viewModel
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.upload_issue_voucher_dialog)
        // A max count of 1 is passed, so although multi-select is enabled, at most one image can
        // be picked.
        var iv_add: ImageView = findViewById(R.id.iv_add);
        iv_add.setOnClickListener {
            checkFilePermission(1)

        }
        initData()
    }

    private fun initData() {
        findViewById<TextView>(R.id.btn_add).setOnClickListener {
            // The tag stays null until an upload response has been observed, so confirming before
            // a successful upload only shows a toast.
            if (findViewById<RoundImage>(R.id.tv_pic).tag == null) {
                toast("请上传提油出库凭证")
                return@setOnClickListener
            }
            if (findViewById<RoundImage>(R.id.tv_pic).tag != null) {
                // The tag is cast to String, so the value stored by upload must be a String.
                LiveEventBus.get<Any>("add_voicing_pic").post(findViewById<RoundImage>(R.id.tv_pic).tag as String)
                dismiss()
            }
        }
        findViewById<TextView>(R.id.btn_back).setOnClickListener {
            dismiss()
        }
    }

    private fun checkFilePermission(currentCount: Int) {
        // Without the permission, an empty string is posted on "requestpermissions_storage" and
        // the selector is not opened, so the user has to tap again once permission is granted.
        if (EasyPermissions.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ImageSelector.builder()
                .useCamera(true) // 设置是否使用拍照
                .setSingle(false) //设置是否单选
                .setMaxSelectCount(currentCount) // 图片的最大选择数量
                .canPreview(true) //是否可以预览图片
                .start(
                    activity,
                    REQUEST_ISSUE_CODE
                ) // 打开多选图片
        } else {
            LiveEventBus.get<Any>("requestpermissions_storage").post("")
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_ISSUE_CODE && data != null) {
            // 获取选择器返回的数据
            val images: ArrayList<String>? = data
                .getStringArrayListExtra(ImageSelector.SELECT_RESULT)
            images?.let {
                // Only the first returned path is uploaded, and the request code is passed as the
                // upload type.
                upload(images[0], REQUEST_ISSUE_CODE)
            }
        }
    }

    private fun upload(url: String, type: Int) {
        var newUri: String? = null
        // If compression fails, newUri stays null, so nothing is uploaded and a message is shown.
        try {
            // The compressed copy's path is uploaded, not the original file.
            newUri =
                Compressor(AppLocalData.getInstance().mContext).compressToFile(File(url)).absolutePath

        } catch (e: Exception) {
            toast("图片处理失败，请重新选择")
        }

        newUri?.let {
            viewModel?.let {
                it.requestUploadFileById(
                    File(newUri),
                    type.toString()
                )?.let {
                    // The activity is the lifecycle owner, and each upload attaches a new observer
                    // to the returned LiveData.
                    it.observe(activity!!) {
                        // Only a response containing the request code's string form as a key
                        // updates the dialog; other keys are ignored.
                        if (it.containsKey(REQUEST_ISSUE_CODE.toString())) {
                            this.findViewById<RoundImage>(R.id.tv_pic).tag =
                                it.getValue(REQUEST_ISSUE_CODE.toString())
                            // Hides the add button and shows the preview, so a second image cannot
                            // be added from this dialog.
                            this.findViewById<ImageView>(R.id.iv_add).visibility = View.GONE
                            this.findViewById<RoundImage>(R.id.tv_pic).visibility = View.VISIBLE
                            GlideUtil().loadImageByDefault(
                                activity!!,
                                it.getValue(REQUEST_ISSUE_CODE.toString()),
                                this.findViewById<RoundImage>(R.id.tv_pic)
                            )
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val REQUEST_ISSUE_CODE: Int = 5001
    }
}
