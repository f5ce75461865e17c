/*
 * Draws a rounded Material button meant to sit over the map, showing one line of body2 text on a
 * mostly opaque surface background. Two design-time previews render it inside the app theme, one
 * enabled and one disabled.
 */
package com.solrivan.locations.composable.map

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.style.CornerRadius

/**
 * contentColor defaults to whatever LocalContentColor holds where the button is called, so the
 * text matches the surrounding content unless a caller passes its own color.
 */
@Composable
fun MapTextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentColor: Color = LocalContentColor.current,
    enabled: Boolean = true,
) {
    // The surface color is copied at 0.9 alpha so the map shows faintly through the button; only
    // the enabled colors are set here, so the disabled look comes from the defaults of
    // ButtonDefaults.buttonColors.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(CornerRadius.large),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = MaterialTheme.colors.surface.copy(alpha = .9f),
            contentColor = contentColor,
        ),
        contentPadding = PaddingValues(horizontal = 24.dp, vertical = 8.dp),
    ) {
        // No color is given, so the text takes the content color that Button provides through
        // LocalContentColor.
        Text(
            text = text,
            style = MaterialTheme.typography.body2,
        )
    }
}

@Preview
@Composable
private fun PreviewMapTextButton() {
    SolriVanTheme {
        MapTextButton(
            text = "Choose this store",
            onClick = { },
        )
    }
}

/**
 * enabled = false switches Button to its disabled colors and stops clicks, so this preview shows
 * that state.
 */
@Preview
@Composable
private fun PreviewMapTextButtonDisabled() {
    SolriVanTheme {
        MapTextButton(
            text = "Searching",
            onClick = { },
            enabled = false,
        )
    }
}
