/*
 * Checks a company's balances with sellers from the Mine tab, a balance's monthly statement, and a
 * refund of the whole balance. The refund form is tested against the backend's store. The form's
 * confirm button is enabled only while one account is chosen across the two account lists.
 * Changing the store's frozen amount behind the form makes the backend refuse a stale amount.
 * refundForm builds the form's launch intent directly, so the form checks run without walking
 * through the screens that lead to it.
 */
package com.privora.mine

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.http.AccountItem
import com.privora.host.AppHost
import com.privora.mine.activity.AccountBalanceActivity
import com.privora.mine.activity.AccountDetailBusinessActivity
import com.privora.mine.activity.ApplyRefundActivity
import com.privora.mine.activity.RefundRecordActivity
import com.privora.mine.fragment.MineFragment
import com.privora.user.AccountKit
import com.privora.user.AccountKit.click
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Balances with sellers, a balance's statement, and a refund of it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp") // a tall screen: every row of the short lists on screen
class BalanceTest {
    @get:Rule
    val host = AppHost()

    /**
     * A getter rather than a stored value, so each read goes to the store of the backend the host
     * holds at that moment.
     */
    private val store get() = host.backend.store

    @Before
    fun signedOut() = AccountKit.signedOut()

    @After
    fun closeScreens() {
        // Both kits close their screens after each test, so screens and their state do not reach
        // the next test.
        MineKit.closeAll()
        AccountKit.closeAll()
    }

    @Test
    fun balancesThenStatementThenRefundOfTheWholeBalance() {
        MineKit.signInAs(host, "U1001")
        val main = AccountKit.main(4)
        val mine = AccountKit.fragment<MineFragment>(main).requireView()
        host.waitFor("the company") { mine.findViewById<TextView>(R.id.tv_signature).text == "广州华运物流有限公司" }
        click(mine.findViewById(R.id.layout_account_balance))

        val balances = AccountKit.opened(host, AccountBalanceActivity::class.java)
        val root = balances.window.decorView
        host.waitFor("the balances") { AccountKit.textView(root, "广东南粤石油化工有限公司") != null }
        // Compares the whole-number part only: a shown amount such as 42,000.00 is cut at the dot
        // to 42,000.
        assertEquals("42,000", balances.findViewById<TextView>(R.id.tv_available_amount).text.toString().substringBefore('.'))
        assertNotNull(AccountKit.textView(root, "山东鲁晟石化有限公司"))
        click(MineKit.rowIn(balances.findViewById(R.id.rv_balance), AccountKit.textView(root, "广东南粤石油化工有限公司")!!))

        val detail = AccountKit.opened(host, AccountDetailBusinessActivity::class.java)
        val detailRoot = detail.window.decorView
        MineKit.settle(host, "the month's records") { AccountKit.textView(detailRoot, "预充加款") != null }
        assertNotNull(AccountKit.textView(detailRoot, "油品采购"))
        assertNotNull(AccountKit.textView(detailRoot, "退款"))
        click(detail, R.id.tv_right) // 申请退款

        val form = AccountKit.opened(host, ApplyRefundActivity::class.java)
        val other = form.findViewById<RecyclerView>(R.id.rv_other_account)
        // Waits on both counts, because the adapter can hold items before the RecyclerView has
        // laid out a child that can be tapped.
        host.waitFor("the refund accounts") { (other.adapter?.itemCount ?: 0) > 0 && other.childCount > 0 }
        assertFalse(form.findViewById<View>(R.id.tv_sure_refund).isEnabled)
        click(other.getChildAt(0).findViewById(R.id.cl_item)) // 招商银行, not used for a refund before
        assertTrue(form.findViewById<View>(R.id.tv_sure_refund).isEnabled)
        click(form, R.id.tv_sure_refund)

        val records = AccountKit.opened(host, RefundRecordActivity::class.java)
        assertTrue(AccountKit.toasted("退款申请成功，等待商家退款"))
        // single fails unless exactly one withdraw is pending with status "1", so a second submit
        // would also fail here.
        val refund = store.withdraws.values.single { it.status == "1" }
        assertEquals(42000.0, refund.amount, 0.001)
        assertEquals(2, refund.accountId)
        // The whole 42,000 went into the refund, so the seller's available balance is left at
        // 42000 − 42000 = 0.
        assertEquals(0.0, store.balanceAccounts.first { it.corpNo == "C1001" && it.sellerId == "S2003" }.availableAmount, 0.001)
        MineKit.settle(host, "the new refund on the records") { AccountKit.textView(records.window.decorView, refund.withdrawNo) != null }
        assertNotNull(AccountKit.textView(records.window.decorView, "商家处理中"))
    }

    @Test
    fun theRefundFormChecks() {
        MineKit.signInAs(host, "U1001")
        // nothing left to refund with 山东鲁晟石化: no accounts offered, no confirm bar
        val empty = MineKit.show(ApplyRefundActivity::class.java, refundForm("S2001", "山东鲁晟石化有限公司", 0))
        assertEquals("您当前暂无可申请退款的预付款", empty.findViewById<TextView>(R.id.tv_frozen_amount_t).text.toString())
        assertEquals(View.GONE, empty.findViewById<View>(R.id.ll_sure_refund).visibility)

        // 42,000 with 广东南粤: the used account (工商) under history, the other (招商) apart; one chosen at a time
        val form = MineKit.show(ApplyRefundActivity::class.java, refundForm("S2003", "广东南粤石油化工有限公司", 42000))
        val history = form.findViewById<RecyclerView>(R.id.rv_history_account)
        val other = form.findViewById<RecyclerView>(R.id.rv_other_account)
        host.waitFor("the refund accounts") { history.childCount > 0 && other.childCount > 0 }
        assertEquals(1, history.adapter!!.itemCount)
        assertEquals(1, other.adapter!!.itemCount)
        val confirm = form.findViewById<View>(R.id.tv_sure_refund)
        click(other.getChildAt(0).findViewById(R.id.cl_item))
        click(history.getChildAt(0).findViewById(R.id.cl_item))
        // Choosing an account in the history list sets the other list's selectPos back to -1, so
        // only one account is chosen across both lists.
        assertEquals(-1, (other.adapter as com.privora.mine.adapter.OtherAccountAdapter).selectPos)
        assertTrue(confirm.isEnabled)
        // a second tap on the chosen account takes the choice back
        click(history.getChildAt(0).findViewById(R.id.cl_item))
        assertFalse(confirm.isEnabled)
        // A third tap chooses the account again, so confirm is enabled for the stale-amount case
        // below.
        click(history.getChildAt(0).findViewById(R.id.cl_item))

        // a purchase paid from the balance meanwhile: the form's amount is stale, the backend refuses it
        store.balanceAccounts.first { it.corpNo == "C1001" && it.sellerId == "S2003" }.frozenAmount += 2000
        click(confirm)
        // The form finishes itself on the refusal, so waiting on isFinishing waits out the whole
        // round trip.
        host.waitFor("the refusal") { form.isFinishing }
        assertTrue(AccountKit.toasted("可退款金额已变化，请重新申请"))
        // The refused request leaves no pending refund behind.
        assertTrue(store.withdraws.values.none { it.status == "1" })
    }

    /** The refund form as the statement's 申请退款 opens it, for the balance with [sellerId]. */
    private fun refundForm(sellerId: String, sellerName: String, available: Int) =
        Intent(RuntimeEnvironment.getApplication(), ApplyRefundActivity::class.java).putExtra(
            "balance_detail",
            AccountItem(corpNo = "C1001", sellerId = sellerId, sellerName = sellerName, availableAmount = available)
        )
}
