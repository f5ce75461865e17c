/*
 * Draws three overlay buttons for a map that fills a Box, each turning a tap into a LocationsEvent
 * passed to the caller's dispatch function. None of them holds state: visibility and any reaction
 * to a tap come from the caller's flags and its event handling. The search button sits at the top
 * centre, and the two icon buttons sit in the bottom corners.
 */
package com.solrivan.locations.composable.map

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solrivan.locations.state.LocationsEvent
import com.solrivan.strings.R
import com.solrivan.ui.style.Padding

/**
 * Composes nothing while mapHasMoved is false, so the caller shows or hides the button just by
 * changing that flag on recomposition.
 */
@Composable
fun BoxScope.SearchMapPositionButton(
    mapHasMoved: Boolean,
    dispatch: (LocationsEvent) -> Unit
) {
    if (mapHasMoved) {
        MapTextButton(
            text = stringResource(R.string.search_map_position),
            onClick = { dispatch(LocationsEvent.SearchMapPosition) },
            modifier = Modifier
                .padding(top = 16.dp)
                .align(Alignment.TopCenter)
        )
    }
}

/**
 * Sits in the bottom-end corner, using the same Padding.margin inset as the filter button in the
 * opposite corner.
 */
@Composable
fun BoxScope.MyLocationButton(
    locationEnabled: Boolean,
    dispatch: (LocationsEvent) -> Unit,
) {
    // The tap dispatches GoToMyLocation even when locationEnabled is false.
    MapIconButton(
        painter = painterResource(com.solrivan.drawables.R.drawable.ic_location_arrow),
        contentDescription = stringResource(R.string.go_to_my_location),
        onClick = { dispatch(LocationsEvent.GoToMyLocation) },
        modifier = Modifier
            .padding(end = Padding.margin, bottom = Padding.margin)
            .align(Alignment.BottomEnd),
    )
}

/**
 * Always shown; a tap only dispatches OpenLocationFilter, so opening the filter is left to
 * whatever handles the event.
 */
@Composable
fun BoxScope.MapFilterButton(
    dispatch: (LocationsEvent) -> Unit,
) {
    MapIconButton(
        painter = painterResource(com.solrivan.drawables.R.drawable.ic_map_filter),
        contentDescription = stringResource(R.string.filter_map),
        onClick = { dispatch(LocationsEvent.OpenLocationFilter) },
        modifier = Modifier
            .padding(start = Padding.margin, bottom = Padding.margin)
            .align(Alignment.BottomStart),
    )
}
