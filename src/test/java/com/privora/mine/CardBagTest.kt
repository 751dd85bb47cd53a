/*
 * Opens the card bag from the Mine tab and by its route, and walks its coupon, contract and
 * invoice tabs. It also opens the separate coupon list. The checks cover each coupon state's
 * button text and where a tap leads. They also cover the contract's ACTION_VIEW start and which
 * coupons the separate list shows. A user without a company checks that no LoadingDialog stays
 * showing. Texts come from the stub backend's seed, and rows are found by their text and then by
 * the row that holds that text.
 */
package com.privora.mine

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.dialog.LoadingDialog
import com.privora.host.AppHost
import com.privora.mine.activity.CardBagActivity
import com.privora.mine.activity.CouponActivity
import com.privora.mine.fragment.MineFragment
import com.privora.supply.activity.MainActivity
import com.privora.user.AccountKit
import com.privora.user.AccountKit.click
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The card bag's coupons and contracts, and the coupon list the H5 pages link to. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp") // a tall screen: every row of the short lists on screen
class CardBagTest {
    @get:Rule
    val host = AppHost()

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signedOut() = AccountKit.signedOut()

    @After
    fun closeScreens() = AccountKit.closeAll()

    @Test
    fun couponsThenAContractFromTheCardBag() {
        MineKit.signInAs(host, "U1001")
        val main = AccountKit.main(4)
        click(AccountKit.fragment<MineFragment>(main).requireView().findViewById(R.id.layout_coupon))
        val bag = AccountKit.opened(host, CardBagActivity::class.java)
        val root = bag.window.decorView
        host.waitFor("the coupons") { AccountKit.textView(root, "新客立减券") != null }
        assertNotNull(AccountKit.textView(root, "端午采购券"))

        // Each tab is tapped through the parent of its label text.
        click(AccountKit.textView(root, "合同")!!.parent as View)
        MineKit.settle(host, "the contracts") { AccountKit.textView(root, "PO202406120001") != null }
        assertNotNull(AccountKit.textView(root, "PO202406110001"))
        // Seeded orders appear only once paid, so this unpaid order must have no contract row.
        assertNull("an unpaid order has no contract", AccountKit.textView(root, "PO202406120004"))
        // Takes the first view with this id that already has rows, skipping any empty one with the
        // same id.
        val contracts = AccountKit.find<RecyclerView>(root) { it.id == R.id.rv_purchase && it.childCount > 0 }!!
        click(MineKit.rowIn(contracts, AccountKit.textView(root, "PO202406120001")!!).findViewById(R.id.ri_contract))
        // The contract opens as an ACTION_VIEW intent. peek leaves it queued, so the next line can
        // take it and check its data.
        host.waitFor("the contract to open") { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        assertEquals("https://files.example/contract/PO202406120001-2.pdf", shadowOf(app).nextStartedActivity.dataString)

        click(AccountKit.textView(root, "发票")!!.parent as View)
        MineKit.settle(host, "the issued invoice") { AccountKit.textView(root, "FP202406100001") != null }
    }

    @Test
    fun eachCouponStateShowsWhatItOffers() {
        MineKit.signInAs(host, "U1001")
        ARouter.getInstance().build("/mine/CardBagActivity").navigation() // as the home page's links open it
        val bag = AccountKit.opened(host, CardBagActivity::class.java)
        val root = bag.window.decorView
        host.waitFor("the coupons") { AccountKit.textView(root, "春季促销券") != null }
        val list = bag.findViewById<RecyclerView>(R.id.couponRV)
        // Finds a coupon's button through the row that holds the coupon's name.
        fun button(name: String) = MineKit.rowIn(list, AccountKit.textView(root, name)!!).findViewById<TextView>(R.id.toUseTv)
        assertEquals("去使用", button("新客立减券").text.toString())
        assertEquals("已使用", button("端午采购券").text.toString())
        assertEquals("已过期", button("春季促销券").text.toString())
        // The usable coupon must be the list's first child.
        assertEquals("usable first", 0, list.indexOfChild(MineKit.rowIn(list, AccountKit.textView(root, "新客立减券")!!)))

        // a used or expired coupon offers nothing; a usable one leads to the mall's home page
        click(button("端午采购券"))
        click(button("春季促销券"))
        // Neither tap on a used or expired coupon queued an activity start.
        assertNull(shadowOf(app).peekNextStartedActivity())
        click(button("新客立减券"))
        // Only the usable coupon leads to MainActivity, started with a select extra of 1.
        assertEquals(1, AccountKit.opened(host, MainActivity::class.java).intent.getIntExtra("select", 0))

        // the H5 pages' "my coupons": only the usable coupon, counted as usable
        ARouter.getInstance().build("/mine/CouponActivity").navigation()
        val coupons = AccountKit.opened(host, CouponActivity::class.java).window.decorView
        host.waitFor("my coupons") { AccountKit.textView(coupons, "新客立减券") != null }
        // The used and expired coupons are absent from this list.
        assertNull(AccountKit.textView(coupons, "端午采购券"))
        assertNull(AccountKit.textView(coupons, "春季促销券"))
    }

    /** Signed in without a company: the card bag's coupons ask for nothing and leave no loading over the screen. */
    @Test
    fun withoutACompanyTheCouponsLeaveNoLoadingShown() {
        MineKit.signInAs(host, "U1002")
        ARouter.getInstance().build("/mine/CardBagActivity").navigation()
        AccountKit.opened(host, CardBagActivity::class.java)
        // A condition of true returns after one run of the main looper, which lets the screen's
        // posted work, including any loading dialog, take place.
        host.waitFor("the screen idle") { true }
        assertTrue(ShadowDialog.getShownDialogs().none { it is LoadingDialog && it.isShowing })
    }
}
