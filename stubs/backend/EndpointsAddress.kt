package com.privora.stubserver

import com.google.gson.JsonObject

/*
 * Delivery addresses (收货地址): a company's addresses, listed, added, edited and deleted
 * by its members (AddressParam in, AddressItem out). A company has at most one default address:
 * saving one with defaultAddress 1 clears the mark on the others.
 */

private val MOBILE = Regex("^1[3-9]\\d{9}$")

/** The company [corpNo] when the user belongs to it (member or creator), else FORBIDDEN. */
private fun ownCompany(c: Call, corpNo: String?): Company {
    val user = c.user()
    val no = corpNo?.takeIf { it.isNotBlank() && it != "null" } ?: throw ApiError(Codes.BAD_PARAM, "企业编号不能为空")
    val corp = c.store.companies[no] ?: throw ApiError(Codes.NOT_FOUND, "企业不存在")
    if (no !in user.corpNos && corp.creatorUserNo != user.userNo) throw ApiError(Codes.FORBIDDEN, "无权操作该企业的收货地址")
    return corp
}

/** A code field sent as a string ("440100", "0", "null" or blank); 0 when absent. */
private fun JsonObject.code(name: String): Int {
    val v = s(name)?.takeIf { it != "null" } ?: return 0
    return v.toIntOrNull() ?: throw ApiError(Codes.BAD_PARAM, "参数${name}格式错误")
}

/** Reads and checks an AddressParam body into [a] (all but id and corpNo). */
private fun fill(a: DeliveryAddress, b: JsonObject) {
    val city = b.code("city")
    val district = b.code("district")
    if (city <= 0) throw ApiError(Codes.BAD_PARAM, "请选择收货城市")
    // The city's province, and the district must lie in the city (same first four digits).
    val province = city / 10000 * 10000
    val sentProvince = b.code("province")
    if (sentProvince != 0 && sentProvince != province) throw ApiError(Codes.BAD_PARAM, "省份与城市不匹配")
    if (district != 0 && district / 100 != city / 100) throw ApiError(Codes.BAD_PARAM, "区县与城市不匹配")
    val detail = b.s("detailAddress")?.trim() ?: throw ApiError(Codes.BAD_PARAM, "请输入收货地址")
    val receiver = b.s("receiver")?.trim() ?: throw ApiError(Codes.BAD_PARAM, "请输入联系人")
    val phone = b.s("receiverPhone")?.trim().orEmpty()
    if (!MOBILE.matches(phone)) throw ApiError(Codes.BAD_PARAM, "手机号码格式错误")
    a.province = province
    a.city = city
    a.district = district
    a.detailAddress = detail
    a.receiver = receiver
    a.receiverPhone = phone
    a.latitude = b.s("latitude")
    a.longitude = b.s("longitude")
    a.defaultAddress = if (b.i("defaultAddress") == 1) 1 else 0
}

/** Keeps [a] the company's only default address when it is marked default. */
private fun keepOneDefault(store: Store, a: DeliveryAddress) {
    if (a.defaultAddress != 1) return
    store.deliveryAddresses.values.filter { it.corpNo == a.corpNo && it.id != a.id }.forEach { it.defaultAddress = 0 }
}

private fun addressItem(a: DeliveryAddress) = obj(
    "id" to a.id,
    "corpNo" to a.corpNo,
    "userNo" to a.userNo,
    "province" to a.province,
    "city" to a.city,
    "district" to a.district,
    "adcode" to (if (a.district != 0) a.district else a.city).toString(),
    "detailAddress" to a.detailAddress,
    "receiver" to a.receiver,
    "receiverPhone" to a.receiverPhone,
    "latitude" to a.latitude,
    "longitude" to a.longitude,
    "defaultAddress" to a.defaultAddress
)

fun Endpoints.registerAddress(router: Router) {
    // 收货地址列表: the company's addresses, the default first, then the newest first.
    router.get("/user/corp/takeDelivery/{corpNo}") { c ->
        val corp = ownCompany(c, c.p("corpNo"))
        c.store.deliveryAddresses.values.filter { it.corpNo == corp.corpNo }
            .sortedWith(compareByDescending<DeliveryAddress> { it.defaultAddress }.thenByDescending { it.id })
            .map { addressItem(it) }
    }

    // 添加收货地址: the new address's id.
    router.post("/user/corp/takeDelivery/save") { c ->
        val b = c.bodyObject()
        val corp = ownCompany(c, b.s("corpNo"))
        val a = DeliveryAddress(corpNo = corp.corpNo, userNo = c.user().userNo)
        fill(a, b)
        a.id = c.store.nextId("address").toInt()
        c.store.deliveryAddresses[a.id] = a
        keepOneDefault(c.store, a)
        a.id.toString()
    }

    // 更新收货地址: an address of one of the user's companies.
    router.post("/user/corp/takeDelivery/update") { c ->
        val b = c.bodyObject()
        val id = b.i("id") ?: throw ApiError(Codes.BAD_PARAM, "地址id不能为空")
        val a = c.store.deliveryAddresses[id] ?: throw ApiError(Codes.NOT_FOUND, "收货地址不存在")
        ownCompany(c, a.corpNo)
        val edited = a.copy()
        fill(edited, b)
        c.store.deliveryAddresses[id] = edited
        keepOneDefault(c.store, edited)
        id.toString()
    }

    // 删除收货地址
    router.get("/user/corp/takeDelivery/delete/{id}") { c ->
        val id = c.p("id").toIntOrNull() ?: throw ApiError(Codes.BAD_PARAM, "地址id格式错误")
        val a = c.store.deliveryAddresses[id] ?: throw ApiError(Codes.NOT_FOUND, "收货地址不存在")
        ownCompany(c, a.corpNo)
        c.store.deliveryAddresses.remove(id)
        id.toString()
    }
}
