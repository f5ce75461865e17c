/*
 * Renders the rewards area at the top of the cart. CartTopRewardsBar derives a few flags and a
 * comma-separated list of redeemed reward names from the redeem option and the applicable rewards.
 * It then picks exactly one branch: the empty-cart banner (with the paused row above it when
 * rewards are paused), the paused row, the selection card, or one of the redeem-now, no-rewards or
 * sign-in banners. The child composables take no cart state of their own. Their buttons and links
 * only report intent upward through dispatch or onNavigate, so the caller owns every state change.
 * Preview functions at the end feed fixed sample values into the same composables.
 */
package com.solrivan.cart.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalContentColor
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solrivan.cart.common.state.CartUiEvent
import com.solrivan.color.Functional
import com.solrivan.color.Tertiary
import com.solrivan.domain.entities.rewards.CustomerRewardData
import com.solrivan.menu.order.destination.MenuOrderDestination
import com.solrivan.order.start.destination.OrderStartDestination
import com.solrivan.services.model.loyalty.AccountStatus
import com.solrivan.services.model.loyalty.LoyaltyRedeemCalculatorOption
import com.solrivan.strings.R
import com.solrivan.typography.CBTypography
import com.solrivan.ui.RewardSelectionState
import com.solrivan.ui.composable.PrimaryButtonSmall
import com.solrivan.ui.composable.StartOrderButton
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.placeholder.loyaltyPlaceholder
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.rememberAnnotatedLinks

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
    // A null pegCount counts as zero, so hasPegs is true only for a strictly positive count.
    val hasPegs = (pegCount ?: 0) > 0
    // Reads the items from the redeem option, not the cart contents; null when there is no redeem
    // option yet.
    val redeemCartItems = receivedRedeemOption?.cartItems
    // isCartEmpty is separate from the cartIsEmpty parameter. It is true when there is no redeem
    // option or its cartItems list is null or empty, and it only gates the redeem-now banner
    // below.
    val isCartEmpty = redeemCartItems.isNullOrEmpty()
    // noRewards needs both no positive peg count and a null or empty applicableRewards list. For
    // example, pegCount 75 with applicableRewards null still gives noRewards = false.
    val noRewards = !hasPegs && applicableRewards.isNullOrEmpty()

    // Lookup from a reward's externalId to its displayName, used to turn redeemed reward ids into
    // text. If two rewards share an externalId, associate keeps the last one. The map is null when
    // applicableRewards is null.
    val rewardIdToName = applicableRewards?.associate { it.externalId to it.displayName }

    // Null when there is no redeem option; hasBonusRewards below turns that null into false
    // through the == true comparison.
    val bonusRewardsRedeemed = receivedRedeemOption?.bonusRewardsRedeemed
    val hasBonusRewards = bonusRewardsRedeemed?.isNotEmpty() == true
    // Total points redeemed by the calculator, defaulting to zero when the option or its value is
    // missing.
    val pegsRedeemed = receivedRedeemOption?.totalPointsRedeemed ?: 0

    // Builds the names shown on the selection card. With the map {r1 -> "Reward A", r2 -> ""},
    // bonus rewards r1 and r2, and 50 points redeemed, the result is "Reward A, 50 " followed by
    // the pegs label. When the map itself is null, the text is "" even if points were redeemed.
    val redeemedRewardsText = rewardIdToName?.let { nameMap ->
        buildString {
            // Keeps the order of bonusRewardsRedeemed, not the order of applicableRewards.
            bonusRewardsRedeemed?.forEach { reward ->
                val displayName = nameMap[reward.rewardId]
                // Skips a redeemed reward whose id has no entry in the map or whose display name
                // is empty, so no blank entries or stray commas appear.
                if (!displayName.isNullOrEmpty()) {
                    // A separator goes in only once something has been written, which prevents a
                    // leading ", ".
                    if (isNotEmpty()) append(", ")
                    append(displayName)
                }
            }
            // The points entry is always appended last, after every named reward, and only for a
            // positive count.
            if (pegsRedeemed > 0) {
                if (isNotEmpty()) append(", ")
                val pegsLabel = stringResource(R.string.pegs)
                append("$pegsRedeemed $pegsLabel")
            }
        }
    } ?: ""

    // The caller's modifier comes first in the chain, so anything it adds (such as the loading
    // placeholder used in the previews) wraps the full-width, padded column.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = Padding.margin, bottom = Padding.margin),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Branch order decides what shows. cartIsEmpty is tested before the paused status. An
        // empty cart with paused rewards therefore shows the paused row and the empty banner
        // together, while a non-empty paused cart shows only the paused row.
        when {
            // Cart is empty
            cartIsEmpty -> {
                // Inside the empty-cart branch, the paused row is an extra line stacked above the
                // empty banner, not a replacement for it.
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
                // Only reached when the cart has items and the account is not paused. The user's
                // explicit choice (selected or unselected) takes priority over the automatic
                // banners.
                when (rewardSelectionState) {
                    RewardSelectionState.USER_SELECTED,
                    RewardSelectionState.USER_UNSELECTED -> {
                        // Both explicit states share one card. The state is passed through so the
                        // card can show the checked look and dispatch the opposite toggle event.
                        CartTopRewardsSelectedOrUnselected(
                            rewardSelectionState = rewardSelectionState,
                            showCustomizedRewardSelection = showCustomizedRewardSelection,
                            rewardNamesToBeRedeemed = redeemedRewardsText,
                            pegsAvailable = pegsAvailable,
                            pegsApplied = pegsApplied,
                            cartPriceSubtotal = cartPriceSubtotal,
                            cartPriceRedeemedRewards = cartPriceRedeemedRewards,
                            subTotalMinusRedemption = subTotalMinusRedemption,
                            inProgress = inProgress,
                            dispatch = dispatch
                        )
                    }
                    // With no user choice, the banner depends on which rewards exist and what the
                    // calculator redeemed.
                    RewardSelectionState.NO_USER_SELECTION -> {
                        // Redeem-now shows only when rewards exist, something was redeemed (bonus
                        // rewards or positive points), and the redeem option lists cart items.
                        // Example: pegCount 75, applicableRewards null and no redeem option give
                        // noRewards false and nothing redeemed, so this test fails and the final
                        // else runs.
                        if (!noRewards && (hasBonusRewards || pegsRedeemed > 0) && !isCartEmpty) {
                            CartTopRewardsRedeemNow(dispatch)
                        } else if (noRewards) {
                            if (userLoggedIn) {
                                CartTopRewardsUserIsLoggedInNoRewardsYet()
                            } else {
                                CartTopRewardsNotLoggedIn(dispatch)
                            }
                        } else {
                            // Rewards exist but nothing was redeemed, or the redeem option has no
                            // items. The logged-in no-rewards banner is shown here too, without
                            // checking userLoggedIn.
                            CartTopRewardsUserIsLoggedInNoRewardsYet()
                        }
                    }
                }
            }
        }
    }
}

// This part of the file holds the composables that show the empty-cart banner
// and the paused-rewards row of the cart top bar.

@Composable fun ColumnScope.CartTopRewardsEmpty(isNewOrder: Boolean, onNavigate: (route: String) -> Unit) {
    // The explicit fontSize argument of 36.sp takes precedence over the 34.sp set in the copied h1
    // style. The 50.dp side padding narrows the centred, uppercased heading so it can wrap.
    Text(text = stringResource(R.string.your_cart_is_empty).uppercase(), textAlign = TextAlign.Center,
        fontSize = 36.sp, style = MaterialTheme.typography.h1.copy(fontSize = 34.sp),
        modifier = Modifier.padding(start = 50.dp, end = 50.dp, top = 8.dp).align(Alignment.CenterHorizontally)
    )

    // Centred within the parent Column through the ColumnScope receiver, which is why this
    // composable must be called inside a Column.
    Text(text = stringResource(R.string.add_items_to_start_your_cart),
        style = MaterialTheme.typography.body1, modifier = Modifier.padding(bottom = 0.dp).align(Alignment.CenterHorizontally)
    )
    // The horizontal padding insets the start-order button from the screen edges.
    Box(modifier = Modifier.padding(vertical = 16.dp, horizontal = 33.dp)) {
        // The first lambda opens the order-start route and the second opens the menu route; the
        // menu is offered only when this is not a new order.
        StartOrderButton({ onNavigate(OrderStartDestination.orderStartRoute()) },
            { onNavigate(MenuOrderDestination.orderRoute()) },
            resumeOrdering = isNewOrder.not()
        )
    }
}

/**
 * Shown both on its own and above the empty-cart banner, so it takes no parameters and reads only
 * resources.
 */
@Composable fun CartTopRewardsPaused() {
    // The fixed 88.dp height keeps the row the same size whatever the text length. The weights 8f
    // and 17f split the width 8/25 to the logo and 17/25 to the text, about 32% and 68%.
    Row(modifier = Modifier.padding(horizontal = Padding.margin).height(88.dp),
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        Image(painter = painterResource(id = com.solrivan.drawables.R.drawable.rewards_logo),
            contentDescription = stringResource(id = R.string.rewards_title),
            contentScale = ContentScale.FillWidth, modifier = Modifier.weight(8f),
        )
        Text(text = stringResource(R.string.cart_rewards_paused), style = MaterialTheme.typography.body1,
            modifier = Modifier.padding(start = 10.dp).weight(17f),
        )
    }
}

//<editor-fold desc="Rewards not Logged In">
@Composable
fun CartTopRewardsNotLoggedIn(
    dispatch: (CartUiEvent) -> Unit
) {
    // The background image is drawn with FillBounds, so it stretches to whatever size the content
    // gives the box.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .paint(
                painterResource(id = com.solrivan.drawables.R.drawable.redeem_background_image),
                contentScale = ContentScale.FillBounds
            ),
        contentAlignment = Alignment.CenterStart
    ) {
        // The logo gets weight 8f and the text block 16f, so the logo takes one third of the
        // padded row.
        Row(
            modifier = Modifier.padding(Padding.margin),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                modifier = Modifier.weight(8f),
                painter = painterResource(id = com.solrivan.drawables.R.drawable.cb_rewards_logo_midvaluebkg),
                contentDescription = stringResource(id = com.solrivan.strings.R.string.rewards_title),
                contentScale = ContentScale.FillWidth,
            )
            Row(
                modifier = Modifier
                    .weight(16f)
                    .padding(start = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // IntrinsicSize.Max sizes this row's height from the tallest intrinsic height of
                // its children.
                Row(
                    modifier = Modifier.height(IntrinsicSize.Max),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // One click handler is shared by both links, so sign-in and join-now dispatch
                    // the same SignIn(false) event. Keying remember on dispatch rebuilds the
                    // handler only when a different dispatch function arrives.
                    val onClick = remember(dispatch) { { _: LinkAnnotation -> dispatch(CartUiEvent.SignIn(false)) } }
                    // Both annotated texts are built from string resources with the shared handler
                    // attached, and are rendered by the Text calls below.
                    val textSign = rememberAnnotatedLinks(stringRes = com.solrivan.strings.R.string.sign_in, onClick = onClick)
                    val textJoin = rememberAnnotatedLinks(stringRes = com.solrivan.strings.R.string.join_now, onClick = onClick)
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The title is centred above the sign-in / join-now line within the
                        // column.
                        Text(
                            modifier = Modifier
                                .padding(bottom = 0.dp)
                                .align(Alignment.CenterHorizontally),
                            text = stringResource(id = com.solrivan.strings.R.string.dont_miss_earning_title),
                            style = CBTypography.body1Bold
                        )
                        // Lays out sign-in, the lowercased "or" resource, and join-now on one
                        // line, vertically centred.
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The link style is set here in white, bold and underlined, because
                            // the annotated text comes from rememberAnnotatedLinks.
                            Text(
                                text = textSign,
                                style = MaterialTheme.typography.body1.copy(
                                    color = Color.White,
                                    fontWeight = FontWeight.Bold,
                                    textDecoration = TextDecoration.Underline
                                )
                            )
                            // The resource is lowercased at runtime so it reads as a joining word
                            // between the two links.
                            Text(
                                modifier = Modifier.padding(start = 8.dp, end = 8.dp),
                                text = stringResource(com.solrivan.strings.R.string.or).lowercase(),
                                color = Color.White,
                                style = CBTypography.body1Bold
                            )
                            Text(
                                text = textJoin,
                                style = MaterialTheme.typography.body1.copy(
                                    color = Color.White,
                                    fontWeight = FontWeight.Bold,
                                    textDecoration = TextDecoration.Underline
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The opt-in is needed because LocalMinimumInteractiveComponentEnforcement is marked experimental
 * in Compose Material.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CartTopRewardsNoApplicableRewards() {
    // The same 8:17 logo-to-content split as the paused row, without the fixed height.
    Row(modifier = Modifier.padding(Padding.margin), verticalAlignment = Alignment.CenterVertically) {
        Image(
            painter = painterResource(id = com.solrivan.drawables.R.drawable.rewards_logo),
            contentDescription = stringResource(id = R.string.rewards_title),
            modifier = Modifier.weight(8f),
            contentScale = ContentScale.FillWidth
        )
        // Arrangement.End pushes the inner content to the far edge of its 17/25 share of the
        // width.
        Row(
            modifier = Modifier.weight(17f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            Row(
                modifier = Modifier
                    .height(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // zIndex(1f) asks the layout to draw this box above any siblings that keep the
                // default zIndex of zero.
                Box(
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .zIndex(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Lets the button keep its own size instead of the minimum touch target
                    CompositionLocalProvider(
                        LocalMinimumInteractiveComponentEnforcement provides false
                    ) {
                        // fillMaxWidth fills the width the enclosing box gives it, and background
                        // is the theme's background colour.
                        OutlinedButton(
                            onClick = {},
                            modifier = Modifier
                                .align(Alignment.Center)
                                .padding(vertical = 8.dp)
                                .fillMaxWidth(),
                            shape = RoundedCornerShape(CornerRadius.small),
                            colors = ButtonDefaults.outlinedButtonColors(
                                backgroundColor = MaterialTheme.colors.background
                            )
                        ) {

                        }
                    }
                }
            }
        }
    }
}

// Rewards bar for a logged-in user who has no rewards yet.
@Composable
fun CartTopRewardsUserIsLoggedInNoRewardsYet() {
    // Uses the same stretched background and logo as the sign-in and redeem-now banners, so the
    // bar keeps one look across these states.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .paint(
                painterResource(com.solrivan.drawables.R.drawable.redeem_background_image),
                contentScale = ContentScale.FillBounds
            ),
        contentAlignment = Alignment.CenterStart,
    ) {
        Row(
            modifier = Modifier.padding(Padding.margin),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The logo gets weight 8f and the message 17f, so the logo takes 8/25 of the padded
            // row.
            Image(
                painter = painterResource(com.solrivan.drawables.R.drawable.cb_rewards_logo_midvaluebkg),
                contentDescription = stringResource(R.string.rewards_title),
                modifier = Modifier.weight(8f),
                contentScale = ContentScale.FillWidth,
            )
            Row(modifier = Modifier.weight(17f), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                Row(modifier = Modifier.height(IntrinsicSize.Max), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    // The 10.dp horizontal padding keeps the message off both the logo and the far
                    // edge.
                    Box(modifier = Modifier.padding(horizontal = 10.dp), contentAlignment = Alignment.TopStart) {
                        // The text colour comes from whatever LocalContentColor the enclosing tree
                        // provides. maxLines = 2 cuts off longer translations.
                        Text(
                            text = stringResource(R.string.cart_rewards_none_label),
                            color = LocalContentColor.current,
                            maxLines = 2,
                            style = MaterialTheme.typography.body2,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws the redeem-now section of the rewards bar: a background, the rewards
 * logo, and the redeem button that dispatches the loading-view event.
 */
@Composable
fun CartTopRewardsRedeemNow(
    dispatch: (CartUiEvent) -> Unit
) {
    // The outer Row has a single child, the full-width background box.
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier.fillMaxWidth()
                .paint(
                    painterResource(id = com.solrivan.drawables.R.drawable.redeem_background_image),
                    contentScale = ContentScale.FillBounds
                ),
            contentAlignment = Alignment.CenterStart
        ) {
            Row(
                modifier = Modifier.padding(Padding.margin),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(com.solrivan.drawables.R.drawable.cb_rewards_logo_midvaluebkg),
                    contentDescription = stringResource(R.string.rewards_title),
                    modifier = Modifier.weight(8f),
                    contentScale = ContentScale.FillWidth
                )

                // Weight 16f against the logo's 8f gives the button area two thirds of the padded
                // row, pushed to the end.
                Row(
                    modifier = Modifier.weight(16f),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    Row(
                        modifier = Modifier
                            .height(IntrinsicSize.Max)
                            .padding(start = 16.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Box(contentAlignment = Alignment.TopStart) {
                            // The click lambda is remembered per dispatch so the button keeps the
                            // same handler across recompositions. The fixed 41.dp height keeps it
                            // compact inside the banner.
                            PrimaryButtonSmall(
                                text = stringResource(R.string.cart_rewards_redeem_now_label),
                                onClick = remember(dispatch) {{ dispatch(CartUiEvent.RedeemLoadingView) }},
                                color = Tertiary.Jam,
                                textColor = Functional.White,
                                modifier = Modifier
                                    .height(41.dp)
                                    .fillMaxWidth()
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Card shown once the user has explicitly checked or unchecked rewards. Tapping the card flips the
 * choice, and the link under it opens the customise view.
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
    // Any state other than USER_SELECTED is treated as unselected here. From the bar, that is only
    // ever USER_UNSELECTED.
    val isUserSelected =
        rewardSelectionState == RewardSelectionState.USER_SELECTED
    // Subtitle: unselected shows the bare names, for example "Reward A, 50 pegs". Selected
    // prefixes the selected or applied resource plus ": ", with the choice depending on
    // showCustomizedRewardSelection.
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

    // Keyed on isUserSelected, so the remembered lambda is rebuilt when the state changes. A
    // checked card sends the uncheck event and an unchecked card sends the check event. The caller
    // must update rewardSelectionState for the toggle to show.
    val cardClick = remember(isUserSelected, dispatch) {
        {
            if (isUserSelected) {
                dispatch(CartUiEvent.RedeemTopCartSelectionUncheck)
            } else {
                dispatch(CartUiEvent.RedeemTopCartSelectionCheck)
            }
        }
    }

    // The card heading reflects whether the user customised the selection, independent of whether
    // it is currently checked.
    val customizedTitle = if (showCustomizedRewardSelection) {
        stringResource(R.string.cart_rewards_customized_title)
    } else {
        stringResource(R.string.cart_rewards_recommended_title)
    }
    // Opens the customise view through dispatch. It is remembered per dispatch instance so the
    // clickable modifier keeps a stable handler.
    val onRewardCustomizedClick = remember(dispatch) {
        { dispatch(CartUiEvent.RedeemCustomizeRewardsView) }
    }
    // A centred, white, bold, underlined link style, matching the sign-in links above.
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
        // The fixed 140.dp width with FillWidth scales the logo's height to its aspect ratio.
        Image(
            painter = painterResource(id = com.solrivan.drawables.R.drawable.cb_rewards_logo_midvaluebkg),
            contentDescription = stringResource(id = R.string.rewards_title),
            modifier = Modifier
                .width(140.dp)
                .padding(start = Padding.margin, top = 18.dp),
            contentScale = ContentScale.FillWidth
        )
        // The first argument is the positional click handler. The names, points and price strings
        // go to the card unchanged, already formatted by the caller.
        RewardChoicesCard(
            cardClick,
            title = customizedTitle,
            subtitle = title,
            selected = isUserSelected,
            pegsAvailable = pegsAvailable,
            pegsApplied = pegsApplied,
            cartPriceSubtotal = cartPriceSubtotal,
            cartPriceRedeemedRewards = cartPriceRedeemedRewards,
            subTotalMinusRedemption = subTotalMinusRedemption,
            inProgress = inProgress,
            modifier = Modifier.padding(horizontal = Padding.margin, vertical = 18.dp)
        )
        // Centres the single customise link, with 24.dp bottom padding to close off the
        // background.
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
            // Only the text itself is clickable, not the whole row.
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

/**
 * Standalone preview of the logo-and-outlined-button layout.
 */
@Preview
@Composable
private fun PreviewCartTopRewardsNoApplicableRewards() {
    CartTopRewardsNoApplicableRewards()
}

/**
 * An empty remembered dispatch is enough, since previews ignore clicks.
 */
@Preview
@Composable
private fun PreviewCartTopRewardsNotLoggedIn() {
    // The remember keeps the same no-op lambda across preview recompositions.
    CartTopRewardsNotLoggedIn(remember { {} })
}

// Preview composables that render the rewards bar in its various states.

@Composable
private fun PreviewCartTopRewardsUserIsLoggedInNoRewardsYet() {
    // Needs no arguments because the banner reads only resources.
    CartTopRewardsUserIsLoggedInNoRewardsYet()
}

@Composable
private fun PreviewCartTopRewardsRedeemNow() {
    // Taps do nothing in this preview because dispatch is a no-op.
    CartTopRewardsRedeemNow(dispatch = {})
}

@Composable
private fun PreviewCartTopRewardsSelected() {
    // Shows the checked card with the applied prefix, since showCustomizedRewardSelection is
    // false.
    CartTopRewardsSelectedOrUnselected(
        rewardSelectionState = RewardSelectionState.USER_SELECTED,
        showCustomizedRewardSelection = false,
        rewardNamesToBeRedeemed = "Test Rewards Names",
        pegsAvailable = 75,
        pegsApplied = 125,
        cartPriceSubtotal = "$4.56",
        cartPriceRedeemedRewards = "$1.22",
        subTotalMinusRedemption = "$3.34",
        inProgress = false,
        dispatch = {},
    )
}

@Composable
private fun PreviewCartTopRewardsUnselected() {
    // The unchecked card shows the bare names, and the sample prices show no discount ($0.00
    // redeemed, so the subtotal is unchanged at $4.56).
    CartTopRewardsSelectedOrUnselected(
        rewardSelectionState = RewardSelectionState.USER_UNSELECTED,
        showCustomizedRewardSelection = false,
        rewardNamesToBeRedeemed = "Test Rewards Names",
        pegsAvailable = 75,
        pegsApplied = 125,
        cartPriceSubtotal = "$4.56",
        cartPriceRedeemedRewards = "$0.00",
        subTotalMinusRedemption = "$4.56",
        inProgress = false,
        dispatch = {},
    )
}

/**
 * Shared driver for the bar previews. A null rewardsStatus falls back to UNKNOWN.
 */
@Composable
private fun PreviewCartTopRewardsBar(
    empty: Boolean = false,
    rewardsStatus: AccountStatus? = AccountStatus.UNKNOWN,
    accountLoading: Boolean = false,
) {
    CbPreviewSurface {
        // With these defaults, pegCount 75 and no rewards list or redeem option lead to the
        // NO_USER_SELECTION branch's final else, which shows the logged-in no-rewards banner
        // unless empty or paused overrides it.
        CartTopRewardsBar(
            applicableRewards = null,
            receivedRedeemOption = null,
            pegCount = 75,
            cartIsEmpty = empty,
            isNewOrder = false,
            rewardSelectionState = RewardSelectionState.NO_USER_SELECTION,
            rewardsStatus = rewardsStatus ?: AccountStatus.UNKNOWN,
            userLoggedIn = true,
            showCustomizedRewardSelection = false,
            pegsAvailable = 75,
            pegsApplied = 100,
            cartPriceSubtotal = "$12.75",
            cartPriceRedeemedRewards = "$5.11",
            subTotalMinusRedemption = "$7.64",
            inProgress = false,
            onNavigate = {},
            dispatch = {},
            modifier = Modifier.loyaltyPlaceholder(
                visible = accountLoading,
            ),
        )
    }
}

@Composable
private fun PreviewCartTopRewardsBarEmpty() {
    // With empty = true, the bar takes the empty-cart branch and shows the empty banner.
    PreviewCartTopRewardsBar(empty = true)
}

@Composable
private fun PreviewCartTopRewardsAccountLoading() {
    // Only the modifier changes here: accountLoading is passed to loyaltyPlaceholder as visible.
    PreviewCartTopRewardsBar(accountLoading = true)
}

@Composable
private fun PreviewCartTopRewardsBarPaused() {
    // A non-empty cart with paused rewards shows only the paused row.
    PreviewCartTopRewardsBar(
        rewardsStatus = AccountStatus.PAUSED,
    )
}

@Composable
private fun PreviewCartTopRewardsBarEmptyPaused() {
    // Empty and paused together render the paused row stacked above the empty-cart banner, per the
    // branch order in the bar.
    PreviewCartTopRewardsBar(
        empty = true,
        rewardsStatus = AccountStatus.PAUSED,
    )
}
