// Stand-in for the app's backend hosts (HostType CB_API, SITECORE, SITECORE_ALT, ASSET, APIM, APIM_TOKENEX,
// LOYALTY, MARKETING, TOKEN_EX), which can't be reached here: one small HTTP server on the loopback interface
// that serves the paths the app's repositories call, with state kept in memory per run.
package com.solrivan.stubs.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/** Starts and stops the stand-in; every HostType shares the one base URL it returns. */
object BackendStandIn {
    private var server: HttpServer? = null
    private var pool: ExecutorService? = null

    /** Starts the server on [port] (0 = a free port) unless it runs already; returns its base URL. */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun start(port: Int = 0): String {
        val s = server ?: HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).also { s ->
            s.createContext("/") { exchange(it) }
            s.executor = Executors.newCachedThreadPool { r -> Thread(r, "backend-standin").apply { isDaemon = true } }
                .also { pool = it }
            s.start()
            server = s
        }
        return "http://127.0.0.1:${s.address.port}"
    }

    /** Stops the server and forgets everything kept in memory. */
    @JvmStatic
    @Synchronized
    fun stop() {
        server?.stop(0)
        pool?.shutdownNow()
        server = null
        pool = null
        State.reset()
        Legacy.reset()
    }

    private fun exchange(ex: HttpExchange) {
        val req = Req(ex)
        val res = try {
            Routes.dispatch(req)
        } catch (e: Throwable) {
            Res(500, obj("Success" to false, "Data" to null, "Errors" to listOf("Service Error Occurred : '${e.message ?: e}'")))
        }
        val bytes = res.bytes ?: res.body?.toString()?.toByteArray() ?: ByteArray(0)
        req.newSession?.let { ex.responseHeaders.add("Set-Cookie", "$SESSION_COOKIE=${it.id}; Path=/; HttpOnly") }
        ex.responseHeaders.add("Content-Type", res.type)
        ex.sendResponseHeaders(res.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
        ex.close()
    }
}

internal const val SESSION_COOKIE = "SolriVanSession"

/** A refused request: [code] and [reason] feed the hosts whose error bodies carry them. */
internal class Refused(message: String, val code: Int = 400, val reason: String = "VALIDATION") : Exception(message)

internal fun refuse(message: String, code: Int = 400, reason: String = "VALIDATION"): Nothing =
    throw Refused(message, code, reason)

internal class Res(
    val status: Int, val body: JsonElement?, val bytes: ByteArray? = null, val type: String = "application/json; charset=utf-8",
)

internal class Req(ex: HttpExchange) {
    val method: String = ex.requestMethod.uppercase()
    val path: String = ex.requestURI.rawPath.trimEnd('/')
    val query = params(ex.requestURI.rawQuery)
    val headers = ex.requestHeaders
    val text = ex.requestBody.readBytes().decodeToString()
    val form = if ("x-www-form-urlencoded" in headers.getFirst("Content-Type").orEmpty() ||
        Regex("[^{\\[\"\\s][^=\\s]*=.*").matches(text)) params(text) else emptyMap()
    val body: JsonElement? = if (form.isEmpty() && text.isNotBlank()) runCatching { Json.parseToJsonElement(text) }.getOrNull() else null
    var newSession: Session? = null

    private val sessionId = headers["Cookie"].orEmpty().flatMap { it.split(';') }.map { it.trim() }
        .firstOrNull { it.startsWith("$SESSION_COOKIE=") }?.substringAfter('=')

    /** The caller's session, found by its cookie; a new one (and its cookie) when it has none. */
    val session: Session by lazy {
        State.sessions[sessionId] ?: Session(UUID.randomUUID().toString()).also { State.sessions[it.id] = it; newSession = it }
    }

    /** The caller's session for a read: none is started (and no cookie set) when the caller has none. */
    val knownSession: Session? get() = State.sessions[sessionId]

    fun q(key: String) = query.entries.firstOrNull { it.key.equals(key, true) }?.value
    fun need(key: String) = q(key)?.takeIf { it.isNotBlank() } ?: refuse("Missing parameter: $key")

    private companion object {
        fun params(s: String?) = s.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            dec(it.substringBefore('=')) to dec(it.substringAfter('=', ""))
        }

        fun dec(s: String): String = URLDecoder.decode(s, "UTF-8")
    }
}

/** One route: a path pattern ({x} matches one segment), its handler and the error body of its host. */
internal class Route(pattern: String, val error: (Refused) -> Res, val handler: (Req, List<String>) -> Res) {
    val regex = Regex(pattern.replace(Regex("\\{\\w+}"), "([^/]+)"))
}

internal object Routes {
    /** Error body of the CB_API hosts: the wrapped response with Success false. */
    val cb = { e: Refused -> ok(obj("Success" to false, "Data" to null, "Errors" to listOf(e.message))) }
    /** Error body of the loyalty hosts: errorDetails with code, message and reason. */
    val loyalty = { e: Refused -> ok(loyaltyError(e)) }
    /** Error body of the other hosts, with the HTTP status of the refusal. */
    val plain = { e: Refused -> Res(if (e.code in 400..599) e.code else 400, obj("error" to e.message, "code" to e.code)) }

    private val table: List<Route> = listOf(
        Route("/solrivan/api/get/locatorsearch", plain) { r, _ -> Catalog.near(r) },
        Route("/solrivan/api/get/zipcode", plain) { r, _ -> Catalog.byZip(r) },
        Route("/solrivan/api/get/vendorsearch", plain) { r, _ -> Catalog.byVendor(r) },
        Route("/solrivan/api/products/get/upsellcard/{menu}", plain) { r, p -> Catalog.upsell(r, p[0]) },
        Route("/solrivan/api/products/get/wishlist", cb) { r, _ -> Shop.favorites(r) },
        Route("/solrivan/api/products/get/{menu}", plain) { r, p -> Catalog.menu(r, p[0]) },
        Route("/solrivan/api/product/get/{sku}", plain) { r, p -> Catalog.details(r, p[0]) },
        Route("/solrivan/api/wishlist/(add|delete)", cb) { r, p -> Shop.favorite(r, p[0] == "add") },
        Route("/solrivan/api/order/OrdersByCustomer", cb) { r, _ -> Shop.history(r) },
        Route("/solrivan/api/cart/food/getunavailabletimeslots", plain) { r, _ -> Shop.unavailable(r) },
        Route("/solrivan/api/cart/([A-Za-z0-9]+(?:/[a-z]+)?)", cb) { r, p -> Shop.cart(r, p[0].lowercase()) },
        Route("/solrivan/api/federatedauthentication/registerandlogin", plain) { _, _ -> ok(obj("Success" to true)) },
        Route("/sitecore/api/layout/render/jss", plain) { r, _ -> Catalog.page(r) },
        Route("/images/.+\\.png", plain) { r, _ -> Res(200, null, Catalog.image(r.path), "image/png") },
        Route("/api/v1/loyalty/customers/accounts/rewards", loyalty) { r, _ -> Loyalty.rewards(r) },
        Route("/api/v1/loyalty/customers/accounts/events", loyalty) { r, _ -> Loyalty.events(r) },
        Route("/api/v1/loyalty/customers/accounts/points", { e -> ok(Loyalty.donateError(e)) }) { r, _ -> Loyalty.accountPoints(r) },
        Route("/api/v1/loyalty/customers/accounts", loyalty) { r, _ -> Loyalty.accounts(r) },
        Route("/api/v1/loyalty/customers", loyalty) { r, _ -> Loyalty.byPhone(r) },
        Route("/api/v1/loyalty/points", loyalty) { r, _ -> Loyalty.points(r) },
        Route("/marketing/v1/account", plain) { r, _ -> Guests.marketing(r) },
        Route("/marketing/v2/newsletter-signup", plain) { r, _ -> Guests.newsletter(r) },
        Route("/dinetime/v1/webahead/{confirmation}/checkin", plain) { _, p -> Guests.checkIn(p[0]) },
        Route("/dinetime/v1/site/{site}/webahead(?:/([^/]+))?(/cancel)?", plain) { r, p -> Guests.waitlist(r, p) },
        Route("/digital-store-ad-func/v1/user/{user}", plain) { r, p -> Guests.deleteUser(r, p[0]) },
        Route("/token-ex-api/v1/GetAuthToken/mobile", plain) { _, _ -> Guests.tokenExAuth() },
        Route("/api/sdk/TokenizeWithCVV", plain) { r, _ -> Guests.tokenize(r) },
    )

    fun dispatch(req: Req): Res = synchronized(State) {
        Legacy.dispatch(req)?.let { return it }
        for (route in table) {
            val m = route.regex.matchEntire(req.path) ?: continue
            return try {
                route.handler(req, m.groupValues.drop(1))
            } catch (e: Refused) {
                route.error(e)
            }
        }
        Res(404, obj("error" to "No route for ${req.method} ${req.path}"))
    }
}

internal fun ok(body: Any?) = Res(200, j(body))

/** The CB_API wrapped success body. */
internal fun cbOk(data: Any?) = ok(obj("Success" to true, "Data" to data, "Errors" to emptyList<String>()))

internal fun loyaltyError(e: Refused) = obj(
    "success" to false, "apiName" to "loyalty", "timestamp" to java.time.Instant.now().toString(),
    "errorDetails" to listOf(obj("code" to e.code, "message" to e.message, "reason" to e.reason)),
)

/** Builds a JsonElement from plain values, maps and lists. */
internal fun j(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject(v.entries.associate { it.key.toString() to j(it.value) })
    is Iterable<*> -> JsonArray(v.map { j(it) })
    else -> JsonPrimitive(v.toString())
}

internal fun obj(vararg pairs: Pair<String, Any?>) = JsonObject(pairs.associate { it.first to j(it.second) })

internal fun JsonElement?.o(key: String): JsonObject? = (this as? JsonObject)?.get(key) as? JsonObject
internal fun JsonElement?.a(key: String): List<JsonElement> = ((this as? JsonObject)?.get(key) as? JsonArray).orEmpty()
internal fun JsonElement?.s(key: String): String? = ((this as? JsonObject)?.get(key) as? JsonPrimitive)?.contentOrNull
internal fun JsonElement?.d(key: String): Double? = s(key)?.toDoubleOrNull()
internal fun JsonElement?.i(key: String): Int? = d(key)?.toInt()
internal fun JsonElement?.flag(key: String) = s(key) == "true"
internal val JsonElement.str: String? get() = (this as? JsonPrimitive)?.contentOrNull

/** The first of [keys] present in the body, whichever spelling the caller's request type uses. */
internal fun JsonElement?.any(vararg keys: String): String? = keys.firstNotNullOfOrNull { s(it) }

internal fun r2(x: Double) = Math.round(x * 100) / 100.0
internal fun money(x: Double) = String.format(java.util.Locale.US, "%.2f", x)
internal fun uid(seed: String): String = UUID.nameUUIDFromBytes(seed.toByteArray()).toString()
internal fun validEmail(s: String?) = s != null && Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(s)
internal fun digits(s: String?) = s.orEmpty().filter { it.isDigit() }

/** Luhn check of a card number of 13 to 19 digits. */
internal fun luhn(number: String?): Boolean {
    if (number == null || !Regex("\\d{13,19}").matches(number)) return false
    return number.reversed().mapIndexed { i, c ->
        val n = c - '0'
        if (i % 2 == 1) (n * 2).let { if (it > 9) it - 9 else it } else n
    }.sum() % 10 == 0
}
