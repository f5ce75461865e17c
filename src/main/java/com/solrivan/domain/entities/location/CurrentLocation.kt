/*
 * Holds a plain coordinate pair usable wherever HasLatLng is expected.
 */
package com.solrivan.domain.entities.location

data class CurrentLocation(
    override val lat: Double,
    override val lng: Double
) : HasLatLng
