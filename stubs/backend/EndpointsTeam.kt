package com.privora.stubserver

/*
 * Searching companies, asking to join one, and the company's team: its members and
 * the join requests an administrator reviews.
 */

fun Endpoints.registerTeam(router: Router) {
    // 按名称搜索企业: companies whose name contains the text.
    router.get("/user/corp/corpListByLikeName") { c ->
        c.user()
        val name = c.q("corpName")?.trim() ?: throw ApiError(Codes.BAD_PARAM, "请输入企业名称")
        c.store.companies.values.filter { it.corpName.contains(name) }
            .map { obj("corpName" to it.corpName, "corpNo" to it.corpNo, "certificationStatus" to it.certificationStatus) }
    }

    // 申请加入公司: a request that waits for the company's administrator.
    router.post("/user/corp/applyToJoin") { c ->
        val u = c.user()
        val corpNo = c.bodyObject().s("corpNo") ?: throw ApiError(Codes.BAD_PARAM, "请选择企业")
        c.store.companies[corpNo] ?: throw ApiError(Codes.NOT_FOUND, "企业不存在")
        if (corpNo in u.corpNos) throw ApiError(Codes.BAD_STATE, "您已是该企业成员")
        if (c.store.joinRequests.any { it.corpNo == corpNo && it.userNo == u.userNo && it.status == 1 })
            throw ApiError(Codes.BAD_STATE, "您已申请加入该企业，请等待审核")
        c.store.joinRequests += JoinRequest(
            id = c.store.nextId("joinRequest").toInt(), corpNo = corpNo, userNo = u.userNo, createTime = Store.now()
        )
        "申请成功"
    }

    // 团队成员: the company's members (on the job) and the requests to join it, newest first.
    router.get("/user/corp/listCorpMember/{corpNo}") { c ->
        val u = c.user()
        val corp = c.store.companies[c.p("corpNo")] ?: throw ApiError(Codes.NOT_FOUND, "企业不存在")
        if (corp.corpNo !in u.corpNos) throw ApiError(Codes.FORBIDDEN, "无权查看该企业")
        val requests = c.store.joinRequests.filter { it.corpNo == corp.corpNo && it.status != 2 }.reversed()
            .map { r -> memberRow(corp, c.store.users[r.userNo], r.id, r.status, r.role, r.remark, r.createTime) }
        val members = c.store.users.values.filter { corp.corpNo in it.corpNos }.map { m ->
            val joined = c.store.joinRequests.lastOrNull { it.corpNo == corp.corpNo && it.userNo == m.userNo && it.status == 2 }
            memberRow(corp, m, m.id, m.corpStatus[corp.corpNo] ?: 2, m.corpRoles[corp.corpNo] ?: joined?.role ?: memberRoles(m), null, joined?.createTime)
        }
        requests + members
    }

    // 审核成员: result 1 approves with the given role (the user joins the company), 2 refuses.
    router.post("/user/corp/auditMember") { c ->
        val u = c.user()
        val corp = c.store.currentCompany(u) ?: throw ApiError(Codes.NOT_FOUND, "请先加入企业")
        if (u.role != "admin") throw ApiError(Codes.FORBIDDEN, "仅管理员可审核成员")
        val b = c.bodyObject()
        val r = c.store.joinRequests.firstOrNull { it.id == b.i("id") && it.corpNo == corp.corpNo }
            ?: throw ApiError(Codes.NOT_FOUND, "申请不存在")
        if (r.status != 1) throw ApiError(Codes.BAD_STATE, "该申请已审核")
        val applicant = c.store.users[r.userNo] ?: throw ApiError(Codes.NOT_FOUND, "用户不存在")
        when (b.i("result")) {
            1 -> {
                val role = b.s("role")?.takeIf { it.isNotBlank() } ?: throw ApiError(Codes.BAD_PARAM, "请选择成员角色")
                r.status = 2
                r.role = role
                if (corp.corpNo !in applicant.corpNos) applicant.corpNos += corp.corpNo
                if (applicant.currentCorpNo == null) applicant.currentCorpNo = corp.corpNo
            }
            2 -> { r.status = -1; r.remark = b.s("remark")?.takeIf { it.isNotBlank() } }
            else -> throw ApiError(Codes.BAD_PARAM, "审核结果错误")
        }
        true
    }

    // 待审核数: requests awaiting the administrator of the current company.
    router.get("/app/corp/member/audit/count") { c ->
        val u = c.user()
        val corp = c.store.currentCompany(u)
        if (corp == null || u.role != "admin") 0
        else c.store.joinRequests.count { it.corpNo == corp.corpNo && it.status == 1 }
    }

    // 退出公司: the given company (or the current one); its only administrator may not leave.
    router.post("/user/corp/leave") { c -> leaveCompany(c, c.bodyObject().s("corpNo")) }
    router.post("/app/corp/member/leave") { c -> leaveCompany(c, null) }

    // 是否有审核中的加入申请
    router.get("/app/corp/member/auditing") { c ->
        val u = c.user()
        c.store.joinRequests.any { it.userNo == u.userNo && it.status == 1 }
    }
}

private fun leaveCompany(c: Call, corpNo: String?): String {
    val u = c.user()
    val corp = (corpNo ?: u.currentCorpNo)?.let { c.store.companies[it] } ?: throw ApiError(Codes.NOT_FOUND, "企业不存在")
    if (corp.corpNo !in u.corpNos) throw ApiError(Codes.FORBIDDEN, "您不是该企业成员")
    val admins = c.store.users.values.filter { corp.corpNo in it.corpNos && it.role == "admin" }
    if (u.role == "admin" && admins.size <= 1) throw ApiError(Codes.BAD_STATE, "您是该企业唯一的管理员，无法退出")
    u.corpNos.remove(corp.corpNo)
    if (u.currentCorpNo == corp.corpNo) u.currentCorpNo = u.corpNos.firstOrNull()
    return "退出成功"
}

/** The role codes of a seeded member (RoleType): 2 system administrator and 5 oil management, or 3 buyer. */
private fun memberRoles(u: User): String = when (u.role) {
    "admin" -> "2,5"
    "member" -> "3"
    else -> ""
}

/** CorpMemberVO of a member or an applicant. */
private fun memberRow(corp: Company, u: User?, id: Int, status: Int, role: String?, remark: String?, createTime: String?) = obj(
    "id" to id, "corpNo" to corp.corpNo, "corpName" to corp.corpName, "userNo" to u?.userNo, "mobile" to u?.mobile,
    "memberName" to u?.nickName, "role" to role, "status" to status, "remark" to remark,
    "createTime" to createTime, "registerTime" to createTime
)

/* A company's bank accounts (对公账户), the branch search, and the ABC e-sign an ABC account needs. */

fun Endpoints.registerBankAccounts(router: Router) {
    // 根据名称查询银行: branches whose name contains the text.
    router.get("/payment/settlementBank/queryBankByName/{bankName}") { c ->
        val name = c.p("bankName").trim()
        c.store.settlementBanks.filter { it.bankName.contains(name) }
            .map { obj("id" to it.id, "bankName" to it.bankName, "bankCode" to it.bankCode, "interBankNo" to it.interBankNo) }
    }

    // 查询是否需要签约: an ABC account of the company that is not signed yet.
    router.get("/payment/abcSign/needSign") { c ->
        val corp = accountCorp(c, c.q("userNo"))
        c.q("bankType") == "ABC" && "${corp.corpNo}:${c.q("bankNo")}" !in c.store.abcSignedAccounts
    }

    // 发送签约短信: a code to the given mobile for the e-sign.
    router.post("/payment/abc/sendSignMsg") { c ->
        c.user()
        val b = c.bodyObject()
        if (b.s("certNo").isNullOrBlank()) throw ApiError(Codes.BAD_PARAM, "请输入统一信用代码")
        val mobile = b.s("mobile")?.takeIf { Regex("1[3-9]\\d{9}").matches(it) } ?: throw ApiError(Codes.BAD_PARAM, "手机号码有误")
        c.store.generateCode("abcSign", mobile)
        null
    }

    // 签约: with the code sent to the mobile, signs the company's account number (the app saves the account alongside).
    router.post("/payment/abc/sign") { c ->
        val b = c.bodyObject()
        val corp = accountCorp(c, b.s("userNo"))
        val mobile = b.s("mobile") ?: throw ApiError(Codes.BAD_PARAM, "请输入手机号码")
        if (b.s("msgCode") == null || c.store.codes["abcSign:$mobile"] != b.s("msgCode")) throw ApiError(Codes.BAD_PARAM, "验证码错误")
        val number = b.s("bankNo")?.replace(" ", "")?.takeIf { Regex("\\d{8,30}").matches(it) } ?: throw ApiError(Codes.BAD_PARAM, "对公账号格式不正确")
        c.store.codes.remove("abcSign:$mobile")
        c.store.abcSignedAccounts += "${corp.corpNo}:$number"
        null
    }

    router.post("/user/corp/addCorporateAcct") { c ->
        val b = c.bodyObject()
        val corp = accountCorp(c, b.s("corpNo"))
        // Each signing try adds the number again, sent beside /payment/abc/sign in no fixed order:
        // the company's record of that ABC number is updated whether or not it is signed yet.
        val number = b.s("payAcct")?.replace(" ", "")
        val held = c.store.corporateAccounts.firstOrNull { it.corpNo == corp.corpNo && it.payAcct == number && it.bankCode == "ABC" }
        val acct = held ?: CorporateAccount(id = c.store.nextId("corporateAccount").toInt(), corpNo = corp.corpNo)
        fillAccount(c, acct, b)
        if (held == null) c.store.corporateAccounts += acct
        "添加成功"
    }

    router.put("/user/corp/editCorporateAcct") { c ->
        val b = c.bodyObject()
        val corp = accountCorp(c, b.s("corpNo"))
        val acct = c.store.corporateAccounts.firstOrNull { it.id == b.i("id") && it.corpNo == corp.corpNo }
            ?: throw ApiError(Codes.NOT_FOUND, "对公账户不存在")
        fillAccount(c, acct, b)
        "更新成功"
    }

    router.delete("/user/corp/delCorporateAcct/{id}") { c ->
        val id = c.p("id").toIntOrNull() ?: throw ApiError(Codes.BAD_PARAM, "参数id格式错误")
        val acct = c.store.corporateAccounts.firstOrNull { it.id == id } ?: throw ApiError(Codes.NOT_FOUND, "对公账户不存在")
        accountCorp(c, acct.corpNo)
        c.store.corporateAccounts.remove(acct)
        "删除成功"
    }
}

/** The company [corpNo] when the signed-in user belongs to it. */
private fun accountCorp(c: Call, corpNo: String?): Company {
    val u = c.user()
    val corp = corpNo?.let { c.store.companies[it] } ?: throw ApiError(Codes.NOT_FOUND, "企业不存在")
    if (corp.corpNo !in u.corpNos) throw ApiError(Codes.FORBIDDEN, "您不是该企业成员")
    return corp
}

/** Checks and copies the account fields of an add or edit; one number once per company. */
private fun fillAccount(c: Call, acct: CorporateAccount, b: com.google.gson.JsonObject) {
    val name = b.s("payAcctName")?.trim().takeUnless { it.isNullOrEmpty() } ?: throw ApiError(Codes.BAD_PARAM, "请输入对公账号名称")
    val bank = b.s("acctBank")?.trim().takeUnless { it.isNullOrEmpty() } ?: throw ApiError(Codes.BAD_PARAM, "请输入开户行名称")
    val number = b.s("payAcct")?.replace(" ", "")?.takeIf { Regex("\\d{8,30}").matches(it) } ?: throw ApiError(Codes.BAD_PARAM, "对公账号格式不正确")
    val bankNo = b.s("payBankNo")?.trim()?.takeIf { Regex("\\d{12}").matches(it) } ?: throw ApiError(Codes.BAD_PARAM, "开户联行号格式不正确")
    if (c.store.corporateAccounts.any { it !== acct && it.corpNo == acct.corpNo && it.payAcct == number }) throw ApiError(Codes.BAD_STATE, "该对公账号已存在")
    acct.payAcctName = name; acct.acctBank = bank; acct.payAcct = number; acct.payBankNo = bankNo
    acct.bankCode = b.s("bankCode") ?: c.store.settlementBanks.firstOrNull { it.bankName == bank }?.bankCode
}

/* Company certification and the company's contact. */

fun Endpoints.registerCertification(router: Router) {
    // 企业认证: certifies the given company (one the user created or administers), else creates one; review follows.
    router.post("/user/corp/certification") { c ->
        val u = c.user()
        val b = c.bodyObject()
        val name = b.s("corpName")?.trim().takeUnless { it.isNullOrEmpty() } ?: throw ApiError(Codes.BAD_PARAM, "请输入企业名称")
        val person = b.s("contactPerson")?.trim().takeUnless { it.isNullOrEmpty() } ?: throw ApiError(Codes.BAD_PARAM, "请输入办理人姓名")
        val phone = b.s("contactPhone")?.trim()?.takeIf { Regex("1[3-9]\\d{9}").matches(it) } ?: throw ApiError(Codes.BAD_PARAM, "手机号码有误")
        if (c.store.companies.values.any { it.corpName == name && it.corpNo != b.s("corpNo") }) throw ApiError(Codes.BAD_STATE, "该企业已存在，请申请加入")
        val corp = b.s("corpNo")?.let { no ->
            val found = c.store.companies[no] ?: throw ApiError(Codes.NOT_FOUND, "企业不存在")
            if (found.creatorUserNo != u.userNo && !(no in u.corpNos && u.role == "admin")) throw ApiError(Codes.FORBIDDEN, "无权认证该企业")
            if (found.certificationStatus == "certified" || found.certificationStatus == "certify_auditing")
                throw ApiError(Codes.BAD_STATE, "该企业已认证或正在审核中")
            found
        } ?: Company(corpNo = "C" + (3000 + c.store.nextId("company")), creatorUserNo = u.userNo).also {
            c.store.companies[it.corpNo] = it
            u.corpNos += it.corpNo
        }
        corp.corpName = name; corp.contactPerson = person; corp.contactPhone = phone
        corp.certificationStatus = "certify_auditing"; corp.remark = null
        corp.corpNo
    }

    // 编辑公司信息: the contact person or phone, by the company's creator or administrator.
    router.put("/user/corp/editCorpInfo") { c ->
        val u = c.user()
        val b = c.bodyObject()
        val corp = b.s("corpNo")?.let { c.store.companies[it] } ?: throw ApiError(Codes.NOT_FOUND, "企业不存在")
        if (corp.creatorUserNo != u.userNo && !(corp.corpNo in u.corpNos && u.role == "admin")) throw ApiError(Codes.FORBIDDEN, "无权编辑该企业")
        b.s("contactPerson")?.let { if (it.isBlank()) throw ApiError(Codes.BAD_PARAM, "请输入办理人姓名"); corp.contactPerson = it.trim() }
        b.s("contactPhone")?.let {
            if (!Regex("1[3-9]\\d{9}").matches(it.trim())) throw ApiError(Codes.BAD_PARAM, "手机号码有误")
            corp.contactPhone = it.trim()
        }
        "编辑成功"
    }
}
