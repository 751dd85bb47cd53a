/*
 * A bottom popup that shows a grid of share targets picked by dialogType and runs caller-supplied
 * lambdas when one is tapped. In onCreate, getIotResources fills the entry list, which sets the
 * grid's column count and feeds ShareAdapter. Item clicks go to handleFun, which maps the tapped
 * label and dialogType to a fixed index in method. The public helpers call WeChatShareUtil, the
 * clipboard or BitmapUtil, and most of them dismiss the popup afterwards. The ones that need
 * permissions request them with code 1001 when they are missing and then stop without sharing.
 */
package com.privora.base.dialog

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.R
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.adapter.ShareAdapter
import com.privora.base.bean.IotResource
import com.privora.base.utils.AppUtils
import com.privora.base.utils.BitmapUtil
import com.privora.base.utils.DensityUtil
import com.privora.base.utils.toast
import com.privora.base.utils.WeChatShareUtil
import com.privora.base.widget.copyContentToClipboard
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.core.BottomPopupView
import pub.devrel.easypermissions.EasyPermissions

/**
 * 底部弹窗
 */
open class BaseShareDialog(context: Context, private val dialogType: Int, private val shareTitle: String, private vararg val method: () -> Unit) : BottomPopupView(context), EasyPermissions.PermissionCallbacks {

    /**
     * Filled once in onCreate by getIotResources: WeChat and Moments first, then the entries for
     * the dialog type. This order is the order of the grid cells.
     */
    private val iotResources: MutableList<IotResource> = ArrayList()
    private var shareAdapter: ShareAdapter? = null
    /**
     * Bound in onCreate, so showCutImage does nothing before the popup has been created.
     */
    private var cutImageView: ImageView? = null

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_share_layout2
    }


    override fun onCreate() {
        super.onCreate()
        cutImageView = findViewById(R.id.iv_img)
        // Must run before the layout manager is built, because the column count is
        // iotResources.size. For example, type 2 yields four entries and therefore four columns.
        getIotResources()

        // one grid column per share entry, built with the RecyclerView's own context
        findViewById<RecyclerView>(R.id.rv_share).apply {
            layoutManager = GridLayoutManager(context, iotResources.size)
        }
        shareAdapter = ShareAdapter(context, iotResources)
        findViewById<RecyclerView>(R.id.rv_share).adapter = shareAdapter
        shareAdapter?.itemClickListener = object : RecycleViewBaseAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Looks up the label in the adapter's own list. A null datas makes the click do
                // nothing.
                val iotResource = shareAdapter?.datas?.get(position)
                iotResource?.let { handleFun(it) }
            }
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // The close action is logged only when a non-blank title was passed in.
            if (shareTitle.isNotBlank()) {
                AppUtils.saveUserActionLog(
                    0L,
                    "click",
                    "info_detail_title_close",
                    "演示APP-资讯详情-${shareTitle}-关闭",
                    "资讯详情",
                    "油价资讯"
                )
            }
            dismiss()
        }
    }

    /**
     * Matches on the entry's text rather than its position. Each branch checks method.size first,
     * so passing fewer lambdas disables the later entries instead of throwing. An unknown
     * dialogType, or a label not listed for that type, does nothing. For example, with type 2,
     * tapping "复制链接" needs four lambdas and runs method[3].
     */
    private fun handleFun(iotResource: IotResource) {
        when (dialogType) {
            // Type 1 expects its lambdas in this order: WeChat at 0, Moments at 1, save at 2.
            1 -> {
                when (iotResource.text) {
                    "保存" -> {
                        if (method.size >= 3) {
                            method[2]()
                        }
                    }

                    "微信" -> {
                        if (method.isNotEmpty()) method[0]()
                    }

                    "朋友圈" -> {
                        if (method.size >= 2) method[1]()
                    }
                }
            }

            // Type 2 has the most entries: image share at index 2 and copy link at index 3.
            2 -> {
                when (iotResource.text) {
                    "微信" -> {
                        if (method.isNotEmpty()) {
                            method[0]()
                        }
                    }

                    "朋友圈" -> {
                        if (method.size >= 2) {
                            method[1]()
                        }
                    }

                    "图片分享" -> {
                        if (method.size >= 3) {
                            method[2]()
                        }
                    }

                    "复制链接" -> {
                        if (method.size >= 4) {
                            method[3]()
                        }
                    }
                }
            }

            // Type 3 has no image share, so copy link moves down to index 2.
            3 -> {
                when (iotResource.text) {
                    "微信" -> {
                        if (method.isNotEmpty()) {
                            method[0]()
                        }
                    }

                    "朋友圈" -> {
                        if (method.size >= 2) {
                            method[1]()
                        }
                    }

                    "复制链接" -> {
                        if (method.size >= 3) {
                            method[2]()
                        }
                    }
                }
            }

            // Type 4 also logs each action. Only the two WeChat entries post
            // "info_detail_share_success", and the event is posted as soon as the lambda returns,
            // not when a share result comes back. Image share is logged but posts no event.
            4 -> {
                when (iotResource.text) {
                    "微信" -> {
                        if (method.isNotEmpty()) {
                            method[0]()
                            AppUtils.saveUserActionLog(
                                0L,
                                "click",
                                "info_detail_title_share_wechat",
                                "演示APP-资讯详情-${shareTitle}-微信",
                                "资讯详情",
                                "油价资讯"
                            )

                            // The payload is an empty string, so observers receive only the
                            // signal.
                            LiveEventBus.get<String>("info_detail_share_success").post("")
                        }
                    }

                    "朋友圈" -> {
                        if (method.size >= 2) {
                            method[1]()
                            AppUtils.saveUserActionLog(
                                0L,
                                "click",
                                "info_detail_title_share_circle_friends",
                                "演示APP-资讯详情-${shareTitle}-朋友圈",
                                "资讯详情",
                                "油价资讯"
                            )

                            LiveEventBus.get<String>("info_detail_share_success").post("")
                        }
                    }

                    "图片分享" -> {
                        if (method.size >= 3) {
                            method[2]()
                            AppUtils.saveUserActionLog(
                                0L,
                                "click",
                                "info_detail_title_pic_share",
                                "演示APP-资讯详情-${shareTitle}-图片分享",
                                "资讯详情",
                                "油价资讯"
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Every type starts with WeChat and Moments, and types 1 to 4 add one or two more entries. Any
     * other value leaves only the two WeChat entries.
     */
    private fun getIotResources() {
        iotResources.add(IotResource(R.drawable.share_wx_icon, "微信"))
        iotResources.add(IotResource(R.drawable.share_wx_cicle_logo, "朋友圈"))
        when (dialogType) {

            1 -> iotResources.add(IotResource(R.drawable.save_pic, "保存"))
            2 -> {
                iotResources.add(IotResource(R.drawable.share_pic, "图片分享"))
                iotResources.add(IotResource(R.drawable.share_copy_line, "复制链接"))
            }

            3 -> iotResources.add(IotResource(R.drawable.share_copy_line, "复制链接"))

            4 -> iotResources.add(IotResource(R.drawable.share_pic, "图片分享"))
        }
    }

    fun shareWebUrl(pageUrl: String?, shareTitle: String?, shareThumbBitmap: Bitmap?, description: String?) {
        // Passes 0 as the scene, the same value shareSceneSessionPic uses; the timeline methods
        // pass 1.
        WeChatShareUtil.getInstance().shareWebPage(pageUrl, shareTitle, shareThumbBitmap, description, 0)
        dismiss()
    }

    fun copyContent(url: String?) {

        // A null url skips the copy, the toast and the dismiss, so the dialog stays open.
        url?.let {
            copyContentToClipboard(it, context)
            toast("复制成功")
            dismiss()
        }

    }

    fun shareMiniProgram(
        url: String?,
        shareTitle: String?,
        shareThumbBitmap: Bitmap?,
        description: String?, pageUrl: String?
    ) {
        // Uses the same scene value 0 as shareWebUrl; pageUrl is forwarded separately from url.
        WeChatShareUtil.getInstance().shareMiniProgram(url, shareTitle, shareThumbBitmap, description, 0, pageUrl)
        dismiss()
    }

    fun shareSceneSessionPic(shareBitmap: Bitmap?) {
        // Requires both read and write permission on every API level, unlike saveImageToGallery.
        // When they are missing, the request is made and nothing is shared, so the user has to tap
        // again after granting.
        if (EasyPermissions.hasPermissions(context, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)) {
            WeChatShareUtil.getInstance().shareImage(shareBitmap, 0, context)
            dismiss()
        } else {
            // The cast requires the popup's context to be an Activity.
            EasyPermissions.requestPermissions(
                context as Activity,
                "该应用需要读取您的文件，以便您更好的更新安装应用以及更新图库",
                1001,
                READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE
            )
        }
    }

    fun shareSceneTimelinePic(shareBitmap: Bitmap?, title: String?, desc: String?) {
        if (EasyPermissions.hasPermissions(context, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)) {
            // Same flow as shareSceneSessionPic, but it passes scene 1 and forwards the title and
            // description.
            WeChatShareUtil.getInstance().shareImage(shareBitmap, 1, context, title, desc)
            dismiss()
        } else {
            EasyPermissions.requestPermissions(
                context as Activity,
                "该应用需要读取您的文件，以便您更好的更新安装应用以及更新图库",
                1001,
                READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE
            )
        }
    }

    fun shareSceneTimeline(pageUrl: String?, shareTitle: String?, shareThumbBitmap: Bitmap?, description: String?) {
        WeChatShareUtil.getInstance().shareWebPage(pageUrl, shareTitle, shareThumbBitmap, description, 1)
        // Closes through dismissDialog, which does nothing beyond dismiss.
        dismissDialog()
    }

    fun dismissDialog() {
        dismiss()
    }

    fun saveImageToGallery(saveBitmap: Bitmap?) {
        // The read permission is checked here, plus the write permission below Android 10. The
        // dialog is never dismissed, and a null bitmap is a no-op.
        val perms = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        } else {
            arrayOf(READ_EXTERNAL_STORAGE)
        }
        if (EasyPermissions.hasPermissions(context, *perms)) {
            saveBitmap?.let {
                BitmapUtil.saveImageToGallery(context, it)
            }
        } else {
            EasyPermissions.requestPermissions(
                context as Activity,
                "该应用需要读取您的文件，以便您更好的更新安装应用以及更新图库",
                1001,
                *perms
            )
            Log.e("555", "读取文件获取失败22")
        }
    }


    /*------------------分享图片剪切----------------*/

    fun showCutImage(bitmap: Bitmap?) {
        // Fits the image to the screen width minus twice dp_55 and keeps the bitmap's aspect
        // ratio. For example, a 1080 px screen with dp_55 at 165 px gives a width of 750; a
        // 1000×2000 bitmap then gets a height of 750 / 1000 × 2000 = 1500.
        bitmap?.let {
            cutImageView?.let { imageView ->
                imageView.setImageBitmap(it)
                val width = it.width.toFloat()
                val height = it.height.toFloat()
                val maxWidth: Float = DensityUtil.getScreenWidth(context) - resources.getDimension(R.dimen.dp_55) * 2

                val layoutParams = imageView.layoutParams
                layoutParams.width = maxWidth.toInt()
                // Scales the height by the same factor as the width, truncating to whole pixels.
                layoutParams.height = ((maxWidth / width) * height).toInt()
                imageView.layoutParams = layoutParams
            }
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Passes the context, not this dialog, as the receiver. EasyPermissions therefore delivers
        // the granted and denied callbacks to the context if it implements PermissionCallbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, context)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Only logs; the share or save that triggered the request is not run again.
        Log.e("555", "权限获取成功--$requestCode")
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
    }

}
