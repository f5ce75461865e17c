/*
 * Bundles a location with today's hours and per-day display hours, and gives the location's
 * coordinates as doubles to meet HasLatLng.
 */
package com.solrivan.domain.entities.store

import com.solrivan.domain.entities.datetime.TodaysHours
import com.solrivan.domain.entities.location.HasLatLng
import com.solrivan.services.model.location.Location

data class StoreLocation(
    val location: Location,
    val todaysHours: TodaysHours,
    val displayDailyHours: List<StoreDailyDisplayHours>
) : HasLatLng {
    /**
     * Recomputed from the location on every read, so it always matches the wrapped location.
     */
    override val lat: Double
        get() = location.latitude.toDouble()
    override val lng: Double
        get() = location.longitude.toDouble()
}
