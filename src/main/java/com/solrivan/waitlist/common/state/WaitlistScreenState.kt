package com.solrivan.waitlist.common.state

import com.solrivan.waitlist.common.WaitlistViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

class WaitlistScreenState(
    private val viewModel: WaitlistViewModel,
    val scope: CoroutineScope
) {

    /**
     * This is the view model's own flow, read once when the holder is built.
     */
    val uiState: StateFlow<WaitlistUiState> = viewModel.state

    fun navigateUp(): Boolean = viewModel.navigateUp()

    /**
     * These lambdas are created once per holder, so passing them on does not make new instances.
     */
    val onNavigate: (String) -> Unit = { route -> viewModel.navigate(route) }

    val onDismiss: () -> Unit = { viewModel.dismiss() }

    fun dispatch(event: WaitlistEvent) {
        viewModel.dispatch(event)
    }

}
