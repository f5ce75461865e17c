/*
 * Shows a scrolling list of store locations, one row per store. Each row is drawn by
 * LocationsStoreComponent, which receives the shared waitlist state, the optional cart summary and
 * the navigation and event callbacks unchanged.
 */
package com.solrivan.locations.composable

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.locations.state.LocationsEvent
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.waitlist.common.state.WaitlistUiState

@Composable
internal fun LocationsStoreContent(
    stores: List<StoreLocation>,
    waitlistUiState: WaitlistUiState,
    cartSummary: CartSummary?,
    onNavigate: (String) -> Unit,
    dispatch: (LocationsEvent) -> Unit,
) {
    LazyColumn(modifier = Modifier.fillMaxHeight()) {
        // Keying rows by storeId keeps each row's composition state tied to its store when the
        // list changes; LazyColumn rejects duplicate keys, so store ids must be unique.
        items(stores, key = { it.location.detail.storeId }) { store ->
            StoreItem(
                location = store,
                state = waitlistUiState,
                summary = cartSummary,
                onNavigate = onNavigate,
                dispatch = dispatch,
            )
            // A divider follows every row, including the last.
            Divider()
        }
    }
}

/**
 * As a LazyItemScope extension it can be called only inside a lazy list item block.
 */
@Composable
private fun LazyItemScope.StoreItem(
    location: StoreLocation,
    state: WaitlistUiState,
    summary: CartSummary?,
    onNavigate: (String) -> Unit,
    dispatch: (LocationsEvent) -> Unit,
) =
    LocationsStoreComponent(
        store = location,
        waitlistUiState = state,
        onNavigate = onNavigate,
        summary = summary,
        dispatch = dispatch,
    )
