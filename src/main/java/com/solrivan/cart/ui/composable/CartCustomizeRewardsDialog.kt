/*
 * Links a rewards-customisation screen state to its stateless content composable: it reads the
 * state's UI flow, fills in defaults for missing peg counts, and routes every user action back as
 * events to the state's dispatch.
 */
package com.solrivan.cart.ui.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.SavedStateHandle

import com.solrivan.cart.common.state.CartCustomRewardUiEvent
import com.solrivan.cart.ui.state.CartCustomizeRewardsState
import com.solrivan.cart.ui.state.rememberCartCustomizeRewardsState

/**
 * The savedStateHandle is used only to build the default screenState when the caller does not
 * supply one.
 */
@Composable
/**
 * A [CartCustomizeRewardsDialog] composable that displays and allows customizing the rewards to redeem
 *
 * @param screenState: State of the current dialog
 */
fun CartCustomizeRewardsDialog(
    savedStateHandle: SavedStateHandle,
    screenState: CartCustomizeRewardsState = rememberCartCustomizeRewardsState(savedStateHandle),
) {
    // collectAsState without an initial value requires uiState to be a StateFlow. Each new
    // emission recomposes this function with fresh values.
    val uiState by screenState.uiState.collectAsState()
    // Remembering the lambdas keyed on screenState keeps dismiss and dispatch as the same
    // instances across recompositions. Null peg counts reach the content as 0.
    CartCustomizeRewardsContent(
        dismiss = remember(screenState) { { screenState.dispatch(CartCustomRewardUiEvent.CloseCustomizePage) } },
        customerRewards = uiState.availableRewards,
        pegsToRedeem = uiState.pegCount ?: 0,
        selectedPegValue = uiState.customSelectedPegCount ?: 0,
        receivedRedeemOption = uiState.receivedRedeemOption,
        selectedRedeemRewardIds = uiState.selectedRedeemRewardIds,
        recommendedRedeemRewardIds = uiState.recommendedSelectedRedeemRewardIds,
        needsRedeemRefresh = uiState.needsRedeemRefresh,
        dispatch = remember(screenState) { screenState::dispatch },
    )
}
