package com.solrivan.checkout.common

import com.solrivan.services.model.cart.RewardSelection
import com.solrivan.ui.RewardSelectionState

/**
 * Applies reward selection changes to the checkout UI state.
 *
 * **State Management:**
 * - When selection is null: clears the selected redeem option and pegs and marks NO_USER_SELECTION
 * - When selection provided: sets the selected redeem option, pegs and USER_SELECTED
 *
 * @param rewardSelection The selected reward, or null to clear selection
 */
internal fun CheckoutViewModel.applyRewardSelection(rewardSelection: RewardSelection?) {
    // A null selection clears both the redeem option and the pegs together.
    val selectedRedeemOption = rewardSelection?.selectedRedeemOption
    // The state depends only on whether a selection exists, even when its option or pegs are null.
    val newSelectionState = if (rewardSelection == null) {
        RewardSelectionState.NO_USER_SELECTION
    } else {
        RewardSelectionState.USER_SELECTED
    }
    setState {
        copy(
            receivedRedeemOption = selectedRedeemOption,
            customSelectedPegCount = rewardSelection?.selectedPegs,
            rewardSelectionState = newSelectionState
        )
    }
}
