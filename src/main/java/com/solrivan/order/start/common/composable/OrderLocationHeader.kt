/*
 * Renders a store header as a bold name line above a "distance - address" line, both in the
 * onPrimary color. Of the three overloads, the Location one resolves display details with
 * rememberStoreDisplayDetails, the details one unpacks them into strings, and the string one does
 * the layout.
 */
package com.solrivan.order.start.common.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.services.model.location.Location
import com.solrivan.ui.composable.location.StoreDisplayDetails
import com.solrivan.ui.composable.location.rememberStoreDisplayDetails

@Composable
fun OrderLocationHeader(name: String, distance: String, address: String, modifier: Modifier = Modifier) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Marked as a heading in semantics so accessibility services can navigate to the store
        // name.
        Text(name, style = MaterialTheme.typography.h1, color = MaterialTheme.colors.onPrimary, fontWeight = FontWeight.Bold, modifier = Modifier.padding(bottom = 4.dp).semantics { heading() })
        // Example: "1.1 mi" and "100 Example Rd" render as "1.1 mi - 100 Example Rd".
        Text("$distance - $address", style = MaterialTheme.typography.body1, color = MaterialTheme.colors.onPrimary)
    }
}

@Composable
internal fun OrderLocationHeader(details: StoreDisplayDetails, modifier: Modifier = Modifier) {
    OrderLocationHeader(details.name, details.distance, details.address, modifier)
}

@Composable
fun OrderLocationHeader(location: Location, modifier: Modifier = Modifier) {
    OrderLocationHeader(rememberStoreDisplayDetails(location), modifier)
}

@Preview
@Composable
fun OrderLocationHeaderPreview() {
    // Preview with fixed sample strings only.
    OrderLocationHeader("Store 111", "1.1 mi", "100 Example Rd", Modifier)
}
