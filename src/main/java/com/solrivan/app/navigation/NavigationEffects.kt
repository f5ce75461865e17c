/*
 * Collects navigation events from the Navigator while this composable stays in composition, and
 * turns each event into a NavController call, an activity launch or an app-level UI effect. A few
 * named routes and one fixed deep link go to dispatchAppEffect and never reach the nav graph. All
 * other routes and deep links first pass through checkTopLevelRouteOptions or
 * checkTopLevelDeeplinkOptions. Each returns an options lambda that adds top-level options when
 * the destination belongs to one of topLevelRoutes. Several failures are logged rather than
 * thrown, so those events do not end the collection.
 */
package com.solrivan.app.navigation

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.navOptions
import com.solrivan.core.safeQueryIntentActivities
import com.solrivan.navigation.NavigationEvent
import com.solrivan.navigation.Navigator
import com.solrivan.navigation.config.TopLevelRoute
import com.solrivan.navigation.matchRoute
import com.solrivan.navigation.topLevelNavigationOptions
import com.solrivan.ui.AppUiEffect
import com.diamondedge.logging.logging

private val logger = logging()

@Composable
fun NavigationEffects(
    dispatchAppEffect: (appEffect: () -> AppUiEffect) -> Unit,
    topLevelRoutes: List<TopLevelRoute>,
    navController: NavController,
    navigator: Navigator
) {
    val context = LocalContext.current

    // Keyed on navController, so a new controller cancels this collector and starts a new one.
    // Events are handled one at a time, in the order they are emitted.
    LaunchedEffect(navController) {
        navigator.destinations.collect {
            logger.d { "Navigation event $it" }
            when (it) {
                is NavigationEvent.Directions -> {
                    // Matching is case-insensitive, so "SignOut" and "signout" reach the same
                    // branch. The original-case destination is still what gets passed to the graph
                    // below.
                    val route = it.destination.lowercase()
                    when (route) {
                        "resetpassword" -> {
                            dispatchAppEffect { AppUiEffect.ResetPassword }
                        }

                        "account" -> {
                            dispatchAppEffect { AppUiEffect.ShowAccountDetails }
                        }

                        "setupmfa" -> {
                            dispatchAppEffect { AppUiEffect.SetupMFA }
                        }

                        "showonetrustprefs" -> {
                            dispatchAppEffect { AppUiEffect.ShowOnetrustPrefs }
                        }

                        "signout" -> {
                            dispatchAppEffect { AppUiEffect.SignOut }
                        }

                        else -> {
                            // If navigate rejects a route that has no destination in the graph, it
                            // throws IllegalArgumentException. Catching it here only logs the
                            // route, and collection continues.
                            try {
                                val options = checkTopLevelRouteOptions(
                                    navController = navController,
                                    destination = it.destination,
                                    topLevelRoutes = topLevelRoutes,
                                    additionalOptions = it.builder,
                                )
                                navController.navigate(it.destination, options)
                            } catch (iae: IllegalArgumentException) {
                                logger.e(iae) { "Could not navigate to route: ${it.destination}" }
                            }
                        }
                    }
                }

                NavigationEvent.NavigateUp -> {
                    navController.navigateUp()
                }

                NavigationEvent.PopBackStack -> {
                    navController.popBackStack()
                }

                is NavigationEvent.ViewUri -> {
                    val deepLinkIntent = Intent(Intent.ACTION_VIEW, it.uri)

                    // When the returned list is empty, the URI is only logged and no activity is
                    // started.
                    val activities = context.safeQueryIntentActivities(deepLinkIntent, 0)
                    val isIntentSafe = activities.isNotEmpty()

                    // Start an activity if it's safe
                    if (isIntentSafe) {
                        context.startActivity(deepLinkIntent)
                    } else {
                        logger.e { "Unable to find activity for ${it.uri}" }
                    }
                }

                is NavigationEvent.SendEmailUri -> {
                    val deepLinkIntent = Intent(Intent.ACTION_SENDTO, it.uri)

                    // Unlike ViewUri, no activity query is made first. A missing handler therefore
                    // surfaces as an exception from startActivity, which is logged.
                    try {
                        context.startActivity(deepLinkIntent)
                    } catch (e: Exception) {
                        logger.e(e) { "Unable to find activity for ${it.uri}" }
                    }
                }

                is NavigationEvent.PopUpTo -> {
                    navController.popBackStack(
                        route = it.route,
                        inclusive = it.inclusive,
                        saveState = it.saveState
                    )
                }

                is NavigationEvent.ClearTop -> {
                    logger.v { "Attempting to ClearTop to ${it.route}" }

                    // Stays false when popBackStack either returns false or throws. Both cases
                    // fall through to a fresh navigate that uses the event's builder.
                    var popped = false
                    try {
                        // With inclusive = false, the matching route itself stays on top and only
                        // the entries above it are removed.
                        popped = navController.popBackStack(
                            route = it.route,
                            inclusive = false
                        )
                    } catch (iae: IllegalArgumentException) {
                        logger.v { "ClearTop: No such route on backstack, navigating instead" }
                    }

                    if (!popped) {
                        // If we couldn't pop back, then just navigate
                        navController.navigate(
                            route = it.route,
                            builder = it.builder
                        )
                    }
                }

                is NavigationEvent.DeepLink -> {
                    // Trailing slashes are trimmed from the path so that both the exact-match
                    // check and the prefix checks see one form. For example, the path "/home//"
                    // becomes "/home".
                    var uri = it.uri.buildUpon()
                        .path(it.uri.path?.trimEnd('/'))
                        .build()

                    logger.d { "Navigation Deeplink: $uri" }

                    // The comparison is lowercased and covers the whole URI, including any query
                    // string. A URI that adds a query therefore falls through to the graph instead
                    // of dispatching the effect.
                    when (uri.toString().lowercase()) {
                        "solrivan://onetrust/showprefwindow" -> {
                            dispatchAppEffect { AppUiEffect.ShowOnetrustPrefs }
                        }

                        else -> {
                            try {
                                val options = checkTopLevelDeeplinkOptions(
                                    navController = navController,
                                    destination = uri.toString(),
                                    topLevelRoutes = topLevelRoutes
                                )
                                navController.navigate(uri, navOptions { options(this) })
                            } catch (e: Exception) {
                                logger.e(e) { "Failed to navigate to $uri" }
                                // Any failure here, not only IllegalArgumentException, produces a
                                // generic error effect for the user as well as a log entry.
                                dispatchAppEffect { AppUiEffect.ShowError(message = "Something went wrong!") }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Builds the options lambda for a route navigation. matchRoute resolves the destination string to
 * a graph destination and its arguments. When that destination's route equals some
 * TopLevelRoute.route, topLevelNavigationOptions builds the lambda from the graph's start
 * destination. Otherwise, or when it returns null, the caller's additionalOptions are returned
 * unchanged.
 */
private fun checkTopLevelRouteOptions(
    navController: NavController,
    destination: String,
    topLevelRoutes: List<TopLevelRoute>,
    additionalOptions: NavOptionsBuilder.() -> Unit = {},
): NavOptionsBuilder.() -> Unit {
    val matchDestination = navController.matchRoute(destination)
    logger.v { "Found matchDestination ${matchDestination?.destination} for route $destination" }

    val route = topLevelRoutes.find { it.route == matchDestination?.destination?.route }
    route?.run {
        // State is restored only when the top-level route allows it and the match carries no
        // arguments. For example, a destination that matches with id=42 gets shouldRestore false,
        // while a bare top-level route can restore.
        val shouldRestore = restoreState && matchDestination?.matchingArgs?.isEmpty() == true
        logger.v { "Adding top level navigation options to $destination, restoreState: $shouldRestore" }

        // If the route matches a top level route, then we *may* need to add the `topLevelNavigationOptions`
        val startDest = navController.graph.findStartDestination()
        topLevelNavigationOptions(
            startDestination = startDest,
            restoreState = shouldRestore,
            additionalOptions = additionalOptions
        )?.let {
            // The returned lambda comes from topLevelNavigationOptions, which is also given
            // additionalOptions to apply.
            return it
        }
    }

    return additionalOptions
}

/**
 * Deep link variant: picks the first TopLevelRoute with any prefix that the trimmed URI string
 * starts with, using a case-sensitive comparison. It never requests state restoration and passes
 * no extra options.
 */
private fun checkTopLevelDeeplinkOptions(
    navController: NavController,
    destination: String,
    topLevelRoutes: List<TopLevelRoute>,
): NavOptionsBuilder.() -> Unit {
    val route = topLevelRoutes.find {
        it.deeplinkPrefixes.any { prefix ->
            destination.startsWith(prefix)
        }
    }
    route?.run {
        logger.v { "Found deeplink match `$deeplinkPrefixes` for route $destination" }

        // If the route matches a deeplink prefix, then we add the `topLevelNavigationOptions`
        val startDest = navController.graph.findStartDestination()
        topLevelNavigationOptions(startDestination = startDest, restoreState = false)?.let {
            return it
        }
    }

    // With no matching prefix, an empty lambda is returned, so navigate runs with default options.
    return {}
}
