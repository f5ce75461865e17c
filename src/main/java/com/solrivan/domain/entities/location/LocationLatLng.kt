/*
 * Adapts a Location to HasLatLng, converting latitude and longitude to Double on every property
 * read.
 */
package com.solrivan.domain.entities.location

import com.solrivan.services.model.location.Location

data class LocationLatLng(val location: Location) : HasLatLng {

	override val lat: Double
		get() = location.latitude.toDouble()

	override val lng: Double
		get() = location.longitude.toDouble()
}
