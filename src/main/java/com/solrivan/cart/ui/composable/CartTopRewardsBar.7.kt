package com.solrivan.cart.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.cart.common.state.CartUiEvent
import com.solrivan.strings.R
import com.solrivan.ui.RewardSelectionState
import com.solrivan.ui.style.Padding

/**
 * The price and name strings arrive already formatted; this composable only arranges them and
 * turns taps into CartUiEvents.
 */
@Composable
fun CartTopRewardsSelectedOrUnselected(
    rewardSelectionState: RewardSelectionState,
    showCustomizedRewardSelection: Boolean,
    rewardNamesToBeRedeemed: String,
    pegsAvailable: Int,
    pegsApplied: Int,
    cartPriceSubtotal: String,
    cartPriceRedeemedRewards: String,
    subTotalMinusRedemption: String,
    inProgress: Boolean,
    dispatch: (CartUiEvent) -> Unit
) {
    val isUserSelected =
        rewardSelectionState == RewardSelectionState.USER_SELECTED
    // The prefix appears only for a user selection. Otherwise the reward names are shown bare, and
    // showCustomizedRewardSelection then has no effect on this line.
    val title =
        when {
            !isUserSelected -> rewardNamesToBeRedeemed
            showCustomizedRewardSelection -> {
                stringResource(R.string.selected) +
                    ": $rewardNamesToBeRedeemed"
            }
            else -> {
                stringResource(R.string.applied) +
                    ": $rewardNamesToBeRedeemed"
            }
        }

    // The key must include isUserSelected because the lambda captures it. Keyed on dispatch alone,
    // a stale lambda would keep sending the old toggle event after the selection changes.
    val cardClick = remember(isUserSelected, dispatch) {
        {
            // Tapping the card toggles the choice: a user-selected card sends an uncheck event,
            // anything else sends a check event.
            if (isUserSelected) {
                dispatch(CartUiEvent.RedeemTopCartSelectionUncheck)
            } else {
                dispatch(CartUiEvent.RedeemTopCartSelectionCheck)
            }
        }
    }

    val customizedTitle = if (showCustomizedRewardSelection) {
        stringResource(R.string.cart_rewards_customized_title)
    } else {
        stringResource(R.string.cart_rewards_recommended_title)
    }
    // Keyed only on dispatch, since nothing else is captured.
    val onRewardCustomizedClick = remember(dispatch) {
        { dispatch(CartUiEvent.RedeemCustomizeRewardsView) }
    }
    val rewardsLinkTextStyle = MaterialTheme.typography.body1.copy(
        color = Color.White,
        fontWeight = FontWeight.Bold,
        textDecoration = TextDecoration.Underline,
        textAlign = TextAlign.Center
    )

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .paint(
                painterResource(com.solrivan.drawables.R.drawable.redeem_background_image),
                contentScale = ContentScale.FillBounds
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Image(
            painter = painterResource(id = com.solrivan.drawables.R.drawable.cb_rewards_logo_midvaluebkg),
            contentDescription = stringResource(id = R.string.rewards_title),
            modifier = Modifier
                .width(140.dp)
                .padding(start = Padding.margin, top = 18.dp),
            contentScale = ContentScale.FillWidth
        )
        // The naming is crossed here: the customized or recommended heading goes in as title, and
        // the reward-name line built above goes in as subtitle.
        RewardChoicesCard(
            cardClick,
            title = customizedTitle,
            subtitle = title,
            selectedCard = isUserSelected,
            pegsAvailable = pegsAvailable,
            pegsApplied = pegsApplied,
            cartPriceSubtotal = cartPriceSubtotal,
            cartPriceRedeemedRewards = cartPriceRedeemedRewards,
            subTotalMinusRedemption = subTotalMinusRedemption,
            inProgress = inProgress,
            modifier = Modifier.padding(horizontal = Padding.margin, vertical = 18.dp)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = Padding.margin,
                    end = Padding.margin,
                    bottom = 24.dp
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.cart_rewards_customized_link_title),
                modifier = Modifier.clickable(
                    onClick = onRewardCustomizedClick
                ),
                style = rewardsLinkTextStyle
            )
        }
    }
}

@Preview
@Composable
private fun PreviewCartTopRewardsNoApplicableRewards() {
    CartTopRewardsNoApplicableRewards()
}

@Preview
@Composable
private fun PreviewCartTopRewardsNotLoggedIn() {
    // A remembered no-op keeps the click lambda stable across preview recompositions.
    CartTopRewardsNotLoggedIn(remember { {} })
}
