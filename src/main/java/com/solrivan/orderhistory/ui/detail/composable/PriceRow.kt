/*
 * Draws one price line: a localized label beside a price string, both in the caller's style, or
 * nothing when the price is absent.
 */
package com.solrivan.orderhistory.ui.detail.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

@Composable
fun PriceRow(
    textResource: Int,
    textStyle: TextStyle,
    price: String?
) {
    // A null price emits no row at all, so optional amounts leave no blank line.
    if (price != null) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // weight(1f) lets the label fill the width the price leaves, which pushes the price to
            // the row's end.
            Text(
                modifier = Modifier
                    .padding(end = 4.dp)
                    .weight(1f),
                text = stringResource(textResource),
                style = textStyle,
            )
            Text(
                text = price,
                style = textStyle,
            )
        }
    }
}
