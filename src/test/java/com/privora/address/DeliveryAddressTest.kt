/*
 * Drives the delivery-address screens end to end under Robolectric against the stub backend that
 * the AppHost rule provides. Each test logs in, builds the screens the app starts (manager list,
 * ReceivingInfoActivity form, map, city choice, selection screen) and asserts on both the texts
 * the rows show and the records in host.backend.store. Activities started for a result are built
 * by hand from the started intent, and their result intent is handed back with receiveResult. The
 * area tree must be loaded before any form shows an area, and the stub location property set by
 * one test is cleared after each so the next form stays unlocated.
 */
package com.privora.address

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.privora.address.AddressScreens.logIn
import com.privora.address.AddressScreens.next
import com.privora.address.AddressScreens.rows
import com.privora.address.AddressScreens.tap
import com.privora.address.AddressScreens.texts
import com.privora.address.AddressScreens.waitForRows
import com.privora.address.activity.CitySelectAct
import com.privora.address.activity.MapAddressActivity
import com.privora.address.activity.ReceivingInfoActivity
import com.privora.address.activity.SelectDeliveryAddressActivity
import com.privora.base.http.AddressItem
import com.privora.host.AppHost
import com.privora.mine.activity.InfoManagerActivity
import com.privora.supply.R
import com.privora.supply.activity.MainActivity
import com.yanzhenjie.recyclerview.SwipeMenuView
import org.junit.After
import org.junit.Before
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** List, add, edit, delete and set default delivery addresses, with the map pick and city choice. */
@RunWith(RobolectricTestRunner::class)
class DeliveryAddressTest {
    /**
     * The rule supplies the stub backend; all store assertions and every waitFor poll go through
     * it.
     */
    @get:Rule
    val host = AppHost()

    /**
     * A getter, so each read fetches host.backend.store again rather than a value captured when
     * the test instance was made.
     */
    private val store get() = host.backend.store

    /**
     * Runs before each test because forms render their area text from the area tree; a form opened
     * before the tree loads would show no area.
     */
    @Before
    fun areas() = AddressScreens.areasLoaded(host)

    @After
    fun noLocation() {
        // Without this, a later test such as theFormNeedsCityAddressReceiverAndAMobileNumber would
        // inherit a location and its area would not start empty.
        System.clearProperty("stub.location")
    }

    /**
     * Advances the main looper's clock by s seconds, running every task due within that span,
     * including delayed ones that a plain idle would leave queued.
     */
    private fun idleSeconds(s: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))

    private fun list(a: Activity, id: Int) = a.findViewById<RecyclerView>(id)!!

    /**
     * Matches only the latest toast and only by exact text, so an older toast with the same text
     * would satisfy it at once; the phone loop resets toasts for that reason.
     */
    private fun toast(what: String) = host.waitFor("toast $what") { ShadowToast.getTextOfLatestToast() == what }

    @Test
    fun theMineTabListsAddsEditsAndDeletesAddresses() {
        System.setProperty("stub.location", "23.1365,113.33") // 广州 天河路
        logIn()
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("select", 4)).setup().get()
        main.findViewById<View>(R.id.layout_address)!!.performClick()
        val manager = next(InfoManagerActivity::class.java)
        val rows = list(manager, R.id.rl_view)
        // Two seeded C1001 addresses; the default comes first and the phone is shown masked, e.g.
        // 13800138001 becomes 138****8001.
        host.waitForRows("the company's addresses", rows, 2) { it[0].containsAll(listOf("张伟 138****8001", "广东省-广州市-黄埔区-港前路531号华运物流园", "默认")) }

        // 添加: the area comes from the location; the map picks the place.
        tap(manager.findViewById<TextView>(R.id.tv_right)!!)
        val form = next(ReceivingInfoActivity::class.java)
        // Lets the form's queued startup work run before polling for the area filled in from the
        // stub location.
        idleSeconds(1)
        host.waitFor("the located area") { form.findViewById<TextView>(R.id.tv_city)!!.text.toString() == "广东省-广州市-天河区" }
        form.findViewById<EditText>(R.id.tv_name)!!.setText("陈晨")
        form.findViewById<EditText>(R.id.tv_tel)!!.setText("13912345678")
        tap(form.findViewById<TextView>(R.id.tv_address)!!)
        // The form started the map for a result; the map is built from that intent, and its result
        // is returned to the form by hand at the receiveResult call further down.
        val mapStart = shadowOf(form).nextStartedActivityForResult
        // The map is asked for the city of the located area, not the province or district.
        assertEquals("广州市", mapStart.intent.getStringExtra("city"))
        val map = Robolectric.buildActivity(MapAddressActivity::class.java, mapStart.intent).setup().get()
        idleSeconds(1)
        val places = list(map, R.id.lv_address)
        // Five stations, with the first in the current city; the same check after the city change
        // proves the list was reloaded for 深圳.
        host.waitForRows("petrol stations, those in 广州 first", places, 5) { it[0].contains("中国石化加油站(天河路站)") }
        // Another city, from the hot cities of the city choice.
        tap(map.findViewById<TextView>(R.id.tv_city)!!)
        val cityStart = shadowOf(map).nextStartedActivityForResult
        val cities = Robolectric.buildActivity(CitySelectAct::class.java, cityStart.intent).setup().get()
        // The city choice shows its lists in a dialog, so the wait searches the latest dialog's
        // views rather than the activity.
        host.waitFor("the hot cities") { ShadowDialog.getLatestDialog()?.window?.decorView?.let { findText(it, "热门城市") } != null }
        findText(ShadowDialog.getLatestDialog().window!!.decorView, "深圳市")!!.performClick()
        assertTrue(cities.isFinishing)
        // Hands CitySelectAct's result to the map under the map's original request, as the
        // framework would when the choice screen finishes.
        shadowOf(map).receiveResult(cityStart.intent, Activity.RESULT_OK, shadowOf(cities).resultIntent)
        host.waitForRows("petrol stations, those in 深圳 first", places, 5) { it[0].contains("中国石化加油站(深南大道站)") }
        map.findViewById<EditText>(R.id.tv_key)!!.setText("深圳湾")
        // Typing a key replaces the station list with search hits; exactly one is expected, with
        // its name and street.
        host.waitForRows("the searched place", places, 1) { it[0].containsAll(listOf("深圳湾公园", "滨海大道")) }
        places.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(map.isFinishing)
        // Returns the picked place to the form, which then sets both its area and its detail
        // address from it.
        shadowOf(form).receiveResult(mapStart.intent, Activity.RESULT_OK, shadowOf(map).resultIntent)
        host.waitFor("the picked area") { form.findViewById<TextView>(R.id.tv_city)!!.text.toString() == "广东省-深圳市-南山区" }
        assertEquals("滨海大道", form.findViewById<TextView>(R.id.tv_address)!!.text.toString())
        form.findViewById<SwitchCompat>(R.id.swichCompat)!!.isChecked = true
        tap(form.findViewById<TextView>(R.id.tv_confirm)!!)
        toast("添加成功")
        assertTrue(form.isFinishing)
        // single fails the test if no record or more than one record has this receiver.
        val added = store.deliveryAddresses.values.single { it.receiver == "陈晨" }
        // The record stores the area as three numeric codes, one each for the province, city and
        // district shown as 广东省-深圳市-南山区.
        assertEquals(listOf(440000, 440300, 440305), listOf(added.province, added.city, added.district))
        assertEquals(listOf("C1001", "滨海大道", "13912345678", "22.507", "113.953"),
            listOf(added.corpNo, added.detailAddress, added.receiverPhone, added.latitude, added.longitude))
        assertEquals(1, added.defaultAddress)
        // Saving the new address as default cleared the flag on record 1, the company's previous
        // default.
        assertEquals(0, store.deliveryAddresses[1]!!.defaultAddress)
        // Three rows now, and the list puts the new default first.
        host.waitForRows("the new default address first", rows, 3) { it[0].containsAll(listOf("陈晨 139****5678", "广东省-深圳市-南山区-滨海大道", "默认")) }

        // Edit the 深圳 address: open its row, change the receiver.
        val shenzhen = rows(rows).indexOfFirst { it.contains("刘洋 139****1234") }
        // The slt view inside the row is what opens the row in the edit form.
        rows.findViewHolderForAdapterPosition(shenzhen)!!.itemView.findViewById<View>(R.id.slt)!!.performClick()
        val edit = next(ReceivingInfoActivity::class.java)
        assertEquals("深南大道6008号", edit.findViewById<TextView>(R.id.tv_address)!!.text.toString())
        host.waitFor("the address's area") { edit.findViewById<TextView>(R.id.tv_city)!!.text.toString() == "广东省-深圳市-福田区" }
        edit.findViewById<EditText>(R.id.tv_name)!!.setText("刘洋洋")
        tap(edit.findViewById<TextView>(R.id.tv_confirm)!!)
        toast("更新成功")
        assertEquals("刘洋洋", store.deliveryAddresses[2]!!.receiver)
        // The area is written back on update too, with the district code matching 福田区 shown in the
        // form.
        assertEquals(440304, store.deliveryAddresses[2]!!.district)
        host.waitForRows("the edited row", rows, 3) { r -> r.any { it.contains("刘洋洋 139****1234") } }

        // Delete it through the row's swipe menu.
        val row = rows.findViewHolderForAdapterPosition(rows(rows).indexOfFirst { it.contains("刘洋洋 139****1234") })!!.itemView
        // The first button of the row's swipe menu is the one that deletes, as the toast and the
        // removed record below confirm.
        findMenu(row)!!.getChildAt(0).performClick()
        toast("删除成功")
        assertEquals(null, store.deliveryAddresses[2])
        host.waitForRows("two addresses left", rows, 2) { r -> r.none { it.contains("刘洋洋 139****1234") } }
    }

    /** The row's swipe menu that has buttons (the right one). */
    private fun findMenu(v: View): SwipeMenuView? = when (v) {
        is SwipeMenuView -> v.takeIf { it.childCount > 0 }
        is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findMenu(v.getChildAt(it)) }
        else -> null
    }

    @Test
    fun theFormNeedsCityAddressReceiverAndAMobileNumber() {
        logIn()
        ARouter.getInstance().build("/address/ReceivingInfoActivity").navigation()
        val form = next(ReceivingInfoActivity::class.java)
        idleSeconds(1) // no location here: the area stays empty
        val confirm = form.findViewById<TextView>(R.id.tv_confirm)!!
        tap(confirm)
        // With no location the area is empty, so the area is the first field checked.
        toast("请选择收货城市")

        // The area picker: 确定 takes the wheels' first province, city and district.
        tap(form.findViewById<TextView>(R.id.tv_city)!!)
        host.waitFor("the area picker") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        findText(picker, "确定")!!.performClick()
        // 北京市-北京市-东城区 is what the wheels show first, so confirming without scrolling picks it.
        host.waitFor("the picked area") { form.findViewById<TextView>(R.id.tv_city)!!.text.toString() == "北京市-北京市-东城区" }
        tap(confirm)
        toast("请输入收货地址")
        form.findViewById<TextView>(R.id.tv_address)!!.text = "东长安街1号" // what a map pick fills in
        tap(confirm)
        toast("请输入联系人")
        form.findViewById<EditText>(R.id.tv_name)!!.setText("周杰")
        // Empty, ten digits, and eleven digits whose second digit is 2: each must be refused with
        // the same toast.
        for (wrong in listOf("", "1381234567", "12012345678")) {
            // Clears the previous attempt's identical toast; otherwise the wait below would pass
            // without this attempt being checked.
            ShadowToast.reset()
            form.findViewById<EditText>(R.id.tv_tel)!!.setText(wrong)
            tap(confirm)
            toast("手机号码错误或者账号为空")
        }
        // Still the three seeded records (two of C1001, one of C1002): no refused confirm reached
        // the backend.
        assertEquals(3, store.deliveryAddresses.size)
        form.findViewById<EditText>(R.id.tv_tel)!!.setText("13612345678")
        tap(confirm)
        toast("添加成功")
        val added = store.deliveryAddresses.values.single { it.receiver == "周杰" }
        // The default switch was never touched, so the new address is saved with defaultAddress 0.
        assertEquals(listOf(110000, 110100, 110101, 0), listOf(added.province, added.city, added.district, added.defaultAddress))
    }

    /** Opens row [row] of the address list in the form and waits for its [area]. */
    private fun openForEdit(rows: RecyclerView, row: Int, area: String): ReceivingInfoActivity {
        // Shared by the edit tests; the area wait also ensures the form has loaded the record
        // before fields are read or changed.
        rows.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.slt)!!.performClick()
        val edit = next(ReceivingInfoActivity::class.java)
        host.waitFor("the address's area") { edit.findViewById<TextView>(R.id.tv_city)!!.text.toString() == area }
        return edit
    }

    /**
     * Depth-first over the view tree; returns the first TextView whose text equals text exactly.
     */
    private fun findText(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findText(v.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun aCompanyHasOneDefaultAddressWhichTheChoiceScreenPreselects() {
        logIn()
        val manager = Robolectric.buildActivity(InfoManagerActivity::class.java).setup().get()
        val rows = list(manager, R.id.rl_view)
        host.waitForRows("the addresses", rows, 2)
        val edit = openForEdit(rows, 1, "广东省-深圳市-福田区")
        assertEquals(false, edit.findViewById<SwitchCompat>(R.id.swichCompat)!!.isChecked)
        edit.findViewById<SwitchCompat>(R.id.swichCompat)!!.isChecked = true
        tap(edit.findViewById<TextView>(R.id.tv_confirm)!!)
        toast("更新成功")
        // Making record 2 the default cleared record 1 only; record 3 keeps its flag because the
        // one-default rule is per company.
        assertEquals(listOf(0, 1, 1), listOf(1, 2, 3).map { store.deliveryAddresses[it]!!.defaultAddress }) // 3 is C1002's
        host.waitForRows("刘洋 is the default now", rows, 2) { it[0].containsAll(listOf("刘洋 139****1234", "默认")) && "默认" !in it[1] }

        // The choice screen (opened by the purchase and pickup screens) preselects the default.
        var chosen: AddressItem? = null
        // observeForever has no lifecycle to end it, so the observer is removed explicitly once
        // the address arrives.
        val chosenObserver = androidx.lifecycle.Observer<AddressItem> { chosen = it }
        LiveEventBus.get("address_key", AddressItem::class.java).observeForever(chosenObserver)
        ARouter.getInstance().build("/address/SelectDeliveryAddressActivity").navigation()
        val choice = next(SelectDeliveryAddressActivity::class.java)
        val choices = list(choice, R.id.rl_view)
        host.waitForRows("the choices", choices, 2) { it[0].containsAll(listOf("刘洋 139****1234", "默认", "广东省-深圳市-福田区-深南大道6008号")) }
        // No row is tapped, so the address sent is the one the screen preselected, the default.
        tap(choice.findViewById<TextView>(R.id.tv_confirm)!!)
        host.waitFor("the chosen address") { chosen != null }
        LiveEventBus.get("address_key", AddressItem::class.java).removeObserver(chosenObserver)
        // Record 2 is 刘洋's address, made default earlier in this test.
        assertEquals(2, chosen!!.id)
        assertTrue(choice.isFinishing)
    }

    @Test
    fun confirmingAnUnchangedAddressJustClosesTheForm() {
        logIn()
        val manager = Robolectric.buildActivity(InfoManagerActivity::class.java).setup().get()
        val rows = list(manager, R.id.rl_view)
        host.waitForRows("the addresses", rows, 2)
        // Keeps the record object itself so the identity check below can tell whether any update
        // replaced it.
        val before = store.deliveryAddresses[1]
        val edit = openForEdit(rows, 0, "广东省-广州市-黄埔区")
        tap(edit.findViewById<TextView>(R.id.tv_confirm)!!)
        assertTrue(edit.isFinishing)
        // Gives any request the confirm might have sent time to finish before checking that none
        // did.
        idleSeconds(1)
        // No update was sent: the backend still holds the very same record, and nothing was toasted.
        assertTrue(before === store.deliveryAddresses[1])
        assertEquals(null, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anotherPlaceInTheSameDistrictIsSaved() {
        logIn()
        val manager = Robolectric.buildActivity(InfoManagerActivity::class.java).setup().get()
        val rows = list(manager, R.id.rl_view)
        host.waitForRows("the addresses", rows, 2)
        val edit = openForEdit(rows, 0, "广东省-广州市-黄埔区")
        // Only the detail address and its point change: the map's place lies in the same district.
        tap(edit.findViewById<TextView>(R.id.tv_address)!!)
        val mapStart = shadowOf(edit).nextStartedActivityForResult
        val map = Robolectric.buildActivity(MapAddressActivity::class.java, mapStart.intent).setup().get()
        idleSeconds(1)
        val places = list(map, R.id.lv_address)
        map.findViewById<EditText>(R.id.tv_key)!!.setText("广州石化油库")
        host.waitForRows("the searched place", places, 1) { it[0].contains("石化路") }
        places.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Returns the map's pick to the edit form, standing in for the framework's result
        // delivery.
        shadowOf(edit).receiveResult(mapStart.intent, Activity.RESULT_OK, shadowOf(map).resultIntent)
        host.waitFor("the picked place") { edit.findViewById<TextView>(R.id.tv_address)!!.text.toString() == "石化路" }
        // The place lies in the same district, so the area text is unchanged and only the detail
        // address differs.
        assertEquals("广东省-广州市-黄埔区", edit.findViewById<TextView>(R.id.tv_city)!!.text.toString())
        tap(edit.findViewById<TextView>(R.id.tv_confirm)!!)
        toast("更新成功")
        // The point changes with the place; latitude and longitude are stored as strings.
        assertEquals(listOf("石化路", "23.105", "113.463"),
            store.deliveryAddresses[1]!!.let { listOf(it.detailAddress, it.latitude, it.longitude) })
    }
}
