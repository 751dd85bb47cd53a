package com.privora.stubserver

/*
 * Jobs 32 and 33: searching companies, asking to join one, and the company's team: its members and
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
            memberRow(corp, m, m.id, 2, joined?.role ?: memberRoles(m), null, joined?.createTime)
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

    // 是否有审核中的加入申请
    router.get("/app/corp/member/auditing") { c ->
        val u = c.user()
        c.store.joinRequests.any { it.userNo == u.userNo && it.status == 1 }
    }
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
