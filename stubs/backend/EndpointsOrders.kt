package com.privora.stubserver

import java.time.Instant
import java.time.LocalDateTime

/*
 * My purchase orders (list, detail, flow, payments, contract, receipt, cancel with a
 * reason), price-lock orders and group-buying orders, over Store.orders / lockOrders / groupOrders.
 * The buyer sees the orders of their current company, or their own when they have none.
 */
fun Endpoints.registerOrders(router: Router) {

    // 我的采购单列表: filters by order number (part of it), front status and "part_pay"; newest first.
    router.get("/order/order/myorder") { c ->
        val user = c.user()
        val orderNo = c.q("orderNo")
        val status = c.q("orderStatus")
        val payStatus = c.q("payStatus")
        val found = c.store.orders.values
            .filter { OrderViews.visibleTo(it, user) }
            .filter { orderNo == null || it.orderNo.contains(orderNo, ignoreCase = true) }
            .filter { status == null || OrderViews.frontStatus(it) == status }
            .filter { payStatus == null || OrderViews.payStatus(it) == payStatus }
            .sortedByDescending { it.createTime }
        page(c, found) { OrderViews.purRecord(it, c.store) }
    }

    // 采购单详情
    router.get("/mall/order/myorder/{orderId}") { c ->
        OrderViews.detail(OrderViews.own(c, c.p("orderId")), c.store)
    }

    // 支付明细: one line per payment made on the order.
    router.get("/mall/order/myorder/payDetail/{orderId}") { c ->
        val o = OrderViews.own(c, c.p("orderId"))
        OrderViews.payments(o).map { obj("actualPayAmount" to Views.num(o.amount), "payOrderId" to it, "payTime" to OrderViews.time(o.createTime + 60_000)) }
    }

    // 采购单取消订单: only an unpaid order; a reason type (1-8) is required, type 8 (其他) needs the text.
    router.delete("/mall/order/myorder/{orderId}") { c ->
        val o = OrderViews.own(c, c.p("orderId"))
        val type = c.qInt("cancelType") ?: throw ApiError(Codes.BAD_PARAM, "请选择取消原因")
        if (type !in 1..8) throw ApiError(Codes.BAD_PARAM, "取消原因不正确")
        val reason = c.q("cancelReason")
        if (type == 8 && reason == null) throw ApiError(Codes.BAD_PARAM, "请填写取消原因")
        if (o.status != "UNPAID") throw ApiError(Codes.BAD_STATE, "当前订单状态不可取消")
        o.status = "CANCELLED"
        o.cancelType = type
        o.cancelReason = reason
        o.cancelTime = System.currentTimeMillis()
        // The ordered quantity goes back on sale, the coupon it was placed with back to the company.
        c.store.resources[o.resourceCode]?.let { it.soldQuantity = maxOf(0.0, it.soldQuantity - o.quantity) }
        c.store.userCoupons.filter { it.usedOrderNo == o.orderNo }.forEach { it.usedOrderNo = null }
        o.orderNo
    }

    // 订单流程: the steps the order went through, newest last.
    router.get("/order/commonFlow/orderFlow/{orderId}") { c ->
        val o = OrderViews.own(c, c.p("orderId"))
        val steps = mutableListOf(obj("node" to "create", "nodeName" to "提交订单", "date" to OrderViews.time(o.createTime), "desc" to "采购单已提交"))
        if (o.status == "PAID" || o.status == "COMPLETED") steps += obj("node" to "pay", "nodeName" to "支付完成", "date" to OrderViews.time(o.createTime + 60_000), "desc" to "已支付￥" + Views.money(o.amount))
        if (o.status == "COMPLETED") steps += obj("node" to "finish", "nodeName" to "订单完成", "date" to OrderViews.time(o.createTime + 120_000), "desc" to "订单已完成")
        if (o.status == "CANCELLED") steps += obj("node" to "cancel", "nodeName" to "订单取消", "date" to OrderViews.time(o.cancelTime), "desc" to (o.cancelReason ?: OrderViews.cancelTitle(o.cancelType)))
        steps
    }

    // 回单地址: the receipt of one of the buyer's payments.
    router.get("/payment/b2bpay/downloadOrderPDFCheck/{payOrderId}") { c ->
        val user = c.user()
        val payId = c.p("payOrderId")
        c.store.orders.values.firstOrNull { OrderViews.visibleTo(it, user) && payId in OrderViews.payments(it) }
            ?: throw ApiError(Codes.NOT_FOUND, "回单不存在")
        "http://${c.header("host") ?: "localhost"}/files/receipt/$payId.pdf"
    }

    // 锁价订单列表: the buyer's price-lock orders with the orders made on them.
    router.post("/order/priceLockinOrder/getOrderListApp") { c ->
        val user = c.user()
        val req = c.bodyObject()
        val lockId = req.get("lockinOrderId")?.takeIf { !it.isJsonNull }?.asString?.takeIf { it.isNotBlank() }
        val found = c.store.lockOrders.values
            .filter { it.corpNo == (user.currentCorpNo ?: "") || it.userNo == user.userNo }
            .filter { lockId == null || it.lockinOrderId == lockId }
            .sortedByDescending { it.createTime }
        val pageNo = req.get("pageNo")?.takeIf { !it.isJsonNull }?.asInt ?: 1
        val pageSize = req.get("pageSize")?.takeIf { !it.isJsonNull }?.asInt ?: 10
        page(found, pageNo, pageSize) { OrderViews.lockOrder(it, c.store) }
    }

    // 拼团订单列表: the buyer's group-buying joins, newest first.
    router.get("/order/groupOrder/queryUserGroupOrderList") { c ->
        val user = c.user()
        val found = c.store.groupOrders.values
            .filter { it.corpNo == (user.currentCorpNo ?: "") || it.userNo == user.userNo }
            .sortedByDescending { it.createTime }
        page(c, found) { OrderViews.groupOrder(it, c.store) }
    }
}

object OrderViews {
    fun time(ms: Long): String = LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), Store.ZONE).format(Store.TIME_FORMAT)

    fun visibleTo(o: Order, user: User): Boolean = o.userNo == user.userNo || (user.currentCorpNo != null && o.corpNo == user.currentCorpNo)

    /** The order [id] of the signed-in buyer, else 404 / 403. */
    fun own(c: Call, id: String): Order {
        val user = c.user()
        val o = c.store.orders[id] ?: throw ApiError(Codes.NOT_FOUND, "订单不存在")
        if (!visibleTo(o, user)) throw ApiError(Codes.FORBIDDEN, "无权查看该订单")
        return o
    }

    /** The app's frontStatus for the store's order status. */
    fun frontStatus(o: Order): String = when (o.status) {
        "UNPAID" -> "wait_for_effective"
        "PAID" -> "buyed"
        "COMPLETED" -> "finished"
        else -> "canceled"
    }

    /** The seller of an order: its listing's, or for an order bought from an inquiry, the quotation's. */
    fun sellerId(o: Order, store: Store): String? = store.resources[o.resourceCode]?.sellerId ?: o.quotationCode?.let { store.quotations[it]?.sellerId }

    fun payStatus(o: Order): String? = when (o.status) {
        "UNPAID" -> "wait_for_pay"
        "PAID", "COMPLETED" -> "payed"
        else -> null
    }

    /** Payment ids of a paid order (one full payment). */
    fun payments(o: Order): List<String> = if (o.status == "PAID" || o.status == "COMPLETED") listOf("PAY" + o.orderNo.removePrefix("PO")) else emptyList()

    fun cancelTitle(type: Int?): String = when (type) {
        1 -> "暂时不需要了"; 2 -> "地址填写错误，重新拍"; 3 -> "规格/数量拍错，重新拍"; 4 -> "同城线下交易"
        else -> "其他原因"
    }


    private fun cityName(store: Store, code: Int?): String? = code?.let { store.regions[it]?.name }

    fun purRecord(o: Order, store: Store): LinkedHashMap<String, Any?> {
        val r = store.resources[o.resourceCode]
        val depot = r?.let { store.depots[it.depotCode] }
        val sellerId = sellerId(o, store)
        val seller = store.sellerCompany(sellerId)
        val corp = store.companies[o.corpNo]
        val paid = o.status == "PAID" || o.status == "COMPLETED"
        return obj(
            "orderId" to o.orderNo, "corpNo" to o.corpNo, "corpName" to corp?.corpName, "userNo" to o.userNo,
            "userName" to store.users[o.userNo]?.nickName, "resourceCode" to o.resourceCode, "oilModel" to o.oilModel,
            "oilType" to r?.oilType, "quantity" to Views.num(o.quantity), "unit" to (r?.unit ?: "t"),
            "createTime" to time(o.createTime), "frontStatus" to frontStatus(o), "status" to o.status.lowercase(),
            "payStatus" to payStatus(o), "orderAmount" to Views.num(o.amount), "shouldReceiveAmount" to Views.num(o.amount),
            "actualReceiveAmount" to Views.num(if (paid) o.amount else 0.0), "diffAmount" to Views.num(if (o.status == "UNPAID") o.amount else 0.0),
            "resourceCost" to Views.num(o.resourceCost), "sellerId" to sellerId, "sellerName" to seller?.corpName,
            "oilDepotCityName" to cityName(store, depot?.city), "depotCode" to depot?.code,
            "purchaseCityName" to cityName(store, corp?.cityCode), "frontPickupWay" to o.frontPickupWay,
            "oneMoreFlag" to (r?.status == 1), "offLinePayButtonFlag" to (o.status == "UNPAID"), "uploadVoucherFlag" to false,
            "cancelReason" to o.cancelReason, "cancelTime" to o.cancelTime.takeIf { it > 0 }?.let { time(it) },
            "lockinOrderId" to o.lockinOrderId, "lockinPrice" to if (o.lockinOrderId != null) 1 else 0,
            "payOrderId" to payments(o).firstOrNull(),
            "confirmResult" to store.orderPayments.lastOrNull { it.orderNo == o.orderNo && it.payMode == "1" }?.confirmResult
        )
    }

    fun detail(o: Order, store: Store): LinkedHashMap<String, Any?> {
        val v = purRecord(o, store)
        val r = store.resources[o.resourceCode]
        val depot = r?.let { store.depots[it.depotCode] }
        v["unitPrice"] = Views.num(o.price)
        v["oilDepotName"] = depot?.let { it.showName ?: it.name }
        v["oilDepotAddress"] = depot?.address
        v["payButtonFlag"] = o.status == "UNPAID"
        v["submittedFlag"] = false
        v["orderDownloadFlag"] = o.status == "PAID" || o.status == "COMPLETED"
        v["useDiscountFlag"] = 0
        v["supportTodayArrive"] = r?.supportTodayArrive ?: 2
        v["resultRemark"] = o.cancelReason
        v["costRecords"] = if (store.orderPayments.any { it.orderNo == o.orderNo }) store.orderPayments.filter { it.orderNo == o.orderNo }.map {
            obj("orderId" to o.orderNo, "payOrderId" to it.payOrderId, "payMode" to it.payMode, "costType" to "order", "status" to it.status,
                "confirmResult" to it.confirmResult, "trxamt" to Views.money(it.amount), "voucher" to it.voucher,
                "shouldPayAmount" to Views.num(it.amount + it.balanceAmount), "actualPayAmount" to Views.num(it.amount + it.balanceAmount))
        } else payments(o).map {
            obj("orderId" to o.orderNo, "payOrderId" to it, "payMode" to "2", "costType" to "order", "status" to "payed",
                "shouldPayAmount" to Views.num(o.amount), "actualPayAmount" to Views.num(o.amount),
                "payCompanyName" to store.companies[o.corpNo]?.corpName)
        }
        return v
    }

    /**
     * A price-lock order: the first order made on it is the down payment, the later ones take
     * the locked oil out against the final payment.
     */
    fun lockOrder(l: LockOrder, store: Store): LinkedHashMap<String, Any?> {
        val r = store.resources[l.resourceCode]
        val linked = store.orders.values.filter { it.lockinOrderId == l.lockinOrderId }.sortedBy { it.createTime }
        val taken = linked.drop(1).filter { it.status == "PAID" || it.status == "COMPLETED" }.sumOf { it.quantity }
        val total = l.price * l.quantity
        val down = total * l.depositPercent / 100
        val finalPerTon = l.price * (100 - l.depositPercent) / 100
        val unpaidQuantity = maxOf(0.0, l.quantity - taken)
        val depot = r?.let { store.depots[it.depotCode] }
        return obj(
            "lockinOrderId" to l.lockinOrderId, "resourceCode" to l.resourceCode, "oilType" to r?.oilType, "oilModel" to r?.oilModel,
            "orderAmount" to Views.num(total), "downPayAmount" to Views.num(down), "downPayQuantity" to Views.num(l.quantity),
            "priceLockinQuantity" to Views.num(l.quantity), "finalPayQuantity" to Views.num(l.quantity),
            "totalFinalPayQuantity" to Views.num(unpaidQuantity), "finalUnpayQuantity" to Views.num(unpaidQuantity),
            "finalPayAmount" to Views.num(total - down), "finalUnpayAmount" to Views.num(finalPerTon * unpaidQuantity),
            "unit" to (r?.unit ?: "t"), "downPayStatus" to if (linked.firstOrNull()?.status in listOf("PAID", "COMPLETED")) "PAYED" else "UNPAY",
            "orderId" to linked.firstOrNull()?.orderNo, "createTime" to time(l.createTime),
            "oilDepotCityName" to cityName(store, depot?.city), "purchaseCityName" to cityName(store, store.companies[l.corpNo]?.cityCode),
            "frontPickupWay" to 1, "finalPayFlag" to if (unpaidQuantity == 0.0) "1" else "0",
            "orderList" to linked.map { purRecord(it, store) }
        )
    }

    /** buying until the activity ends; then group_failed below the target, else ended / success once the rest is paid. */
    fun groupOrder(g: GroupOrder, store: Store): LinkedHashMap<String, Any?> {
        val a = store.groupActivities[g.activityId]
        val r = a?.let { store.resources[it.resourceCode] }
        val now = System.currentTimeMillis()
        val joined = store.groupOrders.values.filter { it.activityId == g.activityId && it.downPayStatus == "PAYED" }.sumOf { it.quantity }
        val ended = Store.parseTime(a?.endTime)?.let { now > it } ?: false
        val front = when {
            !ended -> "buying"
            joined < (a?.targetQuantity ?: 0.0) -> "group_failed"
            g.finalPayStatus == "PAYED" -> "success"
            else -> "ended"
        }
        val price = a?.groupPrice ?: 0.0
        val total = price * g.quantity
        val down = total * (a?.depositPercent ?: 0) / 100
        val depot = r?.let { store.depots[it.depotCode] }
        return obj(
            "groupOrderId" to g.groupOrderId, "activityId" to g.activityId, "activityName" to a?.activityName,
            "resourceCode" to a?.resourceCode, "oilType" to r?.oilType, "oilModel" to r?.oilModel, "unit" to (r?.unit ?: "t"),
            "groupQuantity" to Views.num(g.quantity), "quantity" to Views.num(g.quantity), "groupPrice" to Views.num(price),
            "orderAmount" to Views.num(total), "downPayAmount" to Views.num(down), "finalPayAmount" to Views.num(total - down),
            "depositPercent" to a?.depositPercent, "frontStatus" to front, "downPayStatus" to g.downPayStatus, "finalPayStatus" to g.finalPayStatus,
            "finalPayDeadlineTime" to a?.finalPayDeadlineTime, "finalPayDeadlineEnd" to (Store.parseTime(a?.finalPayDeadlineTime)?.let { now > it } ?: false),
            "createTime" to time(g.createTime), "corpNo" to g.corpNo, "userNo" to g.userNo, "frontPickupWay" to 1,
            "oilDepotCityName" to cityName(store, depot?.city), "purchaseCityName" to cityName(store, store.companies[g.corpNo]?.cityCode)
        )
    }

    /** ready before the activity starts, opening until it ends, closed after. */
    fun groupStatus(a: GroupActivity, now: Long): String = when {
        (Store.parseTime(a.startTime) ?: 0) > now -> "ready"
        (Store.parseTime(a.endTime) ?: Long.MAX_VALUE) >= now -> "opening"
        else -> "closed"
    }

    /** One activity in the hall: the group price against the listing's, and how far the joins are toward the target. */
    fun groupActivity(a: GroupActivity, r: OilResource, store: Store, now: Long): LinkedHashMap<String, Any?> {
        val status = groupStatus(a, now)
        val start = Store.parseTime(a.startTime) ?: now
        val end = Store.parseTime(a.endTime) ?: now
        val joined = store.groupOrders.values.filter { it.activityId == a.activityId && it.downPayStatus == "PAYED" }.sumOf { it.quantity }
        val depot = store.depots[r.depotCode]
        return obj(
            "id" to a.activityId.filter { it.isDigit() }.takeLast(9).toIntOrNull(), "activityId" to a.activityId, "activityName" to a.activityName,
            "resourceCode" to r.code, "sellerId" to r.sellerId, "oilType" to r.oilType, "oilTypeName" to Views.oilTypeName(r.oilType),
            "oilModel" to r.oilModel, "oilBrand" to r.oilBrand, "unit" to r.unit, "oilDepotName" to depot?.let { it.showName ?: it.name },
            "price" to Views.num(a.groupPrice), "salePrice" to Views.num(r.salePrice), "marketPrice" to r.marketPrice?.let { Views.num(it) },
            "minQuantity" to Views.num(r.minQuantity), "showMinQuantity" to (r.minQuantity > 0), "specialTag" to r.specialTag, "eventCopy" to r.eventCopy,
            "status" to status, "progress" to String.format(java.util.Locale.ROOT, "%.0f", minOf(100.0, joined * 100 / maxOf(1.0, a.targetQuantity))),
            "openingTime" to start, "cuttingTime" to end,
            "nowToTime" to when (status) { "ready" -> start - now; "opening" -> end - now; else -> 0L },
            "supportTodayArrive" to r.supportTodayArrive
        )
    }
}

/*
 * The group-buying hall (拼团大厅), opened from the 我的 tab's group_activity ad (seed ad 13).
 */
fun Endpoints.registerGroupBuying(router: Router) {

    // 拼团活动分页: status ready (未开团) / opening (拼团中) / closed (已截团) follows the clock; filters by status, oil and depot area.
    router.post("/order/groupActivity/pageList") { c ->
        val req = c.bodyObject()
        fun s(name: String) = req.get(name)?.takeIf { !it.isJsonNull }?.asString?.takeIf { it.isNotBlank() }
        val status = s("status")
        val oilType = s("oilType")?.toIntOrNull()
        val oilModel = s("oilModel")
        val province = s("provinceCode")?.toIntOrNull()
        val city = s("cityCode")?.toIntOrNull()
        val now = System.currentTimeMillis()
        val found = c.store.groupActivities.values.mapNotNull { a -> c.store.resources[a.resourceCode]?.let { a to it } }
            .filter { (a, _) -> status == null || OrderViews.groupStatus(a, now) == status }
            .filter { (_, r) -> oilType == null || r.oilType == oilType }
            .filter { (_, r) -> oilModel == null || r.oilModel == oilModel }
            .filter { (_, r) -> val d = c.store.depots[r.depotCode]; (province == null || d?.province == province) && (city == null || d?.city == city) }
        page(found, s("pageNo")?.toIntOrNull() ?: 1, s("pageSize")?.toIntOrNull() ?: 10) { (a, r) -> OrderViews.groupActivity(a, r, c.store, now) }
    }

    // 拼团活动详情: the product page of an activity joined from the hall; the start quantity is the listing's minimum.
    router.get("/order/groupActivity/getDetailByActivityId/{activityId}") { c ->
        val a = c.store.groupActivities[c.p("activityId")] ?: throw ApiError(Codes.NOT_FOUND, "拼团活动不存在")
        val r = c.store.resources[a.resourceCode] ?: throw ApiError(Codes.NOT_FOUND, "资源不存在")
        OrderViews.groupActivity(a, r, c.store, System.currentTimeMillis()).apply { put("startingQuantity", Views.num(r.minQuantity)) }
    }

    // 拼团模块配置: the hall's banner image and rule picture, from the configs.
    router.get("/order/groupActivity/saas/getGroupModuleConfig") { c ->
        obj("mainImage" to c.store.config("group_module_main_image"), "regulation" to c.store.config("group_module_regulation"))
    }
}
