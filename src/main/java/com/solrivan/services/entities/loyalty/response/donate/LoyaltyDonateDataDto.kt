/*
 * Carries the donation's credit and debit event ids, and either may be null.
 */
package com.solrivan.services.entities.loyalty.response.donate

import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyDonateDataDto(
    val creditEventId: Int?,
    val debitEventId: Int?
)
