/*
 * Stand-in for the app's backend (the service behind com.privora.base.http.ApiService), which can't
 * be had here. A small HTTP server of its own, on 127.0.0.1 only, built on the JDK's
 * com.sun.net.httpserver: its data lives in memory (Store), loaded at start from the seed file
 * stubs/backend/seed.json; its endpoints (Endpoints) take the paths, methods and parameters of
 * ApiService and answer in the ResponseData shape the app decodes:
 *   success: {"errorCode":"00000","success":true,"msg":"操作成功","data":...}
 *   failure: {"errorCode":"A0107","success":false,"msg":"登录已失效，请重新登录"}  (HTTP 200; see Codes)
 *   unknown path: HTTP 404 with {"errorCode":"404","success":false,"msg":"接口不存在: GET /x"}
 *   (a known path under another method: HTTP 405, same body)
 * Every request line is written to stdout, as is every code the server generates.
 *
 * Run alone:  java -cp <classes>:<gson> com.privora.stubserver.StubServerKt [port=8900] [seed.json]
 * In-process: val server = StubServer.start(); ... server.url ...; server.stop()
 */
package com.privora.stubserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class StubServer private constructor(store: Store, val router: Router) {
    /** The in-memory data; [reset] replaces it with a fresh copy of the seed. */
    @Volatile
    var store: Store = store
        private set

    /** Time each answer takes, as over a network (0 on its own; tests give it a little). */
    @Volatile
    var latencyMs = 0L

    fun reset(seedJson: String = defaultSeedJson()) {
        store = Store.fromJson(seedJson)
    }

    private lateinit var server: HttpServer
    private lateinit var pool: ExecutorService
    private lateinit var front: FrontDoor

    /** The public port (FrontDoor: the HTTP API, and the chat socket over TLS, see ChatSocket.kt). */
    val port: Int get() = front.port
    val url: String get() = "http://127.0.0.1:$port"

    private fun bind(port: Int): StubServer {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        pool = Executors.newCachedThreadPool { r -> Thread(r, "stub-backend").apply { isDaemon = true } }
        server.executor = pool
        server.createContext("/") { handle(it) }
        server.start()
        front = FrontDoor(port, server.address.port) { this }
        return this
    }

    fun stop() {
        front.stop()
        server.stop(0)
        pool.shutdownNow()
    }

    private fun handle(ex: HttpExchange) {
        val started = System.nanoTime()
        if (latencyMs > 0) Thread.sleep(latencyMs)
        val method = ex.requestMethod.uppercase()
        val path = ex.requestURI.path ?: "/"
        val line = method + " " + ex.requestURI.rawPath + (ex.requestURI.rawQuery?.let { "?$it" } ?: "")
        var status = 200
        var rawOut: RawBody? = null
        val payload: Map<String, Any?> = try {
            val raw = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val headers = ex.requestHeaders.entries.associate { it.key.lowercase() to (it.value.firstOrNull() ?: "") }
            val found = router.find(method, path)
            if (found == null) {
                val otherMethod = router.knowsPath(path)
                status = if (otherMethod) 405 else 404
                Envelope.error(Codes.UNKNOWN_PATH, (if (otherMethod) "不支持的请求方法: " else "接口不存在: ") + "$method $path")
            } else {
                val call = Call(
                    method = method,
                    path = path,
                    query = parseForm(ex.requestURI.rawQuery),
                    pathParams = found.second,
                    body = parseBody(raw, headers["content-type"]),
                    rawBody = raw,
                    headers = headers,
                    token = headers["authorization"]?.trim()?.let { if (it.startsWith("Bearer ", true)) it.substring(7).trim() else it }
                        ?.takeIf { it.isNotEmpty() },
                    store = store
                )
                val result = synchronized(store) {
                    store.baseUrl = "http://" + (headers["host"] ?: "127.0.0.1:$port")
                    found.first.handler(call)
                }
                rawOut = result as? RawBody
                Envelope.ok(result)
            }
        } catch (e: ApiError) {
            status = e.httpStatus
            Envelope.error(e.code, e.message ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
            status = 500
            Envelope.error(Codes.SERVER_ERROR, "服务器内部错误: $e")
        }
        val bytes = rawOut?.bytes ?: GSON.toJson(payload).toByteArray(Charsets.UTF_8)
        try {
            ex.responseHeaders.add("Content-Type", rawOut?.contentType ?: "application/json;charset=UTF-8")
            ex.responseHeaders.add("Cache-Control", "no-store")
            // One request a connection: the JDK server closes keep-alive connections it holds idle,
            // and the app's HTTP client sends a GET on a pooled connection without checking it
            // first, so a reused connection could fail that request as a network error.
            ex.responseHeaders.add("Connection", "close")
            ex.sendResponseHeaders(status, if (method == "HEAD") -1 else bytes.size.toLong())
            if (method != "HEAD") ex.responseBody.use { it.write(bytes) }
        } finally {
            ex.close()
        }
        val ms = (System.nanoTime() - started) / 1_000_000
        println("[stub-backend] $line -> $status ${payload["errorCode"]} (${ms} ms)")
    }

    companion object {
        private val GSON = GsonBuilder().disableHtmlEscaping().create()

        /** Starts a server on 127.0.0.1:[port] (0 = a free port) with the data of [seed] (null = the default seed). */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, seed: File? = null): StubServer =
            startWithSeedJson(port, seed?.readText(Charsets.UTF_8) ?: defaultSeedJson())

        /** Starts a server whose data comes from the seed JSON text [seedJson]. */
        @JvmStatic
        fun startWithSeedJson(port: Int, seedJson: String): StubServer {
            val router = Router()
            Endpoints.registerAll(router)
            return StubServer(Store.fromJson(seedJson), router).bind(port)
        }

        /**
         * The default seed: the file named by the system property stubserver.seed, else the
         * class-path resource /seed.json, else stubs/backend/seed.json in the working directory,
         * the folder the classes were loaded from, or one of their parents.
         */
        @JvmStatic
        fun defaultSeedJson(): String {
            System.getProperty("stubserver.seed")?.let { File(it) }?.takeIf { it.isFile }?.let { return it.readText(Charsets.UTF_8) }
            StubServer::class.java.getResourceAsStream("/seed.json")?.use { stream ->
                stream.readBytes().toString(Charsets.UTF_8).takeIf { it.contains("\"oilResources\"") }?.let { return it }
            }
            val codeDir = try {
                File(StubServer::class.java.protectionDomain.codeSource.location.toURI())
            } catch (e: Exception) {
                null
            }
            for (start in listOfNotNull(File(System.getProperty("user.dir")), codeDir)) {
                var dir: File? = start.absoluteFile
                while (dir != null) {
                    val f = File(dir, "stubs/backend/seed.json")
                    if (f.isFile) return f.readText(Charsets.UTF_8)
                    dir = dir.parentFile
                }
            }
            throw IllegalStateException("seed.json not found: set -Dstubserver.seed=<file> or run from the project folder")
        }

        /** Decoded name=value pairs of a query string or form body. */
        fun parseForm(raw: String?): Map<String, String> {
            if (raw.isNullOrEmpty()) return emptyMap()
            val map = LinkedHashMap<String, String>()
            raw.split('&').filter { it.isNotEmpty() }.forEach { pair ->
                val i = pair.indexOf('=')
                val name = URLDecoder.decode(if (i < 0) pair else pair.substring(0, i), "UTF-8")
                val value = if (i < 0) "" else URLDecoder.decode(pair.substring(i + 1), "UTF-8")
                map.putIfAbsent(name, value)
            }
            return map
        }

        /** A JSON body, or a form body as a JSON object of strings; null when empty. */
        fun parseBody(raw: String, contentType: String?): JsonElement? {
            if (raw.isBlank() || contentType?.contains("multipart/", true) == true) return null
            if (contentType?.contains("x-www-form-urlencoded", true) == true) {
                return JsonObject().apply { parseForm(raw.trim()).forEach { (k, v) -> addProperty(k, v) } }
            }
            return try {
                JsonParser.parseString(raw)
            } catch (e: Exception) {
                throw ApiError(Codes.BAD_PARAM, "请求参数格式错误")
            }
        }
    }
}

/** Starts the stub backend alone: args [port (default 8900)] [seed file]. */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toIntOrNull() ?: 8900
    val server = StubServer.start(port, args.getOrNull(1)?.let { File(it) })
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    println("Stub backend listening on ${server.url}")
    CountDownLatch(1).await()
}
