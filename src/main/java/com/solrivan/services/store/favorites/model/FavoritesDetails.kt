/*
 * Holds favorites for one location: products, chain ids, an update flag and an optional error,
 * defaulting to empty.
 */
package com.solrivan.services.store.favorites.model

import com.solrivan.services.model.menu.Product

data class FavoritesDetails(
    val location: FavoritesLocation,
    val favoriteProducts: List<Product> = emptyList(),
    val favoriteProductChainIds: List<String> = emptyList(),
    val needsUpdate: Boolean = false,
    val error: Throwable? = null
)
