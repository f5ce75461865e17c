/*
 * Carries one error's numeric code, message and reason as a kotlinx.serialization data class.
 */
package com.solrivan.services.entities.loyalty

import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyErrorDetailDto(
    val code: Int,
    val message: String,
    val reason: String
)
