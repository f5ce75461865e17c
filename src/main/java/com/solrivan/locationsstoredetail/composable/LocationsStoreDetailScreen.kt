/*
 * Renders a store's detail page from a screen-state holder. It collects the holder's UI state and
 * draws nothing until a store location is present; then it shows a scaffold with scrolling
 * content, a back arrow layered over it and an ordering button at the bottom. Every navigation
 * goes through the holder's onNavigate callback, using routes built by destination objects. One
 * scroll state is shared between the content and the back arrow, so the arrow reacts to how far
 * the page has scrolled.
 */
package com.solrivan.locationsstoredetail.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle

import com.solrivan.cart.destination.CartDestination
import com.solrivan.locationsstoredetail.state.LocationsStoreDetailScreenState
import com.solrivan.menu.order.destination.MenuOrderDestination
import com.solrivan.order.start.destination.OrderStartDestination
import com.solrivan.ui.composable.FadingBackArrow
import com.solrivan.ui.composable.StartOrderCanvasButton
import com.solrivan.locationsstoredetail.state.rememberLocationsStoreDetailScreenState

/**
 * The state parameter defaults to a holder remembered from savedStateHandle, so callers can pass
 * just the handle or supply their own holder.
 */
@Composable
fun LocationsStoreDetailScreen(
    savedStateHandle: SavedStateHandle,
    state: LocationsStoreDetailScreenState = rememberLocationsStoreDetailScreenState(
        savedStateHandle = savedStateHandle
    ),
) {
    // Collecting the flow as state recomposes the screen on every new UI state the holder emits.
    val uiState by state.uiState.collectAsState()
    // Keying remember on state keeps one bound reference across recompositions, so children get
    // the same dispatch function each time.
    val dispatch = remember(state) { state::dispatch }
    val onNavigate = state.onNavigate
    val scrollState = rememberScrollState()

    // While storeLocation is null the whole scaffold, top bar included, is skipped.
    uiState.storeLocation?.let { storeLocation ->
        Scaffold(
            topBar = { LocationsTopAppBar() },
            modifier = Modifier
                .imePadding()
        ) { innerPadding ->
            Surface(
                modifier = Modifier.padding(innerPadding),
                elevation = 4.dp
            ) {
                Column(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // weight(1f) gives this box all height the button leaves unused, which keeps
                    // the button pinned at the bottom.
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        LocationsStoreDetailContent(
                            storeLocation = storeLocation,
                            scrollState = scrollState,
                            uiState = uiState,
                            onNavigate = onNavigate,
                            dispatch = dispatch
                        )

                        // Declared after the content inside the same Box, so it draws on top. The
                        // 220.dp height is converted to pixels here because the arrow compares it
                        // with the pixel-based scroll position.
                        FadingBackArrow(
                            scrollState = scrollState,
                            onBackClick = state.onNavigateUp,
                            heroImageHeightPx = with(LocalDensity.current) { 220.dp.roundToPx() },
                            modifier = Modifier.padding(top = 40.dp)
                        )
                    }
                    // The cart is only shown when it belongs to this store.
                    val matchesCart =
                        uiState.storeLocation?.location?.detail?.vendorId == uiState.cartSummary?.storeVendorId
                    // Keyed on storeLocation so the start-order route is rebuilt when the location
                    // changes.
                    val onStartOrderClick = remember(onNavigate, storeLocation) {
                        { onNavigate(OrderStartDestination.orderStartRoute(storeLocation.location)) }
                    }
                    val onViewMenuClick = remember(onNavigate) {
                        { onNavigate(MenuOrderDestination.orderRoute()) }
                    }
                    val onViewCartClick = remember(onNavigate) {
                        { onNavigate(CartDestination.route()) }
                    }
                    // If the vendor ids differ, the button gets no cart summary. When the
                    // online-ordering flag is null, ordering is treated as enabled.
                    StartOrderCanvasButton(
                        onStartOrderClick = onStartOrderClick,
                        onViewMenuClick = onViewMenuClick,
                        onViewCartClick = onViewCartClick,
                        cartSummary = if (matchesCart) uiState.cartSummary else null,
                        isOnlineOrderingEnabled = uiState.storeLocation?.location?.onlineOrdering ?: true
                    )
                }
            }
        }
    }
}
