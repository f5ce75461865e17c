// Stand-in for the older app's backend: the Retrofit endpoints of app/Utils/Network/ServiceMethods.java that the older
// screens call, under the paths RetrofitHelper hangs off the host setting (legacy/<backend>/...): ordering
// (restaurants, menus, product modifiers, baskets, users), day parts, the XML store locator, e-mail subscription, the
// card processor's pay page, pay at table and the waitlist. Stores, menu and prices come from the data files the
// stand-in ships; accounts, baskets, orders and waitlist visits are kept in memory per run.
package com.solrivan.stubs.backend

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

internal class LAccount(var first: String?, var last: String?, var email: String, var password: String, var phone: String?) {
    val cards = mutableListOf<JsonObject>()
    val addresses = mutableListOf<JsonObject>()
}

/** A basket line; each choice is an option row of the data file: id, name, cost, default, calories. */
internal class LLine(val id: Long, val product: JsonObject, var choices: List<List<String?>>, var qty: Int, val note: String?) {
    val cost get() = r2((product.d("price")!! + choices.sumOf { it[2]!!.toDouble() }) * qty)
}

internal class LBasket(val id: String, var store: JsonObject, var vendor: String) {
    val cat get() = if (store.s("cvendor") == vendor) "cater" else "eat"
    val lines = mutableListOf<LLine>()
    var coupon: JsonObject? = null
    var tip = 0.0
    var mode = "pickup"
    var wanted: LocalDateTime? = null
    var address: JsonObject? = null
    val fields = linkedMapOf<String, String>()
    var user: LAccount? = null
    var upsold = false
    var order: LOrder? = null
}

internal class LOrder(val code: String, val basket: LBasket, val sum: LSum, var paid: Boolean)

internal class LSum(b: LBasket) {
    val subtotal = r2(b.lines.sumOf { it.cost })
    val discount = b.coupon?.takeIf { subtotal >= (it.d("min") ?: 0.0) }
        ?.let { r2(minOf(subtotal, it.d("amount") ?: (subtotal * (it.d("percent") ?: 0.0) / 100))) } ?: 0.0
    val handoff = if (b.mode == "dispatch") Data.perCatalog("deliveryCharge", b.cat) else 0.0
    val tax = r2((subtotal - discount) * (b.store.d("tax") ?: 0.0))
    val tip = b.tip
    val total = r2(subtotal - discount + tax + tip + handoff)
}

internal object Legacy {
    private val time = DateTimeFormatter.ofPattern("yyyyMMdd HH:mm")
    private val accounts = mutableMapOf<String, LAccount>()
    private val tokens = mutableMapOf<String, LAccount>()
    private val baskets = mutableMapOf<String, LBasket>()
    private val orders = mutableListOf<LOrder>()
    private val visits = mutableListOf<MutableMap<String, Any?>>()
    private val secrets = mutableMapOf<Int, String>()
    private val subscribed = mutableMapOf<String, Boolean>()
    private val registrations = mutableMapOf<String, String>()
    private var next = 1L

    fun reset() {
        accounts.clear(); tokens.clear(); baskets.clear(); orders.clear(); visits.clear(); secrets.clear(); subscribed.clear(); registrations.clear()
    }

    /** Answers the paths under /legacy/; null for any other path. */
    fun dispatch(r: Req): Res? {
        val (host, rest) = Regex("/legacy/(\\w+)(/.*)?").matchEntire(r.path)?.destructured ?: return null
        return try {
            when (host) {
                "ordering" -> ordering(r, "${r.method} $rest")
                "sitecore" -> if (rest == "/api/DayParts") dayParts(r) else null
                "subscription" -> if (rest == "/subscribe.aspx") subscribe(r) else null
                "locator" -> if (rest == "/ajax") locate(r) else null
                "eprotect" -> if (rest == "/eProtect/paypage") payPage(r) else null
                "worldpay" -> if (rest == "/communicator/online") online(r) else null
                "payattable" -> when (rest) { "/OrderQuery" -> orderQuery(r); "/PayOrder" -> payOrder(r); else -> null }
                "dinetime" -> if (rest == "/lite") waitlist(r) else null
                else -> null
            } ?: Res(404, obj("message" to "No route for ${r.method} ${r.path}", "num" to 404))
        } catch (e: Refused) {
            Res(if (e.code in 400..599) e.code else 400, obj("message" to e.message, "num" to e.code))
        }
    }

    // ---- ordering: restaurants, menu, modifiers, baskets, users ----

    private fun ordering(r: Req, route: String): Res? {
        fun at(p: String) = Regex(p.replace("{}", "([^/]+)")).matchEntire(route)?.groupValues?.drop(1)
        val b = r.body
        at("GET /restaurants/byslug/{}")?.let { (slug) -> return ok(storeJson(r, vendorOf(slug))) }
        at("GET /restaurants/{}")?.let { (v) -> return ok(storeJson(r, v)) }
        at("GET /restaurants/{}/menu")?.let { (v) -> return menu(r, v) }
        at("GET /restaurants/{}/calendars")?.let { (v) -> return calendars(r, v) }
        at("GET /restaurants/{}/disclaimers")?.let { (v) -> return disclaimers(v) }
        at("GET /products/{}/modifiers")?.let { (id) -> return ok(obj("optiongroups" to modifiers(product(id)))) }
        at("POST /baskets/create")?.let {
            val v = b.s("vendorid") ?: refuse("Missing field: vendorid")
            val store = storeOf(v)
            if (!Catalog.has(store, "online")) refuse("${store.s("name")} is not taking online orders.")
            val basket = LBasket(UUID.randomUUID().toString(), store, v).also { baskets[it.id] = it }
            basket.user = b.s("authtoken")?.takeIf { it.isNotBlank() }?.let { account(it) }
            return ok(basketJson(basket))
        }
        at("GET /baskets/{}")?.let { (id) -> return ok(basketJson(basket(id, false))) }
        at("POST /baskets/{}/products/batch")?.let { (id) -> return batch(basket(id), b.a("products")) }
        at("POST /baskets/{}/products")?.let { (id) ->
            val basket = basket(id)
            val ids = b.s("options")?.split(',')?.filter { it.isNotBlank() } ?: b.a("choices").mapNotNull { it.any("optionid", "choiceid") }
            add(basket, product(b.s("productid")), ids, b.i("quantity") ?: 1, b.s("specialinstructions"))
            return ok(basketJson(basket))
        }
        at("PUT /baskets/{}/products/{}")?.let { (id, line) ->
            val basket = basket(id)
            val l = basket.lines.firstOrNull { it.id.toString() == line } ?: refuse("Product $line is not in the basket", 404)
            l.choices = choices(l.product, b.s("options").orEmpty().split(',').filter { it.isNotBlank() })
            b.i("quantity")?.let { q -> if (q < 1) refuse("Quantity must be at least 1"); l.qty = q }
            return ok(basketJson(basket))
        }
        at("DELETE /baskets/{}/products/{}")?.let { (id, line) ->
            val basket = basket(id)
            if (!basket.lines.removeIf { it.id.toString() == line }) refuse("Product $line is not in the basket", 404)
            return ok(basketJson(basket))
        }
        at("POST /baskets/{}/transfer")?.let { (id) ->
            val basket = basket(id)
            val v = b.s("vendorid") ?: refuse("Missing field: vendorid")
            basket.store = storeOf(v); basket.vendor = v; basket.wanted = null
            if (!Catalog.has(basket.store, if (basket.mode == "dispatch") "delivery" else basket.mode)) { basket.mode = "pickup"; basket.address = null }
            val gone = basket.lines.filter { it.product.cat != basket.cat }.also { basket.lines -= it.toSet() }
            return ok(obj("basket" to basketJson(basket), "itemsnottransferred" to gone.map { it.product.s("name") }))
        }
        at("PUT /baskets/{}/timewanted")?.let { (id) ->
            val basket = basket(id)
            val n = listOf("year", "month", "day", "hour", "minute").map { b.i(it) ?: refuse("Missing field: $it") }
            val t = runCatching { LocalDateTime.of(n[0], n[1], n[2], n[3], n[4]) }.getOrNull() ?: refuse("Invalid time wanted")
            val (open, close) = hours(basket.store)
            if (t < Shop.earliest(basket.store, basket.cat) || t.toLocalTime() < open || t.toLocalTime() > close)
                refuse("The requested time ${t.format(time)} is not available at ${basket.store.s("name")}.")
            basket.wanted = t
            return ok(basketJson(basket))
        }
        at("DELETE /baskets/{}/timewanted")?.let { (id) -> return ok(basketJson(basket(id).apply { wanted = null })) }
        at("PUT /baskets/{}/deliverymode")?.let { (id) ->
            val basket = basket(id)
            val mode = b.s("deliverymode")?.lowercase()
            val flag = mapOf("pickup" to "pickup", "curbside" to "curbside", "dispatch" to "delivery")[mode]
            if (flag == null || !Catalog.has(basket.store, flag)) refuse("Delivery mode $mode is not available at ${basket.store.s("name")}.")
            basket.mode = mode!!
            return ok(basketJson(basket))
        }
        at("PUT /baskets/{}/dispatchAddress")?.let { (id) ->
            val basket = basket(id)
            if (!Catalog.has(basket.store, "delivery")) refuse("${basket.store.s("name")} does not deliver.")
            listOf("streetaddress", "city", "zipcode").forEach { if (b.s(it).isNullOrBlank()) refuse("Missing field: $it") }
            if (!Regex("\\d{5}").matches(b.s("zipcode")!!)) refuse("Invalid zip code")
            val a = obj("id" to next++, "building" to b.s("building").orEmpty(), "streetaddress" to b.s("streetaddress"),
                "city" to b.s("city"), "zipcode" to b.s("zipcode"), "phonenumber" to b.s("phonenumber").orEmpty(),
                "specialinstructions" to b.s("specialinstructions").orEmpty(), "isdefault" to false)
            basket.address = a; basket.mode = "dispatch"
            basket.user?.addresses?.let { list -> if (list.none { it.s("streetaddress") == a.s("streetaddress") && it.s("zipcode") == a.s("zipcode") }) list += a }
            return ok(basketJson(basket))
        }
        at("PUT /baskets/{}/customfields")?.let { (id) ->
            val basket = basket(id)
            val field = b.s("id") ?: refuse("Missing field: id")
            if (curbsideFields(basket.store).none { "${it.first}" == field }) refuse("Custom field $field is not asked at ${basket.store.s("name")}.")
            basket.fields[field] = b.s("value").orEmpty()
            return ok(basketJson(basket))
        }
        at("PUT /baskets/{}/tip")?.let { (id) ->
            val tip = b.d("amount")?.takeIf { it >= 0 } ?: refuse("Invalid tip amount")
            return ok(basketJson(basket(id).apply { this.tip = r2(tip) }))
        }
        at("PUT /baskets/{}/coupon")?.let { (id) ->
            val basket = basket(id)
            val code = b.s("couponcode")?.trim().orEmpty()
            val p = Data.root.a("promos").firstOrNull { it.s("code").equals(code, true) } as JsonObject?
                ?: refuse("The coupon code $code is not valid.", 201)
            if (p.s("cat") != null && p.s("cat") != basket.cat) refuse("The coupon code $code is not valid for this order.", 201)
            if (LSum(basket).subtotal < (p.d("min") ?: 0.0)) refuse("The coupon code $code needs a subtotal of $${money(p.d("min")!!)}.", 201)
            basket.coupon = p
            return ok(basketJson(basket))
        }
        at("DELETE /baskets/{}/coupon")?.let { (id) -> return ok(basketJson(basket(id).apply { coupon = null })) }
        at("GET /baskets/{}/upsell")?.let { (id) ->
            val basket = basket(id)
            val up = Data.root.o("upsell").o("cart-upsell")
            val items = up.a("products").mapNotNull { Data.product(it.str) }
                .filter { p -> p.cat == basket.cat && basket.lines.none { it.product == p } }
                .map { obj("id" to it.s("sku")!!.toLong(), "name" to it.s("name"), "cost" to money(it.d("price")!!), "imagefilename" to "${it.s("chain")}.png") }
            return ok(obj("groups" to if (items.isEmpty()) emptyList() else listOf(obj("title" to up.s("heading"), "items" to items))))
        }
        at("POST /baskets/{}/upsell")?.let { (id) ->
            val basket = basket(id)
            b.a("items").forEach { add(basket, product(it.s("id")), emptyList(), it.i("quantity") ?: 1, null) }
            basket.upsold = true
            return ok(basketJson(basket))
        }
        at("GET /baskets/{}/billingschemes")?.let { (id) ->
            val cards = basket(id).user?.cards.orEmpty()
            return ok(obj("billingschemes" to listOf(
                obj("id" to "payinstore", "name" to "Pay In Store", "type" to "payinstore", "accounts" to emptyList<Any>()),
                obj("id" to "creditcard", "name" to "Credit Card", "type" to "creditcard", "supportssaveonfile" to true,
                    "supportsfulladdresscollection" to false, "accounts" to cards.filter { it.s("accounttype") == "creditcard" }),
                obj("id" to "giftcard", "name" to "Gift Card", "type" to "giftcard", "cancheckbalance" to true, "supportssaveonfile" to true,
                    "accounts" to cards.filter { it.s("accounttype") == "giftcard" }.map { c -> JsonObject(c + ("balance" to balanceJson(secrets[c.i("accountid")]!!))) }),
            )))
        }
        at("POST /baskets/{}/billingschemes/{}/retrievebalance")?.let { (n, pin) ->
            val card = giftCard(b.s("cardnumber") ?: n, b.s("pin") ?: pin)
            return ok(obj("balance" to Shop.giftBalance(card), "message" to "", "success" to true))
        }
        at("POST /baskets/{}/validate")?.let { (id) ->
            val basket = basket(id)
            check(basket)
            val t = LSum(basket)
            return ok(obj("basketid" to basket.id, "message" to null, "subtotal" to t.subtotal, "tax" to t.tax, "total" to t.total))
        }
        at("POST /baskets/{}/submit(?:/multiplepayments)?")?.let { (id) -> return submit(basket(id), b ?: refuse("Missing body")) }

        at("POST /users/authenticate")?.let {
            val a = accounts[b.s("login")?.trim()?.lowercase()]?.takeIf { it.password == b.s("password") }
                ?: refuse("Invalid email address or password.", 401)
            val token = UUID.randomUUID().toString().also { tokens[it] = a }
            b.s("basketid")?.let { baskets[it] }?.user = a
            return ok(obj("token" to token, "user" to userJson(token, a)))
        }
        at("POST /users/create")?.let {
            val email = b.s("emailaddress")?.trim()?.lowercase()
            if (!validEmail(email)) refuse("Please enter a valid email address.")
            if (email in accounts) refuse("An account already exists for $email.")
            val password = b.s("password")?.takeIf { it.length >= 8 } ?: refuse("The password must be at least 8 characters.")
            val a = LAccount(b.s("firstname"), b.s("lastname"), email!!, password, b.s("contactnumber")?.let(::digits))
            accounts[email] = a
            val token = UUID.randomUUID().toString().also { tokens[it] = a }
            return ok(obj("authtoken" to token, "firstname" to a.first, "lastname" to a.last, "emailaddress" to a.email))
        }
        at("POST /users/forgotpassword")?.let {
            val email = b.s("emailaddress")?.trim()?.lowercase()
            if (!validEmail(email)) refuse("Please enter a valid email address.")
            // The reply says a reset link has been sent, but this endpoint only checks the email's
            // form and sends nothing. It also answers the same way whether or not an account
            // exists, so no reset can ever be completed through it.
            return ok(obj("message" to "If an account exists for $email, an email with a link to reset the password has been sent."))
        }
        at("GET /users/{}")?.let { (t) -> return ok(userJson(t, account(t))) }
        at("PUT /users/{}")?.let { (t) ->
            val a = account(t)
            val email = b.s("emailaddress")?.trim()?.lowercase() ?: a.email
            if (!validEmail(email)) refuse("Please enter a valid email address.")
            if (email != a.email && email in accounts) refuse("An account already exists for $email.")
            accounts.remove(a.email); accounts[email] = a
            a.email = email; a.first = b.s("firstname") ?: a.first; a.last = b.s("lastname") ?: a.last
            return ok(userJson(t, a))
        }
        at("DELETE /users/{}")?.let { (t) -> account(t); tokens.remove(t); return ok(obj("message" to "Signed out.")) }
        at("GET /users/{}/contactdetails")?.let { (t) -> return ok(obj("contactdetails" to account(t).phone.orEmpty())) }
        at("PUT /users/{}/contactdetails")?.let { (t) ->
            val phone = digits(b.s("contactdetails")).takeIf { it.length == 10 } ?: refuse("Please enter a valid 10-digit phone number.")
            return ok(obj("contactdetails" to phone.also { account(t).phone = it }))
        }
        at("POST /users/{}/password")?.let { (t) ->
            val a = account(t)
            if (b.s("currentpassword") != a.password) refuse("The current password is not correct.")
            a.password = b.s("newpassword")?.takeIf { it.length >= 8 } ?: refuse("The new password must be at least 8 characters.")
            return ok(obj("message" to "Your password has been changed."))
        }
        at("GET /users/{}/billingaccounts")?.let { (t) -> return ok(obj("billingaccounts" to account(t).cards)) }
        at("DELETE /users/{}/billingaccounts/{}")?.let { (t, id) ->
            if (!account(t).cards.removeIf { it.s("accountid") == id }) refuse("Billing account $id not found", 404)
            return ok(obj("message" to "The billing account has been removed."))
        }
        at("GET /users/{}/userdeliveryaddresses")?.let { (t) -> return ok(obj("deliveryaddresses" to account(t).addresses)) }
        at("DELETE /users/{}/userdeliveryaddresses/{}")?.let { (t, id) ->
            if (!account(t).addresses.removeIf { it.s("id") == id }) refuse("Delivery address $id not found", 404)
            return ok(obj("message" to "The delivery address has been removed."))
        }
        return null
    }

    private fun account(token: String) = tokens[token] ?: refuse("Invalid authtoken", 404)

    private fun userJson(token: String, a: LAccount) = obj(
        "authtoken" to token, "firstname" to a.first, "lastname" to a.last, "emailaddress" to a.email, "contactnumber" to a.phone,
        "cardsuffix" to a.cards.lastOrNull { it.s("accounttype") == "creditcard" }?.s("cardsuffix"),
    )

    /** The store of a vendor id (or menu slug) and the vendor id itself. */
    private fun storeOf(v: String) = Data.store(v)?.takeIf { v == it.s("vendor") || v == it.s("cvendor") }
        ?: refuse("Restaurant $v not found", 404)

    private fun vendorOf(slug: String): String {
        val s = Data.store(slug)?.takeIf { slug == it.s("menu") || slug == it.s("cmenu") } ?: refuse("Restaurant $slug not found", 404)
        return if (slug == s.s("cmenu")) s.s("cvendor")!! else s.s("vendor")!!
    }

    private fun storeJson(r: Req, v: String): JsonObject {
        val s = storeOf(v)
        val cater = v == s.s("cvendor")
        return obj(
            "id" to v.toInt(), "name" to s.s("name"), "storename" to s.s("name"), "slug" to s.s(if (cater) "cmenu" else "menu"),
            "extref" to s.s("num"), "brand" to "SolriVan", "latitude" to s.d("lat"), "longitude" to s.d("lng"),
            "streetaddress" to s.s("addr"), "city" to s.s("city"), "state" to s.s("state"), "zip" to s.s("zip"), "country" to "USA",
            "telephone" to s.s("phone"), "utcoffset" to ZonedDateTime.now(ZoneId.of(s.s("tz"))).offset.totalSeconds / 3600,
            "isavailable" to (Catalog.has(s, "online") && !Catalog.has(s, "closed")), "candeliver" to Catalog.has(s, "delivery"),
            "canpickup" to Catalog.has(s, "pickup"), "supportscurbside" to Catalog.has(s, "curbside"),
            "supportsdispatch" to Catalog.has(s, "delivery"), "supportsonlineordering" to Catalog.has(s, "online"),
            "supportsguestordering" to true, "supportscoupons" to true, "supportstip" to true, "supportssplitpayments" to true,
            "supportsspecialinstructions" to true, "specialinstructionsmaxlength" to 128, "supportedtimemodes" to listOf("asap", "advance"),
            "advanceorderdays" to 7, "maximumpayinstoreorder" to 300, "labels" to emptyList<Any>(),
            "customfields" to curbsideFields(s).map { (id, label) -> obj("id" to id, "label" to label, "required" to true) },
            "url" to "http://${r.headers.getFirst("Host")}/stores/${s.s("num")}",
        )
    }

    private fun product(id: String?) = Data.product(id) ?: refuse("Product $id not found", 404)

    /** The fields a store asks of a curbside order (the data's legacy curbsideFields), numbered from 1; none without curbside. */
    private fun curbsideFields(s: JsonObject) =
        if (!Catalog.has(s, "curbside")) emptyList() else Data.root.o("legacy").a("curbsideFields").mapIndexed { i, l -> i + 1 to l.str!! }

    private fun menu(r: Req, v: String): Res {
        val s = storeOf(v)
        val cat = if (v == s.s("cvendor")) "cater" else "eat"
        return ok(obj(
            "imagepath" to "http://${r.headers.getFirst("Host")}/images/products/",
            "categories" to Data.categories.filter { it.s("cat") == cat }.mapIndexed { i, c ->
                val products = c.a("products").mapNotNull { Data.product(it.str) }
                obj("id" to c.s("slug"), "name" to c.s("name"), "description" to c.s("desc"), "metadata" to categoryMeta(c, i, products),
                    "products" to products.map { p ->
                        obj("id" to p.s("sku")!!.toLong(), "chainproductid" to p.s("chain")!!.toLong(), "name" to p.s("name"),
                            "description" to p.s("desc"), "cost" to p.d("price"), "basecalories" to p.s("cal"),
                            "maxcolories" to p.s("maxCal"), "caloriesseparator" to "-", "displayid" to p.s("chain"),
                            "imagefilename" to "${p.s("chain")}.png", "minimumquantity" to "1", "maximumquantity" to "99",
                            "quantityincrement" to "1", "metadata" to emptyList<Any>(), "menuitemlabels" to emptyList<Any>(),
                            "images" to listOf(obj("groupname" to "mobile-app", "isDefault" to true, "filename" to "${p.s("chain")}.png",
                                "url" to "http://${r.headers.getFirst("Host")}/images/products/${p.s("chain")}.png")))
                    })
            },
        ))
    }

    /**
     * What the older menu reads of a category: its top-level menu entry (the data's legacy topCategories, else its own
     * name), title, subtitle and order, whether its items are customized (some have option groups), which also
     * has the customize screen offer the upsell, and, for a category of a later day part, the time it starts.
     */
    private fun categoryMeta(c: JsonElement, index: Int, products: List<JsonObject>): List<JsonObject> {
        val top = Data.root.o("legacy").o("topCategories")?.entries?.firstOrNull { (_, slugs) -> (slugs as JsonArray).any { it.str == c.s("slug") } }?.key ?: c.s("name")
        val customizable = products.any { Catalog.groupsOf(it).isNotEmpty() }
        val from = parts.firstOrNull { c in it.second }?.first?.second?.takeIf { it > parts.minOf { p -> p.first.second } }
        val restriction = from?.let { listOf("IsTimeRestricted" to "true",
            "RestrictionsEndAt" to LocalTime.of(it / 100, it % 100).format(DateTimeFormatter.ofPattern("hh:mm a", Locale.US))) }.orEmpty()
        return (listOf("TopCategory" to top, "Title" to top, "SubTitle" to c.s("desc"), "DisplayOrder" to "${index + 1}",
            "isCustomizable" to "$customizable", "isUpsellEnabled" to "$customizable") + restriction).map { (k, v) -> obj("key" to k, "value" to v) }
    }

    private fun options(g: JsonElement) = g.a("options").map { (it as JsonArray).map { x -> x.str } }

    private fun modifiers(p: JsonObject) = Catalog.groupsOf(p).map { g ->
        val opts = options(g)
        obj("id" to g.i("id"), "chainmodifierid" to g.i("id"), "description" to g.s("desc"), "mandatory" to g.flag("mandatory"),
            "minselects" to if (g.flag("mandatory")) "1" else "0", "maxselects" to if (g.flag("mandatory")) "1" else "${opts.size}",
            "supportschoicequantities" to false,
            "options" to opts.map { (id, name, cost, default, cal) ->
                obj("id" to id!!.toLong(), "chainoptionid" to id.toLong(), "name" to name, "cost" to cost!!.toDouble(),
                    "isdefault" to (default == "true"), "basecalories" to cal, "children" to false,
                    "adjustsparentprice" to (cost.toDouble() > 0), "adjustsparentcalories" to (cal != "0"))
            })
    }

    private fun calendars(r: Req, v: String): Res {
        val s = storeOf(v)
        val day = DateTimeFormatter.ofPattern("yyyyMMdd")
        val from = LocalDate.parse(r.need("from"), day)
        val to = LocalDate.parse(r.need("to"), day)
        if (to < from || from.plusDays(31) < to) refuse("Invalid date range")
        val (open, close) = hours(s)
        val ranges = generateSequence(from) { it.plusDays(1) }.takeWhile { it <= to }.map {
            obj("start" to it.atTime(open).format(time), "end" to it.atTime(close).format(time),
                "weekday" to it.dayOfWeek.getDisplayName(java.time.format.TextStyle.SHORT, Locale.US))
        }.toList()
        return ok(obj("calendar" to listOf(obj("type" to "business", "ranges" to ranges))))
    }

    private fun disclaimers(v: String): Res {
        val s = storeOf(v)
        return ok(obj("disclaimers" to listOf(
            obj("code" to "calories", "name" to "Calories",
                "disclaimer" to "2,000 calories a day is used for general nutrition advice, but calorie needs vary."),
            obj("code" to "prices", "name" to "Prices", "disclaimer" to "Prices shown are those of ${s.s("name")} and exclude tax."),
        )))
    }

    // ---- baskets ----

    private fun basket(id: String, open: Boolean = true): LBasket {
        val b = baskets[id] ?: refuse("Basket $id not found", 404)
        if (open && b.order != null) refuse("This basket has already been submitted.")
        return b
    }

    /** Resolves the sent choice ids against the product's option groups; a mandatory group left out takes its default. */
    private fun choices(p: JsonObject, ids: List<String>): List<List<String?>> {
        val groups = Catalog.groupsOf(p)
        val chosen = ids.map { id -> groups.flatMap { options(it) }.firstOrNull { it[0] == id } ?: refuse("Option $id is not available for ${p.s("name")}.") }
        return chosen + groups.filter { g -> g.flag("mandatory") && options(g).none { it in chosen } }.map { g ->
            options(g).firstOrNull { it[3] == "true" } ?: refuse("Please choose: ${g.s("desc")} (${p.s("name")}).")
        }
    }

    private fun add(basket: LBasket, p: JsonObject, ids: List<String>, qty: Int, note: String?) {
        if (p.cat != basket.cat) refuse("${p.s("name")} is not on this menu.")
        if (qty !in 1..99) refuse("Quantity must be between 1 and 99.")
        basket.lines += LLine(next++, p, choices(p, ids), qty, note)
    }

    /** Adds each product it can; the others are reported under errors beside the basket. */
    private fun batch(basket: LBasket, products: List<JsonElement>): Res {
        val errors = products.mapNotNull { e ->
            try {
                add(basket, product(e.s("productid")), e.a("choices").mapNotNull { it.s("choiceid") }, e.i("quantity") ?: 1, e.s("specialinstructions"))
                null
            } catch (x: Refused) {
                obj("message" to x.message, "num" to x.code)
            }
        }
        return ok(obj("basket" to basketJson(basket), "errors" to errors))
    }

    private fun basketJson(b: LBasket): JsonObject {
        val t = LSum(b)
        return obj(
            "id" to b.id, "vendorid" to b.vendor.toInt(), "vendoronline" to !Catalog.has(b.store, "closed"),
            "timewanted" to b.wanted?.format(time), "earliestreadytime" to Shop.earliest(b.store, b.cat).format(time),
            "timemode" to if (b.wanted == null) "asap" else "advance", "mode" to "orderahead", "deliverymode" to b.mode,
            "deliveryaddress" to b.address, "leadtimeestimateminutes" to Data.perCatalog("lead", b.cat).toInt(),
            "subtotal" to t.subtotal, "salestax" to t.tax, "taxes" to listOf(obj("label" to "Sales Tax", "tax" to t.tax)),
            "discount" to t.discount, "coupondiscount" to t.discount, "tip" to t.tip, "allowstip" to true,
            "customerhandoffcharge" to t.handoff, "total" to t.total, "isupsellenabled" to true, "wasupsold" to b.upsold,
            "coupon" to b.coupon?.let { obj("couponcode" to it.s("code"), "description" to it.s("desc")) },
            "discounts" to if (t.discount > 0) listOf(obj("type" to "Coupon", "description" to b.coupon.s("desc"), "amount" to t.discount)) else emptyList(),
            "appliedrewards" to emptyList<Any>(), "contactnumber" to b.user?.phone,
            "customfields" to curbsideFields(b.store).map { (id, label) ->
                obj("id" to id, "label" to label, "scope" to "basket", "value" to b.fields["$id"].orEmpty(), "isrequired" to true)
            },
            "validationmessages" to emptyList<Any>(), "products" to b.lines.map { lineJson(it) },
        )
    }

    private fun lineJson(l: LLine) = obj(
        "id" to l.id, "productId" to l.product.s("sku")!!.toLong(), "name" to l.product.s("name"), "quantity" to l.qty,
        "basecost" to l.product.d("price"), "totalcost" to l.cost, "specialinstructions" to l.note.orEmpty(),
        "options" to l.choices.joinToString(",") { it[0]!! },
        "choices" to l.choices.mapIndexed { i, c ->
            obj("id" to l.id * 100 + i, "optionid" to c[0]!!.toLong(), "name" to c[1], "cost" to c[2]!!.toDouble(), "quantity" to 1)
        },
    )

    /** What an order needs before it can be placed. */
    private fun check(b: LBasket) {
        if (b.lines.isEmpty()) refuse("Your basket is empty.")
        if (b.mode == "dispatch" && b.address == null) refuse("Please add a delivery address.")
        b.wanted?.let { if (it < LocalDateTime.now(ZoneId.of(b.store.s("tz")))) refuse("The requested time has passed; please choose another.") }
    }

    private fun giftCard(number: String?, pin: String?) =
        (Data.root.a("giftCards").firstOrNull { it.s("number") == number?.filter(Char::isDigit) } as JsonObject?)
            ?.takeIf { it.s("pin") == pin } ?: refuse("The gift card number or PIN is not valid.")

    private fun balanceJson(number: String) = obj("balance" to Shop.giftBalance(giftCard(number, giftPin(number))), "message" to "", "success" to true)

    private fun giftPin(number: String) = Data.root.a("giftCards").first { it.s("number") == number }.s("pin")

    private fun spend(card: JsonObject, amount: Double) {
        if (Shop.giftBalance(card) < amount - 0.005) refuse("The gift card balance is not enough for this payment.")
        State.giftCardSpent[card.s("number")!!] = r2((State.giftCardSpent[card.s("number")] ?: 0.0) + amount)
    }

    private fun cardType(n: String) = when {
        n.startsWith("4") -> "Visa"; n.startsWith("5") || n.startsWith("2") -> "Mastercard"
        n.startsWith("34") || n.startsWith("37") -> "Amex"; n.startsWith("6") -> "Discover"; else -> "Card"
    }

    private fun saveCard(user: LAccount?, type: String, number: String, expiry: String) {
        if (user == null) return
        val id = (next++).toInt()
        if (type == "giftcard") secrets[id] = number
        user.cards += obj("accountid" to id, "accounttype" to type, "cardtype" to if (type == "giftcard") "Gift Card" else cardType(number),
            "cardsuffix" to number.takeLast(4), "description" to "${if (type == "giftcard") "Gift Card" else cardType(number)} x${number.takeLast(4)}",
            "expiration" to expiry, "isdefault" to user.cards.isEmpty(), "removable" to true)
    }

    private fun submit(b: LBasket, body: JsonElement): Res {
        check(b)
        val user = when (body.s("usertype")) {
            "user" -> account(body.s("authtoken").orEmpty())
            else -> {
                if (body.s("firstname").isNullOrBlank() || body.s("lastname").isNullOrBlank()) refuse("Please enter your first and last name.")
                if (!validEmail(body.s("emailaddress"))) refuse("Please enter a valid email address.")
                if (digits(body.s("contactnumber")).length != 10) refuse("Please enter a valid 10-digit phone number.")
                null
            }
        }
        val t = LSum(b)
        val payments = body.a("billingaccounts").ifEmpty { listOf(body) }
        val single = payments.size == 1 && payments[0] === body
        if (!single && r2(payments.sumOf { it.d("amount") ?: 0.0 }) < t.total - 0.005) refuse("The payments do not cover the order total.")
        var cash = false
        val spends = mutableListOf<Pair<JsonObject, Double>>()
        val saves = mutableListOf<Triple<String, String, String>>()
        for (p in payments) {
            val amount = if (single) t.total else p.d("amount") ?: 0.0
            when (p.s("billingmethod")) {
                "cash" -> {
                    if (t.total > 300) refuse("Pay in store is not available for orders over $300.00.")
                    cash = true
                }
                "creditcard" -> {
                    val n = digits(p.s("cardnumber"))
                    if (!luhn(n)) refuse("Please enter a valid credit card number.")
                    val m = p.i("expirymonth") ?: 0
                    val y = p.i("expiryyear") ?: 0
                    if (m !in 1..12 || LocalDate.of(y.coerceIn(1, 9999), m.coerceIn(1, 12), 1).plusMonths(1) <= LocalDate.now()) refuse("The account expiry date is not valid.")
                    if (!Regex("\\d{3,4}").matches(p.s("cvv").orEmpty())) refuse("Please enter a valid cvv card security code.")
                    if (!Regex("\\d{5}").matches(p.s("zip").orEmpty())) refuse("Billing zip codes must have 5 digits.")
                    if (p.flag("saveonfile")) saves += Triple("creditcard", n, "%02d/%d".format(m, y))
                }
                "storedvalue" -> {
                    val f = p.a("billingfields").associate { it.s("name") to it.s("value") }
                    val card = giftCard(f["number"], f["pin"])
                    spends += card to amount
                    if (p.flag("saveonfile")) saves += Triple("giftcard", card.s("number")!!, "")
                }
                "creditcardonfile", "billingaccount" -> {
                    val acc = user?.cards?.firstOrNull { it.s("accountid") == p.s("billingaccountid") } ?: refuse("The saved card was not found.")
                    secrets[acc.i("accountid")]?.let { spends += giftCard(it, giftPin(it)) to amount }
                }
                else -> refuse("Unknown billing method: ${p.s("billingmethod")}")
            }
        }
        spends.groupBy { it.first }.forEach { (card, s) -> if (Shop.giftBalance(card) < s.sumOf { it.second } - 0.005) refuse("The gift card balance is not enough for this payment.") }
        spends.forEach { (card, amount) -> spend(card, amount) }
        saves.forEach { (type, n, exp) -> if (user != null && user.cards.none { it.s("cardsuffix") == n.takeLast(4) && it.s("accounttype") == type }) saveCard(user, type, n, exp) }
        val code = (10_000_000 + ++State.counter).toString()
        val o = LOrder(code, b, t, !cash).also { orders += it; b.order = it }
        val now = LocalDateTime.now(ZoneId.of(b.store.s("tz")))
        val ready = b.wanted ?: Shop.earliest(b.store, b.cat)
        return ok(obj(
            "id" to uid("order-$code"), "oloid" to uid("order-$code"), "orderref" to o.code, "vendorid" to b.vendor.toInt(),
            "vendorname" to b.store.s("name"), "status" to "In Progress", "timeplaced" to now.format(time), "readytime" to ready.format(time),
            "timemode" to if (b.wanted == null) "asap" else "advance", "mode" to "orderahead", "deliverymode" to b.mode,
            "deliveryaddress" to b.address, "subtotal" to money(t.subtotal), "salestax" to money(t.tax), "total" to t.total,
            "products" to b.lines.map { lineJson(it) }, "unavailableproducts" to emptyList<Any>(),
            "billingaccountid" to payments.firstNotNullOfOrNull { it.s("billingaccountid") },
        ))
    }

    // ---- day parts, subscription, locator, pay page ----

    /** The day parts (name, start, end as HHMM) and the categories each serves. */
    private val parts by lazy {
        val eat = Data.categories.filter { it.s("cat") == "eat" && it.s("slug") != "silverware-extras" }
        listOf(Triple("Breakfast", 600, 1100) to eat.filter { it.s("slug") == "breakfast" },
            Triple("Lunch & Dinner", 1100, 600) to eat.filter { it.s("slug") != "breakfast" })
    }

    private fun dayParts(r: Req): Res {
        return ok(parts.map { (p, cats) ->
            val products = cats.flatMap { it.a("products") }.mapNotNull { Data.product(it.str) }
            obj("Name" to p.first, "StartTime" to p.second, "EndTime" to p.third,
                "PLP" to obj("title" to p.first, "subtitle" to cats.joinToString(" · ") { it.s("name")!! },
                    "imagePath" to "http://${r.headers.getFirst("Host")}/images/menu/${cats.firstOrNull().s("slug")}.png"),
                "slides" to products.map { obj("line0" to it.s("name"), "line1" to it.s("desc"), "line2" to "$${money(it.d("price")!!)}",
                    "imagePath" to "http://${r.headers.getFirst("Host")}/images/products/${it.s("chain")}.png") })
        })
    }

    private fun subscribe(r: Req): Res {
        val who = "${r.form["Full Name"].orEmpty()}|${r.form["Email Address"].orEmpty()}"
        when (r.form["SubAction"]) {
            "sub_add_update" -> subscribed[who] = true
            "unsub" -> subscribed[who] = false
            else -> refuse("Unknown SubAction")
        }
        val text = if (subscribed[who] == true) "subscribed" else "unsubscribed"
        return Res(200, null, "<html><body>$text</body></html>".toByteArray(), "text/html; charset=utf-8")
    }

    private fun miles(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val h = Math.sin(Math.toRadians(lat2 - lat1) / 2).let { it * it } +
            Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(Math.toRadians(lng2 - lng1) / 2).let { it * it }
        return 2 * 3958.8 * Math.asin(Math.sqrt(h))
    }

    private fun xml(s: String?) = s.orEmpty().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    /** The locator's XML search: stores within the search radius of the geoloc point (coordinates, else a zip or city). */
    private fun locate(r: Req): Res {
        val x = r.need("xml_request")
        val geo = Regex("<geoloc>(.*?)</geoloc>", RegexOption.DOT_MATCHES_ALL).find(x)?.groupValues?.get(1).orEmpty()
        fun tag(src: String, n: String) = Regex("<$n>([^<]*)</$n>").find(src)?.groupValues?.get(1)?.trim()?.takeIf { it.isNotEmpty() }
        val term = tag(geo, "addressline")
        val point = tag(geo, "latitude")?.toDoubleOrNull()?.let { lat -> tag(geo, "longitude")?.toDoubleOrNull()?.let { lat to it } }
            ?: term?.let { q -> Data.root.o("zips")?.get(q)?.let { (it as JsonArray).let { a -> a[0].str!!.toDouble() to a[1].str!!.toDouble() } } }
            ?: term?.let { q -> Data.stores.filter { s -> listOf("zip", "city", "state").any { s.s(it).equals(q.substringBefore(',').trim(), true) } }
                .takeIf { it.isNotEmpty() }?.let { l -> l.sumOf { it.d("lat")!! } / l.size to l.sumOf { it.d("lng")!! } / l.size } }
        val radius = tag(x, "searchradius")?.toDoubleOrNull() ?: 25.0
        val found = point?.let { (lat, lng) ->
            Data.stores.map { it to miles(lat, lng, it.d("lat")!!, it.d("lng")!!) }.filter { it.second <= radius }.sortedBy { it.second }
        }.orEmpty().take(tag(x, "limit")?.toIntOrNull() ?: 50)
        val body = if (found.isEmpty()) "<response code=\"0\"><message>No locations found</message></response>" else
            "<response code=\"1\"><collection name=\"poi\" count=\"${found.size}\">" + found.joinToString("") { (s, miles) ->
                val days = listOf("monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday")
                    .flatMap { listOf("${it}_open" to s.s("open"), "${it}_close" to s.s("close")) }
                "<poi>" + (listOf(
                    "name" to s.s("name"), "alternate_name" to s.s("name"), "storeid" to s.s("id"), "address1" to s.s("addr"), "address2" to "",
                    "city" to s.s("city"), "state" to s.s("state"), "postalcode" to s.s("zip"), "country" to "US", "phone" to s.s("phone"),
                    "latitude" to s.s("lat"), "longitude" to s.s("lng"), "_distance" to money(miles), "_distanceuom" to "mile",
                    "avgwaittime" to s.s("wait"), "clientkey" to s.s("num"), "olo_unique_name" to s.s("menu"),
                    "waitlist_flag" to if (Catalog.has(s, "waitlist")) "1" else "0", "openingsoon" to if (Catalog.has(s, "soon")) "1" else "0",
                    "possystem" to "Micros", "pay_in_app" to if (Catalog.has(s, "payinapp")) "1" else "0", "max_live_date" to "01/01/2020",
                ) + days).joinToString("") { (k, v) -> "<$k>${xml(v)}</$k>" } + "</poi>"
            } + "</collection></response>"
        return Res(200, null, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n$body").toByteArray(), "application/xml; charset=utf-8")
    }

    /** The card processor's pay page: a registration id for a well-formed card number and CVV. */
    private fun payPage(r: Req): Res {
        val n = digits(r.form["accountNumber"])
        val good = luhn(n) && Regex("\\d{3,4}").matches(r.form["cvv"].orEmpty())
        val reg = if (good) UUID.randomUUID().toString().replace("-", "").also { registrations[it] = n } else ""
        return ok(obj(
            "paypageRegistrationId" to reg, "bin" to n.take(6),
            "type" to cardType(n).take(2).uppercase(), "firstSix" to n.take(6), "lastFour" to n.takeLast(4),
            "litleTxnId" to if (good) "${next++}" else "", "orderId" to r.form["orderId"].orEmpty(), "response" to if (good) "870" else "871",
            "responseTime" to java.time.Instant.now().toString(), "message" to if (good) "Success" else "Account number not valid",
            "reportGroup" to r.form["reportGroup"].orEmpty(), "id" to r.form["id"].orEmpty(),
        ))
    }

    /** The card processor's XML requests: a token for a registration the pay page issued, and a gift card's balance in cents. */
    private fun online(r: Req): Res {
        val x = r.text
        fun tag(n: String) = Regex("<$n>([^<]*)</$n>").find(x)?.groupValues?.get(1)?.trim()
        fun attrs(el: String) = Regex("<$el\\s([^>]*)>").find(x)?.groupValues?.get(1).orEmpty()
        val now = java.time.Instant.now().toString()
        val inner = when {
            "<registerTokenRequest" in x -> registrations[tag("paypageRegistrationId")]?.let { n ->
                "<registerTokenResponse ${attrs("registerTokenRequest")}><cnpTxnId>${next++}</cnpTxnId><orderId>${xml(tag("orderId"))}</orderId>" +
                    "<cnpToken>${(1..12).map { (0..9).random() }.joinToString("")}${n.takeLast(4)}</cnpToken><bin>${n.take(6)}</bin>" +
                    "<type>${cardType(n).take(2).uppercase()}</type><response>801</response><responseTime>$now</responseTime>" +
                    "<message>Account number was successfully registered</message></registerTokenResponse>"
            } ?: ""
            "<balanceInquiry" in x -> {
                val card = runCatching { giftCard(tag("number"), tag("pin")) }.getOrNull()
                "<balanceInquiryResponse ${attrs("balanceInquiry")}><cnpTxnId>${next++}</cnpTxnId><orderId>${xml(tag("orderId"))}</orderId>" +
                    "<response>${if (card == null) "301" else "000"}</response><responseTime>$now</responseTime>" +
                    "<message>${if (card == null) "Invalid gift card number or PIN" else "Approved"}</message>" + (card?.let {
                        "<giftCardResponse><availableBalance>${Math.round(Shop.giftBalance(it) * 100)}</availableBalance><sequenceNumber>${next++}</sequenceNumber>" +
                            "<txnTime>$now</txnTime><systemTraceId>${next++}</systemTraceId></giftCardResponse>"
                    } ?: "") + "</balanceInquiryResponse>"
            }
            else -> return Res(400, null, "<cnpOnlineResponse response=\"1\" message=\"Unknown request\"/>".toByteArray(), "text/xml")
        }
        val ok = if (inner.isEmpty()) "response=\"1\" message=\"Invalid paypage registration id\"" else "response=\"0\" message=\"Valid Format\""
        return Res(200, null, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<cnpOnlineResponse version=\"12.1\" $ok>$inner</cnpOnlineResponse>".toByteArray(), "text/xml; charset=utf-8")
    }

    // ---- pay at table: checks are the orders placed to pay in store ----

    private fun tableCheck(r: Req): LOrder? = orders.firstOrNull { it.code == r.body.s("OrderCode")?.trim() && it.basket.store.s("num") == r.body.s("Store") }

    private fun orderQuery(r: Req): Res {
        val o = tableCheck(r)
        val error = when { o == null -> "Check ${r.body.s("OrderCode")} was not found."; o.paid -> "This check has already been paid."; else -> null }
        if (o == null || error != null) return ok(obj("orderCode" to r.body.s("OrderCode"), "errorMessage" to error))
        return ok(obj("orderCode" to o.code, "errorMessage" to null, "tax" to o.sum.tax, "totalToPay" to o.sum.total,
            "netAmountWithNoTax" to r2(o.sum.total - o.sum.tax),
            "orderLines" to o.basket.lines.map { obj("description" to it.product.s("name"), "amount" to it.cost, "quantity" to it.qty) }))
    }

    private fun payOrder(r: Req): Res {
        val b = r.body
        val o = tableCheck(r)
        val gratuity = b.d("Gratuity") ?: 0.0
        fun fail(m: String) = ok(obj("Success" to false, "ErrorMessage" to m, "DetailedErrorMessage" to m, "OrderCode" to b.s("OrderCode"), "Store" to b.s("Store")))
        if (o == null) return fail("Check ${b.s("OrderCode")} was not found.")
        if (o.paid) return fail("This check has already been paid.")
        if (gratuity < 0) return fail("The gratuity is not valid.")
        val payments = b.a("Payments")
        if (r2(payments.sumOf { it.d("PaymentAmount") ?: 0.0 }) < r2(o.sum.total + gratuity) - 0.005) return fail("The payments do not cover the check.")
        // Only gift-card payments are checked and debited here. Every other payment passes as long
        // as its AuthorizationToken is not blank, with no processor authorizing the amount.
        val gifts = try {
            payments.map { p ->
                if (p.s("AuthorizationToken").isNullOrBlank()) refuse("A payment has no authorization.")
                if (p.s("TokenType") == "GIFT") giftCard(p.s("AuthorizationToken"), p.s("Pin")) to (p.d("PaymentAmount") ?: 0.0) else null
            }.filterNotNull().onEach { (card, amount) -> if (Shop.giftBalance(card) < amount - 0.005) refuse("The gift card balance is not enough for this payment.") }
        } catch (e: Refused) {
            return fail(e.message!!)
        }
        gifts.forEach { (card, amount) -> spend(card, amount) }
        o.paid = true
        val now = ZonedDateTime.now(ZoneId.of(o.basket.store.s("tz")))
        val lines = o.basket.lines.map { obj("Description" to it.product.s("name"), "Amount" to it.cost, "Quantity" to it.qty) }
        val paid = payments.map { obj("Description" to "${it.s("CardType") ?: it.s("TokenType")} ${it.s("CardSuffix").orEmpty()}".trim(), "Amount" to it.d("PaymentAmount")) }
        return ok(obj(
            "Success" to true, "ErrorMessage" to null, "DetailedErrorMessage" to null, "OrderCode" to o.code, "Store" to b.s("Store"),
            "ReceiptNumber" to o.code, "Gratuity" to gratuity, "Tax" to o.sum.tax, "NetAmountWithNoTax" to r2(o.sum.total - o.sum.tax),
            "GrossAmount" to r2(o.sum.total + gratuity), "OrderLines" to lines, "PaymentLines" to paid,
            "OrderReceipt" to (o.basket.lines.map { "${it.qty} ${it.product.s("name")}  ${money(it.cost)}" } +
                "Tax  ${money(o.sum.tax)}" + "Gratuity  ${money(gratuity)}" + "Total  ${money(o.sum.total + gratuity)}").joinToString("\n"),
            "TransactionDateLocal" to now.toLocalDateTime().toString(), "TransactionDateUTC" to now.toInstant().toString(),
        ))
    }

    // ---- waitlist (status 31: the older screens' "try later") ----

    private fun waitlist(r: Req): Res {
        fun reply(code: Int, msg: String, data: Any? = null) = ok(obj("response" to obj("statuscode" to code, "statusmsg" to msg, "data" to data)))
        val store = Data.store(r.q("clientkey"))?.takeIf { it.s("num") == r.q("clientkey") } ?: return reply(31, "Unknown restaurant")
        fun visitJson(v: MutableMap<String, Any?>): JsonObject {
            val ahead = visits.filter { it["store"] == store && it["status"] == "Waiting" }.indexOf(v).coerceAtLeast(0)
            val low = (store.i("wait") ?: 15) + ahead * 5 + (if ((v["size"] as Int) > 6) 10 else 0)
            return obj("ID" to v["id"], "GuestID" to v["guest"], "ConfirmationNumberId" to v["confirmation"], "Size" to v["size"],
                "Status" to v["status"], "PlaceInWaitList" to ahead + 1, "Quote" to obj("QuoteLow" to low, "QuoteHigh" to low + 10))
        }
        fun visit(key: String, value: String?) = visits.firstOrNull { it["store"] == store && it[key].toString() == value && it["status"] == "Waiting" }
        return when (r.q("action")) {
            "dtaddwaitlist" -> {
                val size = r.q("guestcount")?.toIntOrNull() ?: 0
                val phone = digits(r.q("cellphone"))
                when {
                    !Catalog.has(store, "waitlist") || Catalog.has(store, "closed") -> reply(31, "${store.s("name")} is not taking waitlist entries right now")
                    visits.any { it["store"] == store && it["status"] == "Waiting" && it["phone"] == phone } -> reply(31, "This phone number is already on the waitlist")
                    r.q("legalack") != "true" -> reply(31, "The terms must be accepted")
                    r.q("firstname").isNullOrBlank() || r.q("lastname").isNullOrBlank() -> reply(31, "First and last name are required")
                    phone.length != 10 -> reply(31, "A valid 10-digit phone number is required")
                    size !in 1..20 -> reply(31, "Party size must be between 1 and 20")
                    else -> {
                        val v = mutableMapOf<String, Any?>("id" to UUID.randomUUID().toString(), "guest" to uid("guest-$phone"),
                            "confirmation" to ++State.counter, "size" to size, "store" to store, "status" to "Waiting",
                            "phone" to phone, "name" to "${r.q("firstname")} ${r.q("lastname")}", "email" to r.q("emailaddress"))
                        visits += v
                        reply(0, "Success", visitJson(v))
                    }
                }
            }
            "dtgetwebaheadstatus" -> visit("confirmation", r.q("confirmationnumberid"))?.let { reply(0, "Success", visitJson(it)) } ?: reply(31, "Visit not found")
            "dteditwaitlist" -> {
                val size = r.q("guestcount")?.toIntOrNull() ?: 0
                val v = visit("id", r.q("visitid")) ?: return reply(31, "Visit not found")
                if (size !in 1..20) return reply(31, "Party size must be between 1 and 20")
                v["size"] = size
                reply(0, "Success", visitJson(v))
            }
            "dtcancelwaitlist" -> visit("id", r.q("visitid"))?.let { it["status"] = "Canceled"; reply(0, "Canceled") } ?: reply(31, "Visit not found")
            else -> reply(31, "Unknown action ${r.q("action")}")
        }
    }
}
