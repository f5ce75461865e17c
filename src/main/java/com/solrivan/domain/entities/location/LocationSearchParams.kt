/*
 * Location search input, either a free-text query or a latitude/longitude pair.
 */
package com.solrivan.domain.entities.location

sealed interface LocationSearchParams {
	data class SearchQuery(val query: String) : LocationSearchParams
	data class LatLngQuery(val lat: Double, val lng: Double) : LocationSearchParams
}
