/*
 * Renders the detail screen for one store location, using a screen state built from the
 * SavedStateHandle. The state's uiState flow supplies the data, user actions go back through
 * dispatch, and routes go out through onNavigate. Nothing is drawn until the state holds a store
 * location. After that, a Scaffold shows the detail content with a back arrow above it and, when
 * allowed, an order button. The content and the arrow share one scroll state, so the arrow can
 * react to how far the content has scrolled.
 */
package com.solrivan.locationsstoredetail.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.FabPosition
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle
import com.solrivan.locationsstoredetail.state.LocationsStoreDetailScreenState
import com.solrivan.locationsstoredetail.state.rememberLocationsStoreDetailScreenState
import com.solrivan.menu.order.destination.MenuOrderDestination
import com.solrivan.order.start.destination.OrderStartDestination
import com.solrivan.ui.composable.FadingBackArrow
import com.solrivan.ui.composable.StartOrderFAB
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.keyboardAsState

/**
 * Callers may pass their own screen state; otherwise one is built and remembered from
 * savedStateHandle.
 */
@Composable
fun LocationStoreDetailScreen(
    savedStateHandle: SavedStateHandle,
    screenState: LocationsStoreDetailScreenState = rememberLocationsStoreDetailScreenState(savedStateHandle)
) {
    val uiState by screenState.uiState.collectAsState()
    // Keying remember on screenState keeps the same function reference across recompositions, so
    // children receive a stable dispatch lambda until the state object itself changes.
    val onDispatch = remember(screenState) { screenState::dispatch }
    val onNavigate = screenState.onNavigate
    val isKeyboardVisible by keyboardAsState()
    // The scroll state is created at this level so that both the content and the arrow read the
    // same ScrollState.
    val scrollState = rememberScrollState()

    // While storeLocation is null the function emits nothing, not even the back arrow.
    uiState.storeLocation?.let {
        // isOpen is false only when the store hours are flagged temporarily closed.
        val isOpen = !it.location.storeHours.temporarilyClosed
        Scaffold(
            modifier = Modifier.systemBarsPadding(),
            floatingActionButton = {
                if (!isKeyboardVisible && isOpen) {
                    // The button appears only while the keyboard is hidden and the store is open.
                    // onStart is keyed on the location so its route follows a changed store, while
                    // onResume depends only on screenState.
                    StartOrderFAB(
                        onStart = remember(screenState, it.location) {
                            { screenState.onNavigate(OrderStartDestination.orderStartRoute(it.location)) }
                        },
                        onResume = remember(screenState) {
                            { screenState.onNavigate(MenuOrderDestination.orderRoute()) }
                        },
                        cartSummary = uiState.cartSummary
                    )
                }
            },
            floatingActionButtonPosition = FabPosition.End,
            isFloatingActionButtonDocked = false
        ) { innerPadding ->
            Surface(
                modifier = Modifier.padding(innerPadding),
                elevation = 4.dp
            ) {
                Column(Modifier.fillMaxSize()) {
                    // weight(1f) gives the Box all the height left in the Column.
                    Box(modifier = Modifier.weight(1f)) {
                        // fabPadding is twice Padding.margin plus 52.dp, less the Scaffold's
                        // bottom inset. With a 16.dp margin and no inset this gives 84.dp. A
                        // larger inset shrinks it and can make it negative.
                        LocationStoreDetailContent(
                            store = it,
                            scrollState = scrollState,
                            state = uiState,
                            fabPadding = Padding.margin * 2 + 52.dp - innerPadding.calculateBottomPadding(),
                            onNavigate = onNavigate,
                            dispatch = onDispatch
                        )

                        // The arrow comes after the content in the Box, so it draws on top.
                        // fadingHeight turns 220.dp into pixels because scrollState counts in
                        // pixels.
                        FadingBackArrow(
                            scrollStatus = scrollState,
                            onNavigateUp = screenState.onNavigateUp,
                            fadingHeight = with(LocalDensity.current) { 220.dp.roundToPx() },
                            modifier = Modifier.padding(top = 40.dp)
                        )
                    }
                }
            }
        }
    }
}
