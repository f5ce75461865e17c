/*
 * Wraps content in MaterialTheme with one fixed light palette plus the shared typography and
 * shapes; no dark palette is chosen here.
 */
package com.solrivan.theme

import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

import com.solrivan.color.Background
import com.solrivan.color.Functional
import com.solrivan.color.Primary
import com.solrivan.shape.shapes
import com.solrivan.typography.typography

/**
 * Colors not named here, such as the variants, fall back to lightColors defaults; each on- color
 * is drawn over its pair, for example brown text on the gold primary.
 */
private val colorPalette: Colors = lightColors(
    primary = Primary.CB_Gold,
    secondary = Primary.CB_Brown,
    background = Primary.Flour,
    surface = Functional.White,
    error = Functional.Dark_Tomato,
    onPrimary = Primary.CB_Brown,
    onSecondary = Functional.White,
    onBackground = Primary.CB_Brown,
    onSurface = Primary.CB_Brown,
    onError = Background.White
)

@Composable
fun SolriVanTheme(content: @Composable () -> Unit) {

    MaterialTheme(
        colors = colorPalette,
        typography = typography,
        shapes = shapes,
        content = content
    )
}
