/*
 * Carries one listing record with price, quantity, depot, coupon, fee and tag values, and converts
 * it to and from an Android Parcel by hand. writeToParcel walks the properties in a fixed order,
 * and CREATOR.createFromParcel reads them back in that same order, so the two sequences form one
 * layout that must always change together. Nullable Int and Boolean values travel as a presence
 * int followed by the value. Number values go through Java serialization, Strings go through
 * writeString, and nested Parcelables and lists carry their own presence and size ints. The
 * nearestOilResourceInfos list holds whole records of this same type, so both writing and reading
 * recurse into them.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.parcelableCreator

/**
 * Being a data class, equals, hashCode, copy and toString cover every constructor property,
 * including the nested lists. The var properties can change after construction, which also changes
 * the hash of an instance already stored in a hash-based collection. supportTodayArrive and
 * ladderPriceFlag default to 0 only when the argument is left out.
 */
data class OilShopRecord(
    val canRecommend: Int? = null,
    val downPayRatio: Int? = null,
    val freeDistance: Number? = null,
    val goodsType: Int? = null,
    val id: Int? = null,
    var couponId: Int? = null,
    var referrer: String? = null,
    var code: String? = null,
    //市场价，即划线价
    var marketPrice: Number? = null,
    val matchType: Int? = null,
    //限量
    val maxQuantity: Number? = null,
    //最少购买量
    var minQuantity: Number? = null,

    var name: String? = null,

    val oilDepotCityCode: Int? = null,
    var oilDepotCityName: String? = null,
    val oilDepotCode: String? = null,
    val oilDepotName: String? = null,
    val oilDepotShowName: String? = null,
    val oilDetail: String? = null,
    var oilModel: String? = null,
    var oilType: Int? = null,
    var oilDepotVO: OilDepotVO? = null,
    val orderCount: Int? = null,
    val promotionType: Int? = null,
    var salePrice: String? = null,
    val saleableQuantity: Number? = null,
    val self: Int? = null,
    val sellerId: String? = null,
    val sellerName: String? = null,
    var shareTitle: String? = null,
    var shareUrl: String? = null,
    var shareUrlIndex: String? = null,
    val status: Int? = null,
    val soldOut: Boolean? = null,
    val soldQuantity: Number? = null,
    val supportLockPrice: Int? = null,
    var lockinPrice: Int? = null,
    var includeLockinPriceLable: Int? = null,
    var lockinPricePayRatio: Int? = null,
    var lockinPriceMaxQuantity: Number? = null,

    val totalQuantity: Number? = null,
    val oilDepotAddress: String? = null,
    //单位如:吨
    var unit: String? = null,

    //是否包邮
    var freeShippingFlag: Boolean? = null,
    var oilBrand: Int? = null,
    val includingShippingPrice: Number? = null,
    var operationUpdateTime: String? = null,
    val pickupSelfPrice: Number? = null,

    var oilResourceLabelInfo: List<OilResourceLabelInfo?>? = null, //标签信息

    var limitTag: String? = null,//货源限制标签
    val lastPurchaseFlag: Boolean? = null,//是否支持上次购买
    val oilBrandPictureUrl: String? = null,//油品品牌logo

    val distance: Number? = null,//距离（单位：公里）
    val freight: Number? = null,//理论运费
    var specialTag: Int? = null,//总量是否是特殊标签
    val lastPickupWay: Int? = null,//上次提货方式 1自提，2配送
    val couponDiscountAmount: Number? = null,//优惠劵优惠份数
    var useCouponFlag: Int? = null,//是否可使用优惠券 0，不可用，1可用
    var newCorpFlag: Int? = null,//是否新商户0否，1是
    var coupon: Coupon? = null,//优惠券

    var configurationVOS: List<ConfigurationItem>? = null,


    var showMinQuantity: Boolean? = null,//展示字段：最低购买吨数
    var supportTodayArrive: Int? = 0,//今日达标志，1是，2否,空

    var feeType: Int? = null,//费用类型，0文字1金额
    var feeAmount: Number? = null, //运费金额，含税之后的价格
    var ladderFeeAmount: Number? = null,//阶梯运费金额
    var ladderPriceFlag: Int? = 0,//是否有阶梯价, 0不享受，1享受
    var ladderPrice: Number? = null,//区间内阶梯价
    var ladderPrices: List<LadderPrices>? = null,//区间内所有阶梯价
    var titleName: String? = null,//标题展示名称
    var titleID: String? = null,//活动标签
    var title: String? = null,

    var companyName: String? = null,
    var comprehensiveScore: String? = null,
    var subsidyAmount: Number? = null,
    var originalPrice: Number? = null,
    var eventCopy: String? = null,
    var priceDiffTag: Int? = null,//加价标签
    var loginTag: String? = null,
    var willSoldOut: Boolean? = null,//即将售罄
    var nearestOilResourceInfos: List<OilShopRecord>? = null,
    var amountAfterDiscount: Number? = null,
//    数量限制
    var customerQuantityLimit: Number? = null,
//    是否享受优惠
    var useDiscountFlag: Int? = null,
    var deliveryType: Int? = null

) : Parcelable {
    // Returns 0, so the parcel is not flagged as carrying file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Every write here has a read at the same position in createFromParcel. Adding, removing or
    // reordering a field on only one side shifts every later read, producing wrong values or a
    // failed read. flags is handed unchanged to each nested writeToParcel call.
    override fun writeToParcel(out: Parcel, flags: Int) {
        // apply makes the parcel the receiver, which is why the nested writeToParcel calls below
        // pass this.
        out.apply {
            // Nullable Ints use a presence marker. For canRecommend = 5 this writes 1 then 5, and
            // for null it writes only 0. The reader takes the first int and reads a second only
            // when the first is not 0. The marker is needed because every Int, including 0, is a
            // legal value.
            canRecommend?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            downPayRatio?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            // Parcel has no writer for Number, so the value goes through writeSerializable.
            // Kotlin's Number is java.lang.Number, which implements Serializable, so the cast
            // holds. writeSerializable accepts null, so no presence marker is written. The reader
            // casts readSerializable back to Number?, keeping the runtime subclass, such as
            // Integer or Double.
            writeSerializable(freeDistance as Serializable?)
            goodsType?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            id?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            couponId?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            // writeString accepts null and readString returns it, so String fields need no
            // presence marker.
            writeString(referrer)
            writeString(code)
            writeSerializable(marketPrice as Serializable?)
            matchType?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeSerializable(maxQuantity as Serializable?)
            writeSerializable(minQuantity as Serializable?)
            writeString(name)
            oilDepotCityCode?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(oilDepotCityName)
            writeString(oilDepotCode)
            writeString(oilDepotName)
            writeString(oilDepotShowName)
            writeString(oilDetail)
            writeString(oilModel)
            oilType?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            // A nested object is written as marker 1 followed by its own fields inline, with no
            // length prefix. Every later field stays aligned only if OilDepotVO's creator reads
            // exactly what its writeToParcel wrote.
            oilDepotVO?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: writeInt(0)
            orderCount?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            promotionType?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(salePrice)
            writeSerializable(saleableQuantity as Serializable?)
            self?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(sellerId)
            writeString(sellerName)
            writeString(shareTitle)
            writeString(shareUrl)
            writeString(shareUrlIndex)
            status?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            // Booleans take two ints so that null, false and true stay distinct: true writes 1
            // then 1, false writes 1 then 0, and null writes only 0. The reader turns the second
            // int into true when it is non-zero.
            soldOut?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            writeSerializable(soldQuantity as Serializable?)
            supportLockPrice?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            lockinPrice?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            includeLockinPriceLable?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            lockinPricePayRatio?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeSerializable(lockinPriceMaxQuantity as Serializable?)
            writeSerializable(totalQuantity as Serializable?)
            writeString(oilDepotAddress)
            writeString(unit)
            freeShippingFlag?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            oilBrand?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeSerializable(includingShippingPrice as Serializable?)
            writeString(operationUpdateTime)
            writeSerializable(pickupSelfPrice as Serializable?)
            // This list allows null elements, so after the list marker and the size each element
            // gets its own marker. For example, [a, null] writes 1, 2, 1, a's fields, 0. An empty
            // list writes 1, 0 and reads back as an empty list rather than null.
            oilResourceLabelInfo?.let { list ->
                writeInt(1)
                writeInt(list.size)
                list.forEach {
                    it?.let {
                        writeInt(1)
                        it.writeToParcel(this, flags)
                    } ?: writeInt(0)
                }
            } ?: writeInt(0)
            writeString(limitTag)
            lastPurchaseFlag?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            writeString(oilBrandPictureUrl)
            writeSerializable(distance as Serializable?)
            writeSerializable(freight as Serializable?)
            specialTag?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            lastPickupWay?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeSerializable(couponDiscountAmount as Serializable?)
            useCouponFlag?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            newCorpFlag?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            coupon?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: writeInt(0)

            // Elements here are non-null, so only the list marker and the size come before the
            // element bodies, which follow back to back.
            configurationVOS?.let { list ->
                writeInt(1)
                writeInt(list.size)
                list.forEach {
                    it.writeToParcel(this, flags)
                }
            } ?: writeInt(0)
            showMinQuantity?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            // A null supportTodayArrive writes only 0 and reads back as null, not as the
            // constructor default of 0. createFromParcel always passes this argument, so the
            // default never applies on that path.
            supportTodayArrive?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)

            feeType?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)

            writeSerializable(feeAmount as Serializable?)
            writeSerializable(ladderFeeAmount as Serializable?)
            // Same rule as supportTodayArrive: a null value survives the round trip as null
            // despite the default of 0.
            ladderPriceFlag?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeSerializable(ladderPrice as Serializable?)
            // Writes the size, then each LadderPrices body with no per-element marker. The reader
            // rebuilds each element with LadderPrices.CREATOR, which must consume exactly these
            // bytes.
            ladderPrices?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach {
                    it.writeToParcel(this, flags)
                }
            } ?: writeInt(0)
            writeString(titleName)
            writeString(titleID)
            writeString(title)
            writeString(companyName)
            writeString(comprehensiveScore)
            writeSerializable(subsidyAmount as Serializable?)
            writeSerializable(originalPrice as Serializable?)
            writeString(eventCopy)
            priceDiffTag?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(loginTag)
            willSoldOut?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            // Each nested record writes its complete layout, including its own
            // nearestOilResourceInfos. Writing therefore recurses as deep as the nesting goes, and
            // the nesting ends only at a null or empty list.
            nearestOilResourceInfos?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach {one ->
                    one.writeToParcel(this, flags)
                }
            } ?: writeInt(0)
            writeSerializable(amountAfterDiscount as Serializable?)
            writeSerializable(customerQuantityLimit as Serializable?)
            useDiscountFlag?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            // This is the last item. After reading it, the reader sits just past this record,
            // which lets records follow one another inside the nearestOilResourceInfos list.
            deliveryType?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)

        }
    }

    // Holds the creator that Android looks up to rebuild instances from a parcel.
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<OilShopRecord> = object : Parcelable.Creator<OilShopRecord> {
            // Named arguments are evaluated in the order they appear in the call. That order, not
            // the constructor's parameter order, fixes the read sequence, and it must mirror
            // writeToParcel line for line.
            override fun createFromParcel(parcel: Parcel): OilShopRecord {
                // Each "if (parcel.readInt() == 0) null else parcel.readInt()" reads the marker
                // first and then, only when the marker is set, the value. oilDepotVO is rebuilt
                // through parcelableCreator from kotlinx.parcelize, which returns the CREATOR of
                // that Parcelable class.
                return OilShopRecord(
                    canRecommend = if (parcel.readInt() == 0) null else parcel.readInt(),
                    downPayRatio = if (parcel.readInt() == 0) null else parcel.readInt(),
                    freeDistance = parcel.readSerializable() as Number?,
                    goodsType = if (parcel.readInt() == 0) null else parcel.readInt(),
                    id = if (parcel.readInt() == 0) null else parcel.readInt(),
                    couponId = if (parcel.readInt() == 0) null else parcel.readInt(),
                    referrer = parcel.readString(),
                    code = parcel.readString(),
                    marketPrice = parcel.readSerializable() as Number?,
                    matchType = if (parcel.readInt() == 0) null else parcel.readInt(),
                    maxQuantity = parcel.readSerializable() as Number?,
                    minQuantity = parcel.readSerializable() as Number?,
                    name = parcel.readString(),
                    oilDepotCityCode = if (parcel.readInt() == 0) null else parcel.readInt(),
                    oilDepotCityName = parcel.readString(),
                    oilDepotCode = parcel.readString(),
                    oilDepotName = parcel.readString(),
                    oilDepotShowName = parcel.readString(),
                    oilDetail = parcel.readString(),
                    oilModel = parcel.readString(),
                    oilType = if (parcel.readInt() == 0) null else parcel.readInt(),
                    oilDepotVO = if (parcel.readInt() == 0) null else parcelableCreator<OilDepotVO>().createFromParcel(
                        parcel
                    ),
                    orderCount = if (parcel.readInt() == 0) null else parcel.readInt(),
                    promotionType = if (parcel.readInt() == 0) null else parcel.readInt(),
                    salePrice = parcel.readString(),
                    saleableQuantity = parcel.readSerializable() as Number?,
                    self = if (parcel.readInt() == 0) null else parcel.readInt(),
                    sellerId = parcel.readString(),
                    sellerName = parcel.readString(),
                    shareTitle = parcel.readString(),
                    shareUrl = parcel.readString(),
                    shareUrlIndex = parcel.readString(),
                    status = if (parcel.readInt() == 0) null else parcel.readInt(),
                    soldOut = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    soldQuantity = parcel.readSerializable() as Number?,
                    supportLockPrice = if (parcel.readInt() == 0) null else parcel.readInt(),
                    lockinPrice = if (parcel.readInt() == 0) null else parcel.readInt(),
                    includeLockinPriceLable = if (parcel.readInt() == 0) null else parcel.readInt(),
                    lockinPricePayRatio = if (parcel.readInt() == 0) null else parcel.readInt(),
                    lockinPriceMaxQuantity = parcel.readSerializable() as Number?,
                    totalQuantity = parcel.readSerializable() as Number?,
                    oilDepotAddress = parcel.readString(),
                    unit = parcel.readString(),
                    freeShippingFlag = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    oilBrand = if (parcel.readInt() == 0) null else parcel.readInt(),
                    includingShippingPrice = parcel.readSerializable() as Number?,
                    operationUpdateTime = parcel.readString(),
                    pickupSelfPrice = parcel.readSerializable() as Number?,
                    oilResourceLabelInfo = if (parcel.readInt() == 0) null else {
                        // Holds the rebuilt label list; elements may be null, matching the
                        // per-element markers written earlier.
                        val calss = mutableListOf<OilResourceLabelInfo?>()
                        // The size is read once. A size of 0 yields an empty but non-null list,
                        // because repeat runs zero times.
                        repeat(parcel.readInt()) {
                            // For each element, a marker of 0 adds null; any other marker hands
                            // the following bytes to OilResourceLabelInfo.CREATOR.
                            calss.add(
                                if (parcel.readInt() == 0) null else OilResourceLabelInfo.CREATOR.createFromParcel(
                                    parcel
                                )
                            )
                        }
                        calss
                    },
                    limitTag = parcel.readString(),
                    lastPurchaseFlag = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    oilBrandPictureUrl = parcel.readString(),
                    distance = parcel.readSerializable() as Number?,
                    freight = parcel.readSerializable() as Number?,
                    specialTag = if (parcel.readInt() == 0) null else parcel.readInt(),
                    lastPickupWay = if (parcel.readInt() == 0) null else parcel.readInt(),
                    couponDiscountAmount = parcel.readSerializable() as Number?,
                    useCouponFlag = if (parcel.readInt() == 0) null else parcel.readInt(),
                    newCorpFlag = if (parcel.readInt() == 0) null else parcel.readInt(),
                    coupon = if (parcel.readInt() == 0) null else {
                        // Reached only when the marker was not 0; Coupon.CREATOR consumes the
                        // bytes that Coupon's writeToParcel wrote.
                        Coupon.CREATOR.createFromParcel(parcel)
                    },
                    configurationVOS = if (parcel.readInt() == 0) null else {
                        // configurationVOS elements were written without per-element markers, so
                        // each one is read directly.
                        val calss = mutableListOf<ConfigurationItem>()
                        repeat(parcel.readInt()) {
                            calss.add(ConfigurationItem.CREATOR.createFromParcel(parcel))
                        }
                        calss
                    },
                    showMinQuantity = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    supportTodayArrive = if (parcel.readInt() == 0) null else parcel.readInt(),
                    feeType = if (parcel.readInt() == 0) null else parcel.readInt(),
                    feeAmount = parcel.readSerializable() as Number?,
                    ladderFeeAmount = parcel.readSerializable() as Number?,
                    ladderPriceFlag = if (parcel.readInt() == 0) null else parcel.readInt(),
                    ladderPrice = parcel.readSerializable() as Number?,
                    ladderPrices = if (parcel.readInt() == 0) null else {
                        // Same size-then-bodies layout as configurationVOS, rebuilt with
                        // LadderPrices.CREATOR.
                        val calss = mutableListOf<LadderPrices>()
                        repeat(parcel.readInt()) {
                            calss.add(
                                LadderPrices.CREATOR.createFromParcel(parcel)
                            )
                        }
                        calss
                    },
                    titleName = parcel.readString(),
                    titleID = parcel.readString(),
                    title = parcel.readString(),
                    companyName = parcel.readString(),
                    comprehensiveScore = parcel.readString(),
                    subsidyAmount = parcel.readSerializable() as Number?,
                    originalPrice = parcel.readSerializable() as Number?,
                    eventCopy = parcel.readString(),
                    priceDiffTag = if (parcel.readInt() == 0) null else parcel.readInt(),
                    loginTag = parcel.readString(),
                    willSoldOut = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    nearestOilResourceInfos = if (parcel.readInt() == 0) null else {
                        // Each nested record is rebuilt by this same CREATOR, so reading recurses
                        // once per nesting level and mirrors the recursion in writeToParcel.
                        val calss = mutableListOf<OilShopRecord>()
                        repeat(parcel.readInt()) {
                            calss.add(
                                OilShopRecord.CREATOR.createFromParcel(parcel)
                            )
                        }
                        calss
                    },

                    amountAfterDiscount = parcel.readSerializable() as Number?,
                    customerQuantityLimit = parcel.readSerializable() as Number?,
                    useDiscountFlag = if (parcel.readInt() == 0) null else parcel.readInt(),
                    deliveryType = if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            // Returns an array of the requested size filled with null; the caller fills in the
            // slots when it reads a typed array of records.
            override fun newArray(size: Int): Array<OilShopRecord?> {
                return arrayOfNulls(size)
            }
        }
    }

}
