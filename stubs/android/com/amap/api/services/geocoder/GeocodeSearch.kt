// Stand-in for the AMap geocoding service (com.amap.api.services.geocoder), an online service: answers come
// from the local place list (LocalPlaces). Geocode = places whose name or address contains the query
// (limited to the query's city when one is given); reverse geocode = the nearest place. Results reach
// the listener on the main looper; rCode is 1000 on success and 1901 for a blank query.
package com.amap.api.services.geocoder

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.LocalPlaces
import com.amap.api.services.core.Place

class GeocodeSearch(context: Context) {

    interface OnGeocodeSearchListener {
        fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int)
        fun onGeocodeSearched(result: GeocodeResult?, rCode: Int)
    }

    private var listener: OnGeocodeSearchListener? = null

    fun setOnGeocodeSearchListener(listener: OnGeocodeSearchListener?) {
        this.listener = listener
    }

    fun getFromLocationNameAsyn(query: GeocodeQuery) {
        val name = query.locationName?.trim().orEmpty()
        val result: GeocodeResult?
        val code: Int
        if (name.isEmpty()) {
            result = null
            code = CODE_INVALID_PARAMETER
        } else {
            val found = LocalPlaces.all.filter { LocalPlaces.matches(it, name) }
                .filter { query.city.isNullOrBlank() || LocalPlaces.sameCity(it, query.city) }
            result = GeocodeResult(query, found.map { GeocodeAddress(it) })
            code = CODE_SUCCESS
        }
        Handler(Looper.getMainLooper()).post { listener?.onGeocodeSearched(result, code) }
    }

    /**
     * The real service's RegeocodeQuery uses radius as the search range in metres and latLonType
     * (GPS or AMAP) as the point's coordinate system. This stub ignores both and always answers
     * with the nearest listed place, however far away it is.
     */
    fun getFromLocationAsyn(query: RegeocodeQuery) {
        val p = query.point
        val place = LocalPlaces.nearest(p.latitude, p.longitude)
        val result = RegeocodeResult(query, RegeocodeAddress(place))
        Handler(Looper.getMainLooper()).post { listener?.onRegeocodeSearched(result, CODE_SUCCESS) }
    }

    companion object {
        const val AMAP = "autonavi"
        const val GPS = "gps"
        private const val CODE_SUCCESS = 1000
        private const val CODE_INVALID_PARAMETER = 1901
    }
}

class GeocodeQuery(val locationName: String?, val city: String?)

class GeocodeResult(val geocodeQuery: GeocodeQuery, val geocodeAddressList: List<GeocodeAddress>)

class GeocodeAddress internal constructor(place: Place) {
    val formatAddress: String = place.formatAddress
    val province: String = place.province
    val city: String = place.city
    val district: String = place.district
    val adcode: String = place.adcode
    val latLonPoint: LatLonPoint = place.point
}

class RegeocodeQuery(val point: LatLonPoint, val radius: Float, val latLonType: String)

class RegeocodeResult(val regeocodeQuery: RegeocodeQuery, val regeocodeAddress: RegeocodeAddress)

class RegeocodeAddress internal constructor(place: Place) {
    val formatAddress: String = place.formatAddress
    val province: String = place.province
    val city: String = place.city
    val district: String = place.district
    val adCode: String = place.adcode
    val cityCode: String = place.citycode
}
