/*
 * Fills a composable's drawing area with one bitmap repeated in both directions, drawn through the
 * platform canvas with a shader paint. The resource-id overload loads the bitmap and passes it to
 * the bitmap overload, and the named variants each pick a fixed drawable.
 */
package com.solrivan.ui.composable

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.tooling.preview.Preview
import com.solrivan.drawables.R

@Composable
fun TiledCanvas(@DrawableRes resId: Int, modifier: Modifier = Modifier) {
    // imageResource is itself composable, so the bitmap is loaded during composition, before the
    // draw block runs.
    TiledCanvas(pattern = ImageBitmap.imageResource(resId), modifier = modifier)
}

@Composable
fun TiledCanvas(pattern: ImageBitmap, modifier: Modifier = Modifier) {
    Canvas(modifier = modifier) {
        // The paint is rebuilt on every draw pass, and repeated tiling means a 64-pixel image
        // starts again at 64, 128 and so on along each axis.
        val paint = Paint().asFrameworkPaint().apply {
            isAntiAlias = true
            setShader(
                ImageShader(
                    pattern,
                    TileMode.Repeated,
                    TileMode.Repeated
                )
            )
        }

        // drawPaint covers the canvas's whole clip instead of a given rectangle.
        drawContext.canvas.nativeCanvas.drawPaint(paint);

        // Clears the shader and flags from this local paint once the fill is done.
        paint.reset()
    }
}

@Composable
fun LinenCanvas(modifier: Modifier = Modifier) {
    TiledCanvas(resId = R.drawable.bg_linen, modifier = modifier)
}

@Composable
fun RewardsCanvas(modifier: Modifier = Modifier) {
    TiledCanvas(resId = R.drawable.redeem_background_image, modifier = modifier)
}

@Preview
@Composable
fun PreviewTiledCanvas() {
    Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
    ) {
        // The pattern fills the whole preview surface.
        LinenCanvas(modifier = Modifier.fillMaxSize())
    }
}
