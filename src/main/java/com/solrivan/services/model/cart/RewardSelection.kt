package com.solrivan.services.model.cart

import com.solrivan.services.model.loyalty.LoyaltyRedeemCalculatorOption
import kotlinx.serialization.Serializable

/**
 * A data class that is used to represent the user's current reward selections.
 *
 * @property selectedPegs Number of pegs selected for redemption in a given order.
 * @property selectedRewards List of the [RedeemableReward] chosen by the user.
 * @property recommendedRewards List of the [RedeemableReward] recommended.
 * @property selectedRedeemOption The selected [LoyaltyRedeemCalculatorOption].
 * @property originallySelectedRedeemOption The [LoyaltyRedeemCalculatorOption] of the initial selection.
 * @property userDidInitiateRedemption Indication that the user has initiated the redemption
 * @property selectionChecked Indication of the selected status
 * @property showCustomizedRewardSelection Indication to show customized reward selection
 * */
@Serializable
data class RewardSelection(
    val selectedPegs: Int?,
    val selectedRewards: List<RedeemableReward>?,
    val recommendedRewards: List<RedeemableReward>?,
    val selectedRedeemOption: LoyaltyRedeemCalculatorOption?,
    val originallySelectedRedeemOption: LoyaltyRedeemCalculatorOption?,
    val userDidInitiateRedemption: Boolean,
    val selectionChecked: Boolean,
    val showCustomizedRewardSelection: Boolean,
) {
    companion object {
        /**
         * Data class equality means isNoSelection matches this value only when every field is
         * equal. The reward lists here are empty rather than null, so a selection with null lists
         * does not count as no selection. Neither does one with pegs, an option or any flag set.
         */
        val NO_REWARD_SELECTION = RewardSelection(
            selectedPegs = null,
            selectedRewards = listOf(),
            recommendedRewards = listOf(),
            selectedRedeemOption = null,
            originallySelectedRedeemOption = null,
            userDidInitiateRedemption = false,
            selectionChecked = false,
            showCustomizedRewardSelection = false,
        )
    }
}
