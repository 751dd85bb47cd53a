/*
 * Maps a page-type string to a screen and opens it, mostly through ARouter paths, with some types
 * first requiring login. Every matched branch returns by itself. A type that matches no branch
 * falls through to opening the main activity and posting an empty event on the "main" LiveEventBus
 * channel. Depending on the type, id serves as a pickup code, lot code, article id, invoice number
 * or product id, and activityId is read only for PURCHASE_PAGE.
 */
package com.privora.base.utils

import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.http.OrderLotList
import com.privora.base.ui.ActivityLifeCycleManager
import com.privora.base.widget.isLogin
import com.privora.base.widget.reqInquiryJumpService
import com.privora.base.widget.toJumpToWebByID
import com.privora.base.widget.toProductDetail
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 跳转页面约定
 */
object BrokenChain {
    /**
     * Branches that need login call AuthLoginSdk.login and stop, so the page does not open in that
     * call; PICKUP_INFO logs in without an argument, while the other three pass their own type
     * name.
     */
    fun toPageRoute(
        type: String,
        id: Int? = null,
        activityId: String? = null
    ) {
        // Read for every type but used only by CUSTOMER_SERVICE.
        val activityList = ActivityLifeCycleManager.instance.activityList
        when (type) {
            "SPECIAL_PRICE_LIST" -> {
                ARouter.getInstance().build("/home/SpecialPriceListActivity").navigation()
                return
            }
            "PICKUP_INFO" -> {
                if (!isLogin()) {
                    AuthLoginSdk.instance.login()
                    return
                }
                // A null id here opens nothing, not even the main screen, because the branch still
                // returns.
                id?.let {
                    val id = id
                    ARouter.getInstance().build("/mine/PickupOilOrderDetailAct")
                        .withString("code_id", id.toString()).navigation()
                }
                return
            }
            "BIDDING_DETAIL" -> {
                // Without an id there is no lot to open, so the route is skipped.
                if (id == null) return
                // The numeric id becomes the lotCode string of a new OrderLotList, which is sent
                // as a Parcelable extra.
                val orderLot = OrderLotList()
                orderLot.lotCode = id.toString()

                ARouter.getInstance().build("/auction/OilAuctionDetailActivity")
                    .withParcelable("orderLot", orderLot)
                    .navigation()
                return
            }
            "INFO_DETAIL" -> {
                // Opens the web detail page for id; a null id opens nothing.
                id?.let {
                    val id = id
                    if (id is Int) {
                        toJumpToWebByID(id)
                    }
                }
                return
            }
            "MY_ENTERPRISE" -> {
                if (!isLogin()) {
                    AuthLoginSdk.instance.login("MY_ENTERPRISE")
                    return
                }
                ARouter.getInstance().build("/mine/MineActivity").navigation()
                return
            }
            "INTELLIGENCE_PURCHASE" -> {
                ARouter.getInstance().build("/home/IntelligencePurchaseActivity")
                    .withInt("position_type", 1).navigation()
                return
            }
            "MY_INVENTORY" -> {
                ARouter.getInstance().build("/mine/PickupOilManagerAct").navigation()
                return
            }
            "CUSTOMER_SERVICE" -> {
                // The last entry of activityList hosts the service screen; if no activities are
                // tracked, nothing opens.
                val activity = if (activityList.isNullOrEmpty()) null else activityList?.last()
                if (activity != null) {
                    reqInquiryJumpService(activity)
                }
                return
            }
            "BIDDING_ACTIVITY_LIST" -> {
                ARouter.getInstance().build("/auction/AuctionZoneActivity").navigation()
                return
            }
            "MALL_PAGE" -> {
                if (!isLogin()) {
                    AuthLoginSdk.instance.login("MALL_PAGE")
                    return
                }
                ARouter.getInstance().build("/home/OilMallListActivity").navigation()
                return
            }
            "INVOICE_NOTIFY" -> {
                // Kotlin turns a null id into the text "null", which is then sent as invoiceNo.
                ARouter.getInstance().build("/mine/InvoiceDetailActivity")
                    .withString("invoiceNo", id.toString()).navigation()
                return
            }
            "INQUIRY_PAGE" -> {
                if (!isLogin()) {
                    AuthLoginSdk.instance.login("INQUIRY_PAGE")
                    return
                }
                ARouter.getInstance().build("/home/PurchaseOilAct").withInt("position_type", 6)
                    .navigation()
                return
            }
            "GROUP_LIST" -> {
                ARouter.getInstance().build("/order/LimitedPuzzleActivity").navigation()
                return
            }
            "PURCHASE_PAGE" -> {
                id?.let {
                    // activityId.toString() likewise sends "null" when activityId is missing; a
                    // null id opens nothing.
                    toProductDetail(id.toString(), activityId.toString())
                }
                return
            }
        }

        // Reached only for unmatched types: opens the main screen and posts an empty string to
        // listeners on the "main" channel.
        ARouter.getInstance().build("/main/mainActivity").navigation()
        LiveEventBus.get<Any>("main").post("")
    }

}
