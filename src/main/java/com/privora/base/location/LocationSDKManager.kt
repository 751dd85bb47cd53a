/*
 * Wraps one AMap location client in a process-wide singleton that serves one-shot location fixes.
 * Each fix reaching the internal listener is posted on the LiveEventBus key "gd_location_key" and
 * passed to every registered OnLocationInfoListener, and then the client is stopped. The fix is
 * also cached in bLocation, but only when it has both province and city. Callers register
 * listeners, optionally set an option, then call startLocation; each further fix needs another
 * startLocation call.
 */
package com.privora.base.location

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Desc：高德定位
 */
class LocationSDKManager private constructor(context: Context) {
    /**
     * The application context is used so that the singleton holds no reference to a short-lived
     * caller context.
     */
    private val mClient: AMapLocationClient = AMapLocationClient(context.applicationContext)
    /**
     * A copy-on-write list lets listeners register or unregister while the callback is iterating.
     */
    private val mLocationListenerList = CopyOnWriteArrayList<OnLocationInfoListener>()
    private val mAMapLocationListener: AMapLocationListener
    private val defaultOption: AMapLocationClientOption
        /**
         * A new option is built on every read; isOnceLocation makes the client deliver a single
         * fix.
         */
        private get() {
            val option = AMapLocationClientOption()
            option.isOnceLocation = true
            option.interval = 500
            return option
        }



    /**
     * Holds the last fix that had both province and city; it stays null until one arrives, and
     * later fixes without them do not overwrite it.
     */
    var bLocation: AMapLocation? = null

    companion object {
        const val TAG = "LocationSDKManager"
        @Volatile
        private var mInstance: LocationSDKManager? = null
        /**
         * Double-checked locking on a volatile field; only the first caller's context is ever
         * used.
         */
        fun getInstance(context: Context): LocationSDKManager {
            if (mInstance == null) {
                synchronized(LocationSDKManager::class) {
                    if (mInstance == null) {
                        mInstance =
                            LocationSDKManager(context)
                    }
                }
            }
            return mInstance!!
        }
    }

    // 判断定位是否成功
    private fun isLocationSuccess(location: AMapLocation?): Boolean =
        location != null && location.errorCode
                .toInt() == AMapLocation.LOCATION_SUCCESS

    interface OnLocationInfoListener {
        /**
         * 接收当前位置信息
         */
        fun onReceiveLocation(info: AMapLocation?)
    }

    /**
     * 设置当前的定位选项
     */
    fun setLocationOption(option: AMapLocationClientOption?) {
        // A null option is ignored. A running client is stopped first, so the new option applies
        // from the next startLocation.
        if (option != null) {
            if (mClient.isStarted()) {
                mClient.stopLocation()
            }
            mClient.setLocationOption(option)
        }
    }

    /**
     * 注册当前的定位回调
     */
    fun registerListener(listener: OnLocationInfoListener) {
        // Duplicate registrations are skipped, so a listener is notified once per fix.
        if (!mLocationListenerList.contains(listener)) {
            mLocationListenerList.add(listener)
        }
    }

    /**
     * 解除注册的定位回调
     */
    fun unRegisterListener(listener: OnLocationInfoListener) {
        mLocationListenerList.remove(listener)
    }

    /**
     * 开启定位
     */
    fun startLocation() {
        mClient!!.startLocation()
    }

    /**
     * 停止定位
     */
    fun stopLocation() {
        mClient!!.stopLocation()
    }

    init {
        // Fixes without province or city, including failed ones, are still posted and delivered;
        // stopLocation ends the session after every fix.
        mAMapLocationListener = AMapLocationListener { location ->
            if (location?.province != null && location?.city != null) {
                bLocation = location
            }
            LiveEventBus.get<AMapLocation?>("gd_location_key").post(location)
            for (listener in mLocationListenerList) {
                listener.onReceiveLocation(location)
            }
            stopLocation()
        }
        mClient.setLocationOption(defaultOption)
        mClient.setLocationListener(mAMapLocationListener)
    }
}
