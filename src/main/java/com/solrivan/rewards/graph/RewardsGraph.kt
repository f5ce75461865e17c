/*
 * Registers the rewards feature's Compose Navigation destinations on a caller's graph builder,
 * tying each destination object's route, deep links and dialog settings to the screen composable
 * that renders it. Top-level entries cover sign-in, account details, a paused-account notice, a
 * daily-limit notice and a game loader. A nested graph groups the landing screen with the dialogs
 * opened from it. Screens that take arguments receive the shared NavController plus their own
 * NavBackStackEntry, which carries the route's arguments.
 */
package com.solrivan.rewards.graph

import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.navigation

import com.solrivan.rewards.accountDetails.composable.RewardsAccountDetailsScreen
import com.solrivan.rewards.destination.PausedAccountDestination
import com.solrivan.rewards.destination.RewardsAccountDetailsDestination
import com.solrivan.rewards.destination.RewardsDestination
import com.solrivan.rewards.destination.RewardsGameDestination
import com.solrivan.rewards.destination.RewardsItemDetailDestination
import com.solrivan.rewards.destination.RewardsLandingDestination
import com.solrivan.rewards.destination.RewardsLevelItemDetailDestination
import com.solrivan.rewards.destination.RewardsOnboardingDestination
import com.solrivan.rewards.destination.RewardsQRDestination
import com.solrivan.rewards.destination.RewardsSignInDestination
import com.solrivan.rewards.destination.RewardsTransactionsDailyLimitDestination
import com.solrivan.rewards.game.composable.RewardsGameLoadingScreen
import com.solrivan.rewards.itemdetail.composable.RewardsItemDetailScreen
import com.solrivan.rewards.landing.composable.RewardsLandingScreen
import com.solrivan.rewards.levelitemdetail.composable.RewardsLevelItemDetailScreen
import com.solrivan.rewards.pausedAccount.composable.PausedAccountScreen
import com.solrivan.rewards.qr.composable.RewardsQRScreen
import com.solrivan.rewards.rewardsOnboarding.composable.RewardsOnboardingScreen
import com.solrivan.rewards.signinui.composable.RewardsSignInScreen
import com.solrivan.rewards.transactionsDailyLimit.composable.TransactionsDailyLimitScreen

/**
 * Full screens use composable, notices and overlays use dialog; only sign-in and account details
 * sit outside the nested graph as full screens.
 */
fun NavGraphBuilder.rewardsGraph(navController: NavController) {
    composable(route = RewardsSignInDestination.route()) {
        RewardsSignInScreen(navController, it)
    }
    composable(route = RewardsAccountDetailsDestination.route()) {
        RewardsAccountDetailsScreen(navController, it)
    }
    // Paused-account and daily-limit dialogs take their DialogProperties from their destination
    // objects, so their dismiss and sizing behaviour is changed there, not here.
    dialog(
        route = PausedAccountDestination.route(),
        dialogProperties = PausedAccountDestination.dialogProperties
    ) {
        PausedAccountScreen()
    }
    dialog(
        route = RewardsTransactionsDailyLimitDestination.route(),
        dialogProperties = RewardsTransactionsDailyLimitDestination.dialogProperties
    ) {
        TransactionsDailyLimitScreen()
    }
    // The game loader is a dialog reachable by deep link but uses default DialogProperties; its
    // screen gets no NavController or back stack entry.
    dialog(
        route = RewardsGameDestination.route(),
        deepLinks = RewardsGameDestination.deepLinks
    ) {
        RewardsGameLoadingScreen()
    }
    // Navigating to RewardsDestination's route opens the landing screen; startDestination must
    // equal a route declared inside this block or graph construction fails.
    navigation(
        startDestination = RewardsLandingDestination.route(),
        route = RewardsDestination.route()
    ) {
        // RewardsDestination's deep links are attached to the landing screen, so an external link
        // to the rewards section resolves to this start destination.
        composable(
            route = RewardsLandingDestination.route(),
            deepLinks = RewardsDestination.deepLinks
        ) {
            RewardsLandingScreen(navController, it)
        }
        dialog(route = RewardsQRDestination.route()) {
            RewardsQRScreen(navController, it)
        }
        // usePlatformDefaultWidth = false lets these dialogs size themselves instead of being
        // capped at the platform's default dialog width.
        dialog(
            route = RewardsItemDetailDestination.route(),
            dialogProperties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            RewardsItemDetailScreen(navController, it)
        }
        dialog(
            route = RewardsLevelItemDetailDestination.route(),
            dialogProperties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            RewardsLevelItemDetailScreen(navController, it)
        }
        dialog(
            route = RewardsOnboardingDestination.route(),
            dialogProperties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            RewardsOnboardingScreen(navController, it)
        }
    }
}
