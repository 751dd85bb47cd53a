package com.privora.stubserver

/*
 * Customer service: the FAQ's problem types and its paged question list.
 */
fun Endpoints.registerSupport(router: Router) {
    // 常用问题类型: the types in their seed order.
    router.get("/content/questionType/problemType") { c ->
        c.store.problemTypes.map { obj("id" to it.id, "problemDesc" to it.problemDesc, "problemType" to it.problemType) }
    }

    // 常用问题: common=1 gives the common questions; otherwise problemType picks a type. Paged.
    router.get("/content/questionType/pageList") { c ->
        val common = c.qInt("common")
        val type = c.q("problemType")
        if (common != 1 && type == null) throw ApiError(Codes.BAD_PARAM, "问题类型不能为空")
        if (type != null && c.store.problemTypes.none { it.problemType == type }) throw ApiError(Codes.NOT_FOUND, "问题类型不存在")
        val found = c.store.problems.filter { if (common == 1) it.common == 1 else it.problemType == type }
        page(c, found) {
            obj("common" to it.common, "problemContent" to it.problemContent, "problemTitle" to it.problemTitle,
                "problemType" to it.problemType, "problemNo" to it.problemNo)
        }
    }
}
