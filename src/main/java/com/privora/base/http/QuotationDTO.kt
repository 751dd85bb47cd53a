/*
 * Holds one quotation record and lets it pass between Android components by writing and reading it
 * through a Parcel by hand. The Parcel stores no field names, so writeToParcel and the private
 * Parcel constructor must use the same field order and encoding; a field added or moved in one
 * must be changed the same way in the other. CREATOR rebuilds instances by calling that
 * constructor.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.parcelableCreator

/**
 * 我的报价
 */
data class QuotationDTO(

	// 创建时间
	val createTime: String? = null,

	// 送货费
	val deliveryFee: Number? = null,

	// 送货固定费用
	val deliveryFixedFee: Number? = null,

	// 0-销售单，1采购单
	val goodsType: Int? = null,

	// 报价ID
	val id: Int? = null,

	// 询价单号
	val inquiryOrderCode: String? = null,

	// 失效时间
	var invalidTime: String? = null,

	// 纬度
	val latitude: String? = null,

	// 经度
	val longitude: String? = null,

	// 出货位置
	var oilDepot: OilDepotVO? = null,

	// 变更城市
	val oilDepotCity: Int? = null,

	// 变更城市名称
	val oilDepotCityName: String? = null,

	// 油(气)库编码
	val oilDepotCode: String? = null,

	// 油气钱
	val oilFee: Number? = null,

	// 商品油(气)固定价格
	val oilFixedPrice: Number? = null,

	// 商品油(气)单价
	val oilUnitPrice: Number? = null,

	// 报价单号
	val quotationCode: String? = null,

	// 0 固定 1 浮动 2第三方
	val quoteType: Int? = null,

	// 报价人uid
	val quoterId: String? = null,

	// 客户姓名
	val quoterName: String? = null,

	// 实际报价时间
	val quotesTime: String? = null,

	// 备注
	val remark: String? = null,

	// 供应商uid
	val sellerId: String? = null,

	// 供应商名称
	val sellerName: String? = null,

	// 状态0初始化 1 成功 2失败 3放弃
	var status: Int? = null,

	// 储油费
	val storageFee: Number? = null,

	// 收到报价集团id
	val supplierId: String? = null,

	// 总价
	val totalFee: Number? = null,

	// 修改时间
	val updateTime: String? = null

) : Parcelable {

	/**
	 * Reads values by position, in primary-constructor order. Each readInt().takeIf { it != 0 }
	 * consumes a presence flag and reads the value only when the flag is nonzero, so a null field
	 * uses up exactly one int.
	 */
	private constructor(parcel: Parcel) : this(
			parcel.readString(),
			parcel.readSerializable() as Number?,
			parcel.readSerializable() as Number?,
			parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
			parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readInt().takeIf { it != 0 }?.let { parcelableCreator<OilDepotVO>().createFromParcel(parcel) },
			parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
			parcel.readString(),
			parcel.readString(),
			parcel.readSerializable() as Number?,
			parcel.readSerializable() as Number?,
			parcel.readSerializable() as Number?,
			parcel.readString(),
			parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
			parcel.readSerializable() as Number?,
			parcel.readString(),
			parcel.readSerializable() as Number?,
			parcel.readString()) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(createTime)
		// Number fields go through Serializable; the constructor reads them back with
		// readSerializable.
		parcel.writeSerializable(deliveryFee as Serializable?)
		parcel.writeSerializable(deliveryFixedFee as Serializable?)
		// Flag 0 means null and nothing follows; flag 1 is followed by the value. id,
		// oilDepotCity, quoteType and status use the same scheme.
		if (goodsType == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(goodsType)
		}
		if (id == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(id)
		}
		parcel.writeString(inquiryOrderCode)
		parcel.writeString(invalidTime)
		parcel.writeString(latitude)
		parcel.writeString(longitude)
		// The nested depot's fields are written inline right after the flag. oilDepot is a var, so
		// the safe call is still needed after the null check.
		if (oilDepot == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			oilDepot?.writeToParcel(parcel, flags)
		}
		if (oilDepotCity == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(oilDepotCity)
		}
		parcel.writeString(oilDepotCityName)
		parcel.writeString(oilDepotCode)
		parcel.writeSerializable(oilFee as Serializable?)
		parcel.writeSerializable(oilFixedPrice as Serializable?)
		parcel.writeSerializable(oilUnitPrice as Serializable?)
		parcel.writeString(quotationCode)
		if (quoteType == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(quoteType)
		}
		parcel.writeString(quoterId)
		parcel.writeString(quoterName)
		parcel.writeString(quotesTime)
		parcel.writeString(remark)
		parcel.writeString(sellerId)
		parcel.writeString(sellerName)
		// status is a var, so it is copied into a local to allow the smart cast to Int.
		val status = this.status
		if (status == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(status)
		}
		parcel.writeSerializable(storageFee as Serializable?)
		parcel.writeString(supplierId)
		parcel.writeSerializable(totalFee as Serializable?)
		parcel.writeString(updateTime)
	}

	/**
	 * 0 reports no special contents, such as file descriptors.
	 */
	override fun describeContents(): Int {
		return 0
	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<QuotationDTO> {
			override fun createFromParcel(parcel: Parcel): QuotationDTO {
				return QuotationDTO(parcel)
			}

			override fun newArray(size: Int): Array<QuotationDTO?> {
				return arrayOfNulls(size)
			}
		}
	}

}
