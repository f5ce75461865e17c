/*
 * Renders the detail screen for one menu item from a screen-state holder, which by default is
 * remembered from the nav controller and back stack entry. The screen collects the holder's UI
 * state. While the item is loading it shows a spinner; otherwise it passes the product, favorites,
 * rewards and health-section flag to MenuItemDetailContent. User actions go back to the holder as
 * lambdas that dispatch events or navigate. One-off effects from the holder arrive on a separate
 * stream and are shown as long snackbars.
 */
package com.solrivan.menu.itemdetail.ui.composable

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.cart.destination.CartDestination
import com.solrivan.menu.itemdetail.common.Destinations
import com.solrivan.menu.itemdetail.common.state.MenuItemEvent
import com.solrivan.menu.itemdetail.common.state.MenuItemUiEffect
import com.solrivan.menu.itemdetail.ui.state.MenuItemDetailScreenState
import com.solrivan.menu.itemdetail.ui.state.rememberMenuItemDetailScreenState
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.strings.R
import com.solrivan.ui.composable.DismissableTopBar

@Composable
fun MenuItemDetailScreen(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
    state: MenuItemDetailScreenState = rememberMenuItemDetailScreenState(navController, backStackEntry),
) {
    // Reading through the delegate subscribes this composable to the state flow, so each new
    // emission recomposes the screen with fresh item state.
    val uiState by state.uiState.collectAsState()
    val itemState = uiState.itemState
    // Lambdas are wrapped in remember keyed on state so that recomposition passes the same
    // instances to children. They are rebuilt only when a different holder is supplied.
    val onNavigate = remember(state) { { route: String -> state.navigate(route) } }
    // The host is remembered separately and handed to the scaffold so the effect collector below
    // can show snackbars on the same host the scaffold renders.
    val snackbarHostState = remember { SnackbarHostState() }
    val scaffoldState = rememberScaffoldState(snackbarHostState = snackbarHostState)
    val effects = state.effects

    // Keyed on the effects stream, collection restarts only if the holder exposes a different
    // stream instance. It is cancelled when the screen leaves composition.
    LaunchedEffect(effects) {
        effects.collect { effect ->
            when (effect) {
                is MenuItemUiEffect.ShowServiceError -> {
                    // showSnackbar suspends until the snackbar is dismissed or times out. Because
                    // this runs inside collect, later effects wait their turn instead of replacing
                    // the visible message.
                    snackbarHostState.showSnackbar(
                        message = effect.message,
                        duration = SnackbarDuration.Long,
                    )
                }
            }
        }
    }

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .imePadding(),
        scaffoldState = scaffoldState,
        topBar = {
            DismissableTopBar(
                title = stringResource(R.string.menu_back_to_menu),
                navigateUp = remember(state) { { state.navigateUp() } },
            )
        },
        snackbarHost = { SnackbarHost(it) },
        backgroundColor = MaterialTheme.colors.background,
    ) { innerPadding ->
        if (itemState.isLoading) {
            // Padding is applied first, then the spinner fills the remaining area and
            // wrapContentSize centres it inside the region below the top bar.
            CircularProgressIndicator(
                modifier =
                    Modifier
                        .padding(innerPadding)
                        .fillMaxSize()
                        .wrapContentSize(),
            )
        } else {
            // If loading has finished but product is null, the body renders nothing and only the
            // top bar and snackbar host remain.
            itemState.product?.let { product ->
                MenuItemDetailContent(
                    product = product,
                    favorites = uiState.itemState.favorites,
                    isHealthSectionExpanded = uiState.isHealthSectionExpanded,
                    addToCart = remember(state) { { state.dispatchItemEvent(MenuItemEvent.SaveToCart) } },
                    goToCart =
                        remember(state) {
                            {
                                // The cart route is navigated with restoreState set to false, so
                                // any previously saved state for that destination is not restored.
                                state.navigate(
                                    route = CartDestination.route(),
                                    builder = {
                                        restoreState = false
                                    },
                                )
                            }
                        },
                    itemState = itemState,
                    dispatch = remember(state) { state::dispatch },
                    navigate = { onNavigate(it) },
                    onModifierClicked = remember(state) {
                        { optionsRoute: Long ->
                            state.navigate(Destinations.MenuItemOptions.optionsRoute(optionsRoute))
                        }
                    },
                    productRewards = uiState.itemState.productRewards,
                    modifier = Modifier
                        .padding(innerPadding),
                )
            }
        }
    }
}
