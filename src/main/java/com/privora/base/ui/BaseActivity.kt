/*
 * Base activity that puts each subclass layout inside a shared wrapper with a title bar, locks the
 * screen to portrait, and rescales display metrics so the screen is 360dp wide. onCreate calls the
 * subclass hooks in a fixed order: initFull, layout inflation, initData, initView, onCreateMap,
 * then doReConnected. doReConnected reruns startHttp whenever the isConnected event arrives as
 * true. Clicks pass through a one-second debounce before reaching notFastClick. Resume, pause and
 * stop report analytics only when LocalDataHelper's privacy flag is set.
 */
package com.privora.base.ui

import android.Manifest
import android.app.Dialog
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.baidu.mobstat.StatService
import com.privora.base.R
import com.privora.base.dialog.LoadingDialog
import com.privora.base.utils.AppUtils
import com.privora.base.utils.LocalDataHelper
import com.privora.base.utils.MyMMKV
import com.privora.base.utils.PushUtil
import com.privora.base.utils.QMUIStatusBarHelper
import com.privora.base.utils.StatusBarUtils
import com.privora.base.widget.TitleBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.umeng.analytics.MobclickAgent

abstract class BaseActivity : AppCompatActivity(), View.OnClickListener {

    private var dialog: Dialog? = null
    private var loadingDialog: LoadingDialog? = null
    val TAG = this.javaClass.simpleName
    @JvmName("getTAGCompat") fun getTAG(): String = TAG
    private val LOCATION_CODE = 301
    private val permissionArray = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
    )
    var titleBar: TitleBar? = null


    open fun doReConnected() {
        // Observed with this activity as the lifecycle owner; only a true value triggers
        // startHttp, and a false value does nothing.
        LiveEventBus.get("isConnected", Boolean::class.java).observe(this) {
            if (it) {
                startHttp()
            }
        }
    }

    open fun startHttp() {

    }



    override fun getResources(): Resources {
        try {
            val res = super.getResources() ?: return super.getResources()
            // scale the display metrics so that the screen width is 360dp
            val targetDensity = res.displayMetrics.widthPixels / 360.0f
            val scaledDensity = res.displayMetrics.scaledDensity
            // Keeps the user's font-scale ratio. With scaledDensity 3.5 over density 3.5 and a
            // target of 4.0, the result is 3.5 / 3.5 * 4.0 = 4.0.
            val targetScaledDensity = scaledDensity / res.displayMetrics.density * targetDensity
            // If either value exceeds 4.5, the unscaled resources are returned. For example, an
            // 1800 px wide screen gives 5.0 and skips scaling.
            if (scaledDensity > 4.5 || targetScaledDensity > 4.5) {
                return super.getResources()
            }
            val displayMetrics = res.displayMetrics
            // The new values are written into res.displayMetrics, and that same res is returned.
            displayMetrics.density = targetDensity
            displayMetrics.scaledDensity = targetScaledDensity
            // Uses the 160-dpi baseline, so a density of 4.0 gives 640.
            displayMetrics.densityDpi = (160 * targetDensity).toInt()
            return res
        } catch (ex: Exception) {
            return super.getResources()
        }
    }

    abstract fun getLayoutId(): Int

    private var lastClick: Long = 0
    /**
     * lastClick changes only when a click passes the filter. Clicks at 0 ms and 900 ms give one
     * notFastClick; a third click at 1000 ms gives another. Sensors tracking runs for every click,
     * whether it passed or not.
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



    open fun onCreateMap(savedInstanceState: Bundle?) {

    }

    open fun initData() {

    }

    open fun initFull() {}

    open fun initView() {
    }

    fun initLoadingDialog() {
        showLoadingDialog()
    }

    open fun isGoneTitleBar(): Boolean {
        return false
    }

    open fun getLoadingDialog(): LoadingDialog? {
        return loadingDialog
    }

    val pageSize = 10
    @JvmName("getPageSizeCompat") fun getPageSize(): Int = pageSize

    override fun onResume() {
        super.onResume()
        // Subclasses can turn off all analytics here by returning false from getBuriedSwitch;
        // otherwise the privacy flag must also be set.
        if (!getBuriedSwitch()) {
            return
        }
        if (LocalDataHelper.isShowPrivacy()) {
            PushUtil().onResume(this)
            MobclickAgent.onPageStart(javaClass.name)
            MobclickAgent.onResume(this)
            StatService.onResume(this)
        }
    }

    override fun onPause() {
        super.onPause()
        if (!getBuriedSwitch()) {
            return
        }
        if (LocalDataHelper.isShowPrivacy()) {
            MobclickAgent.onPageEnd(javaClass.name)
            MobclickAgent.onPause(this)
            StatService.onPause(this)
            PushUtil().onPause(this)
        }
    }


    open fun getBuriedSwitch(): Boolean {
        return true
    }

    protected fun immerse() {
        StatusBarUtils.immerse(this)
    }

    protected fun immerseChange(resId: Int) {
        StatusBarUtils.immerseChange(this, resId)
    }

    protected fun getStatusBarHeight(): Int {
        // Looks up the platform dimen by name and returns 0 when the resource is not found.
        var id: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        var statusBarHeight = 0
        if (id > 0) {
            statusBarHeight = resources.getDimensionPixelSize(id)
        }
        return statusBarHeight
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        super.onCreate(savedInstanceState)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // A decoded 0 is treated as "nothing stored yet," so the screen height in pixels is saved
        // only the first time.
        if (MyMMKV.mmkv.decodeInt("max_size") == 0) {
            MyMMKV.mmkv.encode("max_size", resources.displayMetrics.heightPixels)
        }

        // Runs before any content view is set, so subclasses can adjust the window first.
        initFull()

        val wrapperView = View.inflate(this, R.layout.activity_wrapper, null) as LinearLayout
        // A layout id of 0 or less leaves the wrapper holding only its own views.
        if (getLayoutId() > 0) {
            View.inflate(this, getLayoutId(), wrapperView)
        }
        setContentView(wrapperView)
        // The title bar comes from the wrapper layout and may be null; it is hidden only when it
        // exists and the subclass asks.
        val view = findViewById<TitleBar>(R.id.title_bar)
        titleBar = view
        if (view != null && isGoneTitleBar()) {
            view.visibility = View.GONE
        }
        // Created before initData and initView so that those hooks can already show loading.
        loadingDialog = LoadingDialog.loading(this, "加载中")

        initData()
        initView()

        onCreateMap(savedInstanceState)
        doReConnected()

        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // Marks the start of the visible session; onRestart resets it, and onStop measures from
        // it.
        startTime = System.currentTimeMillis()

    }

    var startTime = 0L

    open fun showLoadingDialog() {
        showLoading(true)
    }

    open fun hideLoadingDialog() {
        showLoading(false)

    }

    fun hideLoading() {
        hideLoadingDialog()
    }

    open fun showLoading(show: Boolean) {
        // Does nothing once the activity is finishing or destroyed.
        if (isFinishing || isDestroyed) {
            return
        }
        loadingDialog?.run {
            // Shows only if the dialog is not already showing; hiding dismisses unconditionally.
            if (show && !isShowing) {
                show()
            }
            if (!show) {
                dismiss()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        if (!LocalDataHelper.isShowPrivacy()) {
            return
        }
        // Logs only when the whole app has gone to the background. Elapsed time is converted to
        // whole seconds, so 95,400 ms is logged as 95.
        if (!AppUtils.isAppOnForeground(this)) {
            val elapsedMillis = System.currentTimeMillis() - startTime
            AppUtils.saveUserActionLog(elapsedMillis / 1000, "openTerminal")
        }
    }

    override fun onRestart() {
        startTime = System.currentTimeMillis()
        super.onRestart()
    }


    open fun isShowLoading(): Boolean {
        return if (loadingDialog?.isShowing == true) {
            true
        } else {
            false
        }
    }

    protected fun requestPermission(permissions: Array<String>) {
        // Below Android M nothing is requested. Otherwise only permissions not yet granted are
        // requested, and the request is skipped when that list is empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val requestPermissions: MutableList<String> = ArrayList()
            for (permission in permissions) {
                if (!checkPermission(permission)) requestPermissions.add(permission)
            }
            if (requestPermissions.isNotEmpty()) {
                // Request code 1 is the only code onRequestPermissionsResult handles.
                requestPermissions(requestPermissions.toTypedArray(), 1)
            }
        }
    }

    protected fun checkPermission(permisssion: String): Boolean {
        return checkSelfPermission(permisssion) == PackageManager.PERMISSION_GRANTED
    }

    open fun handleNoPermission(permissions: MutableList<String>) {

    }

    open fun buildTitleBar(): TitleBar {
        return titleBar!!
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            1 -> {
                val noPermissions: MutableList<String> = ArrayList()
                // Collects each permission whose grant result is not GRANTED; handleNoPermission
                // is called only if at least one was denied.
                for (i in grantResults.indices) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) noPermissions.add(
                        permissions[i]
                    )
                }
                if (noPermissions.isNotEmpty()) {
                    handleNoPermission(noPermissions)
                }
            }
        }
    }

    override fun onDestroy() {
        // The dialog is dismissed before the superclass tears the activity down.
        loadingDialog?.dismiss()
        super.onDestroy()
        hideLoading()
    }

}
