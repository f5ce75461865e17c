/*
 * Maps each payment choice to its billing-method string.
 */
package com.solrivan.services.entities.cart.submit

enum class BillingMethod(val billingMethod: String) {
    /**
     * Shares its string with GOOGLEPAY.
     */
    APPLEPAY("digitalWallet"),
    GOOGLEPAY("digitalWallet"),
    GIFTCARD("storedvalue"),
    CREDITCARD("creditcard")
}
