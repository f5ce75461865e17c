/*
 * Nests the account list container under loyalty, which is null when that field is absent.
 */
package com.solrivan.services.entities.loyalty.response

import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyAccountListResponseDto(
    val loyalty: LoyaltyAccountListContainerDto? = null,
)
