/*
 * Draws a bottom navigation bar in two layers. The stateless overload draws one item per tab. The
 * stateful overload reads tab and config state from the view model and the current back stack
 * entry from the NavController. It hides the bar when the current destination matches a hidden
 * route, forwards tab clicks as TabClicked events, and shows a temporarily-closed dialog when two
 * flags allow it.
 */
package com.solrivan.navigation.ui

import androidx.compose.material.BottomNavigation
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.compose.currentBackStackEntryAsState

import com.solrivan.navigation.CBBottomNavigationViewModel
import com.solrivan.navigation.state.BottomNavTab
import com.solrivan.navigation.state.BottomTabItem
import com.solrivan.navigation.state.CBBottomNavEvent
import com.solrivan.ui.composable.TemporarilyClosedAlertDialog
import com.solrivan.ui.composable.preview.CbPreviewSurface

import org.koin.compose.viewmodel.koinViewModel

@Composable
fun CBBottomNavigation(
    tabs: List<BottomTabItem>,
    isTabSelected: (BottomNavTab) -> Boolean,
    onTabClicked: (BottomNavTab) -> Unit
) {
    BottomNavigation(
        backgroundColor = MaterialTheme.colors.surface,
        contentColor = MaterialTheme.colors.onSurface,
        elevation = 0.dp,
    ) {
        // Items follow list order, and each tab asks the predicate on its own whether it is
        // selected.
        tabs.forEach { model ->
            val selected = isTabSelected(model.navTab)

            CBBottomNavigationItem(
                selected,
                { onTabClicked(model.navTab) },
                model
            )
        }
    }
}

@Composable
fun CBBottomNavigation(
    navController: NavController,
    model: CBBottomNavigationViewModel = koinViewModel(),
) {
    val state by model.state.collectAsState()
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentDestination: NavDestination? = navBackStackEntry?.destination

    // Keyed on the destination and the hidden routes, so the hierarchy walk runs again only when
    // one of them changes. A null destination (empty back stack) gives false, so the bar shows.
    val shouldShowBottomNav = remember(currentDestination, state.config.hiddenRoutes) {
        !currentDestination.hasAnyRoute(state.config.hiddenRoutes)
    }

    if (shouldShowBottomNav) {
        CBBottomNavigation(
            tabs = state.bottomTabs,
            isTabSelected = { tab -> state.selectedTab == tab },
            onTabClicked = { tab -> model.dispatch(CBBottomNavEvent.TabClicked(tab)) }
        )
    }

    // Both the model's shouldShowModal and state.temporarilyClosed must be true; pressing OK
    // reports back through onTempClosedModalOkClicked.
    if (model.shouldShowModal && state.temporarilyClosed) {
        TemporarilyClosedAlertDialog(
            onClick = { model.onTempClosedModalOkClicked() }
        )
    }
}

// True if this destination or any of its parents has one of the given routes.
private fun NavDestination?.hasAnyRoute(routes: Collection<String>): Boolean {
    // The hierarchy walk returns on the first match, so a destination inside a hidden graph hides
    // the bar too.
    this
        ?.hierarchy
        ?.forEach { destination -> if (destination.route in routes) return true }
    return false
}

@Composable
private fun PreviewBottomNavigation() {
    CbPreviewSurface {
        CBBottomNavigation(
            tabs = BottomNavTab.entries.map {
                BottomTabItem(
                    it,
                    when (it) {
                        // CART gets 5 and every other tab gets null.
                        BottomNavTab.CART -> 5
                        else -> null
                    }
                )
            },
            isTabSelected = { tab -> tab == BottomNavTab.REWARDS },
            onTabClicked = { },
        )
    }
}

/**
 * Shows exactly the same content as PreviewBottomNavigation.
 */
@Composable
private fun PreviewBottomNavigationNarrow() = PreviewBottomNavigation()
