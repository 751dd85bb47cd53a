/*
 * Shows a centered popup with a web view that loads the given url, a progress bar that tracks the
 * load, and a close icon. The popup is capped at 90% of the app width and 80% of the app height.
 * The host must forward onResume and onPause so the web view follows its lifecycle. On destroy,
 * the web view's timers are resumed before the web view is destroyed.
 */
package com.privora.base.dialog

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.privora.base.R
import com.privora.base.utils.LogUtils
import com.privora.base.utils.WebViewUtils
import com.privora.base.widget.X5WebView
import com.lxj.xpopup.core.CenterPopupView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

class ImagePopup(context: Context, var url: String? = null) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.image_pop

    override fun onCreate() {
        super.onCreate()
        var iv_close = findViewById<ImageView>(R.id.iv_close)
        initV()
        iv_close.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }


    private fun initV() {
        var progress_bar = findViewById<ProgressBar>(R.id.progress_bar)
        var x5WebView = findViewById<X5WebView>(R.id.x5WebView)
        x5WebView?.setDefault()
        LogUtils.logAll("jiazaizhong_web_real00", url)
        WebViewUtils.loadDataWithBaseURL(x5WebView, url)
        // A max of 100 matches the 0 to 100 progress that the chrome client reports. At 100 the
        // bar is hidden instead of filled.
        progress_bar?.max = 100
        x5WebView.setWebChromeClient(object : WebChromeClient() {
            // These overrides are empty, so custom views, their hiding and page titles are
            // ignored.
            override fun onShowCustomView(customerView: View?, callback: IX5WebChromeClient.CustomViewCallback?) {}
            override fun onHideCustomView() {}
            override fun onReceivedTitle(webView: WebView?, s: String?) {}

            override fun onProgressChanged(webView: WebView?, progres: Int) {
                if (progres == 100) {
                    progress_bar?.visibility = View.GONE
                } else {
                    progress_bar?.progress = progres
                }
                super.onProgressChanged(webView, progres)
            }
        })
        x5WebView.settings.javaScriptEnabled = true
        x5WebView.settings.domStorageEnabled = true

        x5WebView.settings.setBuiltInZoomControls(false) //隐藏原生的缩放控件
        //不使用缓存
        x5WebView.settings.setCacheMode(2)
        x5WebView.settings.setDefaultTextEncodingName("UTF-8")
    }
    override fun getMaxWidth(): Int {
        // For example, an app width of 1080 pixels gives 972 as the maximum width.
        return (com.lxj.xpopup.util.XPopupUtils.getAppWidth(getContext()) * .9f).toInt()
    }

    override fun getMaxHeight(): Int {
        return (com.lxj.xpopup.util.XPopupUtils.getAppHeight(getContext()) * .8f).toInt()
    }


    fun onResume() {
        // Both lifecycle forwards look up the web view by id on each call rather than holding a
        // reference.
        if (Build.VERSION.SDK_INT >= 11) {
            findViewById<X5WebView>(R.id.x5WebView).onResume()
        }
    }

    fun onPause() {
        if (Build.VERSION.SDK_INT >= 11) {
            findViewById<X5WebView>(R.id.x5WebView).onPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<X5WebView>(R.id.x5WebView).run {
            // The timers are resumed before destroy so that an earlier pause does not leave them
            // stopped.
            resumeTimers()
            destroy()
        }
    }
}
