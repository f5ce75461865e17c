/*
 * Immutable data class holding a day's opensAt and closesAt text plus an isCurrent flag, with
 * value-based equality.
 */
package com.solrivan.domain.entities.store

data class StoreDisplayHours(
    val day: String,
    val opensAt: String,
    val closesAt: String,
    val isCurrent: Boolean,
)
