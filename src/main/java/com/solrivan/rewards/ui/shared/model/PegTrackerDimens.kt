/*
 * Dp sizes for end stops, the track line, star and label spacing, and unearned peg circles.
 */
package com.solrivan.rewards.ui.shared.model

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class PegTrackerDimens(
    val endStopWidth: Dp = 2.dp,
    val endStopHeight: Dp = 14.dp,
    val lineWidth: Dp = 3.dp,
    val starPadding: Dp = 6.dp,
    val labelPadding: Dp = (-4).dp,
    val unearnedRadius: Dp = 5.5.dp,
    val unearnedStroke: Dp = 2.dp,
)
