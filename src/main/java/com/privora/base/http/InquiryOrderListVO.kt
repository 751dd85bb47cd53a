/*
 * Moves an inquiry order record through an Android Parcel using hand-written serialization.
 * writeToParcel writes the fields in a fixed sequence, and CREATOR.createFromParcel reads them
 * back in that same sequence, so both must change together. Nullable numbers and nested objects
 * get an int presence flag first: 1 means a value follows, 0 means null. Strings are written
 * directly because Parcel strings carry null themselves.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.parcelableCreator

/**
 * Every property is nullable with a default, so a partly filled instance can still be built and
 * written to a parcel.
 */
data class InquiryOrderListVO(
    var deliveryMethod: Int? = 0,//配送方式购买方式
    val inquiryOrderCode: String? = null,//询单ID，询单唯一标识ID
    val agentFlag: Int? = null,//是否有代理商
    var inquiryOrderDelivery: InquiryOrderDelivery? = null,
    var inquiryOrderStatus: Int? = 0,//询单状态
    var inquiryQuotations: MutableList<QuotationDTO>? = null,//询单报价列表
    val inquiryTime: String? = null,//询单提交时间
    val intentionPrice: Int? = null,//意向价格
    var invalidTime: Int? = 0,//失效时间
    var oilModel: String? = null,//油号
    var oilType: Int? = 0,//油品类型
    var purchaseCity: Int? = 0,//购买城市
    var purchaseQuantity: Number? = 0,//购买数量，单位如下
    val quotation: Quotation? = null,//报价信息
    var unit: String? = null,//石油单位
    var sellerID: String? = null,//会员ID
    val latitude: String? = null,//纬度
    val longitude: String? = null,//经度
    val oilDepot: OilDepotVO? = null,//油库信息
    val purchaseProvinceName: String? = null,//购买省份名称
    val purchaseCityName: String? = null,//购买城市名称
    val quotedCount: Int? = null,//已报价人数
    var endTime: Long? = null,//询单截止时间
    var intendedOilDepot: String? = null,
    var intendedOilDepotName: String? = null,
    var intendedOilBrand: String? = null,
    var remark: String? = null,

    ) : Parcelable {
    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<InquiryOrderListVO> {
            // Reads each value in the exact order writeToParcel wrote it, and a flag of 0 yields
            // null with no value read. Any ordering mismatch shifts every later field.
            override fun createFromParcel(parcel: Parcel): InquiryOrderListVO {
                return InquiryOrderListVO(
                    if (parcel.readInt() != 0)parcel.readInt()else null,
                    parcel.readString(),
                    if (parcel.readInt() != 0)parcel.readInt()else null,
                    if (parcel.readInt() != 0)parcelableCreator<InquiryOrderDelivery>().createFromParcel(parcel)else null,
                    if (parcel.readInt() != 0)parcel.readInt()else null,
                    if (parcel.readInt() != 0)ArrayList<QuotationDTO>().apply { repeat(parcel.readInt()){add(
                        QuotationDTO.CREATOR.createFromParcel(parcel))} }else null,
                    parcel.readString(),
                    if (parcel.readInt() != 0)parcel.readInt()else null,
                    if (parcel.readInt() != 0)parcel.readInt()else null,
                    parcel.readString(),
                    if (parcel.readInt() != 0)parcel.readInt()else null,
                    if (parcel.readInt() != 0)parcel.readInt()else null,
                    parcel.readSerializable() as Number?,
                    if (parcel.readInt() != 0)Quotation.CREATOR.createFromParcel(parcel)else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0)parcelableCreator<OilDepotVO>().createFromParcel(parcel)else null,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0)parcel.readInt()else null,
                    if (parcel.readInt() != 0)parcel.readLong()else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                )
            }

            // Returns an array of the requested size filled with nulls, as Parcelable.Creator
            // expects.
            override fun newArray(size: Int): Array<InquiryOrderListVO?> =
                arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * with(dest) makes the Parcel the receiver, so nested writeToParcel calls below pass it as
     * this.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest){
        // Parcel.writeInt cannot hold null, so the 1 or 0 flag written first tells the reader
        // whether an int follows.
        if(deliveryMethod!=null){
            writeInt(1)
            writeInt(deliveryMethod!!)
        }else{
            writeInt(0)
        }
        writeString(inquiryOrderCode)
        if(agentFlag!=null){
            writeInt(1)
            writeInt(agentFlag!!)
        }else{
            writeInt(0)
        }
        // The nested object's own writeToParcel writes its fields inline after the flag, and the
        // reader rebuilds it with the creator from parcelableCreator.
        if(inquiryOrderDelivery!=null){
            writeInt(1)
            inquiryOrderDelivery!!.writeToParcel(this, flags)
        }else{
            writeInt(0)
        }
        if(inquiryOrderStatus!=null){
            writeInt(1)
            writeInt(inquiryOrderStatus!!)
        }else{
            writeInt(0)
        }
        // Written as flag, size, then each element, so two quotations give 1, 2, item, item. An
        // empty list gives 1, 0 and comes back as an empty ArrayList, distinct from null, which
        // writes only 0.
        if(inquiryQuotations!=null){
            writeInt(1)
            writeInt(inquiryQuotations!!.size)
            inquiryQuotations!!.forEach {
                it.writeToParcel(this,flags)
            }
        }else{
            writeInt(0)
        }
        writeString(inquiryTime)
        if(intentionPrice!=null){
            writeInt(1)
            writeInt(intentionPrice!!)
        }else{
            writeInt(0)
        }
        if(invalidTime!=null){
            writeInt(1)
            writeInt(invalidTime!!)
        }else{
            writeInt(0)
        }
        writeString(oilModel)
        if(oilType!=null){
            writeInt(1)
            writeInt(oilType!!)
        }else{
            writeInt(0)
        }
        if(purchaseCity!=null){
            writeInt(1)
            writeInt(purchaseCity!!)
        }else{
            writeInt(0)
        }
        // java.lang.Number is Serializable, so the value goes through Java serialization with no
        // separate flag. The reader casts it back to Number?, keeping the concrete subtype such as
        // Int or Double.
        writeSerializable(purchaseQuantity as Serializable?)
        if(quotation!=null){
            writeInt(1)
            quotation!!.writeToParcel(this,flags)
        }else{
            writeInt(0)
        }
        writeString(unit)
        writeString(sellerID)
        writeString(latitude)
        writeString(longitude)
        if(oilDepot!=null){
            writeInt(1)
            oilDepot!!.writeToParcel(this,flags)
        }else{
            writeInt(0)
        }
        writeString(purchaseProvinceName)
        writeString(purchaseCityName)
        if(quotedCount!=null){
            writeInt(1)
            writeInt(quotedCount!!)
        }else{
            writeInt(0)
        }
        // endTime is a Long, so after the flag it uses writeLong, matched by readLong. Writing an
        // int here would misalign every field after it.
        if(endTime!=null){
            writeInt(1)
            writeLong(endTime!!)
        }else{
            writeInt(0)
        }
        writeString(intendedOilDepot)
        writeString(intendedOilDepotName)
        writeString(intendedOilBrand)
        writeString(remark)
    }
}
