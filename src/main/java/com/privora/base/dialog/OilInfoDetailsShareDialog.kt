package com.privora.base.dialog

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.privora.base.AppLocalData
import com.privora.base.R
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.adapter.ShareAdapter
import com.privora.base.bean.IotResource
import com.privora.base.utils.BitmapUtil
import com.privora.base.utils.DensityUtil
import com.privora.base.utils.toast
import com.privora.base.utils.WeChatShareUtil
import com.privora.base.widget.copyContentToClipboard
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.core.BottomPopupView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.util.concurrent.ExecutionException
import pub.devrel.easypermissions.EasyPermissions

/**
 * Bottom popup that shares oil price details through WeChat, copies a link or saves a long
 * picture. It also serves as its own EasyPermissions callback so that a share or save held back
 * for storage permission can run once the permission is granted.
 */
class OilInfoDetailsShareDialog(context: Context) : BottomPopupView(context), EasyPermissions.PermissionCallbacks {

    /**
     * Only the value 1 selects the four-item link menu and link-based sharing; null or any other
     * value selects the three-item image menu, whose actions all work on longPicBitmap.
     */
    private var type: Int? = null
    private var shareId: Int? = null
    private var shareImage: String? = null
    private var shareTitle: String? = null
    private var mDesc: String? = null
    private var mUrl: String? = null
    private var thumbImage: String? = null
    private var longPicBitmap: Bitmap? = null
    private var shareThumbBitmap: Bitmap? = null
    private var thumbBitmap: Bitmap? = null
    private var shareAdapter: ShareAdapter? = null
    /**
     * Action code (1, 2 or 3) saved by checkFilePermission while a permission request is open,
     * then read and cleared in onPermissionsGranted.
     */
    private var pendingFileAction: Int? = null
    /**
     * Must run before the popup's onCreate, which reads type to build the menu and loads
     * shareImage and thumbImage in the background. Every argument defaults to null, so any
     * argument left out clears the stored value.
     */
    fun setDataParam(
        type: Int? = null,
        shareId: Int? = null,
        shareImage: String? = null,
        shareTitle: String? = null,
        desc: String? = null,
        url: String? = null,
        thumbImage: String? = null
    ) {

        this.type = type
        this.shareId = shareId
        this.shareImage = shareImage
        this.shareTitle = shareTitle
        mDesc = desc
        mUrl = url
        this.thumbImage = thumbImage
    }


    /**
     * The previous long picture is recycled before the new one is stored, so a caller must not
     * keep drawing the bitmap it handed in earlier.
     */
    fun setBitmapData(bitmap: Bitmap) {
        longPicBitmap?.recycle()
        longPicBitmap = bitmap
    }

    /**
     * The long picture is recycled and the two loaded bitmaps are dropped. The type is reset to 0, which onCreate treats the same as
     * null and so shows the image menu.
     */
    override fun onDestroy() {
        super.onDestroy()
        type = 0
        shareId = 0
        shareImage = null
        shareTitle = null
        mDesc = null
        mUrl = null
        thumbImage = null
        longPicBitmap?.recycle()
        shareThumbBitmap = null
        thumbBitmap = null
    }


    /**
     * Does nothing until onCreate has found cutImageView; before that the bitmap is neither shown
     * nor kept.
     */
    fun showCutImage(bitmap: Bitmap) {
        cutImageView?.let { qrImg ->
            qrImg.setImageBitmap(bitmap)
            val bitmapWith = bitmap.width.toFloat()
            val bitmapHeigh = bitmap.height.toFloat()
            val sw = DensityUtil.getScreenWidth(context)
            // The image width is the screen width minus twice dp_55, and the height keeps the
            // bitmap's aspect ratio. For example, with a 1080 px screen and dp_55 at 165 px the
            // width is 750; a 1000×3000 bitmap then gets a height of 750 / 1000 × 3000 = 2250.
            val windowWith = sw - resources.getDimension(R.dimen.dp_55) * 2
            val lp = qrImg.layoutParams
            lp.width = windowWith.toInt()
            lp.height = (windowWith / bitmapWith * bitmapHeigh).toInt()
            qrImg.layoutParams = lp
            longPicBitmap?.recycle()
            longPicBitmap = bitmap
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_share_layout2
    }

    private var cutImageView: ImageView? = null
    val image: ImageView? get() = cutImageView
    private var dialogContext: ConstraintLayout? = null
    val contextDialog: ConstraintLayout? get() = dialogContext
    /**
     * The text and icon arrays are paired by index, so each pair must keep the same length. The
     * click handler matches on the text itself, so these strings must equal the labels in its when
     * branches.
     */
    private val texts2 = arrayOf("微信", "朋友圈", "保存")
    private val pics2 = intArrayOf(R.drawable.share_wx_icon, R.drawable.share_wx_cicle_logo, R.drawable.save_pic)
    private val texts1 = arrayOf("微信", "朋友圈", "图片分享", "复制链接")
    private val pics1 =
        intArrayOf(R.drawable.share_wx_icon, R.drawable.share_wx_cicle_logo, R.drawable.share_pic, R.drawable.share_copy_line)

    /**
     * Filled by onCreate from the matching arrays. The items are only ever appended, never
     * cleared.
     */
    private val list1: MutableList<IotResource> = ArrayList()
    private val list2: MutableList<IotResource> = ArrayList()
    override fun onCreate() {
        super.onCreate()

        // The null test is already covered by type != 1, so either way the image menu goes to
        // list2.
        if (type == null || type != 1) {
            for (i in 0..texts2.size - 1) {
                list2.add(IotResource(pics2.get(i), texts2[i]))
            }
        } else {
            for (i in 0..texts1.size - 1) {
                list1.add(IotResource(pics1.get(i), texts1[i]))
            }
        }
        // Glide's submit().get() blocks, so both loads run off the main thread. A tap that comes
        // before a load finishes sees the field as it was, and may see null.
        Thread {
            try {
                thumbBitmap?.recycle()
                shareThumbBitmap?.recycle()
                thumbBitmap = Glide.with(context)
                    .asBitmap() // 必须设置为asBitmap
                    .load(shareImage)
                    .submit()
                    .get()
            } catch (e: ExecutionException) {
                e.printStackTrace()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            // A separate try block lets the thumbnail still load when the first image fails.
            try {
                shareThumbBitmap = Glide.with(context)
                    .asBitmap() // 必须设置为asBitmap
                    .load(thumbImage)
                    .submit()
                    .get()
            } catch (e: ExecutionException) {
                e.printStackTrace()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }.start()
        dialogContext = findViewById(R.id.ll_container)
        cutImageView = findViewById(R.id.iv_img)
        // The span count equals the item count, which puts every share option in a single row.
        this.findViewById<RecyclerView>(R.id.rv_share).let {
            it.layoutManager =
                GridLayoutManager(
                    it.context,
                    if (type == null || type != 1) list2.size else list1.size
                )
            shareAdapter = ShareAdapter(
                context,
                if (type == null || type != 1) list2 else list1
            )
            findViewById<RecyclerView>(R.id.rv_share).adapter = shareAdapter
            shareAdapter?.setItemClickListener(object : RecycleViewBaseAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    shareAdapter?.let { ShareAdapter ->
                        ShareAdapter.datas?.let { list ->
                            val bean = list.get(position)
                            bean?.let { bean ->

                                val miniProgramPath = "${AppLocalData.getInstance().h5Url}oilPricePages/oilPriceDetail/oilPriceDetail?id=${shareId.toString()}"
                                when (bean.text) {
                                    "微信" -> {
                                        // When WeChat is not supported the tap does nothing and
                                        // the dialog stays open.
                                        if (WeChatShareUtil.getInstance().isSupportWX()) {
                                            val commingPath =
                                                "oilPricePages/oilPriceDetail/oilPriceDetail?id=${shareId}"
                                            // In image mode the long picture is shared with code
                                            // 1, which may first ask for storage permission.
                                            if (type == null || type != 1) {
                                                checkFilePermission(1)
                                            } else {
                                                // A blank mUrl shares the mini program with the
                                                // loaded shareImage. Otherwise the web URL is shared
                                                // with the thumbnail, and only once shareThumbBitmap
                                                // has loaded; until then the tap does nothing.
                                                if (mUrl.isNullOrBlank()) {
                                                    //微信小程序
                                                    WeChatShareUtil.getInstance().shareMiniProgram(
                                                        commingPath,
                                                        shareTitle, thumbBitmap, " ",
                                                        0, miniProgramPath
                                                    )
                                                    dismiss()
                                                } else {
                                                    //微信好友
                                                    if (shareThumbBitmap != null) {
                                                        WeChatShareUtil.getInstance()
                                                            .shareUrl(
                                                                mUrl, shareTitle, shareThumbBitmap,
                                                                mDesc, 0
                                                            )
                                                        dismiss()
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    "朋友圈" -> {
                                        if (WeChatShareUtil.getInstance().isSupportWX()) {
                                            // Mirrors the 微信 branch but uses code 2 and scene 1.
                                            // The link choice differs: with a blank mUrl the
                                            // moments post links to miniProgramPath rather than a
                                            // mini program.
                                            if (type == null || type != 1) {
                                                checkFilePermission(2)
                                            } else {
                                                if (mUrl.isNullOrBlank()) {
                                                    //分享朋友圈
                                                    WeChatShareUtil.getInstance()
                                                        .shareUrl(
                                                            miniProgramPath, shareTitle,
                                                            thumbBitmap, " ", 1
                                                        )
                                                } else {
                                                    //分享朋友圈
                                                    WeChatShareUtil.getInstance()
                                                        .shareUrl(
                                                            mUrl, shareTitle, shareThumbBitmap,
                                                            mDesc, 1
                                                        )
                                                }
                                                dismiss()
                                            }
                                        }
                                    }

                                    "图片分享" -> {
                                        // Only an event with an empty payload is posted. The
                                        // dialog stays open.
                                        LiveEventBus.get<String>("share_pic").post("")
                                    }

                                    "复制链接" -> {
                                        // The mini program path is copied even when mUrl is set.
                                        copyContentToClipboard(miniProgramPath, context)
                                        toast("复制成功")
                                        dismiss()
                                    }

                                    "保存" -> {
                                        // The dialog is closed right away. If permission is
                                        // missing, the save instead runs later through
                                        // onPermissionsGranted.
                                        checkFilePermission(3)
                                        dismiss()
                                    }
                                }
                            }
                        }
                    }
                }

            })
        }
        // The close button dismisses the dialog and then reports the click to Sensors Analytics
        // auto-tracking.
        this.findViewById<ImageView>(R.id.iv_close).let {
            it.setOnClickListener { v: View ->
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }

    /**
     * The parameter is an action code and shadows the type field: 1 and 2 share longPicBitmap with
     * scene 0 or 1 and close the dialog, while 3 saves it to the gallery if it exists.
     */
    private fun checkFilePermission(type: Int?) {
        if (EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //已经授权
            Log.e("555", "读取文件获取成功11")
            when (type) {
                1 -> {
                    WeChatShareUtil.getInstance()
                        .shareImage(longPicBitmap, 0, context)
                    dismiss()
                }

                2 -> {
                    WeChatShareUtil.getInstance()
                        .shareImage(longPicBitmap, 1, context)
                    dismiss()
                }

                3 -> {
                    longPicBitmap?.let { bitmap ->
                        BitmapUtil.saveImageToGallery(context, bitmap)
                    }
                }
            }

        } else {
            //未授权，申请授权
            pendingFileAction = type
            // The cast needs the popup's context to be an Activity; any other context throws
            // ClassCastException here. Request code 1001 is what onPermissionsGranted checks.
            EasyPermissions.requestPermissions(
                context as Activity,
                "该应用需要读取您的文件，以便您更好的更新安装应用以及更新图库",
                1001,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            Log.e("555", "读取文件获取失败22")
        }


    }

    /**
     * Hands the result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this dialog.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, context)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        Log.e("555", "权限获取成功--$requestCode")
        // 1001 matches the request code used in checkFilePermission. After the permission is
        // granted, the action that asked for it runs; any other case saves the picture.
        if (requestCode == 1001) {
            val action = pendingFileAction
            pendingFileAction = null
            if (action == 1 || action == 2) {
                // Permission is now held, so this call takes the granted branch and shares at once
                // instead of asking again.
                checkFilePermission(action)
            } else {
                longPicBitmap?.let { bitmap ->
                    BitmapUtil.saveImageToGallery(context, bitmap)
                }
            }
        }
    }

    /**
     * On denial nothing is shown or run.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }
}
