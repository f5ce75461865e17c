/*
 * Draws outlined pill-shaped buttons for secondary actions, in a small size and a full-width large
 * size. Each text overload upper-cases its label and forwards to an overload that takes arbitrary
 * row content. The large variants pass a full-width modifier down to the small content overload,
 * which builds the Material Button. Border and text colors come from the caller's
 * LocalContentColor and are faded when the button is disabled. Private previews show both sizes,
 * enabled and disabled.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.style.Padding
import java.util.Locale

/**
 * (SECONDARY SMALL)
 * Outlined button for secondary actions.
 */
@Composable
fun SecondaryButton(
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    minHeight: Dp = 32.dp,
    cornerRadius: Dp = minHeight / 2,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 4.dp),
    content: @Composable RowScope.() -> Unit
) {
    // The theme surface color is used for both the enabled and disabled background, so disabling
    // never changes the fill. Only the content and border fade.
    val backgroundColor = MaterialTheme.colors.surface
    // The content color is read from the surrounding composition rather than from a fixed theme
    // color. The button therefore matches whatever content color its parent sets, and the border
    // uses that same color.
    val contentColor = LocalContentColor.current
    val disabledContentColor = contentColor.copy(alpha = ContentAlpha.disabled)

    // The border width stays at 2dp in both states. Only its color switches to the faded disabled
    // color.
    val border = when {
        enabled -> BorderStroke(2.dp, contentColor)
        else -> BorderStroke(2.dp, disabledContentColor)
    }
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        disabledBackgroundColor = backgroundColor,
        disabledContentColor = disabledContentColor
    )
    // With the default minHeight of 32dp, cornerRadius is 16dp, half the height, so the ends are
    // fully rounded. defaultMinSize only sets a minimum, so taller content still grows the button.
    // The selectable modifier gets the same onClick and enabled flag as the Button itself.
    Button(
        onClick = onClick,
        modifier = modifier
            .defaultMinSize(minHeight = minHeight)
            .optionalSelectable(false, false, contentDescription, enabled, onClick = onClick),
        enabled = enabled,
        shape = RoundedCornerShape(cornerRadius),
        border = border,
        colors = colors,
        contentPadding = contentPadding
    ) {
        content()
    }
}

/**
 * (SECONDARY SMALL)
 * Outlined button for secondary actions, showing [text] in upper case.
 */
@Composable
fun SecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    minHeight: Dp = 32.dp,
    cornerRadius: Dp = minHeight / 2,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 4.dp)
) = SecondaryButton(
    contentDescription = text,
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    minHeight = minHeight,
    cornerRadius = cornerRadius,
    contentPadding = contentPadding
) {
    // Locale.ROOT makes the upper-casing independent of the device locale. contentDescription
    // keeps the original, un-upper-cased text.
    Text(
        text = text.uppercase(Locale.ROOT),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.h6
    )
}


/**
 * (SECONDARY LARGE)
 */
@Composable
fun SecondaryButtonLarge(
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    minHeight: Dp = 52.dp,
    cornerRadius: Dp = minHeight / 2,
    contentPadding: PaddingValues = PaddingValues(horizontal = minHeight / 2, vertical = 4.dp),
    content: @Composable RowScope.() -> Unit
) = SecondaryButton(
    contentDescription = contentDescription,
    onClick = onClick,
    modifier = modifier.fillMaxWidth(),
    enabled = enabled,
    minHeight = minHeight,
    cornerRadius = cornerRadius,
    contentPadding = contentPadding,
    content = content
)

/**
 * (SECONDARY LARGE)
 */
@Composable
fun SecondaryButtonLarge(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    minHeight: Dp = 52.dp,
    cornerRadius: Dp = minHeight / 2,
    contentPadding: PaddingValues = PaddingValues(horizontal = minHeight / 2, vertical = 4.dp),
    textStyle: TextStyle = MaterialTheme.typography.h3
) = SecondaryButtonLarge(
    contentDescription = text,
    onClick = onClick,
    modifier = modifier.fillMaxWidth(),
    enabled = enabled,
    minHeight = minHeight,
    cornerRadius = cornerRadius,
    contentPadding = contentPadding
) {
    // The large variant defaults to the h3 style, where the small one is fixed at h6. Its default
    // horizontal padding is minHeight / 2, which is 26dp at the default 52dp height.
    Text(
        text = text.uppercase(Locale.ROOT),
        textAlign = TextAlign.Center,
        style = textStyle
    )
}

// Previews

@PreviewL
@Composable
private fun PreviewSecondaryButton() = SolriVanTheme {
    Row {
        // No Surface wraps this button, so its colors follow whatever content color the theme
        // provides by default.
        SecondaryButton(text = "Start Order", onClick = {})
    }
}

@PreviewL
@Composable
private fun PreviewSecondaryButtonText(enabled: Boolean = true) = SolriVanTheme {
    // A Material Surface sets LocalContentColor to the content color paired with the background.
    // The button's border and text take that color.
    Surface(color = MaterialTheme.colors.background) {
        Box(modifier = Modifier.fillMaxWidth().padding(Padding.margin), contentAlignment = Alignment.TopStart) {
            SecondaryButton(text = "Start Order", onClick = {}, enabled = enabled)
        }
    }
}

/**
 * This reuses the text preview with enabled set to false, showing the faded border and label on
 * the unchanged surface fill.
 */
@PreviewL
@Composable
private fun PreviewSecondaryButtonDisabled() = PreviewSecondaryButtonText(enabled = false)

@PreviewL
@Composable
private fun PreviewSecondaryButtonLarge() = SolriVanTheme {
    Row {
        // Because of fillMaxWidth, the large button stretches across the Row instead of wrapping
        // its text.
        SecondaryButtonLarge(text = "Secondary Button", onClick = {})
    }
}

@PreviewL
@Composable
private fun PreviewSecondaryButtonLargeText(enabled: Boolean = true) = SolriVanTheme {
    Surface(color = MaterialTheme.colors.background) {
        // The margin padding insets the full-width large button from the preview's edges.
        Box(modifier = Modifier.fillMaxWidth().padding(Padding.margin), contentAlignment = Alignment.TopStart) {
            SecondaryButtonLarge(text = "Secondary Button", onClick = {}, enabled = enabled)
        }
    }
}

/**
 * This is the disabled large preview, built by delegating to the text preview.
 */
@PreviewL
@Composable
private fun PreviewSecondaryButtonLargeTextDisabled() = PreviewSecondaryButtonLargeText(enabled = false)
