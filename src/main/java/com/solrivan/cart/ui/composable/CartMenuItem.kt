/*
 * Renders one cart line as a row: the product image and quantity stepper on the left, and the
 * name, modifier summary, add-on text, edit link, reward badges and price on the right. Taps
 * change no state here; they become CartUiEvent values handed to the caller's dispatch lambda, so
 * the caller owns the cart data and the inProgress flag. RewardBadge draws the small gold label
 * used for redeemed points and bonus rewards. The previews build CartItemDetails with different
 * options, points and bonus counts so that each layout branch can be seen.
 */
package com.solrivan.cart.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.solrivan.cart.common.composable.ItemCount
import com.solrivan.cart.common.state.CartUiEvent
import com.solrivan.color.Functional
import com.solrivan.core.toPrice
import com.solrivan.domain.entities.cart.CartItemDetails
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.cart.CartAddOnProductText
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding

/**
 * Draws one cart line from cartItem and reports edits, quantity changes and option editing through
 * dispatch; index is passed only with the decrease event, so the handler of that event is the one
 * that can locate the line by position.
 */
@Suppress("LongMethod")
@Composable
fun CartMenuItem(cartItem: CartItemDetails, inProgress: Boolean, index: Int, dispatch: (CartUiEvent) -> Unit) {
    // Badges depend on strictly positive counts, so zero and negative values both hide them; for
    // example pointsRedeemed = 150 gives hasPegs = true and bonusRewardCount = 0 gives hasBonus =
    // false.
    val hasPegs = cartItem.pointsRedeemed > 0
    val hasBonus = cartItem.bonusRewardCount > 0
    // Only when both badges are present is the IntrinsicSize.Min height dropped, leaving the row's
    // height to wrapContentHeight; in every other case the row is held to its children's minimum
    // intrinsic height.
    val rowModifier = if (hasPegs && hasBonus) {
        Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = Padding.margin, vertical = 20.dp)
            .wrapContentHeight()
    } else {
        // Holding the row to its minimum intrinsic height gives the center column a bounded
        // height, which the weighted spacer and the fillMaxHeight box below need in order to
        // stretch.
        Modifier
            .height(IntrinsicSize.Min)
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = Padding.margin, vertical = 20.dp)
            .wrapContentHeight()
    }

    Row(
        modifier = rowModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Column left-hand side -- image and quantity
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The Coil request is built from the current Android context with the item's image URL
            // as its data.
            val context = LocalContext.current
            val request = ImageRequest.Builder(context)
                .data(cartItem.imageUrl)
                .build()
            // The image is fixed at 132 by 102 dp; Crop scales it to cover that box and trims the
            // overflow, and the clip rounds the corners; the item name serves as the accessibility
            // description.
            AsyncImage(
                model = request,
                contentDescription = cartItem.name,
                modifier = Modifier
                    .size(132.dp, 102.dp)
                    .clip(RoundedCornerShape(CornerRadius.small)),
                contentScale = ContentScale.Crop,
            )
            // Gap between the image and the quantity stepper.
            Spacer(modifier = Modifier.height(18.dp))
            // Decrease sends both the item and its index, while increase sends only the item;
            // inProgress is forwarded unchanged.
            ItemCount(
                count = cartItem.quantity,
                inProgress = inProgress,
                onDecreasePress = { dispatch(CartUiEvent.DecreaseItemCount(cartItem, index)) },
                onIncreasePress = { dispatch(CartUiEvent.IncreaseItemCount(cartItem)) },
            )
        }

        // Horizontal gap between the image column and the text column.
        Spacer(modifier = Modifier.width(10.dp))

        // Column center -- item info
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Item Title
            Text(
                text = cartItem.name,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                style = MaterialTheme.typography.h5
            )

            // Modifiers
            Text(
                text = cartItem.modifierSummary,
                lineHeight = 18.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = MaterialTheme.typography.body2
            )

            // Add on product text
            CartAddOnProductText(cartItem)

            // Takes whatever height the column has left, pushing the rows below toward the bottom
            // when the row height is bounded.
            Spacer(modifier = Modifier.weight(1f))

            FlowRow(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start)
            ) {
                // Reward badges are shown in the price row below
            }

            // fillMaxHeight with BottomStart keeps the edit and price row pinned to the bottom of
            // the remaining space.
            Box(
                modifier = Modifier
                    .fillMaxHeight(),
                contentAlignment = Alignment.BottomStart
            ) {
                // The two weight(1f) spacers split the free width equally, so any badges sit
                // centered between the edit link and the price, and the price stays at the right
                // edge even when nothing else is shown.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Edit
                    if (cartItem.hasOptions) {
                        // Shown only for items with options; tapping it dispatches EditItem with
                        // the whole item.
                        Text(
                            text = stringResource(id = R.string.edit_item),
                            modifier = Modifier
                                .clickable(onClick = { dispatch(CartUiEvent.EditItem(cartItem)) }),
                            color = Functional.Dark_Chambray,
                            style = MaterialTheme.typography.body2.copy(
                                textDecoration = TextDecoration.Underline
                            )
                        )
                    }
                    Spacer(modifier = Modifier.weight(1f))
                    // The count is passed twice: once to pick the plural form and once as the
                    // format argument, so 150 selects the "other" form and inserts 150 into it.
                    if (hasPegs) {
                        RewardBadge(
                            pluralStringResource(
                                R.plurals.reward_peg_count_label,
                                cartItem.pointsRedeemed,
                                cartItem.pointsRedeemed
                            )
                        )
                    }
                    // No format argument is given, so the count only chooses between the singular
                    // and plural wording, as in the "Bonus Reward" and "Bonus Rewards" previews.
                    if (hasBonus) {
                        RewardBadge(
                            pluralStringResource(R.plurals.reward_bonus_label, cartItem.bonusRewardCount)
                        )
                    }
                    Spacer(modifier = Modifier.weight(1f))
                    // Food item price
                    Text(
                        text = cartItem.priceAsDouble.toPrice(),
                        style = MaterialTheme.typography.body2
                    )
                }
            }
        }
    }
}

/**
 * Single-line label styled from body2 at 11 sp with Black weight; the caller's modifier is applied
 * before the background and padding, so any size or offset it sets wraps the whole badge.
 */
@Composable
fun RewardBadge(text: String, modifier: Modifier = Modifier) {
    val body2TextStyle = MaterialTheme.typography.body2
    val modifyTextStyle = body2TextStyle.copy(fontSize = 11.sp, fontWeight = FontWeight.Black)

    // Because the background comes before the padding, the gold fill also covers the 4 dp side
    // padding; long text is cut with an ellipsis.
    Text(
        text = text,
        modifier = modifier
            .background(Functional.Light_Gold, RoundedCornerShape(2.dp))
            .padding(horizontal = 4.dp),
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = modifyTextStyle
    )
}

//***********************************************************************************************************
//***********************************************************************************************************
//*  PREVIEW
//***********************************************************************************************************
//***********************************************************************************************************

@Composable
@Preview
private fun Preview_ItemCount(inProgress: Boolean = false) {
    // Shows ItemCount alone on the surface colour with 5 dp padding; the defaulted parameter lets
    // the in-progress preview reuse this body.
    SolriVanTheme {
        Box(
            modifier = Modifier
                .background(color = MaterialTheme.colors.surface)
                .padding(5.dp),
            contentAlignment = Alignment.TopStart
        ) {
            ItemCount(
                count = 1,
                inProgress = inProgress,
                onDecreasePress = {},
                onIncreasePress = {}
            )
        }
    }
}

@Composable
@Preview
private fun Preview_ItemCountInProgress() {
    // Same layout with the stepper in its in-progress state.
    Preview_ItemCount(inProgress = true)
}

@Composable
@Preview
private fun Preview_CartMenuItem(
    inProgress: Boolean = false,
    hasOptions: Boolean = true,
    pointsRedeemed: Int = 0,
    bonusRewardCount: Int = 0
) {
    // The preview surface wraps the item so theme colours and typography resolve.
    CbPreviewSurface {
        // Sample item whose options, points and bonus count come from the parameters so that each
        // named preview can switch one layout branch.
        val details = CartItemDetails(
            cartLineId = "123",
            storeProductId = "123",
            name = "The Barrel Cheeseburger",
            modifierSummary = "Well done temp, Chedder cheese, Baked Sweet Potato side, sm Lemondade",
            priceAsDouble = 11.49,
            quantity = 1,
            hasOptions = hasOptions,
            pointsRedeemed = pointsRedeemed,
            bonusRewardCount = bonusRewardCount,
        )
        // dispatch ignores every event, so taps in the preview have no effect.
        CartMenuItem(
            cartItem = details,
            inProgress = inProgress,
            index = 0,
            dispatch = { }
        )
    }
}

@Composable
@Preview
private fun Preview_CartMenuItemInProgress() {
    Preview_CartMenuItem(inProgress = true)
}

@Composable
@Preview
private fun Preview_CartMenuItemNoOptions() {
    Preview_CartMenuItem(hasOptions = false)
}

@Composable
@Preview
private fun Preview_CartMenuItemPegs() {
    // Points only, so the peg badge appears while the row keeps the IntrinsicSize.Min height.
    Preview_CartMenuItem(pointsRedeemed = 150)
}

@Composable
@Preview
private fun Preview_CartMenuItemBonus() {
    // One bonus reward selects the singular plural form.
    Preview_CartMenuItem(bonusRewardCount = 1)
}

@Composable
@Preview
private fun Preview_CartMenuItemBonuses() {
    // Two bonus rewards select the plural form.
    Preview_CartMenuItem(bonusRewardCount = 2)
}

@Composable
@Preview
private fun Preview_CartMenuItemPegsAndBonuses() {
    // Both counts are positive, which is the one case that uses the row modifier without the
    // intrinsic height.
    Preview_CartMenuItem(pointsRedeemed = 225, bonusRewardCount = 2)
}

@Composable
@Preview
private fun Preview_RewardBadge(text: String = "150 Pegs") {
    // Same surface box as the ItemCount preview, so the badge can be checked on its own.
    SolriVanTheme {
        Box(
            modifier = Modifier
                .background(color = MaterialTheme.colors.surface)
                .padding(5.dp),
            contentAlignment = Alignment.TopStart
        ) {
            RewardBadge(text = text)
        }
    }
}

@Composable
@Preview
private fun Preview_RewardBadge_BonusReward() {
    // Checks the badge with the singular bonus wording.
    Preview_RewardBadge("Bonus Reward")
}

@Composable
@Preview
private fun Preview_RewardBadge_BonusRewards() {
    // Checks the badge with slightly longer text on a single line.
    Preview_RewardBadge("Bonus Rewards")
}
