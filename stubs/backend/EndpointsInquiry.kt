package com.privora.stubserver

import java.text.SimpleDateFormat
import java.util.Date

/*
 * Endpoints for inquiries (询价): the models of an oil type on the inquiry form; submitting an
 * inquiry, which waits for a quote under a new inquiry code; the company's inquiries page by page;
 * urging a quote (at most PRESS_LIMIT times an inquiry) and cancelling one not yet ordered; one
 * inquiry's detail; whether to offer the VIP service popup for an inquiry that expired unquoted.
 */

/** How often one inquiry may be urged before the answer is "over the limit" (false). */
const val PRESS_LIMIT = 3

/** The app's inquiry states: 1 待报价, 2 已报价, 3 已取消, 4 已失效, 5 已下单. */
private val STATUS_NO = mapOf("WAIT_QUOTE" to 1, "QUOTED" to 2, "CANCELLED" to 3, "INVALID" to 4, "ORDERED" to 5)

private fun Call.ownInquiry(code: String): Inquiry {
    val u = user()
    val q = store.inquiries[code] ?: throw ApiError(Codes.NOT_FOUND, "询价单不存在")
    if (q.userNo != u.userNo && (q.corpNo == null || q.corpNo != u.currentCorpNo)) throw ApiError(Codes.NOT_FOUND, "询价单不存在")
    return q
}

private fun record(store: Store, q: Inquiry) = obj(
    "deliveryMethod" to (q.deliveryMethod ?: 1), "inquiryOrderCode" to q.inquiryCode,
    "inquiryOrderStatus" to STATUS_NO[q.status], "inquiryTime" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(q.createTime)),
    "oilModel" to q.oilModel, "oilType" to (q.oilType ?: store.resources.values.firstOrNull { it.oilModel == q.oilModel }?.oilType ?: 1),
    "purchaseQuantity" to q.quantity, "unit" to q.unit, "purchaseCityName" to q.purchaseCityName,
    // the purchase city's code (from the city's name): the list and the detail show the city by it
    "purchaseCity" to q.purchaseCityName?.let { n -> store.regions.values.firstOrNull { it.name == n && store.isCity(it) }?.code }
)

private fun r2(v: Double) = Math.round(v * 100) / 100.0

/** A quotation's oil fee (price times the inquiry's quantity), delivery fee (delivery only) and total. */
private fun quoteCost(q: Inquiry, k: InquiryQuote): Triple<Double, Double, Double> {
    val oil = r2(k.unitPrice * q.quantity)
    val delivery = if (q.deliveryMethod == 2) k.deliveryFee else 0.0
    return Triple(oil, delivery, r2(oil + delivery))
}

/** A quotation as the app's QuotationDTO reads it; invalidTime is the seconds it stays valid. */
private fun quoteView(store: Store, q: Inquiry, k: InquiryQuote): Map<String, Any?> {
    val cost = quoteCost(q, k)
    val depot = store.depots[k.depotCode]
    return obj(
        "quotationCode" to k.quotationCode, "inquiryOrderCode" to k.inquiryCode, "sellerId" to k.sellerId,
        "sellerName" to store.sellerCompany(k.sellerId)?.corpName, "oilDepotCode" to k.depotCode,
        "oilDepot" to depot?.let { Views.oilDepotVO(it, store) }, "oilUnitPrice" to k.unitPrice, "oilFee" to cost.first,
        "storageFee" to 0, "deliveryFee" to cost.second, "totalFee" to cost.third, "remark" to k.remark,
        "quotesTime" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(k.quotesTime)),
        "invalidTime" to maxOf(0L, (k.validUntil - System.currentTimeMillis()) / 1000).toString()
    )
}

fun Endpoints.registerInquiry(router: Router) {
    // 采购品种: the models the listings name for one oil type, in the grades' order (PurchaseOilAct checks
    // the first that contains a sold-out listing's grade, so 0# must come before -10#).
    router.get("/app/mall/oil/oilmodel") { c ->
        val type = c.qInt("oilType") ?: throw ApiError(Codes.BAD_PARAM, "油品类型不能为空")
        c.store.resources.values.filter { it.oilType == type }.map { it.oilModel }.distinct()
            .sortedWith(compareBy({ MODEL_ORDER.indexOf(it).let { i -> if (i < 0) 99 else i } }, { it }))
    }

    // 提交询价: a new inquiry of the user's company, waiting for a quote; answers its code.
    router.post("/app/mall/inquiry") { c ->
        val u = c.user()
        val b = c.bodyObject()
        fun str(k: String) = b.get(k)?.takeIf { !it.isJsonNull }?.asString?.trim()?.takeIf { it.isNotEmpty() }
        val model = str("oilModel") ?: throw ApiError(Codes.BAD_PARAM, "请选择采购品种")
        val qty = str("purchaseQuantity")?.toDoubleOrNull() ?: throw ApiError(Codes.BAD_PARAM, "请输入采购数量")
        if (qty <= 0) throw ApiError(Codes.BAD_PARAM, "采购数量必须大于0")
        val unit = str("unit") ?: "t"
        if (unit != "t" && unit != "l") throw ApiError(Codes.BAD_PARAM, "单位错误")
        val now = System.currentTimeMillis()
        val code = "XJ" + SimpleDateFormat("yyyyMMdd").format(Date(now)) + "%04d".format(c.store.nextId("inquiry") + 1000)
        val q = Inquiry(
            inquiryCode = code, userNo = u.userNo, corpNo = u.currentCorpNo, oilModel = model, quantity = qty,
            status = "WAIT_QUOTE", createTime = now, oilType = str("oilType")?.toIntOrNull(), unit = unit,
            deliveryMethod = str("deliveryMethod")?.toIntOrNull(), purchaseCityName = str("purchaseCityName"),
            purchaseProvinceName = str("purchaseProvinceName"), sellerId = str("sellerId"), remark = str("remark")
        )
        c.store.inquiries[code] = q
        code
    }

    // 我的询价单: the inquiries of the user's company (the user's own without one), newest first,
    // filtered by state number, model, oil type and delivery method when given.
    router.get("/app/mall/inquiry") { c ->
        val u = c.user()
        val status = c.q("inquiryOrderStatus")?.takeIf { it.isNotBlank() }?.toIntOrNull()
        val model = c.q("oilModel")?.takeIf { it.isNotBlank() }
        val type = c.q("oilType")?.takeIf { it.isNotBlank() }?.toIntOrNull()
        val method = c.q("deliveryMethod")?.takeIf { it.isNotBlank() }?.toIntOrNull()
        val all = c.store.inquiries.values
            .filter { if (u.currentCorpNo != null) it.corpNo == u.currentCorpNo else it.userNo == u.userNo }
            .map { it to record(c.store, it) }
            .filter { (_, r) -> (status == null || r["inquiryOrderStatus"] == status) && (model == null || r["oilModel"] == model) &&
                (type == null || r["oilType"] == type) && (method == null || r["deliveryMethod"] == method) }
            .sortedByDescending { it.first.createTime }.map { it.second }
        page(c, all) { it }
    }

    // 是否弹出询价过期弹窗: true once for each of the user's inquiries that expired without a quote.
    router.get("/app/mall/inquiry/getPopupTag") { c ->
        val userNo = c.q("userNo")?.takeIf { it.isNotBlank() } ?: c.user().userNo
        val expired = c.store.inquiries.values.filter { it.userNo == userNo && it.status == "INVALID" && !it.popupShown }
        expired.forEach { it.popupShown = true }
        expired.isNotEmpty()
    }

    // 询价详情: the company's inquiry and the sellers' quotations on it, oldest first.
    router.get("/app/mall/inquiry/{inquiryOrderCode}") { c ->
        val q = c.ownInquiry(c.p("inquiryOrderCode"))
        val quotes = c.store.quotations.values.filter { it.inquiryCode == q.inquiryCode }.sortedBy { it.quotesTime }
        record(c.store, q).apply {
            put("purchaseProvinceName", q.purchaseProvinceName); put("remark", q.remark)
            put("quotedCount", quotes.size); put("inquiryQuotations", quotes.map { quoteView(c.store, q, it) })
        }
    }

    // 询价下单: an unpaid order from one quotation of a quoted inquiry, at the quoted price for the
    // inquiry's quantity (and the quoted delivery fee for delivery); the inquiry becomes ordered.
    router.post("/mall/order/inquiryOrder") { c ->
        val u = c.user()
        val corp = c.store.currentCompany(u) ?: throw ApiError(Codes.FORBIDDEN, "您还未加入企业")
        val b = c.bodyObject()
        val q = c.ownInquiry(b.s("inquiryOrderCode") ?: throw ApiError(Codes.BAD_PARAM, "询价单号不能为空"))
        if (q.status != "QUOTED") throw ApiError(Codes.BAD_STATE, "该询价单不能下单")
        val k = b.s("quotationCode")?.let { c.store.quotations[it] }?.takeIf { it.inquiryCode == q.inquiryCode }
            ?: throw ApiError(Codes.BAD_PARAM, "请选择报价")
        if (System.currentTimeMillis() > k.validUntil) throw ApiError(Codes.BAD_STATE, "该报价已失效，请重新询价")
        val way = q.deliveryMethod ?: 1
        val address = b.getAsJsonObject("deliveryInfo")?.s("deliveryAddress")
        if (way == 2 && address == null) throw ApiError(Codes.BAD_PARAM, "请选择配送地址")
        val cost = quoteCost(q, k)
        val order = Order(
            orderNo = c.store.nextNo("PO"), corpNo = corp.corpNo, userNo = u.userNo, oilModel = q.oilModel, quantity = q.quantity,
            price = k.unitPrice, amount = cost.third, status = "UNPAID", createTime = System.currentTimeMillis(), frontPickupWay = way,
            resourceCost = cost.first, logiCost = cost.second, deliveryAddress = address, quotationCode = k.quotationCode
        )
        c.store.orders[order.orderNo] = order
        q.status = "ORDERED"
        order.orderNo
    }

    // 催促报价: only an inquiry waiting for a quote; true while under the limit, false after.
    router.post("/mall/inquiry/pressingQuote/{inquiryOrderCode}") { c ->
        val q = c.ownInquiry(c.p("inquiryOrderCode"))
        if (q.status != "WAIT_QUOTE") throw ApiError(Codes.BAD_STATE, "该询价单已报价或已关闭")
        if (q.pressedTimes >= PRESS_LIMIT) false else { q.pressedTimes++; true }
    }

    // 取消询价: an inquiry waiting for or holding a quote becomes cancelled.
    router.get("/app/mall/inquiry/cancel/{inquiryOrderCode}") { c ->
        val q = c.ownInquiry(c.p("inquiryOrderCode"))
        if (q.status != "WAIT_QUOTE" && q.status != "QUOTED") throw ApiError(Codes.BAD_STATE, "该询价单不能取消")
        q.status = "CANCELLED"
        q.inquiryCode
    }
}
