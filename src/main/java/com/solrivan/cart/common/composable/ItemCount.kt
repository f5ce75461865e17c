/*
 * Renders a pill-shaped quantity stepper: a left button that decreases or removes, a middle cell
 * with the count, and a right button that increases. The caller owns the count and gets presses
 * through onDecreasePress and onIncreasePress, and the composable holds no state of its own. The
 * inProgress flag dims all parts through one content color. It also puts a spinner over the count,
 * and the press handlers reach clickable only through optional with !inProgress.
 */
package com.solrivan.cart.common.composable

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.solrivan.drawables.R
import com.solrivan.strings.R as StringsR
import com.solrivan.ui.util.optional

@Composable
fun ItemCount(
    count: Int,
    inProgress: Boolean,
    onDecreasePress: () -> Unit,
    onIncreasePress: () -> Unit,
    modifier: Modifier = Modifier,
    showTrashIcon: Boolean = false,
    invisibleAccessibilityButtons: Boolean = false
) {
    // While inProgress, the color uses the disabled alpha of onPrimary. Every border, icon, line
    // and text below reads this one value, so the whole control dims together.
    val color = if (inProgress) {
        MaterialTheme.colors.onPrimary.copy(ContentAlpha.disabled)
    } else {
        MaterialTheme.colors.onPrimary
    }
    // Provides the color as LocalContentColor so Text and the borders pick it up without passing
    // it to each child.
    CompositionLocalProvider(LocalContentColor provides color) {
        // The three cells span 44 + 40 + 44 = 128dp across and fill this 40dp height.
        Row(
            modifier = modifier
                .height(40.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Rounds only the left corners, so the two end cells and the middle cell together form
            // one pill outline.
            Box(
                Modifier
                    .border(
                        width = 1.dp,
                        color = LocalContentColor.current,
                        shape = RoundedCornerShape(
                            topStart = 24.dp, bottomStart = 24.dp
                        )
                    )
                    .optional(!inProgress) { clickable(onClick = onDecreasePress) }
                    .fillMaxHeight()
                    .width(44.dp)
                    .semantics {
                        // The flag removes the button from the accessibility tree, while the click
                        // still works for touch.
                        if (invisibleAccessibilityButtons) {
                            invisibleToUser()
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(
                        if (count <= 1 && showTrashIcon) {
                            R.drawable.ic_trash
                        } else {
                            R.drawable.ic_minus
                        }
                    ),
                    contentDescription = stringResource(
                        if (count > 1) {
                            StringsR.string.decrease_item_quantity
                        } else {
                            StringsR.string.remove_item
                        }
                    ),
                    modifier = Modifier.size(16.dp),
                    tint = LocalContentColor.current
                )
            }
            Box(
                Modifier
                    // Top and bottom border lines of the middle count cell
                    .drawBehind {
                        // A stroke of density pixels is 1dp, matching the 1dp borders of the side
                        // cells. The middle cell draws no side edges because the neighbouring
                        // borders supply them.
                        val stroke = density
                        // Strokes are centred on their line, so moving by half a stroke keeps each
                        // line inside the bounds. At density 2, the 2px lines sit at y = 1 and y =
                        // height − 1.
                        val strokeOffset = density / 2
                        drawLine(
                            color = color,
                            strokeWidth = stroke,
                            start = Offset(0f, size.height - strokeOffset),
                            end = Offset(size.width, size.height - strokeOffset)
                        )
                        drawLine(
                            color = color,
                            strokeWidth = stroke,
                            start = Offset(0f, strokeOffset),
                            end = Offset(size.width, strokeOffset)
                        )
                    }
                    .fillMaxHeight()
                    .width(40.dp),
                contentAlignment = Alignment.Center
            ) {
                // The count is passed twice: once to choose the plural form and once as the format
                // argument.
                val countContentDescription = pluralStringResource(
                    StringsR.plurals.cart_item_count_content_description,
                    count,
                    count
                )
                Text(
                    text = count.toString(),
                    modifier = Modifier.semantics {
                        // Replaces the bare number with the plural sentence for screen readers.
                        contentDescription = countContentDescription
                    },
                    style = MaterialTheme.typography.body2
                )
                // The Box stacks children, so the spinner is drawn centred over the number instead
                // of beside it.
                if (inProgress) {
                    CircularProgressIndicator(color = LocalContentColor.current)
                }
            }
            // This cell mirrors the left one with the right corners rounded. It always shows the
            // add icon and has a single fixed description.
            Box(
                Modifier
                    .border(
                        width = 1.dp,
                        color = LocalContentColor.current,
                        shape = RoundedCornerShape(
                            topEnd = 24.dp, bottomEnd = 24.dp
                        )
                    )
                    .optional(!inProgress) { clickable(onClick = onIncreasePress) }
                    .fillMaxHeight()
                    .width(44.dp)
                    .semantics {
                        if (invisibleAccessibilityButtons) {
                            invisibleToUser()
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Default.Add,
                    contentDescription = stringResource(StringsR.string.increase_item_quantity),
                    modifier = Modifier.padding(6.dp),
                    tint = LocalContentColor.current
                )
            }
        }
    }
}
