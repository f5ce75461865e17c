package com.solrivan.ui.placeholder

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline

/**
 * While [visible], the content is hidden under a [color] shape with the [highlight] animated over
 * it; once not visible, the content is drawn as it is.
 */
fun Modifier.placeholder(
    visible: Boolean,
    color: Color,
    shape: Shape = RectangleShape,
    highlight: PlaceholderHighlight? = null,
): Modifier = composed {
    if (!visible) return@composed this
    val progress = highlight?.let {
        rememberInfiniteTransition(label = "placeholder")
            .animateFloat(0f, 1f, it.animationSpec, label = "placeholderProgress").value
    } ?: 0f
    drawWithContent {
        val outline = shape.createOutline(size, layoutDirection, this)
        drawOutline(outline, color = color)
        highlight?.brush(progress, size)?.let { brush ->
            drawOutline(outline, brush = brush, alpha = highlight.alpha(progress))
        }
    }
}
