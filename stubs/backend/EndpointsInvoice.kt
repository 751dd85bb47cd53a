package com.privora.stubserver

import com.google.gson.JsonObject
import java.util.UUID

/*
 * Invoices (我的发票): a company's invoice header (发票抬头), the orders it may still invoice,
 * invoice applications over one order each with its receipt pictures (出库单), and the records and
 * details of its invoices. Only paid (PAID, 已购买) or finished (COMPLETED, 已完成) orders that have
 * no invoice yet can be invoiced; an application needs the company's header.
 */

private val MOBILE = Regex("^1[3-9]\\d{9}$")
private val EMAIL = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")
/** 统一社会信用代码 / 纳税人识别号: 15 to 20 digits and capital letters */
private val TAX_NO = Regex("^[0-9A-Z]{15,20}$")

/** The company [corpNo] when the user belongs to it (member or creator), else FORBIDDEN. */
private fun ownCompany(c: Call, corpNo: String?): Company {
    val user = c.user()
    val no = corpNo?.takeIf { it.isNotBlank() && it != "null" } ?: throw ApiError(Codes.BAD_PARAM, "企业编号不能为空")
    val corp = c.store.companies[no] ?: throw ApiError(Codes.NOT_FOUND, "企业不存在")
    if (no !in user.corpNos && corp.creatorUserNo != user.userNo) throw ApiError(Codes.FORBIDDEN, "无权查看该企业的发票")
    return corp
}

/** True when [o] may be invoiced: paid or finished, and no invoice applied for over it yet. */
private fun invoiceable(store: Store, o: Order) =
    (o.status == "PAID" || o.status == "COMPLETED") && store.invoices.values.none { it.orderId == o.orderNo }

private fun required(b: JsonObject, name: String, message: String): String =
    b.s(name)?.trim() ?: throw ApiError(Codes.BAD_PARAM, message)

private fun invoiceOrder(store: Store, o: Order): Map<String, Any?> {
    val r = store.resources[o.resourceCode]
    return obj(
        "orderId" to o.orderNo,
        "createTime" to java.time.Instant.ofEpochMilli(o.createTime).atZone(Store.ZONE).format(Store.TIME_FORMAT),
        "oilType" to r?.oilType,
        "oilModel" to o.oilModel,
        "sellerName" to store.sellerCompany(OrderViews.sellerId(o, store))?.corpName,
        "settlementAmount" to o.amount,
        "frontStatus" to if (o.status == "COMPLETED") "finished" else "buyed"
    )
}

private fun header(h: InvoiceHeader) = obj(
    "corpNo" to h.corpNo, "corpName" to h.corpName, "dutyParagraph" to h.dutyParagraph,
    "registeredAddress" to h.registeredAddress, "registeredMobile" to h.registeredMobile,
    "bankName" to h.bankName, "bankAccount" to h.bankAccount, "userNo" to h.userNo
)

fun Endpoints.registerInvoice(router: Router) {
    // 发票抬头: the company's header, or null when it has none yet.
    router.get("/mall/invoice/getInvoiceInfo/{corpNo}") { c ->
        val corp = ownCompany(c, c.p("corpNo"))
        c.store.invoiceHeaders[corp.corpNo]?.let { header(it) }
    }

    // 保存发票抬头: every field required; the tax number is kept in upper case; true when saved.
    router.post("/mall/invoice/updateInvoiceInfo") { c ->
        val b = c.bodyObject()
        val corp = ownCompany(c, b.s("corpNo"))
        val taxNo = required(b, "dutyParagraph", "请输入公司税号").uppercase()
        if (!TAX_NO.matches(taxNo)) throw ApiError(Codes.BAD_PARAM, "公司税号格式错误")
        val h = InvoiceHeader(
            corpNo = corp.corpNo,
            corpName = corp.corpName,
            dutyParagraph = taxNo,
            registeredAddress = required(b, "registeredAddress", "请输入公司注册地址"),
            registeredMobile = required(b, "registeredMobile", "请输入公司注册号码"),
            bankName = required(b, "bankName", "请输入开户银行"),
            bankAccount = required(b, "bankAccount", "请输入银行账号"),
            email = required(b, "email", "请输入电子邮箱"),
            userNo = c.user().userNo
        )
        if (!EMAIL.matches(h.email)) throw ApiError(Codes.BAD_PARAM, "邮箱格式错误")
        c.store.invoiceHeaders[corp.corpNo] = h
        true
    }

    // 可开票订单: the company's paid or finished orders with no invoice yet, the newest first.
    router.get("/mall/order/listUnInvoice/{corpNo}") { c ->
        val corp = ownCompany(c, c.p("corpNo"))
        c.store.orders.values.filter { it.corpNo == corp.corpNo && invoiceable(c.store, it) }
            .sortedByDescending { it.createTime }.map { invoiceOrder(c.store, it) }
    }

    // 开票申请: one invoice over one invoiceable order, with the header as it stands now.
    router.post("/mall/invoice/request") { c ->
        val b = c.bodyObject()
        val user = c.user()
        val corp = ownCompany(c, b.s("corpNo"))
        val h = c.store.invoiceHeaders[corp.corpNo] ?: throw ApiError(Codes.BAD_STATE, "请先添加发票抬头")
        val o = b.s("orderId")?.let { c.store.orders[it] }?.takeIf { it.corpNo == corp.corpNo }
            ?: throw ApiError(Codes.NOT_FOUND, "订单不存在")
        if (!invoiceable(c.store, o)) throw ApiError(Codes.BAD_STATE, "该订单不可开票")
        val receiver = required(b, "vourcherReceiver", "开票信息请补充完整")
        val phone = required(b, "receiverPhone", "开票信息请补充完整")
        if (!MOBILE.matches(phone)) throw ApiError(Codes.BAD_PARAM, "请输入正确的手机号码")
        val address = required(b, "detailAddress", "开票信息请补充完整")
        val receipts = b.getAsJsonArray("receiptVourcherUrlList")?.mapNotNull { e -> e.takeIf { it.isJsonPrimitive }?.asString } ?: emptyList()
        val max = c.store.configInt("receipt_vourcher_max_num", 30)
        if (receipts.isEmpty() || receipts.size > max) throw ApiError(Codes.BAD_PARAM, "出库单至少上传1张，且不能超过${max}张")
        val invoice = Invoice(
            invoiceNo = c.store.nextNo("FP"), corpNo = corp.corpNo, userNo = user.userNo, orderId = o.orderNo,
            amount = o.amount, status = 1, header = h.copy(), vourcherReceiver = receiver, receiverPhone = phone,
            detailAddress = address, receiptVourcherUrlList = receipts.toMutableList(), requestTime = Store.now()
        )
        c.store.invoices[invoice.invoiceNo] = invoice
        invoice.invoiceNo
    }

    // 开票记录: the company's invoices (newest first), the amount being invoiced and the amount not yet applied for.
    router.get("/mall/invoice/getInvoiceRecord") { c ->
        val corp = ownCompany(c, c.q("corpNo"))
        val mine = c.store.invoices.values.filter { it.corpNo == corp.corpNo }.sortedByDescending { it.requestTime }
        obj(
            "processingAmount" to mine.filter { it.status == 1 }.sumOf { it.amount },
            "unRequestAmount" to c.store.orders.values.filter { it.corpNo == corp.corpNo && invoiceable(c.store, it) }.sumOf { it.amount },
            "recordList" to mine.map { i ->
                val o = c.store.orders[i.orderId]
                obj("invoiceAmount" to i.amount, "oilModel" to o?.oilModel, "oilType" to o?.let { c.store.resources[it.resourceCode]?.oilType },
                    "invoiceNo" to i.invoiceNo, "invoiceType" to i.invoiceType, "receiver" to i.vourcherReceiver,
                    "requestTime" to i.requestTime, "status" to i.status)
            }
        )
    }

    // 发票详情: one invoice of a company the user belongs to.
    router.get("/mall/invoice/detail/{invoiceNo}") { c ->
        val i = c.store.invoices[c.p("invoiceNo")] ?: throw ApiError(Codes.NOT_FOUND, "发票不存在")
        ownCompany(c, i.corpNo)
        val o = c.store.orders[i.orderId]
        header(i.header) + obj(
            "id" to i.invoiceNo.takeLast(4).toInt(), "invoiceNo" to i.invoiceNo, "invoiceAmount" to i.amount,
            "invoiceItem" to "*${o?.oilModel}*", "invoiceType" to i.invoiceType, "invoiceTime" to i.invoiceTime,
            "invoiceUrl" to i.invoiceUrlList.firstOrNull()?.let { c.store.url(it) },
            "invoiceUrlList" to i.invoiceUrlList.map { c.store.url(it) }, "logisticsCompany" to i.logisticsCompany,
            "logisticsNo" to i.logisticsNo, "orderId" to i.orderId, "customer" to i.header.corpName, "receiver" to i.vourcherReceiver, "requestTime" to i.requestTime,
            "createTime" to i.requestTime, "status" to i.status, "oilModel" to o?.oilModel,
            "oilType" to o?.let { c.store.resources[it.resourceCode]?.oilType }, "userNo" to i.userNo,
            "vourcherReceiver" to i.vourcherReceiver, "receiverPhone" to i.receiverPhone, "detailAddress" to i.detailAddress,
            "receiptVourcherUrlList" to i.receiptVourcherUrlList.map { c.store.url(it) }
        )
    }

    // 上传图片 (multipart, one part "file"): kept under a new name; the answer is its address.
    router.post("/app/common/upload/image") { c ->
        c.user()
        val boundary = c.headers["content-type"]?.substringAfter("boundary=", "")?.trim('"')?.takeIf { it.isNotEmpty() }
            ?: throw ApiError(Codes.BAD_PARAM, "请上传图片")
        val part = c.rawBody.split("--$boundary").firstOrNull { it.contains("filename=") } ?: throw ApiError(Codes.BAD_PARAM, "请上传图片")
        val head = part.substringBefore("\r\n\r\n")
        val ext = Regex("filename=\"[^\"]*?(\\.[A-Za-z0-9]+)\"").find(head)?.groupValues?.get(1) ?: ""
        val name = UUID.randomUUID().toString().replace("-", "") + ext
        c.store.imageUploads[name] = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        c.store.url("/app/common/image/$name")
    }
}
