/*
 * Logs each change of the current navigation route as an analytics effect, skipping entries with
 * no route and repeats of the same route in a row.
 */
package com.solrivan.app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import com.solrivan.ui.AppUiEffect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull

@Composable
internal fun AnalyticsEffects(
    dispatchAppEffect: ((() -> AppUiEffect)) -> Unit,
    navController: NavController,
) {
    // Keyed on the controller, so a new controller cancels and restarts this collection.
    LaunchedEffect(navController) {
        navController.currentBackStackEntryFlow
            .mapNotNull { entry -> entry.destination.route }
            .distinctUntilChanged()
            .collect { route ->
                dispatchAppEffect {
                    AppUiEffect.LogCurrentDestination(
                        route = route,
                    )
                }
            }
    }
}
