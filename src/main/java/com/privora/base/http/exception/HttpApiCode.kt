package com.privora.base.http.exception

/**
 * @title 网络异常类型
 */
object HttpApiCode {

    /**
     * These internal codes are strings, unlike the HTTP status ints below, so they fit the String
     * errCode of ResultException.
     */
    const val UNKNOWN = "1000"//未知异常

    const val NET_ERROR = "1002"//网络错误

    const val SEVER_ERROR = "1003"//服务器异常

    const val PARSE_ERROR = "1001" //解析异常

    /**
     * HTTP错误
     */
    /**
     * 未授权
     */
    const val UNAUTHORIZED = 401

    /**
     * 禁止访问（Forbidden）
     */
    const val FORBIDDEN = 403

    /**
     * 未找到请求的资源
     */
    const val NOT_FOUND = 404

    /**
     * 响应超时
     */
    const val REQUEST_TIMEOUT = 408

    /**
     * 内部服务器错误
     * 请求未完成，服务器遇到不可预知的情况。
     */
    const val INTERNAL_SERVER_ERROR = 500

    /**
     * 错误网关（bad gateway）服务器错误
     */
    const val BAD_GATEWAY = 502

    /**
     * 代表临时的服务器维护或者过载所以无法处理请求，这个状况是暂时，并且将在一段时间以后恢复。
     */
    const val SERVICE_UNAVAILABLE = 503

    /**
     * 网关超时
     */
    const val GATEWAY_TIMEOUT = 504

    const val SSL_ERROR = "3001"//SSL错误
}
