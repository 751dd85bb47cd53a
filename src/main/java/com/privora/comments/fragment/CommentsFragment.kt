/*
 * Shows the comments management web page in an X5 WebView beneath a title bar. initView sets the
 * title, configures the WebView, registers a JavaScript bridge and a WebViewClient, moves the
 * title bar below the status bar, then loads a page under the stored H5 base URL. onPause,
 * onResume and onDestroy pass the lifecycle on to the WebView, which is never cached and is found
 * again by id each time.
 */
package com.privora.comments.fragment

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
import com.privora.comments.R
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class CommentsFragment : BaseViewModelFragment<CommonViewModel>() {


    /**
     *  加载布局
     */
    override fun getLayoutId(): Int {
        return R.layout.comments_fragment_layout
    }

    /**
     * 初始化
     */
    override fun initView(view: View) {
        requireView().findViewById<TitleBar>(R.id.title_bar).setTitleBar(requireActivity().getString(R.string.comments))
            .switchBackStyle(0)
        requireView().findViewById<X5WebView>(R.id.x5WebView)
            .getSettings().javaScriptEnabled = false
        requireView().findViewById<X5WebView>(R.id.x5WebView)
            .getSettings().cacheMode =
            WebSettings.LOAD_NO_CACHE // 不缓存页面

        initHardwareAccelerate()
        // Page scripts reach this object as window.android; if the fragment has no activity, the
        // argument passed is null.
        requireView().findViewById<X5WebView>(R.id.x5WebView).addJavascriptInterface(
            activity?.let { BaseWebViewActivity.JSCallJavaInterface(it, null) }, "android"
        )
        //方法回调接口
        requireView().findViewById<X5WebView>(R.id.x5WebView).setWebViewClient(object : WebViewClient() {

            // Both callbacks only delegate to the superclass, so page loading behaves as it would
            // with a plain WebViewClient.
            override fun onPageStarted(
                webView: WebView?,
                s: String?,
                bitmap: Bitmap?
            ) { // 页面开始
                super.onPageStarted(webView, s, bitmap)
            }

            override fun onPageFinished(webView: WebView?, s: String?) { // 页面结束
                super.onPageFinished(webView, s)
            }

        })

        requireView().findViewById<X5WebView>(R.id.x5WebView).setWebChromeClient(WebChromeClient())
        // These values are set after the bridge and client but before load below, so the first
        // page request already runs with JavaScript and DOM storage on and caching off.
        requireView().findViewById<X5WebView>(R.id.x5WebView).getSettings().javaScriptEnabled = true
        requireView().findViewById<X5WebView>(R.id.x5WebView).getSettings().domStorageEnabled = true
        requireView().findViewById<X5WebView>(R.id.x5WebView).getSettings().builtInZoomControls = false
        requireView().findViewById<X5WebView>(R.id.x5WebView).getSettings().cacheMode =
            WebSettings.LOAD_NO_CACHE // 不缓存页面
        requireView().findViewById<X5WebView>(R.id.x5WebView).getSettings().defaultTextEncodingName = "UTF-8"

        updateBarLayout()

        // The path is joined without a separator, so the stored base URL must end with a slash for
        // the path to resolve as intended.
        load(AppLocalData.getInstance().getH5Url() + "pages/comments/commentListManage?navHiden=1")

    }

    private fun updateBarLayout() {
        //按状态栏高度下移顶部bar
        val mStatusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(requireActivity())

        // The cast requires the title bar's parent to be a LinearLayout, otherwise it throws
        // ClassCastException; assigning the params back applies the new margin.
        val params =
            requireView().findViewById<TitleBar>(R.id.title_bar).layoutParams as LinearLayout.LayoutParams
        // 设置TitleBar的上边距
        params.topMargin = mStatusBarHeight
        requireView().findViewById<TitleBar>(R.id.title_bar).layoutParams = params
    }

    /**
     * 初始化加载
     */
    override fun initData() {

    }

    /**
     * 订阅
     */
    override fun startHttp() {
    }

    /**
     * requireView throws IllegalStateException if the view does not exist yet or is already gone;
     * the analytics hook receives the same WebView and URL.
     */
    fun load(url: String) {
        val webView = requireView().findViewById<X5WebView>(R.id.x5WebView)
        webView.loadUrl(url)
        // 埋点
        JSHookAop.loadUrl(webView, url)
    }

    override fun onPause() {
        super.onPause()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            /**
             * x5webview的暂停
             */
            requireView().findViewById<X5WebView>(R.id.x5WebView).onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            /**
             * x5webview的返回
             */
            requireView().findViewById<X5WebView>(R.id.x5WebView).onResume()
        }
    }

    /**
     * 启用硬件加速
     */
    private fun initHardwareAccelerate() {
        // Any exception, for example from parsing Build.VERSION.SDK, is only printed, and the
        // window flag stays unset.
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                // Passing the flag as both value and mask sets only the hardware acceleration bit
                // and leaves other window flags unchanged.
                requireActivity().window.setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * x5webview生命周期
     */
    override fun onDestroy() {
        super.onDestroy()
        // view is nullable here, so the WebView is resumed and destroyed only while the view still
        // exists.
        if (view?.findViewById<X5WebView>(R.id.x5WebView) != null) {
            (view?.findViewById<X5WebView>(R.id.x5WebView))!!.resumeTimers()
            (view?.findViewById<X5WebView>(R.id.x5WebView))!!.destroy()
        }
    }

    class JSCallJavaInterface(
        val ctx: Context
    ) {
        @JavascriptInterface
        fun callJava(msg: String) {

        }
    }


    override fun providerVMClass(): Class<CommonViewModel>? {
        return CommonViewModel::class.java
    }

    companion object {
        fun newInstance(): CommentsFragment {
            return CommentsFragment()
        }
    }
}
