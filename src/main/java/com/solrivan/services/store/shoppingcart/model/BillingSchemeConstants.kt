/*
 * Holds the display names of the mobile wallet billing schemes as compile-time string constants.
 */
package com.solrivan.services.store.shoppingcart.model

object BillingSchemeConstants {
    const val APPLE_PAY_NAME = "Apple Pay"
    const val GOOGLE_PAY_DIRECT_NAME = "Google Pay Direct"
    const val GOOGLE_PAY_NAME = "Google Pay"
}
