/*
 * Request body for setting a tip, with an amount and a percentage string.
 */
package com.solrivan.services.entities.cart.request

import kotlinx.serialization.Serializable

@Serializable
data class SetTipRequest(
    val amount: Double,
    val percentage: String
)
