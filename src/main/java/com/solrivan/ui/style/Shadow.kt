/*
 * Adds a preset drop shadow to any Modifier by passing these defaults straight to Compose's shadow
 * modifier: a large rounded-corner shape, 12 dp elevation and a spot color taken from the primary
 * button color.
 */
package com.solrivan.ui.style

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solrivan.color.Button

object Shadow {
    /**
     * The shape default is built from cornerRadius, so an explicit shape makes cornerRadius
     * ignored. Clip defaults to elevation > 0.dp, so 12 dp clips and 0 dp does not.
     */
    fun Modifier.primaryShadow(
        elevation: Dp = 12.dp,
        cornerRadius: Dp = CornerRadius.large,
        shape: Shape = RoundedCornerShape(cornerRadius),
        clip: Boolean = elevation > 0.dp,
        ambientColor: Color = DefaultShadowColor,
        spotColor: Color = Button.Primary.normal
    ) = this.shadow(elevation, shape, clip, ambientColor, spotColor)
}
