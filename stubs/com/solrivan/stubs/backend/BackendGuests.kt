// Stand-in for the app's APIM, MARKETING, APIM_TOKENEX and TOKEN_EX hosts: waitlist visits, newsletter and
// marketing sign-ups, account deletion and card tokenising (a token for a well-formed card number, a refusal
// for a malformed one), kept in memory per run.
package com.solrivan.stubs.backend

import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.JsonObject

internal class Visit(val id: String, val iid: Int, val site: JsonObject, val confirmation: String) {
    var size = 0
    var first = ""
    var last = ""
    var phone = ""
    var status = "Waiting"
    val created: Instant = Instant.now()
    var updated: Instant = created
    var canceled: Instant? = null
    var arrived: Instant? = null
}

internal object Guests {
    private val visits = mutableListOf<Visit>()
    private val signUps = mutableMapOf<String, String>()
    private val marketingAccounts = mutableMapOf<String, JsonObject>()
    private var secret = UUID.randomUUID().toString()
    private val tokenTime = DateTimeFormatter.ofPattern("yyyyMMddHHmmss")

    fun reset() {
        visits.clear(); signUps.clear(); marketingAccounts.clear(); secret = UUID.randomUUID().toString()
    }

    private fun waiting(site: JsonObject) = visits.filter { it.site == site && it.status == "Waiting" }

    /** The wait quote in minutes for a party joining behind [ahead] waiting parties. */
    private fun quote(site: JsonObject, ahead: Int, size: Int): JsonObject {
        val low = (site.i("wait") ?: 15) + ahead * 5 + (if (size > 6) 10 else 0)
        return obj("QuoteLow" to low, "QuoteHigh" to low + 10, "SiteQuoteString" to "$low-${low + 10} min",
            "ConsumerQuoteString" to "$low-${low + 10} minutes", "ExactQuote" to null)
    }

    private fun visitJson(v: Visit): JsonObject {
        val place = waiting(v.site).indexOf(v) + 1
        val q = quote(v.site, maxOf(place - 1, 0), v.size)
        return obj(
            "PlaceInWaitList" to place, "PartnerId" to null, "ID" to v.id, "IID" to v.iid, "LastUpdate" to v.updated.toString(),
            "ServerLastUpdate" to v.updated.toString(), "GuestID" to uid("guest-" + v.phone), "Guest" to "${v.first} ${v.last}",
            "Type" to "WebAhead", "Status" to v.status, "Size" to v.size, "VisitSource" to "App", "PagerID" to null,
            "SeatedTables" to null, "PreassignedTables" to null, "Quote" to q, "CreationTime" to v.created.toString(),
            "EstimatedArrivalTime" to v.created.plus(Duration.ofMinutes(q.i("QuoteLow")!!.toLong())).toString(),
            "ArrivalTime" to v.arrived?.toString(), "PagedTime" to null, "SeatedTime" to null, "CompletedTime" to null,
            "CanceledTime" to v.canceled?.toString(), "ConfirmationNumber" to v.confirmation, "ConfirmationNumberId" to v.iid,
            "SeatingAreaID" to null, "SeatingAreaName" to null, "Notes" to "", "CustomValues" to null, "ExternalID" to null,
            "PartyMix" to null, "NotificationType" to "SMS", "isError" to false,
        )
    }

    private fun visitError(code: String, message: String) = ok(obj("results" to obj("isError" to true, "code" to code, "message" to message)))

    private fun party(r: Req, v: Visit): Res? {
        val size = r.q("PartySize")?.toIntOrNull()
        val first = r.q("FirstName")?.trim().orEmpty()
        val last = r.q("LastName")?.trim().orEmpty()
        val phone = digits(r.q("PhoneNumber"))
        return when {
            size == null || size !in 1..20 -> visitError("InvalidPartySize", "Party size must be between 1 and 20.")
            first.isEmpty() || last.isEmpty() -> visitError("InvalidName", "First and last name are required.")
            phone.length != 10 -> visitError("InvalidPhone", "A valid 10-digit phone number is required.")
            else -> { v.size = size; v.first = first; v.last = last; v.phone = phone; v.updated = Instant.now(); null }
        }
    }

    /** Join (POST), status of the site (GET .../status), a visit's status (GET), update (PATCH) and cancel (POST .../cancel). */
    fun waitlist(r: Req, p: List<String>): Res {
        val site = Data.store(p[0]) ?: refuse("Site ${p[0]} not found", 404)
        val open = Catalog.has(site, "waitlist") && !Catalog.has(site, "closed")
        if (p[1].isEmpty() || p[1] == "status") {
            if (p[1] == "status") {
                return ok(obj("results" to obj(
                    "SiteUID" to uid("site-" + site.s("id")), "WebAheadStatusId" to if (open) 1 else 0,
                    "WebAheadStatus" to if (open) "Open" else "Closed", "NumberWaitingVisits" to waiting(site).size,
                    "Quote" to quote(site, waiting(site).size, r.q("PartySize")?.toIntOrNull() ?: 2), "SiteId" to site.s("num")!!.toInt(),
                )))
            }
            if (!open) return visitError("WaitlistClosed", "${site.s("name")} is not taking waitlist entries right now.")
            val v = Visit(UUID.randomUUID().toString(), visits.size + 1, site, (100000 + visits.size * 7919 % 900000).toString())
            party(r, v)?.let { return it }
            if (waiting(site).any { it.phone == v.phone }) return visitError("AlreadyWaiting", "This phone number is already on the waitlist.")
            visits += v
            return ok(obj("results" to visitJson(v)))
        }
        val v = visits.firstOrNull { it.id == p[1] && it.site == site } ?: return visitError("VisitNotFound", "Visit ${p[1]} not found.")
        if (p[2].isNotEmpty()) {
            if (v.status != "Waiting") return ok(obj("results" to obj("isError" to true, "code" to "409", "message" to "The visit is already ${v.status.lowercase()}.")))
            v.status = "Canceled"; v.canceled = Instant.now(); v.updated = v.canceled!!
            return ok(obj("results" to obj("isError" to false, "code" to "200", "message" to "Your visit was canceled.")))
        }
        if (r.method == "PATCH") {
            if (v.status != "Waiting") return visitError("VisitClosed", "The visit is already ${v.status.lowercase()}.")
            party(r, v)?.let { return it }
        }
        return ok(obj("results" to visitJson(v)))
    }

    fun checkIn(confirmation: String): Res {
        val v = visits.lastOrNull { it.confirmation == confirmation }
        val error = when {
            v == null -> "Confirmation number $confirmation was not found."
            v.status == "Canceled" -> "This visit was canceled."
            else -> null
        }
        if (v != null && error == null) { v.status = "CheckedIn"; v.arrived = Instant.now(); v.updated = v.arrived!! }
        return ok(obj("isUserCheckedIn" to (error == null), "errorMessage" to error.orEmpty()))
    }

    /** Newsletter and SMS sign-up; the same guest and promotion get the same request id again. */
    fun newsletter(r: Req): Res {
        val b = r.body
        val email = b.s("emailAddress")?.trim()
        if (b.s("firstName").isNullOrBlank() || b.s("lastName").isNullOrBlank()) refuse("First and last name are required.")
        if (!validEmail(email)) refuse("A valid email address is required.")
        if (!Regex("\\d{5}").matches(b.s("zipCode").orEmpty().padStart(5, '0')) || b.i("zipCode") == 0) refuse("A valid zip code is required.")
        if (b.s("mobilePhone") != null && digits(b.s("mobilePhone")).length != 10) refuse("A valid 10-digit mobile phone is required.")
        val promotion = b.s("promotionId")?.takeIf { it.isNotBlank() } ?: refuse("Missing field: promotionId")
        val id = signUps.getOrPut("${email!!.lowercase()}|$promotion") { UUID.randomUUID().toString() }
        return ok(obj("requestId" to id))
    }

    fun marketing(r: Req): Res {
        val b = r.body as? JsonObject ?: refuse("Missing request body")
        if (!validEmail(b.s("emailAddress"))) refuse("A valid email address is required.")
        if (b.s("firstName").isNullOrBlank() || b.s("lastName").isNullOrBlank()) refuse("First and last name are required.")
        val created = !marketingAccounts.containsKey(b.s("emailAddress")!!.lowercase())
        marketingAccounts[b.s("emailAddress")!!.lowercase()] = b
        return Res(if (created) 201 else 200, obj("success" to true, "created" to created))
    }

    /** Deletes what this run holds for the user: rewards accounts with that id, and the caller's session data. */
    fun deleteUser(r: Req, user: String): Res {
        if (user.isBlank() || user.startsWith("{")) refuse("userId is required")
        Loyalty.accounts.values.removeIf { it.externalId == user }
        r.session.favorites.clear(); r.session.orders.clear(); r.session.loyaltyEmail = null
        return ok(obj("statusCode" to 200, "message" to "User $user was deleted."))
    }

    private fun authKey(timestamp: String) = Base64.getEncoder().encodeToString(
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret.toByteArray(), "HmacSHA256")) }.doFinal(timestamp.toByteArray()),
    )

    fun tokenExAuth(): Res {
        val ts = LocalDateTime.now(ZoneOffset.UTC).format(tokenTime)
        return ok(obj("AuthenticationKey" to authKey(ts), "TokenScheme" to "sixTOKENfour", "Timestamp" to ts, "Error" to null))
    }

    /** Tokenises a Luhn-valid card number with a 3-4 digit CVV, given a fresh key from tokenExAuth. */
    fun tokenize(r: Req): Res {
        val b = r.body
        fun no(error: String) = ok(obj("Success" to false, "Error" to error, "ReferenceNumber" to uid(error + Instant.now())))
        val ts = b.s("timestamp").orEmpty()
        val issued = runCatching { LocalDateTime.parse(ts, tokenTime) }.getOrNull()
        if (issued == null || b.s("authenticationKey") != authKey(ts) || issued.plusMinutes(20) < LocalDateTime.now(ZoneOffset.UTC)) {
            return no("4001 : Invalid authentication key or timestamp")
        }
        val card = b.s("data").orEmpty()
        if (!luhn(card)) return no("3000 : Invalid card number")
        if (!Regex("\\d{3,4}").matches(b.s("cvv").orEmpty())) return no("3001 : Invalid CVV")
        val token = card.take(6) + (1..card.length - 10).map { (0..9).random() }.joinToString("") + card.takeLast(4)
        State.tokens[token] = card.takeLast(4)
        return ok(obj("Success" to true, "Error" to null, "Token" to token, "TokenHMAC" to authKey(token), "ReferenceNumber" to uid(token)))
    }
}
