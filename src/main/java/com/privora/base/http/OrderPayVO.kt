/*
 * Parcels a payment order: account, amount, order and type strings, an optional full-payment flag
 * and a URL, so it can be passed between Android components. writeToParcel and CREATOR must walk
 * the fields in the same order. The nullable Boolean uses a presence-flag encoding, and the reader
 * depends on it to stay aligned for the trailing yeeUrl.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

data class OrderPayVO(
    var accountName: String? = null,
    var areaInfo: String? = null,
    var receiveAccountNo: String? = null, // 对公帐号
    var receiveName: String? = null, // 对公账户名称
    var trxamt: String? = null, // 交易金额
    var orderId: String? = null, // 交易订单号
    var remitRemarkCode: String? = null, // 交易编号
    var accountType: String? = null, // 支付类型
    var fullBalancePay: Boolean? = null, // 是否全款支付
    var yeeUrl: String? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accountName)
        dest.writeString(areaInfo)
        dest.writeString(receiveAccountNo)
        dest.writeString(receiveName)
        dest.writeString(trxamt)
        dest.writeString(orderId)
        dest.writeString(remitRemarkCode)
        dest.writeString(accountType)
        // presence flag, then the value
        if (fullBalancePay == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (fullBalancePay!!) 1 else 0)
        }
        dest.writeString(yeeUrl)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OrderPayVO> {
            override fun createFromParcel(parcel: Parcel): OrderPayVO {
                return OrderPayVO().apply {
                    accountName = parcel.readString()
                    areaInfo = parcel.readString()
                    receiveAccountNo = parcel.readString()
                    receiveName = parcel.readString()
                    trxamt = parcel.readString()
                    orderId = parcel.readString()
                    remitRemarkCode = parcel.readString()
                    accountType = parcel.readString()
                    // Reads the presence int first and reads a second int only when it is
                    // non-zero, mirroring writeToParcel; reading a fixed two ints would shift
                    // yeeUrl onto the wrong data whenever the flag was null.
                    fullBalancePay = parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 }
                    yeeUrl =  parcel.readString()
                }
            }

            override fun newArray(size: Int): Array<OrderPayVO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
