// Stand-in for the map renderer (Maps Compose is not on the class path): a marker shows its
// title as text inside the stand-in map.
package com.google.maps.android.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng

class MarkerState(position: LatLng = LatLng(0.0, 0.0)) {
    var position: LatLng = position
}

@Composable
fun Marker(
    state: MarkerState = MarkerState(),
    anchor: Offset = Offset(0.5f, 1.0f),
    icon: BitmapDescriptor? = null,
    snippet: String? = null,
    title: String? = null,
    onClick: (com.google.android.gms.maps.model.Marker) -> Boolean = { false },
) {
    if (title != null) Text(text = title)
}
