/*
 * Hosts a web page in an X5 WebView and bridges it to native features. initData reads intent
 * extras, then either loads agreement or article content directly or adds common query parameters
 * to the URL and loads it, and subscribes to LiveEventBus events. initView sets up the WebView
 * clients and registers JSCallJavaInterface as "OCModel", whose calls post events back here or
 * open screens through ARouter. For articles it shows read, like and share counts, reports them
 * through WebViewModel and offers share dialogs built on BaseShareDialog. The file-level callback
 * and isFrist are shared by every instance in the process.
 */
package com.privora.base.ui

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.R
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.bean.AddressItemBean
import com.privora.base.dialog.BaseShareDialog
import com.privora.base.dialog.CallPhoneDialog
import com.privora.base.dialog.TopDialog
import com.privora.base.http.AdCommonModel
import com.privora.base.http.HandlerNumVO
import com.privora.base.http.LikeOrUnlikeParam
import com.privora.base.redpoit.PublicRepositoryData
import com.privora.base.repository.PublicRepository
import com.privora.base.utils.AppUtils
import com.privora.base.utils.BitmapUtil
import com.privora.base.utils.GsonUtil
import com.privora.base.utils.HomeUtil
import com.privora.base.utils.LocalDataHelper
import com.privora.base.utils.LogUtils
import com.privora.base.utils.LoginUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.SystemUtil
import com.privora.base.utils.WebViewUtils
import com.privora.base.viewmodel.WebViewModel
import com.privora.base.widget.X5WebView
import com.privora.base.widget.getTime
import com.privora.base.widget.isLogin
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import java.net.URLEncoder

import kotlin.text.startsWith

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.json.JSONObject

import pub.devrel.easypermissions.EasyPermissions
import com.privora.base.constant.Constant

/**
 * The nested JSCallJavaInterface has no activity reference, so it reaches the phone-permission
 * handler through this file-level variable. setOnPermissionCallback and onResume set it, and
 * onDestroy clears it only while it still holds this activity's handler.
 */
private var callback: PermissionCallback? = null
/**
 * File-level, so every instance shares it: the JS "toLogin" event sets it true, and touches,
 * initView and switch_company reloads set it false.
 */
private var isFrist = false

open class BaseWebViewActivity : BaseViewModelActivity<WebViewModel>(),
    EasyPermissions.PermissionCallbacks {

    private var url: String? = null
    private var type: String? = null
    private var title: String? = null
    /**
     * Read with a default of 0 in initData, so after that it is never null.
     */
    private var shareId: Int? = null
    /**
     * Shown in tv_share, taken from handlerNumVO and raised by one on each
     * info_detail_share_success event.
     */
    private var shareNum = 0
    private var likeNum = 0
    private var readNum = 0
    private var topDialog: TopDialog? = null
    private var handlerNumVO: HandlerNumVO? = null
    private var mPermissionDialog: androidx.appcompat.app.AlertDialog? = null
    private var permissionCallback: PermissionCallback? = null
    internal var shareTitle: String? = null
    private var shareImage: String? = null
    /**
     * Current like state shown by the like icon; getLike flips it after each like response and the
     * !! calls need it non-null.
     */
    private var likeFlag: Boolean? = false
    internal var baseShareDialog: BaseShareDialog? = null
    /**
     * When true, page titles do not replace the title bar and getHandlerUrl leaves out the version
     * and devinfo parameters.
     */
    var showTitleOnly: Boolean? = false //仅显示标题
    /**
     * Set when a switch_company reload loads a trillionBonus page; from then on back finishes the
     * activity instead of stepping back through web history.
     */
    private var isLogin = false
    /**
     * Set when like is tapped while logged out, so the next switch_company event calls getLike
     * instead of reloading the page.
     */
    private var likeIsLogin = false
    /**
     * onPageFinished hides the error view only while this is false; onErrorViewClicked resets it
     * before reloading.
     */
    private var isError = false

    /**
     * 权限申请的回调
     * @param listener
     */
    fun setOnPermissionCallback(listener: PermissionCallback) {
        // permissionCallback keeps this activity's own handler so onResume can restore it into the
        // shared callback after another instance has replaced it.
        permissionCallback = listener
        callback = listener
    }

    /**
     * Turns a relative path into a full address under AppLocalData's h5Url and leaves absolute
     * http or https addresses alone; null returns null.
     */
    private fun getCompleteUrl(url: String?): String? {
        var url = url
        try {
            if (url == null) {
                return null
            } else {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return url
                } else {
                    return if (url.startsWith("/")) {
                        // The leading slash is dropped so it is not doubled: "/news/a" becomes
                        // h5Url + "news/a", assuming h5Url ends with its own slash.
                        AppLocalData.getInstance().h5Url.toString() + url.substring(1)
                    } else {
                        AppLocalData.getInstance().h5Url.toString() + url
                    }
                }
            }
        } catch (ignored: java.lang.Exception) {
        }
        // Reached only if building the address threw; the input then comes back unchanged.
        return url
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web_view
    }

    override fun initData() {
        type = intent.getStringExtra("type")
        url = intent.getStringExtra("url")
        handlerNumVO = intent.getParcelableExtra("handlerNumVO")
        title = intent.getStringExtra("title")
        shareId = intent.getIntExtra("shareId", 0)
        shareTitle = intent.getStringExtra("shareTitle")
        shareImage = intent.getStringExtra("shareImage")
        showTitleOnly = intent.getBooleanExtra("showTitleOnly", false)
        // These three types hand url to WebViewUtils.loadDataWithBaseURL without added parameters,
        // and the WebView clients below skip the progress bar and error-view handling for them.
        when (type) {
            "userAgreement", "infoDetail", "privacyAgreement" -> {
                findViewById<X5WebView>(R.id.x5WebView).visibility = View.VISIBLE
                findViewById<X5WebView>(R.id.x5WebView)?.setDefault()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    findViewById<X5WebView>(R.id.x5WebView).isNestedScrollingEnabled
                }
                WebViewUtils.loadDataWithBaseURL(findViewById(R.id.x5WebView), url)
            }
            else -> {
                if (!TextUtils.isEmpty(url)) {
                    // getHandlerUrl adds fromType, cachetimestamp and, when present, version,
                    // devinfo and token, so later checks can find token= and version= in url.
                    url = url?.let { getHandlerUrl(it) }
                    LogUtils.logAll("jiazaizhong_web_real", url)
                    url?.let { load(it) }
                }
            }
        }
        // Runs when the JS "toPhoneCall" confirmation finds the phone permission missing. The
        // TopDialog explanation is created once and reused, and EasyPermissions then asks for the
        // permission, reporting back through onPermissionsGranted or onPermissionsDenied.
        setOnPermissionCallback(object : PermissionCallback {
            override fun onRequestPermissionsResult() {
                if (topDialog == null) {
                    topDialog = TopDialog(this@BaseWebViewActivity)
                    topDialog?.showDialog(
                        "云供油申请访问电话权限",
                        "以便您能直接拨打电话，拒绝或取消授权不影响使用其他服务"
                    )
                }
                topDialog?.show()
                //请求权限
                EasyPermissions.requestPermissions(
                    this@BaseWebViewActivity,
                    "应用程序需要访问你的拨打电话权限", Constant.CALL_PHONE_CODE, Manifest.permission.CALL_PHONE
                )
            }
        })
        // Starts with the title from the intent; setWebViewTitle may later replace it with the
        // page's own title.
        buildTitleBar().setTitleBar(title)
        if ("infoDetail" == type) {
            buildTitleBar().setRightIcon(R.drawable.right_share_icon)
        }
        // Captures the WebView as a bitmap and opens the share dialog with it and a page link
        // built from shareId and title; nothing opens if the capture returns null.
        buildTitleBar().setRightIconOnClickListener {
            val bitmap: Bitmap? = BitmapUtil.captureWebView(
                findViewById(R.id.x5WebView),
                this@BaseWebViewActivity
            ) // 截取webview生成bitmap
            if (bitmap != null) {
                showDialog2(
                    shareTitle,
                    "",
                    bitmap,
                    AppLocalData.instance.h5Url + "oilPricePages/oilPriceDetail/oilPriceDetail?id=" + shareId + "&title=" + title,
                    BitmapUtil.capture(this@BaseWebViewActivity),
                    "oilPricePages/oilPriceDetail/oilPriceDetail?id=" + shareId + "&title=" + title
                )
            }
        }
        // share_h5 is posted by the page through JSCallJavaInterface.shareData with a JSON string
        // that showShare parses.
        LiveEventBus.get("share_h5", String::class.java).observe(this, {
            showShare(it)
        })
        // service_center_url carries the customer-service address built by reqInquiryJumpService,
        // which replaces the current page.
        LiveEventBus.get("service_center_url", String::class.java).observe(this, {
            load(it)
        })
        // Each successful share raises the shown count by one and reports a "share" to the server.
        LiveEventBus.get("info_detail_share_success", String::class.java).observe(this, {
            shareNum++
            findViewById<TextView>(R.id.tv_share).text = shareNum.toString()
            readOrShare("share")
        })
        findViewById<ProgressBar>(R.id.progress_bar)?.let { it.max = 100 }
        // Posted by the page's "toEnterpriseCertification" action, because the JS interface cannot
        // reach this activity directly.
        LiveEventBus.get("refresh_certification", String::class.java).observe(this, {
            toEnterpriseCertification()
        })
        //支持选择公司
        LiveEventBus.get("switch_company", String::class.java).observe(this, {
            // url already went through getHandlerUrl, so it holds both token= and version=
            // whenever a token existed and showTitleOnly was false; in that case the event does
            // nothing at all, not even the pending like.
            url?.takeIf { !(it.contains("token=") && it.contains("version=")) }?.let {
                if (likeIsLogin) {
                    getLike()
                } else {
                    if (it.contains("trillionBonus")) {
                        isLogin = true
                    }
                    isFrist = false
                    // Adds a fresh set of common parameters, including a new cachetimestamp, to
                    // the stored url before reloading.
                    load(getHandlerUrl(it))
                }
            }
        })
        // Counters arrive with the intent; the !! calls need each count non-null, and a count of
        // zero leaves the field at 0 and its text unchanged.
        handlerNumVO?.let {
            if (it.readNum!! > 0) {
                // Counts this visit as well: a readNum of 41 from the intent is shown as 42.
                readNum = it.readNum!! + 1
                findViewById<TextView>(R.id.tv_read).text = readNum.toString()
            }
            if (it.likeNum!! > 0) {
                likeNum = it.likeNum!!
                findViewById<TextView>(R.id.tv_liked).text = likeNum.toString()
                likeFlag = it.likeFlag
                // This calls the imported isLogin function, not the Boolean field of the same
                // name; a liked article is highlighted only for a logged-in user.
                if (isLogin()) {
                    if (likeFlag!!) {
                        findViewById<TextView>(R.id.tv_liked).setTextColor(
                            ResourceUtil.getColor(
                                this,
                                R.color.color_FF6600
                            )
                        )
                        findViewById<ImageView>(R.id.iv_liked).setImageResource(R.drawable.icon_liked)
                    }
                }
            }
            if (it.shareNum!! > 0) {
                shareNum = it.shareNum!!
                findViewById<TextView>(R.id.tv_share).text = shareNum.toString()
            }
            // Both a read and a share are reported on every open that has counters, whatever the
            // counts were.
            readOrShare("read")
            readOrShare("share")
            // shareId.toString() is never empty, so the display-config query runs whenever
            // handlerNumVO is present.
            if (!TextUtils.isEmpty(shareId.toString())) {
                getNewsInfoConfig()
            }
        }
    }

    //获取控小开关资讯点赞转发量等数字
    private fun getNewsInfoConfig() {
        // The bottom bar with the counts stays hidden unless the config value converts to the
        // number 1.
        getViewModel().getConfigByKey("display_news_info_nums")
            .observe(this, Observer {
                if (null != it && it.toInt() == 1) {
                    findViewById<ConstraintLayout>(R.id.ll_bottom_container).visibility =
                        View.VISIBLE
                }
            })
    }

    //点赞
    private fun getLike() {
        // Always sends type "like"; the server response triggers a local toggle, so with likeFlag
        // false and likeNum 5 a response gives true and 6, and the next gives false and 5.
        val likeOrUnlikeParam = LikeOrUnlikeParam()
        likeOrUnlikeParam.id = shareId
        likeOrUnlikeParam.type = "like"
        likeOrUnlikeParam.userNo = StringUtil.getStringNotNull(AppLocalData.instance.userNo)
        getViewModel().likeOrUnlike(likeOrUnlikeParam).observe(this) {
            likeFlag = !likeFlag!!
            if (likeFlag!!) {
                likeFlag = true
                likeNum++
                findViewById<TextView>(R.id.tv_liked).setTextColor(
                    ResourceUtil.getColor(
                        this,
                        R.color.color_FF6600
                    )
                )
                findViewById<ImageView>(R.id.iv_liked).setImageResource(R.drawable.icon_liked)
            } else {
                likeFlag = false
                likeNum--
                findViewById<TextView>(R.id.tv_liked).setTextColor(
                    ResourceUtil.getColor(
                        this,
                        R.color.color_333333
                    )
                )
                findViewById<ImageView>(R.id.iv_liked).setImageResource(R.drawable.icon_not_liked)
            }
            findViewById<TextView>(R.id.tv_liked).text = likeNum.toString()
            AppUtils.saveUserActionLog(
                0L, "click",
                "info_detail_title_like_count-${likeNum}",
                "云供油APP-资讯详情-${shareTitle}-点赞数",
                "资讯详情", "油价资讯"
            )
        }
    }

    //阅读量、转发量
    private fun readOrShare(type: String) {
        // type is "read" or "share"; only a read response writes a user-action log, with the
        // current readNum.
        val likeOrUnlikeParam = LikeOrUnlikeParam()
        likeOrUnlikeParam.id = shareId
        likeOrUnlikeParam.type = type
        likeOrUnlikeParam.userNo = StringUtil.getStringNotNull(AppLocalData.instance.userNo)
        getViewModel().readOrShare(likeOrUnlikeParam).observe(this) {
            if (type == "read") {
                AppUtils.saveUserActionLog(
                    0L, "click",
                    "info_detail_title_read_count-${readNum}",
                    "云供油APP-资讯详情-${shareTitle}-阅读数",
                    "资讯详情", "油价资讯"
                )
            }
        }
    }

    private fun showShareDialog(
        title: String?,
        desc: String?,
        imageUrl: String?,
        url: String?,
        thumbImage: String?,
        miniprogramUrl: String?,
        type: String?
    ) {
        // Both bitmaps are fetched in a main-thread coroutine before any dialog opens. A blank
        // imageUrl opens the three-action web dialog (chat, timeline, copy link); otherwise
        // showDialog4 gets the downloaded image.
        MainScope().launch {
            val imgBitmap: Bitmap? = PublicRepository.getBitmap(this@BaseWebViewActivity, imageUrl)
            val thumbImageBitmap: Bitmap? = PublicRepository.getBitmap(this@BaseWebViewActivity, thumbImage)
            if (imageUrl.isNullOrBlank()) {
                XPopup.Builder(this@BaseWebViewActivity)
                    .moveUpToKeyboard(true)
                    .isDestroyOnDismiss(true)
                    .asCustom(
                        BaseShareDialog(
                            this@BaseWebViewActivity, 3, "",
                            {
                                baseShareDialog?.shareWebUrl(url, title, thumbImageBitmap, desc)
                            },
                            {
                                baseShareDialog?.shareSceneTimeline(url, title, thumbImageBitmap, desc)
                            },
                            {
                                baseShareDialog?.copyContent(url)
                            }
                        ).also { baseShareDialog = it }
                    ).show()
            } else {
                showDialog4(
                    title, desc, imgBitmap, url, thumbImageBitmap, miniprogramUrl, type
                )
            }
        }
    }

    /**
     * With a non-blank miniPic the first action shares a mini program, otherwise a web link; the
     * third action swaps this dialog for the image-share dialog built from base642Bitmap.
     */
    private fun showDialog2(
        title: String?,
        desc: String?,
        base642Bitmap: Bitmap?,
        url: String?,
        thumbUrl2Bitmap: Bitmap?,
        miniPic: String?
    ) {
        XPopup.Builder(this@BaseWebViewActivity)
            .moveUpToKeyboard(true)
            .isDestroyOnDismiss(true)
            .asCustom(
                BaseShareDialog(
                    this@BaseWebViewActivity, 4, shareTitle!!,
                    {
                        if (!miniPic.isNullOrBlank()) {
                            baseShareDialog?.shareMiniProgram(miniPic, title, thumbUrl2Bitmap, desc, url)
                        } else {
                            baseShareDialog?.shareWebUrl(url, title, thumbUrl2Bitmap, desc)
                        }
                    },
                    {
                        // The callers pass a url that already has a query string (…?id=…&title=…),
                        // so & joins the extra parameter correctly.
                        baseShareDialog?.shareSceneTimeline(
                            "$url&fromType=app",
                            title,
                            if (!miniPic.isNullOrBlank()) {
                                // When sharing as a mini program, the timeline thumbnail is
                                // cropped by BitmapUtil.cropBitmap; a null thumbnail stays null.
                                thumbUrl2Bitmap?.let {
                                    BitmapUtil.cropBitmap(it, this@BaseWebViewActivity)
                                }
                            } else {
                                thumbUrl2Bitmap
                            },
                            desc
                        )
                    },
                    {
                        // The field is cleared first so that showDialog1's .also stores the new
                        // dialog and its buttons do not act on the dismissed one.
                        baseShareDialog?.dismissDialog()
                        baseShareDialog = null
                        showDialog1(title, desc, base642Bitmap)
                    }
                ).also { baseShareDialog = it }
            ).show()
    }

    /**
     * The page's type value chooses the first action: "1" shares a mini program at miniUrl,
     * anything else shares url as a web link.
     */
    private fun showDialog4(
        title: String?,
        desc: String?,
        base642Bitmap: Bitmap?,
        url: String?,
        thumbUrl2Bitmap: Bitmap?,
        miniUrl: String?,
        type: String?
    ) {
        XPopup.Builder(this@BaseWebViewActivity)
            .moveUpToKeyboard(true)
            .isDestroyOnDismiss(true)
            .asCustom(
                BaseShareDialog(
                    this@BaseWebViewActivity, 4, "",
                    {
                        if (type == "1") {
                            baseShareDialog?.shareMiniProgram(miniUrl, title, thumbUrl2Bitmap, desc, url)
                        } else {
                            baseShareDialog?.shareWebUrl(url, title, thumbUrl2Bitmap, desc)
                        }
                    },
                    {
                        baseShareDialog?.shareSceneTimeline(url, title, thumbUrl2Bitmap, desc)
                    },
                    {
                        baseShareDialog?.dismissDialog()
                        baseShareDialog = null
                        showDialog1(title, desc, base642Bitmap)
                    }
                ).also { baseShareDialog = it }
            ).show()
    }

    /**
     * Image-only sharing: chat, timeline and save to gallery, where saving also closes the dialog.
     */
    private fun showDialog1(title: String?, desc: String?, base642Bitmap: Bitmap?) {
        XPopup.Builder(this@BaseWebViewActivity)
            .moveUpToKeyboard(true)
            .isDestroyOnDismiss(true)
            .setPopupCallback(object : SimpleCallback() {

                override fun onShow(popupView: BasePopupView) {
                    super.onShow(popupView)
                    // By the time onShow runs, .also has stored this dialog in baseShareDialog, so
                    // the preview goes into the popup being shown.
                    baseShareDialog?.showCutImage(base642Bitmap)
                    hideLoadingDialog()
                }

                override fun onDismiss(popupView: BasePopupView) {
                    super.onDismiss(popupView)
                }
            })
            .asCustom(
                BaseShareDialog(
                    this@BaseWebViewActivity, 1, "",
                    {
                        baseShareDialog?.shareSceneSessionPic(base642Bitmap)
                    },
                    {
                        baseShareDialog?.shareSceneTimelinePic(base642Bitmap, title, desc)
                    },
                    {
                        baseShareDialog?.saveImageToGallery(base642Bitmap)
                        baseShareDialog?.dismissDialog()
                    }
                ).also { baseShareDialog = it }
            ).show()
    }

    /**
     * Reads the share fields from the page's JSON; org.json's optString gives "" for missing keys,
     * and malformed JSON is ignored so no dialog opens.
     */
    private fun showShare(msg: String?) {
        if (!msg.isNullOrBlank()) {
            try {
                val param = JSONObject(msg)
                val title = param.optString("title")
                val desc = param.optString("desc")
                val imageUrl = param.optString("imageUrl")
                val url = param.optString("url")
                val miniprogramUrl = param.optString("miniprogramUrl")
                val thumbImage = param.optString("thumbImage")
                val type = param.optString("type")
                showShareDialog(title, desc, imageUrl, url, thumbImage, miniprogramUrl, type)
            } catch (e: Exception) {
            }
        }
    }

    private fun toEnterpriseCertification() {
        getViewModel().getCorpInfo("").observe(
            this, Observer {
                // Navigates once corp info returns, whatever its content.
                ARouter.getInstance().build("/mine/EnterpriseCertificationActivity").navigation()
            })
    }

    override fun initView() {
        // Resizing keeps inputs in the page visible above the soft keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        if (Build.VERSION.SDK_INT >= 17) {
            findViewById<X5WebView>(R.id.x5WebView).settings.mediaPlaybackRequiresUserGesture =
                false
        }
        //返回
        buildTitleBar().ivBack
            .setOnClickListener {
                // After a trillionBonus reload back closes the activity; otherwise it walks back
                // through web history first.
                if (isLogin) {
                    onBackPressed()
                } else {
                    handleClickBackKey()
                }
            }
        initHardwareAccelerate()
        findViewById<ImageView>(R.id.iv_read).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_liked).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_share).setOnClickListener(this)
        // isFrist was just set false, so the "OCModel" interface is always registered at this
        // point.
        isFrist = false
        if (!isFrist) {
            //注入供js调用的对象
            findViewById<X5WebView>(R.id.x5WebView).addJavascriptInterface(
                JSCallJavaInterface(this, getViewModel()),
                "OCModel"
            )
        }
        findViewById<X5WebView>(R.id.x5WebView).webViewClient = object : WebViewClient() {

            override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(webView, url, favicon)

                // Only acts when the page starting is the one the WebView reports as current, so
                // sub-frame starts with other URLs leave the views alone.
                val webCurrentUrl = findViewById<X5WebView>(R.id.x5WebView)?.url?.trim()
                if (TextUtils.equals(webCurrentUrl, url?.trim())) {
                    if (type != "userAgreement" && type != "privacyAgreement" && type != "infoDetail") {
                        findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
                    } else {
                        findViewById<X5WebView>(R.id.x5WebView).visibility = View.VISIBLE
                    }
                }
            }

            override fun onPageFinished(webView: WebView?, url: String?) {
                super.onPageFinished(webView, url)
                // The error view is removed only when the finished page is this activity's own url
                // and no error is flagged; static content types never touch it.
                if (TextUtils.equals(
                        this@BaseWebViewActivity.url,
                        findViewById<X5WebView>(R.id.x5WebView)?.url
                    ) && !isError
                ) {
                    //请求网络，没有出现异常时，销毁异常视图
                    if (type != "userAgreement" && type != "privacyAgreement" && type != "infoDetail") {
                        removeExceptionView()
                    }
                }
            }

            override fun onReceivedError(
                webView: WebView?, i: Int, s: String?, s1: String?
            ) {
                super.onReceivedError(webView, i, s, s1)
            }

            override fun onReceivedError(
                webView: WebView?, webResourceRequest: WebResourceRequest?,
                webResourceError: WebResourceError?
            ) {
                super.onReceivedError(webView, webResourceRequest, webResourceError)
            }
        }
        //触摸后不再视为首次加载
        findViewById<X5WebView>(R.id.x5WebView)?.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isFrist = false
                }
                MotionEvent.ACTION_MOVE -> {
                    isFrist = false
                }
            }
            // Returning false lets the WebView still handle the touch for scrolling and clicks.
            false
        }
        //标题加载
        findViewById<X5WebView>(R.id.x5WebView).webChromeClient = object : WebChromeClient() {

            // Held between onShowCustomView and onHideCustomView so the hide step can remove the
            // same view and notify its callback.
            var customerView: View? = null
            var callback: IX5WebChromeClient.CustomViewCallback? = null

            override fun onReceivedTitle(webView: WebView?, title: String?) {
                //标题
                if (showTitleOnly == false) {
                    // Titles pass through setWebViewTitle, which skips blank and address-like
                    // titles.
                    setWebViewTitle(title)
                }
            }

            override fun onProgressChanged(webView: WebView?, progres: Int) {
                // Static content types skip all progress handling, including the super call.
                if (type != "userAgreement" && type != "privacyAgreement" && type != "infoDetail") {
                    if (progres == 100) {
                        findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
                        if ("oilInfo" == type) {
                            // oilInfo pages stay hidden while loading and appear 2500 ms after
                            // progress reaches 100.
                            Handler().postDelayed({
                                findViewById<X5WebView>(R.id.x5WebView).visibility = View.VISIBLE
                            }, 2500)
                        }
                    } else {
                        findViewById<ProgressBar>(R.id.progress_bar)?.progress = progres
                        if ("oilInfo" == type) {
                            findViewById<X5WebView>(R.id.x5WebView).visibility = View.GONE
                        } else {
                            findViewById<X5WebView>(R.id.x5WebView).visibility = View.VISIBLE
                        }
                    }
                    super.onProgressChanged(webView, progres)
                }
            }

            override fun onShowCustomView(
                customerView: View?, callback: IX5WebChromeClient.CustomViewCallback?
            ) {
                // Full-screen content, such as video, replaces the WebView inside ll_web: window
                // set full screen, title bar hidden, orientation forced to landscape. Any
                // exception is swallowed and leaves the page as it was.
                if (type != "userAgreement" && type != "privacyAgreement" && type != "infoDetail") {
                    try {
                        //全屏
                        window.setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN
                        )
                        this.customerView = customerView
                        this.callback = callback
                        if (customerView != null) {//设置背景色为黑色
                            customerView.setBackgroundColor(Color.parseColor("#ff000000"))
                        }
                        findViewById<X5WebView>(R.id.x5WebView)?.visibility = View.GONE
                        customerView?.let {
                            findViewById<ConstraintLayout>(R.id.ll_web)?.addView(
                                customerView, FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT
                                )
                            )
                        }
                        buildTitleBar().visibility = View.GONE
                        super.onShowCustomView(customerView, callback)
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    } catch (e: Exception) {
                    }
                }
            }

            // Undoes onShowCustomView: FLAG_FULLSCREEN.inv() with FLAG_FULLSCREEN as the mask
            // clears only that flag, then the WebView and title bar return and the orientation
            // goes back to portrait.
            override fun onHideCustomView() {
                try {
                    if (type != "userAgreement" && type != "privacyAgreement" && type != "infoDetail") {
                        //退出全屏
                        window.setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN.inv(),
                            WindowManager.LayoutParams.FLAG_FULLSCREEN
                        )
                        buildTitleBar().visibility = View.VISIBLE
                        findViewById<X5WebView>(R.id.x5WebView)?.visibility = View.VISIBLE
                        customerView?.let {
                            // Hide the custom view.
                            findViewById<ConstraintLayout>(R.id.ll_web)?.removeView(it)
                            // Tells the WebView the full-screen view is gone so it can resume
                            // normal display.
                            callback?.onCustomViewHidden()
                            // Select the default screen orientation.
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        }
                        customerView = null
                        super.onHideCustomView()
                    }
                } catch (e: Exception) {
                }
            }
        }
        //支持App内部javascript调用
        findViewById<X5WebView>(R.id.x5WebView).settings.javaScriptEnabled = true
        //支持DOM storage API
        findViewById<X5WebView>(R.id.x5WebView).settings.domStorageEnabled = true
        //禁用缩放控件
        findViewById<X5WebView>(R.id.x5WebView).settings.builtInZoomControls = false
        //不使用缓存
        findViewById<X5WebView>(R.id.x5WebView).settings.cacheMode = WebSettings.LOAD_NO_CACHE
        //设置字符编码
        findViewById<X5WebView>(R.id.x5WebView).settings.defaultTextEncodingName = "UTF-8"
        // Each event adds one read and reports it, at most twice per activity: onClickCount
        // becomes 1 and 2 on the first two events, and from the third on it exceeds 2 and the
        // event is ignored.
        findViewById<X5WebView>(R.id.x5WebView).setMcEventListener {
            if (handlerNumVO != null) {
                run {
                    if (++onClickCount > 2) {
                        return@setMcEventListener
                    }
                    readNum = readNum + 1
                    findViewById<TextView>(R.id.tv_read).text = readNum.toString()
                    readOrShare("read")
                }
            }
        }
    }

    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        when (v) {
            // Tapping the read icon does nothing.
            findViewById<ImageView>(R.id.iv_read) -> {

            }
            findViewById<RelativeLayout>(R.id.rl_liked) -> {
                //点赞
                if (!LoginUtils.isLogin()) {
                    // Remembers the pending like so the next switch_company event performs it
                    // through getLike.
                    likeIsLogin = true
                    AuthLoginSdk.instance.login()
                    return
                }
                getLike()
            }
            findViewById<ImageView>(R.id.iv_share) -> {
                //分享
                AppUtils.saveUserActionLog(
                    0L, "click",
                    "info_detail_title_share_count-${shareNum + 1}",
                    "云供油APP-资讯详情-${shareTitle}-分享数",
                    "资讯详情", "油价资讯"
                )
                val bitmap: Bitmap? = BitmapUtil.captureWebView(
                    findViewById(R.id.x5WebView),
                    this@BaseWebViewActivity
                ) // 截取webview生成bitmap
                if (bitmap != null) {
                    showDialog2(
                        shareTitle,
                        "",
                        bitmap,
                        AppLocalData.instance.h5Url + "oilPricePages/oilPriceDetail/oilPriceDetail?id=" + shareId + "&title=" + title,
                        BitmapUtil.capture(this@BaseWebViewActivity),
                        "oilPricePages/oilPriceDetail/oilPriceDetail?id=" + shareId + "&title=" + title
                    )
                }
            }
        }
    }

    /**
     * History is cleared before reloading so back does not return to the failed page.
     */
    private fun onErrorViewClicked() {
        isError = false
        findViewById<X5WebView>(R.id.x5WebView)?.clearHistory()
        if (url != null) {
            //重新开始加载
            findViewById<X5WebView>(R.id.x5WebView)?.loadUrl(url)
        }
    }

    private fun setWebViewTitle(title: String?) {
        // Static content types keep the intent title; blank titles, titles that look like http or
        // https addresses, and titles containing "about" (such as about:blank) are ignored.
        if ("userAgreement" == type || "privacyAgreement" == type || "infoDetail" == type) return
        if (title.isNullOrBlank()) return
        try {
            if (title.startsWith("http://") || title.startsWith("https://") || title.contains("about")) return
            buildTitleBar().setTitleBar(title)
        } catch (e: Exception) {
        }
    }

    /**
     * Back normally steps through web history and is consumed; after a trillionBonus reload it
     * finishes the activity and still falls through to super.onKeyDown.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isLogin) {
                return handleClickBackKey()
            } else {
                onBackPressed()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Always reports the key as handled, whether it went back in the page or finished the
     * activity.
     */
    private fun handleClickBackKey(): Boolean {
        if (findViewById<X5WebView>(R.id.x5WebView).canGoBack()) {
            findViewById<X5WebView>(R.id.x5WebView).goBack()
        } else finish()
        return true
    }

    /**
     * Finishes directly, skipping web history; handleClickBackKey is the path that walks history
     * first.
     */
    override fun onBackPressed() {
        finish()
    }

    fun load(url: String) {
        Log.i("123456", " url === " + url)
        val webView = findViewById<X5WebView>(R.id.x5WebView)
        webView.loadUrl(url)
        // JSHookAop is told about each load so the analytics JS bridge can attach to the new page.
        JSHookAop.loadUrl(webView, url)
    }

    private fun initHardwareAccelerate() {
        try {
            // Build.VERSION.SDK is a string, so it is parsed; any parse failure is printed and
            // hardware acceleration is left as it was.
            if (Build.VERSION.SDK.toInt() >= 11) {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Another instance may have taken over the shared callback on resume; it is cleared only
        // if it still points at this activity's handler.
        if (callback === permissionCallback) callback = null
        findViewById<X5WebView>(R.id.x5WebView).resumeTimers()
        findViewById<X5WebView>(R.id.x5WebView).destroy()
    }

    /**
     * webView 与 js 通信回调
     */
    class JSCallJavaInterface(val ctx: Context, val viewModel: WebViewModel?) {

        private var orderCode: String? = null

        @JavascriptInterface
        fun callJava(msg: String) {
        }

        @JavascriptInterface
        fun shareData(msg: String?) {
            // Goes through the event bus so the activity's share_h5 observer can open the share
            // dialog.
            LiveEventBus.get<Any>("share_h5").post(msg)
        }

        @JavascriptInterface
        fun addressCallBack(event: String) {
            Log.e("==================", event)
            try {
                // A JSON address parsed into AddressItemBean is posted on Address_Item_Bean and
                // the page closes; malformed JSON is swallowed and the page stays open.
                val mallItemDetailBean = GsonUtil.fromJson(event, AddressItemBean::class.java)
                LiveEventBus.get<Any>("Address_Item_Bean").post(mallItemDetailBean)
                if (ctx is Activity) {
                    ctx.finish()
                }
            } catch (e: Exception) {
            }
        }

        /**
         * Expects JSON such as {"event":"toMall","parmas":"{...}"}, where parmas is itself a JSON
         * string parsed again by the events that need it. Unknown events do nothing, and any
         * exception, such as parsing an empty parmas, quietly ends the call.
         */
        @JavascriptInterface
        fun goCommonAction(event: String) {
            try {
                val param = JSONObject(event)
                val event1 = param.optString("event")
                val parmas = param.optString("parmas")
                when (event1) {
                    "goBack" -> {
                        if (ctx is Activity) {
                            ctx.finish()
                        }
                    }
                    "toIndex" -> {
                        ARouter.getInstance()
                            .build("/main/mainActivity")
                            .withInt("select", 1)
                            .navigation()
                        if (ctx is Activity) {
                            ctx.finish()
                        }
                    }
                    "toMy" -> {
                        if (!LoginUtils.isLogin()) {
                            AuthLoginSdk.instance.login()
                            return
                        }
                        ARouter.getInstance()
                            .build("/mine/MineActivity")
                            .navigation()
                        if (ctx is Activity) {
                            ctx.finish()
                        }
                    }
                    "toLogin" -> {
                        // isFrist is set whether or not the user is already logged in; the login
                        // screen opens only when logged out.
                        isFrist = true
                        if (!LoginUtils.isLogin()) {
                            AuthLoginSdk.instance.login()
                            return
                        }
                    }
                    "toPhoneCall" -> {
                        getPermissionIphone()
                    }
                    "toMyCoupons" -> {
                        ARouter.getInstance()
                            .build("/mine/CouponActivity")
                            .navigation()
                    }
                    "toMall" -> {
                        ARouter.getInstance()
                            .build("/home/OilMallListActivity")
                            .navigation()
                    }
                    "addressCallBack" -> {
                    }
                    "toService" -> {
                        reqInquiryJumpService()
                    }
                    "toServiceCompanyQrScan" -> {
                        val adCommonModel = AdCommonModel()
                        adCommonModel.targetUrl = "/pages/index/index?action=toWebview"
                        HomeUtil.wxApp(ctx, adCommonModel)
                    }
                    "toEnterpriseCertification" -> {
                        // Routed through the event bus because this class cannot call the
                        // activity's private toEnterpriseCertification.
                        LiveEventBus.get<Any>("refresh_certification").post("")
                    }
                    //支持选择公司
                    "switchCompany" -> {
                        // The company lookup is left to PublicRepositoryData; no reload happens
                        // here.
                        val switchCompanyStr = JSONObject(parmas).optString("corpNo")
                        PublicRepositoryData.INSTANCE.getCorpInfoById(switchCompanyStr)
                    }
                    "toInquiryDetail" -> {
                        if (!LoginUtils.isLogin()) {
                            AuthLoginSdk.instance.login()
                            return
                        }
                        // optString returns "" for a missing key, so orderCode is never null here
                        // and the detail screen opens even with an empty code.
                        orderCode = JSONObject(parmas).optString("inquiryOrderCode")
                        orderCode?.let {
                            ARouter.getInstance()
                                .build("/mine/EnquiryDetailActivity")
                                .withString("code_id", it)
                                .withString("web_back_tag", "web_back")
                                .navigation()
                        }
                    }
                    "downLoad" -> {
                        val uri = Uri.parse(JSONObject(parmas).optString("url"))
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        // Opens the address from parmas with whatever app handles ACTION_VIEW for
                        // it.
                        ctx.startActivity(intent)
                    }
                    "toInquiry" ->
                        ARouter.getInstance().build("/home/PurchaseOilAct")
                            .withInt("position_type", 6)
                            .navigation()
                    else -> {
                    }
                }
            } catch (e: Exception) {
            }
        }

        private fun reqInquiryJumpService() {
            MainScope().launch {
                // The qualified name calls the top-level suspend function rather than this private
                // method of the same name.
                com.privora.base.ui.reqInquiryJumpService()
            }
        }

        /**
         * Asks for confirmation first; confirming dials through CallPhoneDialog when the
         * permission is held, otherwise hands off to the shared callback, which belongs to
         * whichever web activity registered or resumed last. The dialog cannot be cancelled by
         * back or an outside tap.
         */
        private fun getPermissionIphone() {
            val dialog = Dialog(ctx, R.style.dialog_style)
            dialog.setContentView(R.layout.dialog_common_permission)
            dialog.findViewById<TextView>(R.id.cancel_action).setOnClickListener {
                dialog.dismiss()
            }
            dialog.findViewById<TextView>(R.id.finish_action).setOnClickListener {
                if (EasyPermissions.hasPermissions(ctx, Manifest.permission.CALL_PHONE)) {
                    CallPhoneDialog(ctx).show()
                } else {
                    callback?.onRequestPermissionsResult()
                }
                dialog.dismiss()
            }
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }

    /**
     * No request runs at startup; data is fetched through the observers and calls in initData.
     */
    override fun startHttp() {
    }

    override fun providerVMClass(): Class<WebViewModel>? {
        // Never null, so the !! in the base class's initVM holds.
        return WebViewModel::class.java
    }

    fun callJs(methodName: String, arg: String) {
        // 参数按 JS 字符串字面量转义，避免注入
        val call = "javascript:$methodName(${JSONObject.quote(arg)})"
        findViewById<X5WebView>(R.id.x5WebView).evaluateJavascript(call) { }
    }

    override fun onResume() {
        super.onResume()
        // Takes the shared callback back on resume, so permission requests from the page go to the
        // visible activity.
        permissionCallback?.let { callback = it }
        if (Build.VERSION.SDK_INT >= 11) {
            findViewById<X5WebView>(R.id.x5WebView).onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (Build.VERSION.SDK_INT >= 11) {
            findViewById<X5WebView>(R.id.x5WebView).onPause()
        }
    }

    /**
     * 显示异常视图
     */
    private fun showErrorView() {
        // The no-argument form uses the network-failure text and icon and shows the refresh
        // button.
        val msg: String = getString(R.string.network_fail_title)
        val resId = R.drawable.icon_network_error
        showErrorView(msg, resId)
    }

    /**
     * 显示异常视图
     */
    protected open fun showErrorView(errorMsg: String?, resId: Int) {
        showErrorView(errorMsg, resId, true)
    }

    /**
     * 显示异常视图
     */
    protected open fun showErrorView(errorMsg: String?, resId: Int, needRefresh: Boolean) {
        // Clearing first keeps at most one error layout inside fl_container.
        removeExceptionView()
        var errorLayout =
            View.inflate(this@BaseWebViewActivity, R.layout.error_layout, null)
        findViewById<FrameLayout>(R.id.fl_container)?.addView(errorLayout)
        findViewById<FrameLayout>(R.id.fl_container)?.visibility = View.VISIBLE
        findViewById<X5WebView>(R.id.x5WebView)?.visibility = View.GONE
        if (!TextUtils.isEmpty(errorMsg)) {
            errorLayout?.findViewById<TextView>(R.id.errorDesc)?.text = errorMsg
        }
        errorLayout?.let {
            it.findViewById<ImageView>(R.id.iv_error)?.setImageResource(resId)
            it.findViewById<TextView>(R.id.btn_refresh).run {
                this.setOnClickListener {
                    onErrorViewClicked()
                }
                // The refresh button, which reloads through onErrorViewClicked, is shown only when
                // needRefresh is true.
                this.visibility = if (needRefresh) View.VISIBLE else View.GONE
            }
        }
    }


    /**
     * 清除异常视图
     */
    protected open fun removeExceptionView() {
        // Assumes the layout has fl_container and x5WebView; afterwards the WebView is visible
        // again.
        findViewById<FrameLayout>(R.id.fl_container).removeAllViews()
        findViewById<FrameLayout>(R.id.fl_container).visibility = View.GONE
        findViewById<X5WebView>(R.id.x5WebView).visibility = View.VISIBLE

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //将请求结果传递EasyPermission库处理
        EasyPermissions.onRequestPermissionsResult(
            requestCode, permissions, grantResults,
            this@BaseWebViewActivity
        )
    }

    /**
     * A permanent denial leads to the settings prompt; a plain denial goes through
     * checkPhonePermission, which asks again unless the permission is now held.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        topDialog?.dismiss()
        if (EasyPermissions.somePermissionPermanentlyDenied(
                this@BaseWebViewActivity,
                perms
            )
        ) {
            Log.i("555", "您拒绝授权,并勾选了不在提醒！")
            showPermissionDialog()
        } else {
            Log.i("555", "您拒绝授权")
            checkPhonePermission()
        }
    }
    /**
     * Counts mc events from the WebView; see setMcEventListener in initView.
     */
    private var onClickCount = 0
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        topDialog?.dismiss()
        when (requestCode) {
            // Only the phone-call request code leads on to dialling.
            Constant.CALL_PHONE_CODE -> {
                CallPhoneDialog(this@BaseWebViewActivity).show()
            }
        }
    }

    // 检查拨打电话权限
    private fun checkPhonePermission() {
        if (EasyPermissions.hasPermissions(
                this@BaseWebViewActivity,
                Manifest.permission.CALL_PHONE
            )
        ) {
            CallPhoneDialog(this@BaseWebViewActivity).show()
        } else {
            EasyPermissions.requestPermissions(
                this@BaseWebViewActivity,
                "应用程序需要访问你的拨打电话权限",
                Constant.CALL_PHONE_CODE, Manifest.permission.CALL_PHONE
            )
        }
    }

    private fun showPermissionDialog() {
        // The settings prompt is built once and reused on later denials.
        if (mPermissionDialog == null) {
            mPermissionDialog =
                androidx.appcompat.app.AlertDialog.Builder(this@BaseWebViewActivity)
                    .setTitle("权限申请")
                    .setMessage("该应用需要您的电话权限，以便您可以拨打电话")
                    .setPositiveButton("去设置") { dialog, which ->
                        mPermissionDialog!!.dismiss()
                        val packageURI =
                            Uri.parse("package:com.privora.supply")
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            packageURI
                        )
                        startActivityForResult(intent, 108)
                    }
                    .setNegativeButton("取消") { dialog, which ->
                        mPermissionDialog!!.dismiss()
                    }
                    .setCancelable(false)
                    .create()
        }
        mPermissionDialog!!.show()
    }

    /**
     * Returns an empty string until LocalDataHelper.isShowPrivacy is true, so no device id is read
     * before that.
     */
    private fun getAndroidId(): String? {
        var sAndroidId = ""
        if (LocalDataHelper.isShowPrivacy()) {
            sAndroidId = SystemUtil.getAndroidId()
        }
        return sAndroidId
    }

    /**
     * 给链接追加公共参数
     */
    private fun getHandlerUrl(webUrl: String): String {
        // Example: "news/a" with a token becomes h5Url +
        // "news/a?fromType=app&version=V&devinfo=D&cachetimestamp=T&token=K"; with showTitleOnly
        // true the version and devinfo parts are left out.
        var updatedWebUrl = webUrl
        val fromType = "fromType=app"
        var version = ""
        var devinfo = ""
        if (showTitleOnly == false) {
            version = "&version=" + (AppUtils.getVersionName(AppLocalData.instance.mContext))
            devinfo = "&devinfo=" + getAndroidId()
        }
        val cacheTimeStamp = "&cachetimestamp=" + getTime()
        var token = ""
        // A null or blank token adds nothing; a present one is appended exactly as stored.
        AppLocalData.instance.token?.takeIf { it.isNotBlank() }?.let { token = "&token=$it" }
        val totalUrl = fromType + version + devinfo + cacheTimeStamp + token
        // A URL that already has a query gets & before the common parameters, any other gets ?.
        val endWithCharacter = if (updatedWebUrl.contains("?")) "&" else "?"
        updatedWebUrl += endWithCharacter
        return getCompleteUrl(updatedWebUrl) + totalUrl
    }

}
