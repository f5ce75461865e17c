/*
 * Draws a full-width header row for a place search screen, with an uppercased title marked as a
 * heading on the left and a clickable my-location icon on the right that runs the caller's
 * callback.
 */
package com.solrivan.location.placesearch.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.role
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme

/**
 * The caller's modifier comes first, so full width and the 32 dp top padding are chained after it.
 */
@Composable
fun PlaceSearchHeader(
    goToMyLocation: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // SpaceBetween pushes the title to the start and the icon to the end.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 32.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The localized string is uppercased after lookup with Kotlin's locale-invariant
        // uppercase().
        Text(
            text = stringResource(id = R.string.choose_a_store).uppercase(),
            modifier = Modifier
                .semantics { heading() },
            style = MaterialTheme.typography.h1
        )
        // The Button role lets accessibility services announce the icon as an actionable control,
        // using its content description as the label.
        Icon(
            painter = painterResource(id = com.solrivan.drawables.R.drawable.ic_my_location_24),
            contentDescription = stringResource(id = R.string.go_to_my_location),
            modifier = Modifier
                .semantics { role = Role.Button }
                .clickable(onClick = goToMyLocation)
        )
    }
}

@Preview
@Composable
fun PreviewPlaceSearchHeader() {
    // The theme supplies the h1 typography that the title reads.
    SolriVanTheme {
        PlaceSearchHeader(
            goToMyLocation = {}
        )
    }
}
