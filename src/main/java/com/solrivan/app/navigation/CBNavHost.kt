/*
 * Sets up the navigation host with its start at the home route, after starting the navigation and
 * analytics side effects on the same controller and dispatcher.
 */
package com.solrivan.app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.solrivan.home.destination.HomeDestination
import com.solrivan.navigation.Navigator
import com.solrivan.navigation.config.TopLevelRoute
import com.solrivan.ui.AppUiEffect
import org.koin.compose.koinInject

@Composable
internal fun CBNavHost(
    dispatchAppEffect: ((() -> AppUiEffect)) -> Unit,
    navController: NavHostController,
    topLevelRoutes: List<TopLevelRoute>,
    modifier: Modifier = Modifier,
    navigator: Navigator = koinInject(),
) {
    // The navigator defaults to the instance Koin injects, and is passed on here along with the
    // top-level routes.
    NavigationEffects(
        dispatchAppEffect = dispatchAppEffect,
        topLevelRoutes = topLevelRoutes,
        navController = navController,
        navigator = navigator,
    )
    AnalyticsEffects(
        dispatchAppEffect = dispatchAppEffect,
        navController = navController,
    )

    NavHost(
        navController = navController,
        startDestination = HomeDestination.route(),
        modifier = modifier,
    ) {
        // Screen and dialog destinations are added to one graph, both bound to the same
        // controller.
        addScreenDestinations(navController = navController)
        addDialogDestinations(navController = navController)
    }
}
