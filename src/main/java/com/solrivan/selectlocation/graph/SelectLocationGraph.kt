/*
 * Registers the location picker in the navigation graph under the template route and its deep
 * links. It slides up when entering or re-entering and slides down when leaving or being popped.
 * The screen receives the controller and the back stack entry.
 */
package com.solrivan.selectlocation.graph

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.solrivan.selectlocation.SelectLocationDestination
import com.solrivan.selectlocation.ui.composable.SelectLocationScreen

fun NavGraphBuilder.selectLocationGraph(navController: NavController) {
    composable(
        SelectLocationDestination.route(),
        deepLinks = SelectLocationDestination.deepLinks,
        enterTransition = {
            slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Up
            )
        },
        exitTransition = {
            slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Down
            )
        },
        popEnterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Up) },
        popExitTransition = {
            slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Down
            )
        }
    ) {
        // The back stack entry is passed on so the screen can reach this destination's arguments.
        SelectLocationScreen(navController, it)
    }
}
