/*
 * Builds the favorite icon state for one product from the shared favorites details and the ids
 * with a pending request, memoized so it is rebuilt only when the id, the favorite id collection
 * or the working set changes.
 */
package com.solrivan.favorites.delegate.model

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solrivan.services.store.favorites.model.FavoritesDetails

data class FavoriteIconState(
    val productChainId: String,
    val showFavorite: Boolean = true,
    val isFavorite: Boolean = false,
    val inProgress: Boolean = false
)

@Composable
fun rememberFavoriteIconState(
    productChainId: String,
    details: FavoritesDetails?,
    workingIds: Set<String>
): FavoriteIconState {
    val state = remember(productChainId, details?.favoriteProductChainIds, workingIds) {
        // A null id collection hides the icon; an empty collection still shows it, with isFavorite
        // false.
        val showFavorite = details?.favoriteProductChainIds != null
        FavoriteIconState(
            productChainId = productChainId,
            showFavorite = showFavorite,
            isFavorite = details?.favoriteProductChainIds?.contains(productChainId) == true,
            inProgress = workingIds.contains(productChainId)
        )
    }
    return state
}
