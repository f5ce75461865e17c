@file:JvmName("ObserveAvailableOrderTimesKt")

package com.solrivan.domain.observer

/** Increment between time slot options. */
const val SLOT_INTERVAL_MINUTES = 15

/** Minutes before close at which the last time slot lies. */
const val MINUTES_BEFORE_CLOSE = 30

/** Minutes needed to prepare an order before pickup. */

const val MINUTES_BEFORE_ORDER = 20

/** Minutes needed to prepare a catering order before pickup. */
const val MINUTES_BEFORE_CATERING_ORDER = 120
