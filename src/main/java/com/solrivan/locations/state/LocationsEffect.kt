/*
 * Defines effects for the locations state: a service error carrying its message, and map effects
 * that recenter on one point or fit bounds.
 */
package com.solrivan.locations.state

import com.solrivan.ui.UiEffect
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

sealed interface LocationsEffect: UiEffect {

    data class ShowServiceError(
        val message: String
    ): LocationsEffect

    /**
     * Grouping under Map lets handlers match every map effect apart from ShowServiceError.
     */
    sealed interface Map : LocationsEffect {
        data class Recenter(val latLng: LatLng) : Map
        data class AdjustBounds(val latLngBounds: LatLngBounds) : Map
    }
}
