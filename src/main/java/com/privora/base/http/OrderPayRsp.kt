/*
 * Carries a payment response of five nullable strings between Android components by flattening
 * them into a Parcel. writeToParcel emits the strings in declaration order and CREATOR rebuilds an
 * instance by reading them back in that same order, so adding or moving a field means changing
 * both sides together.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

data class OrderPayRsp(
    var accountName: String? = null,
    var areaInfo: String? = null,
    var receiveAccountNo: String? = null, // 对公帐号
    var receiveName: String? = null, // 对公账户名称
    var trxamt: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel values are positional and unnamed, so this sequence is the format itself.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accountName)
        dest.writeString(areaInfo)
        dest.writeString(receiveAccountNo)
        dest.writeString(receiveName)
        dest.writeString(trxamt)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OrderPayRsp> {
            override fun createFromParcel(parcel: Parcel): OrderPayRsp {
                return OrderPayRsp().apply {
                    accountName = parcel.readString()
                    areaInfo = parcel.readString()
                    receiveAccountNo = parcel.readString()
                    receiveName = parcel.readString()
                    trxamt = parcel.readString()
                }
            }

            override fun newArray(size: Int): Array<OrderPayRsp?> {
                return arrayOfNulls(size)
            }
        }
    }
}
