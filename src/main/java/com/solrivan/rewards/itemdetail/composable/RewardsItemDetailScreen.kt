/*
 * Renders the reward item detail screen from the state holder's state flow. While loading it shows
 * only a white, rounded spinner. Otherwise it passes the reward data, the order-in-progress flag
 * and the navigation callbacks to RewardsItemDetailContent. Unless a state is passed in, it uses
 * one remembered for the given controller and back stack entry.
 */
package com.solrivan.rewards.itemdetail.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.rewards.itemdetail.state.RewardsItemDetailScreenState
import com.solrivan.rewards.itemdetail.state.rememberRewardsItemDetailScreenState
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding

@Composable
fun RewardsItemDetailScreen(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    screenState: RewardsItemDetailScreenState = rememberRewardsItemDetailScreenState(navController, backstackEntry)
) {
    // Each new state from the view model recomposes the screen, and the default state has
    // isLoading true, so the spinner shows until the view model emits.
    val uiState by screenState.uiState.collectAsState()
    if (!uiState.isLoading) {
        // navigateUp returns Boolean, so it is wrapped in a lambda that returns Unit, and that
        // lambda is remembered per screenState to reuse one callback instance across
        // recompositions.
        RewardsItemDetailContent(
            uiState,
            data = uiState.customerReward,
            orderInProgress = uiState.orderInProgress,
            onNavigate = screenState.navigate,
            onNavigateUp = remember(screenState) { { screenState.navigateUp(); Unit } },
            modifier = Modifier.padding(horizontal = Padding.margin)
        )
    } else {
        CircularProgressIndicator(
            modifier = Modifier
                .wrapContentSize()
                .background(Color.White, RoundedCornerShape(CornerRadius.large))
                .padding(20.dp)
        )
    }
}
