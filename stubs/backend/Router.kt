package com.privora.stubserver

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/*
 * Routing for the stub backend: a table of HTTP method + path pattern ("/a/{id}/b") -> handler.
 * A handler gets a Call (query, path params, JSON body, bearer token, headers, the store) and
 * returns the response's `data`; it throws ApiError for a business failure.
 */

/** A failure answered as a ResponseData with success=false (HTTP status stays 200 unless given). */
class ApiError(val code: String, message: String, val httpStatus: Int = 200) : RuntimeException(message)

/** The error codes the app reacts to, and the few the stub adds for its own failures. */
object Codes {
    const val OK = "00000"
    /** "no such data" (e.g. no release notice to show); the home screen then shows its ads */
    const val NO_DATA = "00001"
    /** no token: the app logs out and opens login (BaseViewModel.dealException) */
    const val NOT_LOGGED_IN = "A0101"
    /** unknown or expired token: same handling as A0101 */
    const val TOKEN_INVALID = "A0107"
    const val BAD_PARAM = "A0400"
    const val FORBIDDEN = "A0403"
    const val NOT_FOUND = "A0404"
    /** the record exists but its state forbids the request (e.g. a listing taken off the shelf) */
    const val BAD_STATE = "A0410"
    const val UNKNOWN_PATH = "404"
    const val SERVER_ERROR = "B0001"
}

class Call(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    val pathParams: Map<String, String>,
    /** The JSON body, or for a form post a JSON object of its fields; null when empty. */
    val body: JsonElement?,
    val rawBody: String,
    /** Header names in lower case. */
    val headers: Map<String, String>,
    /** The bearer token of the Authorization header, if any. */
    val token: String?,
    val store: Store
) {
    /** A query parameter, null when absent or blank. */
    fun q(name: String): String? = query[name]?.takeIf { it.isNotBlank() }

    fun qInt(name: String): Int? = q(name)?.let { it.toIntOrNull() ?: throw ApiError(Codes.BAD_PARAM, "参数${name}格式错误") }

    fun p(name: String): String = pathParams[name] ?: throw ApiError(Codes.BAD_PARAM, "缺少参数$name")

    fun header(name: String): String? = headers[name.lowercase()]?.takeIf { it.isNotBlank() && it != "null" }

    fun <T> body(cls: Class<T>): T {
        val b = body ?: throw ApiError(Codes.BAD_PARAM, "请求体不能为空")
        return try {
            GSON.fromJson(b, cls) ?: throw ApiError(Codes.BAD_PARAM, "请求体不能为空")
        } catch (e: ApiError) {
            throw e
        } catch (e: Exception) {
            throw ApiError(Codes.BAD_PARAM, "请求参数格式错误")
        }
    }

    fun bodyObject(): JsonObject = body as? JsonObject ?: throw ApiError(Codes.BAD_PARAM, "请求参数格式错误")

    /** The logged-in user; throws the app's logout codes for no token or an unknown one. */
    fun user(): User {
        if (token.isNullOrBlank()) throw ApiError(Codes.NOT_LOGGED_IN, "请先登录")
        return store.userByToken(token) ?: throw ApiError(Codes.TOKEN_INVALID, "登录已失效，请重新登录")
    }

    /** The logged-in user when a valid token came, else null (public endpoints). */
    fun userOrNull(): User? = store.userByToken(token)

    /** Who is looking: the user, else the device (boDeviceId header), else null. */
    fun viewerKey(): String? = userOrNull()?.let { "user:" + it.userNo } ?: header("boDeviceId")?.let { "device:$it" }

    /** The client's location from the boLat / boLong headers, if it sent a usable one. */
    fun location(): Pair<Double, Double>? {
        val lat = header("boLat")?.toDoubleOrNull() ?: return null
        val lng = header("boLong")?.toDoubleOrNull() ?: return null
        return if (lat == 0.0 && lng == 0.0) null else lat to lng
    }

    companion object {
        val GSON: Gson = Gson()
    }
}

class Route(val method: String, val pattern: String, val handler: (Call) -> Any?) {
    private val segments = Router.split(pattern)

    /** Path params when [path] matches, else null. */
    fun match(path: String): Map<String, String>? {
        val parts = Router.split(path)
        if (parts.size != segments.size) return null
        val params = LinkedHashMap<String, String>()
        for (i in segments.indices) {
            val s = segments[i]
            if (s.startsWith("{") && s.endsWith("}")) params[s.substring(1, s.length - 1)] = parts[i]
            else if (s != parts[i]) return null
        }
        return params
    }
}

class Router {
    val routes = mutableListOf<Route>()

    fun add(method: String, pattern: String, handler: (Call) -> Any?) {
        routes += Route(method.uppercase(), pattern, handler)
    }

    fun get(pattern: String, handler: (Call) -> Any?) = add("GET", pattern, handler)
    fun post(pattern: String, handler: (Call) -> Any?) = add("POST", pattern, handler)
    fun put(pattern: String, handler: (Call) -> Any?) = add("PUT", pattern, handler)
    fun delete(pattern: String, handler: (Call) -> Any?) = add("DELETE", pattern, handler)

    /** The route for method + path with its path params; literal routes win over patterns. */
    fun find(method: String, path: String): Pair<Route, Map<String, String>>? =
        routes.filter { it.method == method }
            .sortedBy { it.pattern.count { c -> c == '{' } }
            .firstNotNullOfOrNull { r -> r.match(path)?.let { r to it } }

    /** True when some route has this path under another method (for the 404 message). */
    fun knowsPath(path: String): Boolean = routes.any { it.match(path) != null }

    companion object {
        /** Path segments, ignoring empty ones, so "/a//b/" matches "/a/b". */
        fun split(path: String): List<String> = path.trim().split('/').filter { it.isNotEmpty() }
    }
}

/** The ResponseData envelope the app decodes: errorCode, success, msg, data. */
object Envelope {
    fun ok(data: Any?, msg: String = "操作成功"): Map<String, Any?> =
        linkedMapOf("errorCode" to Codes.OK, "success" to true, "msg" to msg, "data" to data)

    fun error(code: String, msg: String): Map<String, Any?> =
        linkedMapOf("errorCode" to code, "success" to false, "msg" to msg, "data" to null)
}

/** A JSON object built in order; null values are left out when written. */
fun obj(vararg pairs: Pair<String, Any?>): LinkedHashMap<String, Any?> =
    LinkedHashMap<String, Any?>().apply { pairs.forEach { put(it.first, it.second) } }
