/*
 * Records the last chosen store location as either a wrapped non-null Location or the shared
 * Unknown object.
 */
package com.solrivan.domain.entities.selectedstoremenu

import com.solrivan.services.model.location.Location
import kotlinx.serialization.Serializable

@Serializable
sealed interface LastSelectedStoreLocation {
    val location : Location?

    @Serializable
    data class SelectedStoreLocation(override val location: Location) : LastSelectedStoreLocation

    @Serializable
    data object Unknown : LastSelectedStoreLocation {
        /**
         * Typing this as Nothing? makes null the only possible value.
         */
        override val location: Nothing? = null
    }
}
