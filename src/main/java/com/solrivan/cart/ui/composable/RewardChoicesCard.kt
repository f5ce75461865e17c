/*
 * Renders a selectable card for a reward choice that shows its title, subtitle, remaining pegs and
 * the cart subtotal. Once the choice is selected and the redeemed amount is nonzero, the subtotal
 * is struck through and shown next to a reduced total. The caller supplies every amount as a
 * preformatted string, and only the redeemed amount is parsed, to decide which of the two layouts
 * to draw. An in-progress flag dims the card surface and title and overlays a spinner. The preview
 * functions feed one fixed cart into the card and vary selection, progress and subtitle length.
 */
package com.solrivan.cart.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solrivan.color.Secondary
import com.solrivan.core.roundOffDecimalCeiling
import com.solrivan.strings.R
import com.solrivan.ui.composable.SelectedCornerCard
import com.solrivan.ui.composable.preview.CbPreviewSurface

@Composable
fun RewardChoicesCard(
    onClick: () -> Unit,
    title: String,
    subtitle: String,
    selected: Boolean,
    pegsAvailable: Int,
    pegsApplied: Int,
    cartPriceSubtotal: String,
    cartPriceRedeemedRewards: String,
    subTotalMinusRedemption: String,
    inProgress: Boolean,
    modifier: Modifier = Modifier
) {
    // Drop the leading currency symbol before parsing the amount
    val redeemedRewards = cartPriceRedeemedRewards.substring(1).toDouble().roundOffDecimalCeiling()
    // The struck-through layout needs both conditions: an unselected card, or a selected one whose
    // redeemed amount works out to 0.0, keeps the plain subtotal. With "$1.17" the parse gives
    // 1.17, so a selected card switches layouts. The string must be a one-character prefix
    // followed by a number, since this parse runs on every recomposition.
    val hasRewards = selected && redeemedRewards != 0.0

    // Applied pegs count against the balance only while this card is selected. With the preview's
    // 250 available and 75 applied, a selected card shows 175 and an unselected one shows 250.
    val pegsRemaining: Int = if (selected) (pegsAvailable - pegsApplied) else pegsAvailable

    // While a request is in progress the surface is drawn at 80% alpha, which dims the card behind
    // the spinner drawn at the end.
    val backgroundColor = if (inProgress) {
        MaterialTheme.colors.surface.copy(alpha = 0.8f)
    } else {
        MaterialTheme.colors.surface
    }

    SelectedCornerCard(
        onClick = onClick,
        selected = selected,
        modifier = modifier,
        backgroundColor = backgroundColor,
        contentColor = MaterialTheme.colors.onSurface,
    ) {

        // The column is at least 88dp tall, and IntrinsicSize.Min sizes its height to the smallest
        // height its children need.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 88.dp)
                .height(IntrinsicSize.Min)
                .padding(
                    start = 12.dp,
                    top = 16.dp,
                    bottom = 16.dp,
                    end = 12.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                modifier = Modifier.padding(end = 16.dp),
                text = title,
                color = if (inProgress) Secondary.DarkGray else MaterialTheme.colors.onSurface,
                style = MaterialTheme.typography.h5,
                lineHeight = 21.sp,
            )
            Text(
                text = subtitle,
                style = MaterialTheme.typography.body1,
            )
            // This row has a fixed 20dp height and merges its children's semantics. Accessibility
            // services therefore read the peg count, the icon's description and, when no rewards
            // apply, the subtotal as one element.
            Row(modifier = Modifier
                .height(20.dp)
                .semantics(mergeDescendants = true) {},
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.pegs_remaining) + ": $pegsRemaining",
                    style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.W700)
                )
                Image(
                    painter = painterResource(id = com.solrivan.drawables.R.drawable.icon_peg),
                    contentDescription = stringResource(R.string.menu_peg_reward_description),
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .height(16.dp),
                    contentScale = ContentScale.FillHeight,
                )

                // Without redeemed rewards the subtotal sits in the peg row with no decoration.
                // Otherwise it moves to its own row below.
                if (!hasRewards) {
                    Text(
                        text = stringResource(R.string.subtotal) + ":",
                        modifier = Modifier.padding(horizontal = 4.dp),
                        style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.W700),
                    )
                    Text(
                        text = cartPriceSubtotal,
                        fontSize = 18.sp,
                        modifier = Modifier.padding(horizontal = 4.dp),
                        style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.W700),
                        textDecoration = TextDecoration.None,
                    )
                }
            }

            // The original subtotal is struck through and followed by subTotalMinusRedemption in a
            // fixed color. The card does not compute that total, so the caller must keep it
            // consistent with the other two amounts, as in the preview, where 4.57 minus 1.17
            // gives 3.40.
            if (hasRewards) {
                Row(modifier = Modifier.semantics(mergeDescendants = true) {},
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top) {
                    Text(
                        text = stringResource(R.string.subtotal) + ":",
                        modifier = Modifier.padding(0.dp),
                        style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.W700),
                    )
                    Text(
                        text = cartPriceSubtotal,
                        fontSize = 18.sp,
                        modifier = Modifier.padding(horizontal = 4.dp),
                        style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.W700),
                        textDecoration = TextDecoration.LineThrough,
                    )
                    Text(
                        text = subTotalMinusRedemption,
                        color = Color(0xFFC94D22),
                        fontSize = 18.sp,
                        modifier = Modifier.padding(horizontal = 4.dp),
                        style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.W700),
                    )
                }
            }
        }
        // The spinner is declared after the column, so it draws above it, centered in the card's
        // content. onClick stays wired to the card while the spinner shows.
        if (inProgress) {
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(4.dp)
                    .size(24.dp)
                    .align(Alignment.Center),
                backgroundColor = MaterialTheme.colors.onPrimary
            )
        }
    }
}


/**
 * This is the shared preview body, with fixed amounts in the format the card expects. The defaults
 * describe a selected, idle card, so each annotated preview below overrides at most one argument.
 */
@Composable
fun PreviewRewardChoicesCard(
    title: String = "your recommended reward choices:",
    subtitle: String = "Free Dessert Reward, Free Entree Reward",
    selected: Boolean = true,
    inProgress: Boolean = false,
): Unit = CbPreviewSurface {
    RewardChoicesCard(
        onClick = { /* no - op */ },
        title = title,
        subtitle = subtitle,
        selected = selected,
        pegsAvailable = 250,
        pegsApplied = 75,
        cartPriceSubtotal = "$4.57",
        cartPriceRedeemedRewards = "$1.17",
        subTotalMinusRedemption = "$3.40",
        inProgress = inProgress,
        modifier = Modifier.padding(10.dp)
    )
}

@Preview
@Composable
fun PreviewRewardChoicesCardSelected(): Unit = PreviewRewardChoicesCard()

@Preview
@Composable
fun PreviewRewardChoicesCardSelectedInProgress(): Unit = PreviewRewardChoicesCard(inProgress = true)

/**
 * Unselected, the peg count ignores the 75 applied pegs, and the subtotal stays in the peg row
 * without strikethrough.
 */
@Preview
@Composable
fun PreviewRewardChoicesCardUnselected(): Unit = PreviewRewardChoicesCard(selected = false)

/**
 * This subtitle is long enough to wrap onto several lines, growing the column past its 88dp
 * minimum height.
 */
@Preview
@Composable
fun PreviewRewardChoicesCardLongSubtitle(): Unit = PreviewRewardChoicesCard(
    subtitle = "Free Dessert Reward, Free Entree Reward, Free Something Reward, More Long Free Reward",
)
