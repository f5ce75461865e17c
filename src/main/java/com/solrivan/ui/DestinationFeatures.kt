/*
 * Named navigation destinations for the settings and more screens.
 */
package com.solrivan.ui

import com.solrivan.navigation.Destination

object DestinationFeatures {
    val settingsNav = Destination { "settings" }
    val moreNav = Destination { "more" }
}
