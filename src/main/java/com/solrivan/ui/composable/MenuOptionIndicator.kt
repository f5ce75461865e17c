/*
 * Draws a 26 dp outlined box that shows two flags of a menu option: whether it is required,
 * through the corner radius, and whether it is selected, through the fill colour. The border is
 * always 1 dp in the theme's onPrimary colour. The selected flag is also exposed to accessibility
 * services. The preview helpers wrap the box in the app theme with padding and render three flag
 * combinations.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.style.CornerRadius

@Composable
fun MenuOptionIndicator(
    isRequired: Boolean,
    isSelected: Boolean,
    modifier: Modifier = Modifier,
) {
    // Required options get the large corner radius and optional ones the small radius, so the
    // shape alone tells the two apart.
    val shape = if (isRequired) {
        RoundedCornerShape(CornerRadius.large)
    } else {
        RoundedCornerShape(CornerRadius.small)
    }
    // A selected box is filled with the same onPrimary colour as its border, so it reads as solid,
    // while an unselected one shows surface inside the outline.
    val containerColor = if (isSelected) {
        MaterialTheme.colors.onPrimary
    } else {
        MaterialTheme.colors.surface
    }
    val boxBorder = BorderStroke(
        width = 1.dp,
        color = MaterialTheme.colors.onPrimary
    )
    // The empty content lambda makes this Surface a plain decorative box with nothing drawn inside
    // it.
    Surface(
        modifier = modifier
            .size(26.dp)
            .semantics(mergeDescendants = false) {
                // Publishing selected in semantics lets screen readers announce the state that the
                // fill colour otherwise shows only visually.
                selected = isSelected
            },
        shape = shape,
        color = containerColor,
        border = boxBorder,
    ) {}
}

@Composable
fun PreviewMenuOptionIndicator(
    isRequired: Boolean = false,
    isSelected: Boolean = false,
) {
    SolriVanTheme {
        // The outer Surface gives the indicator a themed background to sit on in previews.
        Surface(
            contentColor = MaterialTheme.colors.primary,
        ) {
            MenuOptionIndicator(
                isRequired = isRequired,
                isSelected = isSelected,
                modifier = Modifier.padding(16.dp),
            )
        }
    }
}

@Preview
@Composable
fun PreviewMenuOptionIndicatorRequired() {
    PreviewMenuOptionIndicator(isRequired = true)
}

@Preview
@Composable
fun PreviewMenuOptionIndicatorSelectedNotRequired() {
    PreviewMenuOptionIndicator(isSelected = true)
}

@Preview
@Composable
fun PreviewMenuOptionIndicatorRequiredSelected() {
    PreviewMenuOptionIndicator(isRequired = true, isSelected = true)
}
