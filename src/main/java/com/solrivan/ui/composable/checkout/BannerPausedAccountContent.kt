/*
 * Shows a rounded, elevated card in the surface color. Tapping it hands the paused-account
 * destination's route to the caller's navigation callback.
 */
package com.solrivan.ui.composable.checkout

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solrivan.rewards.destination.PausedAccountDestination
import com.solrivan.ui.style.CornerRadius

/**
 * The opt-in is required because the Material Card overload that takes onClick is marked
 * experimental.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BannerPausedAccountContent(onNavigate: (String) -> Unit, modifier: Modifier) {
    Card(
        onClick = remember(onNavigate) {
            { onNavigate(PausedAccountDestination.route()) }
        },
        modifier = modifier,
        shape = RoundedCornerShape(CornerRadius.large),
        backgroundColor = MaterialTheme.colors.surface,
        elevation = 12.dp
    ) {

    }
}
