/*
 * Carries one quick-search entry of four optional strings and copies it to and from an Android
 * Parcel. writeToParcel and CREATOR.createFromParcel must keep the same field order.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

data class QuickSearchList(
    var quickSearchType: String?=null,
    var key: String?=null,
    var value: String?=null,
    var showValue: String?=null,//搜索展示内容
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order is quickSearchType, key, value, showValue, and createFromParcel reads by
        // position in that order, so reordering either side would swap field contents.
        parcel.writeString(this.quickSearchType)
        parcel.writeString(this.key)
        parcel.writeString(this.value)
        parcel.writeString(this.showValue)

    }
    companion object CREATOR : Parcelable.Creator<QuickSearchList> {
        override fun createFromParcel(parcel: Parcel): QuickSearchList {
            return QuickSearchList(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<QuickSearchList?> {
            return arrayOfNulls(size)
        }
    }

}
