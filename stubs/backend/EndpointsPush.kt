package com.privora.stubserver

/*
 * Push registration. After a sign-in the app binds this device's JPush registration id to
 * the user (PushUtil.handBody after setAlias); on logout it clears the binding (after deleteAlias,
 * once the session token is already gone, so the clear names the user instead of a token).
 *
 * Rules: one registration id belongs to one user at a time (binding it again moves it); a user may
 * have several devices; only the bound user's number clears a binding; clearing one that is not
 * bound changes nothing.
 */
fun Endpoints.registerPush(router: Router) {
    // 极光绑定: binds the registration id to the signed-in user.
    router.post("/message/api/jpush/bind/add") { c ->
        val u = c.user()
        val b = c.bodyObject()
        val registrationId = b.s("registrationId") ?: throw ApiError(Codes.BAD_PARAM, "registrationId不能为空")
        if ((b.s("userId") ?: u.userNo) != u.userNo) throw ApiError(Codes.FORBIDDEN, "只能绑定本人账号")
        c.store.pushBindings[registrationId] =
            PushBinding(registrationId, u.userNo, b.s("mobile") ?: u.mobile, b.s("platform"), b.s("deviceId"), Store.now())
        "绑定成功"
    }

    // 极光解绑: clears the registration id's binding to the user named.
    router.post("/message/api/jpush/bind/clear") { c ->
        val b = c.bodyObject()
        val registrationId = b.s("registrationId") ?: throw ApiError(Codes.BAD_PARAM, "registrationId不能为空")
        val userNo = b.s("userId") ?: throw ApiError(Codes.BAD_PARAM, "userId不能为空")
        val binding = c.store.pushBindings[registrationId]
        if (binding != null && binding.userNo != userNo) throw ApiError(Codes.FORBIDDEN, "该设备未绑定此账号")
        c.store.pushBindings.remove(registrationId)
        "解绑成功"
    }
}
