/*
 * Holds the pickup-time expiration margin, in minutes.
 */
@file:JvmName("CartViewModelKt")

package com.solrivan.cart.common

const val MINUTES_BEFORE_PICKUP_TIME_EXPIRATION = 3L
