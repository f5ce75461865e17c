/*
 * Coupon states, each paired with the exact string code that toCouponStatus matches.
 */
package com.solrivan.services.model.loyalty

enum class CouponStatus(val statusCode: String) {
    USABLE("redeemed"),
    USED("used"),
    INVALID("invalid"),
    EXPIRED("expired"),
}
