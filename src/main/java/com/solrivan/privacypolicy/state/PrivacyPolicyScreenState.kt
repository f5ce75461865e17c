package com.solrivan.privacypolicy.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

import com.solrivan.privacypolicy.PrivacyPolicyViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

import org.koin.compose.viewmodel.koinViewModel

/*
State holder for our UI.

takes the view model interacting with it and publishes obtained scope if we need to use one.

This is a pass through bridging the dispatch call to the viewmodel to send and process another
user event or triggered callback.  This is a straight pass through, but if we need to take a
secondary action (such as navigate to the next destination) we can take the scope and do it from
here.

It also passes state flow to the screen allowing the UI to observe changes and update it's content
accordingly
 */

class PrivacyPolicyScreenState(private val viewModel: PrivacyPolicyViewModel, val scope: CoroutineScope) {
	/**
	 * Same StateFlow as the view model's; this holder keeps no separate state.
	 */
	val uiState: StateFlow<PrivacyPolicyUiState> = viewModel.state

	/**
	 * Stored as vals, so each holder creates these lambdas once and every recomposition passes the
	 * same instances.
	 */
	val onNavigate: (String) -> Unit = { route ->
		viewModel.navigate(route)
	}

	val onNavigateUp: () -> Unit = {
		viewModel.navigateUp()
	}

	fun dispatch(event: PrivacyPolicyEvent) {
		viewModel.dispatch(event = event)
	}
}

/*
Remember our screen state, this also allows us to pull the PrivacyPolicyViewModel from the store graph
 */

@Composable
fun rememberPrivacyPolicyScreenState(
	viewModel: PrivacyPolicyViewModel = koinViewModel(),
	scope: CoroutineScope = rememberCoroutineScope()
): PrivacyPolicyScreenState {
	// remember has no keys, so the first viewModel and scope are kept for this composition; later
	// arguments are ignored.
	return remember {
		PrivacyPolicyScreenState(viewModel, scope)
	}
}
