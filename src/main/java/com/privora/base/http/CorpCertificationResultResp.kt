/*
 * Carries an enterprise certification result (status, institution number, failure reason) through
 * an Android Parcel. The write and read sides match by position only, so both must keep the same
 * order of the three strings.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

/**
 * (CorpCertificationResultResp)实体类
 * 企业认证状态实体
 */
class CorpCertificationResultResp(var certificationStatus: String? = null,//certificationStatus: 认证状态信息
                                  var corpNo: String? = null,//corpNo: 机构编号
                                  var remark: String? = null//remark: 失败时的失败原因
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // Write order is status, corpNo, remark. createFromParcel reads in this order, so
            // adding or moving a field means changing both places.
            writeString(certificationStatus)
            writeString(corpNo)
            writeString(remark)
        }
    }

    /**
     * A zero bitmask reports no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<CorpCertificationResultResp> {
        override fun createFromParcel(parcel: Parcel): CorpCertificationResultResp {
            // Each readString takes the next string, so the three calls fill certificationStatus,
            // corpNo and remark in that order.
            return CorpCertificationResultResp(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<CorpCertificationResultResp?> {
            return arrayOfNulls(size)
        }
    }


}
