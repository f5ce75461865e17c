/*
 * Lists the cookie categories whose consent state CookieConsent can observe.
 */
package com.solrivan.cookieconsent

/**
 * Cookie categories
 */
enum class CookieCategory {
    STRICTLY_NECESSARY,
    PERFORMANCE,
    FUNCTIONAL,
    TARGETING,
    SOCIAL_MEDIA
}
