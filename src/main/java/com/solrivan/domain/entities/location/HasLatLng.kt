/*
 * Coordinates in degrees, shared by distance and map conversion extensions.
 */
package com.solrivan.domain.entities.location

interface HasLatLng {
    val lat: Double
    val lng: Double
}
