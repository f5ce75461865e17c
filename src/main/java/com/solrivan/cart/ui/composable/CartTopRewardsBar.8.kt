package com.solrivan.cart.ui.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.solrivan.services.model.loyalty.AccountStatus
import com.solrivan.ui.RewardSelectionState
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.placeholder.loyaltyPlaceholder

// Preview composables that render the rewards bar in its various states.

@Composable
private fun PreviewCartTopRewardsUserIsLoggedInNoRewardsYet() {
    CartTopRewardsUserIsLoggedInNoRewardsYet()
}

@Composable
private fun PreviewCartTopRewardsRedeemNow() {
    CartTopRewardsRedeemNow(dispatch = {})
}

@Composable
private fun PreviewCartTopRewardsSelected() {
    // The three prices agree: the 4.56 maximum minus the 1.22 selected leaves the 3.34 shown as
    // left over.
    CartTopRewardsSelectedOrUnselected(
        rewardSelectionState = RewardSelectionState.USER_SELECTED,
        isCelebrationActive = false,
        rewardsName = "Test Rewards Names",
        selectedPoints = 125,
        availablePoints = 75,
        maxSubtotalPrice = "$4.56",
        selectedSubtotalPrice = "$1.22",
        leftOverAfterRewardsPrice = "$3.34",
        isUpdatingCartWithRewards = false,
        onEvent = {},
    )
}

@Composable
private fun PreviewCartTopRewardsUnselected() {
    // With nothing selected, the selected price is 0.00, so the whole 4.56 is left over.
    CartTopRewardsSelectedOrUnselected(
        rewardSelectionState = RewardSelectionState.USER_UNSELECTED,
        isCelebrationActive = false,
        rewardsName = "Test Rewards Names",
        selectedPoints = 125,
        availablePoints = 75,
        maxSubtotalPrice = "$4.56",
        selectedSubtotalPrice = "$0.00",
        leftOverAfterRewardsPrice = "$4.56",
        isUpdatingCartWithRewards = false,
        onEvent = {},
    )
}

/**
 * Shared base for the variants below. Each one overrides only one or two of these defaults.
 */
@Composable
private fun PreviewCartTopRewardsBar(
    empty: Boolean = false,
    rewardsStatus: AccountStatus? = AccountStatus.UNKNOWN,
    accountLoading: Boolean = false,
) {
    CbPreviewSurface {
        // Prices follow the same rule: 12.75 minus 5.11 leaves 7.64. Every variant is logged in
        // with no reward chosen. Only emptiness, account status and loading change.
        CartTopRewardsBar(
            selectedRewardsId = null,
            selectedRewardsName = null,
            selectedPointsCost = 75,
            isInitEmptyCart = empty,
            isLoggedIn = true,
            rewardSelectionState = RewardSelectionState.NO_USER_SELECTION,
            accountStatus = rewardsStatus,
            isCelebrationActive = false,
            isUpdatingCartWithRewards = false,
            selectedPoints = 100,
            availablePoints = 75,
            maxSubtotalPrice = "$12.75",
            selectedSubtotalPrice = "$5.11",
            leftOverAfterRewardsPrice = "$7.64",
            brandSupportsCarryout = false,
            onRewardsRedeemClick = { },
            onEvent = {},
            modifier = Modifier.loyaltyPlaceholder(
                visible = accountLoading,
            ),
        )
    }
}

@Composable
private fun PreviewCartTopRewardsBarEmpty() {
    PreviewCartTopRewardsBar(empty = true)
}

@Composable
private fun PreviewCartTopRewardsAccountLoading() {
    // Loading is shown by the placeholder modifier drawn over the whole bar, not by a bar
    // parameter.
    PreviewCartTopRewardsBar(accountLoading = true)
}

@Composable
private fun PreviewCartTopRewardsBarPaused() {
    PreviewCartTopRewardsBar(
        rewardsStatus = AccountStatus.PAUSED,
    )
}

@Composable
private fun PreviewCartTopRewardsBarEmptyPaused() {
    // Combines both overrides to show an empty cart with a paused account.
    PreviewCartTopRewardsBar(
        empty = true,
        rewardsStatus = AccountStatus.PAUSED,
    )
}
