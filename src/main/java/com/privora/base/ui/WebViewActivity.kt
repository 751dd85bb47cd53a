/*
 * Shows one web page in a WebView, using the address, title and flags passed in the launching
 * intent. initData reads these extras and rewrites the address through getHandlerUrl before
 * loading it. getHandlerUrl adds app query parameters, resolves relative paths against the
 * configured H5 base through getCompleteUrl, and adds the login token only for that base's host.
 * initView sets up the WebView and its clients, and page titles fill the title bar unless
 * showTitleOnly is set. Back presses step back through the WebView history before closing, and the
 * pause and resume callbacks are passed on to the WebView.
 */
package com.privora.base.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.privora.base.AppLocalData
import com.privora.base.R
import com.privora.base.utils.AppUtils
import com.privora.base.utils.LogUtils
import com.privora.base.utils.SystemUtil
import com.privora.base.viewmodel.WebViewModel
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import kotlinx.android.synthetic.main.activity_webview.*
import java.net.URLEncoder

class WebViewActivity : BaseViewModelActivity<WebViewModel>() {
    companion object {
        fun openSelf(activity: Context, url: String) {
            val intent = Intent(activity, BaseWebViewActivity::class.java)
            intent.putExtra("url", url)
            activity.startActivity(intent)
        }
    }

    var url: String? = null
    var type: String? = null

    var title: String? = null
    /**
     * When true, the intent's title stays in the bar and getHandlerUrl adds only fromType, with no
     * version or device id.
     */
    var showTitleOnly: Boolean? = false//如果该字段为true，则只使用url和title

    override fun getLayoutId() = R.layout.activity_webview

    override fun initData() {
        type = intent.getStringExtra("type")
        url = intent.getStringExtra("url")
        title = intent.getStringExtra("title")
        // This is set before getHandlerUrl runs because that method checks it to choose which
        // parameters to add.
        showTitleOnly = intent.getBooleanExtra("showTitleOnly", false)
        if (!TextUtils.isEmpty(url)) {
            url = url?.let { getHandlerUrl(it) }
            LogUtils.logAll("jiazaizhong_web_real", url?.substringBefore("?"))
        }
        // If no url is given, nothing is loaded, but the title bar still gets the intent title.
        url?.let { load(it) }
        buildTitleBar().setTitleBar(title)
    }


    override fun initView() {
        if (Build.VERSION.SDK_INT >= 17) {
            webView.settings.mediaPlaybackRequiresUserGesture = false
        }
        buildTitleBar().ivBack.setOnClickListener {
            handleClickBackKey()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        initHardwareAccelerate()
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }


            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }

        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                // Because the field is nullable, only an explicit false lets page titles replace
                // the bar text, so null also keeps the intent title.
                if (showTitleOnly == false) {
                    setWebViewTitle(title)
                }
            }
        }

        webView.settings.javaScriptEnabled = true//设置WebView支持JavaScript，默认不支持
        webView.settings.domStorageEnabled = true//设置内部缓存
        webView.settings.builtInZoomControls = false
        webView.settings.setDefaultTextEncodingName("UTF-8")

    }

    private fun setWebViewTitle(title: String?) {
        try {
            // Blank titles become null, so the bar keeps its current text.
            val fleetTitle = if (title.isNullOrBlank()) null else title
            fleetTitle?.let {
                if (it.startsWith("http://") || it.startsWith("https://")) {
                    // 当前接收到的消息不是标题，直接返回
                    return
                }
                buildTitleBar().setTitleBar(it)
            }
        } catch (e: Exception) {
        }
    }


    override fun providerVMClass(): Class<WebViewModel> {
        return WebViewModel::class.java
    }

    override fun startHttp() {

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed, because handleClickBackKey returns true whether it
            // went back in history or finished the activity.
            return handleClickBackKey()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun notFastClick(v: View?) {
        super.notFastClick(v)
    }

    /**
     * The toolbar back icon and the hardware back key both use this, so both behave the same way.
     */
    private fun handleClickBackKey(): Boolean {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
        }
        return true
    }

    //加载一个界面
    fun load(url: String) {
        Log.i("123456", " url === ${url.substringBefore("?")}")
        webView.let {
            it.loadUrl(url)
            // The same URL is also passed to the SensorsData JSHookAop after the WebView starts
            // loading.
            JSHookAop.loadUrl(it, url)
        }
    }

    private fun initHardwareAccelerate() {
        try {
            // This reads the SDK level from a string, and any parse exception is caught below, so
            // hardware acceleration is then just not requested.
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
        webView.resumeTimers()
        webView!!.destroy()
        webView.destroy()
    }

    /**
     * 加载html数据
     */
    fun loadDataWithBaseURL(wv: WebView?, htmlStr: String?) {
        // A null view or empty HTML is ignored, and the empty check also rules out null before the
        // !! below.
        if (wv == null) {
            return
        }
        if (TextUtils.isEmpty(htmlStr)) {
            return
        }
        wv.loadDataWithBaseURL(null, htmlStr!!, "text/html", "utf-8", null)
        JSHookAop.loadDataWithBaseURL(wv, null, htmlStr, "text/html", "utf-8", null)
    }


    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause()
        }
    }

    /**
     * webViewUrl
     * */
    private fun getHandlerUrl(webUrl: String): String {
        // Example: webUrl "a/b" with showTitleOnly true becomes "a/b?", getCompleteUrl puts the
        // h5Url value in front, and "fromType=app" is added to give h5Url + "a/b?fromType=app".
        var handlerWebUrl = webUrl
        var param: String = "fromType=app"
        if (showTitleOnly == false) {
            //版本号
            param += "&version=${URLEncoder.encode("${AppUtils.getVersionName(AppLocalData.instance.mContext)}", "UTF-8")}"
            //设备号
            param += "&devinfo=${URLEncoder.encode("${SystemUtil.getAndroidId()}", "UTF-8")}"
        }
        //判断?和&  如果url已携带参数
        val findUrlRed = handlerWebUrl.contains("?")
        // The separator is added before the URL is resolved, so param can then be joined on
        // directly; a URL that already has a "?" gets "&" instead.
        if (findUrlRed) {
            handlerWebUrl += "&"
        } else {
            handlerWebUrl += "?"
        }
        val completeUrl = getCompleteUrl(handlerWebUrl)
        //token
        val token = AppLocalData.instance.token
        val realToken = if (token.isNullOrBlank()) null else token
        // The token is sent only when the resolved URL's host matches the configured h5Url host,
        // so pages on other hosts never get it.
        if (null != realToken && isH5Host(completeUrl)) {
            param += "&token=${URLEncoder.encode(realToken, "UTF-8")}"
        }
        return completeUrl + param

    }

    /**
     * Hosts are compared ignoring case, and a missing base, a missing host or any parse exception
     * gives false.
     */
    private fun isH5Host(url: String): Boolean {
        return try {
            val base: String = AppLocalData.instance.h5Url ?: return false
            val host = Uri.parse(url).host ?: return false
            val baseHost = Uri.parse(base).host ?: return false
            host.equals(baseHost, ignoreCase = true)
        } catch (e: Exception) {
            false
        }
    }
}
