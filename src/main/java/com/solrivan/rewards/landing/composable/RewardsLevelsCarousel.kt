/*
 * Draws one horizontally scrolling row of reward cards per level, ordered by numeric reward
 * amount, with a star badge laid over the start of each row. The badge's measured width is fed
 * back into a leading spacer, so the first card begins after the badge. Scrolling a row away from
 * its start animates a 0..1 fraction that moves the badge up, shrinks it and fades its label out.
 * Levels whose amount is above the user's peg count are dimmed.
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solrivan.color.Primary
import com.solrivan.domain.entities.rewards.PegRewardsData
import com.solrivan.drawables.R
import com.solrivan.rewards.landing.state.RewardsLandingUiEvent
import com.solrivan.ui.style.Padding
import com.solrivan.ui.style.Shadow

/**
 * The badge scale is MIN_SCALE + 0.25 * showLevel, so it runs from 0.75 when scrolled to 1 at
 * rest.
 */
const val MIN_SCALE = 0.75F
/**
 * Alpha for the badge of a level the user has not reached yet.
 */
const val MIN_OPACITY = 0.3F

@Composable
fun RewardsLevelsCarousel(
    currentPegs: Int?,
    data: PegRewardsData,
    dispatch: (RewardsLandingUiEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .padding(bottom = 20.dp)
    ) {
        // The amount is parsed as Int for sorting, so "100" comes after "50" rather than before it
        // as plain string order would put it.
        data.levelItems.sortedBy {
            it.rewardAmount.toInt()
        }.forEach { levelData ->
            val iconWidth = remember { mutableStateOf(0) }

            // Remembered inside the loop, so each level's row keeps its own scroll position and
            // badge width.
            val listState = rememberLazyListState()
            // The scroll offset is never negative, so this is true only at exact offset 0 on item
            // 0 (the spacer) or item 1. Being scrolled 5px into the spacer (index 0, offset 5)
            // already gives false.
            val showLevelFix =
                (listState.firstVisibleItemIndex <= 1 && listState.firstVisibleItemScrollOffset <= 0)

            // Animates between 0 and 1 so the badge eases between its two layouts instead of
            // jumping.
            val showLevel = animateFloatAsState(
                if (showLevelFix) 1F else 0F,
            )

            // A null peg count counts as 0. With null pegs, amount "50" gives 0 >= 50, which is
            // false, so alpha is 0.3, while amount "0" stays fully opaque.
            val alpha = if ((currentPegs ?: 0) >= levelData.rewardAmount.toInt()) 1F else MIN_OPACITY

            Box(
                modifier = Modifier
                    .padding(bottom = 10.dp)
                    .fillMaxWidth()
            ) {

                // The 24dp top padding leaves vertical room for the badge drawn over the row.
                LazyRow(
                    state = listState,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Center)
                        .padding(top = 24.dp)
                ) {

                    // Leaves room for the level icon drawn over the start of the row
                    item(key = "iconSpacer") {
                        // Converts the measured badge width from pixels to dp and adds the margin.
                        // Before the first measurement the width is 0, so the spacer is only the
                        // margin.
                        Spacer(
                            modifier = Modifier
                                .width(
                                    width = LocalDensity.current.run { iconWidth.value.toDp() } + Padding.margin
                                )
                        )
                    }

                    // Card ids are used as item keys, so they must be unique within one level's
                    // row.
                    itemsIndexed(
                        items = levelData.pegRewardsCards,
                        key = { _, item ->
                            item.id
                        }
                    ) { index, cardItem ->
                        RewardsLevelsCard(
                            cardItem,
                            dispatch,
                            modifier = with(Shadow) {
                                // Only the last card gets an end margin, which mirrors the margin
                                // at the row's start.
                                Modifier
                                    .padding(
                                        end = if (index == levelData.pegRewardsCards.lastIndex) Padding.margin else 0.dp
                                    )
                                    .width(130.dp)
                                    .primaryShadow()
                            },
                        )
                    }
                }

                // Its measured width is written to iconWidth, which sizes the row's spacer. The
                // alpha layer dims the whole badge and label together.
                Column(
                    modifier = Modifier
                        .padding(horizontal = Padding.margin)
                        .align(Alignment.TopStart)
                        .onSizeChanged { intSize ->
                            iconWidth.value = intSize.width
                        }
                        .graphicsLayer(
                            alpha = alpha
                        )
                ) {
                    // With showLevel 1 the badge sits 40dp down at full size. At 0 it is at the
                    // top at scale 0.75. Halfway (0.5) gives 20dp and scale 0.875.
                    Box(
                        modifier = Modifier
                            .padding(top = (40 * showLevel.value).dp)
                            .scale(MIN_SCALE + (0.25F * showLevel.value))
                    ) {
                        // The icon and the amount text are both centered in the same Box, so the
                        // number is drawn on top of the star.
                        Icon(
                            modifier = Modifier.align(Alignment.Center),
                            painter = painterResource(id = R.drawable.ic_rewards_star),
                            contentDescription = "",
                            tint = Primary.yellow
                        )

                        Text(
                            modifier = Modifier
                                .align(Alignment.Center),
                            text = levelData.rewardAmount,
                            style = MaterialTheme.typography.h4,
                            color = MaterialTheme.colors.primary,
                            textAlign = TextAlign.Center,
                            maxLines = 1
                        )
                    }

                    // The label's alpha follows showLevel directly, so it is fully hidden once the
                    // row is scrolled.
                    Text(
                        modifier = Modifier
                            .padding(
                                top = 8.dp,
                                start = 4.dp
                            )
                            .graphicsLayer(
                                alpha = showLevel.value
                            ),
                        style = MaterialTheme.typography.h5,
                        text = stringResource(com.solrivan.strings.R.string.pegs),
                        color = MaterialTheme.colors.primary,
                        textAlign = TextAlign.Center,
                        maxLines = 1
                    )
                }
            }
        }
    }
}
