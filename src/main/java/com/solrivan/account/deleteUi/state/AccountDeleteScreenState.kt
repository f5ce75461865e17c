/*
 * Wraps the view model so that composables read its state and reach navigate, navigate-up, dismiss
 * and dispatch through lambdas held by the wrapper.
 */
package com.solrivan.account.deleteUi.state

import com.solrivan.account.deleteUi.AccountDeleteViewModel

class AccountDeleteScreenState(private val viewModel: AccountDeleteViewModel) {

    val uiState = viewModel.state

    val onNavigate: (String) -> Unit = { route ->
        viewModel.navigate(route)
    }

    val onNavigateUp: () -> Unit = {
        viewModel.navigateUp()
    }

    val onDismiss: () -> Unit = {
        viewModel.dismiss()
    }

    /**
     * Forwards the event unchanged, and the view model decides what it does.
     */
    fun dispatch(event: AccountDeleteEvent) {
        viewModel.dispatch(event)
    }
}
