/*
 * Renders one loyalty activity entry as a white rounded card. The left column shows the order date
 * and a subtitle, and the right side shows a star badge with the point change. The sign of
 * `data.points` sets the badge tint, the label format and the text colour, and zero points hides
 * the badge. Three previews call the card with positive, zero and negative point values.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.solrivan.color.Primary
import com.solrivan.color.Tertiary
import com.solrivan.domain.entities.rewards.LoyaltyEventData
import com.solrivan.services.model.loyalty.LoyaltyEventType
import com.solrivan.strings.R
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding

@Composable
fun RewardsActivityPegCard(
    data: LoyaltyEventData,
    modifier: Modifier = Modifier
) {
    // Computed once so that the tint, the label and the text colour all agree. Zero counts as
    // non-negative, but the badge is skipped at zero anyway.
    val isNegative = data.points < 0

    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CornerRadius.large),
        backgroundColor = Color.White
    ) {
        Row(
            modifier = Modifier.padding(Padding.margin),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = data.orderDate,
                    style = MaterialTheme.typography.h5
                )
                // RETURN events always show `data.body`, even when an order number is set. For
                // other events, a non-blank order number gives the formatted order string, and a
                // blank one falls back to `data.body`. For example, order "123" with handOffType
                // "Pickup" gives the order_number text followed by " | Pickup".
                val body = if (data.eventType == LoyaltyEventType.RETURN) {
                    data.body
                } else if (data.orderNumber.isNotBlank()) {
                    buildString {
                        append(stringResource(R.string.order_number, data.orderNumber))
                        // A null or empty handOffType adds no separator, so the subtitle is only
                        // the order text.
                        if (!data.handOffType.isNullOrEmpty()) {
                            append(" | ${data.handOffType}")
                        }
                    }
                } else {
                    data.body
                }
                Text(
                    text = body,
                    style = MaterialTheme.typography.body2
                )
            }
            // With zero points the whole Box is left out, and the row holds only the text column.
            if (data.points != 0) {
                Box(contentAlignment = Alignment.TopStart) {
                    // The star is fixed at 48 by 54 dp and centred in the Box, and the points Text
                    // is also centred, so the number sits on top of the star.
                    Image(
                        painter = painterResource(id = com.solrivan.drawables.R.drawable.ic_rewards_star),
                        contentDescription = "",
                        modifier = Modifier
                            .height(48.dp)
                            .width(54.dp)
                            .align(Alignment.Center),
                        contentScale = ContentScale.Fit,
                        colorFilter = if (isNegative) {
                            ColorFilter.tint(Tertiary.Jam)
                        } else {
                            ColorFilter.tint(Primary.CB_Gold)
                        }
                    )
                    Text(
                        text = if (isNegative) {
                            // Negative values are shown as the raw integer, so -10 prints as "-10"
                            // with its own minus sign. Positive values go through
                            // format_positive_points.
                            data.points.toString()
                        } else {
                            stringResource(id = R.string.format_positive_points, data.points)
                        },
                        modifier = Modifier
                            .align(Alignment.Center),
                        color = if (isNegative) {
                            // White text sits on the Jam tint, while positive values use the
                            // theme's onPrimary colour over the gold tint.
                            Color.White
                        } else {
                            MaterialTheme.colors.onPrimary
                        },
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        style = MaterialTheme.typography.h5
                    )
                }
            }
        }
    }
}

@PreviewLightDark
@Composable
private fun PreviewRewardsActivityPegCard(points: Int = 10) {
    CbPreviewSurface {
        RewardsActivityPegCard(
            data = LoyaltyEventData(
                points = points
            )
        )
    }
}

@PreviewLightDark
@Composable
private fun PreviewRewardsActivityPegCardZero() {
    // Shows the card with no badge.
    PreviewRewardsActivityPegCard(points = 0)
}

@PreviewLightDark
@Composable
private fun PreviewRewardsActivityPegCardNegative() {
    // Shows the Jam-tinted badge with the raw "-10" label.
    PreviewRewardsActivityPegCard(points = -10)
}
