/*
 * Holds a pickup order's cost strings, nested payment response, job list and two balance flags,
 * and writes them to or rebuilds them from an Android Parcel. writeToParcel and the CREATOR's
 * createFromParcel must agree on field order: a presence flag before the nullable nested object
 * and list, strings in between, then the two booleans as ints. Changing one side without the other
 * misaligns every later read.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

data class PickupOrderPayVO (
    var deliveryCost: String? = null,
    var orderPayVO: OrderPayRsp? = null,
    var pickupId: String? = null,
    var pickupJobs: MutableList<PickupJobVO>? = null,
    var sellerId: String? = null,
    var storageCost: String? = null,
    var totalCost: String? = null,
    var isCheckedBal: Boolean = false,
    var isBalance: Boolean = false
    ) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PickupOrderPayVO> =
            object : Parcelable.Creator<PickupOrderPayVO> {
                override fun createFromParcel(source: Parcel): PickupOrderPayVO {
                    val delivery_cost = source.readString()
                    // A 0 flag means the writer had a null orderPayVO and wrote nothing for it;
                    // any other value means OrderPayRsp data follows.
                    val available = source.readInt()
                    val order_pay_vO = if (available == 0) null else OrderPayRsp.CREATOR.createFromParcel(source)
                    val pickUp = source.readString()
                    val have = source.readInt()
                    var array: MutableList<PickupJobVO>? = null
                    // Flag 0 gives null, while flag 1 with a count of 0 gives an empty list, so
                    // null and empty stay distinct across the round trip.
                    if (have != 0) {
                        val length = source.readInt()
                        array = mutableListOf()
                        for (i in 0 until length) {
                            array.add(PickupJobVO.CREATOR.createFromParcel(source))
                        }
                    }
                    val seller = source.readString()
                    val storageCost = source.readString()
                    val totalCost = source.readString()
                    // The booleans were written as 1 or 0; any nonzero int reads as true.
                    val checked = source.readInt() != 0
                    val balance = source.readInt() != 0
                    return PickupOrderPayVO(
                        delivery_cost,
                        order_pay_vO,
                        pickUp,
                        array,
                        seller,
                        storageCost,
                        totalCost,
                        checked,
                        balance
                    )
                }

                override fun newArray(size: Int): Array<PickupOrderPayVO?> {
                    return arrayOfNulls(size)
                }

            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(deliveryCost)
        out.writeInt(if (orderPayVO == null) 0 else 1)
        orderPayVO?.writeToParcel(out, flags)
        out.writeString(pickupId)
        out.writeInt(if (pickupJobs == null) 0 else 1)
        pickupJobs?.let {
            out.writeInt(it.size)
            it.forEach {
                it.writeToParcel(out, flags)
            }
        }

        out.writeString(sellerId)
        out.writeString(storageCost)
        out.writeString(totalCost)

        out.writeInt(if (isCheckedBal) {
            1
        } else {
            0
        })
        out.writeInt(if (isBalance) {
            1
        } else {
            0
        })

    }

}
