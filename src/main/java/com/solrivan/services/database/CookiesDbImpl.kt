/*
 * Keeps ktor Cookie objects in the cookie table through the generated queries and maps each row
 * back to a Cookie. Expiry is compared in epoch milliseconds from the injected clock, which
 * defaults to the system clock. Adding a cookie first deletes expired rows in the same
 * transaction. observeCookies re-emits the full list on Dispatchers.IO whenever a write notifies
 * the table.
 */
package com.solrivan.services.database

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList

import io.ktor.http.Cookie
import io.ktor.http.CookieEncoding
import io.ktor.util.date.GMTDate

import kotlin.time.Clock

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow

internal class CookiesDbImpl(
    database: CbDatabase,
    private val clock: Clock = Clock.System
) : CookiesDb {
    private val query = database.cookieTableQueries

    override fun clearCookies() {
        query.transaction {
            query.removeAllCookies()
        }
    }

    override fun getCookies(): List<Cookie> =
        query.selectAllCookies(::mapToCookieKtor).executeAsList()

    override fun observeCookies(): Flow<List<Cookie>> {
        return query.selectAllCookies(::mapToCookieKtor)
            .asFlow()
            .mapToList(Dispatchers.IO)
    }

    override fun addCookie(
        cookie: Cookie
    ) {
        query.transaction {
            query.removeExpiredCookies(clock.now().toEpochMilliseconds())
            query.insertCookie(
                cookie.name,
                cookie.value,
                cookie.encoding,
                cookie.maxAge ?: 0,
                cookie.expires?.timestamp,
                cookie.domain,
                cookie.path,
                cookie.secure,
                cookie.httpOnly
            )
        }
    }

    override fun removeExpiredCookies() {
        query.removeExpiredCookies(clock.now().toEpochMilliseconds())
    }

    private fun mapToCookieKtor(
        name: String,
        `value`: String,
        encoding: CookieEncoding?,
        maxAge: Int,
        expires: Long?,
        domain: String?,
        path: String?,
        secure: Boolean,
        httpOnly: Boolean,
    ): Cookie {
        return Cookie(
            name = name,
            value = `value`,
            encoding = encoding ?: CookieEncoding.URI_ENCODING,
            maxAge = maxAge,
            expires = expires?.let{ GMTDate(it) },
            domain = domain,
            path = path,
            secure = secure,
            httpOnly = httpOnly
        )
    }
}
