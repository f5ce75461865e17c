/*
 * Declares cookie storage: add one cookie, read all once, observe them as a flow, clear all, and
 * drop expired entries.
 */
package com.solrivan.services.database

import io.ktor.http.Cookie

import kotlinx.coroutines.flow.Flow

internal interface CookiesDb {

    fun observeCookies(): Flow<List<Cookie>>

    fun addCookie(
        cookie: Cookie
    )

    fun clearCookies()

    fun getCookies(): List<Cookie>

    fun removeExpiredCookies()
}
