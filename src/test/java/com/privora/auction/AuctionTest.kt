/*
 * Drives the auction screens end to end, from taps through a stub backend whose store is checked
 * and edited directly. The first test follows the auction banner on the home tab into the zone,
 * narrows the lots by status, and opens one lot's detail. The second test has an outbid company
 * bid again from 我的竞拍, then checks the detail, the bid records and the 已领先 tab. The third test
 * orders a won lot at its winning price, then follows it to the cashier and back to its row. Lists
 * that load through an animated pull-to-refresh are waited on with until, which moves the main
 * looper's clock.
 */
package com.privora.auction

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.privora.auction.activity.AuctionOilOrderActivity
import com.privora.auction.activity.AuctionRecordActivity
import com.privora.auction.activity.AuctionZoneActivity
import com.privora.auction.activity.MyAuctionActivity
import com.privora.auction.activity.OilAuctionDetailActivity
import com.privora.auction.AuctionSteps.action
import com.privora.auction.AuctionSteps.auctionList
import com.privora.auction.AuctionSteps.bid
import com.privora.auction.AuctionSteps.bidDialog
import com.privora.auction.AuctionSteps.myAuctions
import com.privora.auction.AuctionSteps.pick
import com.privora.auction.AuctionSteps.row
import com.privora.auction.AuctionSteps.text
import com.privora.auction.AuctionSteps.until
import com.privora.base.http.AdCommonModel
import com.privora.home.waitUntil
import com.privora.host.AppHost
import com.privora.order.activity.PurchasePayRoutingActivity
import com.privora.user.AccountKit
import com.privora.user.AccountKit.click
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The auction zone, a lot's detail, bidding, the bid records and my auctions. */
@RunWith(RobolectricTestRunner::class)
class AuctionTest {
    @get:Rule
    val host = AppHost()

    private val store get() = host.backend.store

    @Before
    fun signedIn() {
        AccountKit.signedOut()
        AccountKit.signInAs(host, "U1001")
    }

    @After
    fun closeScreens() = AccountKit.closeAll()

    @Test
    fun theHomeBannerOpensTheAuctionZoneWhereLotsFilterByStatusAndOpenTheirDetail() {
        // The main screen on the home tab (select 1).
        val main = AccountKit.main(1)
        val banner = main.findViewById<Banner<*, *>>(com.privora.home.R.id.banner)
        host.waitFor("the banners") { banner.realCount > 0 }
        // The ads are read back from the banner's adapter so the auction banner is found by its
        // target rather than by position.
        val ads = (0 until banner.realCount).map { (banner.adapter as BannerAdapter<*, *>).getData(it) as AdCommonModel }
        // The pager page is the ad's index plus one, the offset the looping banner's pager uses.
        // If no ad has this target, indexOfFirst gives -1 and the page becomes 0.
        val page = ads.indexOfFirst { it.target == "bidding_activity" } + 1
        banner.setCurrentItem(page, false)
        // The first child of ViewPager2 is its internal RecyclerView; its layout manager gives the
        // view of a page.
        val pages = banner.viewPager2.getChildAt(0) as RecyclerView
        // The page is clicked only once it has been laid out.
        host.waitFor("the auction banner") { pages.layoutManager!!.findViewByPosition(page) != null }
        click(pages.layoutManager!!.findViewByPosition(page)!!)

        val zone = AccountKit.opened(host, AuctionZoneActivity::class.java)
        val lots = zone.findViewById<RecyclerView>(R.id.auction_zone)
        // a filter reloads through the list's pull-to-refresh, which takes no new refresh until the last one ended
        // (its end is animated: the wait moves the clock)
        val refreshEnded = { waitUntil("the list's refresh ended") { zone.findViewById<SmartRefreshLayout>(R.id.refresh).state == RefreshState.None } }
        // All four lots show before any filter is set.
        until(host, "the lots") { lots.adapter!!.itemCount == 4 }
        refreshEnded()
        click(zone, R.id.tv_intellect_sort)
        pick("即将开始")
        until(host, "the lots about to start") { lots.adapter!!.itemCount == 1 }
        assertEquals("即将开始", text(zone, R.id.tv_intellect_sort))
        refreshEnded()
        click(zone, R.id.tv_intellect_sort)
        pick("进行中")
        until(host, "the running lots") { lots.adapter!!.itemCount == 1 && AccountKit.textView(lots, "广州黄埔油库") != null }
        // The choice of filter is also sent to the backend as an action log whose name ends with
        // the chosen status.
        host.waitFor("the filter logged") { store.actionLogs.any { it.eventId == "lot_screen_state_" && it.eventName!!.endsWith("进行中") } }

        click(row(host, lots, "广州黄埔油库"))
        val detail = AccountKit.opened(host, OilAuctionDetailActivity::class.java)
        // The bid count is the signal that the lot has loaded. The price checks below depend on
        // it.
        host.waitFor("the lot's detail") { text(detail, R.id.bidCount) == "出价3次" }
        assertEquals("8560", text(detail, R.id.tvCurrentPriceTv))
        assertEquals("¥8520", text(detail, R.id.tv_start_lot_price))
        assertEquals("广东南粤石油化工有限公司", detail.findViewById<com.privora.base.widget.MultiTextView>(R.id.tv_sold_by).getText())
        host.waitFor("the latest bids") { detail.findViewById<RecyclerView>(R.id.rv_auction_record).adapter!!.itemCount == 3 }
    }

    @Test
    fun anOutbidCompanyBidsAgainFromMyAuctionsAndLeadsInTheRecords() {
        val auctions = myAuctions(host)
        val pager = auctions.findViewById<ViewPager>(R.id.view_pager)
        pager.currentItem = 2 // 已出局
        val outList = auctionList(auctions, 2)
        val outbid = row(host, outList, "竞拍单号JP202406120002")
        // The action button of the outbid row opens the detail of that lot.
        click(outbid.findViewById<View>(R.id.auctionItemBtnTVStatusTV))

        val detail = AccountKit.opened(host, OilAuctionDetailActivity::class.java)
        host.waitFor("the lot's detail") { text(detail, R.id.bidCount) == "出价3次" }
        click(detail, R.id.purchaseNow)
        // 8600 meets the dialog's minimum of 8560 + 10 = 8570.
        bid(bidDialog(host, detail), "8600", "80")
        // The dialog with a finish_action view is the one shown after a bid succeeds.
        host.waitFor("the bid placed") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.finish_action) != null }
        // The new bid is the last one in the store; the checks tie it to this lot, company and
        // user.
        val placed = store.lotBids.last()
        assertEquals(listOf("LOT2406001", "C1001", "U1001"), listOf(placed.lotCode, placed.corpNo, placed.userNo))
        assertEquals(8600.0 to 80.0, placed.price to placed.quantity)
        assertEquals(8600.0, store.orderLots["LOT2406001"]!!.curMaxPrice)
        // The detail reloads after the bid, so both its count and its price move.
        host.waitFor("the detail refreshed") { text(detail, R.id.bidCount) == "出价4次" && text(detail, R.id.tvCurrentPriceTv) == "8600" }

        click(detail, R.id.rv_auction_record_title)
        val records = AccountKit.opened(host, AuctionRecordActivity::class.java)
        val recordList = records.findViewById<RecyclerView>(R.id.rv_auction_record)
        until(host, "the lot's four bids") { recordList.adapter!!.itemCount == 4 }
        val top = row(host, recordList, "￥8600")
        // The leading bid must be the list's first row, above the bid it beat.
        assertEquals(recordList.getChildAt(0), top)
        assertEquals("领先", top.findViewById<TextView>(R.id.tv_stu).text.toString())
        assertEquals("出局", row(host, recordList, "￥8560").findViewById<TextView>(R.id.tv_stu).text.toString())

        // The success dialog is still the latest one; its button opens 我的竞拍 again.
        click(ShadowDialog.getLatestDialog().findViewById<View>(R.id.finish_action)) // 查看我的竞拍
        val mineAgain = AccountKit.opened(host, MyAuctionActivity::class.java)
        val ahead = auctionList(mineAgain, 1)
        row(host, ahead, "竞拍单号" + placed.bidingCode)
        // Only the new bid leads, so tab 1 holds exactly one row.
        assertEquals(1, ahead.adapter!!.itemCount)
    }

    @Test
    fun aWonLotIsOrderedAtTheWinningPriceFromMyAuctionsAndGoesToTheCashier() {
        val auctions = myAuctions(host)
        val won = auctionList(auctions, 0)
        // a lot won an hour ago is paid from 已成交 until its deadline; an older unpaid one is a default
        assertEquals("违拍未付", action(host, won, "JP202405100005").text.toString())
        val pay = action(host, won, "JP202406120005")
        assertEquals("去付款", pay.text.toString())
        click(pay)
        val order = AccountKit.opened(host, AuctionOilOrderActivity::class.java)
        // The amount is quantity times price: 80 × 8960 = 716800.
        assertEquals(
            listOf("JP202406120005", "汽油 95#", "宁波大榭油库", "80吨", "￥8960/吨", "￥716800.00"),
            listOf(R.id.tv_lot_code, R.id.tv_oil_name, R.id.tv_depot, R.id.tv_quantity, R.id.tv_price, R.id.tv_amount).map { text(order, it) }
        )
        assertTrue(text(order, R.id.tv_pay_deadline).isNotEmpty())

        // Confirming creates the order on the backend and opens the cashier. The lines below check
        // the order through the bid's saleOrderId.
        click(order, R.id.tv_confirm)
        val cashier = AccountKit.opened(host, PurchasePayRoutingActivity::class.java)
        val bid = store.lotBids.single { it.bidingCode == "JP202406120005" }
        val placed = store.orders[bid.saleOrderId]!!
        assertEquals(listOf<Any>("C1001", "UNPAID", 8960.0, 80.0, 716800.0), listOf(placed.corpNo, placed.status, placed.price, placed.quantity, placed.amount))
        assertEquals("wait_for_pay", bid.payStatus)
        host.waitFor("the order to pay") {
            text(cashier, R.id.sale_order_num) == "采购单号：" + placed.orderNo && text(cashier, R.id.already) == "去支付：¥716800"
        }

        // back in my auctions, the lot leads to its order
        (auctions.mFragments[0] as androidx.fragment.app.Fragment).requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        until(host, "the lot's order") { action(host, won, "JP202406120005").text.toString() == "查看订单" }
    }
}
