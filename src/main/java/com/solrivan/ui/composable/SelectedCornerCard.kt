/*
 * Draws a clickable Material card whose border depends on a selected flag and which, when
 * selected, overlays a corner highlight and an optional checkmark at its top end. The caller's
 * content is placed first in a full-width Box, and the highlight and icon are drawn after it, so
 * they sit on top. The two checkmark helpers extend BoxScope so they can align themselves to that
 * Box's top end. Previews cover the selected, unselected and right-to-left cases.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.solrivan.color.Primary
import com.solrivan.drawables.R
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.CornerRadius

/**
 * Clickable [Card] that draws a corner highlight overlay when [selected] is true.
 * Selected state includes a thicker border and, if [showSelectedIcon] is true, the [selectedIcon] in the top corner.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SelectedCornerCard(
    onClick: () -> Unit,
    selected: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = RoundedCornerShape(CornerRadius.large),
    backgroundColor: Color = MaterialTheme.colors.surface,
    contentColor: Color = MaterialTheme.colors.onSurface,
    highlightColor: Color = MaterialTheme.colors.onSurface,
    selectedIconColor: Color = Primary.flour,
    selectedCornerSize: Dp = 32.dp,
    selectedIcon: @Composable BoxScope.() -> Unit = {
        DefaultSelectedCornerIcon(
            color = selectedIconColor,
            cornerSize = selectedCornerSize
        )
    },
    selectedBorder: BorderStroke = BorderStroke(2.dp, highlightColor),
    unselectedBorder: BorderStroke = BorderStroke(1.dp, MaterialTheme.colors.background),
    elevation: Dp = 1.dp,
    showSelectedIcon: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable BoxScope.() -> Unit
) {
    // The default selectedBorder is built from highlightColor and the default selectedIcon from
    // selectedIconColor and selectedCornerSize, so changing those parameters also changes the
    // defaults that depend on them. A caller who passes selectedBorder or selectedIcon explicitly
    // overrides that link.
    Card(
        onClick = onClick,
        modifier = modifier.semantics(mergeDescendants = false) {
            // Exposes the selection in the semantics tree, so accessibility services can read it
            // even though the visual cue is only a border and a corner mark.
            this.selected = selected
        },
        enabled = enabled,
        shape = shape,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        border = if (selected) selectedBorder else unselectedBorder,
        elevation = elevation,
        interactionSource = interactionSource,
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            // Content is emitted before the highlight and icon. Reversing this order would draw
            // the corner mark underneath the caller's content.
            content()

            if (selected) {
                // Aligned to TopEnd, which follows the layout direction and lands at the top left
                // in right-to-left layouts.
                CornerHighlight(
                    color = highlightColor,
                    modifier = Modifier
                        .size(selectedCornerSize)
                        .align(Alignment.TopEnd),
                )
                // With showSelectedIcon false, a selected card still gets the thicker border and
                // the corner highlight, only without an icon.
                if (showSelectedIcon) {
                    selectedIcon()
                }
            }
        }
    }
}

/** Large checkmark sized to half of [cornerSize], inset from the top end corner. */
@Composable
fun BoxScope.DefaultSelectedCornerIcon(color: Color, cornerSize: Dp) {
    // Size and inset scale with cornerSize. With the default 32.dp, the icon box is 16.dp, and the
    // 4.dp top and end padding sits inside that box, leaving 12.dp for the glyph.
    Icon(
        painter = painterResource(id = R.drawable.ic_checkmark_large),
        contentDescription = null,
        modifier = Modifier
            .size(cornerSize / 2)
            .padding(
                top = cornerSize / 8,
                end = cornerSize / 8,
            )
            .align(Alignment.TopEnd),
        tint = color,
    )
}

/**
 * Fixed-inset checkmark that does not scale with the corner size; use it as the selectedIcon
 * lambda, for example { SmallSelectedCornerIcon(color) }.
 */
@Composable
fun BoxScope.SmallSelectedCornerIcon(color: Color) {
    // No size modifier is set, so the icon's size comes from the painter. The 4.dp padding is
    // added around it rather than taken out of it.
    Icon(
        painter = painterResource(id = R.drawable.ic_checkmark_small),
        contentDescription = null,
        modifier = Modifier
            .padding(top = 4.dp, end = 4.dp)
            .align(Alignment.TopEnd),
        tint = color,
    )
}

@Preview
@Composable
fun PreviewSelectedCornerCard(selected: Boolean = true) {
    CbPreviewSurface {
        // The 88.dp height with two ellipsized lines shows how the corner mark overlaps text that
        // fills the card.
        SelectedCornerCard(
            onClick = {},
            selected = selected,
            modifier = Modifier
                .padding(10.dp)
                .height(88.dp),
            content = {
                Text(
                    text = "The quick brown fox jumped over the lazy dog.",
                    modifier = Modifier
                        .padding(12.dp)
                        .fillMaxWidth(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            },
        )
    }
}

@Preview
@Composable
fun PreviewSelectedCornerCardSelected() {
    // Relies on the parameter default, so the card is shown selected.
    PreviewSelectedCornerCard()
}

@Preview
@Composable
fun PreviewSelectedCornerCardNotSelected() {
    PreviewSelectedCornerCard(selected = false)
}

@Preview
@Composable
private fun PreviewSelectedCornerCardRtl() {
    // Forces right-to-left layout, so TopEnd resolves to the top left and the highlight and
    // checkmark move to that corner.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        PreviewSelectedCornerCard()
    }
}
