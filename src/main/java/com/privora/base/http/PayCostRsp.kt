/*
 * Holds a payment-cost result for an order (amounts, coupon, group order, purchase order detail,
 * fee and lock-price flags) and lets it travel between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same order,
 * because a Parcel carries no field names. Nullable Ints and nested Parcelables are prefixed with
 * a 0/1 presence int. Number fields go through Java serialization, and strings use the Parcel's
 * own null handling.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * Every property has a default, so the class can be built with no arguments; supportTodayArrive
 * defaults to 0 rather than null, but a null that was written to a parcel comes back as null.
 */
data class PayCostRsp(
    var calcSnapshotId: String? = null,
    var customerName: String? = null,
    val agentFlag: Int? = null,
    var coupon: SelectResp? = null,
    var discountAmount: Number? = null,
    var groupOrderDO: GroupOrderDO? = null,
    var logiCost: Number? = null,
    var minPayAmount: Number? = null,
    var oilModel: String? = null,
    var oilType: Int? = null,
    var orderAmount: Number? = null,
    var orderId: String? = null,
    var orderTime: String? = null,
    var otStoreCost: Number? = null,
    var quantity: Number? = null,
    var resourceCost: Number? = null,
    var shouldReceiveAmount: Number? = null,
    var supportPartPay: Int? = null,
    var unit: String? = null,
    var unitPrice: Number? = null,
    var oilFee: Number? = null,
    var oilFixedPrice: Number? = null,
    //报价类型1-后台指定预采价；2-运营指定零售价；3-运营指定预采价；4-无基准价【上面四种都是预采价】，5-锁价单；6-流转单
    var quoteType: Int? = null,
    var unpayAmount: Number? = null,
    var order: PurchaseOrderDetailVO? = null,
    var actualReceiveAmount: Number? = null,
    var supportTodayArrive: Int? = 0,
    //0、未配置 1，是 2，否，默认是商品里的是否支持包邮
    var feeType: Int? = null,
    var feeAmount: Number? = null,
    //是否支持锁价 0否 1是
    var supportLockinPricePay: Int? = null,
    //~锁价单转订单的采购单单号
    var lockinOrderId: String? = null
):Parcelable{
    /**
     * The explicit function would clash with the JVM getter generated for the oilType property, so
     * JvmName renames it at the JVM level while Kotlin callers still use getOilType().
     */
    @JvmName("oilTypeValue") fun getOilType() = oilType
    /**
     * Reads fields in the same order writeToParcel writes them; a reorder on either side shifts
     * every later read. For a nullable Int, the first readInt is the presence flag and a second
     * readInt is only done when it is non-zero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else SelectResp.CREATOR.createFromParcel(parcel),
        parcel.readSerializable() as Number?,
        if (parcel.readInt() == 0) null else GroupOrderDO.CREATOR.createFromParcel(parcel),
        parcel.readSerializable() as Number?,
        parcel.readSerializable() as Number?,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readSerializable() as Number?,
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as Number?,
        parcel.readSerializable() as Number?,
        parcel.readSerializable() as Number?,
        parcel.readSerializable() as Number?,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readSerializable() as Number?,
        parcel.readSerializable() as Number?,
        parcel.readSerializable() as Number?,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readSerializable() as Number?,
        if (parcel.readInt() == 0) null else PurchaseOrderDetailVO.CREATOR.createFromParcel(parcel),
        parcel.readSerializable() as Number?,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readSerializable() as Number?,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()) {
    }

    /**
     * Adding or moving a field here needs the same change in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(calcSnapshotId)
        parcel.writeString(customerName)
        // Writes a presence flag and then the value: agentFlag = 3 writes 1 then 3, while null
        // writes only 0, and the reader then skips the value read.
        agentFlag.let { parcel.writeInt(if(it == null){0}else{1})
            if(it != null)parcel.writeInt(it) }
        coupon.let { parcel.writeInt(if(it == null){0}else{1})
            // Nested objects are flattened inline without a class name, so the reader must call
            // that type's CREATOR directly rather than a generic readParcelable.
            if(it != null){it?.writeToParcel(parcel, flags)} }
        // Number values are written with writeSerializable, which handles null itself, so no
        // presence flag is written; the reader casts the result back to Number?.
        parcel.writeSerializable(discountAmount)
        groupOrderDO.let { parcel.writeInt(if(it == null){0}else{1})
            if(it != null){it?.writeToParcel(parcel, flags)} }
        parcel.writeSerializable(logiCost)
        parcel.writeSerializable(minPayAmount)
        parcel.writeString(oilModel)
        oilType.let { parcel.writeInt(if(it == null){0}else{1})
            if(it != null)parcel.writeInt(it) }
        parcel.writeSerializable(orderAmount)
        parcel.writeString(orderId)
        parcel.writeString(orderTime)
        parcel.writeSerializable(otStoreCost)
        parcel.writeSerializable(quantity)
        parcel.writeSerializable(resourceCost)
        parcel.writeSerializable(shouldReceiveAmount)
        supportPartPay.let { parcel.writeInt(if(it == null){0}else{1})
            if(it != null)parcel.writeInt(it) }
        parcel.writeString(unit)
        parcel.writeSerializable(unitPrice)
        parcel.writeSerializable(oilFee)
        parcel.writeSerializable(oilFixedPrice)
        quoteType.let { parcel.writeInt(if(it == null){0}else{1})
            if(it != null)parcel.writeInt(it) }
        parcel.writeSerializable(unpayAmount)
        order.let { parcel.writeInt(if(it == null){0}else{1})
            if(it != null){it?.writeToParcel(parcel, flags)} }
        parcel.writeSerializable(actualReceiveAmount)
        supportTodayArrive.let { parcel.writeInt(if(it == null){0}else{1})
            if(it != null)parcel.writeInt(it) }
        feeType.let { parcel.writeInt(if(it == null){0}else{1})
            if(it != null)parcel.writeInt(it) }
        parcel.writeSerializable(feeAmount)
        supportLockinPricePay.let { parcel.writeInt(if(it == null){0}else{1})
            if(it != null)parcel.writeInt(it) }
        parcel.writeString(lockinOrderId)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field Android looks up to rebuild
     * instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PayCostRsp> {
        override fun createFromParcel(parcel: Parcel): PayCostRsp {
            return PayCostRsp(parcel)
        }

        /**
         * Used by the framework for typed arrays; slots stay null until it fills them.
         */
        override fun newArray(size: Int): Array<PayCostRsp?> {
            return arrayOfNulls(size)
        }
    }


}
