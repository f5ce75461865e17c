/*
 * Works out the peg tracker's pixel layout in composition from the reward config and peg count. It
 * picks which levels to show and places each as a fraction of a track end value. It measures each
 * marker's text in the star or label style, then derives the star area, label offset, minimum
 * height and filled fraction, all remembered per input.
 */
package com.solrivan.rewards.ui.shared.model

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import com.solrivan.rewards.ui.shared.state.PegRewardConfig
import kotlin.math.max

internal data class PegTrackerMeasures(
    val starSize: Float,
    val minHeight: Float,
    val labelTop: Float,
    val earnedScale: Float,
    val pegLevels: List<PegLevelMeasure>,
)

@Composable
internal fun rememberPegTrackerMeasures(
    pegCount: Int?,
    config: PegRewardConfig,
    dimens: PegTrackerDimens,
    starTextStyle: TextStyle,
    labelTextStyle: TextStyle,
): PegTrackerMeasures {
    val textMeasurer = rememberTextMeasurer()
    /**
     * A null count compares as zero but leaves the zero marker unearned.
     */
    val safePegCount: Int = pegCount ?: 0

    val measureText = remember(textMeasurer, starTextStyle, labelTextStyle) {
        { text: Int, isStar: Boolean ->
            val annotatedString = AnnotatedString(text.toString())
            textMeasurer.measure(annotatedString, if (isStar) starTextStyle else labelTextStyle)
        }
    }

    val starPadding = with(LocalDensity.current) { dimens.starPadding.toPx() }
    val labelPadding = with(LocalDensity.current) { dimens.labelPadding.toPx() }

    return remember(pegCount, config, dimens, starTextStyle, labelTextStyle, textMeasurer) {
        val rewardLevels = config.rewardLevels
        // Keeps every level up to the last one reached plus the next, but no fewer than
        // minPegLevels. With levels 5, 10, 20 and 7 pegs the index is 0, so at least two levels
        // are kept.
        val lastUnlockedIndex = rewardLevels.indexOfLast { it <= safePegCount }
        val levels = rewardLevels.take(max(lastUnlockedIndex + 2, config.minPegLevels))
        
        val maxRewardLevel = rewardLevels.lastOrNull() ?: 0
        val lastLevel = levels.lastOrNull() ?: 0
        
        // If the last shown level equals maxPegs, the track ends there. Otherwise it ends half an
        // integer-divided average step past that level, e.g. 20 over 3 levels gives 20 + 6 × 0.5 =
        // 23, raised to maxPegs when that level is the top reward.
        val maxValue = when (lastLevel) {
            config.maxPegs -> config.maxPegs.toFloat()
            maxRewardLevel -> max(config.maxPegs.toFloat(), lastLevel + (lastLevel / levels.size) * .5f)
            else -> lastLevel + (lastLevel / levels.size) * .5f
        }

        val rewardLevelMeasures = mutableListOf<PegLevelMeasure>()

        rewardLevelMeasures += PegLevelMeasure(
            pegs = 0,
            isEarned = pegCount != null,
            isEnd = true,
            isLabel = true,
            positionScale = 0f,
            textMeasure = measureText(0, false)
        )

        levels.forEach { level ->
            val isStar = level == config.maxPegs
            val isEarned = safePegCount >= level
            // Earned levels other than maxPegs lose their label and are measured in the star
            // style.
            val isLabel = isStar || !isEarned

            rewardLevelMeasures += PegLevelMeasure(
                pegs = level,
                isEarned = isEarned,
                isEnd = isStar,
                isLabel = isLabel,
                positionScale = level / maxValue,
                textMeasure = measureText(level, !isLabel)
            )
        }
        val lastLevelValue: Int = maxValue.toInt()
        // Adds a closing end stop when the track extends past the last level and truncates to
        // maxPegs.
        if (lastLevel < maxValue && lastLevelValue == config.maxPegs) {
            rewardLevelMeasures += PegLevelMeasure(
                pegs = lastLevelValue,
                isEarned = safePegCount >= lastLevelValue,
                isEnd = true,
                isLabel = true,
                positionScale = 1f,
                textMeasure = textMeasurer.measure(AnnotatedString(""), labelTextStyle)
            )
        }

        // This fraction is unclamped, so it goes above 1 past the track end.
        val pegRatio = safePegCount / maxValue

        val (labelRewardLevelMeasures, starRewardLevelMeasures) = rewardLevelMeasures.partition { it.isLabel }

        val labelHeight = labelRewardLevelMeasures.maxOf { it.textMeasure.size.height }

        val measuredStarWidth = starRewardLevelMeasures.maxOfOrNull { it.textMeasure.size.width }

        // With no star-styled markers, reserves the star-style width of 99, plus padding on both
        // sides.
        val areaForStarHeight = (measuredStarWidth ?: measureText(99, true).size.width) + (starPadding * 2)

        PegTrackerMeasures(
            starSize = areaForStarHeight,

            minHeight = (areaForStarHeight + labelPadding + labelHeight),

            labelTop = areaForStarHeight + labelPadding,

            earnedScale = pegRatio,

            pegLevels = rewardLevelMeasures.toList()
        )
    }
}
