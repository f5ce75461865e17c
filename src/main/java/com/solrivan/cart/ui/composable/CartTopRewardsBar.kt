package com.solrivan.cart.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.solrivan.cart.common.state.CartUiEvent
import com.solrivan.domain.entities.rewards.CustomerRewardData
import com.solrivan.services.model.loyalty.AccountStatus
import com.solrivan.services.model.loyalty.LoyaltyRedeemCalculatorOption
import com.solrivan.strings.R
import com.solrivan.ui.RewardSelectionState
import com.solrivan.ui.style.Padding

// Top rewards bar of the cart, which picks the right rewards message or control
// for the current cart and account state.
@Composable
fun CartTopRewardsBar(
    applicableRewards: List<CustomerRewardData>?,
    receivedRedeemOption: LoyaltyRedeemCalculatorOption?,
    pegCount: Int?,
    cartIsEmpty: Boolean,
    isNewOrder: Boolean,
    rewardSelectionState: RewardSelectionState,
    rewardsStatus: AccountStatus,
    userLoggedIn: Boolean,
    showCustomizedRewardSelection: Boolean,
    pegsAvailable: Int,
    pegsApplied: Int,
    cartPriceSubtotal: String,
    cartPriceRedeemedRewards: String,
    subTotalMinusRedemption: String,
    inProgress: Boolean,
    onNavigate: (String) -> Unit,
    dispatch: (CartUiEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // A null pegCount counts as zero pegs.
    val hasPegs = (pegCount ?: 0) > 0
    val redeemCartItems = receivedRedeemOption?.cartItems
    // This comes from the redeem option's cart items, not the cartIsEmpty argument, so a null
    // option also counts as empty.
    val isCartEmpty = redeemCartItems.isNullOrEmpty()
    val noRewards = !hasPegs && applicableRewards.isNullOrEmpty()

    // If two rewards share an externalId, the later display name wins.
    val rewardIdToName = applicableRewards?.associate { it.externalId to it.displayName }

    val bonusRewardsRedeemed = receivedRedeemOption?.bonusRewardsRedeemed
    val hasBonusRewards = bonusRewardsRedeemed?.isNotEmpty() == true
    val pegsRedeemed = receivedRedeemOption?.totalPointsRedeemed ?: 0

    // Null applicableRewards gives "" even if pegs were redeemed. Unknown or blank reward names
    // are skipped, e.g. two named rewards and 3 pegs give "A, B, 3 <pegs label>".
    val redeemedRewardsText = rewardIdToName?.let { nameMap ->
        buildString {
            bonusRewardsRedeemed?.forEach { reward ->
                val displayName = nameMap[reward.rewardId]
                if (!displayName.isNullOrEmpty()) {
                    if (isNotEmpty()) append(", ")
                    append(displayName)
                }
            }
            if (pegsRedeemed > 0) {
                if (isNotEmpty()) append(", ")
                val pegsLabel = stringResource(R.string.pegs)
                append("$pegsRedeemed $pegsLabel")
            }
        }
    } ?: ""

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = Padding.margin, bottom = Padding.margin),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Branch order matters: an empty cart is checked before the paused status, so an empty
        // cart always shows the empty-cart content, and a paused account with items shows only the
        // paused message.
        when {
            // Cart is empty
            cartIsEmpty -> {
                // With an empty cart, a paused account gets the paused message above the
                // empty-cart content, not instead of it.
                if (rewardsStatus == AccountStatus.PAUSED) {
                    CartTopRewardsPaused()
                }
                CartTopRewardsEmpty(isNewOrder = isNewOrder, onNavigate = onNavigate)
            }
            // Rewards are paused
            rewardsStatus == AccountStatus.PAUSED -> {
                CartTopRewardsPaused()
            }
            // Cart has items and rewards are not paused
            else -> {
                when (rewardSelectionState) {
                    RewardSelectionState.USER_SELECTED,
                    RewardSelectionState.USER_UNSELECTED -> {
                        CartTopRewardsSelectedOrUnselected(
                            rewardSelectionState = rewardSelectionState,
                            showCustomizedRewardSelection = showCustomizedRewardSelection,
                            redeemedRewardsText = redeemedRewardsText,
                            pegsAvailable = pegsAvailable,
                            pegsApplied = pegsApplied,
                            cartPriceSubtotal = cartPriceSubtotal,
                            cartPriceRedeemedRewards = cartPriceRedeemedRewards,
                            subTotalMinusRedemption = subTotalMinusRedemption,
                            inProgress = inProgress,
                            dispatch = dispatch
                        )
                    }
                    RewardSelectionState.NO_USER_SELECTION -> {
                        // The redeem prompt needs rewards, something actually redeemed, and cart
                        // items in the redeem option; missing any one falls through.
                        if (!noRewards && (hasBonusRewards || pegsRedeemed > 0) && !isCartEmpty) {
                            CartTopRewardsRedeemNow(dispatch)
                        } else if (noRewards) {
                            if (userLoggedIn) {
                                CartTopRewardsUserIsLoggedInNoRewardsYet()
                            } else {
                                CartTopRewardsNotLoggedIn(dispatch)
                            }
                        } else {
                            // Rewards exist but nothing is redeemable yet, so the same message as
                            // the logged-in no-rewards case is shown.
                            CartTopRewardsUserIsLoggedInNoRewardsYet()
                        }
                    }
                }
            }
        }
    }
}
