/*
 * Builds the state holder for the account-details landing screen. It finds the hosting
 * ComponentActivity, fetches an activity-scoped AppViewModel from Koin, and creates the screen's
 * view model with the back-stack entry's SavedStateHandle and that AppViewModel as parameters. The
 * result is wrapped and remembered across recompositions.
 */
package com.solrivan.auth.ui.state

import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.auth.ui.AccountDetailsLandingViewModel
import com.solrivan.ui.AppViewModel
import com.solrivan.ui.util.addArgsToSavedState
import kotlinx.coroutines.CoroutineScope
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

class AccountDetailsLandingScreenState(private val viewModel: AccountDetailsLandingViewModel) {
	val uiState = viewModel.state
}

@Composable
fun rememberAccountDetailsLandingScreenState(navController: NavController,
		backstackEntry: NavBackStackEntry, scope: CoroutineScope = rememberCoroutineScope(),
): AccountDetailsLandingScreenState {
	// Unwrap the context chain to reach the hosting activity
	val activity = checkNotNull(LocalContext.current.let {
		var ctx = it
		while (ctx is ContextWrapper) {
			if (ctx is ComponentActivity) return@let ctx
			ctx = ctx.baseContext
		}
		// Reached when the chain ends without finding an activity; checkNotNull then throws
		// IllegalStateException.
		null
	})

	// With the activity as store owner, screens hosted by that activity share one AppViewModel
	// instance.
	val appViewModel = koinViewModel<AppViewModel>(viewModelStoreOwner = activity)

	val viewModel = koinViewModel<AccountDetailsLandingViewModel>(parameters = {
		backstackEntry.addArgsToSavedState()
		parametersOf(backstackEntry.savedStateHandle, appViewModel)
	})

	return remember(viewModel, scope) { AccountDetailsLandingScreenState(viewModel) }
}
