// Stand-in for the AMap location SDK's AMapLocation (com.amap.api.location): an android.location.Location
// with the error code/info and the place fields (province, city, district, adCode, cityCode, address)
// that AMapLocationClient fills from the local place list. A failed fix has an error code other than
// LOCATION_SUCCESS, an empty address and adCode, and null country/province/city/district/cityCode.
package com.amap.api.location

import android.location.Location

class AMapLocation(provider: String) : Location(provider) {
    var errorCode: Int = LOCATION_SUCCESS
    var errorInfo: String = "success"
    var country: String? = null
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var adCode: String = ""
    var cityCode: String? = null
    var address: String = ""
    var poiName: String? = null

    override fun toString(): String =
        "AMapLocation(errorCode=$errorCode, errorInfo=$errorInfo, latitude=$latitude, longitude=$longitude, " +
                "province=$province, city=$city, district=$district, adCode=$adCode, address=$address)"

    companion object {
        const val LOCATION_SUCCESS = 0
        const val ERROR_CODE_FAILURE_LOCATION = 13
    }
}
