package com.solrivan.orderhistory.common.state

import com.solrivan.ui.UiEffect

/**
 * Not sealed: the screens of the order-history graph each handle only the effects they show.
 */
interface OrderHistoryUiEffect : UiEffect {
    data class ShowServiceError(val message: String) : OrderHistoryUiEffect
    data object ReceiptIdRecognized : OrderHistoryUiEffect
}
