/*
 * Runs app-wide startup once per process launch, but only in the process that passes
 * AppUtils.checkProcess. onCreate stores the application context in the companion and in
 * AppLocalData, sets up toasts, the activity lifecycle manager and MMKV, then starts LiveEventBus
 * on a background thread. initThirdSdk starts push and Sensors analytics only after the privacy
 * check passes, and it reads mContext, so onCreate must set mContext first. Routing is initialised
 * next, and the module applications named in moduleInitArr are created by reflection last.
 */
package com.privora.supply

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.os.StrictMode
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.BaseApp
import com.privora.base.location.LocationSDKManager
import com.privora.base.ui.ActivityLifeCycleManager
import com.privora.base.utils.AppUtils
import com.privora.base.utils.CountUtil
import com.privora.base.utils.LocalDataHelper
import com.privora.base.utils.PushUtil
import com.privora.base.utils.SmartRefreshThemeUtil
import com.privora.push.JPushUtil
import com.hjq.toast.ToastUtils
import com.hjq.toast.CustomToast
import com.hjq.toast.ToastStrategy
import com.hjq.toast.config.IToast
import com.hjq.toast.config.IToastStrategy
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.tencent.mmkv.MMKV
import org.json.JSONException
import org.json.JSONObject

class BaseApplication : Application() {
    companion object {
        var TAG: String = javaClass.simpleName
        /**
         * Set only in onCreate of the checked process; calling initThirdSdk before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mContext: Context
        val SA_SERVER_URL: String = "https://supply-api.example/marketing/userActionLog/sensorsData/save"

        /**
         * Fully qualified class names; each must have a public no-argument constructor and extend
         * BaseApp, or the cast in initModuleData fails.
         */
        val moduleInitArr = arrayOf(
            "com.privora.test.TestApplication"
        )

        @SuppressLint("CheckResult")
        fun initThirdSdk() {
            // When the privacy check fails nothing here runs, and a later call repeats the whole
            // check and setup.
            if (LocalDataHelper.isShowPrivacy()) {
                PushUtil().initPushMessageListener()

                //初始化极光推送
                object : Thread() {
                    override fun run() {
                        JPushUtil.init(mContext)
                    }
                }.start()
                //数据统计，放在获得隐私权限后初始化
                initUMAnalytics()
                if (Build.VERSION.SDK_INT >= 24) {
                    // Replaces the VM policy with one built from an empty builder, so any VM
                    // checks set earlier are dropped.
                    StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
                }
            }
        }

        /**
         * 神策数据统计初始化
         */
        private fun initUMAnalytics() {
            // The report address is the base URL from AppLocalData plus a fixed path, read at the
            // moment of the call.
            val saConfigOptions =
                SAConfigOptions(AppLocalData.getInstance().url + "/marketing/userActionLog/sensorsData/save")
            //自动采集事件类型
            saConfigOptions.setAutoTrackEventType(15)
                .enableTrackPageLeave(true, true)
                .enableLog(false)
            // Must run before the sharedInstance calls below, which use the instance this creates.
            SensorsDataAPI.startWithConfigOptions(mContext, saConfigOptions)

            /**
             * 注册公共属性
             */
            try {
                // Super properties are attached to every event recorded after registration.
                val jsonObject = JSONObject()
                //获取本地存取手机号
                jsonObject.put("mobile", AppLocalData.getInstance().getMobile())
                //获取userNo
                jsonObject.put("user_no", AppLocalData.getInstance().getUserNo())
                jsonObject.put("appId", "1")
                //终端
                jsonObject.put("terminal", "android")
                //纬度
                jsonObject.put(
                    "latitude",
                    LocationSDKManager.getInstance(AppLocalData.getInstance().mContext)
                        .bLocation?.latitude.toString()
                )
                //经度
                jsonObject.put(
                    "longitude",
                    LocationSDKManager.getInstance(AppLocalData.getInstance().mContext)
                        .bLocation?.longitude.toString()
                )
                //多渠道
                jsonObject.put(
                    "channel",
                    CountUtil.getChannelName(AppLocalData.getInstance().mContext)
                )

                // Runs only if every put succeeds; a JSONException skips both registration and
                // Fragment tracking.
                SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject)
                //开启 Fragment 页面浏览事件采集
                SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen()
            } catch (e: JSONException) {
            }
        }
    }

    private fun initModuleData(application: Application) {
        // A single try wraps the loop, so an exception from one class also stops every class after
        // it.
        try {
            moduleInitArr.forEach {
                val clazz = Class.forName(it)
                val moduleApp = clazz.getConstructor().newInstance() as BaseApp
                moduleApp.onCreate(application)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate() {
        super.onCreate()
        if (AppUtils.checkProcess(this)) {
            mContext = applicationContext
            // Must be set before initThirdSdk, which reads location and channel through this
            // context.
            AppLocalData.getInstance().mContext = this
            initToast()
            ActivityLifeCycleManager.getInstance().init(this)
            val rootDir = MMKV.initialize(this)
            Log.d(TAG, "mmkv_root------:$rootDir")
            lateInitSDK()
            // Comes after mContext is assigned, because push and analytics start from that field.
            initThirdSdk()
            //全局修改刷新控件样式
            SmartRefreshThemeUtil.initRefreshStyle()
            ARouter.init(this)                 // 初始化，建议在Application中进行初始化

            // Runs last, after routing is set up, so module apps can rely on it.
            initModuleData(this)
        }
    }

    /**
     * 一些不是特别重要的东西，放到子线程初始化
     */
    @SuppressLint("CheckResult")
    private fun lateInitSDK() {
        Thread {
            // Lowers this thread's priority so the event bus setup does not compete with the main
            // thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
            LiveEventBus.config().lifecycleObserverAlwaysActive(true).setContext(this)
        }.start()
    }

    fun initToast() {
        // Extends the default strategy so every created toast passes through here before it is
        // shown.
        val strategy = object : ToastStrategy() {
            override fun createToast(application: Application?): IToast {
                val toast = super.createToast(application)
                // Only CustomToast instances get the durations of 1000 and 2000 ms; other toast
                // types keep their defaults.
                if (toast is CustomToast) {
                    toast.setShortDuration(1000)
                    toast.setLongDuration(2000)
                }
                return toast
            }
        }

        ToastUtils.init(this, strategy as IToastStrategy)
    }


}
