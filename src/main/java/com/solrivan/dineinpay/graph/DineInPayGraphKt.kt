/*
 * Registers the dine-in pay screens as one nested navigation graph, reachable through the route
 * that DineInPayDestination returns.
 */
package com.solrivan.dineinpay.graph

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation

import com.solrivan.dineinpay.barcoderecognition.composable.DineInPayBarcodeScreen
import com.solrivan.dineinpay.common.Destinations
import com.solrivan.dineinpay.destination.DineInPayDestination
import com.solrivan.dineinpay.select.composable.DineInPayScreen

// Nested graph that starts at the select screen.
public fun NavGraphBuilder.dineInPayGraph(navController: NavController) {
   // Navigating to the outer route opens the start destination, so callers need not know the inner
   // screen routes.
   navigation(
      startDestination = Destinations.DineInPaySelect.route,
      route = DineInPayDestination.route()
   ) {
      composable(Destinations.DineInPaySelect.route) {
         DineInPayScreen()
      }
      // Second screen of the graph, entered by navigating to its route rather than as the start
      // destination.
      composable(Destinations.DineInPayBarcodeRecognition.route) {
         DineInPayBarcodeScreen()
      }
   }
}
