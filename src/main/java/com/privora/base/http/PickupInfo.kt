/*
 * Carries an oil depot's name, latitude, longitude and address as nullable strings, and packs them
 * into an Android Parcel so the object can be handed between components.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

// 有参数的构造方法，以便创建对象
class PickupInfo(
    // 油库名称
    var oilDepotName: String? = null,

    // 纬度
    var oilDepotLat: String? = null,

    // 经度
    var oilDepotLng: String? = null,

    // 油库地址
    var oilDepotAddress: String? = null,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    //    序列化对象
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(oilDepotName)
        dest.writeString(oilDepotLat)
        dest.writeString(oilDepotLng)
        dest.writeString(oilDepotAddress)

    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for it when
         * rebuilding the object from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PickupInfo> =
            object : Parcelable.Creator<PickupInfo> {
                //        通过反序列化获取数据
                override fun createFromParcel(`in`: Parcel): PickupInfo {
                    // Reads go into the constructor by position, so they must follow the write
                    // order in writeToParcel: name, latitude, longitude, address.
                    return PickupInfo(`in`.readString(), `in`.readString(), `in`.readString(), `in`.readString())
                }

                override fun newArray(size: Int): Array<PickupInfo?> {
                    return arrayOfNulls(size)
                }
            }
    }

}
