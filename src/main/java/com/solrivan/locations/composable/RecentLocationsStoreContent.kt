/*
 * Shows recent stores as a full-height lazy list with a divider after each row. Stores without an
 * id are dropped first. The cart summary and both callbacks pass unchanged through the private
 * RecentStoreItem to RecentLocationsStoreComponent.
 */
package com.solrivan.locations.composable

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.solrivan.locations.state.LocationsEvent
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.order.OrderLocation

/**
 * The content of the recent locations list.
 */
@Composable
fun RecentLocationsStoreContent(
    recentStores: List<OrderLocation>,
    cartSummary: CartSummary?,
    onNavigate: (String) -> Unit,
    dispatch: (LocationsEvent) -> Unit
) {
    // Each storeId must be unique in the filtered list, since Compose rejects duplicate item keys.
    LazyColumn(modifier = Modifier.fillMaxHeight()) {
        // Only stores with an id can be listed; the id is used as the item key.
        items(recentStores.filter{ it.storeId != null }, { it.storeId!! }) {
            RecentStoreItem(
                it,
                cartSummary,
                onNavigate,
                dispatch
            )
            // The divider is inside each item, so it also follows the last row.
            Divider()
        }
    }
}

@Composable
private fun LazyItemScope.RecentStoreItem(
    it: OrderLocation,
    cartSummary: CartSummary?,
    onNavigate: (String) -> Unit,
    dispatch: (LocationsEvent) -> Unit
) {
    // The component takes onNavigate before cartSummary, unlike this function's own parameter
    // order.
    RecentLocationsStoreComponent(it, onNavigate, cartSummary, dispatch)
}
