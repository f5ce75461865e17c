/*
 * Routes each order history UI event to the matching OrderHistoryViewModel action. Actions include
 * navigation, reloads, the missing-item dialog and visit handlers, order number and receipt input,
 * receipt scan results and scanner state. Most branches only delegate to the view model. The
 * scanner-sheet branch instead updates state directly.
 */
package com.solrivan.orderhistory.common

import com.solrivan.orderhistory.common.state.OrderHistoryUiEvent
import com.solrivan.orderhistory.destination.OrderHistoryDetailDestination

import kotlinx.coroutines.flow.FlowCollector

internal class CollectEventsCollector(
    private val viewModel: OrderHistoryViewModel,
) : FlowCollector<OrderHistoryUiEvent> {
    override suspend fun emit(value: OrderHistoryUiEvent) {
        when (value) {
            is OrderHistoryUiEvent.ViewDetails -> {
                viewModel.navigate(OrderHistoryDetailDestination.detailDestination(value.orderId))
            }

            is OrderHistoryUiEvent.NavigateToPromo -> {
                // Analytics is logged before navigating, so the promotion name, type and index are
                // recorded for the selection first.
                viewModel.analytics.logSelectPromotion(value.name, value.type, value.index)
                viewModel.navigate(value.route)
            }

            is OrderHistoryUiEvent.RefreshOrderHistory -> {
                // Reloads with the refreshing flag set. The flag-triggered rewards load in
                // CollectFeatureFlagsUpdater uses the default instead.
                viewModel.loadOrderHistory(isRefreshing = true)
            }

            is OrderHistoryUiEvent.RefreshRewardsActivity -> {
                viewModel.loadRewardsActivity(isRefreshing = true)
            }

            is OrderHistoryUiEvent.MissingPegLinkClick -> {
                viewModel.onMissingPegClickWithMissingPegDiaogEnabled()
            }

            is OrderHistoryUiEvent.InStoreVisitClick -> {
                viewModel.onStoreVisitClick()
            }

            is OrderHistoryUiEvent.OnlineOrderClick -> {
                viewModel.onOnlineOrderClick()
            }

            is OrderHistoryUiEvent.OnOrderNumberChanged -> {
                viewModel.onOrderNumberChanged(value.value)
            }

            is OrderHistoryUiEvent.OnReceiptIdChanged -> {
                viewModel.onReceiptIdChanged(value.value)
            }

            is OrderHistoryUiEvent.SubmitOrderNumberClick -> {
                // The Boolean picks the input kind: false submits the typed order number, and the
                // receipt id branch below passes true.
                viewModel.onSubmitOnlineOrderClick(false)
            }

            is OrderHistoryUiEvent.SubmitReceiptIdClick -> {
                viewModel.onSubmitOnlineOrderClick(true)
            }

            is OrderHistoryUiEvent.RecognizedReceipt -> {
                viewModel.onRecognizedScannedReceipt(value.value)
            }

            is OrderHistoryUiEvent.ScanBottomSheetExpanded -> {
                // The sheet's expanded flag is copied straight into isReceiptScannerEnabled, so
                // the scanner setting follows the sheet's reported state.
                viewModel.setState {
                    copy(
                        isReceiptScannerEnabled = value.value,
                    )
                }
            }
        }
    }
}
