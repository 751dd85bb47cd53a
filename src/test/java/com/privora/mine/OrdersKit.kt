package com.privora.mine

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privora.host.AppHost
import com.privora.mine.activity.MyPurchaseOrderListAct
import com.privora.mine.fragment.MineFragment
import com.privora.user.AccountKit
import com.privora.user.AccountKit.click
import com.privora.user.AccountKit.opened

/** Steps shared by the purchase-order tests. */
object OrdersKit {

    /** Signed in as [userNo], 我的 tab → 购买管理: the order list screen. */
    fun orderList(host: AppHost, userNo: String): MyPurchaseOrderListAct {
        AccountKit.signInAs(host, userNo)
        val main = AccountKit.main(4)
        click(AccountKit.fragment<MineFragment>(main).requireView().findViewById(R.id.layout_purchase))
        return opened(host, MyPurchaseOrderListAct::class.java)
    }

    /** Taps the tab titled [title] in the list screen's tab strip. */
    fun tab(list: MyPurchaseOrderListAct, title: String) {
        click(AccountKit.textView(list.findViewById(R.id.tl_order), title)!!.parent as View)
    }

    /** The list of the page now shown (the pager keeps neighbouring pages, so pick the current one). */
    fun shownList(list: MyPurchaseOrderListAct): RecyclerView {
        val page = list.mFragments[list.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager).currentItem]
        return page.requireView().findViewById(R.id.rv_purchase)
    }

    /** The row of [rows] showing the text [text] (e.g. its order number), once it is laid out. */
    fun row(host: AppHost, rows: RecyclerView, text: String): View {
        var found: View? = null
        var next = 0
        host.waitFor("the row with $text") {
            found = (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { AccountKit.textView(it, text) != null }
            // rows below the screen are laid out once scrolled to
            if (found == null && rows.adapter != null && rows.adapter!!.itemCount > 0) rows.scrollToPosition(next++ % rows.adapter!!.itemCount)
            found != null
        }
        return found!!
    }

    fun text(row: View, id: Int): String = row.findViewById<TextView>(id).text.toString()

    fun shows(row: View, id: Int): Boolean = row.findViewById<View>(id).visibility == View.VISIBLE
}
