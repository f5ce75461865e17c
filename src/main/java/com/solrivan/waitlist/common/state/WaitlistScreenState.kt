/*
 * Wraps the waitlist view model for composables: it exposes the view model's state flow and
 * forwards navigation, dismissal and events to it, and it carries a coroutine scope.
 * rememberWaitlistScreenState builds it once per composition and gets the view model from Koin by
 * default.
 */
package com.solrivan.waitlist.common.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.solrivan.waitlist.common.WaitlistViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import org.koin.compose.viewmodel.koinViewModel

class WaitlistScreenState(
    private val viewModel: WaitlistViewModel,
    val scope: CoroutineScope
) {

    val uiState: StateFlow<WaitlistUiState> = viewModel.state

    fun navigateUp(): Boolean = viewModel.navigateUp()

    val onNavigate: (String) -> Unit = { route -> viewModel.navigate(route) }

    val onDismiss: () -> Unit = { viewModel.dismiss() }

    fun dispatch(event: WaitlistEvent) {
        viewModel.dispatch(event)
    }

}

/**
 * remember has no keys here, so the first instance is kept even if a different model or scope is
 * passed later.
 */
@Composable
fun rememberWaitlistScreenState(
    model: WaitlistViewModel = koinViewModel(),
    scope: CoroutineScope = rememberCoroutineScope()
) = remember { WaitlistScreenState(model, scope) }
