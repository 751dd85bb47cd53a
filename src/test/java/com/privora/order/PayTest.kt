/*
 * Drives the purchase cashier, the all-pay-ways screen, the voucher upload screen and the pickup
 * fee cashier against the stub backend, then checks the orders, payments, balances and uploads the
 * backend holds. The private cashier helper signs in, opens the unpaid order from the order list
 * and waits until the balance and accounts are shown. enterCode fills the SMS dialog with the code
 * the backend stored, or with a given one. Each test starts signed out and has its screens closed
 * after it.
 */
package com.privora.order

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.imageselector.utils.ImageSelector
import com.privora.base.http.PickupJobVO
import com.privora.base.http.PickupOrderPayVO
import com.privora.host.AppHost
import com.privora.mine.OrdersKit
import com.privora.mine.OrdersKit.row
import com.privora.order.activity.AllPayActivity
import com.privora.order.activity.PickOilPayRoutingActivity
import com.privora.order.activity.PurchasePayRoutingActivity
import com.privora.order.activity.UploadVoucherActivity
import com.privora.stubserver.OrderPayment
import com.privora.user.AccountKit
import com.privora.user.AccountKit.opened
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Paying a purchase order, re-sending a transfer's vouchers, paying a pickup order's fees. */
@RunWith(RobolectricTestRunner::class)
class PayTest {
    @get:Rule
    val host = AppHost()

    /**
     * Read through host on each use, so it always refers to the backend of the current rule
     * instance.
     */
    private val store get() = host.backend.store

    @Before
    fun signedOut() = AccountKit.signedOut()

    @After
    fun closeScreens() = AccountKit.closeAll()

    /** 我的 → 购买管理 → 去支付 on the unpaid order: the cashier of PO202406120004 (48900 from seller S2003). */
    private fun cashier(): PurchasePayRoutingActivity {
        loginAs(host, "U1001")
        val list = OrdersKit.orderList(host, "U1001")
        val unpaid = row(host, OrdersKit.shownList(list), "采购单号：PO202406120004")
        AccountKit.click(unpaid.findViewById(R.id.tv_to_pay))
        val cashier = opened(host, PurchasePayRoutingActivity::class.java)
        // Both the balance and the account ending 3456 must be shown, since the tests click that
        // account row straight after this returns.
        host.waitFor("the balance and the accounts") {
            cashier.text(R.id.tv_available_balance) == "可用余额 42000.00" && accountRow(cashier, R.id.rv_choice_list, "3456") != null
        }
        return cashier
    }

    /** The row of the account list [listId] whose text ends in the account's last four digits. */
    private fun accountRow(screen: Activity, listId: Int, last4: String): View? {
        // Returns null instead of failing while the list is not yet in the window, so the lookup
        // can be polled inside waitFor.
        val rows = screen.window.decorView.findViewById<RecyclerView>(listId) ?: return null
        // Only attached children are searched, so a row scrolled off the list is not found.
        return (0 until rows.childCount).map { rows.getChildAt(it) }
            .firstOrNull { AccountKit.find<TextView>(it) { t -> t.text.contains(last4) } != null }
    }

    /** The SMS dialog open over the screen: types the code the backend sent for [purpose] and confirms. */
    private fun enterCode(purpose: String, code: String? = null) {
        // Takes the last dialog that is still showing and has a code field; earlier or closed
        // dialogs are passed over.
        fun codeDialog() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.enter_verification_code) != null }
        // Codes are keyed by purpose and user number, so this waits for the code of this purpose
        // only.
        host.waitFor("the code sent") { store.codes["$purpose:U1001"] != null && codeDialog() != null }
        val dialog = codeDialog()!!
        // With no code given, the one the backend stored is typed, so the default is the accepted
        // code.
        dialog.findViewById<EditText>(R.id.enter_verification_code).setText(code ?: store.codes["$purpose:U1001"])
        AccountKit.click(dialog.findViewById(R.id.finish_action))
    }

    /** The cashier → other pay ways → the bank push with the balance first, after the balance SMS check. */
    @Test
    fun payAnOrderWithTheBalanceAndTheRestByBankPush() {
        val cashier = cashier()
        assertEquals("去支付：¥48900", cashier.text(R.id.toPayTv))
        AccountKit.click(cashier, R.id.tv_other_pay)
        val pay = opened(host, AllPayActivity::class.java)
        host.waitFor("the pay ways and the accounts") { accountRow(pay, R.id.bankRV, "3602000109200123456") != null }
        assertEquals(3, pay.findViewById<RecyclerView>(R.id.rv_pay_type).adapter!!.itemCount)
        // The balance switch starts on, so the amount to push is the total less the balance.
        assertTrue("the balance is used", pay.findViewById<SwitchCompat>(R.id.swichCompat).isChecked)

        AccountKit.click(accountRow(pay, R.id.bankRV, "3602000109200123456")!!)
        // The 48900 total less the 42000 balance leaves 6900 for the bank push.
        host.waitFor("the rest to pay") { pay.text(R.id.toPayTv) == "去支付：¥6900" }
        AccountKit.click(pay, R.id.toPayTv)
        // Using the balance sends a code under the balancePay purpose, not pay.
        enterCode("balancePay")
        host.waitFor("the payment") { store.orders["PO202406120004"]!!.status == "PAID" }
        host.waitFor("the success dialog") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.subTitle) != null }
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.subTitle).text.contains("中国工商银行广州黄埔支行(3456)"))

        val payment = store.orderPayments.single { it.orderNo == "PO202406120004" }
        // Pay mode 4 with status payed, recorded against corporate account id 1.
        assertEquals(listOf("4", "payed", 1), listOf(payment.payMode, payment.status, payment.corporateAccountId))
        assertEquals(6900.0, payment.amount, 0.0)
        // The two parts add back to the order: 6900 pushed plus 42000 from the balance is 48900.
        assertEquals(42000.0, payment.balanceAmount, 0.0)
        val balance = store.balanceAccounts.single { it.corpNo == "C1001" && it.sellerId == "S2003" }
        // The whole 42000 was used, which leaves the seller's balance for the company at zero.
        assertEquals(0.0, balance.availableAmount, 0.0)
        // The latest balance record refers to the paid order.
        assertEquals("PO202406120004", store.balanceRecords.last().refNo)
    }

    /**
     * The rules: no account chosen is refused on the screen (the harmless mistake); a code the
     * backend refuses stops the payment with its message; an account whose bank the seller takes no
     * push from is offered the other ways; the order stays unpaid through all of it.
     */
    @Test
    fun aRefusedCodeStopsThePaymentAndABankWithoutRouteOffersTheOtherWays() {
        val cashier = cashier()
        // not on the seller's credit list: no credit button, only 去支付
        host.waitFor("the pay buttons") { cashier.view(R.id.ex_step).visibility == View.GONE && cashier.view(R.id.toPayTv).visibility == View.VISIBLE }
        AccountKit.click(cashier, R.id.toPayTv)
        // With no account chosen, the screen itself refuses with a toast.
        host.waitFor("the refusal") { AccountKit.toasted("请选择对公账户") }

        // The account ending 1001 is selected through the row's root_click view.
        AccountKit.click(accountRow(cashier, R.id.rv_choice_list, "1001")!!.findViewById(R.id.root_click))
        AccountKit.click(cashier, R.id.toPayTv)
        host.waitFor("the code sent") { store.codes["pay:U1001"] != null }
        // A wrong code that differs in every digit: each digit moves up one and 9 wraps to 0, so
        // 4719 becomes 5820.
        val wrong = store.codes["pay:U1001"]!!.map { if (it == '9') '0' else it + 1 }.joinToString("")
        enterCode("pay", wrong)
        host.waitFor("the backend's refusal") { AccountKit.toasted("验证码错误，请重新输入") }
        // The refused code leaves the order unpaid.
        assertEquals("UNPAID", store.orders["PO202406120004"]!!.status)

        // With the right code, the backend answers with the dialog that offers the other pay ways.
        enterCode("pay")
        host.waitFor("the other ways offered") {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.subTitle)?.text?.contains("暂不支持推送采购单支付信息") == true
        }
        assertEquals("UNPAID", store.orders["PO202406120004"]!!.status)
        // Neither attempt recorded a payment.
        assertTrue(store.orderPayments.isEmpty())
    }

    /** A transfer whose vouchers the seller sent back: the list's 重新上传凭证, one picture more, submitted again. */
    @Test
    fun resendTheVouchersOfATransferTheSellerSentBack() {
        val first = host.backend.url + "/stub/image/voucher_1.png"
        // A transfer that already carries one voucher, seeded with confirmResult 3 so the order
        // list offers re-sending its vouchers.
        store.orderPayments += OrderPayment(payOrderId = "PAY202406120001", orderNo = "PO202406120004", corpNo = "C1001", payMode = "1",
            amount = 48900.0, voucher = first, status = "paying", confirmResult = 3)
        loginAs(host, "U1001")
        val list = OrdersKit.orderList(host, "U1001")
        val order = row(host, OrdersKit.shownList(list), "采购单号：PO202406120004")
        AccountKit.click(order.findViewById(R.id.sl_retransmit_voucher))
        val upload = opened(host, UploadVoucherActivity::class.java)
        val pictures = upload.findViewById<RecyclerView>(R.id.rv_pic)
        // The screen loads the existing voucher as one picture and shows the transfer's 48900 with
        // two decimals.
        host.waitFor("the transfer and its voucher") { pictures.adapter?.itemCount == 1 && upload.text(R.id.tv_money) == "48900.00元" }
        host.waitFor("the seller's account") { AccountKit.textView(upload.view(R.id.tv_company), "广东南粤石油化工有限公司") != null }

        // The storage permission is granted before the upload tap, and the picker that tap starts
        // is answered below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        AccountKit.click(upload, R.id.sl_upload)
        // A real 40x40 JPEG file in the cache directory, so the upload has a file to read.
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "transfer.jpg").apply {
            outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // Answers the activity the screen started for a result with that file's path, in the form
        // the image selector returns it.
        shadowOf(upload).receiveResult(shadowOf(upload).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, arrayListOf(picture.path)))
        // Two pictures once the new one is uploaded: the old voucher and the new one.
        host.waitFor("the picture uploaded") { pictures.adapter!!.itemCount == 2 }

        AccountKit.click(upload, R.id.sl_save)
        // The screen finishes once the vouchers are saved, which ends the wait.
        host.waitFor("the vouchers sent") { upload.isFinishing }
        assertTrue(AccountKit.toasted("更新转账凭证成功"))
        val payment = store.orderPayments.single()
        assertEquals(2, payment.voucher!!.split(",").size)
        // Vouchers are stored joined by commas, with the kept one first and the upload second.
        assertEquals(first, payment.voucher!!.split(",")[0])
        // Resending moves confirmResult from 3 to 1.
        assertEquals(1, payment.confirmResult)
        // Only the new picture was uploaded; the existing voucher is kept by its address.
        assertEquals(1, store.imageUploads.size)
    }

    /** Twenty vouchers sent back, the most a transfer takes: removing one offers the upload again. */
    @Test
    fun removingOneOfTwentyVouchersOffersTheUploadAgain() {
        // Twenty stub addresses joined with commas into one voucher field.
        val vouchers = (1..20).joinToString(",") { host.backend.url + "/stub/image/voucher_$it.png" }
        store.orderPayments += OrderPayment(payOrderId = "PAY202406120001", orderNo = "PO202406120004", corpNo = "C1001", payMode = "1",
            amount = 48900.0, voucher = vouchers, status = "paying", confirmResult = 3)
        loginAs(host, "U1001")
        val order = row(host, OrdersKit.shownList(OrdersKit.orderList(host, "U1001")), "采购单号：PO202406120004")
        AccountKit.click(order.findViewById(R.id.sl_retransmit_voucher))
        val upload = opened(host, UploadVoucherActivity::class.java)
        val pictures = upload.findViewById<RecyclerView>(R.id.rv_pic)
        // childCount is waited for too, so the first row exists before it is tapped.
        host.waitFor("the twenty vouchers") { pictures.adapter?.itemCount == 20 && pictures.childCount > 0 }
        AccountKit.click(pictures.getChildAt(0).findViewById(R.id.cl_del))
        // Removal asks for confirmation in a dialog.
        AccountKit.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_two))
        host.waitFor("the voucher removed") { pictures.adapter!!.itemCount == 19 }
        // At 19 pictures the upload button is shown again.
        assertEquals(View.VISIBLE, upload.view(R.id.sl_upload).visibility)
    }

    /** The pickup fee cashier as the pickup confirmation opens it; paid by bank push after the SMS check. */
    @Test
    fun payPickupFeesByBankPush() {
        loginAs(host, "U1001")
        AccountKit.signInAs(host, "U1001")
        // the 我的 tab, as the pickup pages are reached from it, loads the user's account (the SMS dialog shows its mobile)
        AccountKit.main(4)
        host.waitFor("the user's account") { com.privora.base.utils.UserUtil.get().userAccount != null }
        val fee = store.pickupFees["TY202406120003"]!!
        // what the pickup confirmation hands on (pickupPayConfirm's answer for the seeded fee)
        val vo = PickupOrderPayVO(pickupId = fee.pickupId, sellerId = fee.sellerId, storageCost = "300", deliveryCost = "1200", totalCost = "1500",
            pickupJobs = mutableListOf(PickupJobVO(oilModel = fee.oilModel, oilType = fee.oilType, pickupQuantity = fee.quantity, unit = fee.unit)))
        // Started directly with the value object, as the pickup confirmation hands it on, instead
        // of navigating there.
        val pay = Robolectric.buildActivity(PickOilPayRoutingActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PickOilPayRoutingActivity::class.java).putExtra("pickupOrderPayVO", vo)).setup().get()
        assertEquals("提货单号：TY202406120003", pay.text(R.id.pickupIdTV))
        host.waitFor("the balance and the accounts") {
            pay.text(R.id.pay_oil) == "去支付：¥1500" && accountRow(pay, R.id.rv_choice_list, "3456") != null
        }
        AccountKit.click(accountRow(pay, R.id.rv_choice_list, "3456")!!.findViewById(R.id.root_click))
        AccountKit.click(pay, R.id.pay_oil)
        enterCode("pay")
        // The seeded fee object itself is polled, so the backend changes it in place when it is
        // paid.
        host.waitFor("the fees paid") { fee.status == "PAID" }
        host.waitFor("the success dialog") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.subTitle) != null }
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.subTitle).text.startsWith("提油单支付信息已推送"))
        val payment = store.orderPayments.single { it.orderNo == "TY202406120003" }
        // Pay mode 4 against corporate account 1, for the 1500 total.
        assertEquals(listOf("4", 1), listOf(payment.payMode, payment.corporateAccountId))
        assertEquals(1500.0, payment.amount, 0.0)
    }
}
