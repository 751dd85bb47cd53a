/*
 * Carries one account between screens as a Parcelable. writeToParcel writes each field in a fixed
 * order, the Parcel constructor reads them back in that same order, and CREATOR is what the
 * platform uses to rebuild instances. Nullable numbers and flags go through writeValue and
 * readValue so that null survives the trip, and strings go through writeString and readString.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

/**
 * 对公账户: a company's bank account as listed for payment, refund and certification (bank,
 * number, holder and branch), its sign and discount flags, and the seller, company and amount a
 * refund request fills in. The get functions serve the callers that use the Java-style accessors.
 */
class CorporateAccountInfo() : Parcelable {
    var id: Int? = null
    /**
     * The getter is renamed on the JVM to acctBank() so it does not clash with the explicit
     * getAcctBank below. The same holds for payAcct, payAcctName, payBankNo and showUnSignText.
     */
    @get:JvmName("acctBank")
    var acctBank: String? = null
    var acctBankShortName: String? = null
    var bankCode: String? = null
    @get:JvmName("payAcct")
    var payAcct: String? = null
    @get:JvmName("payAcctName")
    var payAcctName: String? = null
    @get:JvmName("payBankNo")
    var payBankNo: String? = null
    var iconUrl: String? = null
    var remark: String? = null
    var bankRemark: String? = null
    var recommendFlag: Int? = null
    var etfsCouponFlag: Boolean? = null
    var canJoin: Boolean? = null
    @get:JvmName("showUnSignText")
    var showUnSignText: Boolean? = null
    var source: String? = null
    var sellerId: String? = null
    var corpNo: String? = null
    var amount: Number? = null
    var totalDiscountAmount: Number? = null

    /**
     * Java callers reach these five fields through these functions, and each returns the property
     * unchanged.
     */
    fun getAcctBank() = acctBank
    fun getPayAcct() = payAcct
    fun getPayAcctName() = payAcctName
    fun getPayBankNo() = payBankNo
    fun getShowUnSignText() = showUnSignText

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this() {
        // readValue returns what writeValue tagged, so a null id comes back as null rather than 0.
        id = parcel.readValue(Int::class.java.classLoader) as Int?
        acctBank = parcel.readString()
        acctBankShortName = parcel.readString()
        bankCode = parcel.readString()
        payAcct = parcel.readString()
        payAcctName = parcel.readString()
        payBankNo = parcel.readString()
        iconUrl = parcel.readString()
        remark = parcel.readString()
        bankRemark = parcel.readString()
        recommendFlag = parcel.readValue(Int::class.java.classLoader) as Int?
        etfsCouponFlag = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
        canJoin = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
        showUnSignText = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
        source = parcel.readString()
        sellerId = parcel.readString()
        corpNo = parcel.readString()
        // amount comes back as the boxed type it was written with, so an Integer 100 returns as an
        // Integer and a Double 12.5 as a Double.
        amount = parcel.readValue(Number::class.java.classLoader) as Number?
        totalDiscountAmount = parcel.readValue(Number::class.java.classLoader) as Number?
    }

    /**
     * Any field added or moved here must be added or moved at the same position in the Parcel
     * constructor, or every later field is read from the wrong slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(acctBank)
        parcel.writeString(acctBankShortName)
        parcel.writeString(bankCode)
        parcel.writeString(payAcct)
        parcel.writeString(payAcctName)
        parcel.writeString(payBankNo)
        parcel.writeString(iconUrl)
        parcel.writeString(remark)
        parcel.writeString(bankRemark)
        parcel.writeValue(recommendFlag)
        parcel.writeValue(etfsCouponFlag)
        parcel.writeValue(canJoin)
        parcel.writeValue(showUnSignText)
        parcel.writeString(source)
        parcel.writeString(sellerId)
        parcel.writeString(corpNo)
        parcel.writeValue(amount)
        parcel.writeValue(totalDiscountAmount)
    }

    override fun describeContents(): Int = 0

    /**
     * It is named CREATOR so that the platform finds it as the static CREATOR field Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<CorporateAccountInfo> {
        override fun createFromParcel(parcel: Parcel): CorporateAccountInfo = CorporateAccountInfo(parcel)

        override fun newArray(size: Int): Array<CorporateAccountInfo?> = arrayOfNulls(size)
    }
}
