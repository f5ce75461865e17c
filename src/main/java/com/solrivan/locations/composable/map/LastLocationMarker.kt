/*
 * Places a marker on the map for the last known location, but only when that location carries
 * coordinates; any other LastLocation draws nothing. The icon is tinted with the surrounding
 * content color and centred on the point.
 */
package com.solrivan.locations.composable.map

import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import com.solrivan.domain.entities.location.HasLatLng
import com.solrivan.domain.entities.location.LastLocation
import com.solrivan.domain.entities.location.asLatLng
import com.solrivan.drawables.R
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState

@Composable
fun LastLocationMarker(
    location: LastLocation
) {
    if (location is HasLatLng) {
        // Keyed on location, so a new location object builds a fresh marker state, while
        // recompositions with the same location reuse it.
        val markerState = remember(location) { MarkerState(location.asLatLng) }
        val contentColor = LocalContentColor.current
        // The anchor (0.5, 0.5) puts the icon's centre on the coordinate instead of the Maps
        // default bottom-centre pin tip.
        Marker(
            state = markerState,
            anchor = Offset(0.5f, 0.5f),
            icon = rememberBitmapDescriptorFromVector(R.drawable.ic_my_location_24, contentColor)
        )
    }
}
