package com.solrivan.ui.composable.shape

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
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
 * Rectangle with a notch cut into its end edge, like a guidon flag.
 * Without [tailWidth] the notch depth is a third of the height.
 */
@Suppress("MagicNumber")
class GuidonShape(val tailWidth: Dp? = null) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline {
        // Dp is converted with the given density, so tailWidth is a fixed notch depth; null falls
        // back to the height-based depth below.
        val tailWidthInPx = tailWidth?.let { with(density) { it.toPx() } }
        // Despite the name, the fallback is a third of the height: a 120px tall shape gets a 40px
        // deep notch with its apex at mid-height, y = 60.
        val thirdOfWidth = tailWidthInPx ?: (size.height / 3f)
        val halfHeight = size.height / 2f
        val path =
            Path().apply {
                // Starting point (Top Right corner)
                lineTo(size.width, 0f)

                // LayoutDirection has only two values, so exactly one of this and the Rtl branch
                // adds the notch vertex.
                if (layoutDirection == LayoutDirection.Ltr) {
                    // Add vertex for LTR (notch in the right edge)
                    lineTo(size.width - thirdOfWidth, halfHeight)
                }

                // Bottom Right corner
                lineTo(size.width, size.height)

                // Bottom Left corner
                lineTo(0f, size.height)

                if (layoutDirection == LayoutDirection.Rtl) {
                    // Add vertex for RTL (notch in the left edge)
                    lineTo(thirdOfWidth, halfHeight)
                }

                // Top Left corner
                lineTo(0f, 0f)
            }
        return Outline.Generic(path)
    }
}

@CbPreviews
@Composable
fun PreviewGuidonShape() {
    CbPreviewSurface {
        Surface(
            modifier =
                Modifier
                    .height(120.dp)
                    .width(120.dp),
            shape = GuidonShape(),
        ) {}
    }
}

@Suppress("MagicNumber")
@CbPreviews
@Composable
fun PreviewGuidonShapeRtl() {
    // Forces Rtl so the preview shows the notch on the left edge.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Surface(
            Modifier
                .height(200.dp)
                .width(200.dp),
            shape = GuidonShape(),
        ) {
        }
    }
}
