/*
 * Creates and remembers the sign-in screen's state object, whose uiState is the SignInViewModel's
 * state. The view model receives the entry's SavedStateHandle and an AppViewModel scoped to the
 * hosting activity.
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
import com.solrivan.auth.ui.SignInViewModel
import com.solrivan.ui.AppViewModel
import com.solrivan.ui.util.addArgsToSavedState
import kotlinx.coroutines.CoroutineScope
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

class SignInScreenState(private val viewModel: SignInViewModel) {
	val uiState = viewModel.state
}

@Composable
fun rememberSignInScreenState(navController: NavController,
		backstackEntry: NavBackStackEntry, scope: CoroutineScope = rememberCoroutineScope(),
): SignInScreenState {
	// Unwrap the context chain to reach the hosting activity
	val activity = checkNotNull(LocalContext.current.let {
		var ctx = it
		// Each pass moves to baseContext; a context that is not a ContextWrapper ends the search
		// with null.
		while (ctx is ContextWrapper) {
			if (ctx is ComponentActivity) return@let ctx
			ctx = ctx.baseContext
		}
		null
	})

	val appViewModel = koinViewModel<AppViewModel>(viewModelStoreOwner = activity)

	val viewModel = koinViewModel<SignInViewModel>(parameters = {
		backstackEntry.addArgsToSavedState()
		parametersOf(backstackEntry.savedStateHandle, appViewModel)
	})

	// Keyed on viewModel and scope, so a new state object is built only when either changes.
	return remember(viewModel, scope) { SignInScreenState(viewModel) }
}
