/*
 * Renders a square, clickable reward card for a carousel. An image loaded asynchronously from a
 * URL fills the top area, an optional colored tag shows the redeem instructions over the image's
 * bottom-left corner, and name, description and expiry text sit below it. The second overload
 * unpacks a CustomerRewardData into the plain parameters and delegates to the first. A helper
 * builds sample data that the preview passes through the data overload.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest

import com.solrivan.color.Background
import com.solrivan.color.PegfettiColor
import com.solrivan.color.Secondary
import com.solrivan.domain.entities.rewards.CustomerRewardData
import com.solrivan.services.model.content.Style
import com.solrivan.strings.R
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.CornerRadius

/**
 * Displays a rewards card, used in a carousel.
 *
 * @param name The name of the reward to display.
 * @param description The description of the reward.
 * @param expirationDate The date when the reward expires.
 * @param redeemInstructions Instructions for redeeming the rewards.
 * @param imageUrl URL string for the image of the rewards.
 * @param onClick Callback to be executed when the card is clicked.
 * @param isRedemptionEngineV2Enabled Whether the redeem instructions label is shown over the image.
 * @param modifier Optional modifier for customizing the composable's appearance and behavior.
 */
@Composable
fun RewardsCarouselCard(
    name: String,
    description: String,
    expirationDate: String?,
    redeemInstructions: String,
    imageUrl: String,
    onClick: () -> Unit,
    style: Style,
    isRedemptionEngineV2Enabled: Boolean,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Coil loads imageUrl in the background, and the painter updates the Image when the request
    // finishes.
    val painter =
        rememberAsyncImagePainter(
            ImageRequest.Builder(context)
                .data(imageUrl)
                .build(),
        )
    // Both colors are read before the Card opens, so they take the content color in effect where
    // the card is placed rather than one the Card provides inside.
    val nameColor = LocalContentColor.current
    val descriptionColor = LocalContentColor.current
    // A null date gives an empty string, but the expiry Text below still takes its line and top
    // padding; "10/10/23" is formatted through the expires_date resource.
    val expirationDateText = if (expirationDate == null) "" else stringResource(R.string.expires_date, expirationDate)

    val shape = RoundedCornerShape(CornerRadius.large)
    // The tag appears only when both conditions hold, so non-empty instructions with the flag off
    // show nothing over the image.
    val shouldShowLabel = redeemInstructions.isNotEmpty() && isRedemptionEngineV2Enabled
    // Matching compares the whole string with each localized resource, so a value differing in
    // case or wording falls through to Color.Unspecified.
    val tagColor =
        when (redeemInstructions) {
            stringResource(R.string.app_only) -> Secondary.green
            stringResource(R.string.in_store_only) -> PegfettiColor.blue
            stringResource(R.string.online_only) -> PegfettiColor.orange
            stringResource(R.string.retail_only) -> Secondary.lightNavy
            else -> Color.Unspecified
        }
    // Width 190dp with an aspect ratio of 1 makes a 190 by 190 square, and the whole card is the
    // click target.
    Card(
        modifier =
            modifier
                .width(190.dp)
                .aspectRatio(1f)
                .clickable { onClick() },
        shape = shape,
    ) {
        Column {
            // weight(1f) gives the image box whatever height remains after the padded text column
            // is measured.
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
            ) {
                // Crop fills the box width and cuts off what overflows; with no content
                // description the image is not announced by accessibility services.
                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Crop,
                )
                if (shouldShowLabel) {
                    // The tag is aligned to the bottom-start of the image box, so it overlays the
                    // picture rather than taking layout space.
                    Box(
                        Modifier
                            .align(Alignment.BottomStart)
                            .background(color = tagColor)
                            .padding(vertical = 4.dp, horizontal = 8.dp),
                    ) {
                        // Uppercasing is only for display; the color lookup above used the
                        // original string.
                        Text(
                            text = redeemInstructions.uppercase(),
                            color = Background.white,
                            style = MaterialTheme.typography.h6,
                        )
                    }
                }
            }

            Column(modifier = Modifier.padding(12.dp)) {
                Text(
                    text = name,
                    color = nameColor,
                    textAlign = TextAlign.Left,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.h5,
                )

                Text(
                    text = description,
                    color = descriptionColor,
                    textAlign = TextAlign.Left,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.body2,
                )
                // Unlike the name and description, this line sets no ellipsis overflow.
                Text(
                    text = expirationDateText,
                    modifier = Modifier.padding(top = 4.dp),
                    color = descriptionColor,
                    textAlign = TextAlign.Left,
                    maxLines = 1,
                    style =
                        MaterialTheme.typography.body2.copy(
                            fontStyle = FontStyle.Italic,
                        ),
                )
            }
        }
    }
}

/**
 * Displays a rewards card, used in a carousel.
 *
 * @param data [CustomerRewardData] model containing the details of the reward.
 * @param onClick Callback to be executed when the card is clicked.
 * @param modifier Optional modifier for customizing the composable's appearance and behavior.
 */
@Composable
fun RewardsCarouselCard(
    data: CustomerRewardData,
    onClick: () -> Unit,
    style: Style = Style(),
    isRedemptionEngineV2Enabled: Boolean,
    modifier: Modifier = Modifier,
) = RewardsCarouselCard(
    name = data.displayName,
    description = data.name,
    expirationDate = data.expirationDate,
    redeemInstructions = data.redeemInstructions,
    imageUrl = data.imageUrl,
    onClick = onClick,
    modifier = modifier,
    style = style,
    isRedemptionEngineV2Enabled = isRedemptionEngineV2Enabled,
)

/**
 * keyId becomes the id, so callers can build several samples with distinct ids; the "In-Store
 * Only" instructions let the tag branch render when the flag is on.
 */
fun previewCustomerRewardData(keyId: Int = 1): CustomerRewardData =
    CustomerRewardData(
        id = keyId.toLong(),
        name = "To redeem, add a barrel bite to your order",
        imageUrl = "blah",
        displayName = "Barrel Bite",
        expirationDate = "10/10/23",
        redeemInstructions = "In-Store Only",
    )

@Composable
@Preview
private fun PreviewRewardsCarouselCard() {
    CbPreviewSurface {
        // Passing true for the flag, with the default Style, makes the preview exercise the label
        // overlay.
        RewardsCarouselCard(
            data = previewCustomerRewardData(),
            onClick = {},
            isRedemptionEngineV2Enabled = true,
        )
    }
}
