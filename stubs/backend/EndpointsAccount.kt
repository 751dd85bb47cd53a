package com.privora.stubserver

import com.google.gson.JsonParser
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ThreadLocalRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESedeKeySpec
import javax.imageio.ImageIO

/*
 * Sign-in (SMS code with slider check, password, one-key), the current company and the
 * company switch, and the account settings (change password, cancel account, log out).
 *
 * Rules: an SMS goes out only with a fresh DES3 smsToken ({"timestamp","mobile"} under the shared
 * key, config des3_key, the app's manifest DES3_KEY) and a slider token from a solved puzzle; a code
 * is good for CODE_TTL_MS and once; after MAX_FAILURES wrong codes or passwords a sign-in needs the
 * slider solved again (positionX). Passwords come DES3-encrypted on sign-in.
 */

/** "slider needed": the app opens the slider puzzle (LoginActivity / LoginByPwdActivity / ChangePasswordAct). */
const val CODE_SLIDER_NEEDED = "A0909"

/** "slider wrong or expired": the app opens a new puzzle. */
const val CODE_SLIDER_FAILED = "A0119"

private const val CODE_TTL_MS = 5 * 60_000L
private const val SMS_INTERVAL_MS = 60_000L
private const val SLIDER_TTL_MS = 5 * 60_000L
private const val SLIDER_TOLERANCE = 5
private const val MAX_FAILURES = 3
private const val PICTURE_W = 280
private const val PICTURE_H = 160
private const val BLOCK = 50

fun Endpoints.registerAccount(router: Router) {
    // 获取滑块验证: a new puzzle for the mobile (the picture with its hole, the piece, the answer).
    router.get("/user/seller/user/getSlider") { c ->
        val mobile = c.q("mobile") ?: throw ApiError(Codes.BAD_PARAM, "手机号不能为空")
        val rnd = ThreadLocalRandom.current()
        val puzzle = SliderPuzzle(rnd.nextInt(BLOCK + 10, PICTURE_W - BLOCK), rnd.nextInt(5, PICTURE_H - BLOCK - 5), System.currentTimeMillis())
        c.store.sliders[mobile] = puzzle
        val (shade, piece) = sliderImages(puzzle)
        obj("positionX" to puzzle.x, "positionY" to puzzle.y, "shadeImage" to shade, "sliderImg" to piece, "type" to "slider")
    }

    // 校验滑块: the piece's x against the puzzle's; a solved puzzle gives a one-use token for an SMS.
    router.post("/user/seller/user/common/verifySlider") { c ->
        val b = c.bodyObject()
        val mobile = b.s("mobile") ?: throw ApiError(Codes.BAD_PARAM, "手机号不能为空")
        solveSlider(c.store, mobile, b.d("positionX"))
        val token = UUID.randomUUID().toString().replace("-", "")
        c.store.sliderTokens[token] = mobile
        obj("token" to token)
    }

    // 发短信: a code for login or reset_password, after the request and slider checks.
    router.post("/user/seller/user/sendsms") { c ->
        val b = c.bodyObject()
        val store = c.store
        val mobile = checkMobile(store, b.s("mobile"), b.s("mobileAreaCode"))
        val type = b.s("type") ?: throw ApiError(Codes.BAD_PARAM, "短信类型不能为空")
        if (type != "login" && type != "reset_password") throw ApiError(Codes.BAD_PARAM, "不支持的短信类型")
        checkSmsToken(store, b.s("smsToken"), mobile)
        val sliderToken = b.s("sliderToken")
        if (sliderToken == null || store.sliderTokens[sliderToken] != mobile) throw ApiError(CODE_SLIDER_NEEDED, "请先完成滑块验证")
        store.sliderTokens.remove(sliderToken)
        if (type == "reset_password" && store.userByMobile(mobile) == null) throw ApiError(Codes.NOT_FOUND, "该手机号未注册")
        val key = "sms_$type:$mobile"
        val last = store.codeSentAt[key]
        if (last != null && System.currentTimeMillis() - last < SMS_INTERVAL_MS) throw ApiError(Codes.BAD_STATE, "验证码发送过于频繁，请稍后再试")
        store.generateCode("sms_$type", mobile)
        store.codeSentAt[key] = System.currentTimeMillis()
        null
    }

    // 验证码登录: signs in (or registers) the mobile with the code it was sent.
    router.post("/user/acct/login/mobile") { c ->
        val b = c.bodyObject()
        val store = c.store
        val mobile = checkMobile(store, b.s("mobile"), b.s("mobileAreaCode"))
        val smsCode = b.s("smsCode") ?: throw ApiError(Codes.BAD_PARAM, "请输入验证码")
        sliderIfNeeded(store, mobile, b.d("positionX"))
        if (!takeCode(store, "sms_login", mobile, smsCode)) {
            store.loginFailures[mobile] = (store.loginFailures[mobile] ?: 0) + 1
            throw ApiError(Codes.BAD_PARAM, "验证码错误或已失效")
        }
        store.loginFailures.remove(mobile)
        signInOrRegister(store, mobile, b.s("mobileAreaCode") ?: "86")
    }

    // 一键登录: the carrier's token names the SIM's number ("sim:<mobile>:<32 hex>", the carrier SDK
    // stand-in com.cmic.sso.sdk.auth.AuthnHelper); each token is taken once. The number signs in, or
    // registers as with an SMS code.
    router.post("/app/auth/login/oneKey") { c ->
        val token = c.bodyObject().s("token") ?: throw ApiError(Codes.BAD_PARAM, "一键登录令牌不能为空")
        val mobile = Regex("sim:(1[3-9]\\d{9}):[0-9a-f]{32}").matchEntire(token)?.groupValues?.get(1)
        if (mobile == null || !c.store.oneKeyTokens.add(token)) throw ApiError(Codes.BAD_PARAM, "一键登录失败，请使用验证码登录")
        signInOrRegister(c.store, mobile)
    }

    // 密码登录: the DES3-encrypted password against the account's.
    router.post("/user/acct/login/password") { c ->
        val b = c.bodyObject()
        val store = c.store
        val mobile = checkMobile(store, b.s("mobile"), b.s("mobileAreaCode"))
        val sealed = b.s("password") ?: throw ApiError(Codes.BAD_PARAM, "请输入密码")
        sliderIfNeeded(store, mobile, b.d("positionX"))
        val password = try {
            des3Decrypt(store, sealed)
        } catch (e: Exception) {
            throw ApiError(Codes.BAD_PARAM, "密码校验失败")
        }
        val user = store.userByMobile(mobile)
        if (user == null || user.password != password) {
            store.loginFailures[mobile] = (store.loginFailures[mobile] ?: 0) + 1
            throw ApiError(Codes.BAD_PARAM, "账号或密码错误")
        }
        store.loginFailures.remove(mobile)
        loginUserVO(user, store.issueToken(user.userNo), false)
    }

    // 查询客户信息: the signed-in user, their current company and whether a cancellation is pending.
    router.get("/app/customer/detail") { c ->
        val u = c.user()
        val corp = c.store.currentCompany(u)
        obj(
            "id" to u.id, "userNo" to u.userNo, "mobile" to u.mobile, "nickName" to u.nickName,
            "companyName" to corp?.corpName, "corpNo" to corp?.corpNo, "corpType" to (corp?.corpType ?: 2),
            "certificationStatus" to corp?.certificationStatus, "role" to roleCodes(u),
            "logoutStatus" to if (u.userNo in c.store.cancellations) 1 else 0,
            "userAccount" to obj("mobile" to u.mobile, "nickName" to u.nickName, "email" to u.email, "mobileAreaCode" to u.mobileAreaCode, "userNo" to u.userNo, "status" to 1)
        )
    }

    // 当前公司信息: the company in use, or the user's personal identity when they have none.
    router.get("/user/corp/myCurrentCorpInfo") { c ->
        val u = c.user()
        c.store.currentCompany(u)?.let { corpInfoResp(it, c.store) }
            ?: obj("corpType" to 2, "corpName" to u.nickName, "contactPerson" to u.nickName, "contactPhone" to u.mobile)
    }

    // 我的公司列表: the user's companies, only the certified ones when asked.
    router.get("/user/corp/myCorpList") { c ->
        val u = c.user()
        val onlyCertified = c.q("onlyCorpStatusCertified")?.toBoolean() == true
        u.corpNos.mapNotNull { c.store.companies[it] }
            .filter { !onlyCertified || it.certificationStatus == "certified" }
            .map {
                obj(
                    "corpNo" to it.corpNo, "corpName" to it.corpName, "corpType" to it.corpType,
                    "certificationStatus" to it.certificationStatus, "showStatus" to showStatus(it),
                    "dangerousCertificationStatus" to it.dangerousCertificationStatus
                )
            }
    }

    // 公司详情: a company the user belongs to or created.
    router.get("/user/corp/corpInfo/{corpNo}") { c ->
        val u = c.user()
        val corp = c.store.companies[c.p("corpNo")] ?: throw ApiError(Codes.NOT_FOUND, "企业不存在")
        if (corp.corpNo !in u.corpNos && corp.creatorUserNo != u.userNo) throw ApiError(Codes.FORBIDDEN, "无权查看该企业")
        corpInfoResp(corp, c.store)
    }

    // 切换公司: makes one of the user's certified companies the current one.
    router.post("/user/corp/change") { c ->
        val u = c.user()
        val corpNo = c.bodyObject().s("corpNo") ?: throw ApiError(Codes.BAD_PARAM, "请选择企业")
        val corp = c.store.companies[corpNo] ?: throw ApiError(Codes.NOT_FOUND, "企业不存在")
        if (corpNo !in u.corpNos) throw ApiError(Codes.FORBIDDEN, "您不是该企业成员")
        if (corp.certificationStatus != "certified") throw ApiError(Codes.BAD_STATE, "该企业尚未完成认证，无法切换")
        u.currentCorpNo = corpNo
        corpNo
    }

    // 登出: ends this session.
    router.put("/user/account/center/logout") { c ->
        c.user()
        c.store.revokeToken(c.token!!)
        null
    }

    // 重置密码: a new password for the signed-in user, with the reset_password code sent to them.
    router.put("/user/acct/password/reset") { c ->
        val u = c.user()
        val b = c.bodyObject()
        if ((b.s("userNo") ?: u.userNo) != u.userNo || (b.s("mobile") ?: u.mobile) != u.mobile) throw ApiError(Codes.FORBIDDEN, "只能修改本人密码")
        val smsCode = b.s("smsCode") ?: throw ApiError(Codes.BAD_PARAM, "请输入验证码")
        val password = b.s("password") ?: throw ApiError(Codes.BAD_PARAM, "请输入新密码")
        if (password.length !in 8..20 || password.none { it.isDigit() } || password.none { it.isLetter() } || !password.all { it.isLetterOrDigit() })
            throw ApiError(Codes.BAD_PARAM, "密码需为8-20位字母和数字组合")
        if (password == u.password) throw ApiError(Codes.BAD_PARAM, "新密码不能与原密码相同")
        if (!takeCode(c.store, "sms_reset_password", u.mobile, smsCode)) throw ApiError(Codes.BAD_PARAM, "验证码错误或已失效")
        u.password = password
        u.passwordUpdateTime = System.currentTimeMillis()
        u.resetStatus = 0
        obj("mobile" to u.mobile, "userNo" to u.userNo)
    }

    // 注销账号: files a cancellation request for review, unless one is pending or orders are unpaid.
    router.post("/app/auth/logout") { c ->
        val u = c.user()
        if (u.userNo in c.store.cancellations) throw ApiError(Codes.BAD_STATE, "账号注销申请审核中，请勿重复申请")
        if (c.store.orders.values.any { it.userNo == u.userNo && it.status == "UNPAID" }) throw ApiError(Codes.BAD_STATE, "您有未支付的订单，暂不能注销账号")
        c.store.cancellations[u.userNo] = System.currentTimeMillis()
        "注销申请已提交"
    }
}

// ---- helpers ----------------------------------------------------------------------------------

/**
 * The mobile without spaces; a mainland (86) number must be 11 digits starting 13-19. Without a
 * code, a registered number is checked against the country code it registered with.
 */
private fun checkMobile(store: Store, mobile: String?, areaCode: String?): String {
    val m = mobile?.replace(" ", "") ?: throw ApiError(Codes.BAD_PARAM, "手机号不能为空")
    val code = areaCode ?: store.userByMobile(m)?.mobileAreaCode
    val mainland = code == null || code == "86"
    if (mainland && !Regex("1[3-9]\\d{9}").matches(m) || !mainland && !Regex("\\d{4,16}").matches(m)) throw ApiError(Codes.BAD_PARAM, "手机号格式不正确")
    return m
}

/** Signs in the user with this mobile, registering a new user (no company) for a new mobile with its country code. */
private fun signInOrRegister(store: Store, mobile: String, mobileAreaCode: String = "86"): Map<String, Any?> {
    val existing = store.userByMobile(mobile)
    val user = existing ?: User(
        userNo = "U" + store.nextId("user"), mobile = mobile, nickName = "用户" + mobile.takeLast(4),
        passwordUpdateTime = System.currentTimeMillis(), mobileAreaCode = mobileAreaCode
    ).also {
        it.id = it.userNo.drop(1).toInt()
        store.users[it.userNo] = it
    }
    return loginUserVO(user, store.issueToken(user.userNo), existing == null)
}

/** The smsToken must decrypt to {"timestamp": within CODE_TTL_MS of now, "mobile": this mobile}. */
private fun checkSmsToken(store: Store, smsToken: String?, mobile: String) {
    val ok = try {
        val json = JsonParser.parseString(des3Decrypt(store, smsToken ?: "")).asJsonObject
        json.s("mobile") == mobile && Math.abs(System.currentTimeMillis() - (json.s("timestamp")?.toLong() ?: 0L)) <= CODE_TTL_MS
    } catch (e: Exception) {
        false
    }
    if (!ok) throw ApiError(Codes.BAD_PARAM, "短信请求校验失败")
}

/** Checks the piece's x against the mobile's puzzle; the puzzle is spent either way. */
private fun solveSlider(store: Store, mobile: String, positionX: Double?) {
    val puzzle = store.sliders.remove(mobile) ?: throw ApiError(CODE_SLIDER_NEEDED, "请先完成滑块验证")
    if (System.currentTimeMillis() - puzzle.issuedAt > SLIDER_TTL_MS) throw ApiError(CODE_SLIDER_FAILED, "滑块已过期，请重新验证")
    if (positionX == null || Math.abs(positionX - puzzle.x) > SLIDER_TOLERANCE) throw ApiError(CODE_SLIDER_FAILED, "滑块验证失败，请重试")
    store.loginFailures.remove(mobile)
}

/** After MAX_FAILURES failed sign-ins the request must carry a solved slider's positionX. */
private fun sliderIfNeeded(store: Store, mobile: String, positionX: Double?) {
    if ((store.loginFailures[mobile] ?: 0) >= MAX_FAILURES) solveSlider(store, mobile, positionX)
}

/** True (and the code spent) when [code] is the live code last sent for purpose/mobile. */
private fun takeCode(store: Store, purpose: String, mobile: String, code: String): Boolean {
    val key = "$purpose:$mobile"
    val sent = store.codeSentAt[key] ?: return false
    if (System.currentTimeMillis() - sent > CODE_TTL_MS || store.codes[key] != code) return false
    store.codes.remove(key)
    store.codeSentAt.remove(key)
    return true
}

private fun des3Decrypt(store: Store, base64: String): String {
    val key = SecretKeyFactory.getInstance("DESede")
        .generateSecret(DESedeKeySpec((store.config("des3_key") ?: error("no des3_key")).toByteArray(Charsets.UTF_8)))
    val cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding")
    cipher.init(Cipher.DECRYPT_MODE, key)
    return String(cipher.doFinal(Base64.getDecoder().decode(base64)), Charsets.UTF_8)
}

/** The app's role codes (RoleType): admin = 系统管理员 and 油品管理, member = 采购员. */
private fun roleCodes(u: User): String = when (u.role) {
    "admin" -> "2,5"
    "member" -> "3"
    else -> ""
}

private fun loginUserVO(u: User, token: String, firstLogin: Boolean) = obj(
    "userNo" to u.userNo, "id" to u.id, "mobile" to u.mobile, "nickName" to u.nickName,
    "tokenType" to 1, "role" to roleCodes(u), "token" to token, "firstLogin" to firstLogin
)

private fun showStatus(corp: Company): String = when (corp.certificationStatus) {
    "certified" -> "manual_pass"
    "certify_auditing" -> "processing"
    else -> corp.certificationStatus
}

/** CorpInfoResp of a company: contact (its creator), member count, certification states and bank accounts. */
private fun corpInfoResp(corp: Company, store: Store): Map<String, Any?> {
    val creator = corp.creatorUserNo?.let { store.users[it] }
    return obj(
        "corpNo" to corp.corpNo, "corpName" to corp.corpName, "corpType" to corp.corpType,
        "contactPerson" to (corp.contactPerson ?: creator?.nickName), "contactPhone" to (corp.contactPhone ?: creator?.mobile),
        "corpMemberCount" to store.users.values.count { corp.corpNo in it.corpNos }.toString(),
        "hadCertification" to (corp.certificationStatus == "certified"),
        "hasDangerousCertification" to (corp.dangerousCertificationStatus == 1),
        "corpCertificationResult" to obj("certificationStatus" to corp.certificationStatus, "corpNo" to corp.corpNo, "remark" to corp.remark),
        "corpAcctInfoList" to store.corporateAccounts.filter { it.corpNo == corp.corpNo }.map {
            obj("id" to it.id, "acctBank" to it.acctBank, "payAcct" to it.payAcct, "payAcctName" to it.payAcctName,
                "payBankNo" to it.payBankNo, "bankCode" to it.bankCode, "source" to it.source)
        },
        "frontStatus" to corp.certificationStatus, "showStatus" to showStatus(corp),
        "rejectReason" to if (corp.certificationStatus == "certify_failed") corp.remark else null,
        "takeDeliveryAddr" to store.deliveryAddresses.values.filter { it.corpNo == corp.corpNo }.map { orderAddressItem(it) }
    )
}

/** The puzzle's picture with a dark hole at (x, y) and the piece cut from it, as Base64 PNGs. */
private fun sliderImages(p: SliderPuzzle): Pair<String, String> {
    val picture = BufferedImage(PICTURE_W, PICTURE_H, BufferedImage.TYPE_INT_RGB)
    for (x in 0 until PICTURE_W) for (y in 0 until PICTURE_H) {
        picture.setRGB(x, y, Color(40 + x * 150 / PICTURE_W, 90 + y * 120 / PICTURE_H, 170 - (x + y) % 40).rgb)
    }
    val piece = BufferedImage(BLOCK, BLOCK, BufferedImage.TYPE_INT_RGB)
    for (x in 0 until BLOCK) for (y in 0 until BLOCK) {
        piece.setRGB(x, y, picture.getRGB(p.x + x, p.y + y))
        picture.setRGB(p.x + x, p.y + y, Color(30, 30, 30).rgb)
    }
    fun png(img: BufferedImage): String = ByteArrayOutputStream().use { out ->
        ImageIO.write(img, "png", out)
        Base64.getEncoder().encodeToString(out.toByteArray())
    }
    return png(picture) to png(piece)
}
