// Stand-in for the map renderer (Maps Compose is not on the class path): the map's UI flags.
package com.google.maps.android.compose

data class MapUiSettings(
    val myLocationButtonEnabled: Boolean = true,
    val mapToolbarEnabled: Boolean = true,
    val rotationGesturesEnabled: Boolean = true,
    val zoomControlsEnabled: Boolean = true,
)
