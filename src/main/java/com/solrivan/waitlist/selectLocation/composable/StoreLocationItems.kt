/*
 * Adds one card per store location to the calling lazy list and turns a card's selection into a
 * WaitlistStoreSelected event sent through dispatch.
 */
package com.solrivan.waitlist.selectLocation.composable

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.services.model.location.Location
import com.solrivan.waitlist.common.state.WaitlistEvent

fun LazyListScope.composeStoreLocationItems(
    selectedStore: Location?,
    storeLocations: List<StoreLocation>,
    dispatch: (WaitlistEvent) -> Unit
) {

    // Items are keyed by store ID, and lazy list keys must be unique, so two locations in
    // storeLocations with the same ID would clash.
    items(
        items = storeLocations,
        key = { location -> location.location.detail.storeId }
    ) { location ->
        val isSelected = selectedStore?.detail?.storeId == location.location.detail.storeId
        WaitlistLocationCard(
            store = location,
            onWaitlistSelected = {
                dispatch(WaitlistEvent.WaitlistStoreSelected(it.location))
            },
        )
    }

}
