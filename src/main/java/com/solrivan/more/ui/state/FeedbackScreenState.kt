/*
 * Gives a feedback screen the shared More state and event dispatch, and makes its navigation leave
 * this screen first.
 */
package com.solrivan.more.ui.state

import androidx.navigation.NavController

import com.solrivan.more.ui.MoreViewModel

import kotlinx.coroutines.flow.StateFlow

data class FeedbackScreenState(
    private val viewModel: MoreViewModel,
    private val navController: NavController,
) {

    val uiState: StateFlow<MoreUiState> = viewModel.state

    /**
     * Pops this screen off the back stack before asking the view model to open the route.
     */
    val navigate: (String) -> Unit = { route ->
        dismiss()
        viewModel.navigate(route)
    }

    val dismiss: () -> Unit = {
        navController.popBackStack()
    }

    val dispatch: (MoreUiEvent) -> Unit = { event -> viewModel.dispatch(event) }

}
