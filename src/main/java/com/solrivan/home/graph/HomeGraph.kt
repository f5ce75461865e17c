/*
 * Registers the home nested graph under HomeDestination's graph route, starting at the home
 * screen, with a second screen for the sweepstakes promo. Each screen receives the shared
 * NavController and its own back stack entry.
 */
package com.solrivan.home.graph

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import com.solrivan.home.common.composable.HomeScreen
import com.solrivan.home.common.composable.section.SweepstakesPromoHomeScreen
import com.solrivan.home.destination.HomeDestination
import com.solrivan.home.destination.SweepstakesPromoHomeDestination

fun NavGraphBuilder.homeGraph(
    navController: NavController
) {
    // Navigating to the graph route opens the start destination, so the start route must match a
    // composable declared inside this block.
    navigation(
        startDestination = HomeDestination.homeScreenRoute(),
        route = HomeDestination.route()
    ) {
        composable(route = HomeDestination.homeScreenRoute()) { backstackEntry ->
            HomeScreen(navController, backstackEntry)
        }
        composable(route = SweepstakesPromoHomeDestination.route()) { backstackEntry ->
            SweepstakesPromoHomeScreen(navController, backstackEntry)
        }
    }
}
