package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

/**
 * 可开票订单: an order that can be invoiced (order, oil, seller, settled amount, status, time) and
 * the invoice images the user uploads for it (upload_invoics, kept on the client).
 */
class InvoiceOrderRsp() : Parcelable {
    var orderId: String? = null
    var position: Int? = null
    var createTime: String? = null
    var oilType: Int? = null
    var oilModel: String? = null
    var sellerName: String? = null
    var settlementAmount: Number? = null
    var frontStatus: String? = null
    var upload_invoics: ArrayList<String> = arrayListOf()

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this() {
        orderId = parcel.readString()
        createTime = parcel.readString()
        oilType = parcel.readValue(Int::class.java.classLoader) as Int?
        oilModel = parcel.readString()
        sellerName = parcel.readString()
        settlementAmount = parcel.readValue(Number::class.java.classLoader) as Number?
        frontStatus = parcel.readString()
        upload_invoics = parcel.createStringArrayList() ?: arrayListOf()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderId)
        parcel.writeString(createTime)
        parcel.writeValue(oilType)
        parcel.writeString(oilModel)
        parcel.writeString(sellerName)
        parcel.writeValue(settlementAmount)
        parcel.writeString(frontStatus)
        parcel.writeStringList(upload_invoics)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<InvoiceOrderRsp> {
        override fun createFromParcel(parcel: Parcel): InvoiceOrderRsp = InvoiceOrderRsp(parcel)

        override fun newArray(size: Int): Array<InvoiceOrderRsp?> = arrayOfNulls(size)
    }
}
