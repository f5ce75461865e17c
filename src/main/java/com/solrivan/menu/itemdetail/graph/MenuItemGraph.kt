/*
 * Registers the menu item flow as one nested navigation graph: the item detail screen is the
 * start, the options screen slides in with custom transitions, and pickup time opens as a dialog.
 * Every screen receives the shared NavController and its own back stack entry.
 */
package com.solrivan.menu.itemdetail.graph

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.navigation
import com.solrivan.menu.itemdetail.common.Destinations
import com.solrivan.menu.itemdetail.destination.MenuItemDetailDestination
import com.solrivan.menu.itemdetail.destination.MenuPickupTimeDestination
import com.solrivan.menu.itemdetail.options.composable.MenuItemOptionsScreen
import com.solrivan.menu.itemdetail.pickuptime.composable.MenuPickupTimeScreen
import com.solrivan.menu.itemdetail.ui.composable.MenuItemDetailScreen
import com.solrivan.ui.animation.TransitionAnimations

/**
 * The options screen enters sliding up and leaves sliding down, whether pushed or popped;
 * returning to it slides it in toward End.
 */
private val optionsAnimations: TransitionAnimations = TransitionAnimations(
    enter = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Up) },
    exit = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Down) },
    popEnter = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.End) },
    popExit = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Down) }
)

fun NavGraphBuilder.menuItemGraph(navController: NavController) {
    // Navigating to the graph's own route opens the detail screen first, since it is the start
    // destination.
    navigation(
        startDestination = Destinations.MenuItemDetail.route,
        route = MenuItemDetailDestination.route()
    ) {
        // Only the detail screen declares arguments and deep links, so outside entry into this
        // flow goes through it.
        composable(
            route = Destinations.MenuItemDetail.route,
            arguments = MenuItemDetailDestination.arguments,
            deepLinks = MenuItemDetailDestination.deepLinks
        ) {
            MenuItemDetailScreen(navController, it)

        }

        animatedComposable(
            route = Destinations.MenuItemOptions.route,
            animations = optionsAnimations
        ) {
            MenuItemOptionsScreen(navController, it)
        }

        // The registered route is the placeholder pattern, so callers fill in the product id
        // through createMenuPickupTimeRoute.
        dialog(
            route = MenuPickupTimeDestination.route(),
            dialogProperties = MenuPickupTimeDestination.dialogProperties
        ) {
            MenuPickupTimeScreen(navController, it)
        }
    }
}

// Registers a composable destination using the given set of transition animations.
private fun NavGraphBuilder.animatedComposable(
    route: String,
    animations: TransitionAnimations,
    content: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit
) {
    // Hands the four transition lambdas straight to composable, so any one left null there falls
    // back to the graph's default.
    composable(
        route = route,
        enterTransition = animations.enter,
        exitTransition = animations.exit,
        popEnterTransition = animations.popEnter,
        popExitTransition = animations.popExit,
        content = content
    )
}
