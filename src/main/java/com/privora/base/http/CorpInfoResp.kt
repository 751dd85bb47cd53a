/*
 * Carries a company's profile, contacts, certification state, account list, delivery addresses and
 * qualifications between Android components as a Parcel. writeToParcel flattens every field in one
 * fixed sequence, and CREATOR.createFromParcel reads that same sequence back into a new instance,
 * so the two must always be changed together. Adding, removing or reordering a field shifts every
 * read after it. Nullable numbers, booleans, nested objects and lists are each preceded by an int
 * presence flag, and lists also carry their size before the elements. hasRelation sits outside the
 * constructor, so it is written last and restored onto the built instance.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

/**
 * Every property is nullable and defaults to null, so an instance can be built from partial data,
 * and a parcel round trip keeps null apart from present values for each one.
 */
class CorpInfoResp(
    var contactPerson: String? = null,//	联系人
    var contactPhone: String? = null,//	联系电话
    var corpMemberCount: String? = null,//	单位人数
    var corpName: String? = null,//	企业名称
    var corpNo: String? = null,
    var corpType: Int? = null,
    var hasDangerousCertification: Boolean? = null,//	危化资质
    var corpAcctInfoList: ArrayList<CorporateAccountInfo>? = null,
    var hadCertification: Boolean? = null,
    var oilUseFor: String? = null,//	公司使用原因/企业简介
    /* 已审核的公司判断状态 */
    var corpCertificationResult: CorpCertificationResultResp? = null,
    /*  已驳回状态返回驳回原因*/
    var rejectReason: String? = null,
    var takeDeliveryAddr: ArrayList<AddressItem>? = null,//	收货地址列表
    var qualifications: List<QualificationInfo>? = null,//	营运资质,园区信息
    var frontStatus: String? = null,//	审核状态
    var showStatus: String? = null,
) : Parcelable {
    // "0": the user has no relation company yet (read by PurchaseOrderDetailAct's checkOil)
    var hasRelation: String? = null

    /**
     * Strings are written directly because Parcel.writeString encodes null itself; the other
     * nullable values need the explicit flag handled below.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contactPerson)
        parcel.writeString(contactPhone)
        parcel.writeString(corpMemberCount)
        parcel.writeString(corpName)
        parcel.writeString(corpNo)
        // A presence flag comes first: corpType 3 writes 1 and then 3, while null writes only 0,
        // and the reader uses that flag to decide whether a second int follows.
        val corpType = this.corpType
        if (corpType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(corpType)
        }
        val hasDangerousCertification = this.hasDangerousCertification
        if (hasDangerousCertification == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The Boolean becomes two ints, a presence flag and then 1 for true or 0 for false, so
            // false stays distinct from null.
            parcel.writeInt(if (hasDangerousCertification) 1 else 0)
        }
        val corpAcctInfoList = this.corpAcctInfoList
        if (corpAcctInfoList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes ahead of the elements so the reader knows how many nested records to
            // consume; each element writes itself inline with no per-element marker.
            parcel.writeInt(corpAcctInfoList.size)
            corpAcctInfoList.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        val hadCertification = this.hadCertification
        if (hadCertification == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (hadCertification) 1 else 0)
        }
        parcel.writeString(oilUseFor)
        val corpCertificationResult = this.corpCertificationResult
        if (corpCertificationResult == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested object is written inline right after its flag, and the reader hands the
            // same position to CorpCertificationResultResp.CREATOR.
            corpCertificationResult.writeToParcel(parcel, flags)
        }
        parcel.writeString(rejectReason)
        val takeDeliveryAddr = this.takeDeliveryAddr
        if (takeDeliveryAddr == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(takeDeliveryAddr.size)
            takeDeliveryAddr.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        val qualifications = this.qualifications
        if (qualifications == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(qualifications.size)
            qualifications.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        // These strings are written last, in this order, and read back last in the same order.
        parcel.writeString(frontStatus)
        parcel.writeString(showStatus)
        // hasRelation is a body property rather than a constructor parameter, so it is written
        // after every constructor field.
        parcel.writeString(hasRelation)
    }

    /**
     * 0 declares that no file descriptors are among the flattened contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CorpInfoResp> {
            // Every read must mirror writeToParcel's order and flags; one mismatch desynchronizes
            // all of the fields after it.
            override fun createFromParcel(parcel: Parcel): CorpInfoResp {

                val contactPerson = parcel.readString()
                val contactPhone = parcel.readString()
                val corpMemberCount = parcel.readString()
                val corpName = parcel.readString()
                val corpNo = parcel.readString()
                // The flag is read first, and the value int is read only when the flag is
                // non-zero, which consumes exactly what was written.
                val corpType = if (parcel.readInt() == 0) null else parcel.readInt()
                val hasDangerousCertification = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                }
                val corpAcctInfoList = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list = arrayListOf<CorporateAccountInfo>()
                    // Each createFromParcel call advances the shared parcel position by one
                    // element, so elements come back in written order; size 0 gives an empty list,
                    // which is distinct from null.
                    for (i in 0 until size) {
                        list.add(CorporateAccountInfo.CREATOR.createFromParcel(parcel))
                    }
                    list
                }
                val hadCertification: Boolean? = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                }
                val oilUseFor = parcel.readString()
                val corpCertificationResult: CorpCertificationResultResp? = if (parcel.readInt() == 0) {
                    null
                } else {
                    CorpCertificationResultResp.CREATOR.createFromParcel(parcel)
                }
                val rejectReason = parcel.readString()
                val takeDeliveryAddr = if (parcel.readInt() == 0) {
                    null
                } else {
                    val arr = arrayListOf<AddressItem>()
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        arr.add(AddressItem.CREATOR.createFromParcel(parcel))
                    }
                    arr
                }
                // The data is rebuilt as an ArrayList, which the List-typed property accepts.
                val qualifications: ArrayList<com.privora.base.http.QualificationInfo>? = if (parcel.readInt() == 0) {
                    null
                } else {
                    val arr = arrayListOf<com.privora.base.http.QualificationInfo>()
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        arr.add(QualificationInfo.CREATOR.createFromParcel(parcel))
                    }
                    arr
                }
                val frontStatus: String? = parcel.readString()
                val showStatus: String? = parcel.readString()

                val hasRelation: String? = parcel.readString()
                // The constructor cannot take hasRelation, so also assigns it on the new instance
                // before it is returned.
                return CorpInfoResp(
                    contactPerson,
                    contactPhone,
                    corpMemberCount,
                    corpName,
                    corpNo,
                    corpType,
                    hasDangerousCertification,
                    corpAcctInfoList,
                    hadCertification,
                    oilUseFor,
                    corpCertificationResult,
                    rejectReason,
                    takeDeliveryAddr,
                    qualifications,
                    frontStatus, showStatus
                ).also { it.hasRelation = hasRelation }
            }

            // Supplies a null-filled array of the requested size for the framework when it
            // unparcels arrays of this type.
            override fun newArray(size: Int): Array<CorpInfoResp?> {
                return arrayOfNulls(size)
            }
        }
    }

}
