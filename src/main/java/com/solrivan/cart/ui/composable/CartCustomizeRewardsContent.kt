/*
 * Builds the full-screen Compose sheet where a shopper customizes cart rewards. It shows a close
 * button and the rewards logo, then a carousel of bonus rewards when there are any, then a
 * carousel of peg amounts, and at the bottom a footer with either a refresh link or the current
 * discount, next to an apply button. All data comes in as parameters, and every user action goes
 * out through dispatch as a CartCustomRewardUiEvent, so the composable keeps no state of its own.
 * The peg options are worked out from pegsToRedeem again on each recomposition.
 */
package com.solrivan.cart.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.cart.common.state.CartCustomRewardUiEvent
import com.solrivan.color.Functional
import com.solrivan.domain.entities.rewards.CustomerRewardData
import com.solrivan.drawables.R
import com.solrivan.services.model.cart.RedeemableReward
import com.solrivan.services.model.loyalty.LoyaltyRedeemCalculatorOption
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.CloseButton
import com.solrivan.ui.composable.PrimaryButtonSmall
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.rememberAnnotatedLinks

import java.util.ArrayList

import timber.log.Timber

/**
 * The preview wraps nothing inside the theme, so it renders a blank surface and does not call
 * CartCustomizeRewardsContent.
 */
@Preview
@Composable
private fun PreviewCartCustomizeRewardsContent() {
    SolriVanTheme {
    }
}

/**
 * Rewards Customize Content
 */
@Composable
fun CartCustomizeRewardsContent(
    dismiss: () -> Unit,
    customerRewards: List<CustomerRewardData>?,
    pegsToRedeem: Int,
    selectedPegValue: Int,
    receivedRedeemOption: LoyaltyRedeemCalculatorOption?,
    selectedRedeemRewardIds: List<RedeemableReward>?,
    recommendedRedeemRewardIds: List<RedeemableReward>?,
    needsRedeemRefresh: Boolean,
    dispatch: (CartCustomRewardUiEvent) -> Unit
) {
    // Peg options: the full amount first, then stepping down through multiples of 75
    val pegs = ArrayList<Int>()
    // The loop always ends because each pass subtracts a positive amount, either the remainder
    // modulo 75 or 75 itself. A pegsToRedeem of zero or less gives an empty list.
    var lastValue = pegsToRedeem
    while (lastValue > 0) {
        pegs.add(lastValue)
        // The first step drops to the next lower multiple of 75, and later steps go down 75 at a
        // time. For example, 200 adds 200 and subtracts 50, then adds 150 and subtracts 75, then
        // adds 75 and reaches 0, giving [200, 150, 75]. An input of 60 gives [60].
        lastValue -= lastValue.takeIf { it % 75 > 0 }
            ?.rem(75)
            ?: 75
    }

    // The column fills the whole height between the system bars. That full height is what lets the
    // Spacer further down push the footer Row to the bottom edge.
    Column(
        modifier = Modifier
            .statusBarsPadding()
            .navigationBarsPadding()
            .fillMaxWidth()
            .fillMaxHeight()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // The Box spans the full width so that CloseButton can be aligned to its end, which puts
        // it at the top-right corner.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = Padding.margin,
                    end = Padding.margin,
                    top = 30.dp
                )
        ) {
            // The button takes its color from LocalContentColor rather than a fixed color, and a
            // click only calls dismiss without dispatching any event.
            CloseButton(
                { dismiss() },
                modifier = Modifier.align(Alignment.CenterEnd),
                color = LocalContentColor.current
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = Padding.margin,
                    end = Padding.margin,
                    top = 12.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The rewards title string is used as the image's content description. A fixed width
            // of 212dp with FillWidth scales the height to keep the logo's aspect ratio.
            Image(
                painter = painterResource(R.drawable.rewards_logo),
                stringResource(com.solrivan.strings.R.string.rewards_title),
                modifier = Modifier.width(212.dp),
                contentScale = ContentScale.FillWidth
            )
        }

        // Can remove the available rewards section if there are none...users can still add pegs
        if (!customerRewards.isNullOrEmpty()) {
            // The heading semantics let screen readers jump to this section. The string is
            // resolved first and then uppercased.
            Text(
                stringResource(id = com.solrivan.strings.R.string.available_bonus_rewards).uppercase(),
                modifier = Modifier
                    .semantics { heading() }
                    .padding(
                        start = Padding.margin,
                        end = Padding.margin,
                        top = 42.dp,
                        bottom = 0.dp
                    )
                    .align(Alignment.Start),
                style = MaterialTheme.typography.h4,
                textAlign = TextAlign.Left,
            )
            Text(
                text = stringResource(id = com.solrivan.strings.R.string.rewards_deselect_label),
                modifier = Modifier
                    .padding(horizontal = Padding.margin),
                style = CBTypography.body2Medium
            )
            // These verbose logs run on every recomposition that shows the rewards section.
            Timber.v("selectedRedeemOptions = $selectedRedeemRewardIds")
            Timber.v(" recommendedRedeemOptions = $recommendedRedeemRewardIds")
            // Null selected or recommended lists are replaced with empty lists, so the carousel
            // always gets non-null lists. Inside this branch customerRewards is smart-cast to
            // non-null.
            RedeemRewardsCarouselSection(
                RedeemRewardsCarousel(
                    customerRewards, selectedRedeemRewardIds ?: emptyList(),
                    recommendedRedeemRewardIds ?: emptyList()
                ),
                dispatch
            )
        }

        // The peg heading and its explanation are shown even when there are no peg options to
        // choose from.
        Text(
            stringResource(id = com.solrivan.strings.R.string.how_many_pigs_want_to_redeem).uppercase(),
            modifier = Modifier
                .padding(
                    start = Padding.margin,
                    end = Padding.margin,
                    top = 26.dp,
                    bottom = 8.dp
                )
                .align(Alignment.Start),
            style = MaterialTheme.typography.h4,
            textAlign = TextAlign.Left,
        )
        Text(
            stringResource(id = com.solrivan.strings.R.string.pegs_will_be_applied_to_cart),
            modifier = Modifier
                .padding(
                    start = Padding.margin,
                    end = Padding.margin,
                    top = 4.dp,
                    bottom = 8.dp
                )
                .align(Alignment.Start),
            style = CBTypography.body2Medium,
            textAlign = TextAlign.Left,
        )
        // The carousel is hidden only when pegsToRedeem was zero or negative, because any positive
        // value yields at least one option.
        if (pegs.isNotEmpty()) {
            // selectedPegValue is passed through unchanged, so the carousel marks whichever value
            // the caller holds, even one that is not in pegs.
            RedeemPegsCarouselSection(pegs, selectedPegValue, dispatch)
        }
        // This disclaimer is always shown, whatever the peg options are.
        Text(
            stringResource(id = com.solrivan.strings.R.string.some_peg_redemption_unavailable_label),
            modifier = Modifier
                .padding(
                    start = Padding.margin,
                    end = Padding.margin,
                    top = 16.dp,
                    bottom = 8.dp
                )
                .align(Alignment.Start),
            style = CBTypography.body2Medium,
            textAlign = TextAlign.Left,
        )
        // The Spacer takes all leftover height in the column, which keeps the footer Row at the
        // bottom no matter how tall the sections above are.
        Spacer(modifier = Modifier.weight(1f))

        // SpaceBetween puts the refresh link or the value text at the start and the apply button
        // at the end.
        Row(
            modifier = Modifier
                .padding(
                    start = Padding.margin,
                    end = Padding.margin,
                    bottom = 44.dp
                )
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // needsRedeemRefresh chooses the left footer item. When it is true, the refresh link
            // replaces the dollar value entirely.
            if (needsRedeemRefresh) {
                val refreshForValue = stringResource(com.solrivan.strings.R.string.refresh_for_value)
                // The LinkAnnotation argument is ignored, so a click on any link in the text
                // dispatches the same RefreshForValue event.
                val handleRefreshClick: (LinkAnnotation) -> Unit = {
                    dispatch(CartCustomRewardUiEvent.RefreshForValue)
                }

                // The click handling lives in the annotated text built here, because the Text
                // below is given no click handler of its own.
                val annotatedString = rememberAnnotatedLinks(
                    text = refreshForValue,
                    onClick = handleRefreshClick
                )

                // Underline and onPrimary color are applied on top of the h5 style so the text
                // looks like a link.
                Text(
                    text = annotatedString,
                    style = MaterialTheme.typography.h5.copy(
                        textDecoration = TextDecoration.Underline,
                        color = MaterialTheme.colors.onPrimary
                    )
                )
            } else {
                // The amount is concatenated after "$" using its default string form, with no
                // currency formatting. When no redeem option has been received, the text shows
                // "$0".
                val redeemDollars = stringResource(
                    id = com.solrivan.strings.R.string.reward_value,
                    "$" + if(receivedRedeemOption != null)
                        receivedRedeemOption.totalDiscountAmount else 0
                )
                Text(
                    text = redeemDollars,
                    color = Functional.Dark_Carrot,
                    textAlign = TextAlign.Left,
                    style = MaterialTheme.typography.h6,
                )
            }
            // The button always dispatches ApplyRewards, even while a refresh is pending, and its
            // size is fixed at 44 by 186 dp.
            PrimaryButtonSmall(
                stringResource(id = com.solrivan.strings.R.string.apply_rewards),
                modifier = Modifier
                    .height(44.dp)
                    .width(186.dp),
                onClick = {
                    dispatch(CartCustomRewardUiEvent.ApplyRewards)
                },
                style = MaterialTheme.typography.h5

            )
        }
    }
}
