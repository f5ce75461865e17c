/*
 * A map position as coordinates plus zoom, usable as HasLatLng.
 */
package com.solrivan.locations.state

import com.solrivan.domain.entities.location.HasLatLng

data class MapPosition(
    override val lat: Double,
    override val lng: Double,
    val zoom: Float
) : HasLatLng
