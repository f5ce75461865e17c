/*
 * Identifies the manage-favorites screen to navigation by a fixed route string.
 */
package com.solrivan.favorites.manageui

import com.solrivan.navigation.Destination

object ManageFavoritesDestination : Destination {

    override fun route() = "manageFavorites"

}
