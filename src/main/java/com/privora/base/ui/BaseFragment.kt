/*
 * Base fragment that inflates getLayoutId into mainView, then in onViewCreated runs initView,
 * initData and doReConnected in that order. Bundle arguments go to initArgumentData before
 * super.onCreate, and mContext is set to the host activity in onCreate. Page analytics run on
 * resume and pause only when the privacy flag is set. Sensors fragment tracking runs on resume,
 * pause, view creation, hidden changes and visibility hints. The title bar is taken from a hosting
 * BaseActivity.
 */
package com.privora.base.ui

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.baidu.mobstat.StatService
import com.privora.base.R
import com.privora.base.utils.LocalDataHelper
import com.privora.base.widget.TitleBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.umeng.analytics.MobclickAgent

abstract class BaseFragment : Fragment(), View.OnClickListener {

    private var dialog: Dialog? = null
    val TAG = this.javaClass.simpleName
    /**
     * Assigned in onCreate; it must not be read before then.
     */
    protected lateinit var mContext: Activity
    @JvmName("getMContextCompat") protected fun getMContext(): Activity = mContext
    private val LOCATION_CODE = 301
    private val permissionArray = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
    )
    open lateinit var mainView: View

    open fun doReConnected() {
        // Tied to the view lifecycle, so it must run after the view exists; onViewCreated calls
        // it.
        LiveEventBus.get("isConnected", Boolean::class.java).observe(viewLifecycleOwner) {
            if (it) {
                startHttp()
            }
        }
    }

    abstract fun startHttp()


    abstract fun getLayoutId(): Int

    var lastClick: Long = 0
    /**
     * Same one-second filter as BaseActivity. Here lastClick is public, so other code can reset
     * it.
     */
    override fun onClick(v: View?) {
        val curTime = System.currentTimeMillis()
        if (curTime - lastClick >= 1000) {
            lastClick = curTime
            notFastClick(v)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    open fun notFastClick(v: View?) {
        // 快速点击事件，间隔相同1秒
    }

    abstract fun initData()

    open val pageSize = 10
    @JvmName("getPageSizeCompat") fun getPageSize(): Int = pageSize

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs only when arguments exist, and before super.onCreate.
        arguments?.let { initArgumentData(it) }
        super.onCreate(savedInstanceState)
        mContext = activity as Activity

    }

    override fun onResume() {
        super.onResume()
        if (LocalDataHelper.isShowPrivacy()) {
            MobclickAgent.onPageStart(javaClass.name)
            StatService.onPageStart(activity, javaClass.name)
        }
        FragmentTrackHelper.trackFragmentResume(this)
    }

    open fun initArgumentData(bundle: Bundle) {

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent; the result is kept in mainView and returned as the fragment's
        // view.
        mainView = inflater.inflate(getLayoutId(), null)
        return mainView
    }

    fun initLoadingDialog() {
        // Any earlier dialog is dismissed first, so only the newest one is held for hideLoading.
        dialog?.dismiss()
        dialog = Dialog(mContext, R.style.loadingDialog).apply {
            setContentView(R.layout.dialog_loading)
            // The user cannot cancel this dialog, so it stays up until hideLoading or another
            // initLoadingDialog call.
            setCancelable(false)
            show()
        }

    }

    fun hideLoading() {
        dialog?.dismiss()
    }

    /**
     * Returns null unless the host activity is a BaseActivity.
     */
    open fun buildTitleBar() : TitleBar? {
        val activity = activity

        if (activity is BaseActivity) {
            return activity.buildTitleBar()
        }

        return null
    }



    protected open fun setTitleBar(title: CharSequence?) {
        // A null title leaves the title bar unchanged.
        if (title == null) {
            return
        }

        val titleBar = buildTitleBar()
        titleBar!!.setTitleBar(title)
    }

    protected open fun setTitleBar(resTitle: Int) {
        // Resolves the string resource, then goes through the CharSequence overload.
        setTitleBar(resources.getString(resTitle))
    }

    abstract fun initView(view: View)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initView runs before initData, so data loading can rely on views set up from the given
        // view.
        initView(view)
        initData()
        doReConnected()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }



    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        if (LocalDataHelper.isShowPrivacy()) {
            MobclickAgent.onPageEnd(javaClass.name)
            StatService.onPageEnd(activity, javaClass.name)
        }
        FragmentTrackHelper.trackFragmentPause(this)
    }

    fun setStatusBarColor(color: Int) {
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }


}
