/*
 * Builds the name, distance and address strings shown for a store from a service location,
 * formatting miles through a string resource.
 */
package com.solrivan.ui.composable.location

import android.content.res.Resources
import com.solrivan.services.model.location.Location as ServiceLocation
import com.solrivan.strings.R

data class StoreDisplayDetails(
    val name: String,
    val distance: String,
    val address: String
) {
    /** Distance and address on one line, joined by " - "; the address alone when no distance is known. */
    val distanceAndAddress: String
        get() = if (distance.isEmpty()) address else "$distance - $address"

    companion object {
        fun from(
            location: ServiceLocation,
            resources: Resources
        ): StoreDisplayDetails {
            // Uses the detail name when the alternate name is empty or whitespace-only.
            val name = location.detail.alternateName.ifBlank {
                location.detail.name
            }
            // A null distance becomes an empty string, which distanceAndAddress treats as unknown.
            val distance = location.milesFromSource?.let {
                resources.getString(R.string.format_miles, it)
            }.orEmpty()
            // For example, "12 Main St", "Troy" and "NY" give "12 Main St Troy, NY".
            val address = "${location.contact.address1} " +
                "${location.contact.city}, ${location.contact.state}"

            return StoreDisplayDetails(name, distance, address)
        }
    }
}
