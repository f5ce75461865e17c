/*
 * Defines the location-filter dialog destination, giving its route string and dialog properties
 * that turn off the platform's default width.
 */
package com.solrivan.destination

import androidx.compose.ui.window.DialogProperties

import com.solrivan.navigation.Destination

object LocationFilterDestination : Destination {
    const val LOCATION_FILTER_ROUTE = "locationFilter"
    override fun route() = LOCATION_FILTER_ROUTE

    /**
     * A new DialogProperties is built on each read.
     */
    override val dialogProperties: DialogProperties
        get() = DialogProperties(
            usePlatformDefaultWidth = false
        )
}
