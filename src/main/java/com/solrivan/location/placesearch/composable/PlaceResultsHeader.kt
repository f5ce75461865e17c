/*
 * Renders the bold heading row shown above place search results: a label describing the searched
 * location, with a small spinner while loading. PlaceResultsHeader passes its three state inputs
 * to rememberLabel. rememberLabel picks a string resource by location kind and wraps it in a
 * no-results message once loading has finished empty. The preview stacks several state
 * combinations in one column.
 */
package com.solrivan.location.placesearch.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.domain.entities.location.LastLocation
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme

@Composable
fun PlaceResultsHeader(
    isLoading: Boolean,
    searchLocation: LastLocation,
    hasResults: Boolean,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 32.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = rememberLabel(searchLocation, isLoading, hasResults),
            modifier = Modifier.semantics {
                // Marks the label as a heading, so accessibility services can treat it as a
                // section title.
                heading()
            },
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.h3
        )
        // The spinner is shown only while loading, and SpaceBetween pushes it to the row's far
        // end.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp)
            )
        }
    }
}

@Composable
fun rememberLabel(
    location: LastLocation,
    isLoading: Boolean,
    hasResults: Boolean
): String {
    val resources = LocalContext.current.resources
    // The key list includes resources, so a configuration change such as a locale switch
    // recomputes the string instead of keeping the cached one.
    return remember(location, isLoading, hasResults, resources) {
        // A query location puts its name into the label. Any other LastLocation kind uses the
        // generic nearby string, and only that branch is uppercased.
        var label = if (location is LastLocation.QueryLocation) {
            resources.getString(R.string.places_stores_near, location.name)
        } else {
            resources.getString(R.string.places_nearby).uppercase()
        }

        // Applies only once loading has ended with nothing found; while loading, the plain label
        // stays even when hasResults is false. For QueryLocation "Amarillo, TX", the near-stores
        // text is built first, then inserted into the no-results string and uppercased.
        if (!isLoading && !hasResults) {
            label = resources.getString(R.string.places_no_results, label).uppercase()
        }

        label
    }
}

@Composable
@Preview
fun PreviewPlaceResultsHeader() {
    SolriVanTheme {
        Column {
            // Cases cover loading with each location kind, a query with results, and both kinds
            // with no results.
            PlaceResultsHeader(
                isLoading = true,
                searchLocation = LastLocation
                    .QueryLocation(name = "Amarillo, TX", lat = 0.0, lng = 0.0),
                hasResults = false,
            )
            PlaceResultsHeader(
                isLoading = true,
                searchLocation = LastLocation.LatLngLocation(lat = 0.0, lng = 0.0, timestamp = 0L),
                hasResults = false,
            )

            PlaceResultsHeader(
                isLoading = false,
                searchLocation = LastLocation.QueryLocation(name = "Amarillo, TX", lat = 0.0, lng = 0.0),
                hasResults = true,
            )

            PlaceResultsHeader(
                isLoading = false,
                searchLocation = LastLocation.LatLngLocation(lat = 0.0, lng = 0.0, timestamp = 0L),
                hasResults = false,
            )

            PlaceResultsHeader(
                isLoading = false,
                searchLocation = LastLocation.QueryLocation(name = "Amarillo, TX", lat = 0.0, lng = 0.0),
                hasResults = false,
            )
        }

    }
}
