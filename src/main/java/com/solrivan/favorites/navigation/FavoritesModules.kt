/*
 * Gathers the manage-favorites and favorites-delegate modules into one array, in that order.
 */
package com.solrivan.favorites.navigation

import com.solrivan.favorites.delegate.favoritesDelegateModule
import com.solrivan.favorites.manageui.manageFavoritesModule

val favoritesModules = arrayOf(
    manageFavoritesModule,
    favoritesDelegateModule
)
