/*
 * Declares a favorites store that publishes its state as a Flow, takes a menu location (optionally
 * mock data), refreshes on demand and adds or deletes favorites by product chain id.
 */
package com.solrivan.services.store.favorites

import com.solrivan.services.model.CBResult
import com.solrivan.services.store.favorites.model.FavoritesStoreState
import kotlinx.coroutines.flow.Flow

interface FavoritesStore {
    val favoritesState: Flow<FavoritesStoreState>

    fun setCurrentLocation(menuId: String, mockData: Boolean = false)
    suspend fun updateFavorites(forceRefresh: Boolean = false)
    suspend fun addFavorite(productChainId: String): CBResult<Unit>
    suspend fun deleteFavorite(productChainId: String): CBResult<Unit>
}
