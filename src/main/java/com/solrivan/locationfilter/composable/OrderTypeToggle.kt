/*
 * Draws a full-width, rounded, outlined row that works as a checkbox-style option: a circular mark
 * followed by a label, where a tap reports the label back to the caller. The row keeps no checked
 * state of its own. The caller passes isChecked and handles taps through toggleIsChecked, so the
 * mark only changes when the caller recomposes with a new value. Two previews show it checked and
 * unchecked inside the theme.
 */
package com.solrivan.locationfilter.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.drawables.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding

@Composable
fun OrderTypeToggle(
    text: String,
    isChecked: Boolean,
    toggleIsChecked: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The lambda is remembered with text and toggleIsChecked as keys, so clickable gets the same
    // instance across recompositions. A new label or callback creates a new lambda that passes the
    // current text.
    val onClick = remember(text, toggleIsChecked) { { toggleIsChecked(text) } }
    // The border and clickable come before padding, so the outline and the tap area cover the
    // whole row. The padding only insets the content.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .border(width = 2.dp, color = LocalContentColor.current, shape = RoundedCornerShape(CornerRadius.large))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        OrderTypeCheckMark(isChecked)

        Spacer(modifier = Modifier.width(15.dp))

        // The Row aligns its children to Top, so the label overrides that to sit vertically
        // centred against the 32 dp mark.
        Text(
            modifier = Modifier.align(Alignment.CenterVertically),
            text = text,
            style = MaterialTheme.typography.body1
        )
    }
}

@Composable
private fun OrderTypeCheckMark(isChecked: Boolean) {
    // When checked, the circle is filled with the content colour and the 1 dp outline is drawn
    // over the fill. When unchecked, only the outline is drawn.
    Box(
        modifier = Modifier
            .size(size = 32.dp)
            .then(if (isChecked) Modifier.background(color = LocalContentColor.current, shape = CircleShape) else Modifier)
            .border(
                width = 1.dp,
                color = LocalContentColor.current,
                shape = CircleShape
            ),
        contentAlignment = Alignment.TopStart
    ) {
        if (isChecked) {
            // The check image is composed only when checked, and it is centred even though the
            // Box's default alignment is TopStart.
            Image(
                modifier = Modifier.align(Alignment.Center),
                painter = painterResource(id = R.drawable.ic_check),
                contentDescription = stringResource(id = com.solrivan.strings.R.string.close_dialog_content_description)
            )
        }
    }
}

@Preview
@Composable
private fun PreviewStoreServiceToggle(isChecked: Boolean = true) {
    SolriVanTheme {
        SolriVanTheme {
            Surface(color = MaterialTheme.colors.surface) {
                Column(
                    modifier = Modifier
                        .padding(Padding.margin)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    OrderTypeToggle(
                        text = "Delivery",
                        isChecked = isChecked,
                        toggleIsChecked = {}
                    )
                }
            }
        }
    }
}

@Preview
@Composable
private fun PreviewStoreServiceToggle_IsNotChecked() {
    // This reuses the checked preview's layout and only flips the state, so both previews stay
    // identical apart from the mark.
    PreviewStoreServiceToggle(isChecked = false)
}
