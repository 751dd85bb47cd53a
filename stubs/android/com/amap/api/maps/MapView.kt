// Stand-in for the AMap map SDK's MapView and TextureMapView (com.amap.api.maps), which need native map
// libraries: plain FrameLayouts owning an in-memory AMap. Touches go to the map (listener, drag to pan);
// the camera is saved in onSaveInstanceState and restored in onCreate.
package com.amap.api.maps

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng

open class MapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val map: AMap = AMap(this)

    var isResumed: Boolean = false
        private set

    fun onCreate(savedInstanceState: Bundle?) {
        val saved = savedInstanceState?.getDoubleArray(KEY_CAMERA) ?: return
        map.restoreCamera(
            CameraPosition(LatLng(saved[0], saved[1]), saved[2].toFloat(), saved[3].toFloat(), saved[4].toFloat())
        )
    }

    fun onResume() {
        isResumed = true
    }

    fun onPause() {
        isResumed = false
    }

    fun onDestroy() {
        isResumed = false
        map.destroy()
    }

    fun onSaveInstanceState(outState: Bundle?) {
        val c = map.cameraPosition
        outState?.putDoubleArray(
            KEY_CAMERA,
            doubleArrayOf(c.target.latitude, c.target.longitude, c.zoom.toDouble(), c.tilt.toDouble(), c.bearing.toDouble())
        )
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        map.onTouch(ev)
        super.dispatchTouchEvent(ev)
        return true
    }

    private companion object {
        const val KEY_CAMERA = "com.amap.api.maps.camera"
    }
}

class TextureMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MapView(context, attrs, defStyleAttr)
