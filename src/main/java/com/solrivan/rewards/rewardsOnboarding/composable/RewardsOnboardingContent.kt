/*
 * Shows loyalty onboarding cards in a horizontal pager, one card per page, each drawn as a white
 * rounded panel. Each panel stacks a close header, an image band and a text section taken from the
 * card at the current page index. The caller owns the pager state, so its page count must stay
 * within the card list's size, because each page reads its card by index. The same dismiss
 * callback goes to both the close button and the text section.
 */
package com.solrivan.rewards.rewardsOnboarding.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.solrivan.color.Background
import com.solrivan.services.model.content.LoyaltyOnboardingCard
import com.solrivan.ui.composable.CloseButton
import com.solrivan.ui.style.CornerRadius

/**
 * A page index at or beyond cards.size makes cards[page] throw IndexOutOfBoundsException, so the
 * pagerState's page count must come from the same list.
 */
@Composable
fun RewardsOnboardingContent(
    cards: List<LoyaltyOnboardingCard>,
    dismiss: () -> Unit,
    pagerState: PagerState
) {
    HorizontalPager(
        state = pagerState,
    ) { page ->
        Box(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .wrapContentSize()
                .background(
                    Color.White,
                    RoundedCornerShape(CornerRadius.large)
                )
                .clipToBounds(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Header(dismiss)

                CardImage(cards[page])

                // The page index and pager state are passed on along with the card, so the text
                // section can use the pager position.
                CardTextWithButtons(cards[page], dismiss, page, pagerState)
            }
        }
    }
}

@Composable
fun Header(dismiss: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        // The close icon takes its tint from the surrounding LocalContentColor rather than a fixed
        // color.
        CloseButton(dismiss, color = LocalContentColor.current)
    }
}

@Composable
fun CardImage(cardContent: LoyaltyOnboardingCard) {
    // The image row has a fixed height of 200dp with a yellow background, which shows wherever the
    // cropped image does not cover the row, such as while the image is loading.
    Row(
        modifier = Modifier
            .background(Background.yellow)
            .fillMaxWidth()
            .height(200.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        AsyncImage(
            model = cardContent.image,
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Crop,
        )
    }
}
