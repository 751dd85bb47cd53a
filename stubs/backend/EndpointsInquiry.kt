package com.privora.stubserver

import java.text.SimpleDateFormat
import java.util.Date

/*
 * Endpoints for inquiries (询价): the models of an oil type on the inquiry form, and submitting an
 * inquiry, which waits for a quote under a new inquiry code.
 */

fun Endpoints.registerInquiry(router: Router) {
    // 采购品种: the models the listings name for one oil type, in order.
    router.get("/app/mall/oil/oilmodel") { c ->
        val type = c.qInt("oilType") ?: throw ApiError(Codes.BAD_PARAM, "油品类型不能为空")
        c.store.resources.values.filter { it.oilType == type }.map { it.oilModel }.distinct().sorted()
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
}
