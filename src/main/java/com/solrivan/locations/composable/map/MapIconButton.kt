/*
 * Renders a fixed 52dp square Material button holding one icon over a 90% opaque surface
 * background. Two previews show it enabled and disabled on a yellow preview surface.
 */
package com.solrivan.locations.composable.map

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.unit.dp

import com.solrivan.color.Secondary
import com.solrivan.ui.composable.preview.CbPreviewSurface

/**
 * Background defaults to the theme surface color at 0.9 alpha, and the icon color defaults to the
 * content color in scope where the button is called.
 */
@Composable
fun MapIconButton(
    painter: Painter,
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentColor: Color = LocalContentColor.current,
    backgroundColor: Color = MaterialTheme.colors.surface.copy(alpha = 0.9f)
) {
    // Passing the same background as the disabled background keeps a disabled button's backdrop
    // unchanged, so only the content takes ButtonDefaults' disabled color. With 4dp padding the
    // icon gets at most 44dp of the 52dp square.
    Button(
        onClick = onClick,
        modifier = modifier.requiredSize(52.dp),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = backgroundColor,
            contentColor = contentColor,
            disabledBackgroundColor = backgroundColor
        ),
        contentPadding = PaddingValues(4.dp)
    ) {
        // The icon picks up contentColor through the LocalContentColor that Button provides to its
        // content.
        Icon(painter = painter, contentDescription = contentDescription)
    }
}

@Composable
private fun PreviewMapIconButton() = CbPreviewSurface(
    surfaceColor = Secondary.Yellow
) {
    MapIconButton(
        painter = rememberVectorPainter(image = Icons.Filled.WbSunny),
        contentDescription = "and dry",
        onClick = {}
    )
}

/**
 * Unlike the enabled preview, this shows the same backdrop with the faded content color.
 */
@Composable
private fun PreviewMapIconButtonDisabled() = CbPreviewSurface(
    surfaceColor = Secondary.Yellow
) {
    MapIconButton(
        painter = rememberVectorPainter(image = Icons.Filled.WbSunny),
        contentDescription = "and dry",
        onClick = {},
        enabled = false
    )
}
