/*
 * Opens the product page for a seeded listing through ARouter, picks self pickup, taps the
 * logistics row and follows the capacity map screen it starts. It then checks the carrier name and
 * transport record shown for the chosen vehicle, and checks the map's markers against the seeded
 * depot and vehicle coordinates.
 */
package com.privora.order

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.model.LatLng
import com.privora.base.map.widget.MyMapView
import com.privora.host.AppHost
import com.privora.order.activity.LogisticsCapacityMapActivity
import com.privora.order.activity.PurchaseOilOrderActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The product page's logistics row shows the nearest free vehicle to the depot on a map. */
@RunWith(RobolectricTestRunner::class)
class LogisticsCapacityMapTest {
    @get:Rule
    val host = AppHost()

    @Test
    fun theLogisticsRowShowsTheNearestFreeVehicleAndItsCarrier() {
        loginAs(host, "U1001")
        val store = host.backend.store
        val listing = store.resources["YZY2406001"]!!
        ARouter.getInstance().build("/order/PurchaseOilOrderActivity").withString("oilCode", listing.code).navigation()
        val page = startedActivity(PurchaseOilOrderActivity::class.java)
        // Waiting for the model text holds the taps back until the listing has loaded.
        host.waitFor("the product") { page.text(R.id.modelTV).contains("92#") }
        page.click(R.id.tv_self_left)
        page.click(R.id.rl_logistics)
        val capacity = startedActivity(LogisticsCapacityMapActivity::class.java)
        // The busy truck next to the depot (粤A8K302) is passed over for the nearest free one.
        val depot = store.depots[listing.depotCode]!!
        val car = store.vehicles.single { it.plateNumber == "粤A3T721" }
        // The carrier name is polled because it arrives after the screen starts; the mileage text
        // is read only once the name is there.
        host.waitFor("the carrier") { capacity.text(R.id.tv_capacity_car) == "广州安达危险品运输有限公司" }
        assertEquals("运输1268次，安全\n驾驶386500公里", capacity.text(R.id.tv_transporter_mileage))
        val mapView = capacity.findViewById<MyMapView>(R.id.capacity_mapView)
        assertEquals(View.VISIBLE, mapView.visibility)
        // List equality depends on order, so the depot marker must come first, then the vehicle,
        // and no other marker may be on the map.
        assertEquals(listOf(LatLng(depot.latitude, depot.longitude), LatLng(car.latitude, car.longitude)),
            mapView.getMap().mapScreenMarkers.map { it.position })
    }
}
