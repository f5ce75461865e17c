/*
 * Holds one composable lambda per navigation destination, each taking that destination's
 * SavedStateHandle and rendering a screen or dialog. Each val in the object holds a single lambda
 * instance, so every lookup of a destination gets the same instance instead of a new lambda. Some
 * lambdas pass the handle on to the destination composable, and others ignore it and call the
 * composable with no arguments. The lambdas share no state, so they can be invoked in any order.
 */
package com.solrivan.app.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import com.quabevio.logout.ui.LogoutDialog
import com.solrivan.cart.ui.composable.CartCustomizeRewardsDialog
import com.solrivan.cart.ui.composable.CartRedeemLoadingDialog
import com.solrivan.checkout.ui.confirm.composable.PegsRewardsInfoDialog
import com.solrivan.locationfilter.composable.LocationFilterDialog
import com.solrivan.locations.composable.LocationsScreen
import com.solrivan.locationsstoredetail.composable.LocationStoreDetailScreen
import com.solrivan.orderhistory.ui.list.composable.CrossingPegThresholdDialog
import com.solrivan.orderhistory.ui.list.composable.LoadingPegsDialog
import com.solrivan.orderhistory.ui.list.composable.MissingPeg500Dialog
import com.solrivan.orderhistory.ui.list.composable.MissingPegDailyLimitDialog
import com.solrivan.privacypolicy.composable.PrivacyPolicyScreen
import com.solrivan.termsandconditions.composable.TermsAndConditionsScreen
import com.solrivan.ui.DestinationFeatures
import com.solrivan.ui.composable.DummyScreen
import com.solrivan.webview.composable.WebViewScreen

/**
 * As an object, all of its vals are initialized together on first access to any member and then
 * kept for the life of the process.
 */
internal object ComposableSingletonsGraphDestinations {
    /**
     * The handle is passed by position here, while the dialogs below pass it by the named
     * savedStateHandle parameter.
     */
    internal val locationsScreen: @Composable (arg: SavedStateHandle) -> Unit =
        { arg ->
            LocationsScreen(arg)
        }

    /**
     * The handle is unused, and the route is read from DestinationFeatures.settingsNav each time
     * this lambda runs, not once when the object is created.
     */
    internal val settingsDummyScreen: @Composable (arg: SavedStateHandle) -> Unit =
        { arg ->
            DummyScreen(route = DestinationFeatures.settingsNav.route())
        }

    internal val termsAndConditionsScreen: @Composable (arg: SavedStateHandle) -> Unit =
        { arg ->
            TermsAndConditionsScreen()
        }

    internal val webViewScreen: @Composable (arg: SavedStateHandle) -> Unit =
        { arg ->
            WebViewScreen()
        }

    internal val privacyPolicyScreen: @Composable (arg: SavedStateHandle) -> Unit =
        { arg ->
            PrivacyPolicyScreen()
        }

    internal val locationStoreDetailScreen: @Composable (arg: SavedStateHandle) -> Unit =
        { arg ->
            LocationStoreDetailScreen(arg)
        }

    /**
     * This is the same placeholder pattern as settingsDummyScreen, but its route comes from
     * DestinationFeatures.moreNav.
     */
    internal val moreDummyScreen: @Composable (arg: SavedStateHandle) -> Unit =
        { arg ->
            DummyScreen(route = DestinationFeatures.moreNav.route())
        }

    /**
     * The args parameter is never read, so this dialog receives nothing from the navigation entry.
     */
    internal val locationFilterDialog: @Composable (arg: SavedStateHandle) -> Unit =
        { args ->
            LocationFilterDialog()
        }

    internal val logoutDialog: @Composable (arg: SavedStateHandle) -> Unit =
        { args ->
            LogoutDialog()
        }

    internal val pegsRewardsInfoDialog: @Composable (arg: SavedStateHandle) -> Unit =
        { args ->
            PegsRewardsInfoDialog()
        }

    internal val cartRedeemLoadingDialog: @Composable (arg: SavedStateHandle) -> Unit =
        { args ->
            CartRedeemLoadingDialog()
        }

    /**
     * This is the first of four dialogs that receive the entry's handle, each by the named
     * savedStateHandle parameter.
     */
    internal val cartCustomizeRewardsDialog: @Composable (arg: SavedStateHandle) -> Unit =
        { args ->
            CartCustomizeRewardsDialog(
                savedStateHandle = args,
            )
        }

    internal val missingPegDailyLimitDialog: @Composable (arg: SavedStateHandle) -> Unit =
        { args ->
            MissingPegDailyLimitDialog(
                savedStateHandle = args,
            )
        }

    internal val crossingPegThresholdDialog: @Composable (arg: SavedStateHandle) -> Unit =
        { args ->
            CrossingPegThresholdDialog(
                savedStateHandle = args,
            )
        }

    internal val missingPeg500Dialog: @Composable (arg: SavedStateHandle) -> Unit =
        { args ->
            MissingPeg500Dialog(
                savedStateHandle = args,
            )
        }

    /**
     * This is the only peg dialog that drops its handle, unlike the three peg dialogs above it.
     */
    internal val loadingPegsDialog: @Composable (arg: SavedStateHandle) -> Unit =
        { arg ->
            LoadingPegsDialog()
        }
}
