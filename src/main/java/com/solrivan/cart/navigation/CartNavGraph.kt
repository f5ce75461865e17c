/*
 * Registers the cart flow as a nested navigation graph under CartDestination's route, opening on
 * the cart summary. Full screens are added with composable and overlays with dialog, and each
 * dialog takes its window settings from its destination object. Every entry except the restart
 * confirmation receives the shared NavController and its NavBackStackEntry.
 */
package com.solrivan.cart.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.navigation

import com.solrivan.cart.addcondiments.composable.AddCondimentsScreen
import com.solrivan.cart.addutensils.composable.AddUtensilsSheet
import com.solrivan.cart.changeorder.details.composable.ChangeOrderDetailsScreen
import com.solrivan.cart.changeorder.restart.composable.RestartOrderConfirmDialog
import com.solrivan.cart.changeorder.time.composable.ChangeOrderTimeScreen
import com.solrivan.cart.changeorder.type.composable.ChangeOrderTypeScreen
import com.solrivan.cart.destination.AddCondimentsDestination
import com.solrivan.cart.destination.AddUtensilsDestination
import com.solrivan.cart.destination.CartDestination
import com.solrivan.cart.destination.CartErrorDialogDestination
import com.solrivan.cart.destination.CartSummaryDestination
import com.solrivan.cart.destination.ChangeOrderDetailsDestination
import com.solrivan.cart.destination.ChangeOrderTimeDestination
import com.solrivan.cart.destination.ChangeOrderTypeDestination
import com.solrivan.cart.destination.RestartOrderConfirmDestination
import com.solrivan.cart.ui.composable.CartErrorDialog
import com.solrivan.cart.ui.composable.CartScreen

/**
 * As a NavGraphBuilder extension it is called from a NavHost graph builder, and the same
 * navController is handed to each destination below.
 */
fun NavGraphBuilder.cartNavGraph(navController: NavController) {
    // Navigating to CartDestination.route() lands on the summary screen, because that route is the
    // startDestination and is registered inside this block.
    navigation(
        startDestination = CartSummaryDestination.route(),
        route = CartDestination.route()
    ) {
        composable(CartSummaryDestination.route()) {
            CartScreen(navController, it)
        }
        // Dialog destinations are drawn over the previous back stack entry instead of replacing
        // it, so the screen beneath stays visible.
        dialog(
            route = AddUtensilsDestination.route(),
            dialogProperties = AddUtensilsDestination.dialogProperties
        ) {
            AddUtensilsSheet(navController, it)
        }
        dialog(
            route = AddCondimentsDestination.route(),
            dialogProperties = AddCondimentsDestination.dialogProperties
        ) {
            AddCondimentsScreen(navController, it)
        }
        // The three change-order screens are full composable destinations, not dialogs.
        composable(ChangeOrderDetailsDestination.route()) {
            ChangeOrderDetailsScreen(navController, it)
        }
        composable(ChangeOrderTimeDestination.route()) {
            ChangeOrderTimeScreen(navController, it)
        }
        composable(ChangeOrderTypeDestination.route()) {
            ChangeOrderTypeScreen(navController, it)
        }
        dialog(
            route = CartErrorDialogDestination.route(),
            dialogProperties = CartErrorDialogDestination.dialogProperties
        ) {
            CartErrorDialog(navController, it)
        }
        dialog(
            route = RestartOrderConfirmDestination.route(),
            dialogProperties = RestartOrderConfirmDestination.dialogProperties
        ) {
            // Unlike the other entries, this dialog receives neither the NavController nor its
            // back stack entry.
            RestartOrderConfirmDialog()
        }
    }
}
