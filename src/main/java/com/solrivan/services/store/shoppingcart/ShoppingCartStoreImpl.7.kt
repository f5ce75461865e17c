package com.solrivan.services.store.shoppingcart

import com.solrivan.services.model.cart.RedeemableReward
import com.solrivan.services.model.cart.RewardSelection
import com.solrivan.services.model.cart.RewardSelectionError
import com.solrivan.services.model.loyalty.getAllAvailableRewards
import com.solrivan.services.model.loyalty.toCartLoyalty
import com.solrivan.services.util.CartRedeemHelper
import com.diamondedge.logging.logging
import kotlinx.coroutines.flow.MutableStateFlow

class ShoppingCartStoreImpl : ShoppingCartStore {

    private companion object {
        val logger = logging()
    }

    /**
     * Flow for Redeem Selection error
     */
    private val _redeemRewardSelectionError = MutableStateFlow<RewardSelectionError?>(null)

    /**
     * Reset and clear the redeem selections back to NONE before logout
     */
    override suspend fun clearRedeemBeforeLogout(): ShoppingCartResult {
        // The cleared selection is saved before the cart is updated, so it is stored whatever
        // setRewardSelection returns.
        val rewardSelection = RewardSelection.NO_REWARD_SELECTION
        /**
         * Save the cleared redeem selection
         */
        saveRewardSelection(rewardSelection)
        val cartLoyaltyData = getLoyaltyAccount().toCartLoyalty()
        val availableRewards = getAllAvailableRewards()
        /**
         * Set reward selection, resetting the selections to NONE.
         */
        return setRewardSelection(cartLoyaltyData, rewardSelection, availableRewards)
    }

    /**
     * Reset redeem rewards selection
     */
    override suspend fun resetRedeemRewardsSelection(): ShoppingCartResult {
        return resetRewardsSelection()
    }

    /**
     * Accepts a redeem calculator option selection with the associated list of redeemed rewards available to use.
     */
    override suspend fun setCustomizedRewardSelection(
        selection: RewardSelection,
        availableRewards: List<RedeemableReward>
    ): ShoppingCartResult {
        // The caller's selection and reward list are passed on unchanged. Only the loyalty data is
        // read here.
        val cartLoyaltyData = getLoyaltyAccount().toCartLoyalty()
        return setRewardSelection(cartLoyaltyData, selection, availableRewards)
    }

    /**
     * Retry on reward selection error
     */
    override suspend fun retryOnRewardSelectionError(): ShoppingCartResult {
        /**
         * Retry the step that failed
         */
        return when (_redeemRewardSelectionError.value) {
            // Both reset failures rerun the full reset. It clears the error first and recalculates
            // points, so there is no partial resume.
            RewardSelectionError.RESET_CALCULATE_REDEEM_POINTS_ERROR -> {
                resetRewardsSelection()
            }
            RewardSelectionError.RESET_SET_LOYALTY_DATA_ERROR -> {
                resetRewardsSelection()
            }
            // Refire failures go to refireRewardsSelection instead of the reset path.
            RewardSelectionError.REFIRE_CALCULATE_REDEEM_POINTS_ERROR -> {
                refireRewardsSelection()
            }
            RewardSelectionError.REFIRE_SET_LOYALTY_DATA_ERROR -> {
                refireRewardsSelection()
            }
            /**
             * No pending selection error: return the current cart result
             */
            else -> cartResult {
            }
        }
    }

    /**
     * Rewards selection reset
     */
    internal suspend fun resetRewardsSelection(): ShoppingCartResult = cartResult {
        /**
         * Clear selection error
         */
        clearRedeemRewardSelectionError()
        /**
         * Calculate redeem points
         */
        calculateRedeemPoints()
            .onSuccess { redeemOptionsList ->
                /**
                 * Take the first redeem option available given latest account and shopping cart context
                 */
                val firstRedeemOption = redeemOptionsList.firstOrNull()
                logger.v { "firstRedeemOption is $firstRedeemOption" }
                /**
                 * Determine reward selections
                 * Extract bonusRewardsRedeemed, filter out blank ids & get rewardId
                 */
                val bonusRewardsRedeemed = firstRedeemOption
                    ?.bonusRewardsRedeemed
                // A missing first option or missing bonusRewardsRedeemed gives an empty id list.
                // Blank ids are dropped before lookup. The resulting list is used for both
                // freeItemRewards and bonusRewards.
                val bonusRewardsRedeemedIds = bonusRewardsRedeemed
                    ?.filter { !it.rewardId.isBlank() }
                    ?.map { it.rewardId }
                    ?: emptyList()
                /**
                 * Get the new rewards selectables for the bonus rewards redeemed
                 */
                val selectedRewards = CartRedeemHelper.getRedeemRewardSelectableListFromIncomingAppliedRewards(
                    newRewardsApplied = bonusRewardsRedeemedIds,
                    availableRewards = getLoyaltyAccount().getAllAvailableRewards()
                )
                /**
                 * Create a RewardSelection with the first redeem option, selected rewards, and no failed rewards
                 * This is a reset/system-initiated selection, not a user customized selection
                 */
                val rewardSelection = RewardSelection(
                    pointsRedeemed = firstRedeemOption?.totalPointsRedeemed,
                    freeItemRewards = selectedRewards,
                    bonusRewards = selectedRewards,
                    failedRewards = null,
                    redeemOption = firstRedeemOption,
                    isCustomized = false,
                    isNoRewardSelected = false,
                    isRewardItemInCart = false
                )
                /**
                 * Set the reward selection in the shopping cart
                 */
                val loyaltyData = getLoyaltyAccount().toCartLoyalty()
                // The loyalty account is read again here, so the cart update uses current data
                // rather than data from before the calculation.
                val availableRewards = getAllAvailableRewards()
                setRewardSelection(loyaltyData, rewardSelection, availableRewards)
                    .onFailure {
                        // Records which step failed so that retryOnRewardSelectionError reruns the
                        // whole reset. The computed selection is still saved even though applying
                        // it to the cart failed.
                        _redeemRewardSelectionError.value = RewardSelectionError.RESET_SET_LOYALTY_DATA_ERROR
                        saveRewardSelection(rewardSelection)
                    }
            }
            .onFailure { exception ->
                if (exception.message == "IGNORE_POINTS_WARNING_ERROR_MESSAGE") {
                    // An exact match on this message sets no selection error, so a later retry
                    // takes the else branch instead of resetting again.
                    logger.e { "reset: calculateRedeemPoints: on failure: IGNORE_POINTS_WARNING_ERROR found." }
                    /**
                     * Save the cleared reward selection
                     */
                    saveRewardSelection(RewardSelection.NO_REWARD_SELECTION)
                } else {
                    // Any other calculation failure is recorded for retry. The stored selection
                    // falls back to NO_REWARD_SELECTION, because no redeem option is available.
                    _redeemRewardSelectionError.value = RewardSelectionError.RESET_CALCULATE_REDEEM_POINTS_ERROR
                    saveRewardSelection(RewardSelection.NO_REWARD_SELECTION)
                }
            }
    }

}
