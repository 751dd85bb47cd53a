package com.privora.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.ByteArrayInputStream
import java.util.Base64
import java.util.zip.GZIPInputStream

/*
 * The endpoints of the stub backend, with the paths, methods and parameter names of
 * com.privora.base.http.ApiService. Each returns the `data` of the ResponseData the app decodes
 * (see Views for the shapes). Later jobs add their endpoints in functions of their own, registered
 * from registerAll.
 */
object Endpoints {

    fun registerAll(router: Router) {
        registerStart(router)
        registerHome(router)
        registerLogs(router)
        registerAiChat(router)
        registerBrowse(router)
        registerAccount(router)
        registerSupport(router)
        registerAddress(router)
        registerAuction(router)
        registerMine(router)
        registerOrder(router)
        registerPush(router)
        registerInvoice(router)
        registerOrders(router)
        registerGroupBuying(router)
        registerInquiry(router)
        registerTeam(router)
        registerBankAccounts(router)
        registerCertification(router)
        registerRedPoint(router)
        registerDepotMap(router)
        registerPickers(router)
        registerPickup(router)
        registerPay(router)
    }

    // ==== start the app =================================================================

    fun registerStart(router: Router) {
        // 启动页广告: the first visible start_popup ad, or null.
        router.get("/app/common/startAd") { c ->
            visibleAds(c, "start_popup").firstOrNull()?.let { Views.adCommonModel(it, c.store) }
        }

        // 校验商品状态: succeeds with the listing while it is on sale, fails once taken off the shelf.
        router.get("/order/oilResource/getValidOilResourceInfo") { c ->
            val code = c.q("code") ?: throw ApiError(Codes.BAD_PARAM, "商品编码不能为空")
            val r = c.store.resources[code] ?: throw ApiError(Codes.NOT_FOUND, "商品不存在")
            val depot = c.store.depots[r.depotCode]
            if (r.status != 1 || depot?.status == 0) throw ApiError(Codes.BAD_STATE, "该商品已下架")
            val user = c.userOrNull()
            Views.oilShopRecord(r, c.store, c.store.currentCompany(user), c.location())
        }

        // 通过id获取文章: the article with its like/share counts; the reader (userNo) is recorded.
        router.get("/content/news/info/articleAndhandlerNums") { c ->
            val id = c.qInt("id") ?: throw ApiError(Codes.BAD_PARAM, "资讯id不能为空")
            val a = c.store.articles[id]?.takeIf { it.published } ?: throw ApiError(Codes.NOT_FOUND, "资讯不存在或已下线")
            val userNo = c.q("userNo")
            val reads = c.store.articleReads.getOrPut(id) { mutableSetOf() }
            val hadRead = userNo != null && userNo in reads
            if (userNo != null) reads += userNo
            val likes = c.store.articleLikes[id].orEmpty()
            obj(
                "id" to a.id, "author" to a.author, "content" to a.content, "createTime" to a.createTime,
                "publishTime" to a.publishTime, "groupId" to a.groupId, "groupName" to a.groupName,
                "image" to c.store.url(a.image), "source" to a.source, "title" to a.title,
                "hasRead" to if (hadRead) 1 else 0, "recommendFlag" to a.recommendFlag, "articleSort" to a.articleSort,
                "handlerNumVO" to obj(
                    "newsInfoId" to a.id, "readNum" to reads.size, "likeNum" to likes.size, "shareNum" to a.shareNum,
                    "likeFlag" to (userNo != null && userNo in likes)
                )
            )
        }

        // 认证状态: of the given company, else of the company the user created, else their current one.
        router.get("/user/corp/myCreateCertificationStatus") { c ->
            val user = c.user()
            val corpNo = c.q("corpNo")
            val corp = if (corpNo != null) {
                val found = c.store.companies[corpNo] ?: throw ApiError(Codes.NOT_FOUND, "企业不存在")
                if (corpNo !in user.corpNos && found.creatorUserNo != user.userNo) throw ApiError(Codes.FORBIDDEN, "无权查看该企业")
                found
            } else {
                c.store.companies.values.firstOrNull { it.creatorUserNo == user.userNo } ?: c.store.currentCompany(user)
            }
            obj(
                "certificationStatus" to (corp?.certificationStatus ?: "un_certified"),
                "corpNo" to corp?.corpNo,
                "remark" to corp?.remark
            )
        }

        // 隐私政策 / 用户协议 / 采购承诺书 ...: the items of a configuration group (UserAgreementVO).
        router.get("/app/common/listByGroup/{group}") { c ->
            val group = c.p("group")
            c.store.configGroups[group].orEmpty().map {
                obj("code" to it.code, "configurationGroup" to group, "id" to it.id, "name" to it.name, "type" to it.type, "value" to it.value)
            }
        }

        // 获取版本号和信息: the newest version, and whether the caller (boVer header) must/should update.
        router.get("/data/common/version") { c ->
            val latest = c.store.versions.maxByOrNull { it.versionCode } ?: throw ApiError(Codes.NOT_FOUND, "暂无版本信息")
            val client = c.header("boVer")
            obj(
                "versionName" to latest.versionName, "versionCode" to latest.versionCode,
                "minVersionName" to latest.minVersionName, "downloadUrl" to latest.downloadUrl,
                "content" to latest.content, "releaseDate" to latest.releaseDate,
                "clientVersion" to client,
                "needUpdate" to (client != null && compareVersions(client, latest.versionName) < 0),
                "forceUpdate" to (client != null && compareVersions(client, latest.minVersionName) < 0)
            )
        }
    }

    // ==== the home tab =========================================================================

    fun registerHome(router: Router) {
        // 首页广告: the visible ads per slot; list ads only while the viewer's daily views last.
        router.get("/app/common/homeAd") { c ->
            val store = c.store
            val corp = store.currentCompany(c.userOrNull())
            fun slot(location: String) = visibleAds(c, location).map { Views.adCommonModel(it, store) }.toMutableList()
            val listAds = slot("home_list")
            val limit = store.configInt("home_list_ad_view_limit", 3)
            val viewKey = (c.viewerKey() ?: "anonymous") + "@" + Store.now().substring(0, 10)
            val used = store.listAdViews[viewKey] ?: 0
            val remaining = (limit - used).coerceAtLeast(0)
            val shownAds = if (remaining > 0 && listAds.isNotEmpty()) {
                store.listAdViews[viewKey] = used + 1
                listAds
            } else mutableListOf()
            obj(
                "home_banner" to slot("home_banner"),
                "home_popup" to slot("home_popup"),
                "home_float" to slot("home_float"),
                "home_special_center" to slot("home_special_center"),
                "ads" to shownAds,
                "availableNum" to if (shownAds.isEmpty()) remaining else remaining - 1,
                "corpTag" to (corp?.corpTag ?: 0)
            )
        }

        // 广告是否生效
        router.get("/marketing/common/getAdEffectiveFlag/{id}") { c ->
            val id = c.p("id").toLongOrNull() ?: throw ApiError(Codes.BAD_PARAM, "广告id格式错误")
            c.store.ads[id]?.let { adLive(it, c.store) } ?: false
        }

        // 跑马灯信息: recent paid orders and finished pickups, newest first.
        router.get("/order/order/getMarqueeInfo") { c ->
            val store = c.store
            val now = System.currentTimeMillis()
            val since = now - store.configInt("marquee_days", 7) * Store.DAY_MS
            data class Entry(val time: Long, val corpNo: String, val userNo: String, val oilModel: String, val quantity: Double, val type: String)
            val entries = store.orders.values.filter { (it.status == "PAID" || it.status == "COMPLETED") && it.createTime >= since }
                .map { Entry(it.createTime, it.corpNo, it.userNo, it.oilModel, it.quantity, "order") } +
                store.pickups.values.filter { it.status == "PICKED_UP" && it.createTime >= since }
                    .map { Entry(it.createTime, it.corpNo, it.userNo, it.oilModel, it.quantity, "pickup") }
            entries.sortedByDescending { it.time }.take(store.configInt("marquee_size", 20)).map { e ->
                val secs = ((now - e.time) / 1000).coerceAtLeast(0)
                val (passed, unit) = when {
                    secs < 60 -> secs to "秒"
                    secs < 3600 -> secs / 60 to "分钟"
                    secs < 86400 -> secs / 3600 to "小时"
                    else -> secs / 86400 to "天"
                }
                val name = store.companies[e.corpNo]?.corpName ?: store.users[e.userNo]?.nickName ?: "客户"
                obj(
                    "quantity" to Views.num(e.quantity), "oilModel" to e.oilModel, "customerName" to maskName(name),
                    "orderType" to e.type, "passedTime" to passed.toString(), "timeUnit" to unit, "seconds" to secs.toString()
                )
            }
        }

        // 获取油价 (priceType 1 retail, 2 market, 3 platform self-operated, 4 platform delivered).
        router.get("/app/oilprice/getLabelOilPrice/{regionCode}/{priceType}") { c ->
            val store = c.store
            val regionCode = c.p("regionCode").toIntOrNull() ?: throw ApiError(Codes.BAD_PARAM, "地区编码格式错误")
            val priceType = c.p("priceType").toIntOrNull()
            val typeOf = priceTypeOf(priceType)
            val province = store.province(regionCode)
                ?: c.location()?.let { store.nearestRegion(it.first, it.second, true) }
                ?: store.province(store.configInt("default_price_province", 440000))
                ?: throw ApiError(Codes.NOT_FOUND, "地区不存在")
            nationalPrice(store, province, typeOf, null)
        }

        // 公告: the active release notice, delivered once per viewer; "00001" when there is none.
        router.get("/release/notice") { c ->
            val n = c.store.releaseNotices.filter { Store.inWindow(it.startDate, it.endDate) }
                .maxByOrNull { Store.parseTime(it.releaseDate) ?: 0L }
                ?: throw ApiError(Codes.NO_DATA, "暂无公告")
            c.viewerKey()?.let { viewer ->
                if (!c.store.noticeSeen.getOrPut(n.id) { mutableSetOf() }.add(viewer)) throw ApiError(Codes.NO_DATA, "暂无公告")
            }
            obj("title" to n.title, "text" to n.text, "image" to c.store.url(n.image), "releaseDate" to n.releaseDate, "startDate" to n.startDate, "endDate" to n.endDate)
        }

        // 我的账户信息: password age and the prompts it calls for.
        router.get("/user/account/center/myAccountInfo") { c ->
            val u = c.user()
            val s = passwordState(c.store, u)
            obj(
                "resetStatus" to u.resetStatus,
                "changePasswordStatus" to s.change,
                "forceChangePasswordStatus" to s.force,
                "passwordUnChangeTime" to s.days,
                "passwordLimitDay" to s.limit,
                "userNo" to u.userNo
            )
        }

        // 稍后修改密码: snoozes the prompt, unless the change is forced or the password was reset.
        router.get("/user/account/center/laterChangePwd") { c ->
            val u = c.user()
            val s = passwordState(c.store, u)
            if (u.resetStatus == 1) throw ApiError(Codes.BAD_STATE, "您的密码已被重置，请立即修改密码")
            if (s.force == 1) throw ApiError(Codes.BAD_STATE, "您已${s.days}天未修改密码，请立即修改密码")
            u.laterChangePwdTime = System.currentTimeMillis()
            null
        }

        // 油资源列表: on-sale listings filtered by the request's fields, sorted and paged.
        router.post("/mall/oilResource/list") { c -> oilResourceList(c) }

        // 查询活动推荐配置: is an AI activity recommendation running for this user/company?
        router.get("/chat/config/queryActivityRecommendConfig") { c ->
            val u = c.user()
            val mobile = c.q("mobile") ?: u.mobile
            val corpNo = c.q("corpNo") ?: u.currentCorpNo
            c.store.activityRecommendConfigs.any {
                it.enabled && Store.inWindow(it.startTime, it.endTime) &&
                    (it.mobiles.isEmpty() || mobile in it.mobiles) &&
                    (it.corpNos.isEmpty() || corpNo in it.corpNos)
            }
        }

        // 查询用户权限: may this user (by mobile) use the AI assistant in this company?
        router.get("/chat/config/queryUserPermission") { c ->
            val u = c.user()
            val target = c.q("mobile")?.let { c.store.userByMobile(it) } ?: if (c.q("mobile") == null) u else null
            val corpNo = c.q("corpNo")
            target != null && target.aiPermission && (corpNo == null || corpNo in target.corpNos)
        }

        // 根据key获取配置: the value, or null for an unknown key.
        router.get("/data/config/getConfigByKey") { c ->
            val key = c.q("configKey") ?: throw ApiError(Codes.BAD_PARAM, "configKey不能为空")
            c.store.config(key)
        }

        // 是否已跟进 (the VIP follow-up popup's "yes"): records the request; true if new, false if already asked.
        router.post("/user/acct/sign/isFollowUp") { c ->
            val u = c.user()
            val userNo = c.bodyObject().s("userNo") ?: u.userNo
            if (c.store.users[userNo] == null) throw ApiError(Codes.NOT_FOUND, "用户不存在")
            if (c.store.followUps.containsKey(userNo)) false
            else {
                c.store.followUps[userNo] = System.currentTimeMillis()
                true
            }
        }

        // 获取弹窗询价单号: the user's newest inquiry still waiting for or holding a quote, or null.
        router.get("/order/mall/inquiry/getPopupInquiryCode") { c ->
            val u = c.user()
            val userNo = c.q("userNo") ?: u.userNo
            c.store.inquiries.values
                .filter { it.userNo == userNo && (it.status == "WAIT_QUOTE" || it.status == "QUOTED") }
                .maxByOrNull { it.createTime }?.inquiryCode
        }
    }

    // ==== logs =================================================================================

    fun registerLogs(router: Router) {
        // 保存用户行为日志
        router.post("/marketing/userActionLog/save") { c ->
            val b = c.bodyObject()
            val type = b.s("actionType") ?: throw ApiError(Codes.BAD_PARAM, "actionType不能为空")
            val log = ActionLog(
                id = c.store.nextId("actionLog"),
                userNo = c.userOrNull()?.userNo,
                deviceId = c.header("boDeviceId"),
                ip = b.s("ip"),
                actionType = type,
                eventId = b.s("eventId"),
                eventName = b.s("eventName"),
                curPosition = b.s("curPosition"),
                lastPosition = b.s("lastPosition"),
                staySecond = b.s("staySecond"),
                createTime = Store.now()
            )
            c.store.actionLogs += log
            null
        }

        // Sensors Analytics upload: form fields crc, gzip, data_list (gzip 1 = base64 of gzipped JSON).
        router.post("/marketing/userActionLog/sensorsData/save") { c ->
            val events = decodeSensors(c)
            c.store.sensorsEvents += events
            obj("count" to events.size)
        }
    }

    // ==== helpers ==============================================================================

    /** Ads of a slot the caller may see now, in display order. */
    fun visibleAds(c: Call, location: String): List<Ad> {
        val store = c.store
        val corp = store.currentCompany(c.userOrNull())
        val city = c.location()?.let { store.nearestRegion(it.first, it.second, false) }
            ?: corp?.cityCode?.let { store.regions[it] }
        val province = city?.let { store.province(it.code) }
        return store.ads.values.filter { a ->
            a.location == location && adLive(a, store) &&
                (a.corpTag == null || a.corpTag == (corp?.corpTag ?: 0).toString()) &&
                (a.showForArea != "YES" ||
                    (province != null && a.supportAreas.orEmpty().split(',').map { it.trim() }.contains(province.code.toString())) ||
                    (city != null && a.supportCities.orEmpty().split(',').map { it.trim() }.contains(city.code.toString())))
        }.sortedWith(compareBy<Ad> { it.sort }.thenBy { it.id })
    }

    /** An ad is live while enabled, inside its time window, and its listing (if any) is on sale. */
    fun adLive(a: Ad, store: Store): Boolean =
        a.enabled && Store.inWindow(a.startTime, a.endTime) &&
            (a.resourceCode == null || store.resources[a.resourceCode!!]?.status == 1)

    /** The grades in their usual order (0# diesel before -10#); others after, by name. */
    val MODEL_ORDER = listOf("92#", "95#", "98#", "0#", "-10#", "-20#", "E92#", "E95#")

    /**
     * The price rows of a province: the seeded market (11, per ton) and retail (12, per litre)
     * quotes, plus the platform self-operated (13, lowest on-sale price) and delivered (14, lowest
     * price including shipping) prices computed from the listings at the province's depots. Quotes
     * name petrol by its standard ("国VI_92#"), listings by grade ("92#"); the change goes out
     * unsigned (the app adds "+" to a rise).
     */
    fun provincePrices(store: Store, provinceCode: Int): List<Map<String, Any?>> {
        val seeded = store.oilPrices.filter { it.regionCode == provinceCode }
        val market = seeded.filter { it.priceOfType == 11 }.associateBy { it.oilModel.substringAfter('_') }
        val rows = seeded.map {
            priceRow(it.oilModel, it.oilType, it.priceOfType, it.price, it.change, null)
        }.toMutableList()
        val live = store.resources.values.filter {
            it.status == 1 && !it.soldOut && store.depots[it.depotCode]?.province == provinceCode
        }
        live.groupBy { it.oilModel }.forEach { (model, list) ->
            list.minByOrNull { it.salePrice }?.let { r ->
                rows += priceRow(model, r.oilType, 13, r.salePrice, market[model]?.let { r.salePrice - it.price } ?: 0.0, r.code)
            }
            list.filter { it.includingShippingPrice != null }.minByOrNull { it.includingShippingPrice!! }?.let { r ->
                val p = r.includingShippingPrice!!
                rows += priceRow(model, r.oilType, 14, p, market[model]?.let { p - it.price } ?: 0.0, r.code)
            }
        }
        return rows.sortedWith(compareBy<Map<String, Any?>>({
            MODEL_ORDER.indexOf((it["oilModel"] as String).substringAfter('_')).let { i -> if (i < 0) 99 else i }
        }, { it["oilModel"] as String }, { it["priceOfType"] as Int }))
    }

    private fun priceRow(model: String, type: Int, priceOfType: Int, price: Double, change: Double, code: String?) = obj(
        "oilModel" to model,
        "oilPrice" to Views.money(price),
        "oilType" to type,
        "oilPriceChange" to Views.num(Math.round(change * 100) / 100.0).toString(),
        "oilResourceCode" to code,
        "priceOfType" to priceOfType
    )

    class PasswordState(val days: Int, val limit: Int, val change: Int, val force: Int)

    /** Password age against password_limit_day / password_force_day, snoozed for password_later_days. */
    fun passwordState(store: Store, u: User): PasswordState {
        val now = System.currentTimeMillis()
        val limit = store.configInt("password_limit_day", 90)
        val forceDays = store.configInt("password_force_day", 180)
        val laterDays = store.configInt("password_later_days", 7)
        val days = if (u.passwordUpdateTime > 0) ((now - u.passwordUpdateTime) / Store.DAY_MS).toInt() else 0
        val forced = days >= forceDays
        val snoozed = u.laterChangePwdTime > 0 && now - u.laterChangePwdTime < laterDays * Store.DAY_MS
        val change = if (days >= limit && (forced || !snoozed)) 1 else 0
        return PasswordState(days, limit, change, if (forced) 1 else 0)
    }

    /** The oil resource list (POST /mall/oilResource/list) for an OilResourceListReq body. */
    fun oilResourceList(c: Call): Any {
        val store = c.store
        val b = c.bodyObject()
        val user = c.userOrNull()
        val corp = (b.s("userId") ?: b.s("corpNo"))?.let { store.companies[it] } ?: store.currentCompany(user)
        val lat = b.s("latitude")?.toDoubleOrNull()
        val lng = b.s("longitude")?.toDoubleOrNull()
        val location = if (lat != null && lng != null && !(lat == 0.0 && lng == 0.0)) lat to lng else c.location()

        val code = b.s("code")
        val search = b.s("search")?.lowercase()
        val quick = b.get("quickSearch")?.takeIf { it.isJsonObject }?.asJsonObject
        val oilType = b.i("oilType")
        val oilModel = b.s("oilModel")
        val oilBrand = b.i("oilBrand")
        val provinceCode = b.i("oilDepotProvinceCode")
        val cityCode = b.i("oilDepotCityCode")
        val sellerId = b.s("sellerId")
        val specialTag = b.i("specialTag")
        val todayArrive = b.i("supportTodayArrive")
        val unit = b.s("unit")
        val minQuantity = b.d("minQuantity")
        val maxQuantity = b.d("maxQuantity")
        val exclStockZero = b.bool("excluseStockZero") == true
        val exclSoldOut = b.bool("excluseSoldOut") == true
        val exclSelf = b.bool("excluseSelf") ?: true

        fun text(r: OilResource): String {
            val d = store.depots[r.depotCode]
            return listOfNotNull(r.name, r.oilModel, r.code, store.sellerCompany(r.sellerId)?.corpName, d?.name,
                d?.let { store.regions[it.city]?.name }, Views.oilTypeName(r.oilType)).joinToString(" ").lowercase()
        }

        fun quickMatch(r: OilResource, q: JsonObject): Boolean {
            val value = q.s("value")
            val d = store.depots[r.depotCode]
            return when (q.s("key")) {
                "code" -> r.code == value
                "oilModel" -> r.oilModel == value
                "oilType" -> r.oilType.toString() == value
                "oilBrand" -> r.oilBrand?.toString() == value
                "sellerId" -> r.sellerId == value
                "oilDepotCode" -> r.depotCode == value
                "oilDepotCityCode" -> d?.city?.toString() == value
                "oilDepotProvinceCode" -> d?.province?.toString() == value
                else -> (q.s("showValue") ?: value)?.lowercase()?.let { text(r).contains(it) } ?: true
            }
        }

        val filtered = store.resources.values.filter { r ->
            val depot = store.depots[r.depotCode]
            val seller = store.sellerCompany(r.sellerId)
            r.status == 1 && depot?.status != 0 &&
                (code == null || r.code == code) &&
                (search == null || text(r).contains(search)) &&
                (quick == null || quickMatch(r, quick)) &&
                (oilType == null || r.oilType == oilType) &&
                (oilModel == null || r.oilModel.equals(oilModel, true)) &&
                (oilBrand == null || (if (oilBrand == 99) r.oilBrand == null || r.oilBrand !in 1..4 else r.oilBrand == oilBrand)) &&
                // a city, when sent, decides: the app keeps an earlier province when a city is picked
                (provinceCode == null || cityCode != null || depot?.province == provinceCode) &&
                (cityCode == null || depot?.city == cityCode) &&
                (sellerId == null || r.sellerId == sellerId) &&
                (specialTag == null || r.specialTag == specialTag) &&
                (todayArrive == null || r.supportTodayArrive == todayArrive) &&
                (unit == null || r.unit.equals(unit, true)) &&
                (minQuantity == null || r.saleableQuantity >= minQuantity) &&
                (maxQuantity == null || r.minQuantity <= maxQuantity) &&
                (!exclStockZero || r.saleableQuantity > 0) &&
                (!exclSoldOut || !r.soldOut) &&
                (!exclSelf || corp == null || seller?.corpNo != corp.corpNo)
        }

        val orderCount = store.orders.values.filter { it.status != "CANCELLED" }.groupingBy { it.resourceCode }.eachCount()
        fun distance(r: OilResource): Double = store.depots[r.depotCode]?.let {
            if (location == null) null else Store.distanceKm(location.first, location.second, it.latitude, it.longitude)
        } ?: Double.MAX_VALUE
        val smart = compareBy<OilResource> { it.soldOut }
            .thenByDescending { it.canRecommend }
            .thenByDescending { it.specialTag }
            .thenByDescending { orderCount[it.code] ?: 0 }
            .thenByDescending { it.updateTime }
            .thenBy { it.id }
        val sorted = when (b.i("sortMode")) {
            2 -> if (location != null) filtered.sortedWith(compareBy<OilResource> { it.soldOut }.thenBy { distance(it) }.then(smart)) else filtered.sortedWith(smart)
            3 -> filtered.sortedWith(compareBy<OilResource> { it.soldOut }.thenBy { it.salePrice }.then(smart))
            else -> filtered.sortedWith(smart)
        }

        val corpSells = corp?.sellerId?.let { sid -> store.resources.values.any { it.sellerId == sid && it.status == 1 } } == true
        return obj(
            "list" to page(sorted, b.i("pageNo") ?: 1, b.i("pageSize") ?: 10) { Views.oilShopRecord(it, store, corp, location) },
            "showSelf" to if (corpSells) 1 else 0
        )
    }

    /** "广州华运物流有限公司" -> "广州****有限公司"; short names keep their first character. */
    fun maskName(name: String): String = when {
        name.length <= 2 -> name.take(1) + "*"
        name.length <= 6 -> name.take(1) + "**" + name.takeLast(1)
        else -> name.take(2) + "****" + name.takeLast(4)
    }

    /** Compares dotted version names numerically ("3.9.16" < "3.9.18"). */
    fun compareVersions(a: String, b: String): Int {
        val x = a.split('.').map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val d = x.getOrElse(i) { 0 } - y.getOrElse(i) { 0 }
            if (d != 0) return d
        }
        return 0
    }

    /** The events of a Sensors Analytics upload (form or JSON body). */
    fun decodeSensors(c: Call): List<JsonElement> {
        val body = c.body ?: throw ApiError(Codes.BAD_PARAM, "data_list不能为空")
        val parsed: JsonElement = if (body is JsonObject && body.has("data_list")) {
            val data = body.s("data_list") ?: throw ApiError(Codes.BAD_PARAM, "data_list不能为空")
            val text = when (body.s("gzip")) {
                "1" -> try {
                    GZIPInputStream(ByteArrayInputStream(Base64.getMimeDecoder().decode(data))).readBytes().toString(Charsets.UTF_8)
                } catch (e: Exception) {
                    throw ApiError(Codes.BAD_PARAM, "data_list解压失败")
                }
                // 9 = encrypted by the SDK's encrypt plugin: kept as it came
                "9" -> return listOf(obj("encrypted" to data).let { Call.GSON.toJsonTree(it) })
                else -> try {
                    String(Base64.getMimeDecoder().decode(data), Charsets.UTF_8)
                } catch (e: Exception) {
                    data
                }
            }
            try {
                JsonParser.parseString(text)
            } catch (e: Exception) {
                throw ApiError(Codes.BAD_PARAM, "data_list格式错误")
            }
        } else body
        return when (parsed) {
            is JsonArray -> parsed.toList()
            is JsonObject -> listOf(parsed)
            else -> throw ApiError(Codes.BAD_PARAM, "data_list格式错误")
        }
    }
}

// ---- paging ----

/** A page of [rows] by [pageNo] (from 1) and [pageSize] (1 to 100), in the shape of the app's page beans. */
fun <T> page(rows: List<T>, pageNo: Int, pageSize: Int, view: (T) -> Any?): Map<String, Any?> {
    val no = pageNo.coerceAtLeast(1)
    val size = pageSize.coerceIn(1, 100)
    return obj(
        "records" to rows.drop((no - 1) * size).take(size).map(view), "total" to rows.size, "size" to size,
        "current" to no, "searchCount" to true, "pages" to (rows.size + size - 1) / size, "hitCount" to false
    )
}

/** A page of [rows] by the query's pageNo and pageSize (1 and 10 when not given). */
fun <T> page(c: Call, rows: List<T>, view: (T) -> Any?): Map<String, Any?> =
    page(rows, c.qInt("pageNo") ?: 1, c.qInt("pageSize") ?: 10, view)

// ---- lenient readers of request JSON (numbers may come as strings and the other way round) ----

fun JsonObject.s(name: String): String? =
    get(name)?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotBlank() }

fun JsonObject.i(name: String): Int? =
    s(name)?.let { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() ?: throw ApiError(Codes.BAD_PARAM, "参数${name}格式错误") }

fun JsonObject.d(name: String): Double? =
    s(name)?.let { it.toDoubleOrNull() ?: throw ApiError(Codes.BAD_PARAM, "参数${name}格式错误") }

fun JsonObject.bool(name: String): Boolean? = s(name)?.let {
    when (it.lowercase()) {
        "true", "1" -> true
        "false", "0" -> false
        else -> throw ApiError(Codes.BAD_PARAM, "参数${name}格式错误")
    }
}
