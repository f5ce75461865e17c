/*
 * Shows the rewards onboarding flow for one navigation entry. While the view model's state reports
 * loading it draws a white rounded spinner; after that it passes the cards and the dismiss
 * callback to the paged content.
 */
package com.solrivan.rewards.rewardsOnboarding.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.rememberPagerState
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

import com.solrivan.rewards.rewardsOnboarding.state.RewardsOnboardingScreenState
import com.solrivan.rewards.rewardsOnboarding.state.rememberRewardsOnboardingScreenState
import com.solrivan.ui.style.CornerRadius

@Composable
fun RewardsOnboardingScreen(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    screenState: RewardsOnboardingScreenState = rememberRewardsOnboardingScreenState(navController, backstackEntry)
) {

    // Collecting the StateFlow recomposes this screen on every new state, and because the default
    // state has isLoading true the spinner is drawn first.
    val uiState by screenState.uiState.collectAsState()

    if (uiState.isLoading) {
        CircularProgressIndicator(
            modifier = Modifier
                .wrapContentSize()
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(CornerRadius.large)
                ).padding(20.dp)
        )
    } else {
        // The page count is a lambda that reads the current card list, so the pager follows
        // changes to the cards, and an empty list gives zero pages.
        RewardsOnboardingContent(
            cards = uiState.cards,
            dismiss = screenState.dismiss,
            pagerState = rememberPagerState(pageCount = { uiState.cards.size })
        )
    }
}
