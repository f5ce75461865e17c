/*
 * Draws a rounded, outlined row with an uppercased label, a minus button, the current count and a
 * plus button, separated by thin vertical dividers. The composable holds no state: it shows
 * whatever count it is given, and each tap only passes a delta of -1 or +1 to the caller, which
 * must supply the new count for the display to change.
 */
package com.solrivan.cart.addutensils.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.drawables.R
import com.solrivan.theme.SolriVanTheme

/**
 * The row never checks count before reporting a delta, so the caller alone decides what -1 at zero
 * or +1 at any limit means.
 */
@Composable
fun UtensilSelector(
    text: String,
    count: Int,
    onAdjustQuantity: (Int) -> Unit
) {
    // The three 1dp dividers are measured first, and the weighted children split the rest by
    // weight (total 1.01). At 375dp wide, 372dp remain: the label gets about 195dp and each
    // control about 59dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .border(1.dp, MaterialTheme.colors.onPrimary, RoundedCornerShape(24.dp))
            .height(52.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            modifier = Modifier
                .weight(.53f)
                .align(Alignment.CenterVertically)
                .padding(start = 21.dp),
            text = text.uppercase(),
            style = MaterialTheme.typography.h6,
            textAlign = TextAlign.Start
        )

        VerticalSpacer()

        // The clickable comes before the padding, so the whole full-height, weighted cell takes
        // taps; the padding only shrinks the drawn icon.
        Icon(
            painter = painterResource(id = R.drawable.ic_minus),
            contentDescription = stringResource(id = com.solrivan.strings.R.string.decrease_item_quantity),
            modifier = Modifier
                .fillMaxHeight()
                .weight(.16f)
                .align(Alignment.CenterVertically)
                .clickable {
                    onAdjustQuantity(-1)
                }
                .padding(23.dp),
            tint = MaterialTheme.colors.onPrimary
        )

        VerticalSpacer()

        Text(
            modifier = Modifier
                .weight(.16f)
                .align(Alignment.CenterVertically),
            text = "$count",
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body2
        )

        VerticalSpacer()

        // This uses the same modifier order as the minus icon, so its tap target also fills its
        // cell.
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = stringResource(id = com.solrivan.strings.R.string.increase_item_quantity),
            modifier = Modifier
                .fillMaxHeight()
                .weight(.16f)
                .align(Alignment.CenterVertically)
                .clickable {
                    onAdjustQuantity(1)
                }
                .padding(17.dp),
            tint = MaterialTheme.colors.onPrimary
        )
    }
}

/**
 * This is a 1dp divider that fills the row's height, drawn in the same colour as the row's border.
 */
@Composable
private fun VerticalSpacer() {
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .width(1.dp)
            .background(MaterialTheme.colors.onPrimary)
    )
}

/**
 * The preview shows a fixed count of 5 and passes an empty lambda, so taps here change nothing.
 */
@Preview(showBackground = true, widthDp = 375)
@Composable
private fun Preview_UtensilSelector() = SolriVanTheme {
    UtensilSelector(
        "Forks",
        5
    ) {
    }
}
