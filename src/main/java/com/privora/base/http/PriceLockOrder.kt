/*
 * Holds one price-lock order's amounts, quantities, status strings and an optional list of
 * PurRecord entries, and flattens itself into an Android Parcel by hand. writeToParcel and
 * CREATOR.createFromParcel walk the fields in the same fixed order, so every write has a matching
 * read at the same position. Nullable Ints are sent as a 0/1 presence flag followed by the value.
 * Number fields travel as Serializable objects. The list is sent as a flag, then a size, then each
 * element written by PurRecord itself.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * lockinOrderId, orderAmount, totalFinalPayQuantity, orderList and showList are var and can change
 * after construction, and the generated equals and hashCode also compare orderList and showList.
 */
data class PriceLockOrder(
    var lockinOrderId: String? = null,                       //价格锁单号
    val resourceCode: String? = null,                       //品种代码
    val oilType: Int? = null,                               //0:汽油 1:柴油
    val oilModel: String? = null,                           //油品标号
    var orderAmount: Number? = null,                            //订单总金额
    val downPayAmount: Number? = null,                          //首付总金额
    val finalPayQuantity: Number? = null,                       //尾款锁量
    var totalFinalPayQuantity: Number? = null,                      //货物总量
    val finalUnpayQuantity: Number? = null,                     //尾款未提量
    val priceLockinQuantity: Number? = null,                    //锁单量
    val unit: String? = null,                               //计量单位
    val finalPayAmount: Number? = null,                         //尾款总金额
    val finalUnpayAmount: Number? = null,                       //尾款未提总金额
    val downPayStatus: String? = null,                      //首付款支付状态
    val downPayQuantity: Number? = null,                        //首付锁量
    val orderId: String? = null,                            //统一订单号
    val createTime: String? = null,                         //生成时间
    val oilDepotCityName: String? = null,                   //库存所在地
    val purchaseCityName: String? = null,                   //采购城市
    val frontPickupWay: Int? = null,                        //是否门口自提 0:门口自提; 1:标准自提; 2:送货上门
    val finalPayFlag: String? = null,                       //尾款是否支付完成 0;未完成 1;完成

    var orderList: MutableList<PurRecord>? = null,
    var showList: Boolean = false,
) : Parcelable{
    // Any change to the order or encoding here must be made in createFromParcel too, or every
    // later read shifts and picks up the wrong value.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(lockinOrderId)
        parcel.writeString(resourceCode)
        // For example, oilType 1 writes the ints 1, 1, while null writes a single 0 with no value
        // after it.
        if (oilType == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(oilType)
        }
        parcel.writeString(oilModel)
        // The cast works for boxed Int, Long, Double and BigDecimal, because they are
        // Serializable, and the same boxed type comes back on read; a Number implementation that
        // is not Serializable throws ClassCastException here.
        parcel.writeSerializable(orderAmount as Serializable?)
        parcel.writeSerializable(downPayAmount as Serializable?)
        parcel.writeSerializable(finalPayQuantity as Serializable?)
        parcel.writeSerializable(totalFinalPayQuantity as Serializable?)
        parcel.writeSerializable(finalUnpayQuantity as Serializable?)
        parcel.writeSerializable(priceLockinQuantity as Serializable?)
        parcel.writeString(unit)
        parcel.writeSerializable(finalPayAmount as Serializable?)
        parcel.writeSerializable(finalUnpayAmount as Serializable?)
        parcel.writeString(downPayStatus)
        parcel.writeSerializable(downPayQuantity as Serializable?)
        parcel.writeString(orderId)
        parcel.writeString(createTime)
        parcel.writeString(oilDepotCityName)
        parcel.writeString(purchaseCityName)
        if(frontPickupWay == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(frontPickupWay)
        }
        parcel.writeString(finalPayFlag)
        // A list of two records writes 1, 2 and then both records, while an empty list writes 1,
        // 0, so null and empty stay distinct after the round trip.
        if(orderList == null) parcel.writeInt(0)else{
            parcel.writeInt(1)
            parcel.writeInt(orderList!!.size)
            for (order in orderList!!) {
                // Each element appends its own fields inline, so the reader must hand the same
                // parcel to PurRecord.CREATOR at this exact position.
                order.writeToParcel(parcel,flags)
            }
        }
        // Booleans are stored as an int, 1 for true and 0 for false.
        parcel.writeInt(if(showList) 1 else 0)
    }

    // Returning 0 declares that the flattened form holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, where the Android framework looks for
         * it when rebuilding the object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PriceLockOrder> = object : Parcelable.Creator<PriceLockOrder> {
            override fun createFromParcel(parcel: Parcel): PriceLockOrder {
                val lockinOrderId = parcel.readString()
                val resourceCode = parcel.readString()
                // The presence flag is read first, and the value is read only when the flag is
                // non-zero, mirroring the writer.
                val oilType = if (parcel.readInt() == 0) null else parcel.readInt()
                val oilModel = parcel.readString()
                val orderAmount = parcel.readSerializable() as Number?
                val downPayAmount = parcel.readSerializable() as Number?
                val finalPayQuantity = parcel.readSerializable() as Number?
                val totalFinalPayQuantity = parcel.readSerializable() as Number?
                val finalUnpayQuantity = parcel.readSerializable() as Number?
                val priceLockinQuantity = parcel.readSerializable() as Number?
                val unit = parcel.readString()
                val finalPayAmount = parcel.readSerializable() as Number?
                val finalUnpayAmount = parcel.readSerializable() as Number?
                val downPayStatus = parcel.readString()
                val downPayQuantity = parcel.readSerializable() as Number?
                val orderId = parcel.readString()
                val createTime = parcel.readString()
                val oilDepotCityName = parcel.readString()
                val purchaseCityName = parcel.readString()
                val frontPickupWay = if (parcel.readInt() == 0) null else parcel.readInt()
                val finalPayFlag = parcel.readString()
                var orderList: MutableList<PurRecord>? = null
                // A zero flag leaves orderList null, and the size int is then not consumed.
                if(parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    // The list is pre-sized to the count that was written, and each record is read
                    // in turn from the shared parcel.
                    orderList = java.util.ArrayList(size)
                    for (i in 0 until size){
                        orderList.add(PurRecord.CREATOR.createFromParcel(parcel))
                    }
                }
                // Any non-zero int reads back as true.
                val showList = parcel.readInt() != 0

                // Arguments are positional and must follow the primary constructor's order, with
                // orderList and showList last.
                return PriceLockOrder(
                    lockinOrderId,
                    resourceCode,
                    oilType,
                    oilModel,
                    orderAmount,
                    downPayAmount,
                    finalPayQuantity,
                    totalFinalPayQuantity,
                    finalUnpayQuantity,
                    priceLockinQuantity,
                    unit,
                    finalPayAmount,
                    finalUnpayAmount,
                    downPayStatus,
                    downPayQuantity,
                    orderId,
                    createTime,
                    oilDepotCityName,
                    purchaseCityName,
                    frontPickupWay,
                    finalPayFlag,
                    orderList,
                    showList
                )
            }

            // Returns an array of nulls that the framework fills with objects built by
            // createFromParcel.
            override fun newArray(size: Int): Array<PriceLockOrder?> {
                return arrayOfNulls(size)
            }
        }
    }
}
