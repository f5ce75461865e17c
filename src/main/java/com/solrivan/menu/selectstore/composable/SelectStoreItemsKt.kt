package com.solrivan.menu.selectstore.composable

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.menu.selectstore.state.MenuSelectStoreEvent

/**
 * A function to build the select store card items list. This is an extension function on [LazyListScope].
 *
 * @param storeLocations The list of [StoreLocation] store locations found using the search.
 * @param dispatch Receives the events raised by each store card.
 */
fun LazyListScope.composeSelectStoreItems(
    storeLocations: List<StoreLocation>,
    dispatch: (MenuSelectStoreEvent) -> Unit,
) = items(
    items = storeLocations,
    key = { location -> location.location.detail.storeId },
) { location ->
    SelectStoreCard(
        store = location,
        dispatch = dispatch,
    )
}
