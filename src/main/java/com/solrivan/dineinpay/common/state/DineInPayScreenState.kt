/*
 * Gives composables one handle on the view model and passes its state flow, events and navigation
 * calls straight through; rememberDineInPayScreenState builds the handle, by default with a Koin
 * view model and the composition's coroutine scope.
 */
package com.solrivan.dineinpay.common.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.solrivan.dineinpay.common.DineInPayViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import org.koin.compose.viewmodel.koinViewModel

/**
 * View model Screen state.
 */
class DineInPayScreenState(
    private val viewModel: DineInPayViewModel,
    val scope: CoroutineScope
) {
    val uiState: StateFlow<DineInPayUiState> = viewModel.state

    fun dispatch(event: DineInPayEvent) {
        viewModel.dispatch(event)
    }

    val onNavigate = { route: String ->
        viewModel.navigate(route)
    }
    val onNavigateUp = {
        viewModel.navigateUp()
    }
}

@Composable
fun rememberDineInPayScreenState(model: DineInPayViewModel = koinViewModel(),
                                 scope: CoroutineScope = rememberCoroutineScope()
): DineInPayScreenState = remember {
    // remember has no keys, so the first holder is kept even if later calls pass a different model
    // or scope.
    DineInPayScreenState(model, scope)
}
