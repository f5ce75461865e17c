/*
 * Lays out a pegs rewards summary inside the caller's ConstraintLayout from four references made
 * by one createRefs call. The info icon is pinned to the parent's top end. When showEarnNoPegs is
 * set, a star image sits below the icon with a 54 dp box laid over the star's bounds, showing
 * either the peg count or a fallback message. The column with the rewards logo and status text is
 * anchored under the star, or to the parent's top when the star is skipped. The status text is
 * chosen from the cart's earn status and may come from a caller-supplied text or from a string
 * resource.
 */
package com.solrivan.ui.composable.checkout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.solrivan.drawables.R
import com.solrivan.services.store.shoppingcart.model.CartRewardEarnStatus
import com.solrivan.services.store.shoppingcart.model.CartRewardPoints
import com.solrivan.strings.R as StringsR
import com.solrivan.typography.CBTypography

/**
 * The pegs summary laid out in the enclosing ConstraintLayout: the info icon at the top end, the
 * star with the peg count when [showEarnNoPegs] is set, then the rewards logo and the earn status
 * message.
 */
@Composable
fun ConstraintLayoutScope.PegsRewardsConstraints(
    showEarnNoPegs: Boolean,
    pegs: Int,
    cartRewardPoints: CartRewardPoints,
    maxTransactionsText: String?,
    pegLimitText: String?,
) {
    // Create references for the composable
    val (star, icon, box, column) = createRefs()

    // Kept as a named constraint block and handed to constrainAs below; it pins the icon to the
    // parent's top end with no margin.
    val iconComposable: ConstrainScope.() -> Unit = {
        top.linkTo(parent.top)
        end.linkTo(parent.end)
    }

    Icon(
        painter = painterResource(id = R.drawable.ic_pegs_info),
        contentDescription = null,
        modifier = Modifier.constrainAs(ref = icon, constrainBlock = iconComposable),
        tint = MaterialTheme.colors.onSurface
    )

    // The star and its overlay box are only laid out when showEarnNoPegs is set. Otherwise the
    // column moves up to the parent's top.
    if (showEarnNoPegs) {

        // Constrain the star image below the info icon
        Image(
            painter = painterResource(id = R.drawable.ic_rewards_star),
            contentDescription = null,
            modifier = Modifier.constrainAs(
                ref = star,
                constrainBlock = {
                    top.linkTo(icon.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
            )
        )

        // Constrain the box over the star
        Box(
            modifier = Modifier.constrainAs(
                ref = box,
                constrainBlock = {
                    top.linkTo(star.top)
                    bottom.linkTo(star.bottom)
                    start.linkTo(star.start)
                    end.linkTo(star.end)
                }
            ).height(54.dp)
        ) {
            // Only a positive count is shown as a number. A pegs value of zero or below shows the
            // pegs_enjoy message instead, so pegs = 0 never reads "0 PEGS".
            if (pegs > 0) {
                // The count sits at the box's center, and its 10 dp bottom padding lifts it above
                // the uppercase label pinned to the box's bottom center.
                Text(
                    text = pegs.toString(),
                    style = MaterialTheme.typography.body1,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(bottom = 10.dp),
                    fontSize = 30.sp,
                    fontWeight = FontWeight.Black
                )
                Text(
                    text = stringResource(id = StringsR.string.pegs).uppercase(),
                    style = MaterialTheme.typography.body2,
                    fontWeight = FontWeight.Black,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 4.dp)
                )
            } else {
                Text(
                    text = stringResource(id = StringsR.string.pegs_enjoy),
                    style = MaterialTheme.typography.h3,
                    modifier = Modifier
                        .align(Alignment.Center)
                )
            }
        }
    }

    // The block is remembered with showEarnNoPegs and star as keys, so it is rebuilt when the star
    // appears or disappears. The star reference is only constrained while showEarnNoPegs is set,
    // which is why the column links to star.bottom only in that case.
    val columnComposable: ConstrainScope.() -> Unit = remember(showEarnNoPegs, star) {
        {
            if (showEarnNoPegs) {
                top.linkTo(star.bottom)
            } else {
                top.linkTo(parent.top)
            }
            // Linking both start and end to the parent centers the column horizontally, in the
            // same way the star is centered.
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }

    // Rewards logo and earn status message
    Column(
        modifier = Modifier.constrainAs(ref = column, constrainBlock = columnComposable),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally

    ) {
        Image(
            painter = painterResource(id = R.drawable.rewards_logo),
            contentDescription = stringResource(id = StringsR.string.rewards_title),
            modifier = Modifier.height(38.dp)
        )

        // The branches follow the cart's earn status. With DAILY_TRANSACTION_LIMIT and a null
        // maxTransactionsText, the text is empty. EARN_PARTIAL fills in
        // cartRewardPoints.maxPoints. Any status not listed falls through to the "you will earn"
        // message with pegs, for example 12 becomes that message with 12 filled in.
        val text = when (cartRewardPoints.earnStatus) {
            CartRewardEarnStatus.DAILY_TRANSACTION_LIMIT -> maxTransactionsText ?: ""
            CartRewardEarnStatus.FULLY_DISCOUNTED -> stringResource(id = StringsR.string.pegs_your_order_is_on_house)
            CartRewardEarnStatus.EARN_PARTIAL -> stringResource(
                id = StringsR.string.pegs_earn_partial,
                cartRewardPoints.maxPoints
            )
            // A non-null pegLimitText wins. Otherwise the pegs_max_reached resource is formatted
            // with maxPoints.
            CartRewardEarnStatus.REACHED_POINT_LIMIT ->
                pegLimitText ?: stringResource(id = StringsR.string.pegs_max_reached, cartRewardPoints.maxPoints)

            else -> stringResource(id = StringsR.string.pegs_you_will_earn_pegs_for_order, pegs)
        }

        // The 5 dp top padding separates the status text from the 38 dp logo above it.
        Text(
            text = text,
            style = CBTypography.body2Medium,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 5.dp)
        )
    }
}
