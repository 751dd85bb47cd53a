// Stand-in for the AMap location SDK's AMapLocationClient (com.amap.api.location). There is no device here:
// startLocation reads the Java system property "stub.location" ("lat,lng", e.g. "22.5431,114.0579") and
// reports that point with city/province/district/address/adCode of the nearest entry of the local place
// list. When the property is unset or unreadable it reports a failed fix (errorCode 13 with an errorInfo
// text), like a device without a fix. The listener is called on the main looper FIX_TIME_MS (1 s) after
// startLocation, as a fix takes time on a device (callers that restart location from the callback then
// loop once a second instead of spinning the looper); without isOnceLocation the fix repeats every
// interval milliseconds until stopLocation.
package com.amap.api.location

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amap.api.services.core.LocalPlaces

class AMapLocationClient(context: Context) {

    private val handler = Handler(Looper.getMainLooper())
    private var option = AMapLocationClientOption()
    private var listener: AMapLocationListener? = null
    private var started = false

    private val report = object : Runnable {
        override fun run() {
            if (!started) return
            val location = currentLocation()
            if (option.isOnceLocation) started = false else handler.postDelayed(this, option.interval)
            listener?.onLocationChanged(location)
        }
    }

    fun setLocationOption(option: AMapLocationClientOption?) {
        if (option != null) this.option = option
    }

    fun setLocationListener(listener: AMapLocationListener?) {
        this.listener = listener
    }

    fun isStarted(): Boolean = started

    fun startLocation() {
        handler.removeCallbacks(report)
        started = true
        handler.postDelayed(report, FIX_TIME_MS)
    }

    fun stopLocation() {
        started = false
        handler.removeCallbacks(report)
    }

    fun onDestroy() {
        stopLocation()
        listener = null
    }

    private fun currentLocation(): AMapLocation {
        val location = AMapLocation("lbs")
        location.time = System.currentTimeMillis()
        val parts = System.getProperty(PROPERTY)?.split(",")?.map { it.trim().toDoubleOrNull() }
        val lat = parts?.getOrNull(0)
        val lng = parts?.getOrNull(1)
        if (parts?.size != 2 || lat == null || lng == null) {
            location.errorCode = AMapLocation.ERROR_CODE_FAILURE_LOCATION
            location.errorInfo = "定位失败：没有可用的定位结果（未设置系统属性 $PROPERTY=\"lat,lng\"）"
            return location
        }
        val place = LocalPlaces.nearest(lat, lng)
        location.latitude = lat
        location.longitude = lng
        location.accuracy = 30f
        location.country = "中国"
        location.province = place.province
        location.city = place.city
        location.district = place.district
        location.adCode = place.adcode
        location.cityCode = place.citycode
        location.address = place.formatAddress
        location.poiName = place.name
        return location
    }

    private companion object {
        const val PROPERTY = "stub.location"
        const val FIX_TIME_MS = 1000L
    }
}
