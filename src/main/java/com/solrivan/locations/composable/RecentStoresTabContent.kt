package com.solrivan.locations.composable

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.solrivan.locations.model.StoreItemDisplayData
import com.solrivan.locations.state.LocationsEvent
import com.solrivan.menu.order.destination.MenuOrderDestination
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.order.OrderLocation

@Composable
fun RecentStoresTabContent(
    recentStores: List<OrderLocation>,
    cartSummary: CartSummary?,
    onNavigate: (String) -> Unit,
    dispatch: (LocationsEvent) -> Unit,
) {
    LazyColumn(modifier = Modifier.fillMaxHeight()) {
        // Only locations with a storeId are listed, so the key's !! cannot throw. Keys must be
        // unique, and a storeId appearing twice makes LazyColumn throw.
        items(
            items = recentStores.filter { it.storeId != null },
            key = { it.storeId!! },
        ) { location ->
            val isResumeOrder = cartSummary?.storeVendorId == location.vendorId
            val storeItemData = rememberStoreItemData(location, isResumeOrder)
            StoreItemContent(
                store = storeItemData,
                onSelectStore = { dispatch(LocationsEvent.OnSelectRecentStore(location)) },
                onOpenWaitlist = null,
                onOpenOrder = { onNavigate(MenuOrderDestination.orderRoute()) },
                onStartOrder = { dispatch(LocationsEvent.OnStartOrderRecentStore(location)) },
            )
            Divider()
        }
    }
}

/**
 * The function [rememberStoreItemData] computes the store item data for display.
 * It determines the store's name, address, city, state, and whether the order can be resumed.
 *
 * @param store The store to display.
 * @param canResume Whether the order can be resumed at this store.
 * @return The store item data for display.
 */
@Composable
fun rememberStoreItemData(store: OrderLocation, canResume: Boolean): StoreItemDisplayData {
    val context = LocalContext.current
    // Recomputed when the resources, the store or canResume change, so a configuration change
    // rebuilds the item.
    return remember(context.resources, store, canResume) {
        // Recent stores carry no distance, categories or open status here, so those stay null or
        // false while the order button is always shown.
        StoreItemDisplayData(
            name = store.storeName ?: "",
            distance = null,
            address = "${store.storeAddress} ${store.storeCity}, ${store.state}",
            waitlistStatusMsg = null,
            canResume = canResume,
            openForWaitlist = false,
            isTemporarilyClosed = false,
            waitlistEnabled = false,
            deliveryOnly = false,
            onLineOrderingEnabled = true,
            hasExistingWaitlist = false,
        )
    }
}
