/*
 * Stand-in for the home page data server, which cannot be had here: serves the module list of a
 * JSON data file page by page, marking the last page, and the recommend-author popup with a live
 * chosen among the file's lives. Run: HomepageServerKt <data file> <port>.
 */
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random

class HomepageServer(dataFile: File, port: Int) {
    private val data = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** The query of every request served, in order. */
    val requests = CopyOnWriteArrayList<Map<String, String>>()
    val port: Int get() = server.address.port

    init {
        server.createContext("/") { exchange ->
            val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }
                    .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            requests.add(query)
            val answer = if (exchange.requestURI.path.contains("recomAnchorPopup")) recommend() else modules(query)
            val body = JsonObject().apply { addProperty("code", 0); add("data", answer) }.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun modules(query: Map<String, String>): JsonArray {
        val rows = data.getAsJsonArray("modules")
        val size = query["pagesize"]?.toInt() ?: 10
        val from = ((query["page"]?.toInt() ?: 1) - 1) * size
        val to = minOf(from + size, rows.size())
        val page = JsonArray()
        for (i in from until to) {
            page.add(rows[i].deepCopy().asJsonObject.apply {
                addProperty("biz", query["biz"])
                addProperty("subbiz", query["subbiz"])
                addProperty("isLastPage", if (to == rows.size()) 1 else 0)
            })
        }
        return page
    }

    private fun recommend(): JsonObject {
        val lives = data.getAsJsonArray("modules").flatMap { it.asJsonObject.getAsJsonArray("data") ?: JsonArray() }
                .filter { it.asJsonObject.has("mpUid") }
        return data.getAsJsonObject("recommend").deepCopy().apply {
            if (lives.isNotEmpty()) add("randomLive", lives[Random.nextInt(lives.size)])
        }
    }
}

fun main(args: Array<String>) {
    val server = HomepageServer(File(args[0]), args.getOrNull(1)?.toInt() ?: 8090)
    println("Home page server on port ${server.port}")
}
