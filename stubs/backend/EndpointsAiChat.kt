package com.privora.stubserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.util.UUID
import java.util.WeakHashMap

/*
 * The AI voice assistant chat (aivoice.AIMessageActivity): the chat's messages, the purchase
 * demands it draws up from what the user says, recommendations for a confirmed demand, and the
 * files and delivery addresses the chat uses. Messages reach the app over the chat socket
 * (ChatSocket.kt); the app's own calls are the HTTP endpoints below.
 *
 * Speech recognition is a service that can't be had here: this stand-in takes the uploaded
 * recording's bytes as the words spoken (UTF-8 text), then reads oil type, model, quantity, unit,
 * pickup way and city out of them.
 */

/** A chat message of a user's conversation; a card of a demand shows the demand as it is now. */
data class ChatMessage(
    var messageId: String = "",
    var userNo: String = "",
    var sessionId: String? = null,
    var messageType: String = "TEXT",
    var subType: String? = null,
    var replyText: String? = null,
    var analyseText: String? = null,
    var oriMessageId: String? = null,
    var voice: String? = null,
    var voiceDuration: Long? = null,
    var demandId: Int? = null,
    var cardBody: Map<String, Any?>? = null,
    var createTime: String = ""
)

/** A purchase demand drawn up in the chat. status: WAIT_CONFIRM, CONFIRMED, ORDERED, CANCELLED. */
data class PurchaseDemand(
    var id: Int = 0,
    var userNo: String = "",
    var corpNo: String? = null,
    var sessionId: String = "",
    var oilType: Int = 0,
    var oilModel: String = "",
    var quantity: Double = 0.0,
    var unit: String = "t",
    /** 1 self pickup (cityCode is where), 2 delivery (deliveryAddress is where) */
    var pickupWay: Int = 1,
    var cityCode: Int? = null,
    var cityName: String? = null,
    var provinceCode: Int? = null,
    var provinceName: String? = null,
    var deliveryAddress: JsonObject? = null,
    var status: String = "WAIT_CONFIRM",
    var orderId: String? = null,
    var createTime: String = "",
    var updateTime: String = ""
)

/** The chat's data in one store (a store reset starts it afresh). */
class AiChatData {
    val messages = mutableListOf<ChatMessage>()
    val demands = LinkedHashMap<Int, PurchaseDemand>()
    /** uploaded file name -> its bytes */
    val uploads = LinkedHashMap<String, ByteArray>()
}

private val chatData = WeakHashMap<Store, AiChatData>()

val Store.aiChat: AiChatData get() = synchronized(chatData) { chatData.getOrPut(this) { AiChatData() } }

object AiChat {
    private val GSON = GsonBuilder().disableHtmlEscaping().create()
    /** Longest names first, so 乙醇汽油 is not read as 汽油. */
    private val OIL_TYPES = listOf("乙醇汽油" to 6, "润滑油" to 3, "燃料油" to 4, "汽油" to 1, "柴油" to 2, "沥青" to 5)
    const val PROLOGUE = "您好，我是AI采购助手。请按住下方按钮说出您的采购需求，例如：我要采购30吨0号柴油，自提，茂名。"
    const val NOT_UNDERSTOOD = "抱歉，没有识别到完整的采购需求，请说出油品、型号和数量，例如：我要采购30吨0号柴油，自提，茂名。"

    fun oilTypeName(type: Int): String = OIL_TYPES.firstOrNull { it.second == type }?.first ?: ""

    /** A text frame from the app's socket (SocketManager.sendData or its heartbeat). */
    fun onSocketText(server: StubServer, userNo: String, text: String) {
        val json = try { GSON.fromJson(text, JsonObject::class.java) } catch (e: Exception) { null } ?: return
        val type = json.str("messageType")
        if (type == "HEART_BEAT") return
        println("[stub-backend] WS chat $userNo $type")
        synchronized(server.store) {
            val store = server.store
            when (type) {
                "PROLOGUE" -> push(store, ChatMessage(messageType = "TEXT", userNo = userNo, replyText = PROLOGUE))
                "VOICE" -> onVoice(store, userNo, json)
            }
        }
    }

    private fun onVoice(store: Store, userNo: String, json: JsonObject) {
        val messageId = json.str("messageId") ?: return
        val voice = json.str("data")
        val spoken = voice?.substringAfterLast('/')?.let { store.aiChat.uploads[it] }?.toString(Charsets.UTF_8)?.trim().orEmpty()
        store.aiChat.messages += ChatMessage(
            messageId = messageId, userNo = userNo, messageType = "VOICE", voice = voice,
            voiceDuration = json.get("duration")?.takeIf { it.isJsonPrimitive }?.asLong, analyseText = spoken, createTime = Store.now()
        )
        val demand = readDemand(store, userNo, spoken)
        if (demand == null) {
            push(store, ChatMessage(messageType = "TEXT", userNo = userNo, oriMessageId = messageId, analyseText = spoken, replyText = NOT_UNDERSTOOD))
            return
        }
        store.aiChat.demands[demand.id] = demand
        push(store, ChatMessage(
            messageType = "CARD", subType = "purchase_demand", userNo = userNo, sessionId = demand.sessionId,
            oriMessageId = messageId, analyseText = spoken, demandId = demand.id
        ))
    }

    /** The demand in the words spoken, or null without an oil type, a model of it on sale and a quantity. */
    fun readDemand(store: Store, userNo: String, words: String): PurchaseDemand? {
        val oilType = OIL_TYPES.firstOrNull { words.contains(it.first) }?.second ?: return null
        val model = store.resources.values.filter { it.oilType == oilType }.map { it.oilModel }.distinct()
            .flatMap { m -> listOf(m to m, m.replace("#", "号") to m) }.sortedByDescending { it.first.length }
            .firstOrNull { words.contains(it.first) }?.second ?: return null
        val q = Regex("(\\d+(?:\\.\\d+)?)\\s*(吨|t|T|升|L)").find(words) ?: return null
        val quantity = q.groupValues[1].toDouble().takeIf { it > 0 } ?: return null
        val unit = if (q.groupValues[2] == "升" || q.groupValues[2] == "L") "L" else "t"
        val pickupWay = if (listOf("配送", "送到", "送货").any { words.contains(it) }) 2 else 1
        val user = store.users[userNo]
        val city = store.regions.values.filter { store.isCity(it) }.firstOrNull { words.contains(it.name) || words.contains(it.name.removeSuffix("市")) }
            ?: store.currentCompany(user)?.cityCode?.let { store.regions[it] }
        val id = store.nextId("purchaseDemand").toInt()
        val now = Store.now()
        return PurchaseDemand(
            id = id, userNo = userNo, corpNo = user?.currentCorpNo, sessionId = "DS$id", oilType = oilType, oilModel = model,
            quantity = quantity, unit = unit, pickupWay = pickupWay, cityCode = city?.code, cityName = city?.name,
            provinceCode = store.province(city?.code)?.code, provinceName = store.province(city?.code)?.name,
            deliveryAddress = if (pickupWay == 2) defaultAddress(store, user?.currentCorpNo) else null, createTime = now, updateTime = now
        )
    }

    private fun defaultAddress(store: Store, corpNo: String?): JsonObject? =
        store.deliveryAddresses.values.filter { it.corpNo == corpNo }.sortedByDescending { it.defaultAddress }.firstOrNull()
            ?.let { GSON.toJsonTree(it).asJsonObject }

    /** Keeps the message and sends it to the user's open chat connections. */
    fun push(store: Store, m: ChatMessage) {
        if (m.messageId.isEmpty()) m.messageId = UUID.randomUUID().toString().replace("-", "")
        if (m.createTime.isEmpty()) m.createTime = Store.now()
        store.aiChat.messages += m
        ChatSockets.push(m.userNo, GSON.toJson(view(store, m)))
    }

    /** A message as the app's Message bean. */
    fun view(store: Store, m: ChatMessage): Map<String, Any?> = obj(
        "messageId" to m.messageId, "oriMessageId" to m.oriMessageId, "analyseText" to m.analyseText,
        "sessionId" to m.sessionId, "sendUserId" to if (m.messageType == "VOICE") m.userNo else "AI",
        "receiveUserId" to if (m.messageType == "VOICE") "AI" else m.userNo, "messageType" to m.messageType,
        "subType" to m.subType, "replyText" to m.replyText, "voice" to m.voice, "voiceDuration" to m.voiceDuration,
        "cardBody" to (m.demandId?.let { store.aiChat.demands[it] }?.let { demandCard(it) } ?: m.cardBody),
        "createTime" to m.createTime, "updateTime" to m.createTime
    )

    fun demandCard(d: PurchaseDemand): Map<String, Any?> = obj(
        "id" to d.id, "demandId" to d.id, "sessionId" to d.sessionId, "oilType" to d.oilType, "oilModel" to d.oilModel,
        "quantity" to d.quantity, "unit" to d.unit, "pickupWay" to d.pickupWay, "deliveryMethod" to d.pickupWay,
        "cityCode" to d.cityCode, "cityName" to d.cityName, "provinceCode" to d.provinceCode, "provinceName" to d.provinceName,
        "deliveryAddress" to d.deliveryAddress?.let { GSON.toJson(it) }, "status" to d.status, "orderId" to d.orderId,
        "sendUser" to d.userNo, "createTime" to d.createTime, "updateTime" to d.updateTime
    )

    /** UpdatePurchaseDemandResp. */
    fun demandResp(d: PurchaseDemand): Map<String, Any?> = obj(
        "id" to d.id, "sessionId" to d.sessionId, "orderId" to d.orderId, "sendUser" to d.userNo, "cityCode" to d.cityCode,
        "cityName" to d.cityName, "provinceCode" to d.provinceCode?.toString(), "provinceName" to d.provinceName,
        "oilType" to d.oilType, "oilModel" to d.oilModel, "pickupWay" to d.pickupWay, "unit" to d.unit, "quantity" to d.quantity,
        "status" to d.status, "deliveryAddress" to d.deliveryAddress?.let { GSON.toJson(it) }, "createTime" to d.createTime,
        "updateTime" to d.updateTime
    )

    /** The demand of the logged-in user with this id. */
    fun demandOf(c: Call, id: Int?): PurchaseDemand {
        val user = c.user()
        return id?.let { c.store.aiChat.demands[it] }?.takeIf { it.userNo == user.userNo }
            ?: throw ApiError(Codes.NOT_FOUND, "采购需求不存在")
    }

    /**
     * The offers for a confirmed demand: the cheapest listing near where the oil is wanted (the
     * demand's city, or the delivery address's city) and the cheapest at a depot the company has
     * bought from before (else the cheapest anywhere else); each on sale with enough stock.
     */
    fun recommend(store: Store, d: PurchaseDemand): Pair<OilResource?, OilResource?> {
        val fit = store.resources.values.filter {
            it.status == 1 && it.oilType == d.oilType && it.oilModel == d.oilModel && it.unit == d.unit &&
                it.saleableQuantity >= d.quantity && d.quantity >= it.minQuantity && store.depots[it.depotCode]?.status != 0
        }
        val city = if (d.pickupWay == 2) d.deliveryAddress?.get("city")?.takeIf { !it.isJsonNull }?.asInt ?: d.cityCode else d.cityCode
        val area = fit.filter { store.depots[it.depotCode]?.city == city }.minByOrNull { it.salePrice }
        val usedDepots = store.orders.values.filter { it.corpNo == d.corpNo && it.status != "CANCELLED" }
            .mapNotNull { store.resources[it.resourceCode]?.depotCode }.toSet()
        val others = fit.filter { it !== area }
        val common = others.filter { it.depotCode in usedDepots }.minByOrNull { it.salePrice } ?: others.minByOrNull { it.salePrice }
        return area to common
    }

    /** RecommendModelResItem for a listing and a demand: the demand's quantity at the listing's price. */
    fun offer(store: Store, r: OilResource, d: PurchaseDemand): Map<String, Any?> {
        val depot = store.depots[r.depotCode]
        val city = depot?.let { store.regions[it.city] }
        val freight = if (d.pickupWay == 2) freight(store, r, d) else 0.0
        return obj(
            "id" to r.id, "code" to r.code, "name" to r.name, "oilType" to r.oilType, "oilTypeName" to oilTypeName(r.oilType),
            "oilModel" to r.oilModel, "oilBrand" to r.oilBrand, "unit" to r.unit, "salePrice" to money(r.salePrice),
            "oilPrice" to money(r.salePrice * d.quantity), "quantity" to d.quantity, "minQuantity" to r.minQuantity,
            "showMinQuantity" to r.showMinQuantity, "saleableQuantity" to r.saleableQuantity, "freight" to freight,
            "sumPrice" to money(r.salePrice * d.quantity + freight), "deliveryMethod" to d.pickupWay, "demandIdSelf" to d.id,
            "oilDepotCode" to r.depotCode, "oilDepotName" to depot?.name, "oilDepotAddress" to depot?.address,
            "oilDepotCityCode" to depot?.city, "oilDepotCityName" to city?.name, "city" to depot?.city, "province" to depot?.province,
            "latitude" to depot?.latitude?.toString(), "longitude" to depot?.longitude?.toString(),
            "distance" to distance(store, r, d)?.let { money(it) }, "supportTodayArrive" to r.supportTodayArrive,
            "sellerId" to r.sellerId, "status" to r.status,
            // where a delivered order goes (the app reads the city and the address's JSON)
            "orderDeliveryAdressInfo" to d.deliveryAddress?.takeIf { d.pickupWay == 2 }?.let { a ->
                obj("city" to a.int("city"), "province" to a.int("province"), "district" to a.int("district"),
                    "latitude" to a.str("latitude"), "longitude" to a.str("longitude"), "deliveryAddress" to GSON.toJson(a))
            }
        )
    }

    /** Where the demand's oil goes: the delivery address, else the middle of the demand's city. */
    private fun point(store: Store, d: PurchaseDemand): Pair<Double, Double>? {
        val lat = d.deliveryAddress?.str("latitude")?.toDoubleOrNull() ?: d.cityCode?.let { store.regions[it] }?.latitude ?: return null
        val lng = d.deliveryAddress?.str("longitude")?.toDoubleOrNull() ?: d.cityCode?.let { store.regions[it] }?.longitude ?: return null
        return lat to lng
    }

    private fun distance(store: Store, r: OilResource, d: PurchaseDemand): Double? {
        val depot = store.depots[r.depotCode] ?: return null
        val (lat, lng) = point(store, d) ?: return null
        return Store.distanceKm(lat, lng, depot.latitude, depot.longitude)
    }

    /** Delivery freight as the order prices it (orderCost), to where the demand goes. */
    private fun freight(store: Store, r: OilResource, d: PurchaseDemand): Double {
        val (lat, lng) = point(store, d) ?: return 0.0
        return orderCost(store, r, d.quantity, 2, lat, lng).logiCost
    }

    fun money(v: Double): Double = Math.round(v * 100) / 100.0
}

private fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }

private fun JsonObject.int(name: String): Int? = get(name)?.takeIf { !it.isJsonNull && it.isJsonPrimitive }?.asString?.toDoubleOrNull()?.toInt()

private fun JsonObject.dbl(name: String): Double? = get(name)?.takeIf { !it.isJsonNull && it.isJsonPrimitive }?.asString?.toDoubleOrNull()

fun Endpoints.registerAiChat(router: Router) {
    // 消息列表: the user's messages, newest first, older than latestMessageId when given.
    router.get("/chat/message/list") { c ->
        val user = c.user()
        if (c.q("userId") != null && c.q("userId") != user.userNo) throw ApiError(Codes.FORBIDDEN, "无权查看该会话")
        val mine = c.store.aiChat.messages.filter { it.userNo == user.userNo }.asReversed()
        val from = c.q("latestMessageId")?.let { id -> mine.indexOfFirst { it.messageId == id } + 1 } ?: 0
        val size = c.qInt("pageSize") ?: 10
        obj("records" to mine.drop(from).take(size).map { AiChat.view(c.store, it) })
    }

    // 判断是否有采购建议单: a demand can be edited until it is confirmed.
    router.get("/chat/message/checkPurchaseDemand/{id}") { c ->
        AiChat.demandOf(c, c.p("id").toIntOrNull()).status == "WAIT_CONFIRM"
    }

    // 修改采购建议单: oil, model, quantity, pickup way and where, checked against the catalogue and regions.
    router.post("/chat/message/updatePurchaseDemand") { c ->
        val b = c.bodyObject()
        val d = AiChat.demandOf(c, b.int("id"))
        if (d.status != "WAIT_CONFIRM") throw ApiError(Codes.BAD_STATE, "采购需求已确认，不能修改")
        val quantity = b.dbl("quantity") ?: d.quantity
        if (quantity <= 0) throw ApiError(Codes.BAD_PARAM, "采购数量必须大于0")
        val oilType = b.int("oilType") ?: d.oilType
        val oilModel = b.str("oilModel") ?: d.oilModel
        if (c.store.resources.values.none { it.oilType == oilType && it.oilModel == oilModel }) throw ApiError(Codes.BAD_PARAM, "不支持的油品型号")
        val pickupWay = b.int("pickupWay") ?: d.pickupWay
        if (pickupWay != 1 && pickupWay != 2) throw ApiError(Codes.BAD_PARAM, "提货方式错误")
        if (pickupWay == 1) {
            val city = (b.int("cityCode") ?: d.cityCode)?.let { c.store.regions[it] }?.takeIf { c.store.isCity(it) }
                ?: throw ApiError(Codes.BAD_PARAM, "请选择采购城市")
            d.cityCode = city.code; d.cityName = city.name
            d.provinceCode = city.parentCode; d.provinceName = c.store.regions[city.parentCode]?.name
            d.deliveryAddress = null
        } else {
            d.deliveryAddress = (b.get("deliveryAddress") as? JsonObject) ?: d.deliveryAddress ?: throw ApiError(Codes.BAD_PARAM, "请选择配送地址")
        }
        d.quantity = quantity; d.oilType = oilType; d.oilModel = oilModel; d.pickupWay = pickupWay
        b.str("unit")?.let { d.unit = it }
        d.updateTime = Store.now()
        AiChat.demandResp(d)
    }

    // 确认采购建议: the demand is fixed and the chat answers with the offers that fit it.
    router.post("/chat/message/confirmPurchaseDemand") { c ->
        val b = c.bodyObject()
        val d = AiChat.demandOf(c, b.int("id"))
        if (d.status != "WAIT_CONFIRM") throw ApiError(Codes.BAD_STATE, "采购需求已确认")
        if (d.pickupWay == 2) {
            d.deliveryAddress = (b.get("deliveryAddress") as? JsonObject) ?: d.deliveryAddress ?: throw ApiError(Codes.BAD_PARAM, "请选择配送地址")
        }
        d.status = "CONFIRMED"
        d.updateTime = Store.now()
        val (area, common) = AiChat.recommend(c.store, d)
        if (area == null && common == null) {
            AiChat.push(c.store, ChatMessage(messageType = "CARD", subType = "no_match", userNo = d.userNo, sessionId = d.sessionId,
                cardBody = obj("text" to "暂未找到符合您需求的商品，去商城看看吧")))
        } else {
            AiChat.push(c.store, ChatMessage(messageType = "CARD", subType = "recommend_resource", userNo = d.userNo, sessionId = d.sessionId,
                cardBody = obj("demandId" to d.id, "deliveryMethod" to d.pickupWay,
                    "areaLowest" to area?.let { AiChat.offer(c.store, it, d) }, "commonLowest" to common?.let { AiChat.offer(c.store, it, d) })))
        }
        null
    }

    // 确认采购 (after ordering from a recommendation): the order must be the company's and match the demand.
    router.post("/chat/message/confirmOrder") { c ->
        val b = c.bodyObject()
        val d = AiChat.demandOf(c, b.int("id"))
        if (d.status != "CONFIRMED") throw ApiError(Codes.BAD_STATE, "采购需求未确认或已下单")
        val order = b.str("orderId")?.let { c.store.orders[it] }?.takeIf { it.corpNo == d.corpNo } ?: throw ApiError(Codes.NOT_FOUND, "订单不存在")
        val r = c.store.resources[order.resourceCode]
        if (r?.oilType != d.oilType || order.oilModel != d.oilModel || order.quantity != d.quantity) throw ApiError(Codes.BAD_STATE, "订单与采购需求不符")
        d.status = "ORDERED"
        d.orderId = order.orderNo
        d.updateTime = Store.now()
        null
    }

    // 进一步采购 (an interrupted demand): open it again and show its card.
    router.get("/chat/message/furtherPurchase/{id}") { c ->
        val d = AiChat.demandOf(c, c.p("id").toIntOrNull())
        if (d.status == "ORDERED") throw ApiError(Codes.BAD_STATE, "采购需求已下单")
        d.status = "WAIT_CONFIRM"
        AiChat.push(c.store, ChatMessage(messageType = "CARD", subType = "purchase_demand", userNo = d.userNo, sessionId = d.sessionId, demandId = d.id))
        null
    }

    // 再次回购 (start over): the old demand is dropped and the chat asks again.
    router.get("/chat/message/repurchase/{id}") { c ->
        val d = AiChat.demandOf(c, c.p("id").toIntOrNull())
        if (d.status != "ORDERED") d.status = "CANCELLED"
        AiChat.push(c.store, ChatMessage(messageType = "TEXT", userNo = d.userNo, replyText = AiChat.PROLOGUE))
        null
    }

    // 获取活动推荐: when an activity recommendation is meant for this user, the chat shows its offers.
    router.get("/chat/message/getActivityRecommend") { c ->
        val user = c.user()
        val corp = c.store.currentCompany(user)
        val config = c.store.activityRecommendConfigs.firstOrNull {
            it.enabled && Store.inWindow(it.startTime, it.endTime) &&
                (it.corpNos.isEmpty() || corp?.corpNo in it.corpNos) && (it.mobiles.isEmpty() || user.mobile in it.mobiles)
        }
        val offers = c.store.resources.values.filter { it.status == 1 && !it.soldOut && (it.specialTag == 1 || it.promotionType != null) }
        if (config != null && offers.isNotEmpty()) {
            AiChat.push(c.store, ChatMessage(messageType = "CARD", subType = "activity_recommend", userNo = user.userNo,
                cardBody = obj("recommendText" to config.tip, "resourceList" to offers.map { Views.oilShopRecord(it, c.store, corp, c.location()) })))
        }
        null
    }

    // 上传文件 (multipart, one part "file"): kept under a new name; the answer is its address.
    router.post("/data/common/upload/file") { c ->
        c.user()
        val boundary = c.headers["content-type"]?.substringAfter("boundary=", "")?.trim('"')?.takeIf { it.isNotEmpty() }
            ?: throw ApiError(Codes.BAD_PARAM, "请上传文件")
        val part = c.rawBody.split("--$boundary").firstOrNull { it.contains("filename=") } ?: throw ApiError(Codes.BAD_PARAM, "请上传文件")
        val head = part.substringBefore("\r\n\r\n")
        val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
        val ext = Regex("filename=\"[^\"]*?(\\.[A-Za-z0-9]+)\"").find(head)?.groupValues?.get(1) ?: ""
        val name = UUID.randomUUID().toString().replace("-", "") + ext
        c.store.aiChat.uploads[name] = content.toByteArray(Charsets.UTF_8)
        "http://${c.headers["host"] ?: "127.0.0.1"}/data/common/file/$name"
    }
}
