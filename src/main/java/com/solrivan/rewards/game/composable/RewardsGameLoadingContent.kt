/*
 * Draws the rewards game loading view: a white box with large rounded corners that shrinks to fit
 * a 48 dp circular spinner, and RewardsGameLoadingScreen supplies its inputs.
 */
package com.solrivan.rewards.game.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.solrivan.rewards.game.state.RewardsGameUiState
import com.solrivan.ui.style.CornerRadius

@Composable
fun RewardsGameLoadingContent(
    state: RewardsGameUiState,
    onNavigate: (String) -> Unit,
    onNavigateUp: () -> Unit
) {
    // The background is drawn before clipToBounds, so the clip uses the box's rectangular bounds,
    // not the rounded shape.
    Box(
        modifier = Modifier
            .wrapContentSize()
            .background(color = Color.White, shape = RoundedCornerShape(CornerRadius.large))
            .clipToBounds(),
        contentAlignment = Alignment.TopStart
    ) {
        // With no progress value the spinner is indeterminate and animates until it is removed.
        CircularProgressIndicator(
            modifier = Modifier.size(48.dp)
        )

    }
}
