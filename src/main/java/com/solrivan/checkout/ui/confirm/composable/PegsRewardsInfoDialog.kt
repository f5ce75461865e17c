/*
 * Connects PegsRewardsInfoContent to a screen state: the loading status comes from the state's
 * uiState stream, and up and forward navigation are passed to the state.
 */
package com.solrivan.checkout.ui.confirm.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

import com.solrivan.checkout.ui.confirm.state.PegsRewardsInfoScreenState
import com.solrivan.checkout.ui.confirm.state.rememberPegsRewardsInfoScreenState

@Composable
public fun PegsRewardsInfoDialog(
    screenState: PegsRewardsInfoScreenState = rememberPegsRewardsInfoScreenState()
) {
    // Each new uiState emission recomposes the dialog with the latest peg loyalty status.
    val uiState by screenState.uiState.collectAsState()

    PegsRewardsInfoContent(
        status = uiState.pegLoyaltyInfo,
        onNavigateUp = { screenState.navigateUp() },
        navigate = { screenState.navigate(it) }
    )
}
