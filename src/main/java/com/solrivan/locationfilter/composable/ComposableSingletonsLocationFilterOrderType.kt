/*
 * Holds one stored composable lambda that renders LocationFilterOrderType with three StoreService
 * options, Delivery, InStorePickup and Catering, in that order, with only InStorePickup selected.
 */
package com.solrivan.locationfilter.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.solrivan.locationfilter.state.LocationFilterEvent
import com.solrivan.services.model.location.StoreService
import com.solrivan.ui.style.Padding

internal object ComposableSingletonsLocationFilterOrderTypeKt {
    /**
     * Because the remembered handler discards each event, the selected set passed in stays fixed
     * at InStorePickup whatever option is chosen.
     */
    val lambda_1208597244: @Composable () -> Unit = {
        LocationFilterOrderType(
            listOf(StoreService.Delivery, StoreService.InStorePickup, StoreService.Catering),
            setOf(StoreService.InStorePickup),
            remember() { { _: LocationFilterEvent ->
            } },
            Modifier.Companion.padding(Padding.margin)
        )
    }
}
