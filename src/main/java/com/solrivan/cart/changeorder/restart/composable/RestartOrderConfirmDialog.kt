/*
 * Links the confirmation card to the restart screen state. Cancel passes the state's onDismiss
 * straight through, while accept dispatches a ConfirmRestart event.
 */
package com.solrivan.cart.changeorder.restart.composable

import androidx.compose.runtime.Composable
import com.solrivan.cart.changeorder.restart.state.RestartOrderScreenState
import com.solrivan.cart.changeorder.restart.state.RestartOrderUiEvent
import com.solrivan.cart.changeorder.restart.state.rememberRestartOrderScreenState

/**
 * When no state is given, it comes from rememberRestartOrderScreenState.
 */
@Composable
fun RestartOrderConfirmDialog(state: RestartOrderScreenState = rememberRestartOrderScreenState()) {
    RestartOrderConfirmContent(
        cancel = state.onDismiss,
        accept = {
            state.dispatch(RestartOrderUiEvent.ConfirmRestart)
        }
    )
}
