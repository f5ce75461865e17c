/*
 * Serializable address and phone record, built from a Location entity by the companion's internal
 * from factory.
 */
package com.solrivan.services.model.location

import com.solrivan.services.entities.Location
import kotlinx.serialization.Serializable

@Serializable
data class LocationContact(
    val address1: String,
    val address2: String?,
    val city: String,
    val state: String,
    val zip: String,
    val country: String,
    val phone: String,
) {
    companion object {
        internal fun from(location: Location): LocationContact {
            // Arguments are positional, so reordering the constructor parameters or these lines
            // would silently swap same-typed string fields without a compile error.
            return LocationContact(
                location.Address1,
                location.Address2,
                location.City,
                location.State,
                location.Zip,
                location.Country,
                location.Phone,
            )
        }
    }
}
