/*
 * Shows the item options screen. UI state is collected from a holder, which by default is
 * remembered from the nav controller and back stack entry, and a titled scaffold shows either a
 * progress indicator or the options content. Up navigation and content events both go back through
 * that same holder.
 */
package com.solrivan.menu.itemdetail.options.composable

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.menu.itemdetail.options.state.MenuItemOptionsScreenState
import com.solrivan.menu.itemdetail.options.state.rememberMenuItemOptionsScreenState
import com.solrivan.strings.R
import com.solrivan.ui.composable.LinenScaffold

@Composable
fun MenuItemOptionsScreen(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
    screenState: MenuItemOptionsScreenState = rememberMenuItemOptionsScreenState(navController, backStackEntry)
) {
    // The holder exposes a state flow, so each new emission recomposes the screen.
    val uiState by screenState.uiState.collectAsState()

    LinenScaffold(
        title = stringResource(id = R.string.options),
        navigateUp = { screenState.navigateUp() }
    ) {
        when {
            // An empty page list counts as loading, so MenuItemOptionsContent appears only once
            // loading has finished and at least one page exists.
            uiState.isLoading || uiState.pages.isEmpty() -> {
                // fillMaxSize followed by wrapContentSize centres the indicator in the scaffold
                // body at its natural size.
                CircularProgressIndicator(
                    modifier = Modifier
                        .fillMaxSize()
                        .wrapContentSize()
                )
            }
            else -> {
                MenuItemOptionsContent(
                    dispatch = screenState::dispatch,
                    optionsState = uiState
                )
            }
        }
    }
}
