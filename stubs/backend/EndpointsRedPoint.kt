package com.privora.stubserver

/*
 * The dots of the 我的 tab (MainActivity, RedPointData): the company's unpaid orders, and per user
 * what is unread of the company's pickups, coupons and (for its administrator) join requests.
 * Opening a list marks its kind read (hasread/{type}): what it holds now counts as seen, and only
 * what comes later shows a dot again. "order" and "inquiry" are answered but carry no count.
 */
fun Endpoints.registerRedPoint(router: Router) {

    /** The ids of the items of [type] the company has now (those a dot counts). */
    fun current(store: Store, u: User, type: String): Set<String> {
        val corpNo = u.currentCorpNo ?: return emptySet()
        return when (type) {
            "pickup" -> store.pickups.values.filter { it.corpNo == corpNo }.map { it.pickupNo }
            "coupon" -> store.userCoupons.filter { it.corpNo == corpNo && it.usedOrderNo == null }.map { it.id.toString() }
            "member" -> if (u.role == "admin") store.joinRequests.filter { it.corpNo == corpNo && it.status == 1 }.map { it.id.toString() } else emptyList()
            else -> emptyList()
        }.toSet()
    }

    fun unread(store: Store, u: User, type: String): Int {
        val seen = store.readItems["${u.userNo}:$type"].orEmpty()
        return current(store, u, type).count { it !in seen }
    }

    fun counts(store: Store, u: User) = obj(
        "pickupUnreadCount" to unread(store, u, "pickup"), "couponUnreadCount" to unread(store, u, "coupon"),
        "memberUnreadCount" to unread(store, u, "member")
    )

    // 未读信息
    router.get("/app/customer/unread") { c -> counts(c.store, c.user()) }

    // 已读取未读: what the list of this kind holds now is seen.
    router.post("/app/customer/hasread/{type}") { c ->
        val u = c.user()
        val type = c.p("type")
        if (type !in setOf("order", "inquiry", "pickup", "coupon", "member")) throw ApiError(Codes.BAD_PARAM, "未知的类型")
        c.store.readItems.getOrPut("${u.userNo}:$type") { mutableSetOf() } += current(c.store, u, type)
        counts(c.store, u)
    }

    // 未支付订单数量 of one of the caller's companies.
    router.get("/order/order/getNonPaymentOrderCount") { c ->
        val u = c.user()
        val corpNo = c.q("corpNo") ?: u.currentCorpNo ?: throw ApiError(Codes.BAD_PARAM, "企业编号不能为空")
        if (corpNo !in u.corpNos) throw ApiError(Codes.FORBIDDEN, "无权查看该企业")
        c.store.orders.values.count { it.corpNo == corpNo && it.status == "UNPAID" }
    }
}
