/*
 * Defines the closed set of events the order history UI can emit, covering promo navigation,
 * refreshes, order-number and receipt entry, scanning and opening order details.
 */
package com.solrivan.orderhistory.common.state

import com.solrivan.domain.entities.analytics.PromotionType
import com.solrivan.ui.UiEvent

/**
 * Because the interface is sealed, a when over these events can be exhaustive without an else
 * branch.
 */
sealed interface OrderHistoryUiEvent : UiEvent {
    /**
     * The index is nullable, so a promo can be sent without a position.
     */
    data class NavigateToPromo(val name: String, val route: String, val type: PromotionType, val index: String?): OrderHistoryUiEvent
    data object MissingPegLinkClick : OrderHistoryUiEvent
    data object RefreshOrderHistory : OrderHistoryUiEvent
    data object RefreshRewardsActivity : OrderHistoryUiEvent
    data object InStoreVisitClick : OrderHistoryUiEvent
    data object OnlineOrderClick : OrderHistoryUiEvent
    data object SubmitOrderNumberClick : OrderHistoryUiEvent
    data class OnOrderNumberChanged(val value: String): OrderHistoryUiEvent

    data class RecognizedReceipt(val value: String): OrderHistoryUiEvent
    data object SubmitReceiptIdClick : OrderHistoryUiEvent
    data class OnReceiptIdChanged(val value: String): OrderHistoryUiEvent
    data class ScanBottomSheetExpanded(val value: Boolean): OrderHistoryUiEvent

    data class ViewDetails(val orderId: String): OrderHistoryUiEvent
}
