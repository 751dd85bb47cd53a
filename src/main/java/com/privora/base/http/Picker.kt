/*
 * Carries driver, escort and vehicle details and flattens them into an Android Parcel and back.
 * Writing and reading must keep one order: nine strings, lastSelect as a presence flag plus value,
 * then two boolean ints.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

data class Picker(
    var pickupInfoId: String? = null,
    var driver: String? = null,
    var driverPhone: String? = null,
    var driverIdCard: String? = null,
    var escorter: String? = null,
    var escorterPhone: String? = null,
    var escorterIdCard: String? = null,
    var plateNumber: String? = null,
    var trailerNumber: String? = null,
    var lastSelect: Boolean? = null,
    var defaultInfo: Boolean = false,
    var isSelectSelf: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pickupInfoId)
        parcel.writeString(driver)
        parcel.writeString(driverPhone)
        parcel.writeString(driverIdCard)
        parcel.writeString(escorter)
        parcel.writeString(escorterPhone)
        parcel.writeString(escorterIdCard)
        parcel.writeString(plateNumber)
        parcel.writeString(trailerNumber)
        // 0 marks null; for example, false writes 1 then 0, and null writes only 0.
        parcel.writeInt(if (lastSelect == null) 0 else 1)
        // The value itself follows only when present
        if (lastSelect != null) parcel.writeInt(if (lastSelect == true) 1 else 0)
        // Non-null booleans take one int, 1 for true.
        parcel.writeInt(if (defaultInfo) 1 else 0)
        parcel.writeInt(if (isSelectSelf) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android's Parcelable machinery finds it as a static field.
     */
    companion object CREATOR : Parcelable.Creator<Picker> {
        override fun createFromParcel(parcel: Parcel): Picker {
            // Reads run in argument order; the lastSelect expression consumes one int when its
            // flag is 0, two otherwise.
            return Picker(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        /**
         * Returns a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<Picker?> {
            return arrayOfNulls(size)
        }
    }
}
