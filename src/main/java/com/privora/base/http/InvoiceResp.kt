/*
 * Carries a company's invoicing details as eight nullable strings and makes them parcelable. Every
 * field is written and read as a string in one fixed order, so adding, removing or reordering a
 * property means changing the constructor and writeToParcel together.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

data class InvoiceResp(

    val bankAccount:String?=null,
    val bankName:String?=null,
    var corpName:String?=null,
    val corpNo:String?=null,
    var dutyParagraph:String?=null,
    val registeredAddress:String?=null,
    val registeredMobile:String?=null,
    val userNo:String?=null
):Parcelable{
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * readString returns null for a null written here, so no presence flag is needed, unlike the
     * Int fields in the other models.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bankAccount)
        parcel.writeString(bankName)
        parcel.writeString(corpName)
        parcel.writeString(corpNo)
        parcel.writeString(dutyParagraph)
        parcel.writeString(registeredAddress)
        parcel.writeString(registeredMobile)
        parcel.writeString(userNo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InvoiceResp> {
        override fun createFromParcel(parcel: Parcel): InvoiceResp {
            return InvoiceResp(parcel)
        }

        override fun newArray(size: Int): Array<InvoiceResp?> {
            return arrayOfNulls(size)
        }
    }

}
