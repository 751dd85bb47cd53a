/*
 * Gives an activity a ViewModel of the class its subclass names, bound to the activity's
 * lifecycle. onCreate creates the ViewModel, runs the parent setup, subscribes to the ViewModel's
 * error and finally streams, then calls startHttp. Subclasses react to those streams by overriding
 * requestError and requestFinally.
 */
package com.privora.base.ui

import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import com.privora.base.http.BaseException

abstract class BaseViewModelActivity<VM : BaseViewModel> : BaseActivity() {

    lateinit var viewModel: VM
        protected set
    /**
     * The property already produces a JVM getter named getViewModel, so this explicit function
     * needs a different JVM name to avoid a signature clash.
     */
    @JvmName("getViewModelCompat") fun getViewModel(): VM = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // The ViewModel is assigned before super.onCreate, so anything super.onCreate runs can
        // already read it.
        initVM()
        super.onCreate(savedInstanceState)
        startObserve()
        startHttp()
    }


    /**
     * 创建并初始化 viewModel
     */
    private fun initVM() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Called before the ViewModel and the layout exist, so it runs before any platform
            // WebView in this activity is created.
            WebView.enableSlowWholeDocumentDraw()
        }
        // The !! means a subclass must return a non-null class here, or onCreate throws.
        viewModel = ViewModelProvider(this).get(providerVMClass()!!)
        lifecycle.addObserver(viewModel)
    }


    fun isModelInitialized(): Boolean {
        return this::viewModel.isInitialized
    }

    /**
     * 数据绑定
     */
    private fun startObserve() {
        viewModel.getError().observe(this, {
            //隐藏Progress对话框
            //隐藏已加载动画
            hideLoading()
            requestError(it)
        })
        viewModel.getFinally().observe(this, {
            requestFinally(it)
        })
    }

    /**
     * 提供ViewModel的Class
     */
    abstract fun providerVMClass(): Class<VM>?

    open fun requestError(exception: BaseException?) {}
    open fun requestFinally(code: Int?) {}

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(viewModel)
    }

}
