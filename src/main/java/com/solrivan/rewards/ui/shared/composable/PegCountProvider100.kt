/*
 * Supplies ten peg counts from 0 to 100 for Compose previews, including the edge values 99 and
 * 100.
 */
package com.solrivan.rewards.ui.shared.composable

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

internal class PegCountProvider100 : PreviewParameterProvider<Int> {
    override val values: Sequence<Int> = sequenceOf(
        0,
        8,
        20,
        33,
        48,
        65,
        80,
        95,
        99,
        100,
    )
}
