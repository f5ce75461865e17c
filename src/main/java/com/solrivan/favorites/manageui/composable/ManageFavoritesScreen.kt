/*
 * Renders the favorites management screen as a bottom-sheet scaffold whose sheet holds the
 * change-store modal. UI state is collected from the screen state holder, and a separate one-shot
 * effect flow shows error snackbars and opens or closes the sheet. User actions go back to the
 * holder through dispatch, navigate and navigateUp. The composable itself keeps only view-local
 * objects: the snackbar host and the scaffold state.
 */
package com.solrivan.favorites.manageui.composable

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.FabPosition
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.favorites.manageui.state.ManageFavoritesScreenState
import com.solrivan.favorites.manageui.state.ManageFavoritesUiEffect
import com.solrivan.favorites.manageui.state.rememberManageFavoritesScreenState
import com.solrivan.menu.order.destination.MenuOrderDestination
import com.solrivan.order.start.destination.OrderStartDestination
import com.solrivan.strings.R
import com.solrivan.ui.composable.DismissableTopBar
import com.solrivan.ui.composable.StartOrderFAB
import com.solrivan.ui.style.CornerRadius

import kotlinx.coroutines.launch

/**
 * The state holder defaults to one remembered against the nav controller and back-stack entry, so
 * callers only need to pass it to supply their own.
 */
@Composable
fun ManageFavoritesScreen(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    state: ManageFavoritesScreenState = rememberManageFavoritesScreenState(navController, backstackEntry)
) {
    val uiState by state.uiState.collectAsState()
    // The same host is handed to the scaffold state, so the SnackbarHost slot below shows the
    // messages raised by error effects.
    val snackbarHostState = remember { SnackbarHostState() }
    val bottomSheetScaffoldState = rememberBottomSheetScaffoldState(snackbarHostState = snackbarHostState)
    val effects = state.effects

    val expandBottomSheet: () -> Unit = remember(state, bottomSheetScaffoldState) {
        { state.scope.launch { bottomSheetScaffoldState.bottomSheetState.expand() } }
    }

    val dismissBottomSheet: () -> Unit = remember(state, bottomSheetScaffoldState) {
        { state.scope.launch { bottomSheetScaffoldState.bottomSheetState.collapse() } }
    }


    // Keyed on the effects flow, so collection restarts only when the holder exposes a different
    // flow. Each branch suspends (showSnackbar until the snackbar is dismissed or times out,
    // expand and collapse until the animation ends), so later effects are handled one at a time in
    // order.
    LaunchedEffect(effects) {
        effects.collect { effect ->
            when (effect) {
                is ManageFavoritesUiEffect.ShowServiceError -> snackbarHostState.showSnackbar(
                    message = effect.message,
                    duration = SnackbarDuration.Long
                )

                is ManageFavoritesUiEffect.ShowChangeStoreModal -> bottomSheetScaffoldState.bottomSheetState.expand()

                is ManageFavoritesUiEffect.HideChangeStoreModal -> bottomSheetScaffoldState.bottomSheetState.collapse()
            }
        }
    }

    // Only the top corners are rounded because the sheet rises from the bottom edge.
    val shape = RoundedCornerShape(topStart = CornerRadius.large, topEnd = CornerRadius.large)
    // A peek height of zero keeps the sheet fully hidden while collapsed, so it appears only when
    // expanded. The modal receives the sheet state and the holder's scope alongside the location
    // and cart-deleting flag.
    BottomSheetScaffold(
        sheetContent = {
            ManageFavoritesChangeStoreModal(
                dispatch = state::dispatch,
                bottomSheetState = bottomSheetScaffoldState.bottomSheetState,
                location = uiState.location,
                cartIsDeleting = uiState.cartIsDeleting,
                scope = state.scope
            )
        },
        modifier = Modifier
            .fillMaxSize()
            .imePadding(),
        scaffoldState = bottomSheetScaffoldState,
        topBar = {
            DismissableTopBar(
                navigateUp =  { state.navigateUp() },
                title = stringResource(id = R.string.favorites_label)
            )
        },
        snackbarHost = { SnackbarHost(it) },
        floatingActionButton = {
            if (!uiState.favorites.loading && uiState.cartSummary == null) {
                // Reached only after favorites finish loading and while no cart summary exists.
                StartOrderFAB(
                    onStart = { state.navigate(OrderStartDestination.orderStartRoute()) },
                    onResume = { state.navigate(MenuOrderDestination.orderRoute()) },
                    cartSummary = uiState.cartSummary
                )
            }
        },
        floatingActionButtonPosition = FabPosition.End,
        sheetShape = shape,
        sheetPeekHeight = 0.dp
    ) { innerPadding ->
        Surface(
            modifier = Modifier.padding(innerPadding),
            color = MaterialTheme.colors.background
        ) {
            // The content gets the collected state snapshot, not the holder, and reports actions
            // through the holder's method references.
            ManageFavoritesContent(
                state = uiState,
                navigate = state::navigate,
                dispatch = state::dispatch
            )
        }
    }
}
