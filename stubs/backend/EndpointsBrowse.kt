package com.privora.stubserver

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

/*
 * Endpoints for browsing: the oil resource filters (brands, models), product search, the
 * special-price activity, a seller's shop and its auction lots, the news groups and articles, the
 * national oil prices, and the images the seed names (served by the backend itself, so no test
 * reaches an outside host).
 */

/** A response that is not a ResponseData: its bytes are sent as they are. */
class RawBody(val contentType: String, val bytes: ByteArray)

private val BRAND_NAMES = linkedMapOf(1 to "中石油", 2 to "中石化", 3 to "中海油", 4 to "中化集团", 99 to "其他")

private fun brandNo(r: OilResource): Int = r.oilBrand?.takeIf { it in 1..4 } ?: 99

/** Listings a buyer can see now: on sale at an open depot. */
private fun onSale(store: Store): List<OilResource> =
    store.resources.values.filter { it.status == 1 && store.depots[it.depotCode]?.status != 0 }

fun Endpoints.registerBrowse(router: Router) {
    // Seed images: a PNG of one colour taken from the name, w x h (default 120 x 60).
    router.get("/stub/image/{name}") { c ->
        val name = c.p("name")
        if (!name.endsWith(".png")) throw ApiError(Codes.NOT_FOUND, "图片不存在", 404)
        val w = (c.qInt("w") ?: 120).coerceIn(1, 1080)
        val h = (c.qInt("h") ?: 60).coerceIn(1, 1080)
        RawBody("image/png", solidPng(w, h, name.hashCode() and 0xFFFFFF or 0x404040))
    }

    // 推荐配置 (the AI float's tip on the home tab): the recommendation running for the user's company, else none.
    router.get("/order/oilResource/getRecommendConfig") { c ->
        val u = c.user()
        val corpNo = u.currentCorpNo
        val cfg = c.store.activityRecommendConfigs.firstOrNull {
            it.enabled && Store.inWindow(it.startTime, it.endTime) &&
                (it.mobiles.isEmpty() || u.mobile in it.mobiles) && (it.corpNos.isEmpty() || corpNo in it.corpNos)
        }
        obj("id" to cfg?.id, "tipFlag" to if (cfg != null) 1 else 0, "tip" to cfg?.tip, "recommendCorps" to cfg?.corpNos?.joinToString(","))
    }

    // 油品品牌: the brands of the listings on sale, "其他" (99) for those without a major brand.
    router.get("/mall/oilResource/getOilBrandlist") { c ->
        onSale(c.store).map { brandNo(it) }.distinct().sorted().map { obj("oilBrandName" to BRAND_NAMES[it], "oilBrandNo" to it) }
    }

    // 油种品规: every model the listings name, with its oil type.
    router.get("/app/common/oilmodel") { c ->
        c.store.resources.values.map { it.oilModel to it.oilType }.distinct()
            .sortedWith(compareBy({ it.second }, { it.first }))
            .map { obj("oilModel" to it.first, "oilType" to it.second) }
    }

    // 快速搜索: what the keyword matches among the listings on sale (model, oil type, brand, seller,
    // depot, city), each once; the keyword is kept.
    router.get("/order/oilResource/quickSearch") { c ->
        val word = c.q("search")?.trim()?.lowercase()?.takeIf { it.isNotEmpty() } ?: throw ApiError(Codes.BAD_PARAM, "搜索内容不能为空")
        val store = c.store
        store.searches += word
        val found = LinkedHashMap<String, Map<String, Any?>>()
        fun add(type: String, key: String, value: String, show: String) {
            if (show.lowercase().contains(word)) found.putIfAbsent("$key=$value", obj("quickSearchType" to type, "key" to key, "value" to value, "showValue" to show))
        }
        onSale(store).forEach { r ->
            val depot = store.depots[r.depotCode]
            add("型号", "oilModel", r.oilModel, r.oilModel)
            add("油品", "oilType", r.oilType.toString(), Views.oilTypeName(r.oilType))
            add("品牌", "oilBrand", brandNo(r).toString(), BRAND_NAMES[brandNo(r)]!!)
            store.sellerCompany(r.sellerId)?.let { add("商家", "sellerId", r.sellerId, it.corpName) }
            depot?.let { add("油库", "oilDepotCode", it.code, it.name) }
            depot?.let { store.regions[it.city] }?.let { add("城市", "oilDepotCityCode", it.code.toString(), it.name) }
        }
        obj("quickSearchList" to found.values.toList())
    }

    // 活动配置: the special-price activity running now; "00001" when none is.
    router.get("/marketing/userActivity/getActivityConfig") { c ->
        val a = c.store.activityConfigs.firstOrNull { it.enabled && Store.inWindow(it.startTime, it.endTime) }
            ?: throw ApiError(Codes.NO_DATA, "暂无进行中的活动")
        obj(
            "frontTitle" to a.frontTitle, "webBanner" to c.store.url(a.webBanner), "eventCopy" to a.eventCopy,
            "priceDiffTag" to a.priceDiffTag, "shareTitle" to a.shareTitle, "amountComparison" to a.amountComparison,
            "logisticCompany" to a.logisticCompany
        )
    }

    // 商家详情: the seller's company and its licences.
    router.get("/mall/seller/detail/{sellerId}") { c ->
        val store = c.store
        val sellerId = c.p("sellerId")
        val corp = store.sellerCompany(sellerId) ?: throw ApiError(Codes.NOT_FOUND, "商家不存在")
        val viewer = store.currentCompany(c.userOrNull())
        val city = corp.cityCode?.let { store.regions[it] }
        obj(
            "id" to corp.corpNo.filter(Char::isDigit).toIntOrNull(),
            "sellerId" to sellerId,
            "corpName" to corp.corpName,
            "name" to corp.corpName,
            "province" to store.province(corp.provinceCode ?: corp.cityCode)?.name,
            "city" to city?.name,
            "status" to 1,
            "self" to if (viewer?.corpNo == corp.corpNo) 1 else 0,
            "qualificationDTOList" to store.sellerQualifications.filter { it.sellerId == sellerId }.map {
                obj("id" to it.id, "sellerId" to it.sellerId, "remark" to it.remark, "path" to store.url(it.path), "createTime" to it.createTime)
            }
        )
    }

    // 批次列表: released auction lots, filtered, the running ones first, paged.
    router.get("/order/lot/listApp") { c -> lotList(c) }

    // 资讯分组: the enabled groups of the client (1 = app), in their order.
    router.get("/content/news/group/pageList") { c ->
        val client = c.qInt("clientFlag") ?: 1
        c.store.newsGroups.filter { it.enabled && client in it.clientFlags }.sortedBy { it.idx }.map {
            obj("id" to it.id, "name" to it.name, "linkUrl" to it.linkUrl, "logo" to c.store.url(it.logo), "idx" to it.idx, "link" to it.link)
        }
    }

    // 资讯列表: published articles of a group (all groups when none is given), newest first, paged.
    router.get("/content/news/info/pageList") { c ->
        val store = c.store
        val groupId = c.qInt("groupId")
        val reader = c.userOrNull()?.userNo
        val list = store.articles.values.filter { it.published && (groupId == null || it.groupId == groupId) }
            .sortedWith(compareByDescending<Article> { it.publishTime ?: it.createTime ?: "" }.thenByDescending { it.id })
        page(c, list) { a ->
            val reads = store.articleReads[a.id].orEmpty()
            val likes = store.articleLikes[a.id].orEmpty()
            obj(
                "id" to a.id, "title" to a.title, "author" to a.author, "source" to a.source, "image" to store.url(a.image),
                "groupId" to a.groupId, "groupName" to a.groupName, "createTime" to a.createTime, "publishTime" to a.publishTime,
                "recommendFlag" to a.recommendFlag, "articleSort" to a.articleSort,
                "hasRead" to if (reader != null && reader in reads) 1 else 0,
                "handlerNumVO" to obj("newsInfoId" to a.id, "readNum" to reads.size, "likeNum" to likes.size, "shareNum" to a.shareNum,
                    "likeFlag" to (reader != null && reader in likes))
            )
        }
    }

    // 文章已读: the reader (user, else device) is counted once.
    router.post("/app/info/article/read/{id}") { c ->
        val id = c.p("id").toIntOrNull() ?: throw ApiError(Codes.BAD_PARAM, "资讯id格式错误")
        c.store.articles[id]?.takeIf { it.published } ?: throw ApiError(Codes.NOT_FOUND, "资讯不存在或已下线")
        val reader = c.userOrNull()?.userNo ?: c.header("boDeviceId") ?: throw ApiError(Codes.NOT_LOGGED_IN, "请先登录")
        c.store.articleReads.getOrPut(id) { mutableSetOf() } += reader
        null
    }

    // 全国油价: every province with prices, the one nearest the given point first.
    router.get("/app/oilprice/getNationalOilPriceAll") { c ->
        val store = c.store
        val lat = c.q("latitude")?.toDoubleOrNull()
        val lng = c.q("longitude")?.toDoubleOrNull()
        val here = if (lat != null && lng != null && !(lat == 0.0 && lng == 0.0)) store.nearestRegion(lat, lng, true) else null
        val codes = (store.oilPrices.map { it.regionCode } + onSale(store).mapNotNull { store.depots[it.depotCode]?.province })
            .mapNotNull { store.province(it) }.distinct()
            .sortedWith(compareBy<Region> { it.code != here?.code }.thenBy { it.code })
        codes.map { nationalPrice(store, it, null, here) }
    }

    // 某省油价 (priceType as getLabelOilPrice: 1 retail, 2 market, 3 self-operated, 4 delivered).
    router.get("/app/oilprice/getNationalOilPrice/{regionCode}/{priceType}") { c ->
        val province = c.store.province(c.p("regionCode").toIntOrNull() ?: throw ApiError(Codes.BAD_PARAM, "地区编码格式错误"))
            ?: throw ApiError(Codes.NOT_FOUND, "地区不存在")
        nationalPrice(c.store, province, priceTypeOf(c.p("priceType").toIntOrNull()), c.location()?.let { c.store.nearestRegion(it.first, it.second, true) })
    }
}

/** The price rows' priceOfType for a priceType (1 retail, 2 market, 3 self-operated, 4 delivered; null = all). */
fun priceTypeOf(priceType: Int?): Int? = when (priceType) {
    null -> null
    1 -> 12
    2 -> 11
    3 -> 13
    4 -> 14
    else -> throw ApiError(Codes.BAD_PARAM, "价格类型错误")
}

/**
 * An OilPriceNationalVO of one province; [typeOf] picks the rows of oilPriceDatas (null = all);
 * [located] is the viewer's province when known.
 */
fun Endpoints.nationalPrice(store: Store, province: Region, typeOf: Int?, located: Region?): Map<String, Any?> {
    val rows = provincePrices(store, province.code)
    fun of(t: Int) = rows.filter { it["priceOfType"] == t }
    return obj(
        "locationProvinceName" to (located ?: province).name,
        "provinceName" to province.name,
        "provinceFirstChar" to province.firstChar,
        "provinceSecondChar" to province.secondChar,
        "regionCode" to province.code.toString(),
        "oilModelList" to rows.map { it["oilModel"] as String }.distinct(),
        "oilPriceDatas" to if (typeOf == null) rows else of(typeOf),
        "oilPriceWholesaleDatas" to of(11),
        "oilPriceNationalDatas" to of(12),
        "selfPickUpPriceDatas" to of(13),
        "freeshippingPriceDatas" to of(14)
    )
}

private fun lotStatus(l: OrderLot, now: Long): String = when {
    (Store.parseTime(l.startTime) ?: 0L) > now -> "waitStart"
    (Store.parseTime(l.endTime) ?: Long.MAX_VALUE) < now -> "finished"
    else -> "ongoing"
}

private fun lotList(c: Call): Any {
    val store = c.store
    val now = System.currentTimeMillis()
    val order = listOf("ongoing", "waitStart", "finished")
    val lots = store.orderLots.values.filter { l ->
        val r = store.resources[l.resourceCode]
        val depot = r?.let { store.depots[it.depotCode] }
        r != null && l.releaseStatus == (c.qInt("releaseStatus") ?: 1) &&
            (c.q("sellerId")?.let { it == r.sellerId } ?: true) &&
            (c.q("lotCode")?.let { it == l.lotCode } ?: true) &&
            (c.q("lotName")?.let { l.lotName.contains(it) } ?: true) &&
            (c.qInt("oilType")?.let { it == r.oilType } ?: true) &&
            (c.q("oilModel")?.let { it.equals(r.oilModel, true) } ?: true) &&
            (c.qInt("brandName")?.let { it == brandNo(r) } ?: true) &&
            (c.qInt("provinceCode")?.let { it == depot?.province } ?: true) &&
            (c.qInt("cityCode")?.let { it == depot?.city } ?: true) &&
            (c.q("bidingStatus")?.let { it == lotStatus(l, now) } ?: true)
    }.sortedWith(compareBy<OrderLot> { order.indexOf(lotStatus(it, now)) }.thenBy { it.startTime }.thenBy { it.id })
    return page(c, lots) { l ->
        val r = store.resources[l.resourceCode]!!
        val depot = store.depots[r.depotCode]
        val seller = store.sellerCompany(r.sellerId)
        obj(
            "id" to l.id, "lotCode" to l.lotCode, "lotName" to l.lotName, "resourceCode" to r.code, "resourceName" to r.name,
            "name" to r.name, "oilType" to r.oilType, "oilModel" to r.oilModel, "brandName" to brandNo(r), "oilBrand" to brandNo(r),
            "sellerId" to r.sellerId, "sellerName" to seller?.corpName, "corpName" to seller?.corpName,
            "oilDepotCode" to depot?.code, "oilDepotName" to depot?.name, "oilDepotAddress" to depot?.address,
            "provinceCode" to depot?.province, "provinceName" to depot?.let { store.regions[it.province]?.name },
            "cityCode" to depot?.city, "cityId" to depot?.city?.toString(), "cityName" to depot?.let { store.regions[it.city]?.name },
            "guaranteedPrice" to Views.num(l.guaranteedPrice), "bidingMinPrice" to Views.num(l.bidingMinPrice), "bidingQuantity" to Views.num(l.bidingQuantity),
            "bidingMinQuantity" to Views.num(l.bidingMinQuantity), "upPrice" to Views.num(l.upPrice),
            "curMaxPrice" to l.curMaxPrice?.let { Views.num(it) }, "bidingCount" to l.bidingCount, "unit" to r.unit,
            "startTime" to l.startTime, "endTime" to l.endTime, "bidingStatus" to lotStatus(l, now), "releaseStatus" to l.releaseStatus
        )
    }
}

/** A PNG of one colour (8-bit RGB, no filter), written by hand so the backend needs no imaging library. */
fun solidPng(w: Int, h: Int, rgb: Int): ByteArray {
    val rows = ByteArrayOutputStream()
    val line = ByteArray(1 + w * 3)
    for (x in 0 until w) {
        line[1 + x * 3] = (rgb shr 16).toByte(); line[2 + x * 3] = (rgb shr 8).toByte(); line[3 + x * 3] = rgb.toByte()
    }
    repeat(h) { rows.write(line) }
    val packed = ByteArrayOutputStream().also { DeflaterOutputStream(it).use { d -> d.write(rows.toByteArray()) } }.toByteArray()
    val out = ByteArrayOutputStream()
    out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
    fun chunk(type: String, data: ByteArray) {
        val crc = CRC32().apply { update(type.toByteArray()); update(data) }
        out.write(ByteBuffer.allocate(4).putInt(data.size).array())
        out.write(type.toByteArray())
        out.write(data)
        out.write(ByteBuffer.allocate(4).putInt(crc.value.toInt()).array())
    }
    chunk("IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(8).put(2).put(0).put(0).put(0).array())
    chunk("IDAT", packed)
    chunk("IEND", ByteArray(0))
    return out.toByteArray()
}
