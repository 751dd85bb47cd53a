/*
 * Holds one purchase order record, mostly nullable order, payment, pickup and pricing fields, and
 * lets Android pass it between components as a Parcelable. writeToParcel flattens the fields into
 * the Parcel in one fixed sequence, and CREATOR.createFromParcel reads them back in that same
 * sequence and passes them positionally to the constructor. Strings go through writeString,
 * nullable Number fields through Java serialization, and nullable Int and Boolean fields through a
 * presence marker followed by the value. Adding, removing or reordering a field means changing the
 * constructor, the writer and the reader together, or every later field is read from the wrong
 * bytes.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * 采购 直接下单 数据
 */
data class PurRecord(
    var payOrderId: String? = null,//支付订单ID
    val cancelReason: String? = null,//取消原因
    val agentFlag: Int? = null,//是否代采下单
    val cancelTime: String? = null,//取消时间
    var sellerId: String? = null,//供货商ID
    val sellerName: String? = null,//供货商名称
    val oilDepotCityName: String? = null,//油库城市名称
    val calcSnapshotId: String? = null,//价格快照ID
    val quantity: Number? = null,//采购数量
    val unit: String? = null,//采购数量单位
    val payStatus: String? = null,//支付状态
    val diffAmount: Number? = null,
    val actualReceiveAmount: Number? = null,//实际应收金额
    val shouldReceiveAmount: Number? = null,
    var confirmResult: Int? = null,//确认方回复
    var oneMoreFlag: Boolean? = null,
    var offLinePayButtonFlag: Boolean? = null,//支付按钮可用状态
    var costRecords: List<CostRecords>? = null,
    val finalPayDeadlineEnd: Boolean? = null,
    val activityId: String? = null,
    val activityName: String? = null,
    val corpName: String? = null,
    val corpNo: String? = null,
    val createTime: String? = null,//创建时间
    val depotCity: Int? = null,//油库城市ID
    val depotCityName: String? = null,//油库城市名称
    val depotCode: String? = null,
    val downPayAmount: Number? = null,//定金金额
    val downPayStatus: String? = null,//定金支付状态
    val failReason: String? = null,
    val finalPayAmount: Number? = null,//尾款金额
    val finalPayDeadlineTime: String? = null,//尾款截至时间
    val finalPayStatus: String? = null,//尾款支付状态
    val frontPickupWay: Int? = null,//提货方式
    val frontStatus: String? = null,
    val groupOrderId: String? = null,
    val groupQuantity: Number? = null,
    val id: Int? = null,
    val logiCost: Number? = null,//运费
    val oilModel: String? = null,//型号
    val oilType: Int? = null,
    val orderAmount: Number? = null,
    val orderId: String? = null,//订单ID
    val otStoreCost: Number? = null,
    val pickupWay: String? = null,//提货方式
    val resourceCode: String? = null,
    val groupPrice: Number? = null,
    val depositPercent: Number? = null,//定金比例
    val purchaseCity: Int? = null,//采购地ID
    val purchaseCityName: String? = null,//采购地名称
    val resourceCost: Number? = null,//基础油价
    val status: String? = null,//状态
    val updateTime: String? = null,//更新时间
    val userName: String? = null,//下单人姓名
    val userNo: String? = null,//下单人工号
    val tips: String? = null,
    val refunded: String? = null,
    val uploadVoucherFlag: Boolean? = null,//是否上传凭证
    val supportLockinPricePay: Int? = null,
    val lockinOrderId: String? = null,
    val downPayQuantity: Number? = null,
    val lockinPrice: Int? = null,
    var voucher: String? = null,//凭证
    var itemRootBackg: Boolean = false,
) : Parcelable {
    // Android looks up the static CREATOR field on the class to rebuild instances from a Parcel.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PurRecord> = object : Parcelable.Creator<PurRecord> {
            // Reads the fields in exactly the order writeToParcel writes them. For nullable Int
            // and Boolean fields, the first readInt is the presence marker and the second readInt,
            // taken only when the marker is not 0, is the value. Number fields come back from
            // readSerializable as whatever concrete type was written, so 12.5 written as a Double
            // is read back as a Double.
            override fun createFromParcel(parcel: Parcel): PurRecord {
                // Arguments are positional, so each read must line up with the constructor
                // parameter at the same position as well as with the write order.
                return PurRecord(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readSerializable() as Number?,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readSerializable() as Number?,
                    parcel.readSerializable() as Number?,
                    parcel.readSerializable() as Number?,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else {
                        // The count follows the presence marker, so an empty list is written as 1
                        // then 0 and is read back as an empty list, not null.
                        val size = parcel.readInt();
                        // The list is rebuilt as a new mutable list holding the records read from
                        // this Parcel.
                        mutableListOf<CostRecords>().apply {
                            repeat(size) {
                                // Each record must consume exactly the bytes its own writeToParcel
                                // produced on the write side, or the reads that follow for
                                // finalPayDeadlineEnd and later fields will be misaligned.
                                add(
                                    CostRecords.CREATOR!!.createFromParcel(parcel)!!
                                )
                            }
                        }
                    },
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readSerializable() as Number?,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readSerializable() as Number?,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readSerializable() as Number?,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readSerializable() as Number?,
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readSerializable() as Number?,
                    parcel.readString(),
                    parcel.readSerializable() as Number?,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readSerializable() as Number?,
                    parcel.readSerializable() as Number?,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readSerializable() as Number?,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readSerializable() as Number?,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                )
            }

            // Android uses this to allocate typed arrays when a whole array of records is
            // unparcelled; every slot starts as null.
            override fun newArray(size: Int): Array<PurRecord?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Returning 0 declares that no file descriptors are carried in the Parcel.
    override fun describeContents(): Int {
        return 0
    }

    // Writes every field; the var fields are written with whatever values they hold at the time of
    // the call. The flags are passed on unchanged to each nested cost record.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // writeString records a null String itself, so plain String fields need no separate
            // marker.
            writeString(payOrderId)
            writeString(cancelReason)
            // A nullable Int is written as a marker then the value. For example, agentFlag = 3
            // writes 1 then 3, and null writes only 0. The reader depends on this two-int form.
            if (null == agentFlag) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(agentFlag)
            }
            writeString(cancelTime)
            writeString(sellerId)
            writeString(sellerName)
            writeString(oilDepotCityName)
            writeString(calcSnapshotId)
            // Number has no dedicated Parcel method, so the value is written as a Serializable
            // object and read back with readSerializable.
            writeSerializable(quantity as Serializable?)
            writeString(unit)
            writeString(payStatus)
            writeSerializable(diffAmount as Serializable?)
            writeSerializable(actualReceiveAmount as Serializable?)
            writeSerializable(shouldReceiveAmount as Serializable?)
            if (null == confirmResult) {
                writeInt(0)
            } else {
                writeInt(1)
                // The local null check does not smart-cast a var property, so the non-null
                // assertion is used here.
                writeInt(confirmResult!!)
            }
            if (null == oneMoreFlag) {
                writeInt(0)
            } else {
                writeInt(1)
                // A Boolean takes a marker and then 1 for true or 0 for false. A value of false is
                // therefore written as 1 then 0, which keeps it distinct from null, written as a
                // single 0.
                writeInt(if (oneMoreFlag!!) 1 else 0)
            }
            if (null == offLinePayButtonFlag) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (offLinePayButtonFlag!!) 1 else 0)
            }
            // Cost records are written as a marker, then a size, then each record in list order,
            // matching the loop at the reader that repeats size times.
            if (null == costRecords) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(costRecords!!.size)
                costRecords!!.forEach {
                    // Each record writes itself into this same Parcel directly, with no separate
                    // length prefix per record.
                    it.writeToParcel(this, flags)
                }
            }
            if (null == finalPayDeadlineEnd) {
                writeInt(0)
            } else {
                writeInt(1)
                // finalPayDeadlineEnd is a val, so it smart-casts after the null check and needs
                // no assertion.
                writeInt(if (finalPayDeadlineEnd) 1 else 0)
            }
            writeString(activityId)
            writeString(activityName)
            writeString(corpName)
            writeString(corpNo)
            writeString(createTime)
            // Nullable city, pickup, id and type Ints below all follow the same marker-then-value
            // form as agentFlag.
            if (null == depotCity) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(depotCity)
            }
            writeString(depotCityName)
            writeString(depotCode)
            writeSerializable(downPayAmount as Serializable?)
            writeString(downPayStatus)
            writeString(failReason)
            writeSerializable(finalPayAmount as Serializable?)
            writeString(finalPayDeadlineTime)
            writeString(finalPayStatus)
            if (null == frontPickupWay) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(frontPickupWay)
            }
            writeString(frontStatus)
            writeString(groupOrderId)
            writeSerializable(groupQuantity as Serializable?)
            // id is written in the middle of the sequence, not first, so the reader must take it
            // after groupQuantity and before logiCost.
            if (null == id) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(id)
            }
            writeSerializable(logiCost as Serializable?)
            writeString(oilModel)
            if (null == oilType) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(oilType)
            }
            writeSerializable(orderAmount as Serializable?)
            writeString(orderId)
            writeSerializable(otStoreCost as Serializable?)
            writeString(pickupWay)
            writeString(resourceCode)
            writeSerializable(groupPrice as Serializable?)
            writeSerializable(depositPercent as Serializable?)
            if (null == purchaseCity) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(purchaseCity)
            }
            writeString(purchaseCityName)
            writeSerializable(resourceCost as Serializable?)
            writeString(status)
            writeString(updateTime)
            writeString(userName)
            writeString(userNo)
            writeString(tips)
            writeString(refunded)
            // Same marker-then-1/0 encoding as the other nullable Booleans.
            if (null == uploadVoucherFlag) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (uploadVoucherFlag) 1 else 0)
            }
            if (null == supportLockinPricePay) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(supportLockinPricePay)
            }
            writeString(lockinOrderId)
            writeSerializable(downPayQuantity as Serializable?)
            // lockinPrice is an Int, so it takes the marker form rather than the serialized form
            // used for the nearby Number fields.
            if (null == lockinPrice) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(lockinPrice)
            }
            // voucher is a var, so the string written is the current voucher value.
            writeString(voucher)
            // itemRootBackg is non-nullable, so it is written as one int with no marker, and the
            // reader turns any nonzero value into true.
            writeInt(if (itemRootBackg) 1 else 0)
        }
    }
}
