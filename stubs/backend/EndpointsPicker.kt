package com.privora.stubserver

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.ResolverStyle

/*
 * Pickers (提油信息): the drivers, escorts and vehicles a company sends to fetch oil. A member
 * lists the company's pickers and adds or edits them for the company they are working in; the
 * company has at most one default. The paste recognition reads a picker out of free text, and the
 * picker form shows its guide only on a user's first visit. Served here: getPickupInfoList,
 * addPickupInfo, updatePickupInfo, identifyPickupInfo, isFirstVisit.
 */

private val PICKER_MOBILE = Regex("^1[3-9]\\d{9}$")
private val ID_WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
private val BIRTH = DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT)

/** A resident ID number: 17 digits, a real birth date (yyyyMMdd at 7-14) and the MOD 11-2 check character. */
private fun validIdCard(id: String): Boolean {
    if (!Regex("^\\d{17}[\\dXx]$").matches(id)) return false
    val birth = try {
        LocalDate.parse(id.substring(6, 14), BIRTH)
    } catch (e: Exception) {
        return false
    }
    if (birth.year < 1900 || birth.isAfter(LocalDate.now(Store.ZONE))) return false
    val sum = (0 until 17).sumOf { (id[it] - '0') * ID_WEIGHTS[it] }
    return "10X98765432"[sum % 11] == id[17].uppercaseChar()
}

/** The companies the user may manage pickers of: those they belong to or created. */
private fun mayManage(c: Call, corpNo: String): Boolean {
    val user = c.user()
    return corpNo in user.corpNos || c.store.companies[corpNo]?.creatorUserNo == user.userNo
}

/** Reads and checks a Picker body into [p] (all but its id, company and owner). */
private fun fillPicker(p: Picker, b: JsonObject) {
    val driver = b.s("driver")?.trim() ?: throw ApiError(Codes.BAD_PARAM, "请输入司机姓名")
    val driverPhone = b.s("driverPhone")?.trim().orEmpty()
    if (!PICKER_MOBILE.matches(driverPhone)) throw ApiError(Codes.BAD_PARAM, "司机手机号码格式错误")
    val driverIdCard = b.s("driverIdCard")?.trim()?.uppercase().orEmpty()
    if (!validIdCard(driverIdCard)) throw ApiError(Codes.BAD_PARAM, "司机身份证号码格式错误")
    val escorter = b.s("escorter")?.trim() ?: throw ApiError(Codes.BAD_PARAM, "请输入押运人员姓名")
    val escorterPhone = b.s("escorterPhone")?.trim().orEmpty()
    if (!PICKER_MOBILE.matches(escorterPhone)) throw ApiError(Codes.BAD_PARAM, "押运人员手机号码格式错误")
    val escorterIdCard = b.s("escorterIdCard")?.trim()?.uppercase().orEmpty()
    if (!validIdCard(escorterIdCard)) throw ApiError(Codes.BAD_PARAM, "押运人员身份证号码格式错误")
    val plate = b.s("plateNumber")?.trim()?.uppercase() ?: throw ApiError(Codes.BAD_PARAM, "请输入车牌号码")
    p.driver = driver
    p.driverPhone = driverPhone
    p.driverIdCard = driverIdCard
    p.escorter = escorter
    p.escorterPhone = escorterPhone
    p.escorterIdCard = escorterIdCard
    p.plateNumber = plate
    p.trailerNumber = b.s("trailerNumber")?.trim()?.uppercase()
    p.defaultInfo = b.bool("defaultInfo") ?: false
}

/** The same crew and vehicle may stand only once in a company. */
private fun checkUnique(store: Store, p: Picker) {
    val twin = store.pickers.values.firstOrNull {
        it.corpNo == p.corpNo && it.pickupInfoId != p.pickupInfoId && it.driverIdCard == p.driverIdCard &&
            it.escorterIdCard == p.escorterIdCard && it.plateNumber == p.plateNumber
    }
    if (twin != null) throw ApiError(Codes.BAD_STATE, "该提油信息已存在")
}

/** Keeps [p] the company's only default picker when it is marked default. */
private fun keepOneDefaultPicker(store: Store, p: Picker) {
    if (!p.defaultInfo) return
    store.pickers.values.filter { it.corpNo == p.corpNo && it.pickupInfoId != p.pickupInfoId }.forEach { it.defaultInfo = false }
}

fun pickerView(p: Picker) = obj(
    "pickupInfoId" to p.pickupInfoId, "driver" to p.driver, "driverPhone" to p.driverPhone, "driverIdCard" to p.driverIdCard,
    "escorter" to p.escorter, "escorterPhone" to p.escorterPhone, "escorterIdCard" to p.escorterIdCard,
    "plateNumber" to p.plateNumber, "trailerNumber" to p.trailerNumber, "lastSelect" to p.lastSelect, "defaultInfo" to p.defaultInfo
)

fun Endpoints.registerPickers(router: Router) {
    // 提货人列表: the company's pickers, the default first, then the newest.
    router.get("/order/pickup/getPickupInfoList") { c ->
        val user = c.user()
        val corpNo = c.q("corpNo")?.takeIf { it != "null" } ?: throw ApiError(Codes.BAD_PARAM, "企业编号不能为空")
        c.store.companies[corpNo] ?: throw ApiError(Codes.NOT_FOUND, "企业不存在")
        if (!mayManage(c, corpNo)) throw ApiError(Codes.FORBIDDEN, "无权查看该企业的提油信息")
        c.q("userNo")?.takeIf { it != "null" && it != user.userNo }?.let { throw ApiError(Codes.FORBIDDEN, "用户不匹配") }
        c.store.pickers.values.filter { it.corpNo == corpNo }
            .sortedWith(compareByDescending<Picker> { it.defaultInfo }.thenByDescending { it.createTime })
            .map { pickerView(it) }
    }

    // 添加提货人: for the company the user is working in; answers the new id.
    router.post("/order/pickup/addPickupInfo") { c ->
        val user = c.user()
        val corpNo = user.currentCorpNo ?: throw ApiError(Codes.BAD_STATE, "请先加入企业")
        val p = Picker(pickupInfoId = "P" + c.store.nextId("picker"), corpNo = corpNo, userNo = user.userNo, createTime = Store.now())
        fillPicker(p, c.bodyObject())
        checkUnique(c.store, p)
        keepOneDefaultPicker(c.store, p)
        c.store.pickers[p.pickupInfoId] = p
        p.pickupInfoId
    }

    // 更新提货人信息: a picker of a company the user belongs to.
    router.post("/order/pickup/updatePickupInfo") { c ->
        val b = c.bodyObject()
        val id = b.s("pickupInfoId") ?: throw ApiError(Codes.BAD_PARAM, "提油信息id不能为空")
        val old = c.store.pickers[id] ?: throw ApiError(Codes.NOT_FOUND, "提油信息不存在")
        if (!mayManage(c, old.corpNo)) throw ApiError(Codes.FORBIDDEN, "无权修改该提油信息")
        val p = old.copy()
        fillPicker(p, b)
        checkUnique(c.store, p)
        keepOneDefaultPicker(c.store, p)
        c.store.pickers[id] = p
        id
    }

    // 识别提货人: names after 司机/押运, mobiles and ID numbers in the order written (driver's first), the
    // plate and the trailer (挂) number.
    router.post("/order/pickup/identifyPickupInfo") { c ->
        c.user()
        val text = c.bodyObject().s("text") ?: throw ApiError(Codes.BAD_PARAM, "暂无内容可识别")
        fun name(label: String) = Regex("$label[^\\u4e00-\\u9fa5]*([\\u4e00-\\u9fa5]{2,4}?)(?=[^\\u4e00-\\u9fa5]|$)").find(text)?.groupValues?.get(1)
        val phones = Regex("(?<!\\d)1[3-9]\\d{9}(?!\\d)").findAll(text).map { it.value }.toList()
        val ids = Regex("(?<!\\d)\\d{17}[\\dXx](?![\\dXx])").findAll(text).map { it.value.uppercase() }.toList()
        val plates = Regex("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{4,6}挂?").findAll(text.uppercase()).map { it.value }.toList()
        obj(
            "driver" to name("司机(?:姓名)?"), "driverPhone" to phones.getOrNull(0), "driverIdCard" to ids.getOrNull(0),
            "escorter" to name("押运(?:人员|员)?(?:姓名)?"), "escorterPhone" to phones.getOrNull(1), "escorterIdCard" to ids.getOrNull(1),
            "plateNumber" to plates.firstOrNull { !it.endsWith("挂") }, "trailerNumber" to plates.firstOrNull { it.endsWith("挂") }
        )
    }

    // 是否第一次访问提货人页面: true once per user, the first time they open the picker form.
    router.get("/order/pickup/isFirstVisit") { c ->
        c.store.pickerFormVisitors.add(c.user().userNo)
    }
}
