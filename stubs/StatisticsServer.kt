/*
 * Stand-in for the statistics server, which can't be had here: a small working server on
 * 127.0.0.1 and a free port. It knows its apps from stubs/apps.json, checks each request's app id
 * and sign (MD5 hex of body + the app's key), answers the appraisal with that app's flags or a
 * refusal, and stores every event it gets (a batch as its items) for its caller to read.
 */
package com.galravex.stubs

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.math.BigInteger
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.concurrent.CopyOnWriteArrayList

class StatisticsServer {
    private val apps = JsonParser.parseString(File("stubs/apps.json").readText()).asJsonArray.map { it.asJsonObject }
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val events = CopyOnWriteArrayList<JsonObject>()
    val url get() = "http://127.0.0.1:${server.address.port}/"

    init {
        route("/sdk/appraisal") { app, _ ->
            JsonObject().apply { listOf("login", "pay", "tripartite").forEach { add(it, app[it]) } }
        }
        route("/statistics/event") { _, body -> events.add(body.asJsonObject); null }
        route("/statistics/events") { _, body -> body.asJsonArray.forEach { events.add(it.asJsonObject) }; null }
        server.start()
    }

    private fun route(path: String, handle: (JsonObject, JsonElement) -> JsonElement?) {
        server.createContext(path) { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            val app = apps.find { it["app_id"].asString == exchange.requestHeaders.getFirst("appid") }
            val digest = MessageDigest.getInstance("MD5").digest((body + app?.get("key")?.asString).toByteArray())
            val answer = JsonObject()
            if (app == null || BigInteger(1, digest).toString(16).padStart(32, '0') != exchange.requestHeaders.getFirst("sign")) {
                answer.addProperty("code", 403)
                answer.addProperty("msg", "unknown app or wrong sign")
            } else {
                answer.addProperty("code", 200)
                answer.addProperty("msg", "ok")
                answer.add("data", handle(app, JsonParser.parseString(body)))
            }
            val bytes = answer.toString().toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    fun names() = events.map { it["event"].asJsonObject["name"].asString }

    fun stop() = server.stop(0)
}
