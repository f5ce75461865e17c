package com.solrivan.ui.composable

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

/**
 * A Canvas that automatically flips its drawing for RTL layouts.
 * 
 * This composable wraps the standard Canvas and applies a horizontal mirror
 * transformation when the layout direction is RTL. This ensures that icons
 * and imagery automatically flip without requiring separate drawable resources
 * for LTR and RTL.
 * 
 * Usage is identical to standard Canvas:
 * 
 * ```
 * AutoReverseCanvas(
 *     modifier = Modifier.size(40.dp),
 *     onDraw = {
 *         // Your drawing code - will be automatically flipped in RTL
 *         drawLine(
 *             color = Color.Black,
 *             start = Offset(0f, 0f),
 *             end = Offset(size.width, size.height),
 *             strokeWidth = 2.dp.toPx()
 *         )
 *     }
 * )
 * ```
 * 
 * The transformation is applied around the center of the canvas, ensuring
 * that the visual element stays in place while being mirrored.
 * 
 * Note: The flip is determined by LocalLayoutDirection, so it automatically
 * stays in sync with the current layout direction.
 * 
 * @param modifier Modifier to be applied to the canvas (must include size)
 * @param onDraw Canvas draw scope function - same as standard Canvas
 */
@Composable
fun AutoReverseCanvas(
    modifier: Modifier,
    onDraw: DrawScope.() -> Unit
) {
    // Read during composition, so a change in layout direction recomposes this and recomputes
    // scaleX.
    val layoutDirection = LocalLayoutDirection.current
    // Flip horizontally (scaleX = -1) for RTL layouts
    val scaleX = if (layoutDirection == LayoutDirection.Rtl) -1f else 1f
    
    Canvas(modifier = modifier) {
        val canvasSize = size
        // Mirroring about the center keeps the drawing inside its bounds. On a 40px-wide canvas, x
        // = 10 lands at x = 30.
        val centerX = canvasSize.width / 2f
        val centerY = canvasSize.height / 2f
        // Captured before onDraw runs, because onDraw could change drawContext.size. Canvas save
        // and restore only cover the matrix and clip, not this size.
        val previousSize = drawContext.size
        
        // Save the current state so we can restore it after drawing
        drawContext.canvas.save()
        
        try {
            // Apply scaling transformation around the center
            drawContext.transform.scale(
                scaleX = scaleX,
                scaleY = 1f,
                pivot = Offset(centerX, centerY)
            )
            
            // Execute the caller's drawing code
            onDraw()
            
        } finally {
            // Always restore the state, even if drawing throws an exception
            drawContext.canvas.restore()
            // Puts back the size captured above, so later drawing in this scope sees the original
            // size even if onDraw changed it.
            drawContext.size = previousSize
        }
    }
}
