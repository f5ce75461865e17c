/*
 * Draws a bordered, fixed-height field that shows the selected time value and can open a dropdown
 * list of values. A click on the field either calls the caller's onExpand hook or, when no hook is
 * given, sets the local expanded flag. That one flag drives three things: whether the menu is
 * shown, the animated turn of the optional chevron icon, and how the menu closes again. Choosing
 * an item reports it through onTimeSelected and then clears the flag.
 */
package com.solrivan.ui.composable

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import com.solrivan.domain.entities.datetime.TimePickerValue
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography
import com.solrivan.ui.style.CornerRadius

@Composable
fun TimePickerSpinner(
    selectedItem: TimePickerValue?,
    onTimeSelected: (value: TimePickerValue) -> Unit,
    items: List<TimePickerValue>,
    modifier: Modifier = Modifier,
    dropDownModifier: Modifier = Modifier,
    onExpand: (() -> Unit)? = null,
    border: BorderStroke = BorderStroke(1.dp, MaterialTheme.colors.onSurface),
    textStyle: TextStyle = CBTypography.body0,
    hideExpandMoreIcon: Boolean = false
) {
    // Shows the today string only when isToday is exactly true; a null selectedItem gives an empty
    // label.
    val text = if (selectedItem?.isToday == true) stringResource(id = R.string.today) else selectedItem?.display ?: ""

    // Remembered across recompositions. The field's click sets it to true only when onExpand is
    // null; dismissing the menu or choosing an item resets it to false.
    var expanded by remember { mutableStateOf(false) }

    // Animates between 0 and 1, so the icon's turn is smoothed instead of jumping.
    val expandMoreIconRotationState by animateFloatAsState(if (expanded) 1f else 0f)

    val shape = RoundedCornerShape(CornerRadius.large)
    Surface(
        shape = shape,
        border = border
    ) {
        // When a caller passes onExpand, invoke returns a non-null Unit and the run block is
        // skipped, so this field never opens the menu itself.
        Box(
            modifier = modifier
                .height(50.dp)
                .fillMaxWidth()
                .clickable { onExpand?.invoke() ?: run { expanded = true } },
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(horizontal = 8.dp),
                text = text,
                style = textStyle
            )
            if (!hideExpandMoreIcon) {
                Icon(
                    modifier = Modifier
                        .rotate(degrees = expandMoreIconRotationState * 180)
                        .align(Alignment.CenterEnd)
                        .padding(horizontal = 8.dp),
                    painter = painterResource(id = com.solrivan.drawables.R.drawable.ic_expand_more),
                    contentDescription = null
                )
            }
        }
    }

    // The drop down menu takes its corners from the medium shape
    MaterialTheme(shapes = MaterialTheme.shapes.copy(medium = RoundedCornerShape(CornerRadius.large))) {
        // The border uses the same corner radius as the shape override above, so the outline
        // follows the menu's rounded corners; the offset moves the menu 1dp along the y axis.
        DropdownMenu(
            modifier = dropDownModifier
                .border(
                    1.dp,
                    MaterialTheme.colors.onSurface,
                    RoundedCornerShape(CornerRadius.large)
                ),
            expanded = expanded,
            onDismissRequest = { expanded = false },
            offset = DpOffset(0.dp, (-1).dp)
        ) {
            // Each item reports its value first and only then closes the menu.
            items.forEachIndexed { index, item ->
                DropdownMenuItem(
                    onClick = {
                        onTimeSelected(item)
                        expanded = false
                    }
                ) {
                    Text(text = item.display, style = CBTypography.body0)
                }
                // Dividers go only between items, so three items get two dividers and a single
                // item gets none.
                if (index != items.size - 1) {
                    Divider(
                        color = MaterialTheme.colors.onSurface
                    )
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewTimePickerSpinner() {
    SolriVanTheme {

    }
}
