package com.privora.stubserver

import com.google.gson.JsonObject
import java.time.LocalDateTime
import kotlin.math.max
import kotlin.math.min

/*
 * Pickup and delivery of bought oil (提油), over Store.orders, pickups and
 * pickers (EndpointsPicker.kt: a self pickup names up to three; they are marked lastSelect).
 *
 * A company's stock is what its paid orders bought (a price-lock order's first, down-payment order
 * buys nothing; its later orders take the locked oil) less what its pickups take out, kept apart
 * by seller, depot, oil type, model and unit, and by the way the oil was bought (self pickup or
 * delivery). A pickup takes its quantity out of stock from the moment it is applied for, until it
 * is cancelled.
 *
 * A pickup's way: applied (UNCONFIRMED) -> costs confirmed: APPLIED (待提油) when there is nothing
 * to pay, else UNPAID until its PickupFee is paid at the pickup fee cashier -> oil taken out with an outbound voucher (PICKED_UP,
 * 已提油) -> a delivery arrives at the end of its time window (DELIVERED, 已送达) -> receipt
 * confirmed (RECEIVED, 已完成).
 */

/** One kind of oil a company holds. */
data class StockKey(val sellerId: String, val depotCode: String, val oilType: Int, val oilModel: String, val unit: String)

/** Stock of one kind: bought and still held, by way (1 self pickup, 2 delivery); [oldest] bought-time of what is held. */
class StockLine(val key: StockKey) {
    val held = doubleArrayOf(0.0, 0.0)
    /** of [held], what has lain longer than the free storage period */
    val expired = doubleArrayOf(0.0, 0.0)
    var oldest: Long = Long.MAX_VALUE
    fun of(way: Int) = held[if (way == 2) 1 else 0]
}

private const val FREE_STORAGE_DAYS = 30
private const val MAX_PICKERS = 3
private val TAKING = setOf("UNCONFIRMED", "UNPAID", "APPLIED", "PICKED_UP", "DELIVERED", "RECEIVED")

/** Storage fee (元 per ton or litre) of oil taken out. */
private fun storageFee(store: Store, unit: String) =
    store.configs[if (unit.equals("L", true)) "pickup_storage_fee_l" else "pickup_storage_fee_t"]?.toDoubleOrNull() ?: if (unit.equals("L", true)) 0.005 else 5.0

private fun r2(v: Double) = Math.round(v * 100) / 100.0

/** The company whose stock [buyerId] names: a user (their current company) or one of the user's companies. */
private fun buyerCorp(c: Call, buyerId: String?): Company {
    val u = c.user()
    val no = when (buyerId) {
        null, "null", u.userNo -> u.currentCorpNo ?: throw ApiError(Codes.BAD_STATE, "请先加入企业")
        in u.corpNos -> buyerId.orEmpty()
        else -> throw ApiError(Codes.FORBIDDEN, "无权查看该企业的库存")
    }
    return c.store.companies[no] ?: throw ApiError(Codes.NOT_FOUND, "企业不存在")
}

/** The stock key a pickup takes from; seed pickups without one use the company's orders of their oil model. */
private fun keyOf(p: Pickup, store: Store): StockKey? {
    if (p.sellerId != null && p.depotCode != null && p.oilType != null) return StockKey(p.sellerId!!, p.depotCode!!, p.oilType!!, p.oilModel, p.unit)
    val r = store.orders.values.filter { it.corpNo == p.corpNo && it.oilModel == p.oilModel }.firstNotNullOfOrNull { store.resources[it.resourceCode] } ?: return null
    return StockKey(r.sellerId, r.depotCode, r.oilType, r.oilModel, r.unit)
}

/** Orders that bought oil into stock: paid, and not the down payment of a price-lock order. */
private fun stockOrders(store: Store, corpNo: String): List<Order> {
    val downPayments = store.orders.values.filter { it.lockinOrderId != null }.groupBy { it.lockinOrderId }
        .mapNotNull { (_, linked) -> linked.minByOrNull { it.createTime }?.orderNo }.toSet()
    return store.orders.values.filter { it.corpNo == corpNo && (it.status == "PAID" || it.status == "COMPLETED") && it.orderNo !in downPayments }
}

/** The company's stock, oldest purchases taken out first. */
fun companyStock(store: Store, corpNo: String): List<StockLine> {
    val lines = LinkedHashMap<StockKey, StockLine>()
    val cutoff = System.currentTimeMillis() - FREE_STORAGE_DAYS * 86_400_000L
    // bought lots per key and way, oldest first
    val lots = HashMap<Pair<StockKey, Int>, MutableList<Pair<Long, Double>>>()
    stockOrders(store, corpNo).sortedBy { it.createTime }.forEach { o ->
        val r = store.resources[o.resourceCode] ?: return@forEach
        val key = StockKey(r.sellerId, r.depotCode, r.oilType, r.oilModel, r.unit)
        lines.getOrPut(key) { StockLine(key) }
        lots.getOrPut(key to (if (o.frontPickupWay == 2) 2 else 1)) { mutableListOf() } += o.createTime to o.quantity
    }
    val taken = HashMap<Pair<StockKey, Int>, Double>()
    store.pickups.values.filter { it.corpNo == corpNo && it.status in TAKING }.forEach { p ->
        val key = keyOf(p, store) ?: return@forEach
        taken.merge(key to (if (p.frontPickupWay == 2) 2 else 1), p.quantity, Double::plus)
    }
    lots.forEach { (kw, list) ->
        val line = lines.getValue(kw.first)
        var toTake = taken[kw] ?: 0.0
        list.forEach { (time, qty) ->
            val left = qty - min(qty, toTake)
            toTake -= min(qty, toTake)
            if (left > 0) {
                line.held[kw.second - 1] += left
                if (time < cutoff) line.expired[kw.second - 1] += left
                line.oldest = min(line.oldest, time)
            }
        }
    }
    return lines.values.toList()
}

private fun time(ms: Long): String = OrderViews.time(ms)

private fun depotVO(d: OilDepot, store: Store, sellerName: String?) = obj(
    "oilDepotId" to d.code, "oilDepotName" to d.name, "oilDepotAddress" to d.address, "company" to d.company,
    "province" to d.province, "city" to d.city, "cityName" to store.regions[d.city]?.name, "district" to d.district,
    "latitude" to d.latitude.toString(), "longitude" to d.longitude.toString(), "dockingPerson" to d.dockingPerson,
    "dockingPhone" to d.dockingPhone, "status" to d.status, "sellerName" to sellerName
)

/** The app's pickupStatus: 1 待确认, 2 待提油, 3 已提油, then self pickup 4 已完成 5 已取消, delivery 4 已送达 5 已完成 6 已取消. */
private fun pickupStatus(p: Pickup): Int {
    val delivery = p.frontPickupWay == 2
    return when (p.status) {
        "UNCONFIRMED", "UNPAID" -> 1
        "APPLIED" -> 2
        "PICKED_UP" -> 3
        "DELIVERED" -> 4
        "RECEIVED" -> if (delivery) 5 else 4
        else -> if (delivery) 6 else 5
    }
}

/** A pickup whose fees the pickup fee cashier has paid goes to the depot; a delivery that was taken out arrives at the end of its time window. */
private fun arrive(p: Pickup, store: Store) {
    if (p.status == "UNPAID" && store.pickupFees[p.pickupNo]?.status == "PAID") p.status = "APPLIED"
    val end = Store.parseTime(p.pickupEndTime) ?: return
    if (p.frontPickupWay == 2 && p.status == "PICKED_UP" && System.currentTimeMillis() >= end) p.status = "DELIVERED"
}

private fun own(c: Call, pickupNo: String?): Pickup {
    val u = c.user()
    val p = pickupNo?.let { c.store.pickups[it] } ?: throw ApiError(Codes.NOT_FOUND, "提油单不存在")
    if (p.corpNo !in u.corpNos && p.userNo != u.userNo) throw ApiError(Codes.FORBIDDEN, "无权查看该提油单")
    arrive(p, c.store)
    return p
}

private fun payAmount(p: Pickup) = r2(p.storageCost + p.deliveryCost)

private fun pickupRecord(p: Pickup, store: Store): LinkedHashMap<String, Any?> {
    val key = keyOf(p, store)
    val depot = key?.let { store.depots[it.depotCode] }
    val pickers = p.pickerIds.mapNotNull { store.pickers[it] }.map { pickerView(it) }
    return obj(
        "pickupId" to p.pickupNo, "id" to p.pickupNo.filter { it.isDigit() }.takeLast(9).toIntOrNull(), "buyerId" to p.userNo,
        "buyerName" to store.users[p.userNo]?.nickName, "sellerId" to key?.sellerId, "sellerName" to store.sellerCompany(key?.sellerId)?.corpName,
        "oilDepotId" to depot?.code, "oilDepotName" to depot?.name, "depotAddress" to depot?.address, "depotCityName" to store.regions[depot?.city]?.name,
        "city" to depot?.city, "cityName" to store.regions[depot?.city]?.name, "oilType" to key?.oilType, "oilModel" to p.oilModel, "unit" to p.unit,
        "pickupQuantity" to Views.num(p.quantity), "applyPickupOilQuantity" to Views.num(p.quantity),
        "actualOutboundQuantity" to if (p.pickedTime > 0 || p.status == "PICKED_UP") Views.num(p.quantity) else null,
        "frontPickupWay" to p.frontPickupWay, "deliveryMethod" to p.frontPickupWay, "pickupStatus" to pickupStatus(p),
        "createTime" to time(p.createTime), "applyTime" to time(p.createTime), "subscribePickupTime" to p.subscribePickupTime,
        "pickupTime" to p.pickupTime, "pickupEndTime" to p.pickupEndTime, "deliveryCount" to p.deliveryCount,
        "storageCost" to Views.money(p.storageCost), "deliveryCost" to Views.num(p.deliveryCost), "oilCost" to 0,
        "payAmount" to Views.num(payAmount(p)), "pickupAmount" to Views.num(payAmount(p)), "backAmount" to 0, "agentFlag" to 0,
        "transportNo" to p.transportNo, "transportVouchers" to p.transportVouchers, "remark" to p.remark,
        "pickupInfoList" to pickers, "deliveryAddress" to p.deliveryAddress, "deliveryCityName" to store.regions[p.deliveryCity]?.name,
        "pickupVouchers" to p.pickoutVouchers.map { obj("url" to it) },
        // Every pickup names its depot here; the delivery fields stay empty for a self pickup.
        "pickupOrderDeliveryDTO" to obj(
            "deliveryAddress" to p.deliveryAddress, "deliveryCity" to p.deliveryCity, "deliveryDistrict" to p.deliveryDistrict,
            "deliveryProvince" to p.deliveryProvince, "deliveryReceiver" to p.deliveryReceiver, "deliveryReceiverPhone" to p.deliveryReceiverPhone,
            "deliveryLatitude" to p.deliveryLatitude?.toString(), "deliveryLongitude" to p.deliveryLongitude?.toString(),
            "depotCode" to depot?.code, "depotName" to depot?.name, "depotProvince" to depot?.province?.toString(),
            "depotCity" to depot?.city?.toString(), "depotCityName" to store.regions[depot?.city]?.name, "depotDistrict" to depot?.district,
            "depotAddress" to depot?.address, "depotLatitude" to depot?.latitude?.toString(), "depotLongitude" to depot?.longitude?.toString(),
            "depotDockingPerson" to depot?.dockingPerson, "depotDockingPhone" to depot?.dockingPhone, "pickupOrderId" to p.pickupNo
        ),
        "pickupJobs" to listOf(obj("oilDepotId" to depot?.code, "oilDepotName" to depot?.name, "oilModel" to p.oilModel, "oilType" to key?.oilType,
            "pickupQuantity" to Views.num(p.quantity), "unit" to p.unit, "storageCost" to Views.money(p.storageCost), "deliveryCost" to Views.money(p.deliveryCost)))
    )
}

fun Endpoints.registerPickup(router: Router) {

    // ==== request pickup or delivery =====================================================

    // 可提油卖家: the sellers the buyer's company holds oil of (for the way asked), with their cities and depots.
    router.get("/mall/pickup/getSellerList") { c ->
        val corp = buyerCorp(c, c.q("buyerId"))
        val way = c.qInt("frontPickupWay") ?: 1
        companyStock(c.store, corp.corpNo).filter { it.of(way) > 0 }.groupBy { it.key.sellerId }.map { (sellerId, lines) ->
            val sellerName = c.store.sellerCompany(sellerId)?.corpName
            val depots = lines.mapNotNull { c.store.depots[it.key.depotCode] }.distinctBy { it.code }
            obj("sellerId" to sellerId, "sellerName" to sellerName, "cityList" to depots.groupBy { it.city }.map { (city, ds) ->
                obj("city" to city, "cityName" to c.store.regions[city]?.name, "oilDepotList" to ds.map { depotVO(it, c.store, sellerName) })
            })
        }
    }

    // 可提油库存: what the company holds of one seller at one depot, for the way asked.
    router.get("/mall/pickup/available/stock") { c ->
        val corp = buyerCorp(c, c.q("buyerId"))
        val way = c.qInt("frontPickupWay") ?: 1
        val depot = c.q("oilDepotId") ?: throw ApiError(Codes.BAD_PARAM, "请选择提油油库")
        val seller = c.q("sellerId") ?: throw ApiError(Codes.BAD_PARAM, "请选择卖家")
        companyStock(c.store, corp.corpNo).filter { it.key.depotCode == depot && it.key.sellerId == seller && it.of(way) > 0 }.map {
            obj("oilType" to it.key.oilType, "oilModel" to it.key.oilModel, "unit" to it.key.unit,
                "availQuantity" to Views.num(it.of(way)), "availableStockQuantity" to Views.num(it.of(way)))
        }
    }

    // 提油费用试算: storage for the quantity, and for delivery the freight over the mileage.
    router.post("/mall/pickup/getPickupPayCost") { c ->
        c.user()
        val b = c.bodyObject()
        val qty = b.d("totalPickupQuantity")?.takeIf { it > 0 } ?: throw ApiError(Codes.BAD_PARAM, "请输入提油数量")
        val unit = b.s("unit") ?: "t"
        val storage = r2(qty * storageFee(c.store, unit))
        val freight = if (b.i("frontPickupWay") == 2) deliveryFreight(qty, b.d("mileage") ?: 0.0) else 0.0
        obj("otStoreCostInfo" to obj("totalCost" to Views.money(storage)),
            "logiCostInfo" to obj("totalCost" to Views.money(freight), "mileage" to b.d("mileage"), "quantity" to Views.num(qty).toString(),
                "deliveryCount" to b.i("deliveryCount")),
            "totalCost" to Views.money(storage + freight), "unpayCost" to Views.money(storage + freight))
    }

    // 申请提油: checks the request against the company's stock and takes the quantity out; answers the pickup id.
    router.post("/order/pickup/apply") { c ->
        val u = c.user()
        val b = c.bodyObject()
        val corp = buyerCorp(c, b.s("buyerId"))
        val way = b.i("frontPickupWay") ?: 1
        val key = StockKey(b.s("sellerId") ?: throw ApiError(Codes.BAD_PARAM, "请选择卖家"),
            b.s("oilDepotId") ?: throw ApiError(Codes.BAD_PARAM, "请选择提油油库"),
            b.i("oilType") ?: throw ApiError(Codes.BAD_PARAM, "请选择油品"), b.s("oilModel") ?: throw ApiError(Codes.BAD_PARAM, "请选择油品"),
            b.s("unit") ?: "t")
        val qty = b.d("pickupQuantity")?.takeIf { it > 0 } ?: throw ApiError(Codes.BAD_PARAM, "请输入提油数量")
        val held = companyStock(c.store, corp.corpNo).firstOrNull { it.key == key }?.of(way) ?: 0.0
        if (qty > held) throw ApiError(Codes.BAD_STATE, "可提油库存不足（剩余${Views.num(held)}${if (key.unit.equals("L", true)) "升" else "吨"}）")
        val p = Pickup(pickupNo = c.store.nextNo("TY"), corpNo = corp.corpNo, userNo = u.userNo, oilModel = key.oilModel, quantity = qty,
            status = "UNCONFIRMED", createTime = System.currentTimeMillis(), frontPickupWay = way, sellerId = key.sellerId,
            depotCode = key.depotCode, oilType = key.oilType, unit = key.unit, remark = b.s("remark"),
            transportNo = b.s("transportNo"), transportVouchers = b.s("transportVouchers"))
        if (way == 1) {
            val ids = b.getAsJsonArray("pickupInfoIdList")?.map { it.asString }.orEmpty()
            if (ids.isEmpty()) throw ApiError(Codes.BAD_PARAM, "请选择提油信息")
            if (ids.size > MAX_PICKERS) throw ApiError(Codes.BAD_PARAM, "单笔提油申请至多选择3个提油信息")
            ids.forEach { id -> if (c.store.pickers[id]?.corpNo != corp.corpNo) throw ApiError(Codes.NOT_FOUND, "提油信息不存在") }
            p.pickerIds = ids.toMutableList()
            c.store.pickers.values.filter { it.corpNo == corp.corpNo }.forEach { it.lastSelect = it.pickupInfoId in ids }
            p.subscribePickupTime = b.s("subscribePickupTime") ?: throw ApiError(Codes.BAD_PARAM, "请选择预约提油时间")
        } else {
            val d = b.getAsJsonObject("deliveryInfo") ?: throw ApiError(Codes.BAD_PARAM, "请输入配送地址")
            p.deliveryAddress = d.s("deliveryAddress") ?: throw ApiError(Codes.BAD_PARAM, "请输入配送地址")
            p.deliveryReceiver = d.s("deliveryReceiver") ?: throw ApiError(Codes.BAD_PARAM, "请输入名字")
            p.deliveryReceiverPhone = d.s("deliveryReceiverPhone") ?: throw ApiError(Codes.BAD_PARAM, "请输入联系电话")
            p.pickupTime = d.s("pickupTime") ?: throw ApiError(Codes.BAD_PARAM, "提油时间不能为空")
            val start = Store.parseTime(p.pickupTime) ?: throw ApiError(Codes.BAD_PARAM, "提油时间格式错误")
            if (start < System.currentTimeMillis() - 3_600_000L) throw ApiError(Codes.BAD_PARAM, "不能选择早于当前时间")
            p.pickupEndTime = d.s("pickupEndTime")
            p.deliveryProvince = d.i("deliveryProvince"); p.deliveryCity = d.i("deliveryCity"); p.deliveryDistrict = d.i("deliveryDistrict")
            p.deliveryLatitude = d.d("deliveryLatitude"); p.deliveryLongitude = d.d("deliveryLongitude")
            p.deliveryCount = d.i("deliveryCount")
        }
        p.storageCost = r2(qty * storageFee(c.store, key.unit))
        c.store.pickups[p.pickupNo] = p
        p.pickupNo
    }

    // 提油确认单: the applied pickup with its costs; delivery is priced over the given mileage.
    router.get("/order/pickup/pickupConfirm") { c ->
        val p = own(c, c.q("pickupId"))
        if (p.status != "UNCONFIRMED" && p.status != "UNPAID") throw ApiError(Codes.BAD_STATE, "提油单已确认")
        if (p.frontPickupWay == 2) {
            val mileage = c.q("mileage")?.toDoubleOrNull() ?: 0.0
            p.mileage = mileage
            p.deliveryCost = deliveryFreight(p.quantity, mileage)
        }
        val rec = pickupRecord(p, c.store)
        val costs = listOfNotNull(
            obj("name" to "仓储费", "oilModel" to p.oilModel, "quantity" to Views.num(p.quantity), "unit" to p.unit, "cost" to Views.money(p.storageCost)),
            if (p.frontPickupWay == 2) obj("name" to "配送费", "oilModel" to p.oilModel, "quantity" to Views.num(p.quantity), "unit" to p.unit,
                "cost" to Views.money(p.deliveryCost)) else null
        ).filter { (it["cost"] as String).toDouble() > 0 }
        obj(
            "pickupId" to p.pickupNo, "buyerId" to p.userNo, "buyerName" to rec["buyerName"], "oilDepotName" to rec["oilDepotName"],
            "depotAddress" to rec["depotAddress"], "city" to rec["city"], "cityName" to rec["cityName"], "unit" to p.unit,
            "pickupQuantity" to Views.num(p.quantity).toString(), "pickupTime" to p.pickupTime, "pickupEndTime" to p.pickupEndTime,
            "storageCost" to Views.money(p.storageCost), "deliveryCost" to Views.money(p.deliveryCost),
            "payAmount" to Views.money(payAmount(p)), "pickupAmount" to Views.money(payAmount(p)), "waitForPayAmount" to Views.money(payAmount(p)),
            "transportNo" to p.transportNo, "transportVouchers" to p.transportVouchers, "pickupJobs" to rec["pickupJobs"],
            "pickupInfoList" to rec["pickupInfoList"], "pickUpCosts" to costs,
            "pickupDeliveryVO" to if (p.frontPickupWay == 2) obj("deliveryAddress" to p.deliveryAddress, "deliveryCity" to p.deliveryCity,
                "deliveryDistrict" to p.deliveryDistrict, "deliveryProvince" to p.deliveryProvince, "deliveryReceiver" to p.deliveryReceiver,
                "deliveryReceiverPhone" to p.deliveryReceiverPhone, "pickupOrderId" to p.pickupNo) else null
        )
    }

    // 确认提油: with nothing to pay the pickup goes to the depot at once (待提油); else it waits for payment.
    router.post("/mall/pickup/pickupPayConfirm/{pickupId}") { c ->
        val p = own(c, c.p("pickupId"))
        if (p.status != "UNCONFIRMED" && p.status != "UNPAID") throw ApiError(Codes.BAD_STATE, "提油单已确认")
        val amount = payAmount(p)
        p.status = if (amount > 0) "UNPAID" else "APPLIED"
        // the fees to pay at the pickup fee cashier (EndpointsPay: /mall/pickup/pickupPay)
        if (amount > 0) c.store.pickupFees[p.pickupNo] = PickupFee(pickupId = p.pickupNo, corpNo = p.corpNo, sellerId = p.sellerId.orEmpty(),
            oilType = p.oilType ?: 1, oilModel = p.oilModel, quantity = p.quantity, unit = p.unit, storageCost = p.storageCost, deliveryCost = p.deliveryCost)
        val rec = pickupRecord(p, c.store)
        obj("pickupId" to p.pickupNo, "sellerId" to p.sellerId, "storageCost" to Views.money(p.storageCost),
            "deliveryCost" to Views.money(p.deliveryCost), "totalCost" to Views.money(amount), "pickupJobs" to rec["pickupJobs"])
    }

    // ==== pickup management, pickup orders and stock ====================================

    // 库存列表: the company's stock by depot and seller, with what lies past the free storage period.
    router.get("/mall/inventory/stock/listStock") { c ->
        val corp = buyerCorp(c, c.q("buyerId"))
        companyStock(c.store, corp.corpNo).filter { it.held.sum() > 0 }.groupBy { it.key.depotCode to it.key.sellerId }.map { (k, lines) ->
            val expiredOf = { unitL: Boolean -> lines.filter { it.key.unit.equals("L", true) == unitL }.sumOf { it.expired.sum() } }
            obj("oilDepotId" to k.first, "oilDepotName" to c.store.depots[k.first]?.name, "sellerId" to k.second,
                "sellerName" to c.store.sellerCompany(k.second)?.corpName,
                "expireT" to Views.num(expiredOf(false)).toString(), "expireL" to Views.num(expiredOf(true)).toString(),
                "storageFeeT" to Views.num(storageFee(c.store, "t")).toString(), "storageFeeL" to Views.num(storageFee(c.store, "L")).toString(),
                "stockList" to lines.map {
                    obj("oilType" to it.key.oilType, "oilModel" to it.key.oilModel, "unit" to it.key.unit,
                        "frontPickupWay" to if (it.held[0] > 0) 1 else 2, "storeStartTime" to time(it.oldest), "storeFreePeriod" to FREE_STORAGE_DAYS,
                        "selfPickUpStockQuantity" to Views.num(it.held[0] - it.expired[0]), "selfPickUpExpiredStockQuantity" to Views.num(it.expired[0]),
                        "deliveryStockQuantity" to Views.num(it.held[1] - it.expired[1]), "deliveryExpiredStockQuantity" to Views.num(it.expired[1]),
                        "totalQuantity" to Views.num(it.held.sum()).toString(), "expireQuantity" to Views.num(it.expired.sum()).toString())
                })
        }
    }

    // 库存变动明细: purchases in (changeType 1) and pickups out (changeType 2), newest first, filtered (seller, time, oil, depot area) and paged.
    router.get("/stock/inventory/change/detail/page") { c ->
        val corp = buyerCorp(c, c.q("buyerId"))
        val type = c.qInt("orderType")
        val oilType = c.qInt("oilType")
        val model = c.q("oilModel")
        val province = c.qInt("depotProvince")
        val city = c.qInt("depotCity")
        val seller = c.q("sellerId")?.takeIf { it != "null" }
        val from = Store.parseTime(c.q("startTime")) ?: Long.MIN_VALUE
        val to = Store.parseTime(c.q("endTime")) ?: Long.MAX_VALUE
        val rows = ArrayList<Pair<Long, LinkedHashMap<String, Any?>>>()
        if (type == null || type == 1) stockOrders(c.store, corp.corpNo).forEach { o ->
            val r = c.store.resources[o.resourceCode] ?: return@forEach
            val d = c.store.depots[r.depotCode]
            rows += o.createTime to obj("changeOrderId" to o.orderNo, "changeType" to 1, "orderType" to 1, "changeQuantity" to Views.num(o.quantity),
                "createTime" to time(o.createTime), "oilType" to r.oilType, "oilModel" to r.oilModel, "unit" to r.unit,
                "depotCityName" to c.store.regions[d?.city]?.name, "depotProvinceName" to c.store.regions[d?.province]?.name,
                "depotAddress" to d?.address, "depotProvince" to d?.province, "depotCity" to d?.city, "oilAmount" to Views.num(o.amount), "sellerId" to r.sellerId,
                "orderDetail" to obj("orderId" to o.orderNo, "createTime" to time(o.createTime), "frontPickupWay" to o.frontPickupWay,
                    "oilDepotName" to d?.name, "frontStatus" to if (o.status == "COMPLETED") "finished" else "buyed"))
        }
        if (type == null || type == 2) c.store.pickups.values.filter { it.corpNo == corp.corpNo && it.status in TAKING }.forEach { p ->
            arrive(p, c.store)
            val rec = pickupRecord(p, c.store)
            val d = keyOf(p, c.store)?.let { c.store.depots[it.depotCode] }
            rows += p.createTime to obj("changeOrderId" to p.pickupNo, "changeType" to 2, "orderType" to 2, "changeQuantity" to Views.num(p.quantity),
                "createTime" to time(p.createTime), "oilType" to rec["oilType"], "oilModel" to p.oilModel, "unit" to p.unit,
                "depotCityName" to rec["depotCityName"], "depotProvinceName" to c.store.regions[d?.province]?.name, "depotAddress" to d?.address, "depotProvince" to d?.province, "depotCity" to d?.city,
                "deliveryAddress" to p.deliveryAddress, "subscribePickupTime" to p.subscribePickupTime, "pickupStatus" to pickupStatus(p),
                "sellerId" to rec["sellerId"],
                "pickupOrderDetail" to rec)
        }
        val all = rows.filter { (time, m) ->
            time in from..to && (seller == null || m["sellerId"] == seller) && (oilType == null || m["oilType"] == oilType) && (model == null || m["oilModel"] == model) &&
                (province == null || m["depotProvince"] == province) && (city == null || m["depotCity"] == city)
        }.sortedByDescending { it.first }.map { it.second }
        page(c, all) { it }
    }

    // 历史提油单: the user's pickups, newest first, paged.
    router.get("/mall/pickup/getPickOrderList/") { c ->
        val u = c.user()
        val buyer = c.q("buyerId") ?: u.userNo
        if (buyer != u.userNo) throw ApiError(Codes.FORBIDDEN, "无权查看")
        val all = c.store.pickups.values.filter { it.userNo == buyer }.onEach { arrive(it, c.store) }.sortedByDescending { it.createTime }
        page(c, all) { pickupRecord(it, c.store) }
    }

    // ==== pickup order detail, outbound voucher, confirm receipt, track delivery =========

    // 提油单详情
    router.get("/order/pickup/getPickOrder/{pickupId}") { c -> pickupRecord(own(c, c.p("pickupId")), c.store) }

    // 确认已提油: the depot's outbound voucher; the oil is out (已提油).
    router.post("/order/pickup/pickedConfirm") { c ->
        val b = c.bodyObject()
        val p = own(c, b.s("pickupOrderId"))
        if (p.status != "APPLIED") throw ApiError(Codes.BAD_STATE, if (p.status == "UNCONFIRMED" || p.status == "UNPAID") "提油单尚未确认" else "该提油单已提油")
        val vouchers = b.getAsJsonArray("pickoutVoucher")?.mapNotNull { it.takeIf { v -> !v.isJsonNull }?.asString?.takeIf { s -> s.isNotBlank() } }.orEmpty()
        if (vouchers.isEmpty()) throw ApiError(Codes.BAD_PARAM, "请上传出库单")
        p.pickoutVouchers += vouchers
        p.status = "PICKED_UP"
        p.pickedTime = System.currentTimeMillis()
        ""
    }

    // 确认收货: a self pickup once taken out, a delivery once arrived.
    router.post("/mall/pickup/confirmReceipt/{pickupOrderId}") { c ->
        val p = own(c, c.p("pickupOrderId"))
        val ready = if (p.frontPickupWay == 2) "DELIVERED" else "PICKED_UP"
        if (p.status != ready) throw ApiError(Codes.BAD_STATE, if (p.status == "RECEIVED") "该提油单已确认收货" else if (p.frontPickupWay == 2) "油品尚未送达" else "油品尚未提出")
        p.status = "RECEIVED"
        p.receivedTime = System.currentTimeMillis()
        ""
    }

    // 配送计划: the trucks of a delivery (one plan a truck load), once the oil is out.
    router.get("/mall/deliveryPlan/getPickUpDeliveryPlans") { c ->
        val p = own(c, c.q("pickupOrderId"))
        if (p.frontPickupWay != 2 || p.pickedTime == 0L) return@get obj("carList" to emptyList<Any>(), "logisticOrderId" to null)
        obj("logisticOrderId" to "WL" + p.pickupNo.removePrefix("TY"), "carList" to plans(p).mapIndexed { i, q ->
            obj("id" to planId(p, i), "deliveryNo" to "PS" + p.pickupNo.removePrefix("TY") + (i + 1), "loadNum" to Views.num(q).toString(),
                "unit" to p.unit, "deliveryStatusDetail" to if (p.status == "PICKED_UP") "运输中" else "已送达")
        })
    }

    // 配送计划详情: from the depot to the delivery address, with its nodes.
    router.get("/mall/deliveryPlan/getDeliveryPlanDetail") { c ->
        val id = c.qInt("id") ?: throw ApiError(Codes.BAD_PARAM, "配送计划不能为空")
        val p = planPickup(c, id)
        val depot = keyOf(p, c.store)?.let { c.store.depots[it.depotCode] }
        val arrived = p.status != "PICKED_UP"
        val nodes = listOfNotNull(
            obj("nodeName" to "已出库", "nodeTime" to time(p.pickedTime)),
            if (arrived) obj("nodeName" to "已送达", "nodeTime" to p.pickupEndTime) else null
        )
        obj("deliveryNo" to "PS" + p.pickupNo.removePrefix("TY") + (id % 10), "deliveryStatusStr" to if (arrived) "已送达" else "运输中",
            "depotAddress" to depot?.address, "deliveryAddress" to p.deliveryAddress, "depotCity" to depot?.city, "depotProvince" to depot?.province,
            "deliveryCity" to p.deliveryCity, "deliveryProvince" to p.deliveryProvince, "deliveryStartTime" to p.pickupTime,
            "deliveryEndTime" to p.pickupEndTime, "expectArrivedTime" to p.pickupEndTime,
            "startPoint" to depot?.let { obj("latitude" to it.latitude.toString(), "longitude" to it.longitude.toString()) },
            "endPoint" to obj("latitude" to p.deliveryLatitude?.toString(), "longitude" to p.deliveryLongitude?.toString()),
            "deliveryNodes" to nodes)
    }

    // 运输轨迹: the trace page of a delivery plan whose truck reports its position (none for the others) /
    // of a self pickup once its oil is out.
    router.get("/logistic/deliveryPlan/getDeliveryTraceUrl") { c ->
        val id = c.qInt("planId") ?: throw ApiError(Codes.BAD_PARAM, "配送计划不能为空")
        val p = planPickup(c, id)
        if (p.tracedLoads.any { planId(p, it - 1) == id }) c.store.url("/stub/trace/plan/$id") else null
    }
    router.get("/order/pickup/getSelfPickUpTraceUrl") { c ->
        val p = own(c, c.q("pickupId"))
        if (p.frontPickupWay != 1 || p.pickedTime == 0L) null else c.store.url("/stub/trace/pickup/${p.pickupNo}")
    }
}

/** Freight of a delivery: as an order's (60 元/t up to 50 km, 0.8 元/t a km beyond). */
private fun deliveryFreight(qty: Double, mileage: Double) = r2((60.0 + max(0.0, mileage - 50.0) * 0.8) * qty)

/** Truck loads of a delivery, 30 t each. */
private fun plans(p: Pickup): List<Double> {
    val loads = ArrayList<Double>()
    var left = p.quantity
    while (left > 0) { loads += min(30.0, left); left -= 30.0 }
    return loads
}

private fun planId(p: Pickup, i: Int) = (p.pickupNo.filter { it.isDigit() }.takeLast(6).toIntOrNull() ?: 0) * 10 + i + 1

private fun planPickup(c: Call, id: Int): Pickup {
    val p = c.store.pickups.values.firstOrNull { it.frontPickupWay == 2 && it.pickedTime > 0 && plans(it).indices.any { i -> planId(it, i) == id } }
        ?: throw ApiError(Codes.NOT_FOUND, "配送计划不存在")
    return own(c, p.pickupNo)
}
