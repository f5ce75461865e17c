/*
 * Shows a reward-points summary card, or nothing when no CartRewardPoints are given. The main
 * composable derives one flag, showEarnNoPegs, from the points to be earned and whether a
 * max-transactions message exists. It then passes that flag with the raw values into
 * PegsRewardsConstraints inside a full-width ConstraintLayout. Tapping anywhere on the card calls
 * onInfoClick. The four previews cover the earning, null, zero-points and max-transactions cases.
 */
package com.solrivan.ui.composable.checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.solrivan.services.store.shoppingcart.model.CartRewardEarnStatus
import com.solrivan.services.store.shoppingcart.model.CartRewardPoints
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.style.CornerRadius

/**
 * The opt-in is required because the Material Card overload that takes onClick is marked
 * experimental.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PegsRewardsDisplaySummaryContent(
    cartRewardPoints: CartRewardPoints?,
    onInfoClick: () -> Unit,
    pegLimitText: String?,
    maxTransactionsText: String? = null,
) {
    // Null points means the composable emits nothing at all, so no card, padding or click target
    // appears.
    cartRewardPoints ?: return
    val cartPointsToBeEarned = cartRewardPoints.cartPointsToBeEarned
    // For example, 123 points with no max-transactions text gives true, while 0 points, or 123
    // points with that text set, gives false.
    val showEarnNoPegs = cartPointsToBeEarned > 0 && maxTransactionsText == null

    // The top padding sits outside the card, spacing it from the content above.
    Card(
        onClick = onInfoClick,
        modifier = Modifier.padding(top = 12.dp),
        shape = RoundedCornerShape(CornerRadius.large),
        elevation = 2.dp,
    ) {
        ConstraintLayout(modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.background)) {
            // The arguments are positional, so their order must match PegsRewardsConstraints'
            // parameter order.
            PegsRewardsConstraints(
                showEarnNoPegs,
                cartPointsToBeEarned,
                cartRewardPoints,
                maxTransactionsText,
                pegLimitText
            )
        }
    }
}

@Preview
@Composable
private fun PreviewPegsRewardsDisplaySummaryContent() {
    SolriVanTheme {
        PegsRewardsDisplaySummaryContent(
            cartRewardPoints = CartRewardPoints(
                maxPoints = 12,
                balance = 8,
                cartPointsToBeEarned = 123,
                earnStatus = CartRewardEarnStatus.EARN_FULL
            ),
            onInfoClick = { },
            pegLimitText = "Max # of 100 Pegs  Earned",
        )
    }
}

/**
 * Because cartRewardPoints is null, this preview renders empty despite its pegLimitText.
 */
@Preview
@Composable
private fun PreviewPegsRewardsDisplaySummaryContentMaxPegs() {
    SolriVanTheme {
        PegsRewardsDisplaySummaryContent(
            cartRewardPoints = null,
            onInfoClick = { },
            pegLimitText = "You've reached the Max Pegs Earned",
            maxTransactionsText = null
        )
    }

}

@Preview
@Composable
private fun PreviewPegsRewardsDisplaySummaryContentEarnNoPegs() {
    SolriVanTheme {
        PegsRewardsDisplaySummaryContent(
            cartRewardPoints = CartRewardPoints(
                maxPoints = 12,
                balance = 11,
                cartPointsToBeEarned = 0,
                earnStatus = CartRewardEarnStatus.EARN_FULL
            ),
            onInfoClick = { },
            pegLimitText = "Max # of 15 Pegs  Earned",
        )
    }

}

/**
 * maxTransactionsText forces showEarnNoPegs to false even though 123 points are to be earned.
 */
@Preview
@Composable
private fun PreviewPegsRewardsDisplaySummaryContentOrderIsOnHouse() {
    SolriVanTheme {
        PegsRewardsDisplaySummaryContent(
            cartRewardPoints = CartRewardPoints(
                maxPoints = 12,
                balance = 8,
                cartPointsToBeEarned = 123,
                earnStatus = CartRewardEarnStatus.EARN_FULL
            ),
            onInfoClick = { },
            pegLimitText = null,
            maxTransactionsText = "Maximum transactions have been reached to earn Pegs."
        )
    }

}
