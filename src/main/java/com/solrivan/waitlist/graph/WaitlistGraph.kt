/*
 * Builds the waitlist flow's nested navigation graph and gives every screen in it the same slide
 * animations. waitlistGraph registers a nested graph under WaitlistDestination.route() holding the
 * location picker and the party info screen. Both screens go through waitlistGraphComposable,
 * which attaches the four waitlistTransitions lambdas. Each lambda checks the parent route of the
 * destination on the other side of the change. It slides horizontally when that destination is
 * inside this graph and vertically when the change crosses the graph's edge.
 */
package com.solrivan.waitlist.graph

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation

import com.solrivan.ui.animation.TransitionAnimations
import com.solrivan.waitlist.common.Destinations
import com.solrivan.waitlist.partyinfo.composable.WaitlistPartyInfoScreen
import com.solrivan.waitlist.selectLocation.composable.WaitlistSelectLocationScreen
import com.solrivan.waitlistdestination.WaitlistDestination

val waitlistTransitions = TransitionAnimations(
    enter = {
        when (initialState.destination.parent?.route) {
            // Arriving from another waitlist screen slides in toward the start. Arriving from
            // outside the graph, or from a destination with no parent, slides up.
            WaitlistDestination.route() -> slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Start,
            )

            else -> slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Up,
            )
        }
    },
    exit = {
        when (targetState.destination.parent?.route) {
            // Going to another waitlist screen slides toward the start. Leaving the graph slides
            // down.
            WaitlistDestination.route() -> slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Start,
            )

            else -> slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Down,
            )
        }
    },
    popEnter = {
        slideIntoContainer(
            AnimatedContentTransitionScope.SlideDirection.End,
        )
    },
    popExit = {
        when (targetState.destination.parent?.route) {
            // Going back to a screen inside the graph slides out toward the end, which matches
            // popEnter. Going back out of the graph slides down.
            WaitlistDestination.route() -> slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.End,
            )

            else -> slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Down,
            )
        }
    },
)

fun NavGraphBuilder.waitlistGraph(navController: NavController) {
    // The first argument is the start destination, so navigating to WaitlistDestination.route()
    // opens the location picker.
    navigation(Destinations.SelectLocation.route, WaitlistDestination.route()) {
        // This is the only screen given WaitlistDestination.deepLinks, so deep links into the flow
        // land here.
        waitlistGraphComposable(
            Destinations.SelectLocation.route,
            WaitlistDestination.deepLinks,
        ) { WaitlistSelectLocationScreen(navController, it) }

        // Party info keeps the default empty deep link list.
        waitlistGraphComposable(Destinations.PartyInfo.route) {
            WaitlistPartyInfoScreen(navController, it)
        }
    }
}

private fun NavGraphBuilder.waitlistGraphComposable(
    route: String,
    deepLinks: List<NavDeepLink> = emptyList(),
    content: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit,
) {
    // Every screen gets the same transition lambdas, so the animation chosen depends only on the
    // parent route of the neighbouring destination.
    composable(
        route = route,
        deepLinks = deepLinks,
        enterTransition = waitlistTransitions.enter,
        exitTransition = waitlistTransitions.exit,
        popEnterTransition = waitlistTransitions.popEnter,
        popExitTransition = waitlistTransitions.popExit,
        content = content,
    )
}
