// Stand-in for the AMap input-tips service (com.amap.api.services.help), an online service: tips come from
// the local place list (LocalPlaces) by case-insensitive substring match on name/address. Places in the
// query's city come first (only those when cityLimit is set). The list reaches the listener on the main
// looper with rCode 1000 (empty when nothing matches).
package com.amap.api.services.help

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.LocalPlaces

class InputtipsQuery(val keyword: String, val city: String?) {
    var cityLimit: Boolean = false
}

class Inputtips(context: Context, private val query: InputtipsQuery) {

    interface InputtipsListener {
        fun onGetInputtips(tipList: MutableList<Tip>?, rCode: Int)
    }

    private var listener: InputtipsListener? = null

    fun setInputtipsListener(listener: InputtipsListener?) {
        this.listener = listener
    }

    fun requestInputtipsAsyn() {
        val found = LocalPlaces.all.filter { LocalPlaces.matches(it, query.keyword) }
        val inCity = found.filter { LocalPlaces.sameCity(it, query.city) }
        val picked = if (query.cityLimit) inCity else inCity + (found - inCity.toSet())
        val tips: MutableList<Tip> = picked.mapTo(ArrayList()) { place ->
            Tip().apply {
                name = place.name
                setAddress(place.address)
                setDistrict(place.districtPath)
                adcode = place.adcode
                setPostion(place.point)
            }
        }
        Handler(Looper.getMainLooper()).post { listener?.onGetInputtips(tips, 1000) }
    }
}

class Tip() : Parcelable {
    var name: String? = null
    var address: String? = null
        @JvmName("setAddressValue") set
    var district: String? = null
        @JvmName("setDistrictValue") set
    var adcode: String? = null
    /**
     * Every tip built here gets a point. The real service's tips can have none, in which case its
     * getPoint() returns null; reading this property before it is set throws instead.
     */
    lateinit var point: LatLonPoint
        private set

    fun setAddress(address: String?) {
        this.address = address
    }

    fun setDistrict(district: String?) {
        this.district = district
    }

    fun setPostion(point: LatLonPoint) {
        this.point = point
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(address)
        dest.writeString(district)
        dest.writeString(adcode)
        dest.writeParcelable(point, flags)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = "Tip(name=$name, district=$district, address=$address, adcode=$adcode)"

    companion object CREATOR : Parcelable.Creator<Tip> {
        override fun createFromParcel(source: Parcel): Tip = Tip().apply {
            name = source.readString()
            address = source.readString()
            district = source.readString()
            adcode = source.readString()
            point = source.readParcelable(LatLonPoint::class.java.classLoader)!!
        }

        override fun newArray(size: Int): Array<Tip?> = arrayOfNulls(size)
    }
}
