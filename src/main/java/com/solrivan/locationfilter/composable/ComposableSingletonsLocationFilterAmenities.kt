/*
 * Holds one stored composable lambda that renders LocationFilterAmenities with fixed input: every
 * Amenity entry is offered, only BUS_PARKING is selected, and padding comes from Padding.margin.
 */
package com.solrivan.locationfilter.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.solrivan.locationfilter.state.LocationFilterEvent
import com.solrivan.services.model.location.Amenity
import com.solrivan.ui.style.Padding

internal object ComposableSingletonsLocationFilterAmenitiesKt {
    /**
     * The remembered handler ignores every LocationFilterEvent, so choosing an amenity never
     * changes the constant selection of BUS_PARKING.
     */
    val lambda315382310: @Composable () -> Unit = {
        LocationFilterAmenities(
            Amenity.entries,
            setOf(Amenity.BUS_PARKING),
            remember() { { _: LocationFilterEvent ->
            } },
            Modifier.Companion.padding(Padding.margin)
        )
    }
}
