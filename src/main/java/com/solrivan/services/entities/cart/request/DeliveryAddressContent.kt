/*
 * Carries a delivery address, phone number and delivery mode as one serializable value.
 */
package com.solrivan.services.entities.cart.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All fields are nullable; SerialName gives each a capitalised JSON key, such as Zipcode for
 * zipCode.
 */
@Serializable
data class DeliveryAddressContent(
    @SerialName("StreetAddress") val streetAddress: String?,
    @SerialName("Building") val building: String?,
    @SerialName("SpecialInstructions") val specialInstructions: String?,
    @SerialName("City") val city: String?,
    @SerialName("Zipcode") val zipCode: String?,
    @SerialName("PhoneNumber") val phoneNumber: String?,
    @SerialName("DeliveryMode") val deliveryMode: String?,
)
