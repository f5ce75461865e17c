/*
 * Summarizes a store's day: opening message, open status, next change in millis, tomorrow flag and
 * hours.
 */
package com.solrivan.domain.entities.datetime

data class TodaysHours(
    // MESSAGE PROPERTIES
    val opensAt: String?,
    // STATE PROPERTIES
    val openStatus: StoreOpenStatus,
    val nextChangeMillis: Long,
    val opensTomorrow: Boolean,
    // INTERNAL PROPERTIES
    val dayIndexFromMonday: Int,
    val offsetHours: OffsetDailyHours? = null
)
