package com.solrivan.rewards.ui.shared.composable

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import kotlin.math.max
import kotlin.math.min

import com.solrivan.drawables.R
import com.solrivan.rewards.ui.shared.model.PegLevelMeasure
import com.solrivan.rewards.ui.shared.model.PegTrackerColors
import com.solrivan.rewards.ui.shared.model.PegTrackerDimens
import com.solrivan.rewards.ui.shared.model.PegTrackerMeasures
import com.solrivan.rewards.ui.shared.model.rememberPegTrackerMeasures
import com.solrivan.rewards.ui.shared.state.PegRewardConfig
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.preview.CardPreviewWrapper

/**
 * Rewards peg bar that marks all the important rewards on a progress bar
 * configured by a [PegRewardConfig].
 *
 * The [pegCount] indicates how many pegs have been earned.
 *
 * This is not currently localized and assume the language is always read
 * left to right.
 */
@Composable
fun RewardsPegTrackerBar(
    pegCount: Int?,
    modifier: Modifier = Modifier,
    config: PegRewardConfig = PegRewardConfig(),
    colors: PegTrackerColors = PegTrackerColors.buildPegTrackerColors(),
    dimens: PegTrackerDimens = PegTrackerDimens(),
    starTextStyle: TextStyle = CBTypography.body3Bold,
    labelTextStyle: TextStyle = CBTypography.body3,
) {
    // Measure all the component parts of the Peg Tracker Bar based on input data and styling
    val measures = rememberPegTrackerMeasures(
        pegCount = pegCount,
        config = config,
        dimens = dimens,
        starTextStyle = starTextStyle,
        labelTextStyle = labelTextStyle,
    )
    // The painter is remembered, so the vector is not rebuilt on every recomposition.
    val starPainter = rememberVectorPainter(image = ImageVector.vectorResource(id = R.drawable.ic_rewards_star))
    // The two line segments are drawn before the pegs, so stars and circles paint over the line.
    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .height(
                with(LocalDensity.current) {
                    // minHeight is in pixels, while Modifier.height takes dp.
                    measures.minHeight.toDp()
                },
            ),
    ) {
        // Shared bits for rendering
        val lineWidth = dimens.lineWidth.toPx()
        val lineHeight = measures.starSize / 2f
        // Render the background of the earned portion of the bar
        drawLine(
            color = colors.earned,
            start = Offset(0f, lineHeight),
            end = Offset(measures.earnedScale * size.width, lineHeight),
            strokeWidth = lineWidth,
        )
        // Render the background of the unearned portion of the bar
        drawLine(
            color = colors.unearned,
            start = Offset(measures.earnedScale * size.width, lineHeight),
            end = Offset(size.width, lineHeight),
            strokeWidth = lineWidth,
        )
        // Render each peg
        measures.pegLevels.forEach { pegMeasure: PegLevelMeasure ->
            drawPegLevel(
                colors = colors,
                dimens = dimens,
                measures = measures,
                pegMeasure = pegMeasure,
                starPainter = starPainter,
            )
        }
    }
}

/**
 * Draw a single measured [PegLevelMeasure] level into the [DrawScope], adding visual
 * differentiation between earned, unearned, and end points.
 */
internal fun DrawScope.drawPegLevel(
    colors: PegTrackerColors,
    dimens: PegTrackerDimens,
    measures: PegTrackerMeasures,
    pegMeasure: PegLevelMeasure,
    starPainter: Painter,
) {
    // positionScale is a fraction of the width, like earnedScale. Pegs and the earned split share
    // the same horizontal scale.
    val x = pegMeasure.positionScale * size.width
    // This matches the bar's line height, so every peg, star and end stop is centered on the line.
    val y = measures.starSize / 2f
    if (pegMeasure.isEnd) {
        val lineWidth = dimens.endStopWidth.toPx()
        val lineHeight = dimens.endStopHeight.toPx()
        // An end stop takes the earned color once it is reached, and the unearned color otherwise.
        val color = if (pegMeasure.isEarned) colors.earned else colors.unearned
        drawLine(
            color = color,
            start = Offset(x, y - lineHeight / 2),
            end = Offset(x, y + lineHeight / 2),
            strokeWidth = lineWidth,
        )
    } else if (pegMeasure.isEarned) {
        // Center the star on the peg position by translating the canvas coordinates.
        val starSize = measures.starSize
        // Painter.draw always paints from the current origin, so the canvas is shifted to the
        // star's top-left corner.
        val left = x - starSize / 2f
        val top = y - starSize / 2f
        translate(
            left = left,
            top = top,
        ) {
            // The star is tinted with the star color when one is set.
            with(starPainter) {
                // A null star color gives a null filter, and the vector keeps its own colors.
                draw(
                    size = Size(starSize, starSize),
                    colorFilter = colors.star?.let { ColorFilter.tint(color = it) },
                )
            }
        }
    } else {
        // Draw the unearned peg by drawing a circle, and then punching a hole in the middle.
        val center = Offset(x, y)
        // The hole is not transparent. It only looks right when colors.background matches whatever
        // is behind the canvas.
        drawCircle(
            color = colors.unearned,
            radius = dimens.unearnedRadius.toPx(),
            center = center,
        )
        // Mimic a stroke by drawing a background color in the middle
        drawCircle(
            color = colors.background,
            radius = (dimens.unearnedRadius - dimens.unearnedStroke).toPx(),
            center = center,
        )
    }
    // Clamping keeps the label inside the canvas. With a width of 300, a text width of 40 and a
    // peg at x = 290, the centered start of 270 is clamped to 260. A peg at x = 0 gives a start of
    // 0 instead of -20.
    val maxX = size.width - pegMeasure.textMeasure.size.width
    val textX = min(max(0f, x - pegMeasure.textMeasure.size.width / 2f), maxX)
    // Label texts share one row starting at labelTop. Other texts are centered vertically on the
    // peg's row.
    val textY = if (pegMeasure.isLabel) {
        measures.labelTop
    } else {
        y - pegMeasure.textMeasure.size.height / 2f
    }
    drawText(
        textLayoutResult = pegMeasure.textMeasure,
        color = colors.text,
        topLeft = Offset(
            x = textX,
            y = textY,
        ),
    )
}

// region Preview 100
@Composable
private fun PreviewRewardsPegTrackerBar_100Max(
    @PreviewParameter(PegCountProvider100::class) pegCount: Int,
) {
    CardPreviewWrapper {
        // These six thresholds, spread evenly below 100, show the spacing of several pegs on a
        // short bar.
        val config = PegRewardConfig(
            rewardLevels = listOf(15, 30, 45, 60, 75, 90),
            maxPegs = 100,
            minPegLevels = 3,
        )
        RewardsPegTrackerBar(
            pegCount,
            modifier = Modifier.padding(10.dp),
            config = config,
        )
    }
}
// endregion

// region Preview 500
@Composable
private fun PreviewRewardsPegTrackerBar_500Max(
    @PreviewParameter(PegCountProvider500::class) pegCount: Int,
) {
    CardPreviewWrapper {
        // This preview uses the default PegRewardConfig.
        RewardsPegTrackerBar(pegCount, modifier = Modifier.padding(10.dp))
    }
}
// endregion

@Composable
private fun PreviewRewardsPegTrackerBar_StarColor() {
    CardPreviewWrapper {
        // A yellow star color exercises the tint path of drawPegLevel.
        RewardsPegTrackerBar(
            pegCount = 250,
            modifier = Modifier.padding(10.dp),
            colors = PegTrackerColors.buildPegTrackerColors(star = Color.Yellow),
        )
    }
}
