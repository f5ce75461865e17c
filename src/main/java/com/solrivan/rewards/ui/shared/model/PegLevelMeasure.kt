/*
 * One track marker: peg value, state flags, fractional track position and its measured text.
 */
package com.solrivan.rewards.ui.shared.model

import androidx.compose.ui.text.TextLayoutResult

internal data class PegLevelMeasure(
    val pegs: Int,
    val isEarned: Boolean,
    val isEnd: Boolean,
    val isLabel: Boolean,
    val positionScale: Float,
    val textMeasure: TextLayoutResult,
)
