/*
 * Holds the detail of one purchase order and makes it Parcelable, writing and reading every field
 * by hand. writeToParcel writes the fields in constructor order, and createFromParcel reads them
 * back by position in that same order. Nullable Int and Boolean fields are preceded by an int
 * presence marker. Number fields go through writeSerializable. Nested DeliveryInfoVO, CostRecords
 * and OrderActivityDTO values delegate to their own writeToParcel and CREATOR. Adding, removing or
 * reordering any constructor parameter means changing both methods the same way, or every later
 * field is read from the wrong position.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PurchaseOrderDetailVO(
    /**
     * 实际收款金额
     */
    val actualReceiveAmount: Number? = null,
    /**
     * 应收款金额
     */
    val shouldReceiveAmount: Number? = null,
    /**
     * 创建时间
     */
    val createTime: String? = null,
    /**
     * 是否经销商
     */
    val agentFlag: Int? = null,
    /**
     * 配送信息
     */
    val deliveryInfo: DeliveryInfoVO? = null,
    /**
     * 前端取货方式
     */
    val frontPickupWay: Int? = null,
    /**
     * 前端展示状态
     */
    var frontStatus: String? = null,
    /**
     * 订单过期时间
     */
    val invalidTime: Int? = null,
    /**
     * 物流费用
     */
    val logiCost: Number? = null,
    /**
     * 油品名称
     */
    val oilModel: String? = null,
    /**
     * 油品类型
     */
    var oilType: Int? = null,
    /**
     * 订单金额
     */

    val orderAmount: Number? = null,
    /**
     * 订单id
     */
    val orderId: String? = null,
    /**
     * 组合单Id
     */
    val groupOrderId: String? = null,
    val otStoreCost: String? = null,
    /**
     * 支付状态
     */
    var payStatus: String? = null,
    /**
     * 收货地市-自提点城市
     */
    val purchaseCityName: String? = null,
    /**
     * 收货地市-自提点城市/仓库地址城市
     */
    val oilDepotCityName: String? = null,
    /**
     * 数量
     */
    val quantity: Number? = null,
    /**
     * 基础价格费用
     */
    val resourceCost: Number? = null,
    /**
     * 商家ID
     */
    val sellerId: String? = null,
    /**
     * 商家名称
     */
    val sellerName: String? = null,
    /**
     * 自提点名称
     */
    val oilDepotName: String? = null,
    /**
     * 单位
     */
    val unit: String? = null,
    /**
     * 单价
     */
    val unitPrice: Number? = null,
    /**
     * 工商户投放价
     */
    val groupPrice: Number? = null,
    /**
     * 差价
     */
    val diffAmount: Number? = null,

    /**
     * 自提点地址
     */
    var oilDepotAddress: String? = null,
            /**
     * 是否支持部分支付
     */
    val supportPartPay: Int? = null,
    /**
     * 费用明细
     */
    var costRecords: List<CostRecords>? = null,
    val bcmActivityDiscountAmount: Number? = null,
    val orderDownloadFlag: Boolean? = null,
    val discountAmount: Number? = null,
    val couponDiscountAmount: Number? = null,

    /**
     * 是否展示付款按钮
     */
    val payButtonFlag: Boolean? = null,
    val submittedFlag: Boolean? = null,
    val orderActivitys: List<OrderActivityDTO>? = null,
    /**
     * 核实结果备注
     */
    val resultRemark: String? = null,
    /**
     * 是否支持今日到仓
     */
    var supportTodayArrive: Int = 0,
            /**
     * 結算費用
     */
    var feeAmount: Number? = null,
    /**
     * 阶梯费用
     */
    var ladderFeeAmount: Number? = null,
    /**
     * 费用类型
     */
    var feeType: Int? = null,

    /**
     * 资质图片
     */
    val qualificationPicList: List<String>? = null,

    /**
     * 是否展示上传凭证
     */
    val uploadVoucherFlag: Boolean? = null,
    val pickupCount: String? = null,
            /**
     * 资源编码
     */
    var resourceCode: String? = null,
            /**
     * 是否有折扣
     */
    var useDiscountFlag: Int? = null,
    /**
     * 基础价折扣单价
     */
    var discountPrice: Number? = null,
    /**
     * 基础价折扣量
     */
    var discountQuantity: Number? = null,

    /**
     * 客户限购量
     */
    var customerQuantityLimit: Number? = null,

    /**
     * 基础价：单价
     */
    var platformPrice: Number? = null,
    /**
     * 基础价：应该支付量
     */
    var platformQuantity: Number? = null,
    val settlementAmount: Number? = null,
    val convertPrepaymentAmount: Number? = null,
    val convertPrepaymentQuantity: Number? = null,
    val actualOutboundQuantity: Number? = null,
    val untreatedOilQuantity: Number? = null,
) : Parcelable {

    // Returns 0 because the object declares no special contents such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The order of writes here is the wire format, and createFromParcel must consume it in exactly
    // this sequence. Because a parcel has no field names, a single missing or extra write shifts
    // every value after it.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Number itself is Serializable, so the concrete boxed type, such as Integer, Double or
        // BigDecimal, is written and comes back as the same type. A null writes a null entry that
        // reads back as null.
        parcel.writeSerializable(actualReceiveAmount)
        parcel.writeSerializable(shouldReceiveAmount)
        parcel.writeString(createTime)
        // Presence marker pattern: agentFlag = 3 writes 1 then 3, while null writes only 0. The
        // reader reads one int and only reads the value when that int is non-zero.
        if (agentFlag == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(agentFlag)
        }
        if (deliveryInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested object's fields are written inline with no class name, so the reader must
            // call DeliveryInfoVO.CREATOR directly after the marker.
            deliveryInfo.writeToParcel(parcel, flags)
        }
        if (frontPickupWay == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(frontPickupWay)
        }
        parcel.writeString(frontStatus)
        if (invalidTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(invalidTime)
        }
        parcel.writeSerializable(logiCost)
        parcel.writeString(oilModel)
        if (oilType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // oilType is a var, so Kotlin cannot smart-cast it after the null check; the !!
            // re-reads the property for the write.
            parcel.writeInt(oilType!!)
        }
        parcel.writeSerializable(orderAmount)
        parcel.writeString(orderId)
        parcel.writeString(groupOrderId)
        parcel.writeString(otStoreCost)
        parcel.writeString(payStatus)
        parcel.writeString(purchaseCityName)
        parcel.writeString(oilDepotCityName)
        parcel.writeSerializable(quantity)
        parcel.writeSerializable(resourceCost)
        parcel.writeString(sellerId)
        parcel.writeString(sellerName)
        parcel.writeString(oilDepotName)
        parcel.writeString(unit)
        parcel.writeSerializable(unitPrice)
        parcel.writeSerializable(groupPrice)
        parcel.writeSerializable(diffAmount)
        parcel.writeString(oilDepotAddress)
        if (supportPartPay == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(supportPartPay)
        }
        // The layout is the marker, then the size, then for each element its own marker and
        // payload. For example, a two-element list whose second entry is null writes 1, 2, 1, the
        // first record's fields, and 0.
        if (costRecords == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(costRecords!!.size)
            costRecords!!.forEach {
                // Writing 0 for a null entry keeps the reader's per-element marker aligned with
                // the writer.
                if (it == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, flags)
                }
            }
        }
        parcel.writeSerializable(bcmActivityDiscountAmount)
        if (orderDownloadFlag == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A nullable Boolean needs two ints to carry its three states: null is 0; false is 1,
            // 0; true is 1, 1.
            parcel.writeInt(if (orderDownloadFlag) 1 else 0)
        }
        parcel.writeSerializable(discountAmount)
        parcel.writeSerializable(couponDiscountAmount)
        if (payButtonFlag == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (payButtonFlag) 1 else 0)
        }
        if (submittedFlag == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (submittedFlag) 1 else 0)
        }
        // Unlike costRecords, the elements here carry no per-element marker, so the reader creates
        // exactly size objects through OrderActivityDTO.CREATOR.
        if (orderActivitys == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(orderActivitys.size)
            orderActivitys.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(resultRemark)
        // supportTodayArrive is a non-null Int defaulting to 0, so it is written without a marker
        // and read back with a plain readInt.
        parcel.writeInt(supportTodayArrive)
        parcel.writeSerializable(feeAmount)
        parcel.writeSerializable(ladderFeeAmount)
        if (feeType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(feeType!!)
        }
        // writeStringList writes a negative length for a null list, which createStringArrayList on
        // the reading side turns back into null. No separate marker is needed.
        parcel.writeStringList(qualificationPicList)
        if (uploadVoucherFlag == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (uploadVoucherFlag) 1 else 0)
        }
        parcel.writeString(pickupCount)
        // pickupCount and resourceCode are Strings, and writeString handles their nulls itself, so
        // neither needs a marker.
        parcel.writeString(resourceCode)
        if (useDiscountFlag == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(useDiscountFlag!!)
        }
        // The remaining ten Number fields are written back to back. Their order must match the
        // last ten readSerializable calls in createFromParcel.
        parcel.writeSerializable(discountPrice)
        parcel.writeSerializable(discountQuantity)
        parcel.writeSerializable(customerQuantityLimit)
        parcel.writeSerializable(platformPrice)
        parcel.writeSerializable(platformQuantity)
        parcel.writeSerializable(settlementAmount)
        parcel.writeSerializable(convertPrepaymentAmount)
        parcel.writeSerializable(convertPrepaymentQuantity)
        parcel.writeSerializable(actualOutboundQuantity)
        parcel.writeSerializable(untreatedOilQuantity)
    }

    // The companion is named CREATOR so that Kotlin emits a static CREATOR field on the class.
    // That field is where Parcel looks up the factory when unparcelling this type.
    companion object CREATOR : Parcelable.Creator<PurchaseOrderDetailVO> {
        /**
         * The suppression covers the cast of the MutableList<CostRecords?> built below to the
         * List<CostRecords>? the constructor expects. The cast is not checked at runtime.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): PurchaseOrderDetailVO {
            // Each argument consumes the next value from the parcel. This works only because
            // Kotlin evaluates arguments left to right, so the argument order must mirror the
            // write order in writeToParcel.
            return PurchaseOrderDetailVO(
                parcel.readSerializable() as Number?,
                parcel.readSerializable() as Number?,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else DeliveryInfoVO.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readSerializable() as Number?,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readSerializable() as Number?,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Number?,
                parcel.readSerializable() as Number?,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Number?,
                parcel.readSerializable() as Number?,
                parcel.readSerializable() as Number?,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                // elements are written with a null marker and may be read back as null
                (if (parcel.readInt() == 0) null else mutableListOf<CostRecords?>().apply {
                    // The first readInt is the element count written after the list's presence
                    // marker. Each repeat step then reads one element marker.
                    repeat(parcel.readInt()) {
                        // A marker of 0 adds a null entry and reads nothing more. Otherwise
                        // CostRecords.CREATOR reads that record's fields from the current
                        // position.
                        add(if (parcel.readInt() == 0) null else CostRecords.CREATOR.createFromParcel(parcel))
                    }
                }) as List<CostRecords>?,

                parcel.readSerializable() as Number?,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readSerializable() as Number?,
                parcel.readSerializable() as Number?,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else mutableListOf<OrderActivityDTO>().apply {
                    // One OrderActivityDTO is read per counted element with no per-element marker,
                    // matching the writer, which wrote none.
                    repeat(parcel.readInt()) {
                        add(OrderActivityDTO.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readString(),
                parcel.readInt(),
                parcel.readSerializable() as Number?,
                parcel.readSerializable() as Number?,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readSerializable() as Number?,
                parcel.readSerializable() as Number?,
                parcel.readSerializable() as Number?,
                parcel.readSerializable() as Number?,
                parcel.readSerializable() as Number?,
                parcel.readSerializable() as Number?,
                parcel.readSerializable() as Number?,
                parcel.readSerializable() as Number?,
                parcel.readSerializable() as Number?,
                parcel.readSerializable() as Number?,
            )
        }

        /**
         * Lets Parcel allocate a typed array of the requested size, with every slot null, when
         * reading arrays of this type.
         */
        override fun newArray(size: Int): Array<PurchaseOrderDetailVO?> {
            return arrayOfNulls(size)
        }
    }

}
