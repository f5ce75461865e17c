/*
 * Builds the screen's state holder, by default resolving the view model through Koin with the
 * back-stack entry's saved state handle as a parameter.
 */
package com.solrivan.selectlocation.ui.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.selectlocation.ui.SelectLocationViewModel
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun rememberSelectLocationScreenState(
	navController: NavController,
	backStackEntry: NavBackStackEntry,
	model: SelectLocationViewModel = koinViewModel(
		parameters = { parametersOf(backStackEntry.savedStateHandle) }
	)
): SelectLocationScreenState {
	// Without keys, the first holder is kept across recompositions even if a different model is
	// passed later.
	return remember {
		SelectLocationScreenState(model)
	}
}
