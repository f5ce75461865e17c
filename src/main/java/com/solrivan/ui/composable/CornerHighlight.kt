package com.solrivan.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.solrivan.theme.SolriVanTheme

/**
 * Renders a corner highlight at the top end of the composable region.
 *
 * This leverages [AutoReverseCanvas] to draw the corner as a triangle inside of the canvas.
 * @param color the color to fill the highlight with; by default will make use of
 *  the current content color, found via [LocalContentColor.current].
 * @param modifier an instance of [Modifier] that will be applied to the canvas.
 */
@Composable
fun CornerHighlight(
    color: Color = LocalContentColor.current,
    modifier: Modifier = Modifier
) {
    // Keyed on color only, so recompositions with the same color reuse one lambda. Size is read
    // when drawing, so a resize needs no new lambda.
    val onDraw: (DrawScope.() -> Unit) = remember(color) {
        {
            // The path runs (0,0) → (w,0) → (w,h); filling closes it back to the origin. That
            // gives a right triangle whose right angle sits at the top-right corner of the draw
            // area. For 56×84 the corners are (0,0), (56,0) and (56,84).
            val colorPath = Path().apply {
                moveTo(x = 0f, y = 0f)
                lineTo(x = size.width, y = 0f)
                lineTo(x = size.width, y = size.height)
            }
            drawPath(
                path = colorPath,
                color = color
            )
        }
    }

    AutoReverseCanvas(
        modifier = modifier,
        onDraw = onDraw
    )
}

/**
 * Renders a preview of the [CornerHighlight] composable within a larger space.
 *
 * @param width the width of the highlight itself.
 * @param height the height of the highlight itself.
 */
@Composable
private fun PreviewCornerHighlight(width: Dp, height: Dp) {
    SolriVanTheme {
        // The 20dp added to the height leaves open space under the highlight. The fixed 100dp
        // width leaves 16dp beside the 84dp wide case.
        Box(modifier = Modifier
            .width(100.dp)
            .height(20.dp + height)
            .background(Color.White)
            .border(width = 2.dp, color = MaterialTheme.colors.primary)
        ) {
            // TopEnd follows layout direction, so under Rtl the highlight sits at the top-left.
            CornerHighlight(
                color = MaterialTheme.colors.primary,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(width, height)
            )
        }
    }
}

/**
 * Renders a preview of the [CornerHighlight] composable within a larger space.
 */
@Preview(
    name = "Corner Highlight",
    showBackground = true
)
@Composable
private fun PreviewCornerHighlight() {
    PreviewCornerHighlight(56.dp, 56.dp)
}

/**
 * Renders a preview of the [CornerHighlight] composable within a larger space. Here the highlight
 * is taller than it is wide.
 */
@Preview("Corner Highlight: Tall")
@Composable
private fun PreviewCornerHighlightTall() {
    PreviewCornerHighlight(56.dp, 84.dp)
}

/**
 * Renders a preview of the [CornerHighlight] composable within a larger space. Here the highlight
 * is wider than it is tall.
 */
@Preview("Corner Highlight: Wide")
@Composable
private fun PreviewCornerHighlightWide() {
    PreviewCornerHighlight(84.dp, 56.dp)
}

/**
 * Renders a preview of the [CornerHighlight] composable within a larger space. Here the content
 * is laid out right-to-left.
 */
@Preview(
    name = "Corner Highlight: Right To Left",
    showBackground = true
)
@Composable
private fun PreviewCornerHighlightRtl() {
    // Rtl is forced here so the preview shows how the highlight is placed and drawn in
    // right-to-left layouts.
    CompositionLocalProvider(
        LocalLayoutDirection provides LayoutDirection.Rtl,
        content = { PreviewCornerHighlight() }
    )
}
