/*
 * Carries one coupon record from an HTTP response and lets Android pass it between components as a
 * Parcelable. writeToParcel writes every field in declaration order. CREATOR.createFromParcel
 * reads the fields back in that same order and passes them by position to the constructor. The two
 * sequences must stay aligned: one missing or extra read shifts every later field onto the wrong
 * bytes. Nullable Ints are written as a presence flag followed by the value, Numbers go through
 * Java serialization, and Strings are written directly.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * Number fields are declared as the abstract Number, so they can hold any numeric box.
 * writeToParcel casts them to Serializable, so they must hold serializable types such as Int or
 * Double. selectTag is the only non-null field and defaults to false.
 */
data class MyCouponResp(
    var discountAmount: Number? = null,// 优惠金额
    var discountType: Int? = null,// 优惠类型：0、定额减免；1、折扣减免
    val endTime: String? = null,// 截至时间
    var id: Int? = null,// 优惠券id
    var couponId: Int? = null,// 优惠券id
    val activityName: String? = null,// 活动名称
    var selectTag: Boolean = false,
    val requireCity: String? = null,// 使用城市
    var requireOilQuantity: Number? = null,// 使用加油量，0：不限、其他：达到多少升可使用优惠券
    val requireOilType: String? = null,// 油品类别，参考通用数据字典
    var requireOrderAmount: Number? = null,// 达到多少金额(定额优惠时)或折扣(折扣优惠时)可使用优惠券
    val startTime: String? = null,// 开始时间
    val status: Int? = null, // 优惠券状态：-1：已过期，1：待过期， 0、已使用
    val statusCn: String? = null, // 优惠券状态对应状态
    var couponUseFlag: Int? = null,// 当前是否可用标志  0-优惠券不可用，1-折扣优惠券 ，2-定额优惠券
    val maxDiscountFlag: Int? = null,// 有无加油优惠  0:无最高优惠，1：有最高优惠
    var maxRealDiscountAmount: Number? = null,// 实付优惠金额
    var maxDiscountAmount: Number? = null,// 当非最高优惠时，表示如套用最高优惠，优惠金额为MaxDiscountAmount  当为最高优惠时，realDiscountAmount之和，表示相较于最高优惠状态，用户欠费：用户应补差额=MaxDiscountAmount - realDiscountAmount之和
    val maxDiscountQuantity: Number? = null,// 该单可给客户达到最大优惠的量，当≤0，表示超过最大优惠后已无优惠。计算公式：MAX（0，MAX（根据当前金额计算得到的可用匹配加油量，根据优惠券使用规则计算得到的最高优惠量）-已匹配的总油量）
    val sellerName: String? = null, // 商品名称
    val oilTypeCn: String? = null, // 油品类型
    val oilBrandsCn: String? = null, // 油品品牌
    val disableReason: String? = null, // 禁用原因
    var expireTip: String? = null, // 优惠券过期(紧急的60分钟过期)
    val validStartTime: String? = null, // 有效开始时间，周期类优惠券
    val validEndTime: String? = null, // 有效结束时间，周期类优惠券
    val validTimeRange: String? = null, // 有效时间范围，周期类优惠券
    val waitToUse: Int? = null, // 是否等待使用(0不是，1是)，周期类优惠券
    val oilBrands: String? = null, // 油品品牌编码,为空则不限制
) : Parcelable {
    // Returns 0 because no field holds a file descriptor.
    override fun describeContents(): Int = 0

    // Each write here has a matching read at the same position in createFromParcel, so reordering,
    // adding or removing a field means changing both places together.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null Number is written through writeSerializable, and readSerializable returns null
        // for it, so no separate presence flag is needed.
        parcel.writeSerializable(discountAmount as Serializable?)
        // Presence flag pattern: for example, discountType = 1 writes the ints 1 then 1, while
        // null writes only 0, and the reader then skips the value read.
        if (discountType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The non-null assertion is only reached after the null check, so it cannot throw
            // here.
            parcel.writeInt(discountType!!)
        }
        parcel.writeString(endTime)
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        }
        if (couponId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(couponId!!)
        }
        parcel.writeString(activityName)
        // A Boolean has no null case, so one int is enough; the reader treats any nonzero value as
        // true.
        parcel.writeInt(if (selectTag) 1 else 0)
        parcel.writeString(requireCity)
        parcel.writeSerializable(requireOilQuantity as Serializable?)
        parcel.writeString(requireOilType)
        parcel.writeSerializable(requireOrderAmount as Serializable?)
        parcel.writeString(startTime)
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(status!!)
        }
        parcel.writeString(statusCn)
        if (couponUseFlag == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(couponUseFlag!!)
        }
        if (maxDiscountFlag == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(maxDiscountFlag!!)
        }
        // These three Numbers keep their runtime box type, such as Integer or Double, because Java
        // serialization is used.
        parcel.writeSerializable(maxRealDiscountAmount as Serializable?)
        parcel.writeSerializable(maxDiscountAmount as Serializable?)
        parcel.writeSerializable(maxDiscountQuantity as Serializable?)
        parcel.writeString(sellerName)
        parcel.writeString(oilTypeCn)
        parcel.writeString(oilBrandsCn)
        parcel.writeString(disableReason)
        parcel.writeString(expireTip)
        parcel.writeString(validStartTime)
        parcel.writeString(validEndTime)
        parcel.writeString(validTimeRange)
        // waitToUse is the last flagged Int, and its flag and value must sit between
        // validTimeRange and oilBrands to match the reader.
        if (waitToUse == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(waitToUse!!)
        }
        // Last value written, read by the final constructor argument.
        parcel.writeString(oilBrands)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyCouponResp> =
            object : Parcelable.Creator<MyCouponResp> {
                override fun createFromParcel(parcel: Parcel): MyCouponResp {
                    // Arguments are evaluated left to right, so each read consumes the next
                    // written value. For nullable Ints, the first readInt is the flag, and a
                    // second readInt takes the value only when that flag is nonzero.
                    return MyCouponResp(
                        parcel.readSerializable() as Number?,
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        parcel.readInt() != 0,
                        parcel.readString(),
                        parcel.readSerializable() as Number?,
                        parcel.readString(),
                        parcel.readSerializable() as Number?,
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readSerializable() as Number?,
                        parcel.readSerializable() as Number?,
                        parcel.readSerializable() as Number?,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                    )
                }

                // Supplies an empty typed array that the Parcel framework fills when unparcelling
                // arrays of coupons.
                override fun newArray(size: Int): Array<MyCouponResp?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
