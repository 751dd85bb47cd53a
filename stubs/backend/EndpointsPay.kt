package com.privora.stubserver

import com.google.gson.JsonObject

/*
 * The cashier of a purchase order (pay ways, the company's accounts, the balance
 * with the seller, the SMS check, the pay route and the payment), re-sent transfer vouchers, and
 * the pickup order's storage and delivery fees.
 *
 * Rules: a company pays only its own unpaid orders; the amount the screen shows must still be the
 * amount unpaid (else A0317, the app offers to re-price); a bank push goes only to a bank the seller
 * has a route for (the stub stands in for the bank and settles it at once); a transfer with vouchers
 * waits for the seller; the balance with the seller pays first when asked and the rest goes the
 * chosen way; credit (赊销) only for companies on the seller's white list; an SMS code is good once.
 */

/** "the amount has changed": the cashier offers to re-price (RefreshCostsDialog). */
const val CODE_PAY_AMOUNT_CHANGED = "A0317"

fun Endpoints.registerPay(router: Router) {
    // 查询首单银行活动: no bank activity is configured in the stub, so none can be joined.
    router.get("/mall/order/checkFirstBcmActivity/detail") { c ->
        PayRules.unpaidOrder(c, c.q("orderId"))
        obj("action" to false, "canJoin" to false)
    }

    // 授信白名单: may the current company buy from the seller on credit.
    router.get("/app/customer/user/credit/white") { c ->
        val corp = PayRules.company(c)
        val sellerId = c.q("sellerId") ?: throw ApiError(Codes.BAD_PARAM, "商家不能为空")
        c.store.creditWhites.any { it.corpNo == corp.corpNo && it.sellerId == sellerId }
    }

    // 企业对公账户: the company's accounts (acctBank: part of the bank's name), with their bank codes.
    router.get("/user/corp/corporateAcctByLikeName") { c ->
        val corp = PayRules.company(c, c.q("corpNo"))
        val like = c.q("acctBank")
        c.store.corporateAccounts.filter { it.corpNo == corp.corpNo && (like == null || it.acctBank.contains(like)) }.map { a ->
            obj("id" to a.id, "corpNo" to a.corpNo, "acctBank" to a.acctBank, "bankCode" to PayRules.bankCode(c.store, a),
                "payAcct" to a.payAcct, "payAcctName" to a.payAcctName, "payBankNo" to a.payBankNo, "source" to a.source,
                "recommendFlag" to 0, "etfsCouponFlag" to false, "showUnSignText" to false)
        }
    }

    // 余额账户统计: the company's balance with one seller (zero when it has none).
    router.get("/payment/balanceAccount/getSellerStatisticalData") { c ->
        val corp = PayRules.company(c, c.q("corpNo"))
        val sellerId = c.q("sellerId") ?: throw ApiError(Codes.BAD_PARAM, "商家不能为空")
        val a = c.store.balanceAccounts.firstOrNull { it.corpNo == corp.corpNo && it.sellerId == sellerId }
        obj("sellerId" to sellerId, "totalAmount" to Views.num(a?.totalAmount ?: 0.0), "frozenAmount" to Views.num(a?.frozenAmount ?: 0.0),
            "availableAmount" to Views.num(a?.availableAmount ?: 0.0))
    }

    // 收款账户: where a transfer to the seller goes; the remark names the paying company.
    router.get("/mall/seller/getTransferInfo/{sellerId}") { c ->
        val corp = PayRules.company(c)
        val sellerId = c.p("sellerId")
        val a = c.store.sellerAccounts.firstOrNull { it.sellerId == sellerId } ?: throw ApiError(Codes.NOT_FOUND, "商家暂无收款账户")
        val sameBank = c.store.corporateAccounts.any { it.corpNo == corp.corpNo && PayRules.bankCode(c.store, it) == a.bankCode }
        obj("corpName" to a.accountName, "corpNo" to a.accountNo, "corpBank" to a.bankName, "remark" to corp.corpNo,
            "recommendMsgRed" to if (sameBank) null else a.bankName.substringBefore("银行") + "银行")
    }

    // 支付方式字典 (dictType app_pay_type, app_pay_type_pickup), in their order.
    router.get("/data/dict/data/getDataConfigByKey") { c ->
        val type = c.q("dictType") ?: throw ApiError(Codes.BAD_PARAM, "字典类型不能为空")
        c.store.payTypes.filter { it.dictType == type }.sortedBy { it.dictSort }.mapIndexed { i, t ->
            obj("id" to i + 1, "dictCode" to i + 1, "dictLabel" to t.dictLabel, "dictValue" to t.dictValue, "dictSort" to t.dictSort,
                "dictTypeId" to t.dictType, "status" to t.status)
        }
    }

    // 支付路由: how a payment from an account at bankCode reaches the seller; none when the seller has no route for that bank.
    router.get("/payment/payRoute/pushPayOrderRoute") { c ->
        c.user()
        val r = c.store.payRoutes.firstOrNull { it.sellerId == c.q("sellerId") && it.bankCode == c.q("bankCode") }
        obj("payMode" to r?.payMode, "payChannel" to r?.payChannel)
    }

    // 支付短信 / 余额支付短信: a code to the signed-in user's mobile, checked once by smsCheck.
    for ((path, purpose) in listOf("/payment/pay" to "pay", "/payment/balanceAccount" to "balancePay")) {
        router.post("$path/sendSms") { c ->
            val u = c.user()
            c.store.generateCode(purpose, u.userNo)
            null
        }
        router.post("$path/smsCheck") { c ->
            val u = c.user()
            val code = c.bodyObject().s("smsCode") ?: throw ApiError(Codes.BAD_PARAM, "请输入验证码")
            if (c.store.codes["$purpose:${u.userNo}"] != code) throw ApiError(Codes.BAD_PARAM, "验证码错误，请重新输入")
            c.store.codes.remove("$purpose:${u.userNo}")
            true
        }
    }

    // 订单金额校验: the amount the cashier shows must still be what is unpaid.
    router.post("/order/order/orderAmountVerification") { c ->
        val b = c.bodyObject()
        val o = PayRules.unpaidOrder(c, b.s("orderId"))
        PayRules.checkAmount(b, PayRules.unpaid(c.store, o))
        obj("orderId" to o.orderNo, "trxamt" to Views.money(PayRules.unpaid(c.store, o)))
    }

    // 支付: the balance first when asked, the rest by the chosen way (see the file's rules).
    router.post("/mall/order/pay") { c ->
        val b = c.bodyObject()
        val o = PayRules.unpaidOrder(c, b.s("orderId"))
        val sellerId = OrderViews.sellerId(o, c.store) ?: throw ApiError(Codes.NOT_FOUND, "商品不存在")
        val due = PayRules.unpaid(c.store, o)
        PayRules.checkAmount(b, due)
        val p = PayRules.pay(c, o.corpNo, sellerId, o.orderNo, due, b.s("payMode"), b.i("corporateAccountId"), b.bool("isBalancePay") == true, b.s("voucher"))
        if (p.status == "payed") o.status = "PAID"
        if (p.status == "payed") c.store.lotBids.firstOrNull { it.saleOrderId == o.orderNo }?.payStatus = "payed"
        PayRules.payVO(c, p, sellerId)
    }

    // 重新上传转账凭证: the vouchers of a transfer the seller sent back, sent again for the seller to confirm.
    router.put("/mall/order/updateVoucher") { c ->
        val b = c.bodyObject()
        val o = OrderViews.own(c, b.s("orderId") ?: throw ApiError(Codes.BAD_PARAM, "订单号不能为空"))
        val p = c.store.orderPayments.firstOrNull { it.orderNo == o.orderNo && it.payMode == "1" && it.status == "paying" && (b.s("payOrderId") == null || it.payOrderId == b.s("payOrderId")) }
            ?: throw ApiError(Codes.BAD_STATE, "该订单没有待确认的转账")
        val urls = b.s("voucher")?.split(",", "，")?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()
        if (urls.isEmpty()) throw ApiError(Codes.BAD_PARAM, "请至少上传一张凭证")
        if (urls.size > 20) throw ApiError(Codes.BAD_PARAM, "最多只能上传20张")
        p.voucher = urls.joinToString(",")
        p.confirmResult = 1
        p.payOrderId
    }

    // 提货支付: a pickup order's storage and delivery fees, paid as an order is.
    router.get("/mall/pickup/pickupPay") { c ->
        val fee = c.store.pickupFees[c.q("pickupId") ?: throw ApiError(Codes.BAD_PARAM, "提货单号不能为空")] ?: throw ApiError(Codes.NOT_FOUND, "提货单不存在")
        if (fee.corpNo !in c.user().corpNos) throw ApiError(Codes.FORBIDDEN, "无权支付该提货单")
        if (fee.status != "UNPAID") throw ApiError(Codes.BAD_STATE, "提货单已支付")
        val p = PayRules.pay(c, fee.corpNo, fee.sellerId, fee.pickupId, fee.totalCost, c.q("payMode"),
            c.qInt("corporateAccountId"), c.q("isBalancePay") == "true", null)
        fee.status = if (p.status == "payed") "PAID" else "PAYING"
        PayRules.payVO(c, p, fee.sellerId)
    }
}

object PayRules {
    /** The signed-in user's company [corpNo] (else the current one). */
    fun company(c: Call, corpNo: String? = null): Company {
        val u = c.user()
        val no = corpNo ?: u.currentCorpNo ?: throw ApiError(Codes.FORBIDDEN, "您还未加入企业")
        if (no !in u.corpNos) throw ApiError(Codes.FORBIDDEN, "无权查看该企业")
        return c.store.companies[no] ?: throw ApiError(Codes.NOT_FOUND, "企业不存在")
    }

    fun unpaidOrder(c: Call, orderId: String?): Order {
        val o = OrderViews.own(c, orderId ?: throw ApiError(Codes.BAD_PARAM, "订单号不能为空"))
        if (o.status != "UNPAID") throw ApiError(Codes.BAD_STATE, "订单已支付或已取消")
        return o
    }

    /** What is left to pay: the amount less the payments made or waiting for the seller. */
    fun unpaid(store: Store, o: Order): Double = o.amount - store.orderPayments.filter { it.orderNo == o.orderNo }.sumOf { it.amount + it.balanceAmount }

    fun checkAmount(b: JsonObject, due: Double) {
        val shown = b.d("partPayAmount") ?: return
        if (Math.abs(shown - due) > 0.005) throw ApiError(CODE_PAY_AMOUNT_CHANGED, "支付金额已变化，请刷新后重新支付")
    }

    /** A seeded account may leave its bank code out: the bank is then told by its name. */
    fun bankCode(store: Store, a: CorporateAccount): String? = a.bankCode
        ?: store.settlementBanks.firstOrNull { a.acctBank.startsWith(it.bankName.substringBefore("银行") + "银行") }?.bankCode

    /** Takes [due] for [ref]: the balance with the seller first when asked, then the way [mode]. */
    fun pay(c: Call, corpNo: String, sellerId: String, ref: String, due: Double, mode: String?, accountId: Int?, useBalance: Boolean, voucher: String?): OrderPayment {
        val balance = c.store.balanceAccounts.firstOrNull { it.corpNo == corpNo && it.sellerId == sellerId }
        val fromBalance = if (useBalance) minOf(due, balance?.availableAmount ?: 0.0).coerceAtLeast(0.0) else 0.0
        val rest = due - fromBalance
        val p = OrderPayment(payOrderId = c.store.nextNo("PAY"), orderNo = ref, corpNo = corpNo, payMode = if (rest <= 0.0) "0" else mode ?: "",
            amount = rest, balanceAmount = fromBalance, createTime = Store.now())
        if (rest > 0.0) when (mode) {
            "4" -> {
                val a = c.store.corporateAccounts.firstOrNull { it.id == accountId && it.corpNo == corpNo } ?: throw ApiError(Codes.BAD_PARAM, "请选择对公账户")
                if (c.store.payRoutes.none { it.sellerId == sellerId && it.bankCode == bankCode(c.store, a) && it.payMode == "4" })
                    throw ApiError(Codes.BAD_STATE, "该账户暂不支持网银支付，请使用其它支付方式")
                p.corporateAccountId = a.id
                p.status = "payed"
            }
            "1" -> {
                p.voucher = voucher?.takeIf { it.isNotBlank() } ?: throw ApiError(Codes.BAD_PARAM, "请至少上传一张凭证")
                p.confirmResult = 1
            }
            "3" -> {}
            "5" -> {
                if (c.store.creditWhites.none { it.corpNo == corpNo && it.sellerId == sellerId }) throw ApiError(Codes.FORBIDDEN, "您暂未开通赊销")
                p.status = "payed"
            }
            else -> throw ApiError(Codes.BAD_PARAM, "请选择支付方式")
        } else p.status = "payed"
        if (fromBalance > 0.0) {
            val account = balance!!
            account.totalAmount -= fromBalance
            c.store.balanceRecords += BalanceRecord(id = c.store.nextId("balanceRecord"), corpNo = corpNo, sellerId = sellerId,
                tradeType = if (ref.startsWith("PO")) "buy_oil_pay" else "pickup_pay", tradeWay = "out", tradeAmount = fromBalance,
                availableAmount = account.availableAmount, refNo = ref, orderType = "order", createTime = Store.now())
        }
        c.store.orderPayments += p
        return p
    }

    /** OrderPayVO: for a transfer, where to send the rest and the remark that names the payment. */
    fun payVO(c: Call, p: OrderPayment, sellerId: String): Map<String, Any?> {
        val to = c.store.sellerAccounts.firstOrNull { it.sellerId == sellerId }
        val transfer = p.payMode == "1" || p.payMode == "3"
        return obj("orderId" to p.orderNo, "trxamt" to Views.money(p.amount), "fullBalancePay" to (p.payMode == "0"),
            "accountType" to p.payMode, "receiveAccountNo" to if (transfer) to?.accountNo else null,
            "receiveName" to if (transfer) to?.accountName else null, "accountName" to if (transfer) to?.bankName else null,
            "remitRemarkCode" to if (transfer) p.payOrderId else null)
    }
}
