/*
 * Holds a serializable address model and converts an AddressDto into it. The companion's from
 * returns null when there is no DTO or the DTO has no name. Otherwise it copies each field,
 * renames zipPostalCode to zipCode and sets a missing isPrimary to false.
 */
package com.solrivan.services.model.order

import com.solrivan.services.entities.order.AddressDto
import kotlinx.serialization.Serializable

/**
 * name and isPrimary are the only non-nullable properties, so every Address has both of them set.
 */
@Serializable
data class Address(
    val name: String,
    val firstName: String?,
    val lastName: String?,
    val address1: String?,
    val address2: String?,
    val country: String?,
    val countryCode: String?,
    val city: String?,
    val state: String?,
    val zipCode: String?,
    val externalId: String?,
    val partyId: String?,
    val isPrimary: Boolean,
    val email: String?,
    val contactId: String?
) {

    companion object {
        /**
         * The return null inside let returns from from itself, because let is inline. So a DTO
         * whose name is null gives null, not an Address. A DTO with name set and isPrimary null
         * gives an Address with isPrimary false.
         */
        internal fun from(address: AddressDto?): Address? =
            address?.let { addressDto ->
                Address(
                    name = addressDto.name ?: return null,
                    firstName = addressDto.firstName,
                    lastName = addressDto.lastName,
                    address1 = addressDto.address1,
                    address2 = addressDto.address2,
                    country = addressDto.country,
                    countryCode = addressDto.countryCode,
                    city = addressDto.city,
                    state = addressDto.state,
                    zipCode = addressDto.zipPostalCode,
                    externalId = addressDto.externalId,
                    partyId = addressDto.partyId,
                    isPrimary = addressDto.isPrimary ?: false,
                    email = addressDto.email,
                    contactId = addressDto.contactId
                )
            }
    }
}
