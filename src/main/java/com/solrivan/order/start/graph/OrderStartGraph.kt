/*
 * Builds the nested navigation graph for the order-start flow, with OrderLocation as its start
 * destination and four screens inside it. Every screen goes through orderGraphComposable, so all
 * of them share the slide transitions in orderStartTransitions. Those transitions check the parent
 * route of the screen on the other side of the move. When that parent is this graph, the screen
 * slides sideways; otherwise the graph is being entered or left, so it slides vertically.
 */
package com.solrivan.order.start.graph

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import com.solrivan.order.start.common.Destinations
import com.solrivan.order.start.destination.OrderStartDestination
import com.solrivan.order.start.location.composable.OrderLocationScreen
import com.solrivan.order.start.ordertype.composable.OrderTypeCateringScreen
import com.solrivan.order.start.ordertype.composable.OrderTypeScreen
import com.solrivan.order.start.pickuptime.composable.OrderPickupTimeScreen
import com.solrivan.ui.animation.TransitionAnimations

/**
 * The enter, exit and popExit lambdas compare the other screen's parent route with
 * OrderStartDestination.route(). A move between two screens of this flow, such as OrderLocation to
 * OrderType, uses Start or End. A move from or to a screen outside it uses Up or Down. popEnter
 * has no such check and always slides End.
 */
val orderStartTransitions = TransitionAnimations(
    enter = {
        val destinationRoute = initialState.destination.parent?.route
        if (destinationRoute == OrderStartDestination.route())
            slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Start)
        else
            slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Up)
    },
    exit = {
        val destinationRoute = targetState.destination.parent?.route
        if (destinationRoute == OrderStartDestination.route())
            slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Start)
        else
            slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Down)
    },
    popEnter = {
        slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.End)
    },
    popExit = {
        val destinationRoute = targetState.destination.parent?.route
        if (destinationRoute == OrderStartDestination.route())
            slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.End)
        else
            slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Down)
    },
)

/**
 * Each screen receives the same navController plus its own back stack entry, which it can use to
 * read its arguments.
 */
fun NavGraphBuilder.orderStartGraph(navController: NavController) {

        navigation(
            startDestination = Destinations.OrderLocation.route,
            route = OrderStartDestination.route()
        ) {

            // Only the start destination carries the deep links, so a matching link opens the flow
            // at the location screen.
            orderGraphComposable(route = Destinations.OrderLocation.route, deepLinks = OrderStartDestination.deepLinks) { navBackStackEntry ->
                OrderLocationScreen(navController = navController, backStackEntry = navBackStackEntry)
            }

            orderGraphComposable(route = Destinations.OrderType.route) { navBackStackEntry ->
                OrderTypeScreen(navController = navController, backStackEntry = navBackStackEntry)
            }

            orderGraphComposable(route = Destinations.OrderTypeCatering.route(), arguments = Destinations.OrderTypeCatering.arguments) { navBackStackEntry ->
                OrderTypeCateringScreen(navController = navController, backStackEntry = navBackStackEntry)
            }

            orderGraphComposable(route = Destinations.OrderTime.route) { navBackStackEntry ->
                OrderPickupTimeScreen(navController = navController, backStackEntry = navBackStackEntry)
            }
        }
    }

/**
 * Screens are registered only through this helper so that all four share the same transitions.
 * Deep links and arguments default to empty lists for screens that take none.
 */
private fun NavGraphBuilder.orderGraphComposable(
    route: String,
    deepLinks: List<NavDeepLink> = emptyList(),
    arguments: List<NamedNavArgument> = emptyList(),
    content: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit,
) {
    composable(
        route = route,
        arguments = arguments,
        deepLinks = deepLinks,
        enterTransition = orderStartTransitions.enter,
        exitTransition = orderStartTransitions.exit,
        popEnterTransition = orderStartTransitions.popEnter,
        popExitTransition = orderStartTransitions.popExit,
        content = content
    )
}
