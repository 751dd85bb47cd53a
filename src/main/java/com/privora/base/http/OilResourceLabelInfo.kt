/*
 * Carries a label's code, mode, name and type and lets it cross an Android Parcel; writeToParcel
 * and CREATOR.createFromParcel must keep the same order: code, mode flag, mode, name, type flag,
 * type.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

data class OilResourceLabelInfo(
    var labelCode:String? = null,
    var labelMode:Int? = null,
    var labelName:String? = null,
    var labelType:Int? = null,
):Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each nullable Int is preceded by a presence flag (0 = null, 1 = value follows)
        dest.writeString(labelCode)
        dest.writeInt(if(labelMode==null) 0 else 1)
        // With labelMode 5 the parcel gets 1 then 5, but with null only the 0 flag is written, so
        // the reader must not read a second Int.
        labelMode?.let { dest.writeInt(it) }
        dest.writeString(labelName)
        dest.writeInt(if(labelType==null) 0 else 1)
        labelType?.let { dest.writeInt(it) }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OilResourceLabelInfo> =
            object : Parcelable.Creator<OilResourceLabelInfo> {
                override fun createFromParcel(source: Parcel): OilResourceLabelInfo {
                    val labelCode = source.readString()
                    val labelMode = source.readInt()
                    // Any nonzero flag counts as present, which matches the 1 that writeToParcel
                    // writes for a non-null value.
                    val realMode = if (labelMode == 0) {
                        null
                    } else {
                        source.readInt()
                    }
                    val labelName = source.readString()
                    val labelType = source.readInt()
                    val realType = if (labelType == 0) null else source.readInt()
                    return OilResourceLabelInfo(
                        labelCode,
                        realMode,
                        labelName,
                        realType,
                    )
                }

                override fun newArray(size: Int): Array<OilResourceLabelInfo?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
