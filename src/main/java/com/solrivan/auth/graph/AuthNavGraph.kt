/*
 * Adds the auth screens to a navigation graph: the sign-in screen, reachable by its route or its
 * deep links, and the account details landing screen. Each screen composable gets the shared
 * controller and its back stack entry.
 */
package com.solrivan.auth.graph

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.solrivan.auth.destination.AccountDetailsLandingDestination
import com.solrivan.auth.destination.SignInSignUpDestination
import com.solrivan.auth.ui.composable.AccountDetailsLandingScreen
import com.solrivan.auth.ui.composable.SignInScreen

public fun NavGraphBuilder.authGraph(navController: NavController) {

    composable(
        route = SignInSignUpDestination.route(),
        deepLinks = SignInSignUpDestination.deepLinks
    ) {
        SignInScreen(navController, it)
    }

    // This entry has no deep links, so in this graph the landing screen opens only by navigating
    // to its route.
    composable(
        route = AccountDetailsLandingDestination.route(),
    ) {
        AccountDetailsLandingScreen(navController, it)
    }

}
