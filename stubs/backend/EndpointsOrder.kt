package com.privora.stubserver

import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.round

/*
 * The product page, the cost preview, the order and its payment cost, the expected
 * freight, and the smart purchase recommendation. Prices come from the listing (self-pickup price
 * for pickup, sale price for delivery), freight from the straight-line distance between the depot
 * and the delivery point, and an order takes its quantity out of the listing's stock. An order with
 * a bidingOrderNo is a won auction lot's (EndpointsAuction.orderWonLot).
 */

/** Freight rule of the stub: BASE_MILEAGE km for BASE_FREIGHT per ton, then PER_KM per ton and km. */
private const val BASE_MILEAGE = 50.0
private const val BASE_FREIGHT = 60.0
private const val PER_KM = 0.8
/** Straight-line distance times this gives the road distance. */
private const val ROAD_FACTOR = 1.3
/** Tons one truck carries (delivery count). */
private const val TRUCK_LOAD = 30.0

private fun r2(v: Double) = round(v * 100) / 100.0

/** The costs of buying [quantity] of [r] by [way] (1 self pickup, 2 delivery to [lat]/[lng]). */
class Cost(
    val unitPrice: Double,
    val quantity: Double,
    val resourceCost: Double,
    val mileage: Double?,
    val logiCost: Double,
    val deliveryCount: Int
) {
    val total: Double get() = r2(resourceCost + logiCost)
}

fun orderCost(store: Store, r: OilResource, quantity: Double, way: Int, lat: Double?, lng: Double?, expectedFreight: Double? = null): Cost {
    val unitPrice = if (way == 1) r.pickupSelfPrice ?: r.salePrice else r.salePrice
    val resourceCost = r2(unitPrice * quantity)
    if (way != 2) return Cost(unitPrice, quantity, resourceCost, null, 0.0, 0)
    val depot = store.depots[r.depotCode] ?: throw ApiError(Codes.NOT_FOUND, "油库不存在")
    if (lat == null || lng == null) throw ApiError(Codes.BAD_PARAM, "请选择配送地址")
    val mileage = Math.round(Store.distanceKm(depot.latitude, depot.longitude, lat, lng) * ROAD_FACTOR * 10) / 10.0
    val perTon = BASE_FREIGHT + max(0.0, mileage - BASE_MILEAGE) * PER_KM
    val freight = when {
        r.freeShippingFlag -> 0.0
        expectedFreight != null -> expectedFreight
        else -> r2(perTon * quantity)
    }
    return Cost(unitPrice, quantity, resourceCost, mileage, freight, ceil(quantity / TRUCK_LOAD).toInt())
}

/** The quantity rules of a listing: at least the minimum, at most the per-order limit and the stock. */
fun checkQuantity(r: OilResource, quantity: Double?) {
    val unit = if (r.unit.equals("L", true)) "升" else "吨"
    if (quantity == null || quantity <= 0) throw ApiError(Codes.BAD_PARAM, "请输入采购数量")
    if (quantity < r.minQuantity) throw ApiError(Codes.BAD_PARAM, "最小购买量为${Views.num(r.minQuantity)}$unit")
    r.maxQuantity?.let { if (quantity > it) throw ApiError(Codes.BAD_PARAM, "单笔采购量不能超过${Views.num(it)}$unit") }
    if (quantity > r.saleableQuantity) throw ApiError(Codes.BAD_STATE, "当前库存不足（剩余${Views.num(r.saleableQuantity)}$unit）")
}

fun Endpoints.registerOrder(router: Router) {

    fun onSale(store: Store, code: String?): OilResource {
        val r = code?.let { store.resources[it] } ?: throw ApiError(Codes.NOT_FOUND, "商品不存在")
        if (r.status != 1) throw ApiError(Codes.BAD_STATE, "该商品已下架")
        return r
    }

    // 商品详情: the listing as the viewer's company sees it.
    router.get("/mall/oilResource/getOilResourceInfoApp") { c ->
        val r = c.store.resources[c.q("code") ?: throw ApiError(Codes.BAD_PARAM, "商品编码不能为空")]
            ?: throw ApiError(Codes.NOT_FOUND, "商品不存在")
        val corp = c.q("corpNo")?.let { c.store.companies[it] } ?: c.store.currentCompany(c.userOrNull())
        Views.oilShopRecord(r, c.store, corp, c.location())
    }

    // 需要核验身份的油品: "1" for each oil type whose purchase needs the buyer's identity checked.
    router.get("/data/config/listIdentificationsLimit") { c ->
        val limited = c.store.config("identification_oil_types").orEmpty().split(',').map { it.trim() }
        fun flag(type: String) = if (type in limited) "1" else "0"
        obj(
            "gas_identification" to flag("1"), "diesel_oil_identification" to flag("2"), "lube_identification" to flag("3"),
            "fuel_identification" to flag("4"), "asphalt_identification" to flag("5"), "alcogas_identification" to flag("6")
        )
    }


    // 送达时效 of a delivery city (hours before the earliest delivery) and the first day's window
    // (the AI chat's order takes that window).
    router.get("/logistic/deliveryAging/getByArea") { c ->
        val city = c.q("deliveryCity")?.toIntOrNull()?.let { c.store.regions[it] }
        val aging = if (city == null) 48 else 24
        val day = java.time.LocalDateTime.now(Store.ZONE).plusHours(aging.toLong()).toLocalDate()
        obj("aging" to aging, "deliveryCity" to city?.code, "deliveryCityName" to city?.name,
            "deliveryProvince" to city?.parentCode, "deliveryProvinceName" to city?.let { c.store.regions[it.parentCode]?.name },
            "pickupTime" to "$day 08:00:00", "pickupEndTime" to "$day 18:00:00", "unit" to "h")
    }

    // 配送车次: trucks needed for the quantity.
    router.get("/mall/pickup/getDeliveryCount") { c ->
        val count = c.q("pickupCount")?.toDoubleOrNull() ?: throw ApiError(Codes.BAD_PARAM, "提货数量不能为空")
        ceil(count / TRUCK_LOAD).toInt()
    }

    // 配送距离 (km) from the depot of the request to the delivery point.
    router.post("/mall/logisticDelivery/delivery/distance") { c ->
        val b = c.bodyObject()
        val depot = c.store.depots[b.s("oilDepotCode") ?: throw ApiError(Codes.BAD_PARAM, "油库不能为空")]
            ?: throw ApiError(Codes.NOT_FOUND, "油库不存在")
        val lat = b.d("latitude") ?: throw ApiError(Codes.BAD_PARAM, "请选择配送地址")
        val lng = b.d("longitude") ?: throw ApiError(Codes.BAD_PARAM, "请选择配送地址")
        Math.round(Store.distanceKm(depot.latitude, depot.longitude, lat, lng) * ROAD_FACTOR * 10) / 10.0
    }

    // 费用试算: the costs of an order as asked, kept as a snapshot the order must match. Before a
    // pickup way is chosen (0) the oil alone is priced, at the self-pickup price.
    router.post("/mall/order/preCalcCost") { c ->
        val u = c.user()
        val b = c.bodyObject()
        val r = onSale(c.store, b.s("oilCode"))
        val quantity = b.d("quantity")
        checkQuantity(r, quantity)
        val way = b.i("frontPickupWay") ?: 0
        if (way !in 0..2) throw ApiError(Codes.BAD_PARAM, "提油方式错误")
        val delivery = b.getAsJsonObject("deliveryInfo")
        val cost = orderCost(c.store, r, quantity!!, way, delivery?.d("latitude"), delivery?.d("longitude"))
        val snap = CalcSnapshot("CS" + c.store.nextId("snapshot"), u.userNo, r.code, quantity, way, cost.total)
        c.store.calcSnapshots[snap.id] = snap
        calcCostRsp(snap.id, r, cost)
    }

    // 下单: checks the quantity again, takes it out of stock and records an unpaid order, less the
    // chosen coupon (couponId, 0 for none), which is then used. The AI chat sends the listing code in
    // oilType, the quantity in oilAmount and the way in deliveryMethod.
    router.post("/mall/order/resourceOrder") { c ->
        val u = c.user()
        val corp = c.store.currentCompany(u) ?: throw ApiError(Codes.FORBIDDEN, "您还未加入企业")
        val b = c.bodyObject()
        b.s("bidingOrderNo")?.let { return@post orderWonLot(c, corp, it) }
        val r = onSale(c.store, b.s("oilCode") ?: b.s("oilType"))
        val quantity = b.d("quantity") ?: b.d("oilAmount")
        checkQuantity(r, quantity)
        val way = b.i("frontPickupWay") ?: b.i("deliveryMethod") ?: 0
        if (way != 1 && way != 2) throw ApiError(Codes.BAD_PARAM, "请选择提油方式")
        val delivery = b.getAsJsonObject("deliveryInfo")
        if (way == 2 && delivery?.s("deliveryAddress") == null) throw ApiError(Codes.BAD_PARAM, "请选择配送地址")
        val expected = delivery?.s("expectedLogiCost")?.let { it.toDoubleOrNull() ?: throw ApiError(Codes.BAD_PARAM, "期望运费格式错误") }
        if (expected != null && expected < 0) throw ApiError(Codes.BAD_PARAM, "期望运费不能小于0")
        val cost = orderCost(c.store, r, quantity!!, way, delivery?.d("latitude"), delivery?.d("longitude"), expected)
        b.s("calcSnapshotId")?.let { id ->
            val snap = c.store.calcSnapshots[id] ?: throw ApiError(Codes.BAD_STATE, "费用已失效，请重新计算")
            if (snap.userNo != u.userNo || snap.resourceCode != r.code || snap.quantity != quantity ||
                (snap.frontPickupWay == way && expected == null && snap.totalCost != cost.total)) throw ApiError(Codes.BAD_STATE, "费用已变化，请重新确认")
        }
        val coupon = b.i("couponId")?.takeIf { it != 0 }?.let { id ->
            val cp = c.store.userCoupons.firstOrNull { it.id == id && it.corpNo == corp.corpNo } ?: throw ApiError(Codes.NOT_FOUND, "优惠券不存在")
            if (couponStatus(cp) != 0) throw ApiError(Codes.BAD_STATE, "优惠券已使用或已过期")
            couponUnfit(cp, r, cost.total, quantity)?.let { throw ApiError(Codes.BAD_STATE, it) }
            cp
        }
        val discount = coupon?.let { couponDiscount(it, cost.total, quantity) } ?: 0.0
        r.soldQuantity += quantity
        val order = Order(
            orderNo = c.store.nextNo("PO"), corpNo = corp.corpNo, userNo = u.userNo, resourceCode = r.code, oilModel = r.oilModel,
            quantity = quantity, price = cost.unitPrice, amount = r2(cost.total - discount), status = "UNPAID", createTime = System.currentTimeMillis(),
            frontPickupWay = way, resourceCost = cost.resourceCost, logiCost = cost.logiCost, expectedLogiCost = expected,
            deliveryAddress = delivery?.s("deliveryAddress"), mileage = cost.mileage, referrer = b.s("referrer"),
            couponId = coupon?.id, discountAmount = discount
        )
        c.store.orders[order.orderNo] = order
        coupon?.usedOrderNo = order.orderNo
        order.orderNo
    }

    // 支付费用: what is left to pay on an order of the caller's company, with the coupon it was placed with.
    router.post("/mall/order/getPayCost") { c ->
        val u = c.user()
        val b = c.bodyObject()
        val order = c.store.orders[b.s("orderId") ?: throw ApiError(Codes.BAD_PARAM, "订单号不能为空")]
            ?: throw ApiError(Codes.NOT_FOUND, "订单不存在")
        if (order.corpNo !in u.corpNos) throw ApiError(Codes.FORBIDDEN, "无权查看该订单")
        if (order.status != "UNPAID") throw ApiError(Codes.BAD_STATE, "订单已支付或已取消")
        val r = c.store.resources[order.resourceCode]
        obj(
            "orderId" to order.orderNo, "customerName" to c.store.companies[order.corpNo]?.corpName,
            "oilModel" to order.oilModel, "oilType" to r?.oilType, "unit" to r?.unit,
            "quantity" to Views.num(order.quantity), "unitPrice" to order.price,
            "resourceCost" to order.resourceCost, "logiCost" to order.logiCost, "otStoreCost" to 0,
            "orderAmount" to r2(order.amount + order.discountAmount), "discountAmount" to order.discountAmount,
            "coupon" to c.store.userCoupons.firstOrNull { it.id == order.couponId }?.let {
                obj("couponId" to it.id, "discountType" to it.discountType, "discountAmount" to it.discountAmount,
                    "discountTotalAmount" to order.discountAmount, "shouldReceiveAmount" to order.amount, "unpayCoast" to PayRules.unpaid(c.store, order))
            },
            "shouldReceiveAmount" to order.amount, "unpayAmount" to PayRules.unpaid(c.store, order),
            "actualReceiveAmount" to PayRules.unpaid(c.store, order), "order" to obj("orderId" to order.orderNo, "sellerId" to OrderViews.sellerId(order, c.store)),
            "minPayAmount" to order.amount, "supportPartPay" to 0, "quoteType" to 1,
            "orderTime" to Store.TIME_FORMAT.format(java.time.Instant.ofEpochMilli(order.createTime).atZone(Store.ZONE)),
            "supportTodayArrive" to r?.supportTodayArrive
        )
    }

    // 最近成交记录 of a listing, newest first, buyers masked.
    router.get("/order/order/getLatestOrderList/{oilCode}") { c ->
        val code = c.p("oilCode")
        val unit = c.store.resources[code]?.unit
        c.store.orders.values.filter { it.resourceCode == code && it.status != "CANCELLED" }
            .sortedByDescending { it.createTime }.take(10).map {
                val name = c.store.companies[it.corpNo]?.corpName ?: "客户"
                obj("customerName" to maskName(name), "quantity" to Views.num(it.quantity).toString(), "unit" to unit,
                    "createTime" to Store.TIME_FORMAT.format(java.time.Instant.ofEpochMilli(it.createTime).atZone(Store.ZONE)))
            }
    }

    // 是否已有未支付订单 of this listing for the company.
    router.get("/order/order/getOrderExistInfo") { c ->
        c.user()
        val open = c.store.orders.values.filter { it.corpNo == c.q("corpNo") && it.resourceCode == c.q("resourceCode") && it.status == "UNPAID" }
            .maxByOrNull { it.createTime }
        obj("hasExistOrderFlag" to (open != null), "orderId" to open?.orderNo)
    }

    // 口碑: counts over the seller's completed and paid orders.
    router.get("/order/oilLabel/getReputationInfo") { c ->
        val codes = c.store.resources.values.filter { it.sellerId == c.q("sellerId") }.map { it.code }.toSet()
        val n = c.store.orders.values.count { it.resourceCode in codes && (it.status == "PAID" || it.status == "COMPLETED") }
        obj("total" to n, "productGuarantee" to n, "superiorQuality" to n, "invoiced" to n, "fastLogistics" to n)
    }

    // 智能采购推荐: on-sale listings of the type and model that can supply the quantity, cheapest
    // landed price (with freight to the delivery point, or the self-pickup price) first. Each row
    // carries the way's unit price (salePrice), oil amount (oilPrice) and freight, and the totals
    // of self pickup (selfPickupPrice) and, when a delivery point came, of delivery (deliveryPrice).
    router.post("/order/oilResource/recommendResource") { c ->
        val b = c.bodyObject()
        val quantity = b.d("purchaseQuantity") ?: throw ApiError(Codes.BAD_PARAM, "采购数量不能为空")
        if (quantity <= 0) throw ApiError(Codes.BAD_PARAM, "采购数量必须大于0")
        val oilType = b.i("oilType")?.takeIf { it > 0 } ?: throw ApiError(Codes.BAD_PARAM, "请选择油品")
        val model = b.s("oilModel") ?: throw ApiError(Codes.BAD_PARAM, "请选择规格")
        val lat = b.d("latitude")
        val lng = b.d("longitude")
        val way = if (b.i("deliveryMethod") == 2 && lat != null && lng != null) 2 else 1
        val corp = c.store.currentCompany(c.userOrNull())
        c.store.resources.values.filter {
            it.status == 1 && it.oilType == oilType && it.oilModel == model && !it.soldOut &&
                quantity >= it.minQuantity && quantity <= it.saleableQuantity && (it.maxQuantity == null || quantity <= it.maxQuantity!!)
        }.map { it to orderCost(c.store, it, quantity, way, lat, lng) }
            .sortedBy { it.second.total }
            .map { (r, cost) ->
                val delivered = if (lat != null && lng != null) orderCost(c.store, r, quantity, 2, lat, lng) else null
                Views.oilShopRecord(r, c.store, corp, c.location()).apply {
                    put("oilTypeName", Views.oilTypeName(r.oilType))
                    put("purchaseQuantity", quantity)
                    put("deliveryMethod", way)
                    put("salePrice", Views.money(cost.unitPrice))
                    put("oilPrice", cost.resourceCost)
                    put("selfPickupPrice", orderCost(c.store, r, quantity, 1, null, null).total)
                    put("deliveryPrice", delivered?.total)
                    put("freight", cost.logiCost)
                    // the road distance from the delivery address, for a self pickup too
                    put("distance", delivered?.mileage)
                    put("sumPrice", cost.total)
                }
            }
    }
}

fun orderAddressItem(a: DeliveryAddress) = obj(
    "id" to a.id, "corpNo" to a.corpNo, "receiver" to a.receiver, "receiverPhone" to a.receiverPhone,
    "province" to a.province, "city" to a.city, "district" to a.district, "detailAddress" to a.detailAddress,
    "deliveryAddress" to a.detailAddress, "latitude" to a.latitude, "longitude" to a.longitude,
    "defaultAddress" to a.defaultAddress
)

fun calcCostRsp(snapshotId: String, r: OilResource, cost: Cost) = obj(
    "calcSnapshotId" to snapshotId,
    "resourceCostInfo" to obj(
        "items" to listOf(obj("resourceCost" to Views.money(cost.resourceCost), "quantity" to Views.num(cost.quantity),
            "unitPrice" to Views.money(cost.unitPrice), "useDiscountFlag" to 0)),
        "totalCost" to Views.money(cost.resourceCost)
    ),
    "logiCostInfo" to if (cost.mileage == null) null else obj(
        "logiCost" to Views.money(cost.logiCost), "totalCost" to Views.money(cost.logiCost), "minLogiCost" to Views.money(BASE_FREIGHT),
        "mileage" to cost.mileage, "baseMileage" to BASE_MILEAGE, "overMileage" to max(0.0, cost.mileage - BASE_MILEAGE),
        "quantity" to Views.num(cost.quantity).toString(), "deliveryCount" to cost.deliveryCount,
        "distanceRateFactor" to PER_KM.toString()
    ),
    "totalCost" to Views.money(cost.total),
    "unpayCost" to Views.money(cost.total),
    "minPayCost" to Views.money(cost.total),
    "feeAmount" to cost.logiCost
)
