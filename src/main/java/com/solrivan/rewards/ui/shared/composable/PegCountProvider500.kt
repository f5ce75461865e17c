/*
 * Supplies ten peg counts from 0 to 500 for Compose previews, including the edge values 449 and
 * 500.
 */
package com.solrivan.rewards.ui.shared.composable

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

internal class PegCountProvider500 : PreviewParameterProvider<Int> {
    override val values: Sequence<Int> = sequenceOf(
        0,
        40,
        100,
        200,
        270,
        340,
        425,
        449,
        475,
        500,
    )
}
