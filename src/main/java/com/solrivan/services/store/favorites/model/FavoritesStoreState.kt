/*
 * Models the favorites store as idle, loading a location, or loaded with its details.
 */
package com.solrivan.services.store.favorites.model

sealed interface FavoritesStoreState {
    object Idle : FavoritesStoreState
    data class Loaded(val favoriteDetails: FavoritesDetails) : FavoritesStoreState
    data class Loading(val location: FavoritesLocation) : FavoritesStoreState
}
