/*
 * Renders one place autocomplete prediction as a full-width, rounded, clickable text row, and
 * hands only the prediction's place id back to the caller when tapped. A preview shows the row
 * inside the app theme with sample data.
 */
package com.solrivan.location.placesearch.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.domain.observer.ObservePlacesAutocomplete.PlacesResult
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.style.CornerRadius

@Composable
internal fun PlaceResultItem(
    result: PlacesResult.Prediction,
    onSelect: (placeId: String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Modifier order matters here: background and clickable come before padding, so the rounded
    // surface and the tap target cover the padded area rather than just the text.
    Text(
        text = result.name,
        modifier = modifier
            .fillMaxWidth()
            .semantics { role = Role.Button }
            .background(
                color = MaterialTheme.colors.surface,
                shape = RoundedCornerShape(CornerRadius.large)
            )
            .clickable {
                onSelect(result.placeId)
            }
            .padding(horizontal = 16.dp, vertical = 4.dp),
        color = MaterialTheme.colors.onPrimary,
        style = MaterialTheme.typography.body1
    )
}

@Preview
@Composable
fun PreviewPlaceResultItem() {
    // The theme wrapper supplies the MaterialTheme colors and typography that the item reads.
    SolriVanTheme {
        PlaceResultItem(
            result = PlacesResult.Prediction(
                name = "Sample Place",
                placeId = "placeId"
            ),
            onSelect = {}
        )
    }
}
