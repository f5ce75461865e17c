/*
 * Renders the step where the user searches for and picks the store for an order: a place-search
 * list whose stores appear as selectable cards, with a next button laid over the bottom of the
 * list. Each user action is wrapped in an OrderLocationEvent and sent through the screen state's
 * dispatch. The screen redraws from the state's uiState flow, and one-off effects from its effects
 * flow become long snackbars. The button's measured height is kept in local state and fed back as
 * a spacer item at the end of the list, so the last results can scroll clear of the button.
 */
package com.solrivan.order.start.location.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.color.Functional
import com.solrivan.location.placesearch.composable.PlaceSearchContent
import com.solrivan.order.start.common.state.OrderStartEvent
import com.solrivan.order.start.location.state.OrderLocationEvent
import com.solrivan.order.start.location.state.OrderLocationScreenState
import com.solrivan.order.start.location.state.OrderLocationUiEffect
import com.solrivan.order.start.location.state.rememberOrderLocationScreenState
import com.solrivan.strings.R
import com.solrivan.ui.composable.BottomNextButton
import com.solrivan.ui.composable.LinenScaffold
import com.solrivan.ui.composable.errorSnackbarHost

/**
 * Screen for searching and selecting the store location of an order.
 */
@Composable
fun OrderLocationScreen(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
    screenState: OrderLocationScreenState = rememberOrderLocationScreenState(
        navController,
        backStackEntry
    )
) {
    // collectAsState recomposes this screen whenever uiState emits a new value.
    val uiState by screenState.uiState.collectAsState()
    val orderStartState = uiState.orderStartState
    // Keyed on screenState, so the same function reference is reused across recompositions and the
    // child lambdas keep a stable target; a different screenState yields a new reference.
    val dispatch = remember(screenState) { screenState::dispatch }

    // Height in pixels; it starts at 0, so the spacer takes no room until the button has been
    // measured.
    var bottomBarHeight by remember { mutableStateOf(0) }

    // Shared by the effect collector and the scaffold, so snackbars raised by effects appear in
    // this scaffold.
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on the effects flow: collection starts when the screen enters composition, restarts if
    // the flow instance changes and is cancelled when the screen leaves.
    LaunchedEffect(screenState.effects) {
        screenState.effects.collect {
            when (it) {
                is OrderLocationUiEffect.ShowServiceError -> {
                    // showSnackbar suspends until the snackbar is dismissed or times out, so later
                    // effects wait in the collection until it returns.
                    snackbarHostState.showSnackbar(
                        message = it.message,
                        duration = SnackbarDuration.Long
                    )
                }
            }
        }
    }

    LinenScaffold(
        modifier = Modifier.background(Functional.White),
        scaffoldState = rememberScaffoldState(
            snackbarHostState = snackbarHostState
        ),
        snackbarHost = errorSnackbarHost(),
        dismiss = screenState.onDismiss,
    ) {
        // A Box lets the button sit on top of the list rather than below it.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            val placeSearchState = uiState.placeSearchState
            // The button is enabled only when the order-start status allows moving on to type
            // selection.
            val bottomButtonEnabled = orderStartState.status.canSelectType

            // A card counts as selected when its storeId equals the selected store's storeId; with
            // no store selected the left side is null, so no card matches. Tapping a card
            // dispatches ToggleStoreSelection with the location of the value the card passes back,
            // and search events are wrapped in SearchEvent.
            PlaceSearchContent(
                state = placeSearchState,
                dispatch = { dispatch(OrderLocationEvent.SearchEvent(it)) },
                storeContent = { store ->
                    val isSelected =
                        orderStartState.selectedStore?.location?.detail?.storeId == store.location.detail.storeId

                    OrderLocationCard(
                        store = store,
                        selected = isSelected,
                        toggleSelected = { selected ->
                            dispatch(
                                OrderLocationEvent.OrderEvent(
                                    event = OrderStartEvent.ToggleStoreSelection(store = selected.location)
                                )
                            )
                        }
                    )
                },
                additionalContent = {
                    // spacer so the last results are not hidden behind the bottom button
                    item(key = R.string.next) {
                        // Converts the pixel height to dp at the current density, for example 168
                        // px at density 3 gives 56 dp.
                        Box(
                            modifier = Modifier.height(
                                with(LocalDensity.current) { bottomBarHeight.toDp() }
                            )
                        )
                    }
                }
            )

            // onSizeChanged writes the measured height into bottomBarHeight, which recomposes the
            // spacer to match.
            BottomNextButton(
                enabled = bottomButtonEnabled,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .onSizeChanged { bottomBarHeight = it.height },
                onClick = { dispatch(OrderLocationEvent.GoToSelectTypeEvent) }
            )
        }
    }
}
