package com.solrivan.cart.changeorder.restart.state

import com.solrivan.ui.UiState

/**
 * **RestartOrderUiState**
 *
 * Immutable UI state of the restart order screen.
 */
object RestartOrderUiState : UiState
