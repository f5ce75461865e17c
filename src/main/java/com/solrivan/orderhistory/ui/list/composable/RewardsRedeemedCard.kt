/*
 * Shows one loyalty redemption event as a white, rounded, full-width card: the order date as a
 * heading, the body text below it, then a row holding a peg box for the points and the event's
 * image. The peg box is left out when points are zero, and the image is left out when there is no
 * URL. The two private previews feed the card sample data, one with positive points and one with
 * negative points.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.solrivan.domain.entities.rewards.LoyaltyEventData
import com.solrivan.drawables.R
import com.solrivan.ui.composable.minIntrinsicHeight
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.composable.preview.previewPlaceholder
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding

@Composable
fun RewardsRedeemedCard(data: LoyaltyEventData, modifier: Modifier = Modifier) {
    // The caller's modifier comes first in the chain, and fillMaxWidth is appended to it.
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
                    style = MaterialTheme.typography.h5,
                )
                Text(
                    text = data.body,
                    modifier = Modifier.padding(top = 8.dp),
                    style = MaterialTheme.typography.body2
                )
                // IntrinsicSize.Min sizes this row to the minimum intrinsic height of its
                // children, so the peg box and the image's minIntrinsicHeight(55.dp) modifier both
                // take part in setting the row height.
                Row(
                    modifier = Modifier.height(IntrinsicSize.Min),
                    horizontalArrangement = Arrangement.spacedBy(space = Padding.margin),
                    verticalAlignment = Alignment.Top
                ) {

                    // Only zero hides the peg box. Negative values still show it, as the -150
                    // preview does.
                    if (data.points != 0) {
                        RewardsRedeemedPegBox(pegs = data.points)
                    }
                    // A null URL skips the image entirely. The body text is reused as the image's
                    // content description.
                    if (data.imageUrl != null) {
                        // ContentScale.FillHeight scales the image to the height it is given and
                        // keeps its aspect ratio, so its width follows from that height.
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current).data(data.imageUrl).build(),
                            contentDescription = data.body,
                            modifier = Modifier.minIntrinsicHeight(height = 55.dp),
                            placeholder = previewPlaceholder(R.drawable.friedchicken),
                            contentScale = ContentScale.FillHeight
                        )
                    }
                }
            }
        }
    }
}

/**
 * Builds a sample event with 150 points by default. Other fields are left at their constructor
 * defaults.
 */
@Composable
private fun PreviewRewardsRedeemedCard(points: Int = 150) {
    CbPreviewSurface {
        RewardsRedeemedCard(
            LoyaltyEventData(
                points = points,
                orderDate = "Sunday, November 2, 2023",
                orderNumber = "Redeemed",
                imageUrl = "https://cdn.example/merchant/sample.jpg",
            ),
            modifier = Modifier.padding(Padding.margin)
        )
    }
}

/**
 * Reuses the positive preview with -150 points, so the peg box gets a negative count.
 */
@Composable
private fun PreviewRewardsRedeemedCardNegative() {
    PreviewRewardsRedeemedCard(points = -150)
}
