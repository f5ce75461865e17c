/*
 * Renders a scrollable list of place autocomplete predictions, with each one shown as a
 * full-width, clickable line of text. LocationsSearchResults passes each prediction to
 * LocationSearchResultItem. That item sends only the tapped prediction's placeId back through
 * onSelect, so the caller decides what a selection does. A preview composable shows three sample
 * predictions inside the app theme.
 */
package com.solrivan.locations.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.domain.observer.ObservePlacesAutocomplete
import com.solrivan.theme.SolriVanTheme

@Composable
fun LocationsSearchResults(
    results: List<ObservePlacesAutocomplete.PlacesResult.Prediction>,
    onSelect: (placeId: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyColumn(
        modifier = modifier.fillMaxSize()
    ) {
        // Keying rows by placeId keeps each row's state tied to its prediction as the list
        // changes, so placeIds in results must be unique because LazyColumn rejects duplicate
        // keys.
        items(
            items = results,
            key = { it.placeId }
        ) {
            LocationSearchResultItem(
                result = it,
                onSelect = onSelect
            )
        }
    }
}

@Composable
fun LocationSearchResultItem(
    result: ObservePlacesAutocomplete.PlacesResult.Prediction,
    onSelect: (placeId: String) -> Unit,
    modifier: Modifier = Modifier
) {
    // clickable comes before padding, so the whole padded full-width row responds to taps, not
    // just the text inside it.
    Text(
        text = result.name,
        modifier = modifier
            .fillMaxWidth()
            .clickable { onSelect(result.placeId) }
            .padding(8.dp),
        style = MaterialTheme.typography.body1
    )
}

@Preview
@Composable
fun PreviewLocationSearchResults() {
    // The sample placeIds are distinct, which meets the unique-key rule in LocationsSearchResults.
    val list = listOf(
        ObservePlacesAutocomplete.PlacesResult.Prediction(
            placeId = "1",
            name = "Grand Rapids, MI, USA"
        ),
        ObservePlacesAutocomplete.PlacesResult.Prediction(
            placeId = "2",
            name = "Grand Rapids, MN, USA"
        ),
        ObservePlacesAutocomplete.PlacesResult.Prediction(
            placeId = "3",
            name = "Grand Rapids, OH, USA"
        )
    )
    SolriVanTheme {
        Surface(
            color = MaterialTheme.colors.surface
        ) {
            LocationsSearchResults(
                results = list,
                onSelect = {}
            )
        }
    }
}
