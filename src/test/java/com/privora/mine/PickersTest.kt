/*
 * Tests the pickers screens with the order module's helpers: the list opened from the Me tab, the
 * add and edit form, its checks, and paste recognition. The fill extension types the seven driver,
 * escort and plate fields, and leaves the trailer field and the default switch to each test. The
 * first test goes from list to add, back to the list, then to edit, and checks the store after
 * each save. The second presses confirm again and again, checking each refusal by the newest toast
 * and finally that the store is unchanged. The third gives the recognizer first nothing, then a
 * pasted text.
 */
package com.privora.mine

import android.content.Intent
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.home.rowTexts
import com.privora.home.shownTexts
import com.privora.host.AppHost
import com.privora.mine.activity.AddOrEditPickerActivity
import com.privora.mine.activity.InfoPickuOilActivity
import com.privora.order.click
import com.privora.order.lastToast
import com.privora.order.loginAs
import com.privora.order.startedActivity
import com.privora.order.text
import com.privora.order.type
import com.privora.supply.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** A company's pickers (driver, escort, vehicle), listed from the Me tab, added and edited. */
@RunWith(RobolectricTestRunner::class)
class PickersTest {
    @get:Rule
    val host = AppHost()

    private val store get() = host.backend.store

    private fun AddOrEditPickerActivity.fill(driverId: String, escorterId: String, plate: String) {
        type(R.id.et_driver_name, "周明")
        type(R.id.et_driver_phone, "13912345678")
        type(R.id.et_driver_id_card, driverId)
        type(R.id.et_escorter_name, "吴芳")
        type(R.id.et_escorter_phone, "13887654321")
        type(R.id.et_escorter_id_card, escorterId)
        type(R.id.et_plate_number, plate)
    }

    @Test
    fun theMeTabListsAddsAndEditsTheCompanysPickers() {
        loginAs(host, "U1001")
        // The main screen is built with the extra "select" set to 4, the tab holding the pickers
        // entry.
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("select", 4)).setup().get()
        main.click(R.id.layout_picku)
        val list = startedActivity(InfoPickuOilActivity::class.java)
        val rows = list.findViewById<RecyclerView>(R.id.rl_view_pick_oil)
        // U1001's company C1001 starts with two pickers.
        host.waitFor("the company's two pickers") { rows.adapter!!.itemCount == 2 }
        assertTrue(rows.rowTexts()[0].containsAll(listOf("黄志强", "13711112222", "粤A12345", "粤A6789挂")))
        assertTrue(rows.rowTexts()[1].containsAll(listOf("何建国", "粤A54321")))

        // 添加: a new default picker.
        list.click(R.id.tv_right)
        val form = startedActivity(AddOrEditPickerActivity::class.java)
        assertTrue(form.shownTexts().contains("添加提油信息"))
        // Valid ID numbers and a plate are typed, so this save passes every check.
        form.fill("32010219930415461X", "330203197911223570", "粤A7K321")
        form.type(R.id.et_hang_number, "粤A1234挂")
        form.findViewById<SwitchCompat>(R.id.swichCompat).isChecked = true
        form.click(R.id.tv_confirm)
        // The success toast is awaited because the save answers asynchronously.
        host.waitFor("the picker saved") { lastToast() == "添加成功" }
        assertTrue(form.isFinishing)
        // single() requires exactly one picker with this driver name, so the add was stored once.
        val added = store.pickers.values.single { it.driver == "周明" }
        assertEquals(listOf("C1001", "U1001", "32010219930415461X", "330203197911223570", "粤A7K321", "粤A1234挂"),
            listOf(added.corpNo, added.userNo, added.driverIdCard, added.escorterIdCard, added.plateNumber, added.trailerNumber))
        assertTrue(added.defaultInfo)
        // The former default P1 loses its flag when the new picker is saved as default.
        assertFalse("one default per company", store.pickers["P1"]!!.defaultInfo)
        // The new default is listed first once the list reloads to three rows.
        host.waitFor("the new default first in the list") { rows.adapter!!.itemCount == 3 && rows.rowTexts()[0].contains("周明") }

        // Edit 何建国's vehicle: his row opens the form filled in.
        val row = rows.rowTexts().indexOfFirst { it.contains("何建国") }
        // The row's relative_layout takes the tap that opens the edit form.
        rows.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<android.view.View>(R.id.relative_layout).performClick()
        val edit = startedActivity(AddOrEditPickerActivity::class.java)
        assertTrue(edit.shownTexts().contains("编辑提油信息"))
        // The edit form opens filled with the stored driver ID number.
        assertEquals("440112198503122528", edit.text(R.id.et_driver_id_card))
        edit.type(R.id.et_plate_number, "粤A99999")
        edit.click(R.id.tv_confirm)
        host.waitFor("the picker updated") { lastToast() == "更新成功" }
        assertEquals("粤A99999", store.pickers["P2"]!!.plateNumber)
        // Editing updates P2 in place; C1001 still has three pickers.
        assertEquals(3, store.pickers.values.count { it.corpNo == "C1001" })
        host.waitFor("the list shows the new plate") { rows.rowTexts().any { it.containsAll(listOf("何建国", "粤A99999")) } }
    }

    @Test
    fun theFormRefusesMissingOrWrongEntriesAndIdNumbersThatFailTheCheck() {
        loginAs(host, "U1001")
        // As the pickup request's picker choice opens it.
        ARouter.getInstance().build("/mine/AddOrEditPickerActivity").navigation()
        val form = startedActivity(AddOrEditPickerActivity::class.java)
        // toMap() takes a copy, so the final comparison detects any change made while the form was
        // refused.
        val before = store.pickers.toMap()
        fun refused(message: String) {
            // Clearing the toasts first means the check reads the toast from this press alone.
            ShadowToast.reset()
            form.click(R.id.tv_confirm)
            assertEquals(message, lastToast())
        }
        refused("请输入司机姓名")
        // The plate is left empty so the last check reached is the plate.
        form.fill("32010219930415461X", "330203197911223570", "")
        form.type(R.id.et_driver_phone, "12345678901")
        refused("请输入正确的司机手机号码")
        form.type(R.id.et_driver_phone, "13912345678")
        form.type(R.id.et_driver_id_card, "")
        refused("请输入司机身份证号码")
        // a wrong check digit, 30 February, 17 characters
        for (id in listOf("320102199304154611", "440112199202301236", "32010219930415461")) {
            form.type(R.id.et_driver_id_card, id)
            refused("请输入正确的司机身份证号码")
        }
        // the check digit X may be typed small; then the escort's number is checked the same way
        form.type(R.id.et_driver_id_card, "32010219930415461x")
        form.type(R.id.et_escorter_id_card, "330203197911223571")
        refused("请输入正确的押运人员身份证号码")
        form.type(R.id.et_escorter_id_card, "330203197911223570")
        refused("请输入车牌号码")
        assertFalse(form.isFinishing)
        // No refused press changed the store.
        assertEquals(before, store.pickers.toMap())
    }

    @Test
    fun pasteRecognitionWithNothingToReadSaysSoAndReadsAPastedText() {
        loginAs(host, "U1001")
        ARouter.getInstance().build("/mine/AddOrEditPickerActivity").navigation()
        val form = startedActivity(AddOrEditPickerActivity::class.java)
        form.click(R.id.tv_paste_recognition)
        // With nothing typed, the button reports there is nothing to recognise.
        assertEquals("暂无内容可识别，请复制提  油信息后再进行识别", lastToast())

        form.type(R.id.et_input_content, "司机：周明 13912345678 32010219930415461X，押运员：吴芳 13887654321 330203197911223570，车牌粤A7K321 挂车粤A1234挂")
        // With text in the input, the button reads "识别".
        assertEquals("识别", form.text(R.id.tv_paste_recognition))
        form.click(R.id.tv_paste_recognition)
        // The driver name is awaited first, then the other fields are read in one go.
        host.waitFor("the recognised picker") { form.text(R.id.et_driver_name) == "周明" }
        assertEquals(listOf("13912345678", "32010219930415461X", "吴芳", "13887654321", "330203197911223570", "粤A7K321", "粤A1234挂"),
            listOf(R.id.et_driver_phone, R.id.et_driver_id_card, R.id.et_escorter_name, R.id.et_escorter_phone,
                R.id.et_escorter_id_card, R.id.et_plate_number, R.id.et_hang_number).map { form.text(it) })
    }
}
