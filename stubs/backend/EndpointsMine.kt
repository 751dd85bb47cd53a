package com.privora.stubserver

import java.time.LocalDateTime

/*
 * Balances with sellers, their statement and refunds; the card bag (coupons,
 * contracts); the personal centre's ad and pickups; editing the profile, the company and a member.
 *
 * Rules: a company sees only its own balances, accounts and coupons; a refund asks for the whole
 * available balance to one of the company's accounts, freezes it and waits for the seller (one
 * refund at a time per seller); a coupon is used (1) once spent, expired (2) after its end time,
 * else usable (0); only an administrator edits the company or its members.
 */

/** "the refundable amount has changed": the app reloads the balance screen and leaves the form. */
const val CODE_AMOUNT_CHANGED = "A0318"

private val MONTH = Regex("(\\d{4})-(\\d{1,2})")

fun Endpoints.registerMine(router: Router) {
    // 获取余额账户列表: the company's balances per seller, with their sums.
    router.get("/payment/balanceAccount/getPersonalBalanceList") { c ->
        val corp = memberCorp(c, c.q("corpNo"))
        val list = c.store.balanceAccounts.filter { it.corpNo == corp.corpNo }
        obj(
            "totalAmountSum" to Views.num(list.sumOf { it.totalAmount }),
            "frozenAmountSum" to Views.num(list.sumOf { it.frozenAmount }),
            "availableAmountSum" to Views.money(list.sumOf { it.availableAmount }),
            "balanceAccoountList" to list.map { balanceItem(it, c.store) }
        )
    }

    // 企业账户总明细: one balance's records of a month ("2024-6"), newest first, paged.
    router.get("/payment/balanceAccountRecord/getCustomerList") { c ->
        val corp = memberCorp(c, c.q("corpNo"))
        val sellerId = c.q("sellerId") ?: throw ApiError(Codes.BAD_PARAM, "商家不能为空")
        val month = c.q("queryMonth")?.let { MONTH.matchEntire(it) ?: throw ApiError(Codes.BAD_PARAM, "月份格式错误") }
        val prefix = month?.let { "${it.groupValues[1]}-${it.groupValues[2].padStart(2, '0')}" }
        val seller = c.store.sellerCompany(sellerId)
        val found = c.store.balanceRecords
            .filter { it.corpNo == corp.corpNo && it.sellerId == sellerId && (prefix == null || it.createTime.startsWith(prefix)) }
            .sortedByDescending { it.createTime }
        page(c, found) { r ->
            obj(
                "id" to r.id, "corpNo" to r.corpNo, "corpName" to corp.corpName, "sellerId" to r.sellerId,
                "sellerName" to seller?.corpName, "tradeType" to r.tradeType, "tradeWay" to r.tradeWay,
                "tradeAmount" to Views.num(r.tradeAmount), "availableAmount" to Views.num(r.availableAmount),
                "refNo" to r.refNo, "orderType" to r.orderType, "createTime" to r.createTime
            )
        }
    }

    // 账户列表: the company's bank accounts for a refund.
    router.get("/user/corp/corpAccountInfo/{corpNo}") { c ->
        val corp = memberCorp(c, c.p("corpNo"))
        obj(
            "corpNo" to corp.corpNo, "corpName" to corp.corpName,
            "corpAcctInfoList" to c.store.corporateAccounts.filter { it.corpNo == corp.corpNo }.map {
                obj("id" to it.id, "acctBank" to it.acctBank, "payAcct" to it.payAcct, "payAcctName" to it.payAcctName,
                    "payBankNo" to it.payBankNo, "source" to it.source)
            }
        )
    }

    // 提交申请退款请求: the whole available balance with a seller, to one of the company's accounts.
    router.post("/payment/balanceAccount/advanceWithdraw/request") { c ->
        val b = c.bodyObject()
        val corp = memberCorp(c, b.s("corpNo"))
        val sellerId = b.s("sellerId") ?: throw ApiError(Codes.BAD_PARAM, "商家不能为空")
        val account = c.store.corporateAccounts.firstOrNull { it.id == b.i("id") && it.corpNo == corp.corpNo }
            ?: throw ApiError(Codes.BAD_PARAM, "请选择退款账户")
        val balance = c.store.balanceAccounts.firstOrNull { it.corpNo == corp.corpNo && it.sellerId == sellerId }
            ?: throw ApiError(Codes.NOT_FOUND, "余额账户不存在")
        if (c.store.withdraws.values.any { it.corpNo == corp.corpNo && it.sellerId == sellerId && it.status == "1" })
            throw ApiError(Codes.BAD_STATE, "已有退款申请正在处理中")
        val amount = b.d("amount") ?: throw ApiError(Codes.BAD_PARAM, "退款金额不能为空")
        if (balance.availableAmount <= 0) throw ApiError(Codes.BAD_STATE, "暂无可申请退款的预付款")
        if (Math.abs(amount - balance.availableAmount) > 0.005) throw ApiError(CODE_AMOUNT_CHANGED, "可退款金额已变化，请重新申请")
        val withdraw = Withdraw(
            withdrawNo = c.store.nextNo("TK"), corpNo = corp.corpNo, sellerId = sellerId, amount = amount,
            accountId = account.id, createTime = Store.now()
        )
        c.store.withdraws[withdraw.withdrawNo] = withdraw
        balance.frozenAmount += amount
        account.source = "2"
        withdraw.withdrawNo
    }

    // 提现记录列表: the company's refunds (with a seller, of a status), newest first, paged.
    router.get("/payment/balanceAccountRecord/withdrawListApp") { c ->
        val corp = memberCorp(c, c.q("corpNo"))
        val sellerId = c.q("sellerId")
        val status = c.q("status")
        val found = c.store.withdraws.values
            .filter { it.corpNo == corp.corpNo && (sellerId == null || it.sellerId == sellerId) && (status == null || it.status == status) }
            .sortedByDescending { it.createTime }
        page(c, found) { w ->
            val a = c.store.corporateAccounts.firstOrNull { it.id == w.accountId }
            obj(
                "withdrawNo" to w.withdrawNo, "createTime" to w.createTime, "amount" to Views.num(w.amount),
                "payAcct" to a?.payAcct, "payAcctName" to a?.payAcctName, "payBankNo" to a?.payBankNo, "acctBank" to a?.acctBank,
                "status" to w.status, "remark" to w.remark, "paymentVoucherList" to emptyList<Any>()
            )
        }
    }

    // 优惠券列表: the company's coupons, usable first; status 0 usable, 1 used, 2 expired.
    router.get("/marketing/coupon/") { c ->
        val corp = memberCorp(c, c.q("corpNo"))
        val status = c.qInt("status")
        c.store.userCoupons.filter { it.corpNo == corp.corpNo }
            .map { it to couponStatus(it) }
            .filter { status == null || it.second == status }
            .sortedWith(compareBy<Pair<UserCoupon, Int>> { it.second }.thenBy { it.first.endTime })
            .map { (cp, st) -> couponResp(cp, st, c.store, null) }
    }

    // 商品可用优惠券 (the product page and its coupon choice): the usable coupons, each flagged 1 when
    // it fits the listing, amount and quantity, with what it would take off (maxRealDiscountAmount);
    // available is the fitting one that takes off most, unavailable one for the listing that waits
    // on its thresholds.
    router.get("/marketing/coupon/couponRespByResource") { c ->
        val corp = memberCorp(c, c.q("corpNo"))
        val resource = c.q("oilCode")?.let { c.store.resources[it] }
        val amount = c.q("shouldReceiveAmount")?.toDoubleOrNull()
        val quantity = c.q("quantity")?.toDoubleOrNull()
        val usable = c.store.userCoupons.filter { it.corpNo == corp.corpNo && couponStatus(it) == 0 }
        val all = usable.map { cp ->
            couponResp(cp, 0, c.store, couponUnfit(cp, resource, amount, quantity))
                .apply { put("maxRealDiscountAmount", Views.num(couponDiscount(cp, amount, quantity))); put("waitToUse", 0) }
        }
        val fit = all.filter { it["couponUseFlag"] == 1 }
        val waiting = usable.indices.firstOrNull { all[it]["couponUseFlag"] == 0 && couponUnfit(usable[it], resource, null, null) == null }
        obj(
            "couponAvailable" to if (fit.isNotEmpty()) "1" else "0", "couponAvailableNum" to fit.size,
            "available" to fit.maxByOrNull { (it["maxRealDiscountAmount"] as Number).toDouble() },
            "unavailable" to waiting?.let { all[it] }, "allMyCouponResps" to all
        )
    }

    // 卡包列表: type 1 contracts (paid orders), 2 invoices (issued, with their pictures), 5 commission
    // sheets (picked-up pickups: the card shows 提油单号 and opens the pickup); paged.
    router.get("/order/order/listCardBag") { c ->
        val corp = memberCorp(c, c.q("corpNo"))
        val type = c.qInt("type") ?: 1
        val rows: List<Map<String, Any?>> = when (type) {
            1 -> c.store.orders.values.filter { it.corpNo == corp.corpNo && (it.status == "PAID" || it.status == "COMPLETED") }
                .sortedByDescending { it.createTime }
                .map { obj("orderId" to it.orderNo, "showTime" to time(it.createTime), "quantity" to Views.num(it.quantity), "unit" to "t", "amount" to Views.money(it.amount)) }
            2 -> c.store.invoices.values.filter { it.corpNo == corp.corpNo && it.status == 2 }.sortedByDescending { it.invoiceTime }
                .map { obj("orderId" to it.invoiceNo, "showTime" to it.invoiceTime, "amount" to Views.money(it.amount), "vourcherUrlList" to it.invoiceUrlList.map { u -> c.store.url(u) }) }
            5 -> c.store.pickups.values.filter { it.corpNo == corp.corpNo && it.status == "PICKED_UP" }
                .sortedByDescending { it.createTime }
                .map { obj("orderId" to it.pickupNo, "showTime" to time(it.createTime), "quantity" to Views.num(it.quantity), "unit" to "t") }
            else -> emptyList()
        }
        page(c, rows) { it }
    }

    // 下载合同: the contract file of a paid order of the user's company.
    router.get("/mall/order/contract/downloadUrl/{orderId}/{type}") { c ->
        val u = c.user()
        val order = c.store.orders[c.p("orderId")]?.takeIf { it.corpNo in u.corpNos } ?: throw ApiError(Codes.NOT_FOUND, "订单不存在")
        if (order.status != "PAID" && order.status != "COMPLETED") throw ApiError(Codes.BAD_STATE, "订单未支付，暂无合同")
        "https://files.example/contract/${order.orderNo}-${c.p("type")}.pdf"
    }

    // 个人中心广告
    router.get("/agg/ad/getPersonalCenterAd") { c ->
        obj("ads" to visibleAds(c, "personal_center").map { Views.adCommonModel(it, c.store) }, "availableNum" to 0,
            "corpTag" to (c.store.currentCompany(c.userOrNull())?.corpTag ?: 0))
    }

    // 我的页面提货单: the buyer's pickups still to be collected (pickupStatus 2), newest first.
    router.get("/order/pickup/getPickOrderInMypage") { c ->
        val u = c.user()
        val buyer = c.q("buyerId") ?: u.userNo
        if (buyer != u.userNo) throw ApiError(Codes.FORBIDDEN, "无权查看")
        c.store.pickups.values.filter { it.userNo == buyer && it.status == "APPLIED" }.sortedByDescending { it.createTime }.map { p ->
            val r = c.store.resources.values.firstOrNull { it.oilModel == p.oilModel }
            obj("pickupId" to p.pickupNo, "buyerId" to p.userNo, "pickupStatus" to 2, "frontPickupWay" to p.frontPickupWay,
                "oilModel" to p.oilModel, "oilType" to r?.oilType, "pickupQuantity" to Views.num(p.quantity), "unit" to "t",
                "createTime" to time(p.createTime))
        }
    }

    // 更新客户信息: the signed-in user's mobile, nickname or email.
    router.put("/app/customer/user") { c ->
        val u = c.user()
        val b = c.bodyObject()
        b.s("mobile")?.let { m ->
            if (!Regex("1[3-9]\\d{9}").matches(m)) throw ApiError(Codes.BAD_PARAM, "手机号格式不正确")
            if (c.store.users.values.any { it.mobile == m && it.userNo != u.userNo }) throw ApiError(Codes.BAD_STATE, "该手机号已被使用")
        }
        b.s("email")?.let { if (!Regex("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+").matches(it)) throw ApiError(Codes.BAD_PARAM, "邮箱格式不正确") }
        b.s("nickName")?.let { if (it.isBlank()) throw ApiError(Codes.BAD_PARAM, "昵称不能为空") }
        b.s("mobile")?.let { u.mobile = it }
        b.s("nickName")?.let { u.nickName = it }
        b.s("email")?.let { u.email = it }
        obj("mobile" to u.mobile, "nickName" to u.nickName, "email" to u.email)
    }

    // 编辑公司信息: the current company's name or contact, by its administrator.
    router.put("/app/customer/user/company") { c ->
        val u = c.user()
        val corp = c.store.currentCompany(u) ?: throw ApiError(Codes.NOT_FOUND, "请先加入企业")
        if (u.role != "admin") throw ApiError(Codes.FORBIDDEN, "仅管理员可修改企业信息")
        val b = c.bodyObject()
        b.s("contactPhone")?.let { if (!Regex("1[3-9]\\d{9}").matches(it)) throw ApiError(Codes.BAD_PARAM, "手机号格式不正确") }
        b.s("companyName")?.let { corp.corpName = it }
        b.s("contactPerson")?.let { corp.contactPerson = it }
        b.s("contactPhone")?.let { corp.contactPhone = it }
        obj("companyName" to corp.corpName, "contactPerson" to corp.contactPerson, "contactPhone" to corp.contactPhone)
    }

    // 编辑成员信息: a member of the administrator's current company, by user id: mobile, name, roles and status there.
    router.put("/user/corp/editMember") { c ->
        val u = c.user()
        val corp = c.store.currentCompany(u) ?: throw ApiError(Codes.NOT_FOUND, "请先加入企业")
        if (u.role != "admin") throw ApiError(Codes.FORBIDDEN, "仅管理员可编辑成员")
        val b = c.bodyObject()
        // an applicant awaiting review (EndpointsTeam): the role the reviewer picks before approving
        c.store.joinRequests.firstOrNull { it.id == b.i("id") && it.corpNo == corp.corpNo && it.status == 1 && b.i("status") == 1 }?.let { r ->
            r.role = b.s("role")?.takeIf { it.isNotBlank() } ?: throw ApiError(Codes.BAD_PARAM, "请选择成员角色")
            return@put "保存成功"
        }
        val member = c.store.users.values.firstOrNull { it.id == b.i("id") && corp.corpNo in it.corpNos }
            ?: throw ApiError(Codes.NOT_FOUND, "成员不存在")
        val mobile = b.s("memberMobile")
        if (mobile != null && mobile != member.mobile) {
            if (!Regex("1[3-9]\\d{9}").matches(mobile)) throw ApiError(Codes.BAD_PARAM, "手机号格式不正确")
            if (c.store.users.values.any { it.mobile == mobile }) throw ApiError(Codes.BAD_STATE, "该手机号已被使用")
            member.mobile = mobile
        }
        b.s("memberName")?.let { if (it.isBlank()) throw ApiError(Codes.BAD_PARAM, "姓名不能为空"); member.nickName = it }
        b.s("role")?.takeIf { it.isNotBlank() }?.let { member.corpRoles[corp.corpNo] = it }
        b.i("status")?.let { member.corpStatus[corp.corpNo] = it }
        "保存成功"
    }
}

// ---- helpers ----------------------------------------------------------------------------------

/** The company [corpNo] (else the current one) when the signed-in user belongs to it. */
private fun memberCorp(c: Call, corpNo: String?): Company {
    val u = c.user()
    val no = corpNo ?: u.currentCorpNo ?: throw ApiError(Codes.BAD_PARAM, "企业编号不能为空")
    val corp = c.store.companies[no] ?: throw ApiError(Codes.NOT_FOUND, "企业不存在")
    if (no !in u.corpNos) throw ApiError(Codes.FORBIDDEN, "无权查看该企业")
    return corp
}

private fun balanceItem(a: BalanceAccount, store: Store) = obj(
    "corpNo" to a.corpNo, "corpName" to store.companies[a.corpNo]?.corpName,
    "sellerId" to a.sellerId, "sellerName" to store.sellerCompany(a.sellerId)?.corpName,
    "totalAmount" to Views.num(a.totalAmount), "frozenAmount" to Views.num(a.frozenAmount),
    "availableAmount" to Views.num(a.availableAmount)
)

/** 1 once spent, 2 after its end time, else 0 (usable). */
fun couponStatus(cp: UserCoupon): Int = when {
    cp.usedOrderNo != null -> 1
    (Store.parseTime(cp.endTime) ?: Long.MAX_VALUE) < System.currentTimeMillis() -> 2
    else -> 0
}

/** Why [cp] can't go on an order of [r] of [amount] and [quantity] (a null one is not checked), or null when it fits. */
fun couponUnfit(cp: UserCoupon, r: OilResource?, amount: Double?, quantity: Double?): String? = when {
    r != null && cp.sellerId != null && cp.sellerId != r.sellerId -> "仅限指定商家使用"
    r != null && cp.oilType != null && cp.oilType != r.oilType -> "仅限指定油品使用"
    amount != null && (cp.requireOrderAmount ?: 0.0) > amount -> "未达到使用金额"
    quantity != null && (cp.requireOilQuantity ?: 0.0) > quantity -> "未达到使用数量"
    else -> null
}

/** What [cp] takes off an order of [amount] and [quantity]: discountType 0 its amount a ton up to maxDiscountAmount, else its amount; never more than the order. */
fun couponDiscount(cp: UserCoupon, amount: Double?, quantity: Double?): Double {
    val off = if (cp.discountType == 0) (cp.discountAmount * (quantity ?: 0.0)).coerceAtMost(cp.maxDiscountAmount ?: Double.MAX_VALUE) else cp.discountAmount
    return Math.round(off.coerceAtMost(amount ?: off) * 100) / 100.0
}

private fun couponResp(cp: UserCoupon, status: Int, store: Store, unfitReason: String?) = obj(
    "id" to cp.id, "couponId" to cp.id, "activityName" to cp.activityName, "discountType" to cp.discountType,
    "discountAmount" to Views.num(cp.discountAmount), "maxDiscountAmount" to cp.maxDiscountAmount?.let { Views.num(it) },
    "requireOrderAmount" to Views.num(cp.requireOrderAmount ?: 0.0), "requireOilQuantity" to Views.num(cp.requireOilQuantity ?: 0.0),
    "sellerName" to cp.sellerId?.let { store.sellerCompany(it)?.corpName }, "oilTypeCn" to cp.oilType?.let { Views.oilTypeName(it) },
    "startTime" to cp.startTime, "endTime" to cp.endTime, "status" to status,
    "statusCn" to when (status) { 1 -> "已使用"; 2 -> "已过期"; else -> "可使用" },
    "couponUseFlag" to if (status == 0 && unfitReason == null) 1 else 0, "disableReason" to unfitReason
)


private fun time(epochMillis: Long): String =
    LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(epochMillis), Store.ZONE).format(Store.TIME_FORMAT)
