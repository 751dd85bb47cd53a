package com.privora.pickup

import android.view.View
import com.privora.base.utils.UserUtil
import com.privora.host.AppHost
import com.privora.mine.MineKit
import com.privora.mine.activity.PickupOilManagerAct
import com.privora.mine.fragment.MyStockFragment
import com.privora.mine.fragment.MineFragment
import com.privora.user.AccountKit
import com.privora.user.AccountKit.click

/** Steps shared by the pickup tests. */
object PickupKit {
    /** U1001's company C1001 holds 30 t of 92# self-pickup oil of S2003 here (order PO202406120001). */
    const val DEPOT = "广州黄埔油库"

    /** Signed in as U1001: Me tab -> 提油订单 -> 提货管理, on its stock tab. */
    fun pickupManager(host: AppHost): PickupOilManagerAct {
        MineKit.signInAs(host, "U1001")
        val main = AccountKit.main(4)
        // The Me tab stores the user's details when they arrive; the stock tab asks for the user's stock with them.
        host.waitFor("the user's details") { UserUtil.get().userNo == "U1001" }
        click(AccountKit.fragment<MineFragment>(main).requireView().findViewById(com.privora.mine.R.id.layout_oil_order))
        return AccountKit.opened(host, PickupOilManagerAct::class.java)
    }

    /** The stock tab's 提油 on the row of [depot]. */
    fun pickOnStockRow(host: AppHost, manager: PickupOilManagerAct, depot: String = DEPOT) {
        // The pager keeps the pickup order tab alive too, and its rows name the same depot.
        val root = AccountKit.fragment<MyStockFragment>(manager).requireView()
        MineKit.settle(host, "the stock list") { AccountKit.textView(root, depot) != null }
        val row = AccountKit.textView(root, depot)!!.parent as View
        click(generateSequence(row) { it.parent as? View }.first { it.findViewById<View>(com.privora.mine.R.id.pick_oil) != null }
            .findViewById(com.privora.mine.R.id.pick_oil))
    }
}
