/*
 * Stand-in for the servers the app talks to (proxy backend, attendee-list endpoint, events list,
 * link exchange, Today, surveys...): a small local HTTP server (the JDK's HttpServer) that answers
 * each request from the routes a run gives it and keeps every request it receives (posted bodies
 * included).
 *
 * Routes are a JSON object keyed "METHOD /path" (e.g. "GET /v1/events"); a key with a query
 * ("GET /v1/x?lang=en") is matched before the plain path. Each value is
 *   {"status": 200, "headers": {"X-Db-Info": "..."}, "body": <JSON value or text>, "file": "path"}
 * where "file" serves a file's bytes (relative paths from the routes file's folder) instead of
 * "body". A request no route names gets 404. GET /__received answers the kept requests as JSON.
 *
 * Start it on its own with `java -cp <classes> com.pritelor.stubserver.StubServer <port> <routes.json>`
 * (see the README), or in a test: StubServer(routes).start(port).
 */
package com.pritelor.stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONObject

class StubServer(private val routes: JSONObject, private val baseDir: File = File(".")) {

    /** One request the server received. */
    data class Received(
        val method: String,
        val path: String,
        val query: String?,
        val headers: Map<String, String>,
        val body: String
    )

    private var server: HttpServer? = null

    /** Every request received so far, oldest first. */
    val received: MutableList<Received> = CopyOnWriteArrayList()

    /** The port the server listens on (after start). */
    val port: Int get() = server!!.address.port

    /** The server's base URL, e.g. "http://127.0.0.1:8080/". */
    val url: String get() = "http://127.0.0.1:$port/"

    /** Starts listening on [port] of 127.0.0.1 (0: any free port). */
    fun start(port: Int = 0): StubServer = apply {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { exchange ->
                try {
                    handle(exchange)
                } finally {
                    exchange.close()
                }
            }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val method = exchange.requestMethod.uppercase()
        val path = exchange.requestURI.rawPath
        val query = exchange.requestURI.rawQuery
        if (method == "GET" && path == "/__received") {
            val json = JSONArray(received.map {
                JSONObject().put("method", it.method).put("path", it.path).put("query", it.query ?: JSONObject.NULL)
                    .put("headers", JSONObject(it.headers)).put("body", it.body)
            })
            return respond(exchange, 200, mapOf("Content-Type" to "application/json"), json.toString().toByteArray())
        }
        val headers = exchange.requestHeaders.entries.associate { (key, values) -> key to values.joinToString(",") }
        received.add(Received(method, path, query, headers, exchange.requestBody.readBytes().toString(Charsets.UTF_8)))

        val route = (query?.let { routes.optJSONObject("$method $path?$it") }) ?: routes.optJSONObject("$method $path")
            ?: return respond(exchange, 404, mapOf("Content-Type" to "text/plain"), "No route for $method $path".toByteArray())
        val routeHeaders = route.optJSONObject("headers")?.let { h -> h.keys().asSequence().associateWith { h.getString(it) } }
            ?: emptyMap()
        val file = route.optString("file").takeIf { it.isNotEmpty() }
        val body = when {
            file != null -> File(file).let { if (it.isAbsolute) it else File(baseDir, file) }.readBytes()
            !route.has("body") -> ByteArray(0)
            else -> route.get("body").let { if (it is String) it else it.toString() }.toByteArray()
        }
        val contentType = if (file != null || route.opt("body") is String) "application/octet-stream" else "application/json"
        respond(exchange, route.optInt("status", 200), mapOf("Content-Type" to contentType) + routeHeaders, body)
    }

    private fun respond(exchange: HttpExchange, status: Int, headers: Map<String, String>, body: ByteArray) {
        headers.forEach { (key, value) -> exchange.responseHeaders.add(key, value) }
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) exchange.responseBody.use { it.write(body) }
    }

    companion object {
        /** Routes read from a JSON file; "file" paths are taken from that file's folder. */
        @JvmStatic
        fun fromFile(routesFile: File): StubServer =
            StubServer(JSONObject(routesFile.readText()), routesFile.absoluteFile.parentFile)

        /** Runs the server until the process ends: <port> <routes.json>. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = fromFile(File(args[1])).start(args[0].toInt())
            println("StubServer listening on ${server.url}")
            Thread.currentThread().join()
        }
    }
}
