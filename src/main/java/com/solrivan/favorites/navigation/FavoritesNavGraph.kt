/*
 * Adds a nested navigation graph under the favorites route that holds only the manage-favorites
 * screen.
 */
package com.solrivan.favorites.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import com.solrivan.favorites.destination.FavoritesDestination
import com.solrivan.favorites.manageui.ManageFavoritesDestination
import com.solrivan.favorites.manageui.composable.ManageFavoritesScreen

fun NavGraphBuilder.favoritesGraph(
    navController: NavController
) {
    // Navigating to the favorites route opens the start destination, which is the manage-favorites
    // screen.
    navigation(
        startDestination = ManageFavoritesDestination.route(),
        route = FavoritesDestination.route()
    ) {
        composable(route = ManageFavoritesDestination.route()) {
            // The screen receives the outer NavController and the back stack entry for its own
            // destination.
            ManageFavoritesScreen(navController, it)
        }
    }
}
