/*
 * Draws a flat, circular 32 dp close button that shows an X icon. Its colours come from one base
 * colour, which defaults to the current content colour and alpha from the composition. The
 * previews render it over a brown and an orange background to check contrast.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme

/**
 * The `color` default is read from `LocalContentColor` and `LocalContentAlpha` where the button is
 * composed, so it follows the surrounding theme unless a caller passes a colour.
 */
@Composable
fun CloseButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentDescription: String = stringResource(R.string.close),
    enabled: Boolean = true,
    color: Color = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
) {
    // The background is the same colour at 16% alpha. For example, opaque white becomes white at
    // 0.16 alpha behind a fully white icon.
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = color.copy(alpha = 0.16f),
        contentColor = color,
    )
    val elevation = ButtonDefaults.elevation(
        defaultElevation = 0.dp
    )
    // Width and height are both 32 dp, which makes a circle with `CircleShape`. Zero content
    // padding keeps Material's default padding from shrinking the icon inside such a small button.
    Button(
        modifier = modifier
            .width(32.dp)
            .height(32.dp),
        enabled = enabled,
        elevation = elevation,
        shape = CircleShape,
        colors = colors,
        contentPadding = PaddingValues(0.dp),
        onClick = onClick,
    ) {
        Icon(
            painter = painterResource(com.solrivan.drawables.R.drawable.ic_xmark),
            contentDescription = contentDescription
        )
    }
}

/**
 * Both previews use the default colour, so they show how the theme's content colour reads on each
 * background.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFF7D3E25,
    name = "CloseButton-OnBrown"
)
@Composable
private fun PreviewCloseButtonOnBrown() = SolriVanTheme {
    CloseButton(
        onClick = {},
    )
}

@Preview(
    showBackground = true,
    backgroundColor = 0xFFFFD9A0,
    name = "CloseButton-OnOrange"
)
@Composable
private fun PreviewCloseButtonOnOrange() = SolriVanTheme {
    CloseButton(
        onClick = {},
    )
}
