/*
 * Serializable row of the peg-info data list, holding chain id, points and posId.
 */
package com.solrivan.services.entities.loyalty.response.redeemengine

import kotlinx.serialization.Serializable

@Serializable
data class ProductPegInfoDataReponseDto(
    val productChainId: String,
    val points: Int,
    val posId: String
)
