/*
 * Draws the checkout rewards summary inside a constraint layout scope: an info icon, an optional
 * star with a pegs count box, and a column with the rewards logo and a status message. Each
 * invocation marks the content tracker, records the composition source if it is still unknown,
 * resets the scope and creates fresh references before emitting children. Constraint lambdas come
 * from the top-level functions and are remembered against the references they take. The message is
 * chosen from the cart reward earn status, and a missing text becomes an empty string.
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.solrivan.services.store.shoppingcart.model.CartRewardEarnStatus
import com.solrivan.services.store.shoppingcart.model.CartRewardPoints
import com.solrivan.typography.CBTypography
import kotlinx.coroutines.channels.Channel
import com.solrivan.drawables.R as DrawablesR
import com.solrivan.strings.R as StringsR

/**
 * Holds all inputs needed for one pass of the content, so the summary can be emitted by calling
 * the instance like a composable function.
 */
internal class PegsRewardsSummaryConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Unit>,
    private val start: MutableState<Unit>,
    private val end: MutableState<Unit>,
    private val showStar: Boolean,
    private val pegs: Int,
    private val cartRewardPoints: CartRewardPoints,
    private val maxTransactionsText: String?,
    private val pegLimitText: String?
) {
    @Composable
    operator fun invoke() {
        // Signals that the content has been (re)composed
        contentTracker.value = Unit
        // Only the first composition claims the source as Content, so a value set elsewhere is
        // never overwritten here.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clearing the scope before createRefs makes each recomposition start from an empty set of
        // references and constraints instead of adding to the previous pass.
        scope.reset()
        // Four references are always created, even when the star and pegs box are hidden.
        val (star, infoIcon, pegsBox, container) = scope.createRefs()
        Icon(
            painterResource(id = DrawablesR.drawable.ic_pegs_info),
            null,
            scope.constrainAs(Modifier, infoIcon, PegsRewardsInfoIconConstraint),
            MaterialTheme.colors.onSurface
        )

        // When showStar is false, neither the star nor the pegs box is emitted, so their
        // references stay unattached.
        if (showStar) {
            Image(
                painterResource(id = DrawablesR.drawable.ic_rewards_star),
                contentDescription = null,
                modifier = scope.constrainAs(
                    Modifier,
                    star,
                    remember(infoIcon) { PegsRewardsStarConstraint(infoIcon) }
                )
            )
            // The box has a fixed 54 dp height, so the 30 sp number and the label below it share
            // that space through their bottom paddings.
            Box(modifier = scope.constrainAs(
                Modifier,
                pegsBox,
                remember(star) { PegsRewardsPegsBoxConstraint(star) }
            ).height(54.dp)) {
                // A positive count, such as 3, shows "3" with the uppercase pegs label beneath it;
                // zero or a negative count shows the pegs_enjoy text instead.
                if (pegs > 0) {
                    Text(
                        text = pegs.toString(),
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(bottom = 10.dp),
                        fontSize = 30.sp,
                        fontWeight = FontWeight.Black,
                        style = MaterialTheme.typography.body1,
                    )
                    Text(
                        text =  stringResource(id = StringsR.string.pegs).uppercase(),
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 4.dp),
                        fontWeight = FontWeight.Black,
                        style = MaterialTheme.typography.body2,
                    )
                } else {
                    Text(
                        text = stringResource(id = StringsR.string.pegs_enjoy),
                        modifier = Modifier
                            .align(Alignment.Center),
                        style = MaterialTheme.typography.h3
                    )
                }


            }
        }
        // The column's constraint is rebuilt only when showStar or the star reference changes.
        Column(
            modifier = scope.constrainAs(
                Modifier,
                container,
                remember(showStar, star) { PegsRewardsColumnConstraint(showStar, star) }
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = DrawablesR.drawable.rewards_logo),
                contentDescription = stringResource(id = StringsR.string.rewards_title),
                modifier = Modifier.height(38.dp)
            )
            val text = when (cartRewardPoints.earnStatus) {
                CartRewardEarnStatus.REACHED_POINT_LIMIT -> {
                    // A supplied pegLimitText takes priority; otherwise the message is formatted
                    // with the cart's maxPoints.
                    pegLimitText
                        ?: stringResource(id = StringsR.string.pegs_max_reached, cartRewardPoints.maxPoints)
                }

                CartRewardEarnStatus.EARN_PARTIAL -> {
                    stringResource(id = StringsR.string.pegs_earn_partial, cartRewardPoints.maxPoints)
                }

                CartRewardEarnStatus.DAILY_TRANSACTION_LIMIT -> {
                    // This text may be null, in which case the trailing elvis turns it into an
                    // empty message.
                    maxTransactionsText
                }

                CartRewardEarnStatus.FULLY_DISCOUNTED -> {
                    stringResource(id = StringsR.string.pegs_your_order_is_on_house)
                }

                else -> {
                    // Every status not matched above shows the standard earn message, formatted
                    // with the pegs count.
                    stringResource(id = StringsR.string.pegs_you_will_earn_pegs_for_order, pegs)
                }
            } ?: ""
            Text(
                text = text,
                modifier = Modifier
                    .padding(top = 5.dp, bottom = 0.dp),
                textAlign = TextAlign.Center,
                style = CBTypography.body2Medium,
            )
        }
        // Runs after the composition is applied, leaving the scope cleared again for the next
        // pass.
        SideEffect {
            scope.reset()
        }
    }
}

internal val PegsRewardsInfoIconConstraint: ConstrainScope.() -> Unit = {
}

/**
 * Called inside remember keyed on the reference, so one lambda is reused while that reference
 * stays the same.
 */
internal fun PegsRewardsStarConstraint(infoIcon: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
}

internal fun PegsRewardsPegsBoxConstraint(star: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
}

internal fun PegsRewardsColumnConstraint(
    showStar: Boolean,
    star: ConstrainedLayoutReference
): ConstrainScope.() -> Unit = {
}
