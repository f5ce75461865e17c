/*
 * Draws a reward detail card: a close row, a cropped banner image with an optional channel badge,
 * the reward texts, and one primary button, with the points star layered over the top-left corner.
 * All displayed content comes from data, while state supplies only the redemption-engine flag,
 * which gates both the badge and the in-store button branches. The composable never navigates by
 * itself; it hands a route string to onNavigate or calls onNavigateUp to dismiss.
 */
package com.solrivan.rewards.itemdetail.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.solrivan.color.Background
import com.solrivan.color.PegfettiColor
import com.solrivan.color.Secondary
import com.solrivan.destination.LocationsDestination
import com.solrivan.domain.entities.rewards.CustomerRewardData
import com.solrivan.menu.order.destination.MenuOrderDestination
import com.solrivan.order.start.destination.OrderStartDestination
import com.solrivan.rewards.itemdetail.state.RewardsItemDetailUiState
import com.solrivan.rewards.ui.shared.composable.RewardsLargeStar
import com.solrivan.strings.R
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.CloseButton
import com.solrivan.ui.composable.PrimaryButtonLarge
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding

/**
 * Stateless card whose button outcome depends on three inputs: data.usable, orderInProgress, and
 * whether an in-store reward meets an enabled redemption engine flag.
 */
@Composable
fun RewardsItemDetailContent(
    state: RewardsItemDetailUiState,
    data: CustomerRewardData,
    orderInProgress: Boolean,
    onNavigate: (String) -> Unit,
    onNavigateUp: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The Box stacks its children in order, so the star declared after the Column is drawn above
    // the image; clipToBounds cuts children to the Box's rectangular bounds.
    Box(
        modifier = modifier
            .wrapContentSize()
            .background(Color.White, RoundedCornerShape(CornerRadius.large))
            .clipToBounds(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // End arrangement pushes the close button to the right edge, leaving the top-left
            // corner to the star overlay.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                CloseButton(onClick = { onNavigateUp() }, color = LocalContentColor.current)
            }

            Box(modifier = Modifier.fillMaxWidth()) {
                // fillMaxWidth plus aspectRatio(1.55f) fixes height as width / 1.55, so a
                // 310dp-wide card gets a 200dp-tall image, and Crop scales the picture to cover
                // that frame and trims the overflow; a null contentDescription keeps screen
                // readers from announcing it.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(data.imageUrl)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1.55f),
                    contentScale = ContentScale.Crop,
                )

                // Both conditions must hold: an empty instruction string or a disabled flag hides
                // the badge, even if a color would match.
                val showBadge = data.redeemInstructions.isNotEmpty() && state.isRedemptionEngineV2Enabled

                // Matches by exact equality with localized resources, so only text identical to
                // one of the four strings in the current locale gets a color; any other text, such
                // as the long sentence in the preview, falls back to Color.Unspecified.
                val badgeColor: Color = when (data.redeemInstructions) {
                    stringResource(R.string.app_only) -> Secondary.green
                    stringResource(R.string.in_store_only) -> PegfettiColor.blue
                    stringResource(R.string.online_only) -> PegfettiColor.orange
                    stringResource(R.string.retail_only) -> Secondary.lightNavy
                    else -> Color.Unspecified
                }

                if (showBadge) {
                    // align(BottomStart) places the badge over the image's bottom-left corner
                    // because the parent Box overlays its children.
                    Box(
                        contentAlignment = Alignment.TopStart,
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .background(badgeColor)
                            .padding(horizontal = 8.dp, vertical = 4.dp)
                    ) {
                        // Kotlin's uppercase() is locale-invariant, so the badge casing does not
                        // follow the device language rules.
                        Text(
                            text = data.redeemInstructions.uppercase(),
                            style = MaterialTheme.typography.h6,
                            color = Background.white
                        )
                    }
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(Padding.margin),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = data.name,
                    modifier = Modifier.padding(bottom = 2.dp),
                    style = CBTypography.altH5
                )
                // maxLines = 1 cuts a long display name to a single line instead of wrapping it.
                Text(
                    text = data.displayName,
                    style = MaterialTheme.typography.h1,
                    maxLines = 1
                )
                Text(
                    text = data.description,
                    style = MaterialTheme.typography.body2,
                )
                // The expiry line is composed only for a non-null date, which is passed as the
                // format argument of expires_date.
                data.expirationDate?.let {
                    val expiresText = stringResource(R.string.expires_date, it)
                    Text(
                        text = expiresText,
                        modifier = Modifier.padding(top = 16.dp),
                        style = MaterialTheme.typography.body2.copy(fontStyle = FontStyle.Italic)
                    )
                }

                // Button label and action depend on usability, order state and redemption channel
                val buttonDetails: Pair<Int, () -> Unit> = when {
                    // Checked first, so an unusable reward always gets "got it" plus dismissal,
                    // whatever the order state or channel.
                    !data.usable ->
                        Pair(R.string.got_it) { onNavigateUp() }

                    // With an order already open, an in-store reward under the enabled engine
                    // cannot be added, so it only dismisses; every other reward sends the user to
                    // the menu of the current order.
                    orderInProgress -> {
                        if (data.redeemInstructions == stringResource(R.string.in_store_only) && state.isRedemptionEngineV2Enabled) {
                            Pair(R.string.got_it) { onNavigateUp() }
                        } else {
                            Pair(R.string.bonus_reward_view_menu) { onNavigate(MenuOrderDestination.orderRoute()) }
                        }
                    }

                    else -> {
                        // No order open: an in-store reward under the enabled engine routes to
                        // locations, while anything else, including in-store text with the flag
                        // off, starts a new order.
                        if (data.redeemInstructions == stringResource(R.string.in_store_only) && state.isRedemptionEngineV2Enabled) {
                            Pair(R.string.find_a_location) { onNavigate(LocationsDestination.route()) }
                        } else {
                            Pair(
                                R.string.bonus_reward_start_order,
                                { onNavigate(OrderStartDestination.orderStartRoute()) }
                            )
                        }
                    }
                }

                // The same resource id gives both the visible label and the accessibility
                // description, and onClick is the lambda picked in the when above.
                PrimaryButtonLarge(
                    text = stringResource(buttonDetails.first),
                    contentDescription = stringResource(buttonDetails.first),
                    onClick = buttonDetails.second,
                    cornerRadius = 25.dp,
                    modifier = Modifier
                        .padding(top = 36.dp, bottom = 10.dp)
                        .fillMaxWidth()
                        .defaultMinSize(minHeight = 50.dp)
                )
            }
        }

        // Declared last in the outer Box so it paints over the image, offset 10dp from the
        // top-left corner.
        RewardsLargeStar(
            points = data.points,
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(10.dp)
        )
    }
}

/**
 * Sample content for previewing: usable is true, the flag is off and orderInProgress is false, so
 * no badge shows and the button resolves to the start-order label.
 */
@Composable
fun PreviewRewardsItemDetailContent() {
    val data = CustomerRewardData(
        id = 1,
        name = "Happy Birthday",
        displayName = "Kids meal",
        points = 50,
        rewardType = "",
        usable = true,
        description = "Have a treat on us!",
        imageUrl = "https://cdn.example/images/strawberry_cheesecake_540x360.jpg",
        redeemInstructions = "To redeem, add an item from this category to your order and select this reward in your cart.",
        expirationDate = "08/12/23",
    )
    // The state wraps the same data instance, keeping customerReward and the data argument
    // consistent.
    val state = RewardsItemDetailUiState(
        customerReward = data,
        isRedemptionEngineV2Enabled = false,
    )
    CbPreviewSurface {
        RewardsItemDetailContent(
            state = state,
            data = data,
            orderInProgress = false,
            onNavigate = {},
            onNavigateUp = {},
            modifier = Modifier.padding(Padding.margin)
        )
    }
}
