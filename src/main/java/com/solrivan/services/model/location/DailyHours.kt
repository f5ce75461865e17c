/*
 * Serializable pair of opening and closing times, both kept as plain strings.
 */
package com.solrivan.services.model.location

import kotlinx.serialization.Serializable

@Serializable
data class DailyHours(
    val open: String,
    val close: String,
)
