package com.solrivan.domain.entities.location

import kotlinx.serialization.Serializable

/**
 * Represents last used location by user. Can be actual current geo location, query location or unknown if users state is
 * not known.
 */
@Serializable
sealed interface LastLocation {

    @Serializable
    data class QueryLocation(
        val name: String,
        override val lat: Double,
        override val lng: Double
    ) : LastLocation, HasLatLng

    @Serializable
    data class LatLngLocation(
        override val lat: Double,
        override val lng: Double,
        val timestamp: Long,
    ) : LastLocation, HasLatLng

    /**
     * Unknown carries no coordinates and is not HasLatLng, so callers must handle it before
     * reading lat or lng.
     */
    @Serializable
    object Unknown : LastLocation
}
