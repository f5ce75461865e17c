/*
 * Registers the More tab's nested navigation graph, which opens on the More screen, includes the
 * favorites and order history subgraphs, and shows feedback as a dialog using that destination's
 * properties. Each screen and subgraph gets the same NavController.
 */
package com.solrivan.more.graph

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.navigation
import com.solrivan.favorites.navigation.favoritesGraph
import com.solrivan.more.destination.FeedbackDestination
import com.solrivan.more.destination.MoreTabDestination
import com.solrivan.more.ui.composable.FeedbackDialog
import com.solrivan.more.ui.composable.MoreScreen
import com.solrivan.orderhistory.navigation.orderHistoryGraph

/**
 * Used both as the start destination and as the screen's route, so the graph opens on the More
 * screen.
 */
private const val MORE_SCREEN_ROUTE = "moreScreen"

internal fun NavGraphBuilder.moreTabGraph(navController: NavController) {
    navigation(
        startDestination = MORE_SCREEN_ROUTE,
        route = MoreTabDestination.route()
    ) {
        composable(
            route = MORE_SCREEN_ROUTE,
        ) { navBackStackEntry ->
            MoreScreen(navController, navBackStackEntry)
        }

        favoritesGraph(navController)
        orderHistoryGraph(navController)

        dialog(
            route = FeedbackDestination.route(),
            dialogProperties = FeedbackDestination.dialogProperties,
        ) {
            FeedbackDialog(navController, it)
        }
    }
}
