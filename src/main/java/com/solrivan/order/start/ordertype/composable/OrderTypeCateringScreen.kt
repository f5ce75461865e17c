/*
 * Renders a catering-only order-type screen driven by an OrderTypeScreenState that holds the UI
 * state and receives events. The screen collects that state's uiState and shows the store location
 * header and a title. Below them it shows one card for the catering order type, with its
 * order-mode options beneath. Taps on the card or on a mode dispatch ToggleOrderTypeSelection, and
 * the Next button dispatches OnOrderTypeNext. The dispatched events are the only way this screen
 * changes its state; each new uiState emission redraws it.
 */
package com.solrivan.order.start.ordertype.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.color.Functional
import com.solrivan.order.start.common.composable.OrderLocationHeader
import com.solrivan.order.start.common.model.OrderType
import com.solrivan.order.start.common.state.OrderStartEvent
import com.solrivan.order.start.ordertype.state.OrderTypeScreenState
import com.solrivan.order.start.ordertype.state.rememberOrderTypeScreenState
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.strings.R
import com.solrivan.ui.composable.BottomNextButton
import com.solrivan.ui.composable.LinenScaffold
import com.solrivan.ui.composable.store.OrderTypeCard
import java.util.Locale

/**
 * The screenState parameter defaults to one remembered from the nav controller and back-stack
 * entry, so a caller can pass its own state holder.
 */
@Composable
fun OrderTypeCateringScreen(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
    screenState: OrderTypeScreenState = rememberOrderTypeScreenState(navController, backStackEntry)
) {
    // Reads of .value below subscribe this composition to the flow, so every emission re-runs the
    // parts that read it.
    val uiStateState = screenState.uiState.collectAsState()
    val sizeState = remember { mutableStateOf(0) }
    // The Box lets the Next button sit over the bottom of the scaffold instead of being laid out
    // after the list.
    Box(Modifier.fillMaxSize()) {
        LinenScaffold(
            dismiss = screenState.onDismiss,
            navigateUp = screenState.onNavigateUp
        ) {
            LazyColumn(
                contentPadding = PaddingValues(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // A string resource id serves as the header's key. The catering item below uses an
                // OrderType key, so the two keys never clash.
                item(key = R.string.order_type) {
                    Column(modifier = Modifier.padding(start = 8.dp)) {
                        // The header appears only when a store is selected and that store has a
                        // location; otherwise only the title shows.
                        uiStateState.value.orderStartState.selectedStore?.location?.also { location ->
                            OrderLocationHeader(
                                location,
                                Modifier.padding(bottom = 16.dp)
                            )
                        }
                        // Locale.ROOT keeps the uppercasing independent of the device language,
                        // which matters for letters such as the Turkish dotted i.
                        Text(
                            stringResource(id = R.string.order_type).uppercase(Locale.ROOT),
                            modifier = Modifier.padding(start = 8.dp),
                            style = MaterialTheme.typography.h5,
                        )
                    }

                }
                // Only the catering order type is offered on this screen
                uiStateState.value.orderTypes.find { it.orderType == OrderType(ProductCatalog.CATER_CATALOG, null) }
                    ?.also { orderTypeDetails ->
                        item(key = orderTypeDetails.orderType) {
                            // The card is never drawn as selected, and tapping it toggles the base
                            // catering type. The mode options appear only when orderModes is
                            // non-null.
                            OrderTypeCard(
                                service = orderTypeDetails.serviceData,
                                selected = false,
                                onClick = {
                                    screenState.dispatch(
                                        OrderStartEvent.ToggleOrderTypeSelection(
                                            orderTypeDetails.orderType
                                        )
                                    )
                                },
                                modifier = Modifier.background(Functional.White),
                                bottomContent = orderTypeDetails.orderModes?.let { modes ->
                                    @Composable {
                                        // Choosing a mode dispatches that option's own OrderType,
                                        // so the store-side selection can carry an order mode.
                                        OrderModeOptions(
                                            options = modes,
                                            selectedOrderType = uiStateState.value.orderStartState.status.selectedOrderType,
                                            onSelected = { orderType ->
                                                screenState.dispatch(
                                                    OrderStartEvent.ToggleOrderTypeSelection(
                                                        orderType
                                                    )
                                                )
                                            }, Modifier.background(MaterialTheme.colors.surface)
                                        )
                                    }
                                })
                        }
                    }
            }
        }
        // Selecting the bare catering type, OrderType(CATER_CATALOG, null), leaves Next disabled.
        // The button is enabled only after a selection with a non-null orderMode.
        val enabled = uiStateState.value.orderStartState.status.selectedOrderType?.orderMode != null
        // The button is pinned to the bottom centre. Its click hands control to the state holder
        // through OnOrderTypeNext.
        BottomNextButton(
            enabled,
            Modifier
                .align(Alignment.BottomCenter)
                .onSizeChanged {
                    sizeState.value = it.height
                }, onClick = {
                screenState.dispatch(OrderStartEvent.OnOrderTypeNext)
            })
    }
}
