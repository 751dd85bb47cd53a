/*
 * Parcelable entry for a company list, holding the name, number and current review status as three
 * nullable strings.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

data class CorpListVO(
    var corpName: String? = null,// 企业名称
    var corpNo: String? = null,// 企业编号
    var certificationStatus: String? = null// 当前审核状态
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(corpName)
        parcel.writeString(corpNo)
        parcel.writeString(certificationStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CorpListVO> {
            override fun createFromParcel(parcel: Parcel): CorpListVO {
                // Arguments are evaluated left to right, so the three reads match writeToParcel's
                // order of corpName, corpNo and certificationStatus.
                return CorpListVO(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<CorpListVO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
