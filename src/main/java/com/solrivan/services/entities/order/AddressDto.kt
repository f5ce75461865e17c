package com.solrivan.services.entities.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One of the order's addresses. Wire keys are PascalCase via SerialName; every field defaults to
 * null, so absent keys decode.
 */
@Serializable
data class AddressDto(
    @SerialName("Name") val name: String? = null,
    @SerialName("FirstName") val firstName: String? = null,
    @SerialName("LastName") val lastName: String? = null,
    @SerialName("Address1") val address1: String? = null,
    @SerialName("Address2") val address2: String? = null,
    @SerialName("Country") val country: String? = null,
    @SerialName("CountryCode") val countryCode: String? = null,
    @SerialName("City") val city: String? = null,
    @SerialName("State") val state: String? = null,
    @SerialName("ZipPostalCode") val zipPostalCode: String? = null,
    @SerialName("ExternalId") val externalId: String? = null,
    @SerialName("PartyId") val partyId: String? = null,
    @SerialName("IsPrimary") val isPrimary: Boolean? = null,
    @SerialName("Email") val email: String? = null,
    @SerialName("ContactId") val contactId: String? = null,
)
