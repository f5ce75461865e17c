// Stand-in for the app's backend hosts: carts (items, totals, tax, tip, promo codes, times, delivery, gift cards,
// loyalty discounts), order submission, order history and favorites, kept in memory per run and per session cookie.
package com.solrivan.stubs.backend

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class Line(
    val id: String, val product: JsonObject, var qty: Int, var instruction: String?, val recipient: String?,
    var options: List<JsonObject>, var addOn: JsonObject?,
) {
    val cat get() = product.cat
    val unit get() = product.d("price")!! + options.flatMap { it.a("SelectedOptions") }.sumOf { it.d("Cost") ?: 0.0 }
    val cost get() = r2(unit * qty)
    val addOnCost get() = addOn?.let { r2(it.d("price")!! * qty) } ?: 0.0
}

internal class Cart {
    val id: String = UUID.randomUUID().toString()
    var store: JsonObject? = null
    val lines = mutableListOf<Line>()
    var tip = 0.0
    var tipPercent: Double? = null
    var promo: JsonObject? = null
    val timeWanted = mutableMapOf<String, LocalDateTime>()
    val mode = mutableMapOf("eat" to "pickup", "cater" to "pickup")
    val address = mutableMapOf<String, JsonObject>()
    var vehicle: JsonObject? = null
    var loyalty: JsonElement? = null
    var giftCard: JsonObject? = null
    fun basket(cat: String) = "$cat-$id"
    val cats get() = lines.map { it.cat }.distinct()
}

/** A submitted order, as order history and loyalty see it. */
internal class Placed(
    val number: String, val receipt: String, val json: JsonObject, val at: Instant, val earnBase: Double,
    val tax: Double, val tip: Double, val total: Double, val store: JsonObject, val mode: String, var creditedTo: String? = null,
)

internal class Session(val id: String) {
    var cart = Cart()
    val orders = mutableListOf<Placed>()
    val favorites = linkedSetOf<String>()
    var loyaltyEmail: String? = null
}

/** Everything the stand-in keeps for one run. */
internal object State {
    val sessions = mutableMapOf<String?, Session>()
    val orders = mutableListOf<Placed>()
    val giftCardSpent = mutableMapOf<String, Double>()
    val tokens = mutableMapOf<String, String>()
    var counter = 1000

    fun reset() {
        sessions.clear(); orders.clear(); giftCardSpent.clear(); tokens.clear(); Loyalty.seed(); Guests.reset()
    }
}

private class Totals(c: Cart) {
    val sub = c.lines.groupBy { it.cat }.mapValues { (_, l) -> r2(l.sumOf { it.cost + it.addOnCost }) }
    val subtotal = r2(sub.values.sum())
    val promo = c.promo?.let { p ->
        val base = p.s("cat")?.let { sub[it] ?: 0.0 } ?: subtotal
        r2(p.d("percent")?.let { base * it / 100 } ?: minOf(p.d("amount")!!, base))
    } ?: 0.0
    val loyalty = minOf(c.loyalty.d("loyaltyDiscount") ?: 0.0, subtotal - promo)
    val delivery = c.cats.filter { c.mode[it] == "dispatch" }.sumOf { Data.perCatalog("deliveryCharge", it) }
    val taxable = maxOf(0.0, subtotal - promo - loyalty)
    val tax = r2(taxable * (c.store.d("tax") ?: 0.0))
    val tip = r2(c.tipPercent?.let { subtotal * it / 100 } ?: c.tip)
    val beforeGift = r2(taxable + tax + tip + delivery)
    val gift = c.giftCard?.let { minOf(Shop.giftBalance(it), beforeGift) } ?: 0.0
    val total = r2(beforeGift - gift)
}

internal object Shop {
    private val cbTime = DateTimeFormatter.ofPattern("yyyyMMdd HH:mm")
    private val orderDate = DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.US)

    fun giftBalance(card: JsonObject) = r2(card.d("balance")!! - (State.giftCardSpent[card.s("number")] ?: 0.0))

    private fun zone(store: JsonObject?) = ZoneId.of(store?.s("tz") ?: "America/Chicago")

    /** The earliest ready time of a catalog: now plus its lead time, moved into the store's opening hours. */
    fun earliest(store: JsonObject, cat: String): LocalDateTime {
        val lead = Data.perCatalog("lead", cat).toLong()
        val (open, close) = hours(store)
        var t = LocalDateTime.now(zone(store)).plusMinutes(lead).withSecond(0).withNano(0)
        t = t.plusMinutes(((5 - t.minute % 5) % 5).toLong())
        if (t.toLocalTime() < open.plusMinutes(lead)) t = t.toLocalDate().atTime(open).plusMinutes(lead)
        if (t.toLocalTime() > close) t = t.toLocalDate().plusDays(1).atTime(open).plusMinutes(lead)
        return t
    }

    private fun checkTime(store: JsonObject, cat: String, t: LocalDateTime) {
        val (open, close) = hours(store)
        if (t < earliest(store, cat) || t.toLocalTime() > close || t.toLocalTime() < open) {
            refuse("The time you selected (${t.format(cbTime)}) is not available. Please choose another time.")
        }
    }

    /** Reads a wanted time from whatever shape the request gives it; null for as soon as possible. */
    private fun parseTime(e: JsonElement?, store: JsonObject): LocalDateTime? {
        if (e == null || e is JsonNull) return null
        val text = (e as? JsonPrimitive)?.str ?: e.toString()
        if (text.contains("asap", true)) return null
        runCatching { return OffsetDateTime.parse(text).atZoneSameInstant(zone(store)).toLocalDateTime() }
        val date = Regex("""(\d{4})-?(\d\d)-?(\d\d)""").find(text) ?: refuse("Invalid time wanted: $text")
        val time = Regex("""(\d\d?):(\d\d)""").find(text, date.range.last + 1) ?: refuse("Invalid time wanted: $text")
        val (y, mo, d) = date.destructured
        val (h, mi) = time.destructured
        return LocalDateTime.of(y.toInt(), mo.toInt(), d.toInt(), h.toInt(), mi.toInt())
    }

    private fun delivery(c: Cart, cat: String): JsonObject {
        val a = c.address[cat]
        val ready = c.store?.let { earliest(it, cat) }
        return obj(
            "Address" to obj(
                "StreetAddress" to a.s("StreetAddress"), "Building" to a.s("Building"), "SpecialInstructions" to a.s("SpecialInstructions"),
                "City" to a.s("City"), "Zipcode" to a.s("Zipcode"), "PhoneNumber" to a.s("PhoneNumber"),
            ),
            "Mode" to c.mode[cat], "TimeMode" to if (c.timeWanted[cat] == null) "asap" else "advance",
            "TimeWanted" to c.timeWanted[cat]?.format(cbTime), "EarliestReadyTime" to ready?.format(cbTime),
            "LeadTimeEstimateMinutes" to Data.perCatalog("lead", cat).toInt(),
            "DeliveryCharge" to if (c.mode[cat] == "dispatch") Data.perCatalog("deliveryCharge", cat) else 0.0,
        )
    }

    private fun price(total: Double, subtotal: Double, tax: Double = 0.0, savings: Double = 0.0, handling: Double = 0.0,
                      tip: Double? = null, caterTip: Double? = null, gift: Double? = null) = obj(
        "CurrencyCode" to "USD", "CurrencySymbol" to "$", "Total" to total, "Subtotal" to subtotal, "HandlingTotal" to handling,
        "ShippingTotal" to 0.0, "TaxTotal" to tax, "TotalSavings" to savings, "OloTip" to tip, "OloCateringTip" to caterTip,
        "GiftCardTotal" to gift,
    )

    /** The cart in the shape of the app's OrderDto. */
    fun orderJson(c: Cart, status: String = "Open", number: String? = null, date: String? = null): JsonObject {
        val t = Totals(c)
        val s = c.store
        val tipCat = if ("eat" in c.cats || c.cats.isEmpty()) "eat" else "cater"
        val promoCat = c.promo?.s("cat") ?: tipCat
        val cats = if (s == null) null else Data.categories.filter { it.s("cat") in c.cats.ifEmpty { listOf("eat") } && it.s("slug") != "silverware-extras" }
        return obj(
            "Status" to status, "OrderNumber" to number, "OrderDate" to date, "Id" to c.id,
            "CartLines" to c.lines.map { l ->
                obj(
                    "Id" to l.id, "Quantity" to l.qty, "LineCost" to l.cost, "OloBasketId" to c.basket(l.cat),
                    "OloBasketProductId" to uid(l.id), "Recipient" to l.recipient, "SpecialInstruction" to l.instruction,
                    "LineOptions" to l.options, "TrackingNumber" to null, "Options" to null, "Price" to price(l.cost, l.cost),
                    "Product" to obj(
                        "SitecoreId" to uid("product-" + l.product.s("chain")), "ProductChainId" to l.product.s("chain"),
                        "StoreProductId" to l.product.s("sku"), "ProductVariantId" to null, "DisplayName" to l.product.s("name"),
                        "AvailableInventory" to 99, "CurrencySymbol" to "$", "ListPrice" to l.product.d("price"),
                        "AdjustedPrice" to l.unit, "ImageFilePath" to "/images/menu/${l.product.s("chain")}.png",
                        "MinimumQuantity" to "1", "MaximumQuantity" to "99", "CatalogName" to catalogName(l.cat),
                        "DetailLink" to "/menu/${Catalog.slugOf(l.product)}/${l.product.s("chain")}",
                    ),
                    "AddOnProductDetails" to l.addOn?.let {
                        obj("Name" to it.s("name"), "ProductId" to it.s("chain"), "StoreProductId" to it.s("sku"), "Quantity" to l.qty, "LineCost" to l.addOnCost)
                    },
                )
            },
            "Price" to price(
                t.total, t.subtotal, t.tax, r2(t.promo + t.loyalty), t.delivery,
                tip = if (tipCat == "eat") t.tip else null, caterTip = if (tipCat == "cater") t.tip else null, gift = t.gift,
            ),
            "Adjustments" to listOfNotNull(c.promo?.s("code"), c.loyalty?.let { "LOYALTY" }),
            "Email" to c.loyalty.s("loyaltyEmail"), "Addresses" to null, "Shippings" to null, "Options" to null,
            "OloFoodStoreBasketId" to c.basket("eat"), "OloCateringStoreBasketId" to c.basket("cater"), "OloErrors" to null,
            "FoodDelivery" to obj("EatDelivery" to delivery(c, "eat"), "CaterDelivery" to delivery(c, "cater")),
            // The basket's discount: the promo code's and the member's redeemed rewards'.
            "OloDiscount" to if (c.promo == null && c.loyalty == null) null else {
                val p = c.promo
                val eat = promoCat == "eat"
                val discount = r2(t.promo + t.loyalty)
                obj(
                    "PromoCode" to p.s("code").takeIf { eat }, "Description" to p.s("desc").takeIf { eat },
                    "Discount" to discount.takeIf { eat }, "CateringCouponCode" to p.s("code").takeIf { !eat },
                    "CateringCouponDescription" to p.s("desc").takeIf { !eat }, "CateringDiscount" to discount.takeIf { !eat },
                )
            },
            "UserIp" to "127.0.0.1",
            "UpsellCrossSellCategories" to cats?.filter { cat -> c.lines.none { l -> cat.a("products").any { it.str == l.product.s("chain") } } }
                ?.map { obj("CategoryName" to it.s("name"), "ImageUrl" to "/images/menu/${it.s("slug")}.png", "DetailLink" to "/menu/${it.s("slug")}") },
            "DisplayMessages" to emptyList<String>(),
            "OloStoreComponent" to s?.let {
                obj(
                    "Id" to it.s("id"), "Name" to it.s("name"), "State" to it.s("state"), "StoreAddress" to it.s("addr"),
                    "StoreCity" to it.s("city"), "StoreName" to it.s("name"), "StoreNumber" to it.s("num"), "StorePhone" to it.s("phone"),
                    "StoreTimeZone" to it.s("tz"), "VendorId" to it.s("vendor"), "ZipCode" to it.s("zip"),
                )
            },
            "GiftCardDetails" to c.giftCard?.let { obj("Balance" to giftBalance(it), "Message" to null, "Success" to true, "SupportsTip" to true) },
        )
    }

    /** The order both as the plain OrderDto and inside the wrapped response, since the app reads cart replies either way. */
    private fun reply(c: Cart) = orderJson(c).let { ok(JsonObject(it + cbOk(it).body as JsonObject)) }

    private fun storeFor(r: Req, c: Cart, id: String?): JsonObject {
        val store = (id ?: r.headers.getFirst("X-storeID"))?.takeIf { it.isNotBlank() }?.let { Data.store(it) ?: refuse("Store $it not found") }
        if (store != null && c.store != null && store != c.store && c.lines.isNotEmpty()) {
            refuse("Your cart holds items from another store. Please clear it first.")
        }
        return (store ?: c.store ?: refuse("No store is selected for this cart.")).also { c.store = it }
    }

    /** Options as the shipped menu prices them; mandatory groups without a choice take their defaults. */
    private fun priced(p: JsonObject, sent: List<JsonElement>): List<JsonObject> {
        val chosen = sent.flatMap { it.a("SelectedOptions") }.map { o -> o.any("OptionId", "OptionChainId") to o.s("OptionName") }
        return Catalog.groupsOf(p).mapNotNull { g ->
            val opts = g.a("options").map { (it as JsonArray).map { x -> x.str } }
            var picked = opts.filter { o -> chosen.any { it.first == o[0] } }
            if (picked.isEmpty() && g.flag("mandatory")) {
                picked = opts.filter { it[3] == "true" }.ifEmpty { refuse("Please make a selection for ${g.s("desc")}.") }
            }
            picked.takeIf { it.isNotEmpty() }?.let {
                obj(
                    "OptionGroupChain" to g.i("id"), "OptionGroupId" to g.i("id"), "OptionGroupName" to g.s("desc"), "OptionGroupChainId" to g.i("id"),
                    "SelectedOptions" to it.map { o -> obj("OptionChainId" to o[0]!!.toLong(), "OptionId" to o[0]!!.toLong(), "OptionName" to o[1], "Cost" to o[2]!!.toDouble()) },
                )
            }
        }.also {
            val known = Catalog.groupsOf(p).flatMap { g -> g.a("options").map { (it as JsonArray)[0].str } }
            chosen.firstOrNull { it.first !in known }?.let { refuse("${it.second ?: it.first} is not available for ${p.s("name")}.") }
        }
    }

    private fun addOnOf(b: JsonElement?) = b.o("AddOnProductRequest") ?: b.o("selectedAddOn")

    private fun addOnProduct(p: JsonObject, a: JsonObject?) = a?.let { x ->
        Data.product(x.any("StoreProductId", "storeProductId", "ProductChainId", "productChainId"))
            ?.takeIf { it.s("chain") in p.a("addons").map { c -> c.str } } ?: refuse("This add-on is not available for ${p.s("name")}.")
    }

    private fun quantity(b: JsonElement?): Int =
        b.i("quantity")?.takeIf { it in 1..99 } ?: refuse("Quantity must be between 1 and 99.")

    private fun line(c: Cart, b: JsonElement?): Line {
        val id = b.any("cartLineId", "guid", "itemGUID", "id") ?: refuse("Missing field: cartLineId")
        return c.lines.firstOrNull { it.id == id } ?: refuse("Item $id is not in your cart.")
    }

    private fun requireItems(c: Cart) {
        if (c.lines.isEmpty()) refuse("Your cart is empty.")
    }

    fun cart(r: Req, action: String): Res {
        // Reading the cart starts no session (like the menu reads): a caller without one reads an empty cart.
        val s = if (action == "get") r.knownSession ?: Session("") else r.session
        val c = s.cart
        val b = r.body
        when (action) {
            "get" -> (b.s("storeId") ?: r.headers.getFirst("X-storeID"))?.let { storeFor(r, c, it) }
            "add" -> {
                val p = Data.product(b.any("storeProductId", "productChainId")) ?: refuse("This item is not available.")
                val store = storeFor(r, c, b.s("storeId"))
                if (p.cat == "cater" && !Catalog.has(store, "catering")) refuse("${store.s("name")} does not offer catering.")
                c.lines += Line(
                    UUID.randomUUID().toString(), p, quantity(b), b.any("specialInstructions") ?: b.o("itemSpecialInstructionsDTO").s("comment"),
                    b.any("recipient") ?: b.o("itemSpecialInstructionsDTO").s("recipient"),
                    priced(p, b.a("options").ifEmpty { b.a("optionList") }), addOnProduct(p, addOnOf(b)),
                )
            }
            "update" -> {
                val l = line(c, b)
                val qty = quantity(b)
                val options = priced(l.product, b.a("options").ifEmpty { b.a("optionList") })
                val addOn = addOnProduct(l.product, addOnOf(b))
                l.qty = qty
                l.options = options
                l.addOn = addOn
                l.instruction = b.any("specialInstruction") ?: b.o("itemSpecialInstructionsDTO").s("comment")
            }
            "delete" -> c.lines.remove(line(c, b))
            "delete/all" -> s.cart = Cart().also { it.store = c.store }
            "timewanted" -> {
                val store = storeFor(r, c, null)
                val keys = mapOf("eat" to "foodTimeWanted", "cater" to "caterTimeWanted")
                val given = keys.filterValues { (b as? JsonObject)?.containsKey(it) == true }
                val wanted = if (given.isEmpty()) c.cats.ifEmpty { listOf("eat") }.associateWith { parseTime(b, store) }
                else given.mapValues { parseTime((b as JsonObject)[it.value], store) }
                wanted.forEach { (cat, t) -> t?.let { checkTime(store, cat, it) } }
                wanted.forEach { (cat, t) -> if (t == null) c.timeWanted.remove(cat) else c.timeWanted[cat] = t }
            }
            "validate" -> validate(c)
            "tip" -> {
                val amount = b.any("amount", "tipAmount", "Amount")?.toDoubleOrNull() ?: 0.0
                val percent = b.any("percentage", "tipPercentage", "Percentage")?.trimEnd('%')?.toDoubleOrNull() ?: 0.0
                // Starting an order resets the tip to 0 on the cleared cart; only a real tip needs items.
                if (amount != 0.0 || percent != 0.0) requireItems(c)
                if (amount < 0 || percent < 0 || percent > 100) refuse("Please enter a valid tip.")
                c.tip = r2(amount)
                c.tipPercent = percent.takeIf { amount == 0.0 && it > 0 }
            }
            "promocode/apply" -> {
                requireItems(c)
                val code = b.any("couponcode", "code", "promoCode")?.trim().orEmpty()
                val promo = Data.root.a("promos").firstOrNull { it.s("code").equals(code, true) } as? JsonObject
                    ?: refuse("The promo code $code is not valid.")
                val base = promo.s("cat")?.let { Totals(c).sub[it] } ?: Totals(c).subtotal
                if (base < promo.d("min")!!) refuse("The promo code ${promo.s("code")} needs a subtotal of $${money(promo.d("min")!!)}.")
                c.promo = promo
            }
            "promocode/delete" -> {
                val code = b.any("couponcode", "code", "promoCode")
                if (c.promo == null || (code != null && !c.promo.s("code").equals(code, true))) refuse("The promo code $code is not applied to this cart.")
                c.promo = null
            }
            "customfields/set" -> {
                requireItems(c)
                val basket = b.any("OloFoodStoreBasketId", "OloCateringStoreBasketId", "basketID")
                if (basket != null && c.cats.none { c.basket(it) == basket }) refuse("Basket $basket not found.")
                val vehicle = listOf("Make", "Model", "Color").associateWith { k -> b.any(k, k.lowercase())?.trim() }
                vehicle.entries.firstOrNull { it.value.isNullOrEmpty() }?.let { refuse("Please enter the vehicle ${it.key.lowercase()}.") }
                c.vehicle = j(vehicle) as JsonObject
            }
            "deliverymode/set" -> {
                val store = storeFor(r, c, null)
                modes(b).forEach { (cat, mode) ->
                    if (mode !in setOf("pickup", "curbside", "dispatch", "dinein")) refuse("Unknown delivery mode $mode.")
                    val flag = mapOf("curbside" to "curbside", "dispatch" to if (cat == "cater") "cateringdelivery" else "delivery")[mode]
                    if (flag != null && !Catalog.has(store, flag)) refuse("${store.s("name")} does not offer $mode.")
                    c.mode[cat] = mode
                }
            }
            "deliveryaddress/set" -> {
                val store = storeFor(r, c, null)
                val byCat = if (b.s("catalog")?.startsWith("cater") == true) "cater" else "eat"
                val given = listOf("eat" to b.o("FoodDeliveryAddress"), "cater" to b.o("CaterDeliveryAddress"), byCat to b.o("address"))
                    .filter { it.second != null }.toMap()
                if (given.isEmpty()) refuse("Missing field: delivery address")
                given.forEach { (cat, a) ->
                    if (!Catalog.has(store, if (cat == "cater") "cateringdelivery" else "delivery")) refuse("${store.s("name")} does not deliver.")
                    val norm = listOf("StreetAddress", "Building", "SpecialInstructions", "City", "Zipcode", "PhoneNumber").associateWith { k ->
                        a.any(k, k.replaceFirstChar { it.lowercase() }, if (k == "Zipcode") "zipCode" else k)
                    }
                    listOf("StreetAddress", "City", "Zipcode").firstOrNull { norm[it].isNullOrBlank() }?.let { refuse("Missing field: $it") }
                    if (!Regex("\\d{5}(-\\d{4})?").matches(norm["Zipcode"]!!.trim())) refuse("Please enter a valid zip code.")
                    c.address[cat] = j(norm) as JsonObject
                    c.mode[cat] = a.any("DeliveryMode")?.lowercase() ?: "dispatch"
                }
            }
            "setloyaltydata" -> {
                requireItems(c)
                val id = b.any("loyaltyId") ?: refuse("Missing field: loyaltyId")
                // A guest (no rewards account) sends a blank id: the cart then carries no loyalty data.
                val account = if (id.isBlank()) null
                else Loyalty.accounts.values.firstOrNull { it.externalId == id } ?: refuse("Loyalty account $id not found.")
                val discount = b.d("loyaltyDiscount") ?: 0.0
                if (discount > 0 && account?.pending?.get(b.s("loyaltyValidationText"))?.discount != discount) {
                    refuse("The rewards discount could not be validated.")
                }
                c.loyalty = b.takeIf { account != null }
            }
            "billingschemes" -> return ok(billingSchemes())
            "getgiftcardbalance" -> try {
                requireItems(c)
                if (b.s("basketGuid") !in listOf(c.id) + c.cats.map { c.basket(it) }) refuse("Basket ${b.s("basketGuid")} not found.")
                val card = Data.root.a("giftCards").firstOrNull { it.s("number") == b.s("cardNumber") && it.s("pin")?.toInt() == b.i("pin") } as? JsonObject
                    ?: refuse("The gift card number or PIN is not valid.")
                if (giftBalance(card) <= 0) refuse("This gift card has no balance left.")
                c.giftCard = card
            } catch (e: Refused) {
                // The app reads the gift card reply as an order whose GiftCardDetails tell success or failure.
                val details = obj("Balance" to 0.0, "Message" to e.message, "Success" to false, "SupportsTip" to false)
                return ok(JsonObject(orderJson(c) + obj("GiftCardDetails" to details)))
            }
            "removetipandentitlements" -> {
                val ids = (b.a("entitlements") + b.a("cartAdjustmentsAndEntitlements")).map { it.str?.uppercase() }
                if (ids.isEmpty()) refuse("Missing field: entitlements")
                ids.forEach {
                    when (it) {
                        "0", "TIP" -> { c.tip = 0.0; c.tipPercent = null }
                        "1", "PROMOCODE" -> c.promo = null
                        "2", "GIFTCARD" -> c.giftCard = null
                        else -> refuse("Unknown entitlement $it")
                    }
                }
            }
            "checkout", "checkoutv2" -> return submit(s, b)
            else -> return Res(404, obj("error" to "No cart route $action"))
        }
        return reply(s.cart)
    }

    /** The delivery mode per catalog from either request shape. */
    private fun modes(b: JsonElement?): Map<String, String> {
        val m = mapOf("eat" to b.s("foodDeliveryMode"), "cater" to b.s("caterDeliveryMode")).filterValues { it != null }
            .ifEmpty { b.s("mode")?.let { mapOf((if (b.s("catalog")?.startsWith("cater") == true) "cater" else "eat") to it) }.orEmpty() }
        return m.mapValues { it.value!!.lowercase().let { v -> if (v == "delivery") "dispatch" else v } }.ifEmpty { refuse("Missing field: delivery mode") }
    }

    private fun billingSchemes() = listOf(Triple(1, "Credit Card", "creditcard"), Triple(2, "Gift Card", "giftcard"), Triple(626, "Google Pay", "digitalWallet"))
        .map { (id, name, type) -> obj("Id" to id, "Name" to name, "Type" to type) }.let { obj("BillingSchemes" to it) }

    private fun validate(c: Cart) {
        requireItems(c)
        val store = c.store ?: refuse("No store is selected for this cart.")
        if (Catalog.has(store, "closed")) refuse("${store.s("name")} is temporarily closed.")
        c.timeWanted.forEach { (cat, t) -> checkTime(store, cat, t) }
        c.cats.filter { c.mode[it] == "dispatch" && c.address[it] == null }.forEach { refuse("Please enter a delivery address.") }
        if (c.cats.any { c.mode[it] == "curbside" } && c.vehicle == null) refuse("Please enter your vehicle details for curbside pickup.")
    }

    private fun checkCard(pm: JsonElement) {
        val token = pm.any("token", "Token")
        val number = pm.any("cardNumber", "cardnumber")
        if (!token.isNullOrBlank() || State.tokens.containsKey(number.orEmpty())) {
            if (!State.tokens.containsKey(token ?: number.orEmpty())) refuse("The payment token is not valid.")
            return
        }
        if (!luhn(digits(number))) refuse("Please enter a valid card number.")
        val year = pm.any("expiryYear", "expiryyear")?.toIntOrNull()?.let { if (it < 100) it + 2000 else it } ?: refuse("Missing field: expiry year")
        val month = pm.any("expiryMonth", "expirymonth")?.toIntOrNull()?.takeIf { it in 1..12 } ?: refuse("Missing field: expiry month")
        if (LocalDate.of(year, month, 1).plusMonths(1) <= LocalDate.now()) refuse("This card has expired.")
        if (!Regex("\\d{3,4}").matches(pm.any("cvv").orEmpty())) refuse("Please enter a valid CVV.")
    }

    private fun submit(s: Session, b: JsonElement?): Res {
        val c = s.cart
        validate(c)
        if (b == null) refuse("Missing request body")
        val contact = listOf("firstname", "lastname", "emailaddress", "contactnumber").associateWith { k ->
            b.any(k, k.replace("address", "Address").replace("number", "Number"))?.trim().orEmpty()
        }
        contact.entries.firstOrNull { it.value.isEmpty() }?.let { refuse("Missing field: ${it.key}") }
        if (!validEmail(contact["emailaddress"])) refuse("Please enter a valid email address.")
        if (digits(contact["contactnumber"]).length != 10) refuse("Please enter a valid 10-digit phone number.")
        val t = Totals(c)
        var due = t.total
        val payments = b.a("paymentMethods").ifEmpty { listOf(b) }
        val spend = mutableListOf<Pair<JsonObject, Double>>()
        payments.forEach { pm ->
            when (pm.any("billingMethod", "billingmethod")) {
                "creditcard" -> checkCard(pm).also { due = 0.0 }
                "digitalWallet" -> if (pm.any("token", "cardnumber").isNullOrBlank()) refuse("Missing field: wallet token") else due = 0.0
                "storedvalue" -> {
                    val card = Data.root.a("giftCards").firstOrNull { it.s("number") == pm.s("giftCardNumber") && it.s("pin") == pm.s("giftCardPin") } as? JsonObject
                        ?: refuse("The gift card number or PIN is not valid.")
                    minOf(giftBalance(card), due).let { spend += card to it; due = r2(due - it) }
                }
                null -> if (due > 0) refuse("Missing field: billing method")
                else -> refuse("Unsupported billing method ${pm.any("billingMethod", "billingmethod")}.")
            }
        }
        if (due > 0.0) refuse("The payment does not cover the order total of $${money(t.total)}.")
        c.giftCard?.let { spend += it to t.gift }
        spend.forEach { (card, amount) -> State.giftCardSpent.merge(card.s("number")!!, amount) { x, y -> x + y } }
        val store = c.store!!
        val now = Instant.now()
        val number = "${store.s("num")}${State.counter++}"
        val receipt = String.format(Locale.US, "%s%012d%02d", store.s("num"), now.epochSecond, State.counter % 100)
        val placed = Placed(
            number, receipt, orderJson(c, "Submitted", number, now.atZone(zone(store)).format(orderDate)), now,
            t.taxable, t.tax, t.tip, t.total, store, c.mode[c.cats.first()]!!,
        )
        State.orders += placed
        s.orders.add(0, placed)
        val loyaltyId = b.any("loyaltyCustomerID") ?: b.o("loyaltyInfo").any("id", "loyaltyCustomerID") ?: c.loyalty.s("loyaltyId")
        Loyalty.accounts.values.firstOrNull { it.externalId == loyaltyId }?.let { Loyalty.settle(it, placed, c.loyalty) }
        s.cart = Cart().also { it.store = store }
        return cbOk(obj(
            "ConfirmationId" to number, "OloConfirmationId" to uid("olo-$number"),
            "FoodOrderId" to "E$number".takeIf { "eat" in c.cats }, "CateringOrderId" to "C$number".takeIf { "cater" in c.cats },
        ))
    }

    /** Unavailable pickup slots (HH:mm, every 15 minutes) of a store's day: those before its earliest ready time. */
    fun unavailable(r: Req): Res {
        val store = Data.store(r.need("storeId")) ?: refuse("Store ${r.q("storeId")} not found", 404)
        val d = digits(r.need("date")).takeIf { it.length == 8 } ?: refuse("Invalid date ${r.q("date")}")
        val date = LocalDate.of(d.take(4).toInt(), d.substring(4, 6).toInt(), d.takeLast(2).toInt())
        val cat = r.knownSession?.cart?.cats?.singleOrNull() ?: "eat"
        val (open, close) = hours(store)
        val first = earliest(store, cat)
        return ok(generateSequence(date.atTime(open)) { it.plusMinutes(15) }.takeWhile { it.toLocalTime() <= close && it.toLocalDate() == date }
            .filter { it < first }.map { it.toLocalTime().toString() }.toList())
    }

    fun history(r: Req): Res {
        val page = r.q("startIndex")?.toIntOrNull() ?: 0
        val size = r.q("pageSize")?.toIntOrNull()?.takeIf { it > 0 } ?: 10
        val orders = r.knownSession?.orders.orEmpty()
        return cbOk(obj(
            "CurrentPageNumber" to page, "TotalCount" to orders.size, "PageSize" to size,
            "Orders" to orders.drop(page * size).take(size).map { it.json },
        ))
    }

    fun favorites(r: Req): Res {
        // The app asks with the store's regular menu id and lists what comes back in one list,
        // so a store's favorites come from both its menus (an unknown menu is refused).
        r.q("storeId")?.takeIf { it.isNotBlank() }?.let { Catalog.menuOf(it) }
        val favorites = r.knownSession?.favorites.orEmpty()
        return ok(obj(
            "Heading" to "My Favorites", "CardDisplayType" to "carousel", "TotalCardsInRow" to "4", "Background" to "solid", "Padding" to "0px",
            "Products" to favorites.mapNotNull { Data.product(it) }.map { Catalog.productJson(it, favorites) },
        ))
    }

    fun favorite(r: Req, add: Boolean): Res {
        val id = r.body.any("ProductId", "productId") ?: refuse("Missing field: ProductId")
        val p = Data.product(id) ?: refuse("Product $id not found.")
        val favorites = r.session.favorites
        val chain = p.s("chain")!!
        if (add) favorites += chain else if (!favorites.remove(chain)) refuse("${p.s("name")} is not in your favorites.")
        val list = uid("favorites-" + r.session.id)
        return cbOk(obj(
            "Id" to list, "IsFavorite" to add, "Name" to "Favorites",
            "Lines" to favorites.map { obj("LineId" to uid("$list/$it"), "ProductId" to "$list|$it|${Data.product(it).s("sku")}") },
        ))
    }
}
