/*
 * Shows a checkout warning row: a warning icon followed by the given text, both in
 * Secondary.Orange, with 16dp of space above the row. It takes no modifier parameter, so callers
 * cannot change its padding or size.
 */
package com.solrivan.checkout.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.solrivan.color.Secondary
import com.solrivan.drawables.R

@Composable
fun CheckoutGiftCardWarning(text: String) {
    Row(
        modifier = Modifier.padding(top = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The null contentDescription makes accessibility services skip the icon and read only the
        // text beside it.
        Icon(
            painter = painterResource(R.drawable.ic_warning),
            contentDescription = null,
            tint = Secondary.Orange
        )
        Text(
            text = text,
            modifier = Modifier.padding(start = 8.dp),
            color = Secondary.Orange,
            style = MaterialTheme.typography.body2
        )
    }
}
