/*
 * Serializable request body carrying only a product chain identifier string.
 */
package com.solrivan.services.entities.loyalty.request.redeemengine

import kotlinx.serialization.Serializable

@Serializable
data class ProductPegInfoRequestDto(
    val productChainId: String
)
