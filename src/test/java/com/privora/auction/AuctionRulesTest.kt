/*
 * Checks the rules that guard bidding, with a stub backend's store read and changed directly. The
 * bid dialog's local checks are tested first. The backend then re-checks the same price rule after
 * the store's current price is raised behind the dialog. Other tests cover a won lot whose pay
 * deadline passes while its order screen is open, and a lot that has not started yet. Each test
 * signs in as U1001 and closes every screen afterwards.
 */
package com.privora.auction

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.lxj.xpopup.core.BottomPopupView
import com.privora.auction.AuctionSteps.bid
import com.privora.auction.AuctionSteps.bidDialog
import com.privora.auction.AuctionSteps.text
import com.privora.auction.activity.AuctionOilOrderActivity
import com.privora.auction.activity.OilAuctionDetailActivity
import com.privora.auction.dialog.BiddingRulesDialog
import com.privora.base.http.OrderLotList
import com.privora.host.AppHost
import com.privora.stubserver.LotBid
import com.privora.user.AccountKit
import com.privora.user.AccountKit.click
import com.privora.user.AccountKit.toasted
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The rules bidding rests on: the bid dialog's checks, the backend's own, and the notes it shows. */
@RunWith(RobolectricTestRunner::class)
class AuctionRulesTest {
    @get:Rule
    val host = AppHost()

    /**
     * A getter rather than a stored value, so every use reads the store of this test's host.
     */
    private val store get() = host.backend.store

    @Before
    fun signedIn() {
        // Signing out first keeps a session left by an earlier test from carrying into this
        // sign-in.
        AccountKit.signedOut()
        AccountKit.signInAs(host, "U1001")
    }

    @After
    fun closeScreens() = AccountKit.closeAll()

    /** A lot's detail, opened as the auction zone opens it. */
    private fun detail(lotCode: String): OilAuctionDetailActivity {
        // The OrderLotList carries only the lot code. The detail screen loads everything else
        // itself.
        ARouter.getInstance().build("/auction/OilAuctionDetailActivity")
            .withParcelable("orderLot", OrderLotList(lotCode = lotCode)).navigation()
        val detail = AccountKit.opened(host, OilAuctionDetailActivity::class.java)
        // The bid count reads "出价…" only once the lot has loaded, so this wait marks the detail as
        // ready.
        host.waitFor("the lot's detail") { text(detail, R.id.bidCount).startsWith("出价") }
        return detail
    }

    @Test
    fun theBidDialogRefusesAnEmptyAmountAQuantityOutOfRangeAndAPriceBelowCurrentPlusStep() {
        val detail = detail("LOT2406001") // 8560 now, step 10, 10 to 200 t
        click(detail, R.id.purchaseNow)
        val dialog = bidDialog(host, detail)
        assertEquals("（加价幅度￥10/次,起拍量10吨）", dialog.findViewById<TextView>(R.id.addAmplitude).text.toString())
        // Counted before the four refused bids, so the check below proves none of them reached the
        // store.
        val bids = store.lotBids.size
        bid(dialog, "", "50")
        assertTrue(toasted("出价金额不能为空"))
        bid(dialog, "8600", "5")
        assertTrue(toasted("购买数量不能小于起拍量"))
        bid(dialog, "8600", "201")
        assertTrue(toasted("购买数量不能大于竞拍量"))
        // 8565 is below 8560 + 10 = 8570, so the dialog refuses it.
        bid(dialog, "8565", "50")
        assertTrue(toasted("出价金额不能小于当前价与加价幅度之和"))
        assertEquals(bids, store.lotBids.size)

        // the backend checks again: another company bid 8600 while the dialog still showed 8560
        store.lotBids += LotBid(id = 99, bidingCode = "JP-OTHER", lotCode = "LOT2406001", corpNo = "C1002", userNo = "U1004", price = 8600.0, quantity = 20.0, createTime = "2024-06-12 11:00:00")
        store.orderLots["LOT2406001"]!!.curMaxPrice = 8600.0
        // The same text was already toasted above, so the wait counts toasts instead of looking
        // for the text.
        val toasts = ShadowToast.shownToastCount()
        // 8570 passes the dialog's own check (8560 + 10). The backend now holds 8600, so it asks
        // for at least 8610 and refuses.
        bid(dialog, "8570", "50")
        host.waitFor("the backend's answer") { ShadowToast.shownToastCount() > toasts }
        assertEquals("出价金额不能小于当前价与加价幅度之和", ShadowToast.getTextOfLatestToast())
        // The one new bid is the one added to the store above; the refused bid adds none.
        assertEquals(bids + 1, store.lotBids.size)
        assertTrue("the dialog stays open", dialog.isShow)

        // the rules link shows the hours a winner has to pay (hours_biding_order_limit)
        click(dialog.findViewById(R.id.purchase_link_tv))
        host.waitFor("the bidding rules") { AccountKit.find<BiddingRulesDialog>(detail.window.decorView) != null }
        assertEquals("24小时", AccountKit.find<BiddingRulesDialog>(detail.window.decorView)!!.findViewById<TextView>(R.id.tv_time).text.toString())
    }

    @Test
    fun aWonLotConfirmedAfterItsPayDeadlineIsRefused() {
        // Opens 我的竞拍, takes tab 0 (已成交) and clicks the action button of bid JP202406120005.
        click(AuctionSteps.action(host, AuctionSteps.auctionList(AuctionSteps.myAuctions(host), 0), "JP202406120005")) // 去付款
        val order = AccountKit.opened(host, AuctionOilOrderActivity::class.java)
        // the deadline passes while the screen is open
        store.orderLots["LOT2406003"]!!.endTime = "2024-06-12 18:00:00"
        val orders = store.orders.size
        click(order, R.id.tv_confirm)
        host.waitFor("the refusal") { toasted("油品竞拍成功但没有按规定时间支付货款，多次违拍将取消参与资格") }
        assertEquals(orders, store.orders.size)
        // single also checks that exactly one bid has this code.
        assertEquals(null, store.lotBids.single { it.bidingCode == "JP202406120005" }.saleOrderId)
    }

    @Test
    fun tappingBidOnALotNotYetStartedOnlySaysItIsComing() {
        val detail = detail("LOT2406002")
        val bids = store.lotBids.size
        assertEquals("出价0次", text(detail, R.id.bidCount))
        click(detail, R.id.purchaseNow)
        assertTrue(toasted("拍品即将发布，敬请期待"))
        // No bottom popup over the detail means the bid dialog never opened.
        assertTrue(AccountKit.find<BottomPopupView>(detail.window.decorView) == null)
        // the deposit note opens and closes with its one button
        click(detail, R.id.tv_guaranteedPrice)
        // The deposit note is the latest dialog shown.
        val note = ShadowDialog.getLatestDialog()
        click(note.findViewById(R.id.comfirm))
        assertFalse(note.isShowing)
        assertEquals(bids, store.lotBids.size)
    }
}
