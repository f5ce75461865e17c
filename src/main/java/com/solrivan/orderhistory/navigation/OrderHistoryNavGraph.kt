/*
 * Registers the order history screens and dialogs as one nested navigation graph under
 * OrderHistoryDestination's route, opening on the list screen. Each entry maps a destination's
 * route string to a composable and passes it the shared NavController and its own
 * NavBackStackEntry. Full screens use composable, while the earned-pegs and scan-receipt error
 * entries use dialog, so they draw over the screen beneath them.
 */
package com.solrivan.orderhistory.navigation

import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.navigation
import com.solrivan.orderhistory.destination.MissingPegCreditInfoScreenDestination
import com.solrivan.orderhistory.destination.MissingPegCreditOnStoreVisitDestination
import com.solrivan.orderhistory.destination.MissingPegCreditOnlineOrderDestination
import com.solrivan.orderhistory.destination.OrderHistoryDestination
import com.solrivan.orderhistory.destination.OrderHistoryDetailDestination
import com.solrivan.orderhistory.destination.OrderHistoryListDestination
import com.solrivan.orderhistory.destination.ScanReceiptGenericErrorDestination
import com.solrivan.orderhistory.destination.ScanReceiptModalErrorDestination
import com.solrivan.orderhistory.destination.YouEarnedPegsDestination
import com.solrivan.orderhistory.ui.detail.composable.OrderHistoryDetailScreen
import com.solrivan.orderhistory.ui.list.composable.MissingPegCreditInStoreVisitScreen
import com.solrivan.orderhistory.ui.list.composable.MissingPegCreditInfoScreen
import com.solrivan.orderhistory.ui.list.composable.MissingPegCreditOnlineOrderScreen
import com.solrivan.orderhistory.ui.list.composable.OrderHistoryScreen
import com.solrivan.orderhistory.ui.list.composable.ScanReceiptErrorDialog
import com.solrivan.orderhistory.ui.list.composable.ScanReceiptGenericErrorDialog
import com.solrivan.orderhistory.ui.list.composable.YouEarnedPegsScreen

/**
 * Every screen and dialog below gets this same navController, so navigation from any of them acts
 * on one back stack.
 */
fun NavGraphBuilder.orderHistoryGraph(navController: NavController) {
    // Navigating to OrderHistoryDestination's route lands on the list screen; the start route must
    // be one of the routes registered below.
    navigation(
        startDestination = OrderHistoryListDestination.route(),
        route = OrderHistoryDestination.route(),
    ) {
        composable(OrderHistoryListDestination.route()) { navBackStackEntry ->
            OrderHistoryScreen(navController, navBackStackEntry)
        }

        composable(
            OrderHistoryDetailDestination.route(),
        ) { navBackStackEntry ->
            OrderHistoryDetailScreen(navController, navBackStackEntry)
        }

        // Each missing-credit screen is its own full-screen entry, so each push adds a back stack
        // entry that back navigation pops in turn.
        composable(MissingPegCreditInfoScreenDestination.route()) { navBackStackEntry ->
            MissingPegCreditInfoScreen(navController, navBackStackEntry)
        }

        composable(MissingPegCreditOnlineOrderDestination.route()) { navBackStackEntry ->
            MissingPegCreditOnlineOrderScreen(navController, navBackStackEntry)
        }

        composable(MissingPegCreditOnStoreVisitDestination.route()) { navBackStackEntry ->
            MissingPegCreditInStoreVisitScreen(navController, navBackStackEntry)
        }

        // A dialog entry shows over the current destination, which stays in the back stack;
        // usePlatformDefaultWidth = false lets the content set its own width.
        dialog(YouEarnedPegsDestination.route(), dialogProperties = DialogProperties(usePlatformDefaultWidth = false)) { navBackStackEntry ->
            YouEarnedPegsScreen(navController, navBackStackEntry)
        }

        // The destination object declares the same DialogProperties, but this call builds its own,
        // so a width change must be made here too.
        dialog(ScanReceiptGenericErrorDestination.route(), dialogProperties = DialogProperties(usePlatformDefaultWidth = false)) { navBackStackEntry ->
            ScanReceiptGenericErrorDialog(navController, navBackStackEntry)
        }

        dialog(ScanReceiptModalErrorDestination.route(), dialogProperties = DialogProperties(usePlatformDefaultWidth = false)) { navBackStackEntry ->
            ScanReceiptErrorDialog(navController, navBackStackEntry)
        }
    }
}
