/*
 * Renders one reward's detail card from a RewardsLevelItemDetailUiState: a white rounded box with
 * a close row, a cropped header image, text about points, the reward name and description, and a
 * primary button, with a star badge showing the reward's points over the top-left corner. The
 * state's isRewardAvailable flag decides the points text, the button label and the button's
 * action. When it is true the button dispatches StartOrder; otherwise it only calls onNavigateUp,
 * like the close button. Two previews build sample states for the available and unavailable cases.
 */
package com.solrivan.rewards.levelitemdetail.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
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
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.solrivan.rewards.levelitemdetail.state.RewardsLevelItemDetailEvent
import com.solrivan.rewards.levelitemdetail.state.RewardsLevelItemDetailUiState
import com.solrivan.rewards.ui.shared.composable.RewardsLargeStar
import com.solrivan.strings.R
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.CloseButton
import com.solrivan.ui.composable.PrimaryButtonLarge
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding

@Composable
fun RewardsLevelItemDetailContent(
    state: RewardsLevelItemDetailUiState,
    onNavigateUp: () -> Unit,
    dispatch: (RewardsLevelItemDetailEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The Box stacks its children, so the star badge declared after the Column is drawn on top of
    // the image rather than laid out below it.
    Box(
        modifier
            .wrapContentSize()
            .background(
                color = Color.White,
                shape = RoundedCornerShape(CornerRadius.large),
            )
            .clipToBounds(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                CloseButton(
                    onClick = { onNavigateUp() },
                    color = LocalContentColor.current,
                )
            }
            // Passing null as the content description leaves the image out of accessibility. The
            // 1.55 aspect ratio sets the height from the width: a 310dp-wide card gets a
            // 200dp-tall image. Crop fills that area and trims whatever overflows.
            AsyncImage(
                ImageRequest.Builder(LocalContext.current).data(state.imageUrl).build(),
                null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.55f),
                contentScale = ContentScale.Crop,
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 26.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // When the reward is available a fixed string is shown, with no counts.
                val text = if (state.isRewardAvailable) {
                    stringResource(R.string.reward_pegs_enough)
                } else {
                    // The first pointsNeeded picks the plural form, and the following values are
                    // the format arguments: pointsNeeded first, then rewardPoints. In the
                    // unavailable preview that is 32 needed for a 75-point reward.
                    pluralStringResource(
                        R.plurals.reward_pegs_needed,
                        state.pointsNeeded,
                        state.pointsNeeded,
                        state.rewardPoints
                    )
                }
                Text(
                    text = text,
                    style = CBTypography.altH5
                )
                // Kotlin's uppercase() uses the invariant locale, not the device's. With maxLines
                // set to 1, a name that needs more than one line is cut off.
                Text(
                    text = state.rewardName.uppercase(),
                    style = MaterialTheme.typography.h1,
                    maxLines = 1,
                    modifier = Modifier.padding(bottom = 4.dp)
                )
                Text(
                    text = state.rewardDescription,
                    style = MaterialTheme.typography.body2,
                    modifier = Modifier.padding(bottom = 24.dp),
                )
                // The label comes from two strings in the state, so the caller supplies both
                // wordings. The same label is also passed as the content description.
                val buttonText =
                    if (state.isRewardAvailable) state.buttonAvailableReward else state.buttonUnavailableReward
                // The lambda reads state.isRewardAvailable when it is clicked. It holds the state
                // instance from the last composition.
                PrimaryButtonLarge(
                    text = buttonText,
                    onClick = {
                        if (state.isRewardAvailable) {
                            dispatch(RewardsLevelItemDetailEvent.StartOrder)
                        } else {
                            onNavigateUp()
                        }
                    },
                    contentDescription = buttonText,
                )
            }
        }
        // Aligned to TopStart in the outer Box and inset by 10dp, so the star overlaps the image's
        // top-left corner. It takes the same rewardPoints value used in the plural text.
        RewardsLargeStar(
            points = state.rewardPoints,
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(10.dp)
        )
    }
}


/**
 * Preview tooling calls this with the default arguments, which gives the available case with zero
 * points needed.
 */
@Preview(showBackground = false)
@Composable
private fun PreviewRewardsLevelItemDetailContent(
    available: Boolean = true,
    pointsNeeded: Int = 0,
) {
    CbPreviewSurface {
        // The placeholder imageUrl will not load, so previews show the card without a picture.
        val state = RewardsLevelItemDetailUiState(
            rewardName = "Shareables",
            rewardDescription = "To redeem, add an item from this category to your order and select this reward in your cart.\n\nDon’t worry! You’ll be able to add more rewards in you cart.",
            imageUrl = "an url",
            rewardPoints = 75,
            pointsNeeded = pointsNeeded,
            buttonAvailableReward = "start order to redeem ",
            buttonUnavailableReward = "got it",
            isRewardAvailable = available,
        )
        RewardsLevelItemDetailContent(
            state = state,
            onNavigateUp = {},
            modifier = Modifier.padding(Padding.margin),
            dispatch = {},
        )
    }
}

/**
 * Reuses the preview above with the unavailable flag and 32 points needed, so the plural text and
 * the "got it" button appear.
 */
@Preview(showBackground = false)
@Composable
private fun PreviewRewardsLevelItemDetailContentUnavailable() =
    PreviewRewardsLevelItemDetailContent(available = false, pointsNeeded = 32)
