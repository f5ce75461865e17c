// Stand-in for the app's loyalty hosts (LOYALTY, and APIM for the kiosk paths): rewards accounts, points ("pegs"),
// rewards, coupons, redemptions, donations and activity, kept in memory per run.
package com.solrivan.stubs.backend

import java.security.MessageDigest
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.UUID
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Points and coupons a redeem calculation set aside, claimed when the order that carries its validation text is placed. */
internal class Pending(val points: Int, val coupons: List<String>, val discount: Double)

internal class Account(
    var email: String, val externalId: String, var first: String, var last: String, var phone: String?,
    var birth: String?, var unsubscribed: Boolean, val status: String = "active",
) {
    val enrolledAt: Instant = Instant.now()
    var balance = 0
    val events = mutableListOf<JsonObject>()
    val coupons = mutableListOf<JsonObject>()
    val pending = mutableMapOf<String?, Pending>()
}

internal object Loyalty {
    val accounts = linkedMapOf<String, Account>()

    /** Forgets the run's accounts and holds again the members the data file lists (such as a paused account). */
    fun seed() {
        accounts.clear()
        Data.root.a("members").forEach { m ->
            accounts[m.s("email")!!.lowercase()] = Account(m.s("email")!!, m.s("externalId")!!, m.s("first")!!, m.s("last")!!, m.s("phone"), m.s("birth"), false, m.s("status")!!)
        }
    }

    init {
        seed()
    }

    private var eventIds = 5000
    private val perDollar get() = Data.num("pegsPerDollar")
    private val maxPegs get() = Data.num("maxPegsPerTransaction").toInt()

    private fun find(email: String?) = accounts[email?.trim()?.lowercase()] ?: refuse("No rewards account for $email", 404, "NOT_FOUND")

    private fun byExternalId(id: String?) = accounts.values.firstOrNull { it.externalId == id } ?: refuse("No rewards account $id", 404, "NOT_FOUND")

    private fun wrap(customers: Any?) = ok(obj(
        "success" to true, "apiName" to "loyalty", "timestamp" to Instant.now().toString(), "loyalty" to obj("customers" to customers),
    ))

    private fun event(a: Account, type: String, points: Int, detail: String, value: Double? = null, attrs: Map<String, Any?> = emptyMap(), channel: String = "app"): String {
        val id = (eventIds++).toString()
        a.events += obj(
            "id" to id, "eventId" to id, "customerId" to a.externalId, "email" to a.email, "eventType" to type, "status" to 1,
            "detail" to detail, "displayDetail" to detail, "createdAt" to Instant.now().toString(), "value" to value?.let(::money),
            "points" to points, "externalCustomerId" to a.externalId, "channel" to channel, "eventAttributes" to attrs,
        )
        a.balance += points
        return id
    }

    private fun points(e: JsonElement) = e.i("points") ?: 0
    private fun isPurchase(e: JsonElement) = e.s("eventType") in setOf("purchase", "receipt_purchase")
    private fun today(a: Account) = a.events.filter { it.s("createdAt")!!.take(10) == LocalDate.now(ZoneOffset.UTC).toString() }

    private fun summary(ev: List<JsonElement>, suffix: String): Map<String, Any> = mapOf(
        "pointsEarned$suffix" to ev.sumOf { maxOf(0, points(it)) }, "pointsRedeemed$suffix" to ev.sumOf { maxOf(0, -points(it)) },
        "pointsReturned$suffix" to 0, "pointsExpired$suffix" to 0,
    )

    private fun rewardList(a: Account) = Data.root.a("rewards").map { r ->
        val cost = r.i("points")!!
        obj(
            "id" to r.i("id"), "name" to r.s("name"), "points" to cost, "createdAt" to a.enrolledAt.toString(),
            "updatedAt" to Instant.now().toString(), "status" to (a.balance >= cost), "cost" to money(r.d("value")!!),
            "tiersRequired" to false, "posCode" to r.s("pos"), "externalId" to "reward-${r.s("id")}", "description" to r.s("desc"),
            "imageUrl" to "/images/rewards/${r.s("id")}.png", "instructions" to "Apply pegs to an item in your cart.",
            "posInstructions" to "Scan the rewards code at the register.", "rewardType" to "points", "expirationDate" to null,
            "pointsToRedeem" to maxOf(0, cost - a.balance),
        )
    }

    /** The account in the shape of the app's LoyaltyAccountDto, its summaries computed from its events. */
    private fun accountJson(a: Account): JsonObject {
        val todays = today(a)
        return obj(
            "email" to a.email, "status" to a.status, "unsubscribed" to a.unsubscribed, "lastActivity" to a.events.lastOrNull().s("createdAt"),
            "externalCustomerId" to a.externalId, "enrolledAt" to a.enrolledAt.toString(), "name" to "${a.first} ${a.last}",
            "lastRewardDate" to a.events.lastOrNull { points(it) < 0 }.s("createdAt"), "balance" to a.balance,
            "lifetimeBalance" to a.events.sumOf { maxOf(0, points(it)) }, "pendingPointsBalance" to 0, "firstName" to a.first,
            "lastName" to a.last, "mobilePhone" to a.phone, "birthdate" to a.birth,
            "pointsSummary" to summary(a.events, "Total") + ("years" to a.events.groupBy { it.s("createdAt")!!.take(4).toInt() }.map { (y, ev) ->
                summary(ev, "Year") + mapOf("year" to y, "months" to ev.groupBy { it.s("createdAt")!!.substring(5, 7).toInt() }
                    .map { (m, mev) -> summary(mev, "") + ("month" to m) })
            }),
            "customerRewards" to rewardList(a), "customerCoupons" to a.coupons,
            "eventSummary" to obj(
                "purchaseTransactions" to todays.count(::isPurchase), "pegsEarned" to todays.sumOf { maxOf(0, points(it)) },
                "pegsRedeemed" to todays.sumOf { maxOf(0, -points(it)) },
                "transactionsAllowedToEarn" to maxOf(0, Data.num("transactionsPerDay").toInt() - todays.count(::isPurchase)),
                "pegsAllowedToEarn" to maxPegs, "pegsAllowedToRedeem" to a.balance,
            ),
        )
    }

    private fun coupon(a: Account, c: JsonElement): JsonObject {
        val now = Instant.now()
        return obj(
            "code" to "WELCOME-" + a.externalId.take(8).uppercase(), "createdAt" to now.toString(), "status" to "redeemed",
            "expiresAt" to now.plus(Duration.ofDays(30)).toString(), "redeemableId" to c.i("id"), "startAt" to now.toString(),
            "startAtTimeZone" to "UTC", "email" to a.email, "externalCustomerId" to a.externalId, "updatedAt" to now.toString(),
            "reward" to obj(
                "name" to c.s("name"), "points" to 0, "cost" to money(c.d("value")!!), "posCode" to "CP${c.s("id")}",
                "externalId" to "coupon-${c.s("id")}", "description" to c.s("desc"), "rewardType" to "coupon",
                "rewardId" to c.i("id"), "displayName" to c.s("name"),
            ),
        )
    }

    private fun profile(a: Account?, r: Req): Account {
        val f = r.form
        val b = r.body
        val first = (f["first_name"] ?: b.s("firstName") ?: a?.first)?.trim()
        val last = (f["last_name"] ?: b.s("lastName") ?: a?.last)?.trim()
        if (first.isNullOrEmpty() || last.isNullOrEmpty()) refuse("First and last name are required.")
        val phone = f["mobile_phone"] ?: b.s("mobilePhone") ?: a?.phone
        if (!phone.isNullOrBlank() && digits(phone).length != 10) refuse("A valid 10-digit mobile phone is required.")
        val birth = f["birth_month"]?.let { "%s-%02d-%02d".format(f["birth_year"], it.toInt(), f["birth_day"]?.toInt()) } ?: b.s("birthDate") ?: a?.birth
        birth?.let { runCatching { LocalDate.parse(it) }.getOrElse { refuse("Invalid birth date $birth") } }
        val unsubscribed = (f["unsubscribed"] ?: b.s("unsubscribed"))?.toBoolean() ?: a?.unsubscribed ?: false
        if (a != null) return a.apply { this.first = first; this.last = last; this.phone = phone; this.birth = birth; this.unsubscribed = unsubscribed }
        val email = (f["email"] ?: b.s("email"))?.trim()
        if (!validEmail(email)) refuse("A valid email is required.")
        return Account(email!!, f["external_customer_id"] ?: UUID.randomUUID().toString(), first, last, phone, birth, unsubscribed).also {
            accounts[email.lowercase()] = it
            event(it, "enrollment", 0, "Joined rewards")
            Data.root.o("welcomeCoupon")?.let { c -> it.coupons += coupon(it, c) }
        }
    }

    fun accounts(r: Req): Res = when (r.method) {
        "GET" -> find(r.need("email")).let { r.session.loyaltyEmail = it.email; wrap(accountJson(it)) }
        "POST" -> {
            val email = (r.form["email"] ?: r.body.s("email"))?.trim()?.lowercase()
            val existing = accounts[email]
            if (existing != null && r.form.isEmpty()) refuse("An account with this email already exists.", 409, "DUPLICATE")
            profile(existing, r).let { r.session.loyaltyEmail = it.email; wrap(accountJson(it)) }
        }
        "PATCH" -> profile(byExternalId(r.need("externalCustomerId")), r).let { ok(obj("success" to true, "apiName" to "loyalty")) }
        "DELETE" -> byExternalId(r.need("externalCustomerId")).let { accounts.remove(it.email.lowercase()); ok(obj("success" to true, "apiName" to "loyalty")) }
        else -> refuse("Method ${r.method} not allowed", 405)
    }

    fun byPhone(r: Req): Res {
        val phone = digits(r.need("phone")).takeIf { it.length == 10 } ?: refuse("A valid 10-digit phone number is required.")
        return wrap(accounts.values.filter { digits(it.phone) == phone }.map(::accountJson))
    }

    fun rewards(r: Req) = wrap(obj("rewards" to rewardList(find(r.need("email")))))

    /** GET: the signed-in session's activity between two dates; POST: points for a paid receipt or online order. */
    fun events(r: Req): Res {
        if (r.method == "POST") return scan(r)
        val a = accounts[r.session.loyaltyEmail?.lowercase()] ?: refuse("No rewards account is signed in.", 401, "UNAUTHORIZED")
        fun at(s: String?) = s?.let {
            runCatching { (if (it.length == 10) LocalDate.parse(it).atStartOfDay() else LocalDateTime.parse(it)).atZone(ZoneId.systemDefault()).toInstant() }
                .getOrElse { _ -> refuse("Invalid date $s") }
        }
        val from = at(r.need("startDate"))!!
        val to = at(r.q("endDate")?.takeIf { it.isNotBlank() }) ?: Instant.MAX
        return wrap(obj("events" to a.events.filter { Instant.parse(it.s("createdAt")) in from..to }.reversed()))
    }

    private fun earn(a: Account, o: Placed, channel: String, type: String): Int {
        o.creditedTo?.let { refuse("Pegs were already earned for order ${o.number}.", if (it == a.externalId) 601 else 303, "ALREADY_EARNED") }
        if (o.at < a.enrolledAt) refuse("The order was placed before the rewards account was created.", 308, "ENROLLMENT_AFTER_TRANSACTION")
        if (Duration.between(o.at, Instant.now()).toDays() > 30) refuse("The order is older than 30 days.", 306, "TRANSACTION_EXPIRED")
        if (today(a).count(::isPurchase) >= Data.num("transactionsPerDay")) refuse("The daily earning limit is reached.", 608, "DAILY_LIMIT")
        val pegs = minOf((o.earnBase * perDollar).toInt(), maxPegs)
        event(a, type, pegs, "Order ${o.number}", o.earnBase, channel = channel, attrs = mapOf(
            "deliveryType" to o.mode, "onlineOrderNumber" to o.number.takeIf { channel == "app" }, "posReceiptId" to o.receipt,
            "storeName" to o.store.s("name"), "taxAmount" to money(o.tax), "tipsAmount" to money(o.tip), "transactionTotalAmount" to money(o.total),
        ))
        o.creditedTo = a.externalId
        return pegs
    }

    private fun scan(r: Req): Res {
        val a = find(r.need("email"))
        val receipt = r.q("receiptId")
        val number = r.q("externalOrderNumber")
        if (receipt == null && number == null) refuse("A receipt id or order number is required.", 301, "NOT_FOUND")
        if (receipt != null && !Regex("\\d{12,30}").matches(receipt)) refuse("The receipt id $receipt is not valid.", 302, "FORMAT_INVALID")
        val o = State.orders.firstOrNull { it.receipt == receipt || it.number == number } ?: refuse("No order matches ${receipt ?: number}.", 301, "NOT_FOUND")
        return wrap(obj("points" to earn(a, o, if (receipt != null) "pos" else "app", if (receipt != null) "receipt_purchase" else "purchase")))
    }

    /** At submission: claims the redemption the cart carries and earns pegs on the order (within the daily limit). */
    fun settle(a: Account, o: Placed, loyaltyData: JsonElement?) {
        a.pending.remove(loyaltyData.s("loyaltyValidationText"))?.let { p ->
            if (p.points > 0) event(a, "reward", -minOf(p.points, a.balance), "Redeemed on order ${o.number}", p.discount, mapOf("onlineOrderNumber" to o.number))
            p.coupons.forEach { code ->
                val i = a.coupons.indexOfFirst { it.s("code") == code }
                if (i >= 0) a.coupons[i] = JsonObject(a.coupons[i] + mapOf("status" to JsonPrimitive("used"), "usedAt" to JsonPrimitive(Instant.now().toString())))
                event(a, "coupon_used", 0, "Coupon $code used on order ${o.number}", attrs = mapOf("onlineOrderNumber" to o.number))
            }
        }
        try {
            earn(a, o, "app", "purchase")
        } catch (_: Refused) {
        }
    }

    /** PATCH: donate pegs; POST: the redeem calculator. */
    fun accountPoints(r: Req): Res {
        val b = r.body
        if (r.method == "POST") return redeem(r)
        val a = byExternalId(b.s("externalCustomerId") ?: refuse("Missing field: externalCustomerId"))
        val pegs = b.i("points")?.takeIf { it > 0 } ?: refuse("points must be a positive number.")
        if (pegs > a.balance) refuse("Not enough pegs: the balance is ${a.balance}.", 400, "INSUFFICIENT_BALANCE")
        val debit = event(a, "gift", -pegs, b.s("detail") ?: "Donation")
        val data = obj("creditEventId" to eventIds++, "debitEventId" to debit.toInt())
        return ok(obj("success" to true, "loyalty" to obj("success" to true, "data" to data)))
    }

    fun donateError(e: Refused) = JsonObject(loyaltyError(e) + obj("loyalty" to obj("success" to false, "data" to obj("creditEventId" to null, "debitEventId" to null))))

    /** Applies the requested pegs to an item unit through a points reward, and bonus coupons to what is left. */
    private fun redeem(r: Req): Res {
        val b = r.body
        val a = find(b.s("email"))
        val options = b.a("redeemOptions").map { opt ->
            val asked = opt.s("pointsToRedeem")?.toIntOrNull()?.takeIf { it >= 0 } ?: refuse("pointsToRedeem must be a number.")
            if (asked > a.balance) refuse("Not enough pegs: the balance is ${a.balance}.", 400, "INSUFFICIENT_BALANCE")
            // One points reward an order, as the app finds it by its points: the cheapest reward covering an item's pegs
            // redeems one unit of it, the unit worth most among those the asked pegs reach.
            fun cost(item: JsonElement) = Data.product(item.s("productChainId"))?.i("pegs")?.takeIf { it > 0 }
                ?.let { need -> rewardsCovering(need).mapNotNull { it.i("points") }.minOrNull() }
            fun unit(item: JsonElement) = (item.d("amount") ?: 0.0) / maxOf(item.i("quantity") ?: 1, 1)
            val pick = b.a("cart").filter { (cost(it) ?: Int.MAX_VALUE) <= asked }.maxByOrNull(::unit)
            val used = pick?.let(::cost) ?: 0
            val discount = pick?.let(::unit) ?: 0.0
            val items = b.a("cart").map { item ->
                val p = Data.product(item.s("productChainId")) ?: refuse("Unknown product ${item.s("productChainId")}.")
                val n = if (item === pick) 1 else 0
                // A line's amount is what the redemption takes off it (the app lowers the line by it).
                obj(
                    "productChainId" to p.s("chain"), "posId" to p.s("sku"), "points" to (p.i("pegs") ?: 0), "pointsRedeemed" to used * n,
                    "amount" to r2(discount * n), "cartLineItem" to item.s("cartLineItem"), "quantity" to (item.i("quantity") ?: 1),
                    "bonusRewardAppliedId" to emptyList<Any>(), "bonusRewardDiscountAmount" to 0.0, "pointsDiscountAmount" to r2(discount * n),
                    "redemptionType" to if (n > 0) "points" else "none",
                )
            }
            var room = b.a("cart").sumOf { it.d("amount") ?: 0.0 } - discount
            // The app names each reward by its external id; a points reward is redeemed through the pegs above, not as a bonus.
            val bonus = opt.a("bonusRewardsToRedeem").mapNotNull { rw ->
                val id = rw.s("rewardId")
                val c = a.coupons.firstOrNull { it.o("reward").s("externalId") == id && it.s("status") == "redeemed" }
                    ?: if (rewardList(a).any { it.s("externalId") == id }) return@mapNotNull null
                    else refuse("Reward $id is not available.", 400, "REWARD_NOT_AVAILABLE")
                val off = r2(minOf(c.o("reward").d("cost") ?: 0.0, room)).also { room -= it }
                // A coupon with nothing left to take off stays unused.
                if (off <= 0.0) return@mapNotNull null
                Triple(id, c.s("code")!!, off)
            }
            val total = r2(discount + bonus.sumOf { it.third })
            val text = MessageDigest.getInstance("MD5").digest("${a.email}|$used|$total|${bonus.map { it.second }}".toByteArray())
                .joinToString("") { "%02x".format(it) }
            a.pending[text] = Pending(used, bonus.map { it.second }, total)
            obj(
                "totalDiscountAmount" to total, "totalPointsRedeemed" to used, "totalRetailDiscountAmount" to 0.0,
                "requestedPointsToRedeem" to asked, "cart" to items, "validationText" to text,
                "bonusRewardsRedeemed" to bonus.map { obj("bonusRewardId" to it.first, "bonusRewardDiscountAmount" to it.third) },
            )
        }
        return ok(obj("success" to true, "apiName" to "loyalty", "email" to a.email, "needMD5" to true, "redeemOptions" to options))
    }

    /** The rewards whose points cover a product of [pegs]. */
    private fun rewardsCovering(pegs: Int) = Data.root.a("rewards").filter { (it.i("points") ?: 0) >= pegs }

    /** POST: pegs an order total would earn; GET: peg costs of products. */
    fun points(r: Req): Res {
        val b = r.body
        if (r.method == "POST") {
            val value = b.any("value", "orderTotal")?.toDoubleOrNull()?.takeIf { it >= 0 } ?: refuse("Missing field: value")
            return wrap(obj("points" to minOf((value * perDollar).toInt(), maxPegs)))
        }
        val ids = r.need("productChainId").split(',').map { it.trim() }
        return ok(ids.mapNotNull { Data.product(it) }.filter { (it.i("pegs") ?: 0) > 0 }.map { p ->
            obj(
                "posId" to p.s("sku"), "points" to p.i("pegs"), "itemGroup" to Catalog.slugOf(p), "productChainId" to p.s("chain"),
                "rewardsId" to rewardsCovering(p.i("pegs")!!).map { it.s("id") },
            )
        })
    }
}
