/*
 * Draws the home screen's app bar, with a greeting at the start and a peg balance at the end,
 * which shows only when a count exists or is loading. HomeTopBar keeps no state: the caller passes
 * the greeting, count, loading flag and account status, and the bar only chooses layout and
 * visibility. PreviewHomeTopBar wraps it in the app theme with a fixed greeting, so each preview
 * changes only the count, loading flag or status.
 */
package com.solrivan.home.common.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.solrivan.mealtime.composable.Greeting
import com.solrivan.services.model.loyalty.AccountStatus
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.rewards.PegBalance
import com.solrivan.ui.placeholder.loyaltyPlaceholder
import com.solrivan.ui.style.Padding

@Composable
fun HomeTopBar(
    greeting: String,
    pegCount: Int?,
    isLoading: Boolean,
    rewardsStatus: AccountStatus
) {
    // statusBarsPadding keeps the content below the system status bar, and zero elevation with the
    // background colour lets the bar blend into the screen.
    TopAppBar(
            modifier = Modifier.statusBarsPadding(),
            backgroundColor = MaterialTheme.colors.background,
            contentColor = MaterialTheme.colors.onBackground,
            elevation = 0.dp,
            contentPadding = PaddingValues(horizontal = Padding.margin)
        ) {
        // Both children fill the same full-width Box, and each is pinned by its own alignment, so
        // the greeting and balance sit at opposite ends.
        Box(modifier = Modifier.fillMaxWidth()) {
            // The heading semantics let accessibility services treat the greeting as a heading.
            Greeting(text = greeting, modifier = Modifier
                .semantics { heading() }
                .align(Alignment.CenterStart))

            // A null count with isLoading false hides the balance. A null count while loading
            // shows the placeholder state, and a count of 300 shows the balance.
            if (pegCount != null || isLoading) {
                // mergeDescendants makes accessibility services read the balance and its children
                // as one element.
                PegBalance(
                    pegCount = pegCount,
                    rewardsStatus = rewardsStatus,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .loyaltyPlaceholder(isLoading)
                        .semantics(mergeDescendants = true) {}
                )
            }
        }
    }
}

@Composable
private fun PreviewHomeTopBar(
    pegCount: Int? = null,
    isLoading: Boolean = false,
    rewardsStatus: AccountStatus = AccountStatus.UNKNOWN
) {
    SolriVanTheme {
        Surface(
            color = MaterialTheme.colors.background,
            contentColor = MaterialTheme.colors.primary
        ) {
            Box(modifier = Modifier.padding(bottom = 20.dp)) {
                HomeTopBar(
                    greeting = "Good Morning, Dude!",
                    pegCount = pegCount,
                    isLoading = isLoading,
                    rewardsStatus = rewardsStatus
                )
            }
        }
    }
}

@Preview
@Composable
private fun PreviewHomeTopBar_WithPegs() {
    // The positional 300 binds to pegCount, and isLoading and status keep their defaults of false
    // and UNKNOWN.
    PreviewHomeTopBar(300)
}

@PreviewLightDark
@Composable
private fun PreviewHomeTopBar_WithPegs_Paused() {
    // PreviewLightDark renders this case in both light and dark themes.
    PreviewHomeTopBar(
        pegCount = 300,
        rewardsStatus = AccountStatus.PAUSED
    )
}

@Preview
@Composable
private fun PreviewHomeTopBar_Loading() {
    PreviewHomeTopBar(pegCount = null, isLoading = true)
}
