/*
 * Combines Ktor cookie storage with clearing, and adds a check for stored cookies.
 */
package com.solrivan.services.ktor

import com.solrivan.services.common.Clearable
import io.ktor.client.plugins.cookies.CookiesStorage

interface ClearableCookiesStorage : CookiesStorage, Clearable {

    suspend fun hasCookies(): Boolean
}
