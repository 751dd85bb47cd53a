/*
 * Holds one corporate payment account as read-only nullable fields and makes it Parcelable. Its
 * writeToParcel and Parcel constructor must keep the same field order.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

data class CorporateAccount(
    val id: Int? = 0,
    val accountBank: String? = null,
    val payAcc: String? = null,
    val payAccnme: String? = null,
    val payBankno: String? = null,
    val userNo: String? = null
): Parcelable{
    /**
     * Although id defaults to 0, a 0 flag read here yields null; the default id 0 is written as
     * flag 1 then 0 and comes back as 0.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Because id is a val, the null check smart-casts it, so no !! is needed.
        if (id == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(accountBank)
        parcel.writeString(payAcc)
        parcel.writeString(payAccnme)
        parcel.writeString(payBankno)
        parcel.writeString(userNo)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CorporateAccount> {
        override fun createFromParcel(parcel: Parcel): CorporateAccount {
            return CorporateAccount(parcel)
        }

        override fun newArray(size: Int): Array<CorporateAccount?> {
            return arrayOfNulls(size)
        }
    }
}
