/*
 * Lays out a left-aligned column with the store name, the store address and a tappable link line.
 * The link text comes from a string resource turned into annotated text, and its clicks are handed
 * to the caller's navigate callback through handleLinkClick. Missing store data falls back to
 * empty text, so the column keeps all three rows.
 */
package com.solrivan.cart.changeorder.details.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solrivan.color.Primary
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.strings.R
import com.solrivan.ui.util.handleLinkClick
import com.solrivan.ui.util.rememberAnnotatedLinks

@Composable
fun ChangeOrderLocationSection(
    cartSummary: CartSummary?,
    storeAddress: String?,
    navigate: (String) -> Unit,
    modifier: Modifier
) {
    Column(
        modifier = modifier
            .padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = cartSummary?.storeName ?: "",
            style = MaterialTheme.typography.h5
        )
        Text(
            text = storeAddress ?: "",
            style = MaterialTheme.typography.body2,
            modifier = Modifier.padding(top = 2.dp)
        )
        val link = rememberAnnotatedLinks(
            stringRes = R.string.change_location_start_order,
            onClick = handleLinkClick(navigate)
        )
        Text(
            text = link,
            style = MaterialTheme.typography.body2.copy(
                color = Primary.RedOrange
            ),
            modifier = Modifier.padding(top = 4.dp)
        )
    }
}
