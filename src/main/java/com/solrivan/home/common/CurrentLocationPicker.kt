package com.solrivan.home.common

import com.solrivan.services.model.location.Location

/**
 * Picks the location update when present; otherwise falls back to the
 * last known location.
 */
private class CurrentLocationPicker {
    /**
     * Returns null only when both the update and the last location are null.
     */
    suspend operator fun invoke(update: Location?, lastLocation: Location?): Location? = update ?: lastLocation
}
