/*
 * Turns a nullable code into a CouponStatus by exact, case-sensitive match; null, "Used" or
 * unknown codes give INVALID.
 */
@file:JvmName("CouponStatusKt")

package com.solrivan.services.model.loyalty

fun String?.toCouponStatus(): CouponStatus {
    val couponStatus = CouponStatus.values().find { this == it.statusCode }
    return couponStatus ?: CouponStatus.INVALID
}
