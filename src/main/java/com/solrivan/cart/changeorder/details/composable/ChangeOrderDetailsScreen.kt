/*
 * Shows the change-order details screen by collecting the screen state's UI state and passing its
 * current value, together with the state's navigation and dismiss callbacks, into a titled
 * scaffold's content. The state holder is remembered by default, but a caller can pass one in.
 */
package com.solrivan.cart.changeorder.details.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.cart.changeorder.details.state.ChangeOrderDetailsScreenState
import com.solrivan.cart.changeorder.details.state.rememberChangeOrderDetailsScreenState
import com.solrivan.strings.R
import com.solrivan.ui.composable.LinenScaffold

@Composable
fun ChangeOrderDetailsScreen(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
    screenState: ChangeOrderDetailsScreenState = rememberChangeOrderDetailsScreenState()
) {

    with(screenState) {
        // collectAsState triggers recomposition whenever uiState emits, and reading state.value
        // inside the content lambda passes each new value down.
        val state = uiState.collectAsState()

        LinenScaffold(
            title = stringResource(R.string.order_details_label),
            navigateUp = onDismiss
        ) {
            ChangeOrderDetailsContent(
                uiState = state.value,
                navigate = onNavigate,
                dismiss = onDismiss
            )
        }
    }
}
