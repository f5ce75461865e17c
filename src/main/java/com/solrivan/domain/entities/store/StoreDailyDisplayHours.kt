/*
 * Holds one day's opening and closing times as display strings, plus an isCurrent flag.
 */
package com.solrivan.domain.entities.store

data class StoreDailyDisplayHours(
    val day: String,
    val opensAt: String,
    val closesAt: String,
    val isCurrent: Boolean,
)
