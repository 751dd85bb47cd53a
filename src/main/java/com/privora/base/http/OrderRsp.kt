/*
 * Parcels an order id together with an optional nested CalcCostRsp so both travel as one object.
 * The nested value is written inline by its own writeToParcel behind a one-int presence flag.
 * CREATOR decodes it with CalcCostRsp.CREATOR before reading orderId.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

data class OrderRsp(
    var calcCostRsp: CalcCostRsp? = null,
    var orderId: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (calcCostRsp == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            calcCostRsp!!.writeToParcel(dest, flags)
        }
        dest.writeString(orderId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OrderRsp> {
            override fun createFromParcel(parcel: Parcel): OrderRsp {
                return OrderRsp().apply {
                    // Flag 0 yields null without consuming anything more from the parcel.
                    calcCostRsp = parcel.readInt().let { if (it == 0) null else CalcCostRsp.CREATOR.createFromParcel(parcel) }
                    orderId = parcel.readString()
                }
            }

            override fun newArray(size: Int): Array<OrderRsp?> {
                return arrayOfNulls(size)
            }
        }
    }
}
