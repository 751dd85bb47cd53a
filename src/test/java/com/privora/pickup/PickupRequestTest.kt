/*
 * Drives the pickup flow under Robolectric against the host's stub backend. Each test opens the
 * stock manager, taps the stock row to reach PickUpOilAct, and waits for the depot's stock to load
 * before it touches the form. The first test fills in the quantity, the date and a picker, then
 * confirms. It checks both the screens and the store: the unconfirmed pickup, the picker's
 * last-selected flag, the remaining stock and the fee record. The second test walks the form's
 * validation toasts in order, then edits the store directly to see how the next form reflects an
 * earlier pickup and a delivery order. AccountKit.signedOut() runs before each test and
 * AccountKit.closeAll() after it.
 */
package com.privora.pickup

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.board.BoardUtil
import com.privora.base.utils.MyMMKV
import com.privora.host.AppHost
import com.privora.mine.MineKit
import com.privora.mine.activity.PickupOilManagerAct
import com.privora.mine.activity.PickupOilOrderDetailAct
import com.privora.mine.fragment.MineFragment
import com.privora.order.R
import com.privora.order.activity.ConfirmPickOilAct
import com.privora.order.activity.PickOilPayRoutingActivity
import com.privora.order.activity.PickUpOilAct
import com.privora.order.activity.SelectPickerAct
import com.privora.order.lastToast
import com.privora.order.text
import com.privora.order.type
import com.privora.stubserver.companyStock
import com.privora.user.AccountKit
import com.privora.user.AccountKit.click
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A pickup request from the stock (quantity, time, pickers, confirm page), the form's
 * checks and the stock after a pickup; its fees go on to the pickup fee cashier.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp") // a tall screen: the whole form on screen
class PickupRequestTest {
    /**
     * The rule's AppHost supplies the stub backend, whose store the tests read and edit, and the
     * waitFor polling used throughout.
     */
    @get:Rule
    val host = AppHost()

    /**
     * The depot name that both the form and the confirm page must show, compared verbatim.
     */
    private val depot = PickupKit.DEPOT

    @Before
    fun signedOut() = AccountKit.signedOut()

    @After
    fun closeScreens() = AccountKit.closeAll()

    /**
     * Reads company C1001's holding of 92# at depot D001 from the stub store and returns its
     * amount for pickup way [way], 1 by default; first() throws if no such row exists. After a 12
     * t request the test expects 18 here, that is 30 minus 12.
     */
    private fun held(way: Int = 1) = companyStock(host.backend.store, "C1001")
        .first { it.key.oilModel == "92#" && it.key.depotCode == "D001" }.of(way)

    private fun pickupManager() = PickupKit.pickupManager(host)

    /** The stock tab's 提油 on the depot's row opens the pickup form on that depot and seller. */
    private fun pickupFormFromStock(manager: PickupOilManagerAct): PickUpOilAct {
        PickupKit.pickOnStockRow(host, manager)
        val form = AccountKit.opened(host, PickUpOilAct::class.java)
        // The form fills total_tv for self pickup or delivery_total_tv for delivery, so waiting on
        // either covers both ways; reading the form earlier would see no stock.
        host.waitFor("the stock of the depot") { form.text(R.id.total_tv).isNotEmpty() || form.text(R.id.delivery_total_tv).isNotEmpty() }
        return form
    }

    /** The soft keyboard closes after typing: the form takes the amount then (BoardUtil's layout listener). */
    private fun keyboardClosed() {
        // Reads BoardUtil's private static field by reflection and fires onKeyboardHidden on its
        // listener directly; get(null) works because the field is static, and the !! fails if no
        // listener has been set yet, so call this only after typing into an open form.
        val f = BoardUtil::class.java.getDeclaredField("onGlobalLayoutListener").apply { isAccessible = true }
        (f.get(null) as BoardUtil.MyGlobalLayout).listener!!.onKeyboardHidden(0)
    }

    @Test
    fun selfPickupFromStockWithPickers() {
        val form = pickupFormFromStock(pickupManager())
        assertEquals("S2003's depot", depot, form.text(R.id.oil_area_et))
        assertEquals("the depot's city, not the seller's first", "广州市", form.text(R.id.city_et))
        assertEquals("汽油_92#", form.text(R.id.oilModel_tv))
        // The form offers 30 t held before any pickup; the second test expects 10 once a 20 t
        // pickup is in the store.
        assertEquals("/30吨", form.text(R.id.total_tv))

        form.type(R.id.number_et, "12")
        keyboardClosed()
        // The fee shows only after keyboardClosed: 12 t at 5 元 gives ￥60, the same total checked
        // on the confirm page and in the fee record.
        host.waitFor("the storage fee") { form.text(R.id.stock_free) == "￥60" }
        click(form, R.id.oilPickupLayout)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive click posts the chosen date to the main looper; idling runs it so the time
        // is on the form before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(form.text(R.id.tv_subscribePickupTime).isNotEmpty())

        click(form, R.id.nameLayout)
        val pickers = AccountKit.opened(host, SelectPickerAct::class.java)
        val list = pickers.findViewById<RecyclerView>(R.id.picker_rv)
        // Waits until the picker list has loaded that row; clicking earlier would find no text
        // view, and the !! below would fail.
        MineKit.settle(host, "the company's pickers") { AccountKit.textView(list, "黄志强;") != null }
        click(MineKit.rowIn(list, AccountKit.textView(list, "黄志强;")!!))
        click(pickers, R.id.comfirmBtn)
        assertTrue(pickers.isFinishing)
        // The picker screen must finish, and the form's picker list must hold exactly one entry,
        // before the form is submitted.
        host.waitFor("the picked picker on the form") { form.findViewById<RecyclerView>(R.id.picker_info_rv).adapter!!.itemCount == 1 }

        click(form, R.id.pick_oil)
        val confirm = AccountKit.opened(host, ConfirmPickOilAct::class.java)
        host.waitFor("the confirm page") { confirm.text(R.id.pickupAmountTv).isNotEmpty() }
        // single() requires exactly one UNCONFIRMED pickup for U1001, so submitting the form must
        // create one record and no duplicate.
        val pickup = host.backend.store.pickups.values.single { it.userNo == "U1001" && it.status == "UNCONFIRMED" }
        assertEquals(12.0, pickup.quantity, 0.0)
        assertEquals(listOf("P1"), pickup.pickerIds)
        assertTrue("the picker of the last pickup", host.backend.store.pickers["P1"]!!.lastSelect)
        // Held stock drops from 30 to 18 as soon as the pickup is recorded, before anything is
        // paid.
        assertEquals(18.0, held(), 0.0)
        assertEquals(depot, confirm.text(R.id.oil_depot))
        assertEquals("黄志强", confirm.text(R.id.tv_driver_name))
        assertEquals("storage 12 t x 5 元", "￥60", confirm.text(R.id.pickupAmountTv))

        // confirmed: the fees go to the pickup cashier
        click(confirm, R.id.pick_sure)
        AccountKit.opened(host, PickOilPayRoutingActivity::class.java)
        // The pickup object read before the confirm is checked again: its status moves from
        // UNCONFIRMED to UNPAID, and a fee record of 60 is keyed by its pickupNo.
        assertEquals("UNPAID", pickup.status)
        assertEquals(60.0, host.backend.store.pickupFees[pickup.pickupNo]!!.totalCost, 0.0)
    }

    @Test
    fun formChecksAndStockAfterAPickup() {
        val manager = pickupManager()
        val form = pickupFormFromStock(manager)
        click(form, R.id.pick_oil)
        // With no quantity typed, the first check to fail is the one for a missing quantity.
        assertEquals("请输入提油数量", lastToast())
        form.type(R.id.number_et, "45")
        click(form, R.id.pick_oil)
        // 45 exceeds the 30 t held, so the stock check is reached before the time check.
        assertEquals("above the 30 t held", "可提油库存不足", lastToast())
        form.type(R.id.number_et, "20")
        click(form, R.id.pick_oil)
        // 20 passes both quantity checks, so the next missing field, the booking time, is
        // reported.
        assertEquals("请选择预约提油时间", lastToast())

        // a harmless mistake: nothing to take out
        form.type(R.id.number_et, "0.0")
        click(form, R.id.pick_oil)
        // A typed 0.0 trips its own zero check, not the empty one, so a zero is told apart from no
        // input.
        assertEquals("提油数量不能为0", lastToast())

        // a pickup of 20 t leaves 10 t: the next form offers 10
        host.backend.store.pickups["TY-T1"] = com.privora.stubserver.Pickup(pickupNo = "TY-T1", corpNo = "C1001", userNo = "U1001",
            oilModel = "92#", quantity = 20.0, status = "APPLIED", sellerId = "S2003", depotCode = "D001", oilType = 1)
        // The APPLIED 20 t pickup added to the store above, from D001, lowers the offered stock
        // from 30 to 10 without going through the form.
        val again = pickupFormFromStock(manager)
        assertEquals("/10吨", again.text(R.id.total_tv))

        // delivery: a time before the earliest the page allows is refused
        host.backend.store.orders["PO202406120001"]!!.frontPickupWay = 2
        host.backend.store.pickups.remove("TY-T1")
        // A fresh manager is opened so that the form is built from the changed store.
        val delivery = pickupFormFromStock(pickupManager())
        host.waitFor("the delivery form") { delivery.findViewById<View>(R.id.deliveryOilLL).visibility == View.VISIBLE }
        click(delivery, R.id.cl_pick_time)
        val slots = ShadowDialog.getLatestDialog()
        // Moves the stored timestamp one hour (3,600,000 ms) ahead after the slot dialog has
        // opened, so the slot picked in the dialog now lies before the app's current time and is
        // refused.
        MyMMKV.getMmkv().encode("timestamp", MyMMKV.getMmkv().decodeLong("timestamp") + 3_600_000L)
        AccountKit.textView(slots.window!!.decorView, "确定")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("不能选择早于当前时间", lastToast())
        // The refused slot leaves the end-time field empty.
        assertEquals("", delivery.text(R.id.e_time))
    }
}
