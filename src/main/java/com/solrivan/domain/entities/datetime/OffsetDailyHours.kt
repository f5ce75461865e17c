/*
 * Holds one day's opening and closing times, each optional.
 */
package com.solrivan.domain.entities.datetime

import java.time.OffsetTime

data class OffsetDailyHours(
    val open: OffsetTime? = null,
    val close: OffsetTime? = null
)
