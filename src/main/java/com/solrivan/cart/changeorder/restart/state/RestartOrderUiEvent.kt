package com.solrivan.cart.changeorder.restart.state

import com.solrivan.ui.UiEvent

/**
 * **UI events for the restart order screen**
 *
 */
sealed interface RestartOrderUiEvent : UiEvent {
    
    /** User confirmed restarting the order. */
    data object ConfirmRestart : RestartOrderUiEvent
}
