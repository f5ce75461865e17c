package com.solrivan.order.start.location.state

import com.solrivan.ui.UiEffect

/**
 * One-shot effects; a service failure carries the message to show.
 */
sealed interface OrderLocationUiEffect : UiEffect {
    data class ShowServiceError(val message: String) : OrderLocationUiEffect
}
