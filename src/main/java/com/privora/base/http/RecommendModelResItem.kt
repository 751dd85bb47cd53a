/*
 * Copies a record of dozens of nullable fields (prices, quantities, depot, seller, delivery and
 * fee data) into an Android Parcel and rebuilds it, so the object can travel in an Intent or
 * Bundle. writeToParcel walks the fields in constructor order. Nullable Int, Boolean, Double and
 * nested values are each preceded by an int flag, 0 for null and 1 for present, while String and
 * Number values rely on Parcel's own null handling. CREATOR.createFromParcel reads the same
 * sequence back and passes each value by position to the constructor. The constructor, the writer
 * and the reader must therefore keep one identical field order. The nested Coupon, AddressItem,
 * CalcCostRsp, ResourceDetail, MyCouponResp and OilResourceLabelInfo values are written through
 * their own writeToParcel and read through their own CREATOR.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

/**
 * oilTypeName is the only parameter with no default, so every direct construction must supply it.
 * The parameters declared var can be reassigned after construction; whatever value they hold when
 * writeToParcel runs is what gets written. As a data class, equals, hashCode and copy cover every
 * parameter listed here.
 */
data class RecommendModelResItem(
        val city: Int? = null,
        val code: String? = null,
        val createTime: String? = null,
        val deleted: Int? = null,
        val deliveryCityCode: Int? = null,
        val deliveryPrice: Number? = null,
        val depotProvinceCode: Int? = null,
        val depotProvinceName: String? = null,
        val dispatch: Int? = null,
        var demandIdSelf: Int? = null,
        val distance: Number? = null,
        val downPayRatio: Int? = null,
        val freeDistance: Number? = null,
        val goodsType: Int? = null,
        val id: Int? = null,
        var freeShippingFlag: Boolean? = null,
        val includingShippingPrice: Number? = null,
        val lockQuantity: Number? = null,
        var longitude: String? = null,
        var latitude: String? = null,
        var type: Int? = null,
        val marketPrice: Number? = null,
        val matchType: Int? = null,
        val maxQuantity: Number? = null,
        var minQuantity: Number? = null,
        val name: String? = null,
        val oilBrand: Int? = null,
        val oilBrandPictureUrl: String? = null,
        var oilDepotAddress: String? = null,
        val oilDepotCityCode: Int? = null,
        val oilDepotCityName: String? = null,
        val oilDepotCode: String? = null,
        val oilDepotName: String? = null,
        val oilDetail: String? = null,
        val oilModel: String? = null,
        val oilPrice: Number? = null,
        val eventCopy: String? = null,
        val oilType: Int? = null,
        val oilTypeName: String,
        val operator: String? = null,
        val orderCount: Int? = null,
        val oversellLimit: Number? = null,
        val promotion: Int? = null,
        val province: Int? = null,
        val lastPurchaseFlag: Boolean? = null,
        val purchaseQuantity: Double? = null,
        val quantity: Number? = null,
        val discountAmount: Number? = null,
        val otStoreCost: Number? = null,
        var salePrice: String? = null,
        var feeSumAmount: Number? = null,
        val pickupSelfPrice: String? = null,
        val saleableQuantity: Number? = null,
        val self: Int? = null,
        var deliveryMethod: Int? = null,
        val selfPickupPrice: Number? = null,
        val promotionType: Int? = null,
        val sellerId: String? = null,
        val sellerName: String? = null,
        val soldQuantity: Number? = null,
        val status: Int? = null,
        val sumPrice: Number? = null,
        val supplierId: String? = null,
        val freight: Number? = null,
        val oilResourceLabelInfo: List<OilResourceLabelInfo>? = null,
        val supportBuyerPickup: String? = null,
        val supportLockPrice: Int? = null,
        val supportPlatDelivery: String? = null,
        val supportSellerDelivery: String? = null,
        val totalQuantity: Number? = null,
        val unit: String? = null,
        var specialTag: Int? = null,
        val updateTime: String? = null,
        var newCorpFlag: Int? = null,
        val coupon: Coupon? = null,
        var orderDeliveryAdressInfo: AddressItem? = null,
        val calcCostRsp: CalcCostRsp? = null,
        val resourceDetail: ResourceDetail? = null,
        val myCouponResp: MyCouponResp? = null,
        var showMinQuantity: Boolean? = null,
        var supportTodayArrive :Int? = 0,
        var feeType :Int? = null,
        var feeAmount :Number? = null,
        var ladderFeeAmount:Number? = null,
        var ladderPriceFlag :Int? = 0,
        var ladderPrice:Number? = null,
        val lockinPrice: Int? = null,
        var lockinOrderId: String? = null,
        val lockinPricePayRatio: Int? = null
) : Parcelable {
    // Writes the fields strictly in constructor order, because createFromParcel passes what it
    // reads to the constructor by position. If a field is added, removed or moved in only one of
    // the three places, every later read is shifted by one slot and the record comes back
    // corrupted.
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (city == null) {
            // A null Int becomes the single value 0. A present one becomes two ints, so city = 310
            // is written as 1 then 310, and the reader consumes both only when the first is not 0.
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(city)
        }
        // Parcel.writeString accepts null and readString returns it, so String fields need no
        // separate presence flag.
        out.writeString(code)
        out.writeString(createTime)
        if (deleted == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(deleted)
        }
        if (deliveryCityCode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(deliveryCityCode)
        }
        // Number is written as a Serializable object, which keeps its concrete class (for example
        // Integer or Double); the reader casts the result back to Number? and gets null when null
        // was written.
        out.writeSerializable(deliveryPrice)
        if (depotProvinceCode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(depotProvinceCode)
        }
        out.writeString(depotProvinceName)
        if (dispatch == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(dispatch)
        }
        if (demandIdSelf == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // demandIdSelf is a var, so Kotlin cannot smart-cast it to non-null after the null
            // check; the !! is needed to pass it as Int.
            out.writeInt(demandIdSelf!!)
        }
        out.writeSerializable(distance)
        if (downPayRatio == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(downPayRatio)
        }
        out.writeSerializable(freeDistance)
        if (goodsType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(goodsType)
        }
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(id)
        }
        if (freeShippingFlag == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // A Boolean takes two ints: the presence flag, then 1 for true or 0 for false. So true
            // is written as 1,1, false as 1,0 and null as 0 alone; the reader turns the second int
            // back with != 0.
            out.writeInt((if (freeShippingFlag!!) 1 else 0))
        }
        out.writeSerializable(includingShippingPrice)
        out.writeSerializable(lockQuantity)
        out.writeString(longitude)
        out.writeString(latitude)
        if (type == null) {
            out.writeInt(0)
        } else {
            // type is a var like demandIdSelf, so the value is unwrapped with !! after the null
            // check rather than smart-cast.
            out.writeInt(1)
            out.writeInt(type!!)
        }
        out.writeSerializable(marketPrice)
        if (matchType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(matchType)
        }
        out.writeSerializable(maxQuantity)
        out.writeSerializable(minQuantity)
        out.writeString(name)
        if (oilBrand == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(oilBrand)
        }
        out.writeString(oilBrandPictureUrl)
        out.writeString(oilDepotAddress)
        if (oilDepotCityCode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(oilDepotCityCode)
        }
        out.writeString(oilDepotCityName)
        out.writeString(oilDepotCode)
        out.writeString(oilDepotName)
        out.writeString(oilDetail)
        out.writeString(oilModel)
        out.writeSerializable(oilPrice)
        out.writeString(eventCopy)
        if (oilType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(oilType)
        }
        out.writeString(oilTypeName)
        out.writeString(operator)
        if (orderCount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(orderCount)
        }
        out.writeSerializable(oversellLimit)
        if (promotion == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(promotion)
        }
        if (province == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(province)
        }
        if (lastPurchaseFlag == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt((if (lastPurchaseFlag!!) 1 else 0))
        }
        if (purchaseQuantity == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // purchaseQuantity is written as a raw double after its flag rather than as
            // Serializable, so its reader slot must use readDouble, not readSerializable.
            out.writeDouble(purchaseQuantity!!)
        }
        out.writeSerializable(quantity)
        out.writeSerializable(discountAmount)
        out.writeSerializable(otStoreCost)
        out.writeString(salePrice)
        out.writeSerializable(feeSumAmount)
        out.writeString(pickupSelfPrice)
        out.writeSerializable(saleableQuantity)
        if (self == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(self)
        }
        if (deliveryMethod == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(deliveryMethod!!)
        }
        out.writeSerializable(selfPickupPrice)
        if (promotionType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(promotionType)
        }
        out.writeString(sellerId)
        out.writeString(sellerName)
        out.writeSerializable(soldQuantity)
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(status)
        }
        out.writeSerializable(sumPrice)
        out.writeString(supplierId)
        out.writeSerializable(freight)
        // The list uses three layers of encoding: a presence flag for the list, then its size,
        // then a flag and body for each element. Two items are written as 1, 2, 1, item1, 1,
        // item2. An empty list is written as 1, 0 and comes back empty rather than null.
        if (oilResourceLabelInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(oilResourceLabelInfo.size)
            for (itm in oilResourceLabelInfo) {
                if (itm == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    // Each element writes its own fields inline, and the flags value is passed
                    // through unchanged. OilResourceLabelInfo.CREATOR must read exactly those
                    // fields so that the next field here starts at the right position.
                    itm.writeToParcel(out, flags)
                }
            }
        }
        out.writeString(supportBuyerPickup)
        if (supportLockPrice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(supportLockPrice)
        }
        out.writeString(supportPlatDelivery)
        out.writeString(supportSellerDelivery)
        out.writeSerializable(totalQuantity)
        out.writeString(unit)
        if (specialTag == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(specialTag!!)
        }
        out.writeString(updateTime)
        if (newCorpFlag == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(newCorpFlag!!)
        }
        if (coupon == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The nested object writes its body directly into the same parcel after the presence
            // flag. Coupon.CREATOR must consume exactly the same number of values, or every field
            // read after it is misaligned.
            coupon.writeToParcel(out, flags)
        }
        if (orderDeliveryAdressInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // orderDeliveryAdressInfo is a var, so it needs !! after the null check; the other
            // nested objects around it are vals and are smart-cast.
            orderDeliveryAdressInfo!!.writeToParcel(out, flags)
        }
        if (calcCostRsp == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            calcCostRsp.writeToParcel(out, flags)
        }
        if (resourceDetail == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            resourceDetail.writeToParcel(out, flags)
        }
        if (myCouponResp == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            myCouponResp.writeToParcel(out, flags)
        }
        if (showMinQuantity == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Encoded the same way as freeShippingFlag: 0 alone for null, otherwise 1 followed by
            // 1 or 0.
            out.writeInt(if (showMinQuantity!!) 1 else 0)
        }
        // The constructor default of 0 does not affect the wire format. If the field has been set
        // to null, it is written as a single 0 flag and read back as null, because the reader
        // passes an explicit value for every parameter.
        if (supportTodayArrive == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(supportTodayArrive!!)
        }
        if (feeType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(feeType!!)
        }
        // feeAmount and ladderFeeAmount go out back to back as Serializable objects with no flags,
        // matching the two readSerializable calls that follow the feeType slot in the reader.
        out.writeSerializable(feeAmount)
        out.writeSerializable(ladderFeeAmount)
        if (ladderPriceFlag == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // ladderPriceFlag also defaults to 0 in the constructor, but like supportTodayArrive
            // it is written from its current value. Only an actual null produces the lone 0 flag.
            out.writeInt(ladderPriceFlag!!)
        }
        out.writeSerializable(ladderPrice)
        if (lockinPrice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(lockinPrice)
        }
        out.writeString(lockinOrderId)
        // Last field in the stream. Anything appended to the constructor must be written after
        // this block and read after the matching last read in createFromParcel.
        if (lockinPricePayRatio == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(lockinPricePayRatio)
        }
    }

    // Returns 0 because none of the fields written by writeToParcel is a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<RecommendModelResItem> = object : Parcelable.Creator<RecommendModelResItem> {
            override fun createFromParcel(parcel: Parcel): RecommendModelResItem {
                // Kotlin evaluates arguments left to right, so the reads happen in parameter
                // order. In each if (readInt() == 0) null else readInt() pair, the first call
                // consumes the flag and the second runs only when the value is present, matching
                // the one-or-two-int layout that writeToParcel produces.
                return RecommendModelResItem(
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readSerializable() as Number?,
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readSerializable() as Number?,
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readSerializable() as Number?,
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        parcel.readSerializable() as Number?,
                        parcel.readSerializable() as Number?,
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readSerializable() as Number?,
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readSerializable() as Number?,
                        parcel.readSerializable() as Number?,
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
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
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readSerializable() as Number?,
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readDouble(),
                        parcel.readSerializable() as Number?,
                        parcel.readSerializable() as Number?,
                        parcel.readSerializable() as Number?,
                        parcel.readString(),
                        parcel.readSerializable() as Number?,
                        parcel.readString(),
                        parcel.readSerializable() as Number?,
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readSerializable() as Number?,
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readSerializable() as Number?,
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readSerializable() as Number?,
                        parcel.readString(),
                        parcel.readSerializable() as Number?,
                        // 先读是否为空的标记，再读列表长度和各元素
                        if (parcel.readInt() == 0) null else parcel.readInt() .let {
                            // The list is collected into a mutable list that accepts null
                            // elements, because each element's flag may mark it as absent. The
                            // whole result is then handed to the constructor as a List.
                            val temp = arrayListOf<OilResourceLabelInfo?>()
                            // it is the size read just before; a size of 0 skips the loop and
                            // yields an empty list.
                            for (i in 0 until it) {
                                // Reads the element's own presence flag, then lets
                                // OilResourceLabelInfo.CREATOR consume that element's fields from
                                // the same parcel position.
                                temp.add(if (parcel.readInt() == 0) null else OilResourceLabelInfo.CREATOR.createFromParcel(parcel))
                            }
                            temp
                        } as List<OilResourceLabelInfo>,
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readSerializable() as Number?,
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else Coupon.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else AddressItem.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else CalcCostRsp.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else ResourceDetail.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else MyCouponResp.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readSerializable() as Number?,
                        parcel.readSerializable() as Number?,
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readSerializable() as Number?,
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt())
            }

            // Required by Parcelable.Creator for building arrays of this type; the array starts
            // filled with nulls, and the caller fills it later.
            override fun newArray(size: Int): Array<RecommendModelResItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
