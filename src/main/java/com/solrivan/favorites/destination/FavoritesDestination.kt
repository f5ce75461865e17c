/*
 * Navigation destination for favorites, identified by the fixed route "favorites".
 */
package com.solrivan.favorites.destination

import com.solrivan.navigation.Destination

object FavoritesDestination : Destination {
    override fun route(): String = "favorites"
}
