package com.solrivan.services.store.shoppingcart

import com.solrivan.services.model.CBResult
import com.solrivan.services.model.cart.RewardSelection
import com.solrivan.services.model.cart.RewardSelectionError
import com.solrivan.services.model.loyalty.LoyaltyRedeemCalculatorOption
import com.solrivan.services.model.loyalty.LoyaltyRedeemCalculatorReward
import com.solrivan.services.model.loyalty.LoyaltyRedeemCalculatorSendRedeemOption
import com.solrivan.services.model.loyalty.getAllAvailableRewards
import com.solrivan.services.model.loyalty.toCartLoyalty
import com.solrivan.services.model.order.CartItem
import com.solrivan.services.model.order.Order
import com.solrivan.services.repository.LoyaltyRepository
import com.solrivan.services.util.CartRedeemHelper
import com.diamondedge.logging.logging
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

class ShoppingCartStoreImpl(
    private val loyaltyRepo: LoyaltyRepository,
) : ShoppingCartStore {

    companion object {
        private val logger = logging()
    }

    override val currentOrder: SharedFlow<Order?>

    override val cartItems: SharedFlow<List<CartItem>>

    private val _redeemRewardSelectionError = MutableStateFlow<RewardSelectionError?>(null)
    private val _redeemRefireInProgress = MutableStateFlow(false)

    /**
     * Recalculates redeemable points for the current cart and rebuilds the reward selection.
     */
    private suspend fun refireRewardsSelection(): ShoppingCartResult = cartResult {
        clearRedeemRewardSelectionError()
        _redeemRefireInProgress.tryEmit(true)
        // Snapshot taken before recalculating, because both save paths below overwrite
        // rewardSelection and the user flags must carry over from the earlier state.
        val previousRewardSelection = rewardSelection.value?.copy()
        val redeemPointsResult = calculateRedeemPoints()
        if (redeemPointsResult.isSuccess) {
            // create a new RewardSelection object with totalPointsRedeemed and override redeemableRewards
            val firstRedeemOption = redeemPointsResult.value.firstOrNull()
            logger.verbose { "firstRedeemOption is $firstRedeemOption" }

            // Blank reward IDs are dropped; no bonus rewards or no option gives an empty list.
            val previousAppliedRewards = firstRedeemOption?.bonusRewardsRedeemed
                ?.filter { it.rewardId.isNotBlank() }
                ?.map { rewardInfo ->
                    rewardInfo.rewardId
                } ?: emptyList()

            val previousAppliedRewardsRedeemables = CartRedeemHelper.getRedeemRewardSelectableListFromIncomingAppliedRewards(
                previousAppliedRewards,
                getLoyaltyAccount().getAllAvailableRewards(),
            )

            val newRewardSelection = RewardSelection(
                firstRedeemOption?.totalPointsRedeemed,
                previousAppliedRewardsRedeemables,
                previousAppliedRewardsRedeemables,
                if (previousRewardSelection?.userDidInitiateRedemption == true) {
                    firstRedeemOption
                } else null,
                firstRedeemOption,
                userDidInitiateRedemption = previousRewardSelection?.userDidInitiateRedemption ?: false,
                selectionChecked = previousRewardSelection?.selectionChecked ?: false,
                showCustomizedRewardSelection = previousRewardSelection?.showCustomizedRewardSelection ?: false,
            )

            setRewardSelection(getLoyaltyAccount().toCartLoyalty(), newRewardSelection, getAllAvailableRewards())
                .onSuccess {
                    logger.debug { "refire: save RewardSelection and success" }
                    // The in-progress flag is cleared on both success and failure of the save.
                    _redeemRefireInProgress.tryEmit(false)
                }
                .onFailure { e ->
                    logger.debug { "refire: save RewardSelection $newRewardSelection failed: $e" }
                    _redeemRefireInProgress.tryEmit(false)
                }
        } else {
            redeemPointsResult.exceptionOrNull()?.let { exception ->
                if (exception.message == "IGNORE_POINTS_WARNING_ERROR_MESSAGE") {
                    logger.error { "refire: calculateRedeemPoints: on failure found." }
                    saveRewardSelection(RewardSelection.NO_REWARD_SELECTION)
                    _redeemRefireInProgress.tryEmit(false)
                } else {
                    // On failure the points and rewards are emptied and selectionChecked is reset,
                    // but userDidInitiateRedemption and showCustomizedRewardSelection are kept.
                    val previousRewardSelectionFailed = RewardSelection(
                        null,
                        emptyList(),
                        emptyList(),
                        null,
                        null,
                        userDidInitiateRedemption = previousRewardSelection?.userDidInitiateRedemption
                            ?: false,
                        selectionChecked = false,
                        showCustomizedRewardSelection = previousRewardSelection?.showCustomizedRewardSelection
                            ?: false,
                    )

                    // The error is set before the failed selection is saved, so observers see the
                    // error when the emptied selection arrives.
                    _redeemRewardSelectionError.value = RewardSelectionError.REFIRE_CALCULATE_REDEEM_POINTS_ERROR
                    saveRewardSelection(previousRewardSelectionFailed)
                    _redeemRefireInProgress.tryEmit(false)
                }
            }
        }
    }

    private suspend fun calculateRedeemPoints(): CBResult<List<LoyaltyRedeemCalculatorOption>> {
        val cartItems = currentOrder.first()?.cartItems
        val cartLoyaltyData = getLoyaltyAccount()?.toCartLoyalty()
        val loyaltyPoints = getLoyaltyAccount()?.balance
        val maxRewardLevel = CartRedeemHelper.getMaxRewardLevel(loyaltyPoints)

        // Exit early if there are no cart items or no loyalty data
        if (cartItems.isNullOrEmpty() || cartLoyaltyData == null) {
            // An empty cart or no loyalty data returns success with no options, so refire saves a
            // selection with null points.
            return CBResult(emptyList())
        }

        // Get Reward External/Offer IDs
        val availableRewards: List<LoyaltyRedeemCalculatorReward> = getLoyaltyAccount().getAllAvailableRewards().mapNotNull { reward ->
            if (reward.externalId.isNotEmpty()) LoyaltyRedeemCalculatorReward(reward.externalId)
            else null
        }.toMutableList()

        // With no rewards to offer and a max reward level of 0, the repository call is skipped.
        if (availableRewards.isEmpty() && maxRewardLevel == 0) {
            logger.verbose { "nothing to redeem" }
            return CBResult(emptyList<LoyaltyRedeemCalculatorOption>())
        }

        val accountEmail = getLoyaltyAccount()?.email ?: ""
        // One request option is sent, carrying the max reward level as a string and every reward
        // with an external ID.
        val requestOptions = listOf(
            LoyaltyRedeemCalculatorSendRedeemOption(
                maxRewardLevel.toString(),
                availableRewards
            )
        )

        return loyaltyRepo.calculateRedeemPoints(
            accountEmail,
            requestOptions,
            cartItems
        )
    }

    override fun clearRedeemRewardSelectionError() {
        _redeemRewardSelectionError.value = null
    }
}
