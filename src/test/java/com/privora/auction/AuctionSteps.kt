package com.privora.auction

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privora.auction.activity.MyAuctionActivity
import com.privora.auction.dialog.BidPriceDialog
import com.privora.host.AppHost
import com.privora.user.AccountKit
import com.privora.user.AccountKit.click
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Steps shared by the auction tests. */
object AuctionSteps {

    /** Picks [text] on the option wheel that is showing and confirms it. */
    fun pick(text: String) {
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("the picker shows", dialog != null && dialog.isShowing)
        val root = dialog.window!!.decorView
        val wheel = AccountKit.find<NumberPicker>(root)!!
        wheel.value = wheel.displayedValues.indexOf(text).also { assertTrue("$text on the wheel", it >= 0) }
        click(AccountKit.textView(root, "确定")!!)
    }

    /** The list row (a direct child of [list]) that shows [text]. */
    fun row(host: AppHost, list: RecyclerView, text: String): View {
        host.waitFor("a row showing $text") { AccountKit.textView(list, text) != null }
        var v: View = AccountKit.textView(list, text)!!
        while (v.parent !== list) v = v.parent as View
        return v
    }

    /** 我的 → 我的竞拍. */
    fun myAuctions(host: AppHost): MyAuctionActivity {
        val mine = AccountKit.main(4).findViewById<RecyclerView>(com.privora.mine.R.id.rv_service_center)
        click(row(host, mine, "我的竞拍"))
        return AccountKit.opened(host, MyAuctionActivity::class.java)
    }

    /** The list of my auctions' tab [index] (0 已成交, 1 已领先, 2 已出局, 3 全部). */
    fun auctionList(activity: MyAuctionActivity, index: Int): RecyclerView =
        activity.mFragments[index].let { (it as androidx.fragment.app.Fragment).requireView().findViewById(R.id.rv_auction) }

    /** The action button (去付款, 去出价, 查看订单…) of the row in [list] of bid [code]. */
    fun action(host: AppHost, list: RecyclerView, code: String): TextView =
        row(host, list, "竞拍单号$code").findViewById(R.id.auctionItemBtnTVStatusTV)

    /** The bid dialog over [detail], once it shows. */
    fun bidDialog(host: AppHost, detail: Activity): BidPriceDialog {
        host.waitFor("the bid dialog") { AccountKit.find<BidPriceDialog>(detail.window.decorView) != null }
        return AccountKit.find<BidPriceDialog>(detail.window.decorView)!!
    }

    /** Types a price and a quantity into the bid dialog and confirms. */
    fun bid(dialog: BidPriceDialog, price: String, quantity: String) {
        dialog.findViewById<TextView>(R.id.offerPrice).text = price
        dialog.findViewById<TextView>(R.id.quantity).text = quantity
        click(dialog.findViewById(R.id.tv_confirm))
    }

    /**
     * Waits for [done] while the screens' clock runs: the pull-to-refresh that loads a list starts
     * 400 ms after a screen opens and runs as an animation.
     */
    fun until(host: AppHost, what: String, done: () -> Boolean) =
        host.waitFor(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()
}
