/*
 * Stand-in for the app's chat socket, the WebSocket that home.im.SocketManager opens at
 * wss://<the app's server host:port>/chat-socket/chatServer/<userNo>. SocketManager always turns the
 * server address into a wss (TLS) address on the same host and port as the HTTP API, so the stub
 * backend's port is a front door (FrontDoor) that looks at the first byte of each connection: a TLS
 * handshake (0x16) is answered here as the chat socket, anything else is passed on to the HTTP
 * server. The TLS certificate is made once per run by the JDK's keytool for 127.0.0.1 and kept in
 * a PKCS12 file ([ChatTls.keyStoreFile]); a client must trust it (javax.net.ssl.trustStore).
 *
 * Frames are RFC 6455 text frames; what the chat answers is AiChat's work.
 */
package com.privora.stubserver

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.KeyStore
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket

/** The TLS key and certificate of the chat socket (CN and SAN 127.0.0.1), made by keytool once per run. */
object ChatTls {
    const val PASSWORD = "stubchat"

    val keyStoreFile: File by lazy {
        val f = File.createTempFile("stub-chat-", ".p12").apply { delete(); deleteOnExit() }
        val keytool = File(System.getProperty("java.home"), "bin/keytool").takeIf { it.canExecute() }?.path ?: "keytool"
        val p = ProcessBuilder(
            keytool, "-genkeypair", "-alias", "stub-chat", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
            "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
            "-storetype", "PKCS12", "-keystore", f.path, "-storepass", PASSWORD, "-keypass", PASSWORD
        ).redirectErrorStream(true).start()
        val out = p.inputStream.readBytes().toString(Charsets.UTF_8)
        check(p.waitFor() == 0 && f.isFile) { "keytool failed: $out" }
        f
    }

    val context: SSLContext by lazy {
        val ks = KeyStore.getInstance("PKCS12").apply { keyStoreFile.inputStream().use { load(it, PASSWORD.toCharArray()) } }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(ks, PASSWORD.toCharArray()) }
        SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
    }
}

/** The public port: TLS connections go to the chat socket, the rest to the HTTP server on [httpPort]. */
class FrontDoor(port: Int, private val httpPort: Int, private val server: () -> StubServer) {
    private val socket = ServerSocket(port, 50, InetAddress.getLoopbackAddress())
    private val pool: ExecutorService = Executors.newCachedThreadPool { r -> Thread(r, "stub-front").apply { isDaemon = true } }
    val port: Int get() = socket.localPort

    init {
        pool.execute {
            while (!socket.isClosed) {
                val s = try { socket.accept() } catch (e: Exception) { break }
                pool.execute { route(s) }
            }
        }
    }

    fun stop() {
        socket.close()
        ChatSockets.closeAll()
        pool.shutdownNow()
    }

    private fun route(s: Socket) {
        try {
            val first = s.getInputStream().read()
            if (first < 0) return s.close()
            if (first == 0x16) {
                val tls = ChatTls.context.socketFactory.createSocket(Replayed(s, first), "127.0.0.1", s.port, true) as SSLSocket
                tls.useClientMode = false
                ChatSockets.serve(tls, server)
            } else {
                val back = Socket(InetAddress.getLoopbackAddress(), httpPort)
                back.getOutputStream().write(first)
                pool.execute { pipe(s.getInputStream(), back.getOutputStream(), back) }
                pipe(back.getInputStream(), s.getOutputStream(), s)
                back.close()
            }
        } catch (e: java.io.IOException) {
            // a client that goes away mid-connection
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            s.close()
        }
    }

    private fun pipe(from: InputStream, to: OutputStream, closeWhenDone: Socket) {
        try {
            from.copyTo(to, 8192)
        } catch (e: Exception) {
        } finally {
            try { closeWhenDone.shutdownOutput() } catch (e: Exception) { }
        }
    }
}

/** An accepted socket whose first byte, already read, is read again (layered TLS works with any provider). */
private class Replayed(private val s: Socket, first: Int) : Socket() {
    private val input = java.io.SequenceInputStream(ByteArrayInputStream(byteArrayOf(first.toByte())), s.getInputStream())
    override fun getInputStream(): InputStream = input
    override fun getOutputStream(): OutputStream = s.getOutputStream()
    override fun isConnected() = s.isConnected
    override fun isClosed() = s.isClosed
    override fun isInputShutdown() = s.isInputShutdown
    override fun isOutputShutdown() = s.isOutputShutdown
    override fun getInetAddress(): InetAddress = s.inetAddress
    override fun getPort() = s.port
    override fun getLocalPort() = s.localPort
    override fun getLocalAddress(): InetAddress = s.localAddress
    override fun getRemoteSocketAddress(): java.net.SocketAddress = s.remoteSocketAddress
    override fun getLocalSocketAddress(): java.net.SocketAddress = s.localSocketAddress
    override fun setSoTimeout(timeout: Int) { s.soTimeout = timeout }
    override fun getSoTimeout() = s.soTimeout
    override fun setTcpNoDelay(on: Boolean) { s.tcpNoDelay = on }
    override fun shutdownInput() = s.shutdownInput()
    override fun shutdownOutput() = s.shutdownOutput()
    override fun close() = s.close()
}

/** One open chat connection of a user. */
class ChatConnection(val userNo: String, private val out: OutputStream) {
    @Synchronized
    fun send(text: String) {
        val payload = text.toByteArray(Charsets.UTF_8)
        val head = ByteArrayOutputStream().apply {
            write(0x81)
            when {
                payload.size < 126 -> write(payload.size)
                payload.size < 65536 -> { write(126); write(payload.size shr 8); write(payload.size and 0xff) }
                else -> { write(127); for (i in 7 downTo 0) write(((payload.size.toLong() shr (8 * i)) and 0xff).toInt()) }
            }
        }
        out.write(head.toByteArray())
        out.write(payload)
        out.flush()
    }

    @Synchronized
    fun control(opcode: Int, payload: ByteArray) {
        out.write(0x80 or opcode)
        out.write(payload.size)
        out.write(payload)
        out.flush()
    }
}

/** The open chat connections, by user; AiChat pushes messages to a user through [push]. */
object ChatSockets {
    private val open = CopyOnWriteArrayList<Pair<ChatConnection, Socket>>()
    private const val GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11"

    /** Sends [text] to every open connection of [userNo]; false when the user has none. */
    fun push(userNo: String, text: String): Boolean {
        var sent = false
        open.filter { it.first.userNo == userNo }.forEach { (c, s) ->
            try {
                c.send(text); sent = true
            } catch (e: Exception) {
                open.remove(c to s)
            }
        }
        return sent
    }

    fun isOpen(userNo: String): Boolean = open.any { it.first.userNo == userNo }

    fun closeAll() {
        open.forEach { try { it.second.close() } catch (e: Exception) { } }
        open.clear()
    }

    fun serve(s: SSLSocket, server: () -> StubServer) {
        val input = s.inputStream
        val out = s.outputStream
        val request = readHead(input) ?: return
        val path = request.first().split(' ').getOrNull(1) ?: ""
        val headers = request.drop(1).mapNotNull { l -> l.indexOf(':').takeIf { it > 0 }?.let { l.substring(0, it).trim().lowercase() to l.substring(it + 1).trim() } }.toMap()
        val userNo = Router.split(path).let { if (it.size == 3 && it[0] == "chat-socket" && it[1] == "chatServer") it[2] else null }
        val key = headers["sec-websocket-key"]
        val known = userNo != null && synchronized(server().store) { server().store.users.containsKey(userNo) }
        if (key == null || !known) {
            out.write("HTTP/1.1 ${if (key == null) 400 else 404} Bad Request\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
            out.flush()
            println("[stub-backend] WS $path -> refused")
            return
        }
        val accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest((key + GUID).toByteArray()))
        out.write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n".toByteArray())
        out.flush()
        println("[stub-backend] WS $path -> open")
        val conn = ChatConnection(userNo!!, out)
        val entry = conn to (s as Socket)
        open += entry
        try {
            val text = ByteArrayOutputStream()
            while (true) {
                val b0 = input.read()
                if (b0 < 0) break
                val b1 = input.read()
                var len = (b1 and 0x7f).toLong()
                if (len == 126L) len = ((input.read() shl 8) or input.read()).toLong()
                else if (len == 127L) { len = 0; repeat(8) { len = (len shl 8) or input.read().toLong() } }
                // Unlike RFC 6455, under which a server closes the connection when a client frame
                // arrives unmasked, this loop removes the mask only when the mask bit is set and
                // otherwise takes the payload as it came.
                val mask = if (b1 and 0x80 != 0) ByteArray(4).also { readFully(input, it) } else null
                val payload = ByteArray(len.toInt()).also { readFully(input, it) }
                mask?.let { m -> for (i in payload.indices) payload[i] = (payload[i].toInt() xor m[i % 4].toInt()).toByte() }
                // Unlike RFC 6455, which has an endpoint fail the connection on a reserved opcode,
                // frames with any opcode other than close, ping, text or continuation match no
                // branch here and are dropped without reply, binary and pong frames among them.
                when (b0 and 0x0f) {
                    0x8 -> { conn.control(0x8, payload.take(2).toByteArray()); break }
                    0x9 -> conn.control(0xA, payload)
                    0x1, 0x0 -> {
                        text.write(payload)
                        if (b0 and 0x80 != 0) {
                            val msg = text.toString(Charsets.UTF_8)
                            text.reset()
                            AiChat.onSocketText(server(), userNo, msg)
                        }
                    }
                }
            }
        } catch (e: java.io.IOException) {
            // connection dropped
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            open.remove(entry)
            println("[stub-backend] WS $path -> closed")
        }
    }

    private fun readHead(input: InputStream): List<String>? {
        val buf = ByteArrayOutputStream()
        while (true) {
            val b = input.read()
            if (b < 0) return null
            buf.write(b)
            val a = buf.toByteArray()
            if (a.size >= 4 && a[a.size - 4] == '\r'.code.toByte() && a[a.size - 3] == '\n'.code.toByte() &&
                a[a.size - 2] == '\r'.code.toByte() && a[a.size - 1] == '\n'.code.toByte()
            ) return buf.toString(Charsets.ISO_8859_1).split("\r\n").filter { it.isNotEmpty() }
            if (a.size > 16384) return null
        }
    }

    private fun readFully(input: InputStream, into: ByteArray) {
        var n = 0
        while (n < into.size) {
            val r = input.read(into, n, into.size - n)
            if (r < 0) throw java.io.EOFException()
            n += r
        }
    }
}
