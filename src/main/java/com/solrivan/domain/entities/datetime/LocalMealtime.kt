/*
 * Pairs a Meal with a local start and end time.
 */
package com.solrivan.domain.entities.datetime

import java.time.LocalTime

data class LocalMealtime(
    val meal: Meal,
    val startTime: LocalTime,
    val endTime: LocalTime
)
