/*
 * Carries one ad entry so it can be passed between Android components through a Parcel.
 * writeToParcel writes the fields in constructor order and CREATOR.createFromParcel reads them
 * back in that same order. The nullable id, specialOilResource and sort are each written after an
 * int flag, 0 for null and 1 for present. Adding, removing or reordering a field means changing
 * both methods together, or every later value lands in the wrong field.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

data class AdCommonModel(
    var imageUrl: String? = null,
    var location: String? = null,
    var mpAppid :String? = null,
    var supplyMpAppid:String? = null,
    //来源原始id
    var supplyMpOriginalid:String? = null,
    var target :String? = null,
    var targetUrl :String? = null,
    var targetTwo :String? = null,
    var targetUrlTwo :String? = null,
    var buttonTextOne : String? = null,
    var buttonTextTwo : String? = null,
    var type :String? = null,
    var frequency :String? = null,
    var id:Long? = null,
    var resourceCode:String? = null,
    var showForArea:String? = null,//是否按地区展示 NONE NO YES
    val corpTag:String? = null,
    val supportAreas:String? = null,
    val supportCities:String? = null,
    var specialOilResource: SpecialOilResource? = null,
    var title:String? = null,
    var sort:Int? = null,
    var loginTag: String?=null
) : Parcelable {
    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
     * when rebuilding a Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<AdCommonModel> {

        override fun createFromParcel(parcel: Parcel): AdCommonModel {
            // The arguments are positional, so each read must line up with a constructor
            // parameter. For example, the 14th value read is id, after thirteen strings.
            return AdCommonModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt()==0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt()==0) null else SpecialOilResource.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt()==0) null else parcel.readInt(),
                parcel.readString())
        }

        /**
         * Returns a null-filled array of the requested size for Parcelable array reads.
         */
        override fun newArray(size: Int): Array<AdCommonModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeString(location)
        parcel.writeString(mpAppid)
        parcel.writeString(supplyMpAppid)
        parcel.writeString(supplyMpOriginalid)
        parcel.writeString(target)
        parcel.writeString(targetUrl)
        parcel.writeString(targetTwo)
        parcel.writeString(targetUrlTwo)
        parcel.writeString(buttonTextOne)
        parcel.writeString(buttonTextTwo)
        parcel.writeString(type)
        parcel.writeString(frequency)
        // For id = 42 this writes 1 and then 42. For null it writes only 0, so the reader skips
        // readLong.
        if (id==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeLong(id!!)
        }

        parcel.writeString(resourceCode)
        parcel.writeString(showForArea)
        parcel.writeString(corpTag)
        parcel.writeString(supportAreas)
        parcel.writeString(supportCities)
        if (specialOilResource==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            // The nested object writes its fields inline into this same parcel. Its reader must
            // consume exactly those values before title is read.
            specialOilResource!!.writeToParcel(parcel,flags)
        }
        parcel.writeString(title)
        if (sort==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(sort!!)
        }
        // loginTag is written last and must stay the last value read.
        parcel.writeString(loginTag)
    }
}
