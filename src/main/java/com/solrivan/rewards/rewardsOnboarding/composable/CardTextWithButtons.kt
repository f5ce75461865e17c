/*
 * Lays out one onboarding card's text above its buttons, for a pager of cards. CardTextWithButtons
 * places two OnboardingTextColumn calls in a Box: one with no card content, whose blank title and
 * body keep two lines each, and one with the card's page counter, title and body. Both layers sit
 * on the same spot, so the text area never shrinks below two lines per text when a card's text is
 * short. CardButtons below gets the same page and pager state as the text, plus the dismiss
 * callback. Two previews show the card in the app theme with a three-page pager, with short and
 * with long text.
 */
package com.solrivan.rewards.rewardsOnboarding.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solrivan.services.model.content.LoyaltyOnboardingCard
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography

@Composable
fun CardTextWithButtons(
    cardContent: LoyaltyOnboardingCard,
    dismiss: () -> Unit,
    currentPage: Int,
    pagerState: PagerState,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 35.dp),
    ) {
        Box {
            // Empty column that reserves the height of two-line texts
            OnboardingTextColumn(
                currentPage = currentPage,
                pagerState = pagerState
            )

            // Declared after the blank layer, so it is drawn on top; the blank layer shows no
            // text, so only this layer's text is visible.
            OnboardingTextColumn(
                currentPage = currentPage,
                pagerState = pagerState,
                cardContent = cardContent
            )
        }


        // Stays below the Box, whose height stays the same for short and long cards.
        CardButtons(
            currentPage = currentPage,
            dismiss = dismiss,
            pagerState = pagerState,
        )
    }
}

@Composable
private fun OnboardingTextColumn(
    currentPage: Int,
    pagerState: PagerState,
    modifier: Modifier = Modifier,
    cardContent: LoyaltyOnboardingCard? = null,
) {
    val pageCount = pagerState.pageCount
    // The page index starts at zero, so page 1 of a three-page pager reads "2 of 3"; the blank
    // layer gets an empty label.
    val cardNum: String =
        if (cardContent == null) "" else "${currentPage.plus(1)} of $pageCount"
    // The blank layer forces two lines and the content layer allows one; with maxLines 2, each
    // text area is exactly two lines high.
    val minLines = if (cardContent != null) 1 else 2
    Column(
        modifier = modifier
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = cardNum,
            modifier = Modifier.padding(bottom = 15.dp),
            style = CBTypography.body2Italic
        )

        // The empty fallback only applies to the blank layer; longer titles are cut to two lines
        // with an ellipsis.
        Text(
            text = cardContent?.title ?: "",
            modifier = Modifier.padding(bottom = 15.dp),
            style = MaterialTheme.typography.h4.copy(lineHeight = 24.sp),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            minLines = minLines
        )

        // The body follows the same two-line limit and ellipsis as the title.
        Text(
            text = cardContent?.body ?: "",
            modifier = Modifier.padding(bottom = 15.dp),
            style = MaterialTheme.typography.body2,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            minLines = minLines
        )
    }
}

@Preview1
@Composable
fun PreviewCardTextWithButtons(
    currentPage: Int = 0,
    cardContent: LoyaltyOnboardingCard = LoyaltyOnboardingCard("", "Short title", "Short body", null)
) {
    // The three-page pager makes the counter read "1 of 3" for the default first page.
    SolriVanTheme {
        Surface {
            CardTextWithButtons(
                cardContent = cardContent,
                dismiss = {},
                currentPage = currentPage,
                pagerState = rememberPagerState(pageCount = { 3 })
            )
        }
    }
}

@Preview1
@Composable
fun PreviewCardTextWithButtonsLong() {
    // The long title and body exceed two lines, so this preview shows the ellipsis; the counter
    // reads "2 of 3".
    PreviewCardTextWithButtons(
        currentPage = 1,
        cardContent = LoyaltyOnboardingCard(
            "",
            "PLAY FOR THE BONUS GAME, SPIN FOR BONUS REWARDS",
            "Redeem Bonus Rewards and Pegs in Cart using our Best Value Recommendation for ultimate savings.",
            null
        )
    )
}
