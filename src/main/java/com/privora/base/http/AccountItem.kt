/*
 * Carries one transaction or account record whose fields are all nullable, and lets Android pass
 * it between components through a Parcel. writeToParcel writes every property in constructor
 * order, and CREATOR.createFromParcel reads them back in that same order, handing the values to
 * the constructor by position. Adding, removing or reordering a property therefore needs the same
 * change in the constructor, the writer and the reader; otherwise later fields are read from the
 * wrong bytes.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * 交易记录
 */
data class AccountItem(
    /**
     *主体编码
     */
    var corpNo: String? = null,
    /**
     *主体名称
     */
    val corpName: String? = null,
    /**
     *会员编码
     */
    val sellerID: String? = null,
    /**
     *会员编码
     */
    var sellerId:   String? = null,
    /**
     *交易金额
     */
    val tradeAmount: Number? = null,
    /**
     *会员姓名
     */
    var sellerName: String? = null,
    /**
     *会员姓名
     */
     var selfSellerName2: String? = null,
    /**
     * 手机号码
     */
    val mobile: String? = null,
    /**冻结可用总额度*/
    var totalAmount: Number? = null,
    /**已冻结*/
    var frozenAmount: Number? = null,
    /**剩余可用*/
    var availableAmount: Number? = null,
    val deleted: Long? = null,
    val id: Long? = null,
    /**
     * 创建时间
     */
    val createTime: String? = null,
    val updateTime: String? = null,
    /**
     * 交易类型
     */
    var tradeType: String? = null,
    val orderType: String? = null,
    val tradeWay: String? = null,
    /**
     * 交易单号
     */
    var refNo: String? = null,
    /**交易状态*/
    var status: String? = null,
    val remark: String? = null,
    val file: String? = null,
    ) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(corpNo)
        parcel.writeString(corpName)
        // Both sellerID and sellerId are kept and written separately, matching the third and
        // fourth constructor parameters.
        parcel.writeString(sellerID)
        parcel.writeString(sellerId)
        // The cast requires the runtime Number to be Serializable, as Integer, Double and
        // BigDecimal are; a null amount stays null.
        parcel.writeSerializable(tradeAmount as Serializable?)
        parcel.writeString(sellerName)
        parcel.writeString(selfSellerName2)
        parcel.writeString(mobile)
        parcel.writeSerializable(totalAmount as Serializable?)
        parcel.writeSerializable(frozenAmount as Serializable?)
        parcel.writeSerializable(availableAmount as Serializable?)
        // nullable longs are written as a presence flag followed by the value
        parcel.writeInt(if (deleted ==  null) 0 else 1).apply { if (deleted !=  null) parcel.writeLong(deleted) }
        // For example, id 42 writes the flag 1 and then 42, while a null id writes only 0.
        parcel.writeInt(if (id ==  null) 0 else 1).apply { if (id !=  null) parcel.writeLong(id) }
        parcel.writeString(createTime)
        parcel.writeString(updateTime)
        parcel.writeString(tradeType)
        parcel.writeString(orderType)
        parcel.writeString(tradeWay)
        parcel.writeString(refNo)
        parcel.writeString(status)
        parcel.writeString(remark)
        parcel.writeString(file)
    }

    override fun describeContents(): Int {
        // Zero because no field holds a file descriptor.
        return 0
    }

    /**
     * Named CREATOR so the class exposes the static CREATOR field that Android looks up when
     * unparceling.
     */
    companion object CREATOR : Parcelable.Creator<AccountItem> {
        override fun createFromParcel(parcel: Parcel): AccountItem {
            return AccountItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Number?,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Number?,
                parcel.readSerializable() as Number?,
                parcel.readSerializable() as Number?,
                parcel.readInt().let {
                    // A flag of 0 yields null without reading a long; any other flag means a long
                    // follows, mirroring how deleted was written.
                    if (it == 0) null else parcel.readLong()
                },
                parcel.readInt().let {
                    if (it == 0) null else parcel.readLong()
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AccountItem?> {
            // Every slot starts as null.
            return arrayOfNulls(size)
        }
    }
}
