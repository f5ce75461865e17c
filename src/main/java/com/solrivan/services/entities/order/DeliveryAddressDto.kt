/*
 * Holds a delivery address that kotlinx.serialization converts to and from the PascalCase keys
 * given by each SerialName.
 */
package com.solrivan.services.entities.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a key missing from the input decodes as null instead of
 * failing.
 */
@Serializable
data class DeliveryAddressDto(
    @SerialName("StreetAddress") val streetAddress: String? = null,
    @SerialName("Building") val building: String? = null,
    @SerialName("SpecialInstructions") val specialInstructions: String? = null,
    @SerialName("City") val city: String? = null,
    @SerialName("Zipcode") val zipcode: String? = null,
    @SerialName("PhoneNumber") val phoneNumber: String? = null
)
