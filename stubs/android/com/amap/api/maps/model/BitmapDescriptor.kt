// Stand-in for the AMap map SDK's BitmapDescriptor/BitmapDescriptorFactory (com.amap.api.maps.model): a marker
// icon, either a view rendered once to a bitmap or a drawable resource id.
package com.amap.api.maps.model

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

class BitmapDescriptor internal constructor(val bitmap: Bitmap?, val resourceId: Int) {
    val width: Int get() = bitmap?.width ?: 0
    val height: Int get() = bitmap?.height ?: 0
}

object BitmapDescriptorFactory {

    fun fromView(view: View): BitmapDescriptor {
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(unspecified, unspecified)
        val w = view.measuredWidth.coerceAtLeast(1)
        val h = view.measuredHeight.coerceAtLeast(1)
        view.layout(0, 0, w, h)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return BitmapDescriptor(bitmap, 0)
    }

    fun fromResource(resId: Int): BitmapDescriptor = BitmapDescriptor(null, resId)
}
