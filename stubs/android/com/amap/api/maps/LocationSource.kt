// Stand-in for the AMap map SDK's LocationSource (com.amap.api.maps): the app feeds my-location fixes to the
// map through it; AMap activates it while isMyLocationEnabled is true.
package com.amap.api.maps

import android.location.Location

interface LocationSource {
    fun activate(listener: OnLocationChangedListener)
    fun deactivate()

    interface OnLocationChangedListener {
        fun onLocationChanged(location: Location?)
    }
}
