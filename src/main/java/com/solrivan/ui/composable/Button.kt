/*
 * Builds the app's primary and stroke buttons on top of Material's Button and OutlinedButton, plus
 * preview functions for them. PrimaryButton works out background, border and content colors from
 * its selectable, selected and enabled flags, then passes its modifier through optionalSelectable,
 * which adds selection semantics and a spoken state only for selectable buttons.
 * PrimaryButtonLarge and PrimaryButtonSmall wrap PrimaryButton with a fixed height and uppercased
 * text, and StrokeButtonLarge does the same for StrokeButton. Most previews call these with fixed
 * flag combinations inside SolriVanTheme; the last two render without the theme.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solrivan.color.Button
import com.solrivan.color.Functional
import com.solrivan.color.Secondary
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.util.optional

/**
 * Renders a Material Button whose look has two modes: outlined on the surface color when it is
 * selectable but not selected, and filled with the button color in every other case. The same
 * onClick is given both to the Button and to the selectable modifier.
 */
@Composable
fun PrimaryButton(
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    cornerRadius: Dp = CornerRadius.small,
    minHeight: Dp = 32.dp,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 4.dp),
    selectable: Boolean = false,
    selected: Boolean = false,
    color: Color? = null,
    content: @Composable RowScope.() -> Unit
) {

    // A null color falls back to Button.Primary.normal, so every later color is derived from a
    // non-null value.
    val btnColor = color ?: Button.Primary.normal
    val bgColor: Color
    val border: BorderStroke?
    val contentColor: Color
    // These four are vals assigned once in each branch below, so the compiler requires both
    // branches to set all of them.
    val disabledContentColor: Color

    // An unselected selectable button is drawn outlined on the surface color
    if (selectable && !selected) {
        bgColor = MaterialTheme.colors.surface
        // When disabled, the border keeps its hue but takes ContentAlpha.disabled as alpha; the
        // text reuses this same color, so it dims along with the border.
        val btnBorderColor = if (enabled) btnColor else btnColor.copy(alpha = ContentAlpha.disabled)
        border = BorderStroke(2.dp, btnBorderColor)
        contentColor = btnBorderColor
        // This value ends up as the disabled background, so a disabled outlined button stays on
        // the surface color rather than turning tinted.
        disabledContentColor = MaterialTheme.colors.surface
    } else {
        // Both arms yield the same value as btnColor, since btnColor already applied the same null
        // fallback.
        bgColor = if (selectable) btnColor else color ?: Button.Primary.normal
        border = null
        contentColor = MaterialTheme.colors.onPrimary
        // Feeds the disabled background: a disabled filled button shows its own color at disabled
        // alpha. For example, selectable=false and enabled=false gives a Button.Primary.normal
        // background at reduced alpha with onPrimary text.
        disabledContentColor = btnColor.copy(alpha = ContentAlpha.disabled)
    }

    // The disabled content color is the enabled contentColor, so text color does not change with
    // enabled; only the background and border change.
    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = bgColor,
        contentColor = contentColor,
        disabledBackgroundColor = disabledContentColor,
        disabledContentColor = contentColor
    )

    // Applies minHeight as a minimum only, so a caller's explicit height, such as the 50.dp or
    // 32.dp set by the wrappers, still decides the final size.
    val modWidth = modifier.defaultMinSize(minHeight = minHeight)
    val btnShape = RoundedCornerShape(cornerRadius)
    // Adds selection semantics only when selectable is true; otherwise the modifier passes through
    // unchanged.
    val modSelectable = modWidth.optionalSelectable(
        selectable,
        selected,
        contentDescription,
        enabled,
        onClick = onClick
    )
    androidx.compose.material.Button(
        onClick = onClick,
        modifier = modSelectable,
        enabled = enabled,
        shape = btnShape,
        border = border,
        colors = buttonColors,
        contentPadding = contentPadding,
        content = content
    )
}

/**
 * Wrapped in composed because stringResource is composable and can only run inside a composition,
 * which a plain Modifier extension does not provide.
 */
fun Modifier.optionalSelectable(
    selectable: Boolean,
    selected: Boolean,
    description: String,
    enabled: Boolean = true,
    role: Role? = null,
    onClick: () -> Unit,
): Modifier = composed {
    // Both strings are read on every composition, including when selectable is false and they go
    // unused.
    val selectedStr = stringResource(R.string.selected)
    val notSelectedStr = stringResource(R.string.not_selected)
    when (selectable) {
        true -> {
            // selectable comes first so the state description below is attached next to the
            // selection semantics on the same node.
            this
                .selectable(
                    selected = selected,
                    enabled = enabled,
                    role = role,
                    onClick = onClick
                )
                .semantics(mergeDescendants = false) {
                    // Joins the description and the localized state with a space; for example,
                    // description "Sign In" with selected=true gives "Sign In" followed by the
                    // R.string.selected text.
                    stateDescription = "$description ${if (selected) selectedStr else notSelectedStr}"
                }
        }

        // Returning the receiver leaves the modifier chain exactly as the caller built it.
        false -> this
    }
}

/**
 * Full-width by default, 50.dp tall, with centered uppercased text and an optional extra slot.
 * textColor defaults to Color.Unspecified, so Text takes its color from the style or, failing
 * that, from the content color the Button provides.
 */
@Composable
fun PrimaryButtonLarge(
    text: String,
    textColor: Color = Color.Unspecified,
    backgroundColor: Color? = null,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentDescription: String = text,
    enabled: Boolean = true,
    cornerRadius: Dp = 25.dp,
    selectable: Boolean = false,
    selected: Boolean = false,
    fillMaxWidth: Boolean = true,
    textStyle: TextStyle = MaterialTheme.typography.h3,
    fontWeight: FontWeight = FontWeight.Bold,
    textModifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit = {},
) {

    // The fillMaxWidth flag and a block calling fillMaxWidth() are handed to optional; the fixed
    // height(50.dp) comes after it in the chain.
    PrimaryButton(
        contentDescription = contentDescription,
        onClick = onClick,
        modifier = modifier
            .optional(fillMaxWidth) { fillMaxWidth() }
            .height(50.dp),
        enabled = enabled,
        cornerRadius = cornerRadius,
        selectable = selectable,
        selected = selected,
        color = backgroundColor
    ) {

        // The Box receives the same optional fillMaxWidth so the text can be centered across the
        // whole button width rather than only its own width.
        Box(modifier = Modifier
            .optional(fillMaxWidth) { fillMaxWidth() }) {
            Text(
                modifier = textModifier
                    .align(Alignment.Center),
                text = text.uppercase(),
                color = textColor,
                fontWeight = fontWeight,
                textAlign = TextAlign.Center,
                style = textStyle
            )
            // Drawn after the text inside the Box, so any extra content is layered above it, at
            // the Box's default top-start position unless it aligns itself.
            content()
        }
    }
}

@Composable
@Preview(
    name = "Large Primary Button",
    device = Devices.PIXEL_4,
    group = "Button")
/**
 * Every parameter has a default so the preview tool can render it directly, and the variants below
 * reuse it by overriding just a few flags.
 */
private fun PreviewPrimaryButtonLarge(
    enabled: Boolean = true,
    selectable: Boolean = false,
    selected: Boolean = false,
    fillMaxWidth: Boolean = true,
    text: String = "Push me!"
) {
    // Wrapped in SolriVanTheme so MaterialTheme colors and typography come from the app theme.
    SolriVanTheme {
        Box(
            modifier = Modifier
                .background(MaterialTheme.colors.background)
                .fillMaxWidth()
        ) {
            PrimaryButtonLarge(
                text = text,
                onClick = {},
                modifier = Modifier.padding(16.dp),
                enabled = enabled,
                selectable = selectable,
                selected = selected,
                fillMaxWidth = fillMaxWidth
            )
        }
    }
}

@Composable
@Preview(
    name = "Large Primary Button Disabled",
    device = Devices.PIXEL_4,
    group = "Button")
/**
 * Renders the filled style with disabled-alpha colors.
 */
private fun PreviewPrimaryButtonLargeDisabled() {
    PreviewPrimaryButtonLarge(enabled = false, text = "Disabled")
}

@Composable
@Preview(
    name = "Large Primary Button No Fill",
    device = Devices.PIXEL_4,
    group = "Button")
private fun PreviewPrimaryButtonLargeNoFill() {
    PreviewPrimaryButtonLarge(fillMaxWidth = false, text = "Not Filled")
}

@Composable
@Preview(
    name = "Large Primary Button Selectable",
    device = Devices.PIXEL_4,
    group = "Button")
private fun PreviewPrimaryButtonLargeSelectable() {
    // selectable with selected left false shows the outlined variant on the surface color.
    PreviewPrimaryButtonLarge(selectable = true, text = "Not Selected")
}

@Composable
@Preview(
    name = "Large Primary Button Selected",
    device = Devices.PIXEL_4,
    group = "Button")
private fun PreviewPrimaryButtonLargeSelected() {
    // selected=true with selectable=true shows the filled variant again.
    PreviewPrimaryButtonLarge(selectable = true, selected = true, text = "Selected")
}

@Composable
@Preview(
    name = "Large Primary Button Selectable + Disabled",
    device = Devices.PIXEL_4,
    group = "Button")
private fun PreviewPrimaryButtonLargeSelectedDisabled() {
    // Disabled and selected: the filled style at disabled alpha.
    PreviewPrimaryButtonLarge(enabled = false, selectable = true, selected = true, text = "Selected Disabled")
}

@Composable
@Preview(
    name = "Large Primary Button Not Selectable + Disabled",
    device = Devices.PIXEL_4,
    group = "Button")
private fun PreviewPrimaryButtonLargeSelectableDisabled() {
    // Disabled and not selected: the outlined style with a dimmed border and text.
    PreviewPrimaryButtonLarge(enabled = false, selectable = true, text = "Not Selected Disabled")
}


/**
 * Fixed at 32.dp tall, equal to PrimaryButton's default minHeight, with uppercased text followed
 * by an optional trailing slot in the button's row.
 */
@Composable
fun PrimaryButtonSmall(
    text: String,
    modifier: Modifier = Modifier,
    contentDescription: String = text,
    onClick: () -> Unit,
    cornerRadius: Dp = 25.dp,
    enabled: Boolean = true,
    selectable: Boolean = false,
    selected: Boolean = false,
    color: Color? = null,
    textColor: Color? = null,
    style: TextStyle = MaterialTheme.typography.h6,
    content: @Composable RowScope.() -> Unit = {}
) {

    PrimaryButton(
        modifier = modifier
            .height(32.dp),
        contentDescription = contentDescription,
        onClick = onClick,
        enabled = enabled,
        cornerRadius = cornerRadius,
        selectable = selectable,
        selected = selected,
        color = color
    ){

        Text(
            text = text.uppercase(),
            color = textColor ?: MaterialTheme.colors.onSurface,
            textAlign = TextAlign.Center,
            style = style
        )

        // Runs in the Button's RowScope after the text, so extra content is laid out to its right.
        content()
    }
}

@Composable
@Preview(name = "Small Primary Button", device = Devices.PIXEL_4, group = "Button")
private fun PreviewPrimaryButtonSmall(
    enabled: Boolean = true,
    selectable: Boolean = false,
    selected: Boolean = false,
    text: String = "Push me!"
) {
    SolriVanTheme {
        Box(
            modifier = Modifier
                .background(MaterialTheme.colors.background)
                .fillMaxWidth()
        ) {

            // The align modifier comes from the surrounding BoxScope and centers the button
            // horizontally.
            PrimaryButtonSmall(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(vertical = 16.dp),
                text = text,
                onClick = {},
                enabled = enabled,
                selectable = selectable,
                selected = selected
            )
        }
    }
}

@Composable
@Preview(name = "Small Primary Button Disabled", device = Devices.PIXEL_4, group = "Button")
private fun PreviewPrimaryButtonSmallDisabled() {
    PreviewPrimaryButtonSmall(enabled = false, text = "Disabled")
}

@Composable
@Preview(name = "Small Primary Button Selectable", device = Devices.PIXEL_4, group = "Button")
private fun PreviewPrimaryButtonSmallSelectable() {
    PreviewPrimaryButtonSmall(selectable = true, text = "Not Selected")
}

@Composable
@Preview(name = "Small Primary Button Selected", device = Devices.PIXEL_4, group = "Button")
private fun PreviewPrimaryButtonSmallSelected() {
    PreviewPrimaryButtonSmall(selectable = true, selected = true, text = "Selected")
}

@Composable
@Preview(name =  "Small Primary Button Selectable + Disabled", device = Devices.PIXEL_4, group = "Button")
private fun PreviewPrimaryButtonSmallSelectedDisabled() {
    PreviewPrimaryButtonSmall(enabled = false, selectable = true, selected = true, text = "Selected Disabled")
}

@Composable
@Preview(name = "Small Primary Button Not Selectable + Disabled", device = Devices.PIXEL_4, group = "Button")
private fun PreviewPrimaryButtonSmallSelectableDisabled() {
    PreviewPrimaryButtonSmall(enabled = false, selectable = true, selected = false, text = "Not Selected Disabled")
}



/**
 * An OutlinedButton with a fixed 1.dp Button.Stroke.border border. textColor is set directly on
 * the Text, so the text keeps that color whether or not the button is enabled.
 */
@Composable
fun StrokeButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    cornerRadius: Dp = CornerRadius.small,
    textStyle: TextStyle = MaterialTheme.typography.h3,
    textColor: Color = Functional.dark_Tomato,
    backgroundColor : Color? = Button.Stroke.normal,
) {

    // A null backgroundColor falls back to Button.Stroke.normal, the same value as the parameter's
    // default.
    val buttonColors = ButtonDefaults.outlinedButtonColors(
        backgroundColor = backgroundColor ?: Button.Stroke.normal
    )

    val buttonBorder = BorderStroke(1.dp, Button.Stroke.border)
    val btnShape = RoundedCornerShape(cornerRadius)

    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = btnShape,
        border = buttonBorder,
        colors = buttonColors
    ) {

        // CenterVertically is a RowScope alignment and places the text in the middle of the
        // button's content row.
        Text(
            modifier = Modifier
                .align(Alignment.CenterVertically),
            text = text,
            color = textColor,
            textAlign = TextAlign.Center,
            style = textStyle
        )
    }
}

/**
 * Uppercases the text before passing it to StrokeButton, which shows it as given. Its defaults
 * differ from StrokeButton's: a 25.dp radius, h4 style, Secondary.red text and a null background,
 * which StrokeButton resolves to Button.Stroke.normal.
 */
@Composable
fun StrokeButtonLarge(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    cornerRadius: Dp = 25.dp,
    fillMaxWidth: Boolean = true,
    textStyle: TextStyle = MaterialTheme.typography.h4,
    textColor: Color = Secondary.red,
    backgroundColor: Color? = null
) {

    // The fillMaxWidth flag and block go to optional, then the fixed height(50.dp) is applied.
    StrokeButton(
        text = text.uppercase(),
        onClick = onClick,
        modifier = modifier
            .optional(fillMaxWidth) { fillMaxWidth() }
            .height(50.dp),
        enabled = enabled,
        cornerRadius = cornerRadius,
        textStyle = textStyle,
        textColor = textColor,
        backgroundColor = backgroundColor
    )
}

@Composable
@Preview(name = "Large Stroke Button", device = Devices.PIXEL_4, group = "Button")
private fun PreviewStrokeButtonLarge(
    enabled: Boolean = true,
    fillMaxWidth: Boolean = true,
    text: String = "Push me!"
) {
    // Wrapped in the theme so the h4 default style and background color resolve from
    // SolriVanTheme.
    SolriVanTheme {
        Box(
            modifier = Modifier
                .background(MaterialTheme.colors.background)
                .fillMaxWidth()
        ) {
            StrokeButtonLarge(
                text = text,
                onClick = {},
                modifier = Modifier.padding(16.dp),
                enabled = enabled,
                fillMaxWidth = fillMaxWidth
            )
        }
    }
}

@Composable
@Preview(name = "Small Primary Button", device = Devices.PIXEL_4, group = "Button")
private fun PreviewPrimaryButton() {

    // Drawn without SolriVanTheme and with empty content, so only the bare shape and colors
    // show.
    PrimaryButton(
        contentDescription = "Sign In",
        onClick = {},
        content = {

        }
    )
}

@Composable
@Preview(name = "Small Stroke Button", device = Devices.PIXEL_4, group = "Button")
private fun PreviewStrokeButton() {
    // Rendered without SolriVanTheme, so MaterialTheme values such as the default h3 text style
    // come from Material's defaults.
    StrokeButton(text = "Sign In", onClick = {})
}
