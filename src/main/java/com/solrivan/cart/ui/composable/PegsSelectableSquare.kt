/*
 * Draws a fixed-size tappable card that shows a peg count above a localized label, and passes the
 * selection flag and a check icon to SelectedCornerCard. The caller owns the selection state and
 * changes it in onClick. Three previews reuse one parameterised preview to show the selected and
 * unselected looks.
 */
package com.solrivan.cart.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solrivan.strings.R
import com.solrivan.ui.composable.SelectedCornerCard
import com.solrivan.ui.composable.preview.CbPreviewSurface

/**
 * Caller modifiers come before the fixed 73 by 85 dp size, so padding passed in (as in the
 * preview) sits outside that size.
 */
@Composable
fun PegsSelectableSquare(
    onClick: () -> Unit,
    pegs: Int,
    selected: Boolean,
    modifier: Modifier = Modifier,
) =
    SelectedCornerCard(
        selected = selected,
        modifier = modifier
            .width(width = 73.dp)
            .height(height = 85.dp),
        selectedIcon = {
            Icon(
                imageVector = Icons.Filled.Check,
                contentDescription = null,
            )
        },
        shape = RoundedCornerShape(4.dp),
        onClick = onClick,
    ) {
        // Fills the card and centres both lines of text on both axes.
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            // Shows the count as plain digits, so 225 appears as "225". The explicit 32 sp
            // overrides the h1 size.
            Text(
                text = pegs.toString(),
                style = MaterialTheme.typography.h1,
                fontSize = 32.sp,
                textAlign = TextAlign.Center,
            )
            // The copy keeps the h3 style but forces normal weight (400).
            Text(
                text = stringResource(id = R.string.pegs),
                style =
                MaterialTheme.typography.h3.copy(
                    fontWeight = FontWeight.W400,
                ),
                textAlign = TextAlign.Center,
            )
        }
    }

/**
 * The defaults let the two previews below call this with few or no arguments.
 */
@Preview
@Composable
fun PreviewPegsSelectableSquare(
    pegs: Int = 225,
    selected: Boolean = true,
) = CbPreviewSurface {
    PegsSelectableSquare(
        modifier = Modifier.padding(10.dp),
        pegs = pegs,
        selected = selected,
        onClick = { },
    )
}

@Preview
@Composable
fun PreviewPegsSelectableSquareSelected() = PreviewPegsSelectableSquare()

/**
 * Only the selection flag differs, so the count stays 225.
 */
@Preview
@Composable
fun PreviewPegsSelectableSquareUnselected() = PreviewPegsSelectableSquare(selected = false)
