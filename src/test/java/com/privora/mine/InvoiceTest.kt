/*
 * Drives the invoice screens of the personal centre under Robolectric against the AppHost backend,
 * then checks both the views and the backend's store. Each test starts signed in as U1001 with
 * company C1001 set in local data, and @After calls AccountKit.closeAll. The helpers chain
 * together. startActivity opens the order-choosing screen, and checkScreen waits for its rows.
 * applyScreen then taps an order row and waits until the apply screen has written its default
 * receiver, so that text typed afterwards is not overwritten. The tests cover the whole path from
 * the 我的 tab to a new record, which orders can be chosen, the header form's checks and the
 * contact-name limit.
 */
package com.privora.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.imageselector.utils.ImageSelector
import com.privora.base.AppLocalData
import com.privora.base.http.CorpInfoResp
import com.privora.base.utils.UserUtil
import com.privora.host.AppHost
import com.privora.mine.activity.ApplyInvoiceActivity
import com.privora.mine.activity.CheckApplyInvoiceActivity
import com.privora.mine.activity.InfoRaiseActivity
import com.privora.mine.activity.InvoiceDetailActivity
import com.privora.mine.activity.InvoiceRiseActivity
import com.privora.mine.activity.MyInvoiceActivity
import com.privora.mine.view.InvoiceCheckItemList
import com.privora.user.AccountKit
import com.privora.user.AccountKit.click
import com.privora.user.AccountKit.textView
import com.privora.user.AccountKit.toasted
import com.privora.user.AccountKit.type
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Invoices (我的发票) — choosing an order, the invoice header, applying, the records. */
@RunWith(RobolectricTestRunner::class)
class InvoiceTest {
    @get:Rule
    val host = AppHost()

    /**
     * This is a getter rather than a stored value, so every read goes to the backend of the host
     * the rule made for the current test.
     */
    private val store get() = host.backend.store

    @Before
    fun signIn() {
        // Signing out first means the sign-in below never builds on a previous test's session.
        AccountKit.signedOut()
        AccountKit.signInAs(host, "U1001")
        // C1001 is set here by hand because the assertions on the invoice's corpNo and on
        // store.invoiceHeaders["C1001"] depend on it.
        AppLocalData.getInstance().corpInfo = CorpInfoResp(corpName = "广州华运物流有限公司", corpNo = "C1001", corpType = 1)
    }

    /**
     * JUnit runs this after every test, pass or fail, so screens left open do not carry into the
     * next test.
     */
    @After
    fun closeScreens() = AccountKit.closeAll()

    /**
     * The order list is a custom view that wraps a RecyclerView with the id content_list; this
     * returns that inner list.
     */
    private fun rows(list: InvoiceCheckItemList) = list.findViewById<RecyclerView>(R.id.content_list)

    /** The row of [list] that shows [text] (rows take the taps, not their texts). */
    private fun row(list: RecyclerView, text: String) =
        (0 until list.childCount).map { list.getChildAt(it) }.first { textView(it, text) != null }

    private fun checkScreen(): CheckApplyInvoiceActivity {
        val check = AccountKit.opened(host, CheckApplyInvoiceActivity::class.java)
        // A null adapter counts as zero rows, so the wait keeps polling instead of failing before
        // the adapter is attached.
        host.waitFor("the orders to invoice") { (rows(check.findViewById(R.id.invoice_check_item)).adapter?.itemCount ?: 0) > 0 }
        return check
    }

    private fun applyScreen(orderNo: String): ApplyInvoiceActivity {
        startActivity(CheckApplyInvoiceActivity::class.java)
        val check = checkScreen()
        // The row is matched on "采购单号：" plus orderNo, so orderNo must be a choosable order;
        // otherwise first() throws NoSuchElementException.
        click(row(rows(check.findViewById(R.id.invoice_check_item)), "采购单号：$orderNo"))
        val apply = AccountKit.opened(host, ApplyInvoiceActivity::class.java)
        // the screen fills in the default receiver when its data comes, over whatever was typed before
        host.waitFor("the default receiver") { apply.findViewById<TextView>(R.id.tv_name).text.toString() == "张伟" }
        return apply
    }

    /**
     * Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from the application
     * context rather than from an activity.
     */
    private fun startActivity(cls: Class<out Activity>) =
        RuntimeEnvironment.getApplication().startActivity(Intent(RuntimeEnvironment.getApplication(), cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

    @Test
    fun applyForAnInvoiceFromTheMineTab() {
        val main = AccountKit.main(4)
        host.waitFor("我的发票 on the 我的 tab") { textView(main.window.decorView, "我的发票") != null }
        click(row(main.findViewById(R.id.rv_service_center), "我的发票"))
        val mine = AccountKit.opened(host, MyInvoiceActivity::class.java)
        // The total is written only once the records have loaded, so a non-empty text is the
        // signal to check it.
        host.waitFor("the invoice records") { mine.findViewById<TextView>(R.id.total_free).text.isNotEmpty() }
        // Both forms are accepted, so the check holds whether or not the amount is shown with a
        // thousands separator.
        assertTrue(mine.findViewById<TextView>(R.id.total_free).text.contains("801,500") ||
            mine.findViewById<TextView>(R.id.total_free).text.contains("801500"))

        // only the paid or finished orders without an invoice can be chosen: PO202406120001 and the three earlier ones
        click(mine, R.id.tv_apply_invoice)
        val check = checkScreen()
        // The count must be exactly the four orders named above; any other order that is paid or
        // finished without an invoice would change it.
        assertEquals(4, rows(check.findViewById(R.id.invoice_check_item)).adapter!!.itemCount)
        click(row(rows(check.findViewById(R.id.invoice_check_item)), "采购单号：PO202406120001"))
        val apply = AccountKit.opened(host, ApplyInvoiceActivity::class.java)
        // "添加抬头" means the lookup found no header for C1001, which is why the first submit below
        // opens the dialog instead of submitting.
        host.waitFor("the header lookup") { apply.findViewById<TextView>(R.id.tv_rise).text == "添加抬头" }
        // the receiver starts as the company's default delivery address; typed over here
        host.waitFor("the default receiver") { apply.findViewById<TextView>(R.id.tv_name).text.toString() == "张伟" }
        // Typing only after the default receiver has appeared keeps the screen's late fill from
        // replacing these values.
        type(apply, R.id.tv_name, "王芳")
        type(apply, R.id.tv_phone, "13800138001")
        type(apply, R.id.tv_rec_address, "广州市天河区体育西路1号")

        // no header yet: the dialog leads to the header screen
        click(apply, R.id.immediately_invoice)
        val dialog = ShadowDialog.getLatestDialog()
        click(dialog.findViewById(R.id.comfirm))
        val rise = AccountKit.opened(host, InvoiceRiseActivity::class.java)
        type(rise, R.id.et_company_paragraph_value, "91440101ma59000001")
        type(rise, R.id.et_tv_register_address_value, "广州市天河区体育西路1号")
        type(rise, R.id.et_register_phone_value, "02088000000")
        type(rise, R.id.et_open_bank_value, "工商银行广州分行")
        type(rise, R.id.et_bank_account_value, "3602000000000001")
        type(rise, R.id.et_emil_value, "cw@example.com")
        UserUtil.clear()
        click(rise, R.id.sl_save)
        host.waitFor("the header saved") { rise.isFinishing }
        // the finished screen is ended at once; the user's refreshed details still come and are stored
        AccountKit.destroy(rise)
        host.waitFor("the user's details stored") { UserUtil.get().userNo == "U1001" }
        assertEquals("91440101MA59000001", store.invoiceHeaders["C1001"]!!.dutyParagraph)
        // The label turns to "编辑" and the tax number appears on the apply screen without reopening
        // it, so the screen picked up the saved header.
        host.waitFor("the header shown") { apply.findViewById<TextView>(R.id.tv_rise).text == "编辑" }
        assertEquals("91440101MA59000001", apply.findViewById<TextView>(R.id.company_number_value).text.toString())

        // one receipt picture (出库单), picked from the album
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val list = apply.findViewById<RecyclerView>(R.id.rv_up_load)
        // Position 0 holds the add tile; the list grows from one item to two once the picture is
        // in.
        click(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.iv_add))
        // A real 40×40 JPEG is written so that the path returned from the album points at an
        // existing image file.
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "receipt.jpg").apply {
            outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // This takes the intent the add tap started for a result and answers it with RESULT_OK and
        // the file path under ImageSelector.SELECT_RESULT, as the album would.
        shadowOf(apply).receiveResult(shadowOf(apply).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, arrayListOf(picture.path)))
        host.waitFor("the picture uploaded") { list.adapter!!.itemCount == 2 }

        // A header now exists, so this second tap submits instead of showing the dialog.
        click(apply, R.id.immediately_invoice)
        host.waitFor("the application") { apply.isFinishing }
        assertTrue(toasted("开票申请已提交"))
        // single() fails if there is no invoice or more than one for the order, so the application
        // was stored exactly once.
        val invoice = store.invoices.values.single { it.orderId == "PO202406120001" }
        assertEquals(listOf("王芳", "13800138001", "C1001"), listOf(invoice.vourcherReceiver, invoice.receiverPhone, invoice.corpNo))
        assertEquals(1, invoice.receiptVourcherUrlList.size)
        // One upload in the store matches the one picture in the invoice's receipt list.
        assertEquals(1, store.imageUploads.size)
        val records = mine.findViewById<RecyclerView>(R.id.content_list)
        // Both the item count and the laid-out children are awaited, because getChildAt(1) below
        // needs the row to exist as a view, not just as an adapter item.
        host.waitFor("the new record listed") { records.adapter?.itemCount == 2 && records.childCount == 2 }

        // the older, issued invoice: its detail
        click(records.getChildAt(1))
        val detail = AccountKit.opened(host, InvoiceDetailActivity::class.java)
        host.waitFor("the invoice detail") { detail.findViewById<TextView>(R.id.tv_order).text == "FP202406100001" }
        assertEquals("已开票", detail.findViewById<TextView>(R.id.tv_status_value).text.toString())
    }

    @Test
    fun onlyPaidOrFinishedOrdersWithoutAnInvoiceCanBeChosen() {
        // Flipping these two orders before the screen loads leaves the count unchanged at 4:
        // PO202406120004 joins the list and PO202406120001 leaves it.
        store.orders["PO202406120004"]!!.status = "PAID"      // was unpaid
        store.orders["PO202406120001"]!!.status = "CANCELLED" // was paid
        startActivity(CheckApplyInvoiceActivity::class.java)
        // The decor view is the root, so textView searches the whole screen.
        val root = checkScreen().window.decorView
        assertEquals(4, rows(root.findViewById(R.id.invoice_check_item)).adapter!!.itemCount)
        assertTrue(textView(root, "采购单号：PO202406120004") != null)
        assertNull(textView(root, "采购单号：PO202406120001"))
        // PO202406110001 is finished but already invoiced; C1002's orders belong to another company
        assertNull(textView(root, "采购单号：PO202406110001"))
    }

    @Test
    fun theHeaderNeedsEveryFieldAndKeepsTheTaxNumberInUpperCase() {
        // 我的 tab, 抬头信息: no header yet, so the empty panel and its button
        val main = AccountKit.main(4)
        click(main, R.id.layout_raise)
        val info = AccountKit.opened(host, InfoRaiseActivity::class.java)
        host.waitFor("the empty header panel") { info.findViewById<View>(R.id.ll_data_no).visibility == View.VISIBLE }
        click(info, R.id.no_order_tv)
        val rise = AccountKit.opened(host, InvoiceRiseActivity::class.java)
        val taxNo = rise.findViewById<EditText>(R.id.et_company_paragraph_value)
        type(rise, R.id.et_company_paragraph_value, "91440101ma59000001")
        // This reads what the field displays through its transformation method, so it checks the
        // upper-cased display of the lower-case input.
        assertEquals("91440101MA59000001", taxNo.transformationMethod.getTransformation(taxNo.text, taxNo).toString())
        click(rise, R.id.sl_save)
        // The first save stops at the register address, the first empty field after the tax
        // number.
        assertTrue(toasted("请输入公司注册地址"))
        type(rise, R.id.et_tv_register_address_value, "广州市天河区体育西路1号")
        type(rise, R.id.et_register_phone_value, "02088000000")
        type(rise, R.id.et_open_bank_value, "工商银行广州分行")
        type(rise, R.id.et_bank_account_value, "3602000000000001")
        // An address without "@" gets past the empty-field checks and fails only the email check.
        type(rise, R.id.et_emil_value, "cw-at-example")
        click(rise, R.id.sl_save)
        assertTrue(toasted("请输入正确的邮箱"))
        // A refused save keeps the form open and stores nothing for C1001.
        assertFalse(rise.isFinishing)
        assertNull(store.invoiceHeaders["C1001"])
    }

    @Test
    fun aContactNameOverFourCharactersIsRefused() {
        // applyScreen waits for the default receiver, so the name typed next is not replaced by
        // the screen's own fill.
        val apply = applyScreen("PO202406120001")
        // The name has five characters, one over the limit of four named in the toast.
        type(apply, R.id.tv_name, "欧阳王小芳")
        type(apply, R.id.tv_phone, "13800138001")
        type(apply, R.id.tv_rec_address, "广州市天河区体育西路1号")
        click(apply, R.id.immediately_invoice)
        assertTrue(toasted("联系人限制4个字"))
        // none() also holds when the store has no invoices at all, so this confirms nothing was
        // submitted for the order.
        assertTrue(store.invoices.values.none { it.orderId == "PO202406120001" })
    }
}
