/*
 * Holds the values shown for one store entry: text fields, with distance and waitlist message
 * nullable, plus flags that each default to false when omitted.
 */
package com.solrivan.locations.model

data class StoreItemDisplayData(
    val name: String,
    val distance: String?,
    val address: String,
    val waitlistStatusMsg: String?,
    val canResume: Boolean = false,
    val deliveryOnly: Boolean = false,
    val openForWaitlist: Boolean = false,
    val waitlistEnabled: Boolean = false,
    val hasExistingWaitlist: Boolean = false,
    val onLineOrderingEnabled: Boolean = false,
    val isTemporarilyClosed: Boolean = false
)
