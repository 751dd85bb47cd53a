package com.privora.base.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.core.content.FileProvider

import com.privora.base.AppLocalData
import com.privora.base.BuildConfig
import com.privora.base.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.ByteArrayOutputStream
import java.io.File

/**
 * 向微信好友、朋友圈分享.
 */
class WeChatShareUtil private constructor() {
    /**
     * Null until regToWx runs; every share method checks it and sends nothing when it is null.
     */
    private var api: IWXAPI? = null
    private val id = "YOUR_MINI_PROGRAM_ID"// 小程序原始id

    /**
     * Register App to WeChat
     */
    private fun regToWx() {
        // Uses AppLocalData.instance.mContext, so that context must be set before the first access
        // to instance.
        api = WXAPIFactory.createWXAPI(AppLocalData.instance.mContext, APP_ID, true)
        api?.registerApp(APP_ID)
    }
    /**
     * Share MiniProgram
     *
     * @param url         MiniProgram Path to share.
     * @param title       title of mini program.
     * @param thumb       small photo of MiniProgram.
     * @param description description of mini program.
     * @param scene       not used, the message is always sent to WXSceneSession.
     * @param pageUrl     web page link for old WeChat versions.
     */
    fun shareMiniProgram(
        url: String?,
        title: String?,
        thumb: Bitmap?,
        description: String?,
        scene: Int?,
        pageUrl: String?
    ) {
        val miniProgramObj = WXMiniProgramObject()
        // 低版本网页链接
        miniProgramObj.webpageUrl = pageUrl
        // The miniprogramType chosen here decides which build of the mini program the card opens.
        if (BuildConfig.ENV_TYPE == "release" || BuildConfig.BUILD_TYPE == "release") {
            // 分享正式版小程序
            Log.e("shareMiniProgram2", "小程序正式版")
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
        } else {
            Log.e("shareMiniProgram2", "小程序测试版")
            //分享测试版小程序
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW
        }
        miniProgramObj.userName = id
        //这里是小程序的路径
        miniProgramObj.path = url
        val msg = WXMediaMessage(miniProgramObj)
        //这里是分享卡片的标题
        msg.title = title
        //这里是分享卡片的描述
        msg.description = description
        var bitmap: Bitmap?=null
        //这里是分享卡片的图片封面,大小不能超过128k
        if (thumb != null) {
            bitmap =  BitmapUtil.drawWXMiniBitmap(
                thumb, thumb.width, thumb.height
            )
            //超过128k压缩下
            bitmap = if (BitmapUtil.isOverSize(bitmap,128)) {
                BitmapUtil.resizeBitmap(bitmap, 300, 240)
            }else bitmap
            // The thumbnail is always capped at 128 here, even after resizing.
            msg.thumbData = BitmapUtil.compressBitmap(bitmap, 128)
        }else{
            //使用默认APP图标(默认本地图片要小于128K)
            bitmap = BitmapFactory.decodeResource(AppLocalData.instance.mContext.resources, R.drawable.ic_launcher)
            msg.thumbData = BitmapUtil.compressBitmap(bitmap, 128)
        }
        val req = SendMessageToWX.Req()
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        // The result of sendReq is dropped, so callers cannot tell whether the card was sent.
        api?.sendReq(req)
    }

    companion object {
        // 应用的Appid
        const val APP_ID = "YOUR_WECHAT_APP_ID"
        /**
         * Only compared with getWXAppSupportAPI() in isSupportWX.
         */
        private const val TIMELINE_SUPPORTED_VERSION = 0x21020001
        //获取wxsdk使用实例  instance
        // 单例模式---实例化微信SDK
        val instance: WeChatShareUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            WeChatShareUtil()
        }

        @JvmName("instanceValue")
        fun getInstance() = instance
    }

    /**
     * 初始化
     */
    init {
        // Registering here sets api before any share method can run.
        regToWx()
    }

    /**
     * Share text.
     *
     * @param text  text to share.
     * @param scene Share message to one of WeChat, friends, collection, WXSceneSession, WXSceneTimeline, WXSceneFavorite.
     * @return whether share request is sent successfully.
     */
    fun shareText(text: String?,scene: Int?): Boolean {
        val textObj = WXTextObject()
        textObj.text = text
        // The text also becomes the description; there is no title and no thumbnail.
        return share(textObj, null, null, text,scene)
    }

    /**
     * Share web page.
     *
     * @param url         link which user click the message will go to.
     * @param title       The title of the message to be shared.
     * @param thumb       The icon of the message to be shared.
     * @param description The description of the message to be shared.
     * @param scene       Share message to one of WeChat, friends, collection, WXSceneSession, WXSceneTimeline, WXSceneFavorite.
     * @return whether share request is sent successfully.
     */
    fun shareUrl(url: String?, title: String?, thumb: Bitmap?, description: String?,scene: Int?): Boolean {
        val pageWeb = WXWebpageObject()
        pageWeb.webpageUrl = url
        return share(pageWeb, title, thumb, description,scene)
    }

    /**
     * Check whether WeChat support timeline. If WeChat is not installed, return false.
     *
     * @return true if WeChat supports, false if not supports or not installed.
     */
    fun isSupportWX(): Boolean {
        val api = api ?: return false
        val wxSdkVersion = api.getWXAppSupportAPI()
        return wxSdkVersion >= TIMELINE_SUPPORTED_VERSION
    }

    /**
     * Share message to WeChat.
     *
     * @param mediaObject the media object to be shared.
     * @param title       The title of the message to be shared.
     * @param thumb       The icon of the message to be shared.
     * @param description The description of the message to be shared.
     * @param scene       Share message to one of WeChat, friends, collection, WXSceneSession, WXSceneTimeline, WXSceneFavorite.
     * @return whether share request is sent successfully.
     */
    private fun share(mediaObject: WXMediaMessage.IMediaObject, title: String?, thumb: Bitmap?, description: String?,scene: Int?): Boolean {
        val api = api
        if (api == null) {
            return false
        }
        val msg = WXMediaMessage()
        msg.title = StringUtil.getStringNotNull(title)
        msg.description = StringUtil.getStringNotNull(description)
        thumb?.let {
            // Passing true recycles the caller's thumb, so callers must not draw or reuse that
            // bitmap after sharing.
            msg.thumbData = bmpToByteArray(thumb, true)
        }

        val req = SendMessageToWX.Req()
        // The current time in milliseconds serves as the transaction id for this request.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        // When scene is null, req.scene keeps the SDK default.
        scene?.let {
            req.scene = it
        }

        msg.mediaObject = mediaObject

        return api.sendReq(req)
    }
    /**
     * Share web page.
     *
     * @param url         link which user click the message will go to.
     * @param title       The title of the message to be shared.
     * @param thumb       The icon of the message to be shared.
     * @param description The description of the message to be shared.
     * @param scene       Share message to one of WeChat, friends, collection, WXSceneSession, WXSceneTimeline, WXSceneFavorite.
     */
    fun shareWebPage(url: String?, title: String?, thumb: Bitmap?, description: String?,scene: Int?) {
        val pageWeb = WXWebpageObject()
        pageWeb.webpageUrl = url
        shareWebUrl(pageWeb, title, thumb, description,scene)
    }

    /**
     * Share web page.
     *
     * @param pageWeb     the web page object to be shared.
     * @param title       The title of the message to be shared.
     * @param thumb       The icon of the message to be shared.
     * @param description The description of the message to be shared.
     * @param scene       Share message to one of WeChat, friends, collection, WXSceneSession, WXSceneTimeline, WXSceneFavorite.
     */
    private fun shareWebUrl(pageWeb: WXWebpageObject, title: String?, thumb: Bitmap?, description: String?,scene: Int?) {
        val api = api ?: return
        val msg = WXMediaMessage(pageWeb)
        msg.title = StringUtil.getStringNotNull(title)
        msg.description = StringUtil.getStringNotNull(description)
        thumb?.let {
            // Scales to a 150x150 copy, which bmpToByteArray then recycles.
            val thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true)
            msg.thumbData = bmpToByteArray(thumbBmp, true) // Set Thumb image.
        }

        val req = SendMessageToWX.Req()
        // The transaction is "webpage" followed by the current time in milliseconds.
        req.transaction = buildTransaction("webpage")
        req.message = msg
        scene?.let {
            req.scene = it
        }
        api.sendReq(req)
    }

    private fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output)
        var i = 100
        // Stops once the data is 32 KB or less, or after quality 10. Passes run at 100, then
        // 100, 95, …, 10, so at most 20 compressions.
        while (output.toByteArray().size > 32 * 1024 && i > 5) {
            output.reset() //清空output
            bmp.compress(Bitmap.CompressFormat.JPEG, i, output) //按质量i%压缩，把压缩后的数据存放到output中
            i -= 5
        }
        if (needRecycle) {
            bmp.recycle()
        }
        // Read before close(); the bytes are already copied out, so a failing close still returns
        // them.
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    private fun getFileUri(context: Context, file: File?): String? {
        // A null or missing file gives null, and shareImage then sets a null image path.
        if (file == null || !file.exists()) {
            return null
        }
        val contentUri: Uri?
        // 参数2：清单文件里的 authorities
        contentUri = FileProvider.getUriForFile(context, context.packageName + ".FileProvider", file)
        //授予微信读取该Uri的权限
        context.grantUriPermission("com.tencent.mm", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return contentUri.toString()
    }

    /**
     * Share image.
     *
     * @param bmp   image to share.
     * @param scene share message to one of WeChat, friends, collection, WXSceneSession, WXSceneTimeline, WXSceneFavorite.
     */
    fun shareImage(bmp: Bitmap?, scene: Int?,ctx:Context,title:String?=null,desc:String?=null) {
        bmp?.let {
            val wxImageObject= WXImageObject()
            // The image is first written to the album as PNG; only its location is sent to WeChat.
            val bmpUri = ShareFile.saveAlbum(ctx, bmp, Bitmap.CompressFormat.PNG, 80, false)
            // From Android Q a content URI from FileProvider is passed; below Q, the plain file
            // path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                //Android Q 及以上通过FileProvider分享
                wxImageObject.setImagePath(getFileUri(ctx,ShareFile.uriToFileApiQ(bmpUri,ctx)))
            }else{
                wxImageObject.setImagePath(ShareFile.uriToFileApiQ(bmpUri,ctx)?.toString())
            }
            // No thumb is passed, so the image object carries the picture by path only.
            share(wxImageObject,title,null,desc,scene)
        }
    }
}
