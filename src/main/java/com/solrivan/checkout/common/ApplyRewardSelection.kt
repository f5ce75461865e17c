package com.solrivan.checkout.common

import com.solrivan.services.model.cart.RewardSelection
import com.solrivan.ui.RewardSelectionState

/**
 * Applies reward selection changes to the checkout UI state.
 *
 * **State Management:**
 * - When selection is null: clears the selected redeem option and pegs and marks NO_USER_SELECTION
 * - When selection provided: sets the selected redeem option and pegs; USER_SELECTED only when the
 *   user checked it (as the cart reads it), NO_USER_SELECTION otherwise
 *
 * @param rewardSelection The selected reward, or null to clear selection
 */
internal fun CheckoutViewModel.applyRewardSelection(rewardSelection: RewardSelection?) {
    // A null selection clears both the redeem option and the pegs together.
    val selectedRedeemOption = rewardSelection?.selectedRedeemOption
    // The cart keeps an unchecked selection (NO_REWARD_SELECTION for a guest): it is no user selection.
    val newSelectionState = if (rewardSelection?.selectionChecked != true) {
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
