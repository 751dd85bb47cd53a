package com.privora.base.bean

/**
 * 一键登录请求 body for POST /app/auth/login/oneKey. Carrier one-key login is not available, so no
 * code fills it.
 */
class OneKeyLoginParam
