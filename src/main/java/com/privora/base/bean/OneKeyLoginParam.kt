package com.privora.base.bean

/**
 * 一键登录请求 body for POST /app/auth/login/oneKey: the token the carrier's SDK handed back for the
 * SIM's number (AuthLoginSdk).
 */
data class OneKeyLoginParam(var token: String? = null)
