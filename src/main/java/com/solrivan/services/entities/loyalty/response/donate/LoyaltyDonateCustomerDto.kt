/*
 * Serializable response that pairs a success flag with the donation's event data.
 */
package com.solrivan.services.entities.loyalty.response.donate

import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyDonateCustomerDto(
    val success: Boolean,
    val data: LoyaltyDonateDataDto
)
