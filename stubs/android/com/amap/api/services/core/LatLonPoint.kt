// Stand-in for the AMap search SDK's LatLonPoint (com.amap.api.services.core): a latitude/longitude pair.
package com.amap.api.services.core

import android.os.Parcel
import android.os.Parcelable

class LatLonPoint(var latitude: Double, var longitude: Double) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean =
        other is LatLonPoint && other.latitude == latitude && other.longitude == longitude

    override fun hashCode(): Int = latitude.hashCode() * 31 + longitude.hashCode()

    override fun toString(): String = "$latitude,$longitude"

    companion object CREATOR : Parcelable.Creator<LatLonPoint> {
        override fun createFromParcel(source: Parcel): LatLonPoint = LatLonPoint(source.readDouble(), source.readDouble())
        override fun newArray(size: Int): Array<LatLonPoint?> = arrayOfNulls(size)
    }
}
