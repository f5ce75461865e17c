/*
 * Holds a serializable summary of one store location, built from a Location entity by the
 * companion factory, which copies its fields into the same order as the constructor.
 */
package com.solrivan.services.model.location

import com.solrivan.services.entities.Location
import kotlinx.serialization.Serializable

@Serializable
data class LocationDetail(
    val storeId: String,
    val vendorId: String,
    val storeNumber: String,
    val name: String,
    val alternateName: String,
    val about: String,
    val specialNotes: String?
) {
    companion object {
        /**
         * Arguments are positional, so reordering the constructor's String fields would silently
         * swap values; only SpecialNotes may be null here.
         */
        internal fun from(location: Location) =
            LocationDetail(
                location.StoreId,
                location.VendorId,
                location.StoreNumber,
                location.Name,
                location.AlternateName,
                location.AboutUsDescription,
                location.SpecialNotes
            )
    }
}
