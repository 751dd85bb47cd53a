// Stand-in for the AMap map SDK's AMap controller (com.amap.api.maps), which needs native map libraries:
// keeps markers, polylines, the camera, UI settings and listeners in memory; nothing is drawn. Camera
// moves call onCameraChange at once and onCameraChangeFinish on the main looper; onMapLoaded is posted
// once after creation. While isMyLocationEnabled is true the LocationSource is active and each fix it
// reports becomes myLocation and moves the camera there.
package com.amap.api.maps

import android.location.Location
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import kotlin.math.pow

class AMap internal constructor(private val view: View) {

    fun interface OnMapLoadedListener {
        fun onMapLoaded()
    }

    fun interface OnMapTouchListener {
        fun onTouch(event: MotionEvent)
    }

    interface OnCameraChangeListener {
        fun onCameraChange(position: CameraPosition?)
        fun onCameraChangeFinish(position: CameraPosition?)
    }

    interface CancelableCallback {
        fun onFinish()
        fun onCancel()
    }

    private val handler = Handler(Looper.getMainLooper())
    private val markers = ArrayList<Marker>()
    private val polylines = ArrayList<Polyline>()
    private var loaded = false
    private var loadedListener: OnMapLoadedListener? = null
    private var touchListener: OnMapTouchListener? = null
    private var cameraListener: OnCameraChangeListener? = null
    private var locationSource: LocationSource? = null
    private var locationActive = false
    private var lastX = 0f
    private var lastY = 0f

    val uiSettings = UiSettings()
    val projection = Projection(this)

    var cameraPosition = CameraPosition(LatLng(39.90923, 116.397428), 10f, 0f, 0f)
        private set

    var myLocationStyle: MyLocationStyle? = null
        private set

    /** Last fix the location source reported. */
    var myLocation: Location? = null
        private set

    /** Markers currently on the map, in the order they were added. */
    val mapScreenMarkers: List<Marker> get() = ArrayList(markers)

    /** Polylines currently on the map, in the order they were added. */
    val polylinesOnMap: List<Polyline> get() = ArrayList(polylines)

    var isMyLocationEnabled: Boolean = false
        set(value) {
            field = value
            updateLocationSource()
        }

    internal val density: Float get() = view.resources.displayMetrics.density
    internal val widthPx: Int get() = if (view.width > 0) view.width else view.resources.displayMetrics.widthPixels
    internal val heightPx: Int get() = if (view.height > 0) view.height else view.resources.displayMetrics.heightPixels

    init {
        handler.post {
            loaded = true
            loadedListener?.onMapLoaded()
        }
    }

    fun addMarker(options: MarkerOptions): Marker = Marker(options, markers).also { markers.add(it) }

    fun addPolyline(options: PolylineOptions): Polyline = Polyline(options, polylines).also { polylines.add(it) }

    fun clear() {
        markers.clear()
        polylines.clear()
    }

    /** The my-location dot is not a marker here, so keeping it changes nothing. */
    fun clear(keepMyLocation: Boolean) {
        clear()
    }

    fun moveCamera(update: CameraUpdate) {
        setCamera(update.transform(cameraPosition, widthPx, heightPx, density))
    }

    fun animateCamera(update: CameraUpdate) {
        animateCamera(update, 250, null)
    }

    /** The camera lands at once; the callback's onFinish is posted to the main looper. */
    fun animateCamera(update: CameraUpdate, durationMs: Long, callback: CancelableCallback?) {
        moveCamera(update)
        if (callback != null) handler.post { callback.onFinish() }
    }

    fun setLocationSource(source: LocationSource?) {
        if (locationActive) {
            locationSource?.deactivate()
            locationActive = false
        }
        locationSource = source
        updateLocationSource()
    }

    fun setMyLocationStyle(style: MyLocationStyle?) {
        myLocationStyle = style
    }

    /** Called once when the map has loaded; a listener set after that is not called. */
    fun setOnMapLoadedListener(listener: OnMapLoadedListener?) {
        loadedListener = listener
    }

    fun setOnCameraChangeListener(listener: OnCameraChangeListener?) {
        cameraListener = listener
    }

    fun setOnMapTouchListener(listener: OnMapTouchListener?) {
        touchListener = listener
    }

    private fun setCamera(position: CameraPosition) {
        val clamped = position.copy(zoom = position.zoom.coerceIn(MapMath.MIN_ZOOM, MapMath.MAX_ZOOM))
        cameraPosition = clamped
        cameraListener?.onCameraChange(clamped)
        handler.post { cameraListener?.onCameraChangeFinish(clamped) }
    }

    private fun updateLocationSource() {
        val source = locationSource ?: return
        if (isMyLocationEnabled && !locationActive) {
            locationActive = true
            source.activate(object : LocationSource.OnLocationChangedListener {
                override fun onLocationChanged(location: Location?) {
                    if (location == null || !locationActive || locationSource !== source) return
                    myLocation = location
                    setCamera(cameraPosition.copy(target = LatLng(location.latitude, location.longitude)))
                }
            })
        } else if (!isMyLocationEnabled && locationActive) {
            locationActive = false
            source.deactivate()
        }
    }

    /** Touches on the map view: the touch listener sees every event; a drag pans the camera. */
    internal fun onTouch(event: MotionEvent) {
        touchListener?.onTouch(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> if (uiSettings.isScrollGesturesEnabled) {
                val worldPx = MapMath.TILE_DP * density * 2.0.pow(cameraPosition.zoom.toDouble())
                val (cx, cy) = MapMath.toWorld(cameraPosition.target)
                val target = MapMath.fromWorld(
                    cx - (event.x - lastX) / worldPx,
                    (cy - (event.y - lastY) / worldPx).coerceIn(0.0, 1.0)
                )
                lastX = event.x
                lastY = event.y
                cameraPosition = cameraPosition.copy(target = target)
                cameraListener?.onCameraChange(cameraPosition)
            }
            MotionEvent.ACTION_UP -> {
                val position = cameraPosition
                handler.post { cameraListener?.onCameraChangeFinish(position) }
            }
        }
    }

    /** The map view is being destroyed: stop the location source and drop everything. */
    internal fun destroy() {
        isMyLocationEnabled = false
        clear()
        handler.removeCallbacksAndMessages(null)
    }

    internal fun restoreCamera(position: CameraPosition) {
        cameraPosition = position
    }
}
