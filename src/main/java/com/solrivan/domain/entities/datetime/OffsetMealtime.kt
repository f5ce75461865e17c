/*
 * Pairs a Meal with its start and end times at an offset.
 */
package com.solrivan.domain.entities.datetime

import java.time.OffsetTime

data class OffsetMealtime(
    val meal: Meal,
    val startTime: OffsetTime,
    val endTime: OffsetTime
)
