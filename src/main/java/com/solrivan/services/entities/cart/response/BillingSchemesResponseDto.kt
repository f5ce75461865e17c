/*
 * Decodes a billing-schemes response, mapping the PascalCase wire keys through SerialName.
 */
package com.solrivan.services.entities.cart.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If the BillingSchemes key is missing, this decodes to an empty list.
 */
@Serializable
data class BillingSchemesResponseDto(
    @SerialName("BillingSchemes") val billingSchemes: List<BillingScheme> = emptyList()
)

@Serializable
data class BillingScheme(
    @SerialName("Id") val id: Int,
    @SerialName("Name") val name: String,
    @SerialName("Type") val type: String
)
