/*
 * Creates the view model before the base view setup and registers it as a lifecycle observer. Once
 * the activity is created, it routes the view model's error and finally events to requestError and
 * requestFinally. If providerVMClass returns null, viewModel stays unset and no observing happens.
 */
package com.privora.base.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.privora.base.http.BaseException
import com.privora.base.viewmodel.CommonViewModel

/**
 * BaseTagFragment with a view model, set up like BaseViewModelFragment.
 */
abstract class BaseTagViewModelFragment<VM : CommonViewModel> : BaseTagFragment() {

    /**
     * initVM sets this only when providerVMClass is not null, which is why the isInitialized
     * checks exist.
     */
    protected lateinit var viewModel: VM

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The ViewModel is created before super.onViewCreated, which runs initView and initData.
        initVM()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initVM() {
        providerVMClass()?.let {
            viewModel = ViewModelProvider(this).get(it)
            lifecycle.addObserver(viewModel)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (this::viewModel.isInitialized) {
            lifecycle.removeObserver(viewModel)
        }
    }

    /**
     * This runs after onViewCreated, so viewModel is already set when observing starts.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        startObserve()
        startHttp()
    }

    private fun startObserve() {
        if (!this::viewModel.isInitialized) return
        // The observer is bound to viewLifecycleOwner, so it is dropped with the view. hideLoading
        // runs before requestError.
        viewModel.getError().observe(viewLifecycleOwner, {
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
