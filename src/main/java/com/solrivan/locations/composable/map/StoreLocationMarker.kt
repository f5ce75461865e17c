/*
 * Places one map marker at a store's position, using the store's detail for the marker title and
 * snippet, and turns a tap on it into LocationsEvent.OnLocationClick sent through dispatch.
 */
package com.solrivan.locations.composable.map

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solrivan.locations.asLatLng
import com.solrivan.locations.state.LocationsEvent
import com.solrivan.services.model.location.Location
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.Marker as ComposeMarker

@Composable
fun StoreLocationMarker(
    store: Location,
    icon: BitmapDescriptor?,
    dispatch: (LocationsEvent) -> Unit,
) {
    // Keyed on store, so the position resets when a different store is passed but otherwise
    // survives recomposition.
    val state = remember(store) { MarkerState(store.asLatLng) }
    val name = store.detail.alternateName
    val address = store.detail.about
    val handleClick = remember(store, dispatch) {
        { _: Marker ->
            dispatch(LocationsEvent.OnLocationClick(store))
            // Returning true consumes the click, so the map's default reaction of moving the
            // camera and opening the info window does not run.
            true
        }
    }
    ComposeMarker(
        state = state,
        icon = icon,
        title = name,
        snippet = address,
        onClick = handleClick,
    )
}
