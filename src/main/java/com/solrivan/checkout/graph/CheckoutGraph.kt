/*
 * Adds the checkout screens to a navigation graph. The main and custom tip screens nest under the
 * checkout route, and each screen gets the shared NavController and its back stack entry.
 */
package com.solrivan.checkout.graph

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import com.solrivan.checkout.common.Destinations
import com.solrivan.checkout.customtip.composable.CheckoutCustomTipScreen
import com.solrivan.checkout.destination.CheckoutDestination
import com.solrivan.checkout.ui.composable.CheckoutScreen
import com.solrivan.checkout.ui.confirm.composable.CheckoutConfirmScreen

fun NavGraphBuilder.checkoutGraph(
  navController: NavController
) {
  // Navigating to the checkout route opens the main checkout screen, because it is the start
  // destination.
  navigation(
    startDestination = Destinations.CheckoutUi.route,
    route = CheckoutDestination.route()
  ) {
    composable(Destinations.CheckoutUi.route) {
      CheckoutScreen(navController, it)
    }
    composable(Destinations.CheckoutCustomTip.route) {
      CheckoutCustomTipScreen(navController, it)
    }
  }

  // The confirmation screen sits outside the nested checkout graph.
  composable(Destinations.CheckoutConfirm.route) {
    CheckoutConfirmScreen(navController, it)
  }
}
