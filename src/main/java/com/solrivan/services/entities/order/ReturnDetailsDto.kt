/*
 * Carries an order item's return quantity, status, reason and flags, serialized under capitalized
 * JSON keys.
 */
package com.solrivan.services.entities.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so a payload without any of these keys still decodes.
 */
@Serializable
data class ReturnDetailsDto(
    @SerialName("Quantity") val quantity: Int? = null,

    @SerialName("ReturnWindowExpired") val returnWindowExpired: Boolean? = null,

    @SerialName("Status") val status: String? = null,

    @SerialName("IsReturnInitiated") val isReturnInitiated: Boolean? = null,

    @SerialName("Reason") val reason: String? = null,
)
