/*
 * Gives a fragment an optional ViewModel of the class its subclass names. onViewCreated creates it
 * and adds it as a lifecycle observer, and onActivityCreated then subscribes to its error and
 * finally streams and calls startHttp. If providerVMClass returns null, viewModel stays unset and
 * every later step that needs it is skipped.
 */
package com.privora.base.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.privora.base.http.BaseException
import com.privora.base.viewmodel.CommonViewModel

abstract class BaseViewModelFragment<VM : CommonViewModel> : BaseFragment() {

    protected lateinit var viewModel: VM
    /**
     * The property already produces a JVM getter named getViewModel, so this function takes
     * another JVM name to avoid a clash.
     */
    @JvmName("getViewModelCompat") protected fun getViewModel(): VM = viewModel

    private val fragmentName = javaClass.simpleName;

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Runs before super.onViewCreated, so a ViewModel from a non-null provider is ready for
        // the parent's view setup.
        initVM()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initVM() {
        // A null class leaves viewModel uninitialised; use isModelInitialized before reading it.
        providerVMClass()?.let {
            viewModel = ViewModelProvider(this).get(it)
            lifecycle.addObserver(viewModel)
        }
    }

    fun isModelInitialized(): Boolean {
        return this::viewModel.isInitialized
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guarded because the ViewModel is never created when providerVMClass returned null.
        if(this::viewModel.isInitialized) {
            lifecycle.removeObserver(viewModel)
        }
    }

    /**
     * 初始化订阅模块
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        startObserve()
        startHttp()
    }

    private fun startObserve() {
        // With no ViewModel there is nothing to observe, so requestError and requestFinally are
        // never called.
        if (!this::viewModel.isInitialized) return
        // Observers follow the fragment's view lifecycle, so they stay active as
        // long as the view.
        viewModel.getError().observe(viewLifecycleOwner, {
            //隐藏Progress对话框
            //隐藏已加载动画
            hideLoading()
            requestError(it)
        })
        viewModel.getFinally().observe(viewLifecycleOwner, {
            requestFinally(it)
        })
    }

    /**
     * 提供ViewModel的Class
     */
    abstract fun providerVMClass(): Class<VM>?

    open fun requestError(exception: BaseException?) {}
    open fun requestFinally(code: Int?) {}



}
