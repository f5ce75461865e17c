package com.solrivan.ui.composable

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import com.solrivan.drawables.R
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.CornerRadius

/**
 * Displays a spinner with a list of items.
 *
 * @param selectedItem The currently selected item, or null.
 * @param displayText Function to convert the item to a string.
 * @param defaultText Default text when no item is selected.
 * @param onItemSelected Callback with the index of the selected item.
 * @param items Items to populate the spinner with.
 * @param modifier Modifier for the spinner.
 * @param dropDownModifier Modifier for the dropdown menu.
 * @param startExpanded Whether the menu is initially expanded.
 */
@Composable
fun <T> DropdownSpinner(
    selectedItem: T?,
    displayText: T.() -> String,
    defaultText: String,
    onItemSelected: (Int) -> Unit,
    items: List<T>,
    modifier: Modifier = Modifier,
    dropDownModifier: Modifier = Modifier,
    startExpanded: Boolean = false,
) {
    // With no selected item, defaultText is shown instead of calling displayText.
    val selectedText = selectedItem?.let(displayText) ?: defaultText
    // The initial value is read only on first composition because remember has no key, so a later
    // change to startExpanded does not open or close the menu.
    var expanded by remember { mutableStateOf(startExpanded) }
    val targetRotation = if (expanded) 1f else 0f
    // Animates between 0 and 1, and the icon multiplies this by 180, so the arrow turns from 0°
    // when closed to 180° when open.
    val rotation by animateFloatAsState(targetRotation)
    // The same shape draws the field's background and border and replaces the theme's medium shape
    // around the menu, so the menu's corners match the field.
    val shape = RoundedCornerShape(CornerRadius.large)

    // An empty list dims the content color to disabled alpha, and the border, text, arrow and
    // dividers all read it; the click is also disabled, so an empty spinner can never open.
    CompositionLocalProvider(
        LocalContentColor provides if (items.isNotEmpty()) LocalContentColor.current else LocalContentColor.current.copy(
            alpha = ContentAlpha.disabled
        )
    ) {
        // Box to contain the menu and arrow
        Box(
            modifier = modifier
                .height(50.dp)
                .background(
                    MaterialTheme.colors.surface,
                    shape,
                )
                .border(
                    1.dp,
                    LocalContentColor.current,
                    shape
                )
                .clickable(enabled = items.isNotEmpty()) { expanded = true }, // expand if items exist
            contentAlignment = Alignment.CenterStart
        ) {
            // Row to contain the spinner and the arrow.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = selectedText, Modifier.padding(start = 8.dp))

                // Spacer to push the icon to the end
                Spacer(modifier = Modifier.weight(1f))

                // ic_expand_more icon
                Icon(
                    painter = painterResource(R.drawable.ic_expand_more),
                    contentDescription = null,
                    modifier = Modifier
                        .rotate(rotation * 180)
                        .padding(horizontal = 8.dp)
                )
            }

            // Shape of the dropdown menu to match the parent rounded corner
            MaterialTheme(
                shapes = MaterialTheme.shapes.copy(
                    medium = shape
                ),
            ) {
                // Renders the dropdown menu with the divider between items
                DropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false },
                    modifier = dropDownModifier
                        .border(
                            // border of the dropdown menu
                            1.dp,
                            LocalContentColor.current,
                            shape // Rounded corner
                        ),
                    offset = DpOffset(0.dp, (-1).dp)
                ) {

                    // Selection reports only the index and closes the menu; the displayed text
                    // changes only when the caller passes the matching item back as selectedItem.
                    items.forEachIndexed { index, item ->
                        DropdownMenuItem(
                            onClick = {
                                onItemSelected(index)
                                expanded = false
                            }
                        ) {
                            // Menu rows use the same displayText as the closed field, so each
                            // option reads the same as it will once selected.
                            Text(text = displayText(item))
                        }

                        // Adds a divider only between items, so the last item has none and a
                        // one-item list has no dividers.
                        if (index < items.lastIndex) {
                            // Divider between items
                            Divider(color = LocalContentColor.current)
                        }
                    }
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewDropdownSpinner(startExpanded: Boolean = false) {
    CbPreviewSurface {
        Row(
            modifier = Modifier
                .padding(10.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalAlignment = Alignment.Top
        ) {

            val spinner1Items = listOf("January", "February", "March")

            // Example usage of the custom spinner
            DropdownSpinner(
                selectedItem = null,
                displayText = { "Month" },
                defaultText = "Month",
                onItemSelected = {},
                items = spinner1Items,
                modifier = Modifier.weight(1f),
                startExpanded = false
            )

            val spinner2items = listOf("January", "February", "March")

            // This spinner starts expanded when startExpanded is set
            DropdownSpinner(
                selectedItem = null,
                displayText = { "Day" },
                defaultText = "Day",
                onItemSelected = {},
                items = spinner2items,
                modifier = Modifier.weight(1f),
                startExpanded = startExpanded
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewDropdownSpinnerExpanded() {
    // Only the second spinner takes this flag, so the first one stays closed in this preview.
    PreviewDropdownSpinner(startExpanded = true)
}
