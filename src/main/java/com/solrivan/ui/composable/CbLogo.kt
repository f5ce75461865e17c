/*
 * Draws the rewards logo drawable through Icon, so the whole image is tinted in one colour. That
 * colour defaults to the surrounding content colour.
 */
package com.solrivan.ui.composable

import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.solrivan.drawables.R

/**
 * The rewards logo, tinted with [color].
 */
@Composable
fun CbLogo(
    modifier: Modifier = Modifier,
    color: Color = LocalContentColor.current,
) {
    // contentDescription is null, so accessibility services treat the logo as decorative.
    Icon(
        painter = painterResource(R.drawable.rewards_logo),
        contentDescription = null,
        modifier = modifier,
        tint = color,
    )
}
