package com.privora.home

import android.Manifest
import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.privora.address.AddressScreens
import com.privora.home.activity.NationalOilDepotShowActivity
import com.privora.home.activity.OilMapSearchActivity
import com.privora.host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The national depot map from the home tab's 全国油库 icon, a depot found by name, and the whole country by province. */
@RunWith(RobolectricTestRunner::class)
class DepotMapTest {
    @get:Rule
    val host = AppHost()

    @After
    fun standStill() {
        System.clearProperty("stub.location")
    }

    @Test
    fun theDepotMapShowsTheDepotsWhereTheDeviceIsFindsOneByNameAndCountsThemPerProvince() {
        AddressScreens.areasLoaded(host)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val store = host.backend.store
        val home = openHome() // the device stands in Guangzhou
        home.clickHomeIcon(3)
        val page = follow(nextStarted()!!) as NationalOilDepotShowActivity
        val map = page.findViewById<MapView>(R.id.map_view).map
        fun markers() = map.mapScreenMarkers.map { it.position }.toSet()
        fun depotsIn(city: Int) = store.depots.values.filter { it.city == city && it.status == 1 }.map { LatLng(it.latitude, it.longitude) }.toSet()
        waitUntil("the depots of Guangzhou on the map") { markers().isNotEmpty() && markers() == depotsIn(440100) }

        // The search row opens the search; a depot found by its city's name comes back to the map.
        page.findViewById<EditText>(R.id.et_shop).performClick()
        val asked = shadowOf(page).nextStartedActivityForResult
        val search = Robolectric.buildActivity(OilMapSearchActivity::class.java, asked.intent).setup().get()
        // The search page asks for a fix too; the map page, still listening, reloads its city's depots.
        waitUntil("the search page's fix") { search.param.latitude != null }
        val settled = System.currentTimeMillis() + 1500
        waitUntil("the map page's reload") { System.currentTimeMillis() > settled }
        search.findViewById<EditText>(R.id.et_shop).setText("青岛")
        val found = search.findViewById<RecyclerView>(R.id.rcv_search)
        waitUntil("the depots found") { found.adapter!!.itemCount > 0 }
        assertEquals(listOf(listOf("【青岛董家口港储运有限公司】青岛董家口油库")), found.rowTexts().map { row -> row.map { it.trim() } })
        found.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.cl_layout).performClick()
        assertTrue(search.isFinishing)
        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(search).resultIntent)
        val qingdao = store.depots["D003"]!!
        // The camera's move draws the found depot from the page's list at once; the city's own depots follow with the
        // page's loading dialog, and a later draw must not meet that one still on its way.
        waitUntil("the map on the found depot") { markers() == depotsIn(370200) && ShadowDialog.getLatestDialog()?.isShowing != true }
        assertEquals(LatLng(qingdao.latitude, qingdao.longitude), map.cameraPosition.target)
        assertEquals(18f, map.cameraPosition.zoom)

        // 全国 in the city choice: the whole country, the depots counted per province at its centre.
        page.findViewById<TextView>(R.id.tv_city).performClick()
        waitUntil("the city choice") { ShadowDialog.getLatestDialog()?.let { shownTexts(it.window!!.decorView).contains("选择地区") } == true }
        // 全国 / 全部 lead the wheels, so they stand chosen.
        val choice = ShadowDialog.getLatestDialog().window!!.decorView
        fun button(v: android.view.View): android.view.View? = when {
            v is TextView && v.text == "确定" -> v
            v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { button(v.getChildAt(it)) }
            else -> null
        }
        button(choice)!!.performClick()
        val provinces = store.depots.values.filter { it.status == 1 }.map { store.regions[it.province]!! }.map { LatLng(it.latitude, it.longitude) }.toSet()
        waitUntil("the provinces on the map") { markers() == provinces }
        assertEquals("北京", page.findViewById<TextView>(R.id.tv_city).text.toString())
        assertEquals(4f, map.cameraPosition.zoom)
    }
}
