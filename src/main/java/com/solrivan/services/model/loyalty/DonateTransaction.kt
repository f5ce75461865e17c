/*
 * Serializable pair of nullable credit and debit event ids.
 */
package com.solrivan.services.model.loyalty

import kotlinx.serialization.Serializable

@Serializable
data class DonateTransaction(
    val creditEventId: Int?,
    val debitEventId: Int?,
)
