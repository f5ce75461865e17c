/*
 * Builds a rounded-rectangle outline whose top edge rises into a smooth bump, placed along the
 * width and mirrored for right-to-left layouts. createOutline converts the Dp inputs to pixels
 * with the given density and picks the bump's x centre from the layout direction. It then traces
 * one closed path clockwise: corner arcs joined by straight edges, with two cubic curves forming
 * the bump. Two previews render the shape at fixed sizes, one under a forced RTL direction.
 */
package com.solrivan.ui.composable.shape

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.composable.preview.CbPreviews

/**
 * pointyPosition is a fraction of the width measured from the start edge. The bump's peak sits
 * pointyHeight above the top edge, at negative y, so it is drawn outside the measured bounds.
 */
@Suppress("MagicNumber")
class PointingRoundedCornerShape(
    private val cornerRadius: Dp,
    private val pointyHeight: Dp,
    private val pointyPosition: Float = 0.2f,
) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline {
        val w = size.width
        val h = size.height

        val cornerRadiusInPx = with(density) { cornerRadius.toPx() }
        val pointyHeightInPx = with(density) { pointyHeight.toPx() }
        // distance from left in px
        val pointyPositionInPx =
            when (layoutDirection) {
                // Example: a width of 200px and a pointyPosition of 0.2 give x = 40 in LTR and x =
                // 160 in RTL, the same distance from the start edge on each side.
                LayoutDirection.Ltr -> w * pointyPosition
                LayoutDirection.Rtl -> w - (w * pointyPosition)
            }

        // forceMoveTo on the first arc starts the path at (0, radius) on the left edge. Each later
        // arc, with forceMoveTo false, joins the current point to its own start by a straight
        // line, which supplies the top, right and bottom edges; close() supplies the left edge.
        val path =
            Path().apply {
                // ---- Top-Left Corner (rounded) ----
                arcTo(
                    rect = Rect(0f, 0f, cornerRadiusInPx * 2, cornerRadiusInPx * 2),
                    startAngleDegrees = 180f,
                    sweepAngleDegrees = 90f,
                    forceMoveTo = true,
                )

                // ---- Flat line to bulge start ----
                lineTo(pointyPositionInPx - 2 * pointyHeightInPx, 0f)

                // ---- Bulge (curve up and down) ----
                cubicTo(
                    x1 = pointyPositionInPx - pointyHeightInPx,
                    y1 = 0f,
                    x2 = pointyPositionInPx - pointyHeightInPx,
                    y2 = -pointyHeightInPx,
                    x3 = pointyPositionInPx,
                    y3 = -pointyHeightInPx,
                )
                // The bump spans 2 × pointyHeight on each side of its centre. With centre 40 and
                // height 8px, it runs from x = 24 up to the peak (40, -8) and back down to x = 56.
                // Each half puts both control points at a horizontal offset of pointyHeight from
                // the peak, which rounds the tip.
                cubicTo(
                    x1 = pointyPositionInPx + pointyHeightInPx,
                    y1 = -pointyHeightInPx,
                    x2 = pointyPositionInPx + pointyHeightInPx,
                    y2 = 0f,
                    x3 = pointyPositionInPx + 2 * pointyHeightInPx,
                    y3 = 0f,
                )

                // ---- Top-Right Corner (rounded) ----
                arcTo(
                    rect = Rect(w - cornerRadiusInPx * 2, 0f, w, cornerRadiusInPx * 2),
                    startAngleDegrees = 270f,
                    sweepAngleDegrees = 90f,
                    forceMoveTo = false, // Draws a line from the bulge end to the arc start
                )

                // ---- Go down to Bottom-Right Corner ----
                arcTo(
                    rect = Rect(w - cornerRadiusInPx * 2, h - cornerRadiusInPx * 2, w, h),
                    startAngleDegrees = 0f,
                    sweepAngleDegrees = 90f,
                    forceMoveTo = false,
                )

                // ---- Go left to Bottom-Left Corner ----
                arcTo(
                    rect = Rect(0f, h - cornerRadiusInPx * 2, cornerRadiusInPx * 2, h),
                    startAngleDegrees = -270f,
                    sweepAngleDegrees = 90f,
                    forceMoveTo = false,
                )

                // ---- Close path back to top-left ----
                close()
            }
        // Outline.Generic is needed because the path is neither a plain rectangle nor a uniformly
        // rounded one.
        return Outline.Generic(path)
    }
}

@Suppress("MagicNumber")
@CbPreviews
@Composable
fun PreviewPointingRoundedCornerShape() {
    CbPreviewSurface {
        Surface(
            Modifier
                .height(120.dp)
                .width(120.dp),
            shape = PointingRoundedCornerShape(24.dp, 16.dp),
        ) {
        }
    }
}

@Suppress("MagicNumber")
@CbPreviews
@Composable
fun PreviewPointingRoundedCornerRtl() {
    // Providing Rtl here makes createOutline mirror the bump's position, so this preview shows the
    // bump near the right edge.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Surface(
            Modifier
                .height(200.dp)
                .width(200.dp),
            shape = PointingRoundedCornerShape(24.dp, 16.dp),
        ) {
        }
    }
}
