/*
 * Registers navigation destinations on a NavGraphBuilder, so both functions must run inside a
 * navigation graph builder block. Two private maps pair each Destination with a composable that
 * takes a SavedStateHandle. addScreenDestinations turns every screen entry into a full-screen
 * route and then attaches the feature sub-graphs, while addDialogDestinations turns every dialog
 * entry into a dialog route. In both cases each declared argument is copied from the back stack
 * entry's bundle into its SavedStateHandle before the composable runs, so screens read their
 * arguments by name from the handle.
 */
package com.solrivan.app.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import com.solrivan.account.graph.accountGraph
import com.solrivan.auth.graph.authGraph
import com.solrivan.cart.navigation.cartNavGraph
import com.solrivan.checkout.graph.checkoutGraph
import com.solrivan.debug.options.graph.debugOptionsGraph
import com.solrivan.destination.LocationFilterDestination
import com.solrivan.destination.LocationsDestination
import com.solrivan.destination.StoreDetailsDestination
import com.solrivan.dineinpay.graph.dineInPayGraph
import com.solrivan.home.graph.homeGraph
import com.solrivan.logout.destination.LogoutDestination
import com.solrivan.menu.itemdetail.graph.menuItemGraph
import com.solrivan.menu.order.graph.menuOrderGraph
import com.solrivan.more.graph.moreTabGraph
import com.solrivan.navigation.Destination
import com.solrivan.order.start.graph.orderStartGraph
import com.solrivan.orderhistory.destination.CrossingPegThresholdDialogDestination
import com.solrivan.orderhistory.destination.LoadingPegsDestination
import com.solrivan.orderhistory.destination.MissingPeg500DialogDestination
import com.solrivan.orderhistory.destination.MissingPegDailyLimitDialogDestination
import com.solrivan.privacypolicy.destination.PrivacyPolicyDestination
import com.solrivan.rewards.destination.CartCustomizeRewardsDestination
import com.solrivan.rewards.destination.CartRedeemLoadingDestination
import com.solrivan.rewards.destination.PegsRewardsInfoDestination
import com.solrivan.rewards.graph.rewardsGraph
import com.solrivan.selectlocation.graph.selectLocationGraph
import com.solrivan.termsandconditions.destination.TermsAndConditionsDestination
import com.solrivan.ui.DestinationFeatures
import com.solrivan.waitlist.graph.waitlistGraph
import com.solrivan.webview.destination.WebviewDestination

/**
 * Full-screen routes keyed by Destination; mapOf keeps insertion order, so routes are registered
 * in the order listed, and a key listed twice would keep only its last composable.
 */
private val screenDestinations = mapOf<Destination, @Composable (SavedStateHandle) -> Unit>(
    LocationsDestination to ComposableSingletonsGraphDestinations.locationsScreen,
    DestinationFeatures.settingsNav to ComposableSingletonsGraphDestinations.settingsDummyScreen,
    TermsAndConditionsDestination to ComposableSingletonsGraphDestinations.termsAndConditionsScreen,
    WebviewDestination to ComposableSingletonsGraphDestinations.webViewScreen,
    PrivacyPolicyDestination to ComposableSingletonsGraphDestinations.privacyPolicyScreen,
    StoreDetailsDestination to ComposableSingletonsGraphDestinations.locationStoreDetailScreen,
)

/**
 * Same shape as screenDestinations, but these entries are shown as dialog windows and get dialog
 * properties instead of enter and exit transitions.
 */
private val dialogDestinations: Map<Destination, @Composable (SavedStateHandle) -> Unit> = mapOf(
    LocationFilterDestination to ComposableSingletonsGraphDestinations.locationFilterDialog,
    LogoutDestination to ComposableSingletonsGraphDestinations.logoutDialog,
    PegsRewardsInfoDestination to ComposableSingletonsGraphDestinations.pegsRewardsInfoDialog,
    CartRedeemLoadingDestination to ComposableSingletonsGraphDestinations.cartRedeemLoadingDialog,
    CartCustomizeRewardsDestination to ComposableSingletonsGraphDestinations.cartCustomizeRewardsDialog,
    MissingPegDailyLimitDialogDestination to ComposableSingletonsGraphDestinations.missingPegDailyLimitDialog,
    CrossingPegThresholdDialogDestination to ComposableSingletonsGraphDestinations.crossingPegThresholdDialog,
    MissingPeg500DialogDestination to ComposableSingletonsGraphDestinations.missingPeg500Dialog,
    LoadingPegsDestination to ComposableSingletonsGraphDestinations.loadingPegsDialog,
)

/**
 * Builds one composable route per screenDestinations entry, taking the route, arguments, deep
 * links and all four transitions from the Destination, then delegates the remaining screens to the
 * feature graph builders.
 */
fun NavGraphBuilder.addScreenDestinations(
    navController: NavHostController,
) {
    // The route string comes from destination.route(), so the Destination object alone decides the
    // path and argument placeholders matched here.
    screenDestinations.forEach { (destination, screen) ->
        composable(
            destination.route(),
            arguments = destination.arguments,
            deepLinks = destination.deepLinks,
            enterTransition = destination.enterTransition,
            exitTransition = destination.exitTransition,
            popEnterTransition = destination.popEnterTransition,
            popExitTransition = destination.popExitTransition
        ) { backStackEntry ->
            // Populate the SavedStateHandle from the nav arguments bundle
            destination.arguments.forEach { navArg ->
                backStackEntry.savedStateHandle[navArg.name] = backStackEntry.arguments?.get(navArg.name)
            }

            // The handle passed in already holds every declared argument under its navArg name;
            // when the entry has no arguments bundle, or the bundle lacks a key, that name is
            // stored as null rather than skipped.
            screen(
                backStackEntry.savedStateHandle
            )
        }
    }

    // Feature graphs are added after the map-driven screens, and each receives the same
    // navController so its own screens can navigate across graphs.
    authGraph(navController = navController)
    accountGraph(navController = navController)
    cartNavGraph(navController = navController)
    checkoutGraph(navController = navController)
    debugOptionsGraph(navController = navController)
    dineInPayGraph(navController = navController)
    homeGraph(navController = navController)
    menuItemGraph(navController = navController)
    menuOrderGraph(navController = navController)
    moreTabGraph(navController = navController)
    orderStartGraph(navController = navController)
    rewardsGraph(navController = navController)
    selectLocationGraph(navController = navController)
    waitlistGraph(navController = navController)
}

/**
 * Registers each dialogDestinations entry through dialog(), which accepts dialog properties but no
 * transitions, so only the route, arguments, deep links and dialogProperties come from the
 * Destination.
 */
fun NavGraphBuilder.addDialogDestinations(
    navController: NavHostController,
) {
    // Iterates in the map's insertion order, mirroring the screen loop above.
    dialogDestinations.forEach { (destination, screen) ->
        dialog(
            destination.route(),
            arguments = destination.arguments,
            deepLinks = destination.deepLinks,
            dialogProperties = destination.dialogProperties
        ) { backStackEntry ->
            destination.arguments.forEach { navArg ->
                backStackEntry.savedStateHandle[navArg.name] = backStackEntry.arguments?.get(navArg.name)
            }

            // As with screens, arguments are copied into savedStateHandle first, so a dialog's
            // composable sees its route arguments by name, with null stored for any argument
            // absent from the bundle.
            screen(
                backStackEntry.savedStateHandle
            )
        }
    }
}
