/*
 * Draws one selectable option row for a menu product: a selection indicator followed by a text
 * label, with taps anywhere on the row reported through onClick. A themed preview renders it with
 * sample text.
 */
package com.solrivan.menu.order.common.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.MenuOptionIndicator

@Composable
fun MenuProductOptionItem(
    description: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // clickable is chained after the caller's modifier. The preview's 20dp padding therefore lies
    // outside the tap area, while the indicator and the label both fall inside it.
    Row(
        modifier = modifier.clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        MenuOptionIndicator(
            true,
            isSelected
        )
        // The 6dp start padding spaces the label away from the indicator. The colour is set
        // explicitly, so the Surface's primary contentColor does not apply to this text.
        Text(
            text = description,
            modifier = Modifier.padding(start = 6.dp),
            color = MaterialTheme.colors.onPrimary,
            style = MaterialTheme.typography.body1
        )
    }
}

@Preview
@Composable
fun PreviewMenuProductOptionItem(isSelected: Boolean = true) {
    SolriVanTheme {
        Surface(color = MaterialTheme.colors.surface, contentColor = MaterialTheme.colors.primary) {
            MenuProductOptionItem(
                description = "Three Sides ($12.49)",
                isSelected = isSelected,
                onClick = {},
                modifier = Modifier.padding(20.dp)
            )
        }
    }
}
