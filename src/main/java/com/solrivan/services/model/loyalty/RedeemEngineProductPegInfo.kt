/*
 * Holds a product chain id with its point value and POS id, without kotlinx serialization
 * annotations.
 */
package com.solrivan.services.model.loyalty

data class RedeemEngineProductPegInfo(
    val productChainId: String,

    val points: Int,

    val posId: String,
)
