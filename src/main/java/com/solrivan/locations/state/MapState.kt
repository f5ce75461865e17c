/*
 * Tracks whether the map has moved, and its position, null by default.
 */
package com.solrivan.locations.state

data class MapState(
    val hasMoved: Boolean = false,
    val position: MapPosition? = null
)
