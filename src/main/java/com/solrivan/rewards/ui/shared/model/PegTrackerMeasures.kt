package com.solrivan.rewards.ui.shared.model

/**
 * Sizes here are plain Floats, unlike the Dp values in PegTrackerDimens.
 */
internal data class PegTrackerMeasures(
    val starSize: Float,
    val minHeight: Float,
    val labelTop: Float,
    val earnedScale: Float,
    val pegLevels: List<PegLevelMeasure>,
)
