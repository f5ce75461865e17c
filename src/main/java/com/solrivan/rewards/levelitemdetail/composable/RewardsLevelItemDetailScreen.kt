/*
 * Shows the rewards level item detail screen. It collects UI state through the screen state
 * holder. While that state reports loading, it draws a spinner on a white rounded card. Otherwise
 * it passes the state, a navigate-up callback and the event dispatcher to
 * RewardsLevelItemDetailContent.
 */
package com.solrivan.rewards.levelitemdetail.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.rewards.levelitemdetail.state.RewardsLevelItemDetailScreenState
import com.solrivan.rewards.levelitemdetail.state.rememberRewardsLevelItemDetailScreenState
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding

@Composable
fun RewardsLevelItemDetailScreen(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    screenState: RewardsLevelItemDetailScreenState = rememberRewardsLevelItemDetailScreenState(navController, backstackEntry)
) {
    // Subscribes to the view model's state flow, so each emitted value recomposes this function
    // and can switch between the two branches below.
    val uiState = screenState.uiState.collectAsState()

    if (uiState.value.isLoading) {
        CircularProgressIndicator(
            modifier = Modifier
                .wrapContentSize()
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(CornerRadius.large)
                )
                .padding(20.dp)
        )
    } else {
        // Both callbacks are remembered with screenState as the key. The content gets the same
        // lambda instances on every recomposition, and new ones only when a different holder is
        // passed in.
        RewardsLevelItemDetailContent(
            state = uiState.value,
            onNavigateUp = remember(screenState) { { screenState.navigateUp() } },
            dispatch = remember(screenState) { screenState::dispatch },
            modifier = Modifier.padding(horizontal = Padding.margin)
        )
    }
}
