/*
 * Carries one image's path, type, email, name, size and file type across Android component
 * boundaries as a Parcelable. writeToParcel flattens the six fields and CREATOR rebuilds an
 * instance through the Parcel constructor, so both sides must change together.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

/**
 * All fields are nullable; imageSize is a Long, null when unset.
 */
class QualificationInfo() : Parcelable {

    //图片绝对地址
    var imagePath:String?=null

    //图片类型
    var type :String?= null

    //邮箱
    var email :String?=null

    //图片名
    var imageName:String?=null

    //图片大小
    var imageSize:Long?=null

    //文件的类型
    var fileTYpe :String?=null

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this() {
        imagePath = parcel.readString()
        type = parcel.readString()
        email = parcel.readString()
        imageName = parcel.readString()
        imageSize = parcel.readValue(Long::class.java.classLoader) as Long?
        fileTYpe = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imagePath)
        parcel.writeString(type)
        parcel.writeString(email)
        parcel.writeString(imageName)
        // writeValue, not writeLong, so a null size survives the round trip; readValue then yields
        // null or a boxed Long.
        parcel.writeValue(imageSize)
        parcel.writeString(fileTYpe)
    }

    /**
     * Zero, because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<QualificationInfo> {
        override fun createFromParcel(parcel: Parcel): QualificationInfo = QualificationInfo(parcel)

        override fun newArray(size: Int): Array<QualificationInfo?> = arrayOfNulls(size)
    }
}
