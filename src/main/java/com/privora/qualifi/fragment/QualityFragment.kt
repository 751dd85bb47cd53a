/*
 * Shows the qualifications H5 page in an X5 WebView under a title bar. initView configures the
 * WebView, exposes a JavaScript bridge named android, moves the title bar below the status bar and
 * loads the page from the H5 base URL in AppLocalData. The pause, resume and destroy overrides
 * keep the WebView in step with the fragment's view lifecycle. Every step finds the WebView again
 * by id from the fragment's root view, so these calls need that view to exist.
 */
package com.privora.qualifi.fragment

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.widget.LinearLayout

import com.privora.base.AppLocalData
import com.privora.base.ui.BaseViewModelFragment
import com.privora.base.ui.BaseWebViewActivity
import com.privora.base.utils.QMUIStatusBarHelper
import com.privora.base.viewmodel.CommonViewModel
import com.privora.base.widget.TitleBar
import com.privora.base.widget.X5WebView
import com.privora.qualifi.R
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class QualityFragment : BaseViewModelFragment<CommonViewModel>() {

    companion object {
        fun newInstance(): QualityFragment {
            return QualityFragment()
        }
    }

    override fun providerVMClass(): Class<CommonViewModel> = CommonViewModel::class.java

    override fun getLayoutId(): Int = R.layout.quality_fragment_layout

    override fun initView(view: View) {
        this.view!!.findViewById<TitleBar>(R.id.title_bar).setTitleBar(requireActivity().getString(R.string.app_name_quality)).switchBackStyle(0)
        this.view!!.findViewById<X5WebView>(R.id.x5WebView).settings.javaScriptEnabled = false
        this.view!!.findViewById<X5WebView>(R.id.x5WebView).settings.cacheMode = WebSettings.LOAD_NO_CACHE
        //Android API大于11时才能控制X5是否开启硬件加速。
        initHardwareAccelerate()
        // Page scripts reach this object as window.android; with no activity attached, null is
        // passed instead.
        this.view!!.findViewById<X5WebView>(R.id.x5WebView).addJavascriptInterface(
            activity?.let { BaseWebViewActivity.JSCallJavaInterface(it, null) },
            "android"
        )
        // Lets the page start media without a tap; the property exists from API 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.view!!.findViewById<X5WebView>(R.id.x5WebView).settings.mediaPlaybackRequiresUserGesture = false
        }
        this.view!!.findViewById<X5WebView>(R.id.x5WebView).webViewClient = object : WebViewClient() {
            override fun onPageStarted(webView: WebView?, s: String?, bitmap: Bitmap?) {
                super.onPageStarted(webView, s, bitmap)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }
        }

        this.view!!.findViewById<X5WebView>(R.id.x5WebView).webChromeClient = WebChromeClient()

        // These settings come after the earlier ones and override them, so the page ends up with
        // JavaScript and DOM storage on and no cache.
        this.view!!.findViewById<X5WebView>(R.id.x5WebView).settings.javaScriptEnabled = true
        this.view!!.findViewById<X5WebView>(R.id.x5WebView).settings.domStorageEnabled = true // 激活WebStorage 本地储存空间
        this.view!!.findViewById<X5WebView>(R.id.x5WebView).settings.builtInZoomControls = false // 用于设置是否使用内置的缩放机制,设置为 false ，禁用滑动缩放
        this.view!!.findViewById<X5WebView>(R.id.x5WebView).settings.cacheMode = WebSettings.LOAD_NO_CACHE
        this.view!!.findViewById<X5WebView>(R.id.x5WebView).settings.defaultTextEncodingName = "UTF-8"
        updateBarLayout()
        // The path is joined with no separator, so the base URL must end with a slash; for
        // example, base X/ gives X/pages/qualifications/qualificationsWebview.
        load(AppLocalData.instance.getH5Url() + "pages/qualifications/qualificationsWebview")
    }

    /**
     * 更新标题栏布局
     */
    private fun updateBarLayout() {
        val statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(requireActivity())
        // The cast requires the title bar's parent to be a LinearLayout, and a top margin equal to
        // the status bar height keeps the bar clear of the status bar.
        val layoutParams = view!!.findViewById<TitleBar>(R.id.title_bar).layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = statusBarHeight
        view!!.findViewById<TitleBar>(R.id.title_bar).layoutParams = layoutParams
    }

    fun load(url: String) {
        val x5WebView = view!!.findViewById<X5WebView>(R.id.x5WebView)
        x5WebView.loadUrl(url)
        // Passes the same view and URL to the Sensors JS hook after the load starts.
        JSHookAop.loadUrl(x5WebView, url)
    }

    //界面恢复/暂停是处理WebView的逻辑。
    override fun onPause() {
        super.onPause()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view!!.findViewById<X5WebView>(R.id.x5WebView).onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view!!.findViewById<X5WebView>(R.id.x5WebView).onResume()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (view?.findViewById<X5WebView>(R.id.x5WebView) != null) {
            // resumeTimers acts on every WebView in the process, so timers are left running for
            // other WebViews before this one is destroyed.
            view!!.findViewById<X5WebView>(R.id.x5WebView).resumeTimers()
            (view?.findViewById(R.id.x5WebView) as X5WebView?)!!.destroy()
        }
    }

    class JSCallJavaInterface(val ctx: Context) {
        @JavascriptInterface
        fun callJava(msg: String) {
        }
    }

    override fun initData() {
    }

    override fun startHttp() {

    }

    private fun initHardwareAccelerate() {
        try {
            // Build.VERSION.SDK is the API level as text; if parsing fails, the exception is
            // caught and the flag is skipped.
            val sdk = Integer.parseInt(Build.VERSION.SDK)
            // SDK版本在11以上的才启用硬件加速
            if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
                // The flag is set on the host activity's window, so it covers all of that
                // activity's views.
                requireActivity().window.setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
