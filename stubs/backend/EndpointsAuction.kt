package com.privora.stubserver

/*
 * A lot's detail and bidding (a bid, a lot's bid records, the company's own bids,
 * whether it has won a lot). The auction zone's list of lots and its brand and model filters are
 * answered by EndpointsBrowse (/order/lot/listApp, getOilBrandlist, oilmodel).
 *
 * Rules: a lot is waitStart before its startTime, finished after its endTime, else ongoing; only an
 * ongoing lot takes bids. A bid's quantity lies between the lot's starting quantity and its whole
 * quantity, and its price is at least the current price plus one step (the starting price plus
 * one step for the first bid), as the app's bid dialog checks. The highest bid leads (the earlier
 * one on a tie) and wins when the lot ends; the winner pays within hours_biding_order_limit hours
 * (its order: orderWonLot).
 */

fun Endpoints.registerAuction(router: Router) {
    // 批次的详情
    router.get("/order/lot/detailByCode/{code}") { c ->
        val lot = c.store.orderLots[c.p("code")]?.takeIf { it.releaseStatus == 1 } ?: throw ApiError(Codes.NOT_FOUND, "拍品不存在")
        lotView(lot, c.store)
    }

    // 出价
    router.post("/order/biding/bid") { c ->
        val store = c.store
        val u = c.user()
        val b = c.bodyObject()
        val corpNo = b.s("corpNo") ?: u.currentCorpNo ?: throw ApiError(Codes.BAD_STATE, "请先加入企业")
        if (corpNo !in u.corpNos) throw ApiError(Codes.FORBIDDEN, "您不是该企业成员")
        val corp = store.companies[corpNo] ?: throw ApiError(Codes.NOT_FOUND, "企业不存在")
        val lot = b.s("lotCode")?.let { store.orderLots[it] }?.takeIf { it.releaseStatus == 1 } ?: throw ApiError(Codes.NOT_FOUND, "拍品不存在")
        when (lotState(lot, System.currentTimeMillis())) {
            "waitStart" -> throw ApiError(Codes.BAD_STATE, "拍品即将发布，敬请期待")
            "finished" -> throw ApiError(Codes.BAD_STATE, "竞拍已结束，请关注其他拍品")
        }
        val quantity = b.d("quantity") ?: throw ApiError(Codes.BAD_PARAM, "采购数量不能为空")
        val price = b.d("price") ?: throw ApiError(Codes.BAD_PARAM, "出价金额不能为空")
        if (quantity < lot.bidingMinQuantity) throw ApiError(Codes.BAD_PARAM, "购买数量不能小于起拍量")
        if (quantity > lot.bidingQuantity) throw ApiError(Codes.BAD_PARAM, "购买数量不能大于竞拍量")
        if (price < (lot.curMaxPrice ?: lot.bidingMinPrice) + lot.upPrice) throw ApiError(Codes.BAD_PARAM, "出价金额不能小于当前价与加价幅度之和")
        store.lotBids += LotBid(
            id = store.nextId("bid"), bidingCode = store.nextNo("JP"), lotCode = lot.lotCode, corpNo = corpNo,
            corpName = corp.corpName, userNo = u.userNo, mobile = u.mobile, price = price, quantity = quantity, createTime = Store.now()
        )
        lot.curMaxPrice = price
        lot.bidingCount += 1
        lotView(lot, store)
    }

    // 竞价记录: the bids on a lot (or of a company), newest first.
    router.get("/order/biding/page") { c -> page(c, bidsOf(c, c.q("corpNo"))) { bidView(it, c.store) } }

    // 用户竞价记录: the company's own bids (all, or done / ahead / out), newest first.
    router.get("/order/biding/userPageList") { c ->
        val u = c.user()
        val corpNo = c.q("corpNo") ?: u.currentCorpNo ?: throw ApiError(Codes.BAD_STATE, "请先加入企业")
        if (corpNo !in u.corpNos) throw ApiError(Codes.FORBIDDEN, "您不是该企业成员")
        page(c, bidsOf(c, corpNo)) { bidView(it, c.store) }
    }

    // 是否有已完成订单: has the company won a lot (the red dot on 我的竞拍)?
    router.get("/order/biding/hasDoneOrder") { c ->
        val u = c.user()
        val corpNo = c.q("corpNo") ?: u.currentCorpNo
        corpNo != null && corpNo in u.corpNos && c.store.lotBids.any { it.corpNo == corpNo && bidState(it, c.store) == "done" }
    }
}

/**
 * 竞价下单 (/mall/order/resourceOrder with bidingOrderNo): the order for a lot [corp] won with the bid
 * [bidingCode], at the winning price and quantity, self pickup at the lot's depot, placed once and
 * before the pay deadline; recorded on the bid (saleOrderId, wait_for_pay).
 */
fun orderWonLot(c: Call, corp: Company, bidingCode: String): String {
    val store = c.store
    val bid = store.lotBids.firstOrNull { it.bidingCode == bidingCode && it.corpNo == corp.corpNo }?.takeIf { bidState(it, store) == "done" }
        ?: throw ApiError(Codes.BAD_STATE, "该拍品未由贵司竞得")
    if (bid.saleOrderId != null) throw ApiError(Codes.BAD_STATE, "该拍品已下单")
    val lot = store.orderLots[bid.lotCode]!!
    if ((Store.parseTime(deadline(lot, store)) ?: 0L) < System.currentTimeMillis())
        throw ApiError(Codes.BAD_STATE, "油品竞拍成功但没有按规定时间支付货款，多次违拍将取消参与资格")
    val r = store.resources[lot.resourceCode] ?: throw ApiError(Codes.NOT_FOUND, "商品不存在")
    val amount = Math.round(bid.price * bid.quantity * 100) / 100.0
    val order = Order(
        orderNo = store.nextNo("PO"), corpNo = corp.corpNo, userNo = c.user().userNo, resourceCode = r.code, oilModel = r.oilModel,
        quantity = bid.quantity, price = bid.price, amount = amount, status = "UNPAID", createTime = System.currentTimeMillis(),
        frontPickupWay = 1, resourceCost = amount
    )
    store.orders[order.orderNo] = order
    bid.saleOrderId = order.orderNo
    bid.payStatus = "wait_for_pay"
    return order.orderNo
}

/** 1-4 for the four majors, 99 for every other brand. */
private fun auctionBrandNo(r: OilResource): Int = r.oilBrand?.takeIf { it in 1..4 } ?: 99

private fun lotState(l: OrderLot, now: Long): String = when {
    (Store.parseTime(l.startTime) ?: 0L) > now -> "waitStart"
    (Store.parseTime(l.endTime) ?: Long.MAX_VALUE) < now -> "finished"
    else -> "ongoing"
}

/** The leading bid of a lot: the highest, the earlier one on a tie. */
private fun leader(lotCode: String, store: Store): LotBid? =
    store.lotBids.filter { it.lotCode == lotCode }.maxWithOrNull(compareBy<LotBid> { it.price }.thenByDescending { it.id })

private fun bidState(bid: LotBid, store: Store): String {
    val lot = store.orderLots[bid.lotCode] ?: return "out"
    return if (leader(bid.lotCode, store) !== bid) "out" else if (lotState(lot, System.currentTimeMillis()) == "finished") "done" else "ahead"
}

/** Bids filtered by the query's lotCode, status and times (and the company, when given), newest first. */
private fun bidsOf(c: Call, corpNo: String?): List<LotBid> {
    val store = c.store
    val from = Store.parseTime(c.q("orderStartTime"))
    val to = Store.parseTime(c.q("orderEndTime"))
    return store.lotBids.filter { b ->
        (corpNo == null || b.corpNo == corpNo) &&
            (c.q("lotCode")?.let { it == b.lotCode } ?: true) &&
            (c.q("status")?.let { it == bidState(b, store) } ?: true) &&
            (c.q("payStatus")?.let { it == b.payStatus } ?: true) &&
            (from == null || (Store.parseTime(b.createTime) ?: 0L) >= from) &&
            (to == null || (Store.parseTime(b.createTime) ?: 0L) <= to)
    }.sortedWith(compareByDescending<LotBid> { it.createTime }.thenByDescending { it.id })
}


/** An OrderLotList for a lot; curMaxPrice is 0 before the first bid (the app then shows the starting price and adds the step to it). */
private fun lotView(l: OrderLot, store: Store): LinkedHashMap<String, Any?> {
    val r = store.resources[l.resourceCode]
    val depot = r?.let { store.depots[it.depotCode] }
    val seller = r?.let { store.sellerCompany(it.sellerId) }
    val brand = r?.let { auctionBrandNo(it) }
    return obj(
        "id" to l.id, "lotCode" to l.lotCode, "lotName" to l.lotName, "resourceCode" to l.resourceCode, "resourceName" to r?.name,
        "name" to r?.name, "oilType" to r?.oilType, "oilModel" to r?.oilModel, "brandName" to brand, "oilBrand" to brand,
        "sellerId" to r?.sellerId, "sellerName" to seller?.corpName, "corpName" to seller?.corpName,
        "oilDepotCode" to depot?.code, "oilDepotName" to depot?.name, "oilDepotAddress" to depot?.address,
        "provinceCode" to depot?.province, "provinceName" to depot?.let { store.regions[it.province]?.name },
        "cityCode" to depot?.city, "cityId" to depot?.city?.toString(), "cityName" to depot?.let { store.regions[it.city]?.name },
        "guaranteedPrice" to Views.num(l.guaranteedPrice), "bidingMinPrice" to Views.num(l.bidingMinPrice), "bidingQuantity" to Views.num(l.bidingQuantity),
        "bidingMinQuantity" to Views.num(l.bidingMinQuantity), "upPrice" to Views.num(l.upPrice),
        "curMaxPrice" to Views.num(l.curMaxPrice ?: 0.0), "bidingCount" to l.bidingCount, "unit" to r?.unit,
        "startTime" to l.startTime, "endTime" to l.endTime, "bidingStatus" to lotState(l, System.currentTimeMillis()), "releaseStatus" to l.releaseStatus
    )
}

/** An OrderLotList for a bid: the bid, its standing, and the lot it is on. */
private fun bidView(b: LotBid, store: Store): LinkedHashMap<String, Any?> {
    val lot = store.orderLots[b.lotCode]
    val view = lot?.let { lotView(it, store) } ?: obj("lotCode" to b.lotCode)
    val state = bidState(b, store)
    val lotState = view["bidingStatus"]
    val corpLeads = leader(b.lotCode, store)?.corpNo == b.corpNo
    view["lotBidingStatus"] = lotState
    view.remove("bidingStatus")
    view.putAll(obj(
        "id" to b.id, "bidingCode" to b.bidingCode, "corpNo" to b.corpNo, "corpName" to b.corpName, "mobile" to b.mobile,
        "price" to Views.num(b.price), "quantity" to Views.num(b.quantity).toString(), "status" to state, "createTime" to b.createTime,
        "showToBid" to (state == "out" && lotState == "ongoing" && !corpLeads),
        "payDeadline" to if (state == "done") lot?.let { deadline(it, store) } else null,
        "dealTime" to if (state == "done") lot?.endTime else null,
        "saleOrderId" to b.saleOrderId, "payStatus" to b.payStatus
    ))
    return view
}

private fun deadline(l: OrderLot, store: Store): String? = Store.parseTime(l.endTime)?.let {
    java.time.Instant.ofEpochMilli(it + store.configInt("hours_biding_order_limit", 24) * 3_600_000L).atZone(Store.ZONE).format(Store.TIME_FORMAT)
}
