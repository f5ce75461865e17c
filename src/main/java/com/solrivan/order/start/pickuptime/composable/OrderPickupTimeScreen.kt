/*
 * Renders the pickup-time step of the order start flow from the UI state that
 * `OrderStartScreenState` exposes, and sends every user action back through that state's
 * `dispatch`. Choosing a mode or a time is wrapped as `OrderStartEvent.PickupEvent`, and the
 * bottom button sends `OrderStartEvent.StartOrder`. One-shot effects from the same state object
 * are collected separately and shown as long snackbars. The bottom button is overlaid on the list,
 * and a spacer at the end of the list is sized to the button's measured height so the last card
 * can scroll clear of it.
 */
package com.solrivan.order.start.pickuptime.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.color.Functional
import com.solrivan.domain.entities.datetime.TimePickerValue
import com.solrivan.order.pickuptimes.state.PickupTimesEvent
import com.solrivan.order.start.common.composable.OrderStartStatus
import com.solrivan.order.start.common.composable.PickupTimeAdvanceCard
import com.solrivan.order.start.common.composable.PickupTimeAsapCard
import com.solrivan.order.start.common.state.OrderStartEvent
import com.solrivan.order.start.common.state.OrderStartScreenState
import com.solrivan.order.start.common.state.rememberOrderStartScreenState
import com.solrivan.order.start.common.state.OrderStartUiEffect
import com.solrivan.services.model.cart.PickupTimeMode
import com.solrivan.strings.R
import com.solrivan.ui.composable.BottomNextButton
import com.solrivan.ui.composable.LinenScaffold
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.rememberPickupTimes

/**
 * Composable for the Pickup Time Screen of the order start flow.
 */
@Composable
fun OrderPickupTimeScreen(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
    screenState: OrderStartScreenState = rememberOrderStartScreenState(navController, backStackEntry)
) {
    // Each new emission of the state flow recomposes this screen, so every value read below
    // reflects the latest state.
    val uiState by screenState.uiState.collectAsState()
    // Keyed on `screenState`, so the bound function reference stays the same across recompositions
    // and is rebuilt only when a different state object is passed in.
    val dispatch = remember(screenState) { screenState::dispatch }
    // This one host is shared by the scaffold, which displays snackbars, and the effect collector
    // below, which posts them, so messages appear inside this screen's scaffold.
    val snackbarHostState = remember { SnackbarHostState() }
    val scaffoldState =
        rememberScaffoldState(
            snackbarHostState = snackbarHostState
        )

    // Collection restarts only if the effects flow instance changes. Because `showSnackbar`
    // suspends until the snackbar is dismissed or times out, later effects wait inside `collect`
    // and are shown one after another.
    LaunchedEffect(screenState.effects) {
        screenState.effects.collect { effect ->
            when (effect) {
                is OrderStartUiEffect.ShowServiceError -> {
                    snackbarHostState.showSnackbar(
                        message = effect.message,
                        duration = SnackbarDuration.Long
                    )
                }
            }
        }
    }

    // `imePadding` shrinks the content area while the keyboard is open, so the overlaid bottom
    // button stays above it.
    LinenScaffold(
        modifier =
            Modifier
                .fillMaxSize()
                .background(Functional.White)
                .imePadding(),
        scaffoldState = scaffoldState,
        dismiss = screenState.onDismiss,
        navigateUp = screenState.onNavigateUp,
    ) {
        // A `Box` is used so the bottom button can be drawn over the column instead of taking
        // space in its layout.
        Box(Modifier.fillMaxSize()) {
            // Holds the button's measured height in pixels. It starts at 0, so the spacer is
            // zero-tall on the first frame and grows once `onSizeChanged` reports the real height.
            var spacerPx by remember { mutableStateOf(0) }
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .padding(
                            start = Padding.margin,
                            end = Padding.margin
                        ),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                OrderStartStatus(state = uiState)
                // The heading semantics let accessibility services announce this text as a
                // heading. The uppercase form is applied after the localized string is resolved.
                Text(
                    modifier = Modifier.semantics { heading() },
                    text =
                        stringResource(R.string.order_select_pickup_time)
                            .uppercase(),
                    style = MaterialTheme.typography.h1,
                    fontWeight = FontWeight.Bold
                )

                // Both callbacks wrap the pickup-specific event in `OrderStartEvent.PickupEvent`,
                // so the single `dispatch` entry point handles pickup changes as well as order
                // start.
                val onToggleMode =
                    { mode: PickupTimeMode ->
                        dispatch(
                            OrderStartEvent.PickupEvent(
                                PickupTimesEvent.TogglePickupTimeMode(
                                    mode
                                )
                            )
                        )
                    }
                val onSelectedTime =
                    { time: TimePickerValue ->
                        dispatch(
                            OrderStartEvent.PickupEvent(
                                PickupTimesEvent.OnSelectedTime(
                                    time
                                )
                            )
                        )
                    }

                // `weight(1f)` gives the list all the column height left after the status and
                // heading, so the list scrolls instead of pushing past the screen.
                LazyColumn(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Each item is keyed by a distinct string resource id, so every card keeps its
                    // identity and remembered state across recompositions.
                    item(
                        key = R.string.order_asap
                    ) {
                        // `ifBlank` uses the localized default when the content text is empty or
                        // only whitespace. For example, a title of "  " shows
                        // `R.string.order_asap` instead.
                        val asapTitle =
                            uiState.orderFlowContent.asapData.title
                                .ifBlank { stringResource(R.string.order_asap) }
                        val asapBody =
                            uiState.orderFlowContent.asapData.body
                                .ifBlank { stringResource(R.string.order_asap_mixed_body) }
                        // Both cards compare against the same `pickupTimeMode` value, so at most
                        // one of them shows as selected at a time.
                        PickupTimeAsapCard(
                            selected = uiState.pickupState.pickupTimeMode == PickupTimeMode.ASAP,
                            toggleSelected = onToggleMode,
                            modifier = Modifier.background(Functional.White),
                            title = asapTitle,
                            body = asapBody
                        )
                    }
                    item(
                        key = R.string.order_advance
                    ) {
                        val dates =
                            uiState.pickupState.pickerDates

                        val times =
                            uiState.pickupState.pickupTimes.rememberPickupTimes()
                        val pickupDate =
                            uiState.pickupState.pickupDate
                        val pickupTime =
                            uiState.pickupState.pickupTime
                        // Same fallback as the ASAP card: blank text from the content falls back
                        // to the `order_advance` strings.
                        val advanceTitle =
                            uiState.orderFlowContent.futureData.title
                                .ifBlank {
                                    stringResource(R.string.order_advance)
                                }
                        val advanceBody =
                            uiState.orderFlowContent.futureData.body
                                .ifBlank {
                                    stringResource(R.string.order_advance_body)
                                }

                        // The date and time shown come from the pickup state, while picks go out
                        // through `onSelectedTime`. The displayed values change only after the
                        // dispatched event produces new state.
                        PickupTimeAdvanceCard(
                            selected = uiState.pickupState.pickupTimeMode == PickupTimeMode.ADVANCE,
                            date = pickupDate,
                            time = pickupTime,
                            toggleSelected = onToggleMode,
                            onTimeSelected = onSelectedTime,
                            modifier = Modifier.background(Functional.White),
                            availableDates = dates,
                            availableTimes = times,
                            title = advanceTitle,
                            body = advanceBody
                        )
                    }
                    // Spacer matching the bottom button height so the last card can scroll above it
                    item(
                        R.string.next
                    ) {
                        // Converts the stored pixel height to dp with the current density. For
                        // example, a 168 px button at density 3.0 gives a 56.dp spacer.
                        Box(
                            modifier =
                                Modifier.height(
                                    with(LocalDensity.current) {
                                        spacerPx.toDp()
                                    }
                                )
                        )
                    }
                }
            }
            // The button is enabled only while the status allows starting an order, and
            // `orderStarting` switches it to its in-progress look. Its `onSizeChanged` writes the
            // measured height into `spacerPx`, which recomposes the spacer item above.
            val canStartOrder = uiState.status.canStartOrder
            // Bottom "Next"/"Start Order" button
            BottomNextButton(
                modifier =
                    Modifier
                        .align(Alignment.BottomCenter)
                        .onSizeChanged { sizePx -> spacerPx = sizePx.height },
                onClick = { screenState.dispatch(OrderStartEvent.StartOrder) },
                enabled = canStartOrder,
                inProgress = uiState.orderStarting
            )
        }
    }
}
