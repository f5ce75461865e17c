/*
 * Shows the pickup-time screen for a menu item. It reads UI state from the screen state holder and
 * draws either a spinner or the content. The content sends events through dispatch, route changes
 * through onNavigate, and back presses through navigateUp.
 */
package com.solrivan.menu.itemdetail.pickuptime.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.menu.itemdetail.pickuptime.state.MenuPickupTimeScreenState
import com.solrivan.menu.itemdetail.pickuptime.state.rememberMenuPickupTimeScreenState
import com.solrivan.ui.style.CornerRadius

@Composable
fun MenuPickupTimeScreen(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    screenState: MenuPickupTimeScreenState = rememberMenuPickupTimeScreenState(navController, backstackEntry),
) {
    // collectAsState starts from the StateFlow's current value and recomposes on each new
    // emission.
    val uiState by screenState.uiState.collectAsState()

    when {
        // While isLoading is true only the spinner is composed, in a white rounded box with 20dp
        // padding, and the content is left out entirely.
        uiState.isLoading -> CircularProgressIndicator(
            modifier = Modifier
                .wrapContentSize()
                .background(Color.White, RoundedCornerShape(CornerRadius.large))
                .padding(20.dp)
        )
        else -> MenuPickupTimeContent(
            uiState,
            screenState::dispatch,
            screenState.onNavigate
        ) { screenState.navigateUp() }
    }
}
