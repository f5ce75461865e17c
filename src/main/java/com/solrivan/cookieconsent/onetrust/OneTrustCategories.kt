/*
 * Converts between CookieCategory values and the SDK's group id strings in both directions, so the
 * two when blocks must list the same pairs.
 */
package com.solrivan.cookieconsent.onetrust

import com.solrivan.cookieconsent.CookieCategory

/**
 * This is exhaustive over the enum, so adding a category will not compile until it gets an id
 * here.
 */
internal fun CookieCategory.toOneTrustId(): String = when (this) {
    CookieCategory.STRICTLY_NECESSARY -> "C0001"
    CookieCategory.PERFORMANCE -> "C0002"
    CookieCategory.FUNCTIONAL -> "C0003"
    CookieCategory.TARGETING -> "C0004"
    CookieCategory.SOCIAL_MEDIA -> "C0005"
}

/**
 * Matching is exact, so any other string gives null.
 */
internal fun String.oneTrustCookieCategory(): CookieCategory? = when (this) {
    "C0001" -> CookieCategory.STRICTLY_NECESSARY
    "C0002" -> CookieCategory.PERFORMANCE
    "C0003" -> CookieCategory.FUNCTIONAL
    "C0004" -> CookieCategory.TARGETING
    "C0005" -> CookieCategory.SOCIAL_MEDIA
    else -> null
}
