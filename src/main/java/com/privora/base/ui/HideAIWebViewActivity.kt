/*
 * Shows a web page in the X5 WebView of the activity_web_view layout, reached through Kotlin
 * synthetic view properties. initData adds common query parameters to the intent URL, loads it,
 * and listens on LiveEventBus for the service-center address, enterprise certification and company
 * switches. initView sets up the WebView clients and registers a JSCallJavaInterface as "OCModel",
 * whose page actions open screens through ARouter or post events back. The file-level isFrist
 * decides whether that interface is registered; likeIsLogin switches back from web history to
 * closing the activity.
 */
package com.privora.base.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.widget.FrameLayout

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.R
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.http.AdCommonModel
import com.privora.base.redpoit.PublicRepositoryData
import com.privora.base.repository.PublicRepository
import com.privora.base.utils.AppUtils
import com.privora.base.utils.HomeUtil
import com.privora.base.utils.LocalDataHelper
import com.privora.base.utils.LogUtils
import com.privora.base.utils.LoginUtils
import com.privora.base.utils.SystemUtil
import com.privora.base.utils.UserUtil
import com.privora.base.viewmodel.WebViewModel
import com.privora.base.widget.getTime
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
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

import kotlinx.android.synthetic.main.activity_web_view.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.json.JSONObject

import pub.devrel.easypermissions.EasyPermissions

/**
 * Shared by every instance in this file: the JS "toLogin" action sets it true, while touches and
 * switch_company reloads set it false.
 */
private var isFrist = false

open class HideAIWebViewActivity : BaseViewModelActivity<WebViewModel>() {

    private var title: String? = null
    private var url: String? = null
    /**
     * Set when a switch_company reload loads a trillionBonus page, after which back closes the
     * activity instead of walking web history.
     */
    private var likeIsLogin: Boolean = false


    /**
     * Turns a relative path into a full address under AppLocalData's h5Url: "/a/b" becomes h5Url +
     * "a/b", "a/b" becomes h5Url + "a/b", absolute http or https addresses stay as they are, and
     * null returns null.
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
                        AppLocalData.getInstance().h5Url.toString() + url.substring(1)
                    } else {
                        AppLocalData.getInstance().h5Url.toString() + url
                    }
                }
            }
        } catch (ignored: java.lang.Exception) {
        }
        // Reached only if building the address threw; the input comes back unchanged.
        return url
    }

    override fun providerVMClass(): Class<WebViewModel> {
        return WebViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web_view
    }

    override fun initData() {
        url = intent.getStringExtra("url")
        title = intent.getStringExtra("title")

        if (!TextUtils.isEmpty(url)) {
            // The query is dropped before logging, so parameters such as the token stay out of the
            // log.
            url = getHandlerUrl(url!!)
            LogUtils.logAll("jiazaizhong_web_real", url?.substringBefore("?"))
            load(url!!)
        }
        buildTitleBar().setTitleBar(title)
        LiveEventBus.get("service_center_url", String::class.java)
            .observe(this) {
                load(it)
            }
        progress_bar?.max = 100

        LiveEventBus.get("refresh_certification", String::class.java)
            .observe(this) {
                toEnterpriseCertification()
            }
        // getHandlerUrl always adds version=, so the stored url holds both markers whenever a
        // token existed, and then the event does nothing.
        LiveEventBus.get("switch_company", String::class.java).observe(this) {
            if (url != null) {
                var tmp = url
                if (tmp != null) {
                    if (tmp.contains("token=") && tmp.contains("version=")) {
                        tmp = null
                    }
                }
                if (tmp != null) {
                    if (tmp.contains("trillionBonus")) {
                        //切换公司后，返回时直接关闭页面
                        likeIsLogin = true
                    }
                    //需要重新加载页面
                    isFrist = false
                    // Adds a fresh set of common parameters to the stored url before reloading.
                    load(getHandlerUrl(tmp))
                }
            }
        }
    }

    /**
     * 跳转到企业认证
     */
    private fun toEnterpriseCertification() {
        viewModel.getCorpInfo("").observe(this, Observer {
            ARouter.getInstance().build("/mine/EnterpriseCertificationActivity").navigation()
        })
    }

    override fun initView() {
        //视频无需手势即可播放
        if (Build.VERSION.SDK_INT >= 17) {
            x5WebView.settings.setMediaPlaybackRequiresUserGesture(false)
        }

        // The tap is also reported to the analytics SDK.
        buildTitleBar().ivBack.setOnClickListener {
            if (likeIsLogin) {
                onBackPressed()
            } else {
                handleClickBackKey()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        initHardwareAccelerate()
        // notFastClick here only calls the parent, so these taps have no effect of their own in
        // this class.
        iv_read.setOnClickListener(this)
        iv_liked.setOnClickListener(this)
        iv_share.setOnClickListener(this)
        // The interface is registered only if isFrist is false when the view is built; a page that
        // called toLogin leaves it true until a touch or a company switch resets it.
        if (!isFrist) {
            x5WebView.addJavascriptInterface(
                JSCallJavaInterface(this, viewModel),
                "OCModel"
            )
        }
        x5WebView.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Only acts when the page starting is the one the WebView reports as current, so
                // sub-frame loads leave the views alone.
                if (TextUtils.equals(x5WebView?.url?.trim()?.toString(), url?.trim()?.toString())
                ) {
                    x5WebView.visibility = View.VISIBLE
                    progress_bar?.visibility = View.VISIBLE
                }
            }

            override fun onPageFinished(webView: WebView?, url: String?) {
                super.onPageFinished(webView, url)
                // Here the error view is removed only when the finished page's URL differs from
                // the stored url.
                if (!TextUtils.equals(this@HideAIWebViewActivity.url, x5WebView?.url)) {
                    removeExceptionView()
                }
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
            }

            override fun onReceivedError(
                arg0: WebView?,
                arg1: WebResourceRequest?,
                arg2: WebResourceError?
            ) {
                super.onReceivedError(arg0, arg1, arg2)
            }
        }

        x5WebView?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    isFrist = false
                }
            }
            // Returning false lets the WebView keep handling the touch.
            false
        }
        x5WebView.webChromeClient = object : WebChromeClient() {
            // Held between onShowCustomView and onHideCustomView so the hide step removes the same
            // view and notifies its callback.
            var callback: IX5WebChromeClient.CustomViewCallback? = null
            var customerView: View? = null

            override fun onReceivedTitle(p0: WebView?, p1: String?) {
                setWebViewTitle(p1)
            }

            override fun onProgressChanged(p0: WebView?, p1: Int) {
                // At 100 the bar hides; below that it shows the progress and the WebView is kept
                // visible.
                if (p1 == 100) {
                    progress_bar?.visibility = View.GONE
                } else {
                    progress_bar?.progress = p1
                    x5WebView.visibility = View.VISIBLE
                }
                super.onProgressChanged(p0, p1)
            }

            // Full-screen content, such as video, replaces the WebView inside ll_web: window full
            // screen, title bar hidden, landscape orientation. Any exception is swallowed and
            // leaves the page as it was.
            override fun onShowCustomView(p0: View?, p1: IX5WebChromeClient.CustomViewCallback?) {
                try {
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                    customerView = p0
                    callback = p1
                    customerView?.setBackgroundColor(Color.parseColor("#ff000000"))
                    x5WebView?.visibility = View.GONE
                    p0?.let {
                        ll_web?.addView(
                            it,
                            FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        )
                    }
                    buildTitleBar().visibility = View.GONE
                    super.onShowCustomView(p0, p1)
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } catch (e: Exception) {

                }
            }

            override fun onHideCustomView() {
                try {
                    // FLAG_FULLSCREEN.inv() with FLAG_FULLSCREEN as the mask clears only that
                    // flag, leaving other window flags as they were.
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN.inv(),
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                    buildTitleBar().visibility = View.VISIBLE
                    x5WebView?.visibility = View.VISIBLE
                    if (customerView != null) {
                        ll_web?.removeView(customerView)
                        // Tells the WebView the full-screen view is gone; the orientation returns
                        // to portrait only when a custom view was showing.
                        callback?.onCustomViewHidden()
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                    customerView = null
                    super.onHideCustomView()
                } catch (e: Exception) {

                }
            }
        }
        x5WebView.settings.javaScriptEnabled = true
        x5WebView.settings.domStorageEnabled = true
        x5WebView.settings.builtInZoomControls = false
        x5WebView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        x5WebView.settings.defaultTextEncodingName = "UTF-8"

    }

    override fun notFastClick(v: View?) {
        super.notFastClick(v)
    }

    private fun setWebViewTitle(title: String?) {
        try {
            // Blank titles and null are ignored, as are titles that look like http or https
            // addresses or contain "about", such as about:blank.
            if (title?.isBlank() == true)
                return
            if (title?.isNotEmpty() == true) {
                if (title.startsWith("http://") || title.startsWith("https://") || title.contains("about"))
                    return
                buildTitleBar().setTitleBar(title)
            }
        } catch (e: Exception) {

        }

    }

    /**
     * Back normally steps through web history and is consumed; after a trillionBonus reload it
     * finishes the activity and still falls through to super.onKeyDown.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (likeIsLogin) {
                onBackPressed()
            } else {
                return handleClickBackKey()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        finish()
    }

    private fun handleClickBackKey(): Boolean {
        if (x5WebView.canGoBack()) {
            x5WebView.goBack()
        } else {
            finish()
        }
        // Always reports the key as handled.
        return true
    }

    fun load(url: String) {
        // Logs only the part before the query, so the token parameter is not written out.
        Log.i("123456", " url === ${url.substringBefore("?")}")
        x5WebView.loadUrl(url)
        // JSHookAop is told about each load so the analytics JS bridge can attach to the new page.
        JSHookAop.loadUrl(x5WebView, url)
    }

    private fun initHardwareAccelerate() {
        try {
            // Build.VERSION.SDK is a string; a parse failure is printed and acceleration is left
            // unset.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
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
        x5WebView.resumeTimers()
        x5WebView.destroy()
    }

    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT >= 11) {
            x5WebView.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (Build.VERSION.SDK_INT >= 11) {
            x5WebView.onPause()
        }
    }

    /**
     * Assumes the layout has fl_container and x5WebView; afterwards the WebView is visible.
     */
    protected open fun removeExceptionView() {
        fl_container.removeAllViews()
        fl_container.visibility = View.GONE
        x5WebView.visibility = View.VISIBLE
    }


    override fun startHttp() {
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions reads the result; this class itself does not implement its callbacks.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    /**
     * A nested class with no activity reference: it acts through ctx, ARouter, the event bus and
     * the file-level isFrist. The page sends JSON such as
     * {"event":"downLoad","parmas":"{\"url\":...}"}; unknown events do nothing and any exception,
     * such as a malformed parmas, quietly ends the call.
     */
    class JSCallJavaInterface(val ctx: Context, val viewModel: WebViewModel?) {
        private var orderCode: String? = null

        @JavascriptInterface
        fun goCommonAction(event: String) {
            try {
                val strJson = JSONObject(event)
                val action = strJson.optString("event")
                when (action) {
                    "toInquiry" -> {
                        //去询价页
                        ARouter.getInstance().build("/home/PurchaseOilAct")
                            .withInt("position_type", 6).navigation()
                    }
                    "goBack" -> {
                        if (ctx is Activity) {
                            ctx.finish()
                        }
                    }
                    "toMall" -> {
                        ARouter.getInstance().build("/home/OilMallListActivity").navigation()
                    }
                    "toServiceCompanyQrScan" -> {
                        val targetParams = AdCommonModel()
                        targetParams.targetUrl =
                            "/pages/index/index?action=toWebview"
                        HomeUtil.wxApp(ctx, targetParams)
                    }
                    "downLoad" -> {
                        val parmas = strJson.optString("parmas")
                        val downUrls = JSONObject(parmas)
                        // optString gives "" for a missing url, which is still passed to
                        // ACTION_VIEW.
                        var strUri = downUrls.optString("url")
                        val uri = Uri.parse(strUri)
                        val intent = Intent(Intent.ACTION_VIEW, uri);
                        ctx.startActivity(intent);
                    }
                    "switchCompany" -> {
                        val parmas = strJson.optString("parmas")
                        val companyBean = JSONObject(parmas)
                        val corpNo = companyBean.optString("corpNo")
                        PublicRepositoryData.INSTANCE.getCorpInfoById(corpNo)
                    }
                    "toMyCoupons" -> {
                        ARouter.getInstance().build("/mine/CouponActivity").navigation()
                    }
                    "toLogin" -> {
                        // isFrist is set whether or not the user is logged in; the login screen
                        // opens only when logged out.
                        isFrist = true
                        if (!LoginUtils.isLogin()) {
                            AuthLoginSdk.getInstance().login()
                            return
                        }
                    }
                    "toIndex" -> {
                        ARouter.getInstance().build("/main/mainActivity")
                            .withInt("select", 1).navigation()

                        if (ctx is Activity)
                            ctx.finish()
                    }
                    "toMy" -> {
                        if (!LoginUtils.isLogin()) {
                            AuthLoginSdk.getInstance().login()
                            return
                        }
                        ARouter.getInstance().build("/mine/MineActivity").navigation()

                        if (ctx is Activity)
                            ctx.finish()
                    }
                    "toService" -> {
                        //喜鹊-服务
                        reqInquiryJumpService()
                    }
                }


            } catch (e: Exception) {
            }
        }

        /**
         * 跳转到客服
         */
        private fun reqInquiryJumpService() {
            //获取询价码后拼接客服地址
            MainScope().launch {
                // Looks up an inquiry code in a main-thread coroutine, then posts the
                // customer-service address on service_center_url, whose observer in initData loads
                // it in this WebView.
                val userNo = AppLocalData.getInstance().userNo
                val resultServiceData = PublicRepository.getPopupInquiryCode(userNo)
                var orderCodeData:String? = null
                // Only a response whose errorCode equals this literal supplies the code; any other
                // leaves the code empty.
                if(resultServiceData.errorCode == "00000"){
                    orderCodeData = resultServiceData.data
                }

                // A missing account or mobile is written into the address as the text "null" by
                // string interpolation.
                val consignerMobile = UserUtil.get().userAccount?.mobile
                var serviceUrl = "https://call.example/im/text/1gk8k1.html?phone=${consignerMobile}"
                val orderCode = if (orderCodeData.isNullOrEmpty()) {
                    ""
                } else {
                    orderCodeData
                }
                serviceUrl += "&inquiryOrderCode=${orderCode}"
                val env = AppLocalData.getInstance().url
                serviceUrl += "&inquiryOrderEnv=${env}"
                serviceUrl += "&supplyUserNo=${AppLocalData.getInstance().userNo}"

                LiveEventBus.get<Any>("service_center_url")
                    .post(serviceUrl)
            }
        }

    }

    /**
     * Example: "news/a" becomes h5Url +
     * "news/a?fromType=app&version=V&devinfo=D&cachetimestamp=T&token=K". version and devinfo are
     * always added, devinfo may be empty, and the token is URL-encoded as UTF-8.
     */
    private fun getHandlerUrl(webUrl: String): String {
        var strUrl = webUrl

        //添加From tpye
        var finalUrl = "fromType=app"

        //添加版本号
        finalUrl += "&version=${AppUtils.getVersionName(AppLocalData.getInstance().mContext)}"

        //添加设备信息
        finalUrl += "&devinfo=${getAndroidId()}"

        finalUrl += "&cachetimestamp=${getTime()}"
        var mToken = AppLocalData.getInstance().token
        // A blank token is treated like a missing one, so no token parameter is added.
        if (mToken.isNullOrBlank()) {
            mToken = null
        }
        //添加token
        if (mToken != null) {
            finalUrl += "&token=${URLEncoder.encode(mToken, "UTF-8")}"
        }
        //拼接参数并URL编码
        val charSet = if (strUrl.contains("?")) {
            "&"
        } else {
            "?"
        }
        strUrl += charSet
        strUrl = getCompleteUrl(strUrl) + finalUrl
        return strUrl

    }

    /**
     * Stays empty until LocalDataHelper.isShowPrivacy is true, so no device id is read before
     * that.
     */
    private fun getAndroidId(): String {
        return if (LocalDataHelper.isShowPrivacy()) {
            SystemUtil.getAndroidId()
        } else {
            ""
        }
    }

}
