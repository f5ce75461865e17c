package com.solrivan.order.start.common.state

import com.solrivan.ui.UiEffect

/**
 * One-shot effects; a service failure carries the message to show.
 */
sealed interface OrderStartUiEffect : UiEffect {
    data class ShowServiceError(val message: String) : OrderStartUiEffect
}
