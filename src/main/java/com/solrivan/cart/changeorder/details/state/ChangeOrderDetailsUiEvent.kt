package com.solrivan.cart.changeorder.details.state

import com.solrivan.ui.UiEvent

/**
 * UI events for ChangeOrderDetailsScreen
 */
sealed interface ChangeOrderDetailsUiEvent : UiEvent
