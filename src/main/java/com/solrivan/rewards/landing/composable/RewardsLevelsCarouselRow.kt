/*
 * Renders one rewards level as a horizontally scrolling row of peg reward cards, with a star badge
 * and a label laid over the start of the row. The overlay's measured width feeds a leading spacer,
 * so the first card starts just after the badge. The list's scroll position drives an animated
 * factor that shrinks and lifts the badge and fades the label once the row is scrolled. The whole
 * overlay is dimmed while the customer's balance is below the number that starts the reward amount
 * text.
 */
package com.solrivan.rewards.landing.composable

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.domain.entities.rewards.LevelItemsData
import com.solrivan.domain.entities.rewards.PegRewardData
import com.solrivan.drawables.R
import com.solrivan.rewards.landing.state.RewardsLandingUiEvent
import com.solrivan.strings.R.string as strings
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.Padding

@Composable
fun RewardsLevelsCarouselRow(
    customerBalance: Int?,
    levelData: LevelItemsData,
    dispatch: (uiEvent: RewardsLandingUiEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // Pixel width of the overlay column, written by its onSizeChanged. It starts at 0, so the
    // first frame's spacer is only the margin; once the overlay is measured, the row recomposes
    // with the real width.
    var rowWidth by remember { mutableIntStateOf(0) }
    val listState = rememberLazyListState()
    // Wrapping this in derivedStateOf means only flips of the boolean recompose, not every scroll
    // pixel. It is true for any nonzero offset, including within the spacer at index 0, and for
    // any first visible index of 2 or more. At index 1 with offset exactly 0 it stays false.
    val isScrolled by remember {
        derivedStateOf {
            listState.firstVisibleItemIndex > 1 || listState.firstVisibleItemScrollOffset > 0
        }
    }
    // Animates between 1 when the row is at rest and 0 when it is scrolled; the overlay's padding,
    // scale and label alpha all read this value.
    val transition by animateFloatAsState(
        targetValue = if (isScrolled) 0f else 1f
    )

    Box(modifier = modifier.fillMaxWidth()) {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
                .padding(top = 12.dp),
            state = listState,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Leaves room for the pegs header drawn over the start of the row
            item(key = "iconSpacer") {
                // The overlay width is converted from pixels to dp, then the margin is added,
                // because the overlay carries that horizontal padding.
                Spacer(modifier = Modifier.width(width = with(LocalDensity.current) { rowWidth.toDp() } + Padding.margin))
            }
            // Cards are keyed by id, and lazy list keys must be unique, so duplicate ids in
            // pegRewardsCards are not allowed. Only the last card gets the trailing margin.
            itemsIndexed(
                items = levelData.pegRewardsCards,
                key = { _: Int, item: PegRewardData -> item.id }
            ) { index: Int, item: PegRewardData ->
                RewardsLevelsCard(
                    item = item,
                    dispatch = dispatch,
                    modifier = Modifier
                        .padding(end = if (index == levelData.pegRewardsCards.lastIndex) Padding.margin else 0.dp)
                        .width(130.dp)
                )
            }
        }
        // The threshold is the run of leading digits in rewardAmount. For "25PEG REWARD" this
        // gives 25, and a balance of 10 is below it, so the overlay uses MIN_OPACITY. A null
        // balance counts as 0. Text with no leading digits gives a threshold of 0.
        Column(
            modifier = Modifier
                .padding(horizontal = Padding.margin)
                .align(Alignment.TopStart)
                .onSizeChanged { size -> rowWidth = size.width }
                .graphicsLayer(
                    alpha = if ((customerBalance
                            ?: 0) < (levelData.rewardAmount.takeWhile { it.isDigit() }.toIntOrNull() ?: 0)
                    ) MIN_OPACITY else 1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // At transition 1 the badge sits 40dp down at scale MIN_SCALE + 0.25. At 0 it moves to
            // the top at MIN_SCALE.
            Box(modifier = Modifier
                .padding(top = (transition * 40).dp)
                .scale(transition * .25f + MIN_SCALE)) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_rewards_star),
                    modifier = Modifier.align(Alignment.Center),
                    contentDescription = "",
                    tint = MaterialTheme.colors.primary
                )
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = levelData.rewardAmount,
                    color = MaterialTheme.colors.onPrimary,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = MaterialTheme.typography.h2,
                )
            }
            // The label fades out fully as the row scrolls, while the badge only shrinks.
            Text(
                modifier = Modifier
                    .padding(top = 8.dp, start = 4.dp)
                    .graphicsLayer(alpha = transition),
                text = stringResource(id = strings.pegs).uppercase(),
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = MaterialTheme.typography.h5,
            )
        }
    }
}


@Composable
@Preview(showSystemUi = true)
private fun PreviewRewardsLevelsCarouselRow() {
    CbPreviewSurface {
        // With a balance of 10 against a 25 threshold, this preview shows the dimmed overlay.
        RewardsLevelsCarouselRow(
            customerBalance = 10,
            levelData = rewardLevelsPreviewData("25PEG REWARD"),
            dispatch = {},
        )
    }
}

/**
 * Returns fixed data with four cards whose ids are 1 to 4. Only the reward amount text varies, so
 * callers can try different thresholds.
 */
internal fun rewardLevelsPreviewData(rewardAmount: String) = LevelItemsData(
    rewardAmount = rewardAmount,
    pegRewardsCards = listOf(
        PegRewardData(
            id = "1",
            name = "Shareables",
        ),
        PegRewardData(
            id = "2",
            name = "Kids Menu Item",
        ),
        PegRewardData(
            id = "3",
            name = "$5 off retial",
        ),
        PegRewardData(
            id = "4",
            name = "Deserts",
        ),
    )
)
