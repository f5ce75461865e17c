/*
 * Applies a reward selection to the cart. Selected rewards are split by whether they carry a
 * coupon code, and peg rewards are found by matching points to the redeemed total. The reward ids
 * and coupon codes are then sent with the account data to cartRepo.setLoyaltyData, and the result
 * goes to postOrder. The selection is saved only when the builder recorded no errors.
 */
package com.solrivan.services.store.shoppingcart

import com.solrivan.services.model.cart.RedeemableReward
import com.solrivan.services.model.cart.RewardSelection
import com.solrivan.services.store.shoppingcart.builder.CbResultBuilder
import com.solrivan.services.store.shoppingcart.model.CartLoyaltyData

internal suspend fun ShoppingCartStoreImpl.setRewardSelectionBlock(
    builder: CbResultBuilder,
    selection: RewardSelection?,
    availableRewards: List<RedeemableReward>?,
    loyaltyData: CartLoyaltyData?
) {
    // Rewards with a null coupon code are selected by id, and the rest are applied by coupon code.
    // A null selection gives two empty lists.
    val (rewardsWithoutCoupon, rewardsWithCoupon) = selection?.selectedRewards?.partition {
        it.couponCode == null
    } ?: Pair(emptyList<RedeemableReward>(), emptyList())

    ShoppingCartStoreImpl.logger.debug {
        "setRewardSelection loyaltyData: $loyaltyData, selection: $selection, availableRewards: $availableRewards"
    }

    // check peg rewards
    val selectedPegs = selection?.selectedRedeemOption?.totalPointsRedeemed ?: 0
    // For example, a total of 500 points keeps only the available rewards worth exactly 500
    // points. A zero or missing total selects no pegs.
    val rewardPegs = if (selectedPegs > 0 && availableRewards != null) {
        availableRewards.filter { it.points == selectedPegs }
    } else {
        emptyList()
    }
    ShoppingCartStoreImpl.logger.debug { "setRewardSelection selectedPegs: $selectedPegs, pegRewards, $rewardPegs" }

    // add all of the reward ids to set as select, includes peg rewards
    val rewardIds = rewardsWithoutCoupon.mapNotNull { it.rewardId } + rewardPegs.mapNotNull { it.rewardId }

    // A nonzero peg total with no reward ids at all stops here, before any repository call.
    if (selectedPegs != 0 && rewardIds.isEmpty()) {
        ShoppingCartStoreImpl.logger.error {
            "setRewardSelection No reward ids found for $selectedPegs peg reward, cannot continue."
        }
        builder.errors.add("Something went wrong!")
        return
    }

    val accountId = loyaltyData?.loyaltyAccountId ?: ""
    val email = loyaltyData?.loyaltyAccountEmail ?: ""

    val discountAmount = selection?.selectedRedeemOption?.totalDiscountAmount ?: 0.0
    val validationId = selection?.selectedRedeemOption?.validationText ?: ""
    val couponCodes = rewardsWithCoupon.mapNotNull { it.couponCode }

    val result = builder.checkCart(
        cartRepo.setLoyaltyData(
            accountId,
            email,
            discountAmount,
            validationId,
            rewardIds,
            couponCodes
        )
    )
    postOrder(result)

    // postOrder runs even on failure, but saveRewardSelection runs only when no errors were added.
    if (builder.errors.isNotEmpty()) {
        ShoppingCartStoreImpl.logger.error { "setLoyaltyData failed: ${builder.errors}" }
        return
    }

    saveRewardSelection(selection)
}
